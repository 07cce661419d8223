/*
 * Encodes and decodes a response made of an AnsHeader followed by a count-prefixed list of
 * elements, via ByteBuffer or via data streams. Load clears the list, reads an int count and
 * decodes that many AchieveItem objects into it. Save writes the list size and then each element,
 * and it accepts any IMessage in the list. When the sub-message flag is clear, nMsgID leads the
 * bytes and is checked on load. The length methods walk the list in the same way Save does, so
 * they and Save fail on the same bad element.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetAchieveItemList
implements IMessage
{
	public static final int nMsgID = 210697322;

	public AnsHeader header;
	/**
	 * Raw Vector: nothing stops non-IMessage entries from being added, so the length methods and
	 * Save check each element and throw XDRException on the first one that fails.
	 */
	public Vector achieveItemList;

	@Override
    public int GetID()
	{
		return nMsgID;
	}

	@Override
    public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		// A fixed 4 bytes is counted for the element count that Save writes before the elements.
		// With a header of H bytes and two elements of 10 bytes each, a standalone message totals
		// the ID length plus H + 4 + 20.
		nLength += 4;
		
		for(int i=0; i<achieveItemList.size(); i++)
		{
			Object obj = achieveItemList.elementAt(i);
			// Element lengths come from each element's own message length, so entries of different
			// sizes are summed correctly.
			if(obj instanceof IMessage)
				nLength += Serializer.GetMessageLength((IMessage)obj);
			else
			throw new XDRException("AnsGetAchieveItemList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		
		}
		
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nMaxLength = 0;
		if(!bSubMessageFlag)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		
		nMaxLength += Serializer.GetMessageLength(header);
		nMaxLength += 4;
		
		for(int i=0; i<achieveItemList.size(); i++)
		{
			Object obj = achieveItemList.elementAt(i);
			if(obj instanceof IMessage)
				nMaxLength += Serializer.GetMessageLength((IMessage)obj);
			else
			throw new XDRException("AnsGetAchieveItemList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		
		}
		
		return nMaxLength;
	}

	@Override
    public String GetName()
	{
		return "AnsGetAchieveItemList";
	}

	@Override
    public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	@Override
    public int Load(byte[] buff, int nOffset ) throws XDRException, UnsupportedEncodingException
	{
		// Offsets outside the array are rejected up front, so an empty array always fails.
		if(nOffset >= buff.length || nOffset < 0)
			throw new XDRException("AnsGetAchieveItemList.Load() - Invalid value of offset");
			
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(nOffset);

		if(!bSubMessageFlag)
		{
			int nMsgID = bb.getInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsGetAchieveItemList.nMsgID)
				throw new XDRException("AnsGetAchieveItemList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( bb, header );
		
			// The list is cleared first, so loading twice into one object replaces the entries
			// instead of appending to them.
			achieveItemList.clear();
		
		int nAchieveItemListSize, nAchieveItemListIndex;
		// This count alone decides how many elements are read; a count of zero or a negative count
		// leaves the list empty.
		nAchieveItemListSize = Serializer.LoadInt( bb );
		
		for(nAchieveItemListIndex=0; nAchieveItemListIndex<nAchieveItemListSize; nAchieveItemListIndex++)
		{
			// Each entry is decoded as an AchieveItem, whatever IMessage types were in the list
			// when it was saved.
			com.ixrorio.hsp.xdr.hsp13.response.AchieveItem tmp = new com.ixrorio.hsp.xdr.hsp13.response.AchieveItem();
			Serializer.LoadMessage( bb, tmp );
			achieveItemList.addElement(tmp);
		}
		
		return bb.position() - nOffset;
	}

	@Override
    public void Load(InputStream is) throws XDRException, IOException
	{
		DataInputStream dis = new DataInputStream(is);

		if(!bSubMessageFlag)
		{
			int nMsgID = dis.readInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsGetAchieveItemList.nMsgID)
				throw new XDRException("AnsGetAchieveItemList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( dis, header );
		
			// Same clearing as in the array form, so the stream and array loads leave the same
			// list contents.
			achieveItemList.clear();
		
		int nAchieveItemListSize, nAchieveItemListIndex;
		nAchieveItemListSize = Serializer.LoadInt( dis );
		
		for(nAchieveItemListIndex=0; nAchieveItemListIndex<nAchieveItemListSize; nAchieveItemListIndex++)
		{
			com.ixrorio.hsp.xdr.hsp13.response.AchieveItem tmp = new com.ixrorio.hsp.xdr.hsp13.response.AchieveItem();
			Serializer.LoadMessage( dis, tmp );
			achieveItemList.addElement(tmp);
		}
	}

	@Override
    public void Save( OutputStream os ) throws XDRException, IOException
	{
		DataOutputStream dos = new DataOutputStream(os);

		if(!bSubMessageFlag)
			dos.writeInt(nMsgID);

		Serializer.SaveMessage( dos, header );
		
		// The size is written before any element, so a reader knows how many to decode. It is
		// taken here, so the list must not change during the save.
		Serializer.SaveInt( dos, achieveItemList.size() );
		
		for(int i=0; i<achieveItemList.size(); i++)
		{
			Object obj = achieveItemList.elementAt(i);
			// In this stream form, any bytes for earlier fields and elements have already gone to
			// the stream when a bad element throws.
			if(obj instanceof IMessage)
				Serializer.SaveMessage(dos, (IMessage)obj);
			else
				throw new XDRException("AnsGetAchieveItemList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			
		}

	}

	@Override
    public byte[] Save() throws XDRException
	{
		// Sized from GetMaxLength, which also walks the list, so a bad element throws before
		// anything is written.
		byte[] buff = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buff);
		
		if(!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage( bb, header );
		
		Serializer.SaveInt( bb, achieveItemList.size() );
		
		for(int i=0; i<achieveItemList.size(); i++)
		{
			Object obj = achieveItemList.elementAt(i);
			if(obj instanceof IMessage)
				Serializer.SaveMessage(bb, (IMessage)obj);
			else
				throw new XDRException("AnsGetAchieveItemList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			
		}

		if(bb.position() != buff.length)
		{
			byte[] newBuf = new byte[bb.position()];
			System.arraycopy(buff, 0, newBuf, 0, bb.position());
			buff = newBuf;
		}
		// The array holds exactly the bytes written, as the trim above ensures.
		return buff;
	}


	public AnsGetAchieveItemList()
	{
		header = new AnsHeader();
		achieveItemList = new Vector();
	}

	@Override
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	private boolean bSubMessageFlag = false;

}
