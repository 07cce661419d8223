/*
 * Carries a history-list response: an embedded AnsHeader, a count followed by that many nested
 * message entries, and a trailing string. On save, each list element must be an XDR.IMessage and
 * is written through Serializer.SaveMessage; on load, the list is cleared and rebuilt from the
 * decoded count. The list is a raw Vector, so both size methods and both save methods check each
 * element's type at run time and throw XDRException on the first element that is not an IMessage.
 * As in the other messages here, the ID leads only while the sub-message flag is false.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class AnsJpIxrorioGetChargeCoinHistory implements XDR.IMessage
{
	public static final int nMsgID = 206085370;
	public AnsJpIxrorioGetChargeCoinHistory()
	{
		header = new AnsHeader();
		// Both the header and the list are created here because the Load overloads fill them in
		// place.
		historyList = new Vector();
	}
	private boolean bSubMessageFlag = false;
	public int GetID()
	{
		return nMsgID;
	}
	public int GetLength() throws XDR.XDRException
	{
		int nLength = 0;
		if (bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		// element count
		nLength += 4;
		// Each entry adds its own message length; a single bad element makes the whole call throw
		// instead of returning a size.
		for(int i = 0; i < historyList.size(); i ++ )
		{
			Object obj = historyList.elementAt(i);
			if(obj instanceof IMessage )
			{
				nLength += Serializer.GetMessageLength((IMessage)obj);
			}
			else
			{
				throw new XDR.XDRException("AnsJpIxrorioGetChargeCoinHistory.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		nLength += Serializer.GetStringLength(reserved, "");
		return nLength;
	}
	public int GetMaxLength() throws XDR.XDRException
	{
		int nMaxLength = 0;
		if (bSubMessageFlag == false)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		nMaxLength += Serializer.GetMessageLength(header);
		// element count
		nMaxLength += 4;
		// Same per-entry sum as GetLength, so an empty list contributes only the count slot.
		for(int i = 0; i < historyList.size(); i ++ )
		{
			Object obj = historyList.elementAt(i);
			if(obj instanceof IMessage )
			{
				nMaxLength += Serializer.GetMessageLength((IMessage)obj);
			}
			else
			{
				throw new XDR.XDRException("AnsJpIxrorioGetChargeCoinHistory.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		nMaxLength += Serializer.GetStringMaxLength(reserved, "");
		return nMaxLength;
	}
	public String GetName()
	{
		return "AnsJpIxrorioGetChargeCoinHistory";
	}
	public boolean GetSubMessageFlag(){ return this.bSubMessageFlag; }
	public int Load(byte[] pByteArray, int nArrayOffset) throws XDR.XDRException, java.io.UnsupportedEncodingException
	{
		if(nArrayOffset >= pByteArray.length || nArrayOffset < 0) throw new XDR.XDRException("AnsJpIxrorioGetChargeCoinHistory.Load() - Invalid value of offset");
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.wrap(pByteArray);
		byteBuffer.position(nArrayOffset);
		if(bSubMessageFlag == false)
		{
			if(nMsgID != byteBuffer.getInt())
			{
				throw new XDR.XDRException("AnsJpIxrorioGetChargeCoinHistory.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(byteBuffer, header);
		// Cleared before reading so a reused object ends up with only this message's entries, not
		// those of an earlier Load.
		historyList.clear();
		// A zero or negative count reads no entries. Each entry is decoded as
		// JpIxrorioChargeCoinHistory, whatever IMessage type was saved.
		int historyListCount = Serializer.LoadInt(byteBuffer);
		for(int i = 0; i < historyListCount; i ++ )
		{
			JpIxrorioChargeCoinHistory element = new JpIxrorioChargeCoinHistory();
			Serializer.LoadMessage(byteBuffer, element);
			historyList.addElement(element);
		}
		// The trailing string is read only after the last entry, so a count that does not match
		// the entries shifts where it is read from.
		reserved = Serializer.LoadString(byteBuffer, "");
		int nLength = byteBuffer.position() - nArrayOffset;
		return nLength;
	}
	public void Load(InputStream pInputStream) throws XDR.XDRException, IOException
	{
		DataInputStream Input= new DataInputStream(pInputStream);
		if(bSubMessageFlag == false)
		{
			if(nMsgID != Input.readInt())
			{
				throw new XDR.XDRException("AnsJpIxrorioGetChargeCoinHistory.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(Input, header);
		historyList.clear();
		int historyListCount = Serializer.LoadInt(Input);
		for(int i = 0; i < historyListCount; i ++ )
		{
			JpIxrorioChargeCoinHistory element = new JpIxrorioChargeCoinHistory();
			Serializer.LoadMessage(Input, element);
			historyList.addElement(element);
		}
		reserved = Serializer.LoadString(Input, "");
	}
	public void Save(OutputStream pOutputStream) throws XDR.XDRException, IOException
	{
		DataOutputStream Output = new DataOutputStream(pOutputStream);
		if(bSubMessageFlag == false)
		{
			Output.writeInt(nMsgID);
		}
		Serializer.SaveMessage(Output, header);
		// The count is taken from historyList.size() at write time, so it equals the number of
		// entries the loop writes unless the loop throws.
		Serializer.SaveInt(Output, historyList.size());
		for(int i = 0; i < historyList.size(); i ++ )
		{
			Object obj = historyList.elementAt(i);
			if(obj instanceof IMessage)
			{
				Serializer.SaveMessage(Output, (IMessage)obj);
			}
			else
			{
				// Stream output is written as it goes, so when this throws, the ID, header, count
				// and earlier entries are already on the stream.
				throw new XDR.XDRException("AnsJpIxrorioGetChargeCoinHistory.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		Serializer.SaveString(Output, reserved, "");
	}
	public byte[] Save() throws XDR.XDRException
	{
		// GetMaxLength checks every element first, so a non-IMessage entry throws here before any
		// bytes go into the buffer.
		byte[] pByteArray= new byte[GetMaxLength()];
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.wrap(pByteArray);
		if(bSubMessageFlag == false)
		{
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveInt(byteBuffer, historyList.size());
		for(int i = 0; i < historyList.size(); i ++ )
		{
			Object obj = historyList.elementAt(i);
			if(obj instanceof IMessage)
			{
				Serializer.SaveMessage(byteBuffer, (IMessage)obj);
			}
			else
			{
				throw new XDR.XDRException("AnsJpIxrorioGetChargeCoinHistory.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		Serializer.SaveString(byteBuffer, reserved, "");
		byte[] pNewByteArray = null;
		// Trims the worst-case buffer to the written length; an exact fit returns the buffer
		// itself with no copy.
		if(byteBuffer.position() != pByteArray.length)
		{
			pNewByteArray = new byte[byteBuffer.position()];
			System.arraycopy(pByteArray, 0, pNewByteArray, 0, byteBuffer.position());
		}
		else
		{
			pNewByteArray= pByteArray;
		}
		return pNewByteArray;
	}
	public void SetSubMessageFlag(boolean bFlag){ this.bSubMessageFlag = bFlag; }

	/**
	 * Loaded in place by both Load overloads, like the other fields, rather than replaced.
	 */
	public AnsHeader header;
	/**
	 * 히스토리개수만큼히스토리객체생성
	 */
	public Vector historyList;
	/**
	 * 여분필드
	 */
	public String reserved;
}
