/*
 * Encodes and decodes a response made of an AnsHeader, a count-prefixed list of AddCoinHistory
 * entries, and three long balances (free, paid and total), via ByteBuffer over a byte array or via
 * data streams. When the sub-message flag is clear, nMsgID leads and is checked on load. Load
 * clears the list, reads a count and that many entries, then the three longs. Save writes the
 * header, the list size, each element and the longs. All six methods must keep this exact order,
 * since the longs sit after a variable-length list and are found only by reading through it.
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

public class AnsGetAddCoinHistory
implements IMessage
{
	public static final int nMsgID = 19792394;

	public AnsHeader header;
	/**
	 * Raw Vector: Save and the length methods accept any IMessage element but throw XDRException
	 * on anything else. Load always fills it with AddCoinHistory objects.
	 */
	public Vector historyList;
	/**
	 * The three balances are not set by the constructor and stay 0 until loaded or assigned.
	 */
	public long freeCoinBalance;
	public long paidCoinBalance;
	public long totalCoinBalance;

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
		// A fixed 4 bytes for the list count. For example, a header of H bytes plus three 16-byte
		// entries gives H + 4 + 48 before the three longs are added.
		nLength += 4;
		
		for(int i=0; i<historyList.size(); i++)
		{
			Object obj = historyList.elementAt(i);
			if(obj instanceof IMessage)
				nLength += Serializer.GetMessageLength((IMessage)obj);
			else
			throw new XDRException("AnsGetAddCoinHistory.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		
		}
		
		// The longs are counted after the list, matching where Save writes them.
		nLength += Serializer.GetLongLength(freeCoinBalance);
		nLength += Serializer.GetLongLength(paidCoinBalance);
		nLength += Serializer.GetLongLength(totalCoinBalance);
		
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nMaxLength = 0;
		if(!bSubMessageFlag)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		
		nMaxLength += Serializer.GetMessageLength(header);
		nMaxLength += 4;
		
		for(int i=0; i<historyList.size(); i++)
		{
			Object obj = historyList.elementAt(i);
			if(obj instanceof IMessage)
				nMaxLength += Serializer.GetMessageLength((IMessage)obj);
			else
			throw new XDRException("AnsGetAddCoinHistory.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		
		}
		
		nMaxLength += Serializer.GetLongLength(freeCoinBalance);
		nMaxLength += Serializer.GetLongLength(paidCoinBalance);
		nMaxLength += Serializer.GetLongLength(totalCoinBalance);
		
		return nMaxLength;
	}

	@Override
    public String GetName()
	{
		return "AnsGetAddCoinHistory";
	}

	@Override
    public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	@Override
    public int Load(byte[] buff, int nOffset ) throws XDRException, UnsupportedEncodingException
	{
		// Negative offsets and offsets at or past the end are rejected, so an empty array always
		// fails.
		if(nOffset >= buff.length || nOffset < 0)
			throw new XDRException("AnsGetAddCoinHistory.Load() - Invalid value of offset");
			
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(nOffset);

		if(!bSubMessageFlag)
		{
			int nMsgID = bb.getInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsGetAddCoinHistory.nMsgID)
				throw new XDRException("AnsGetAddCoinHistory.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( bb, header );
		
			// Clearing first means a repeated load replaces old entries instead of adding to them.
			historyList.clear();
		
		int nHistoryListSize, nHistoryListIndex;
		// A count of zero or below skips the loop and leaves the list empty; otherwise exactly
		// this many entries are decoded.
		nHistoryListSize = Serializer.LoadInt( bb );
		
		for(nHistoryListIndex=0; nHistoryListIndex<nHistoryListSize; nHistoryListIndex++)
		{
			com.ixrorio.hsp.xdr.hsp13.response.AddCoinHistory tmp = new com.ixrorio.hsp.xdr.hsp13.response.AddCoinHistory();
			Serializer.LoadMessage( bb, tmp );
			historyList.addElement(tmp);
		}
		// The balances are read only after every entry, so a wrong entry count shifts these reads
		// onto the wrong bytes.
		freeCoinBalance =  Serializer.LoadLong( bb );
		paidCoinBalance =  Serializer.LoadLong( bb );
		totalCoinBalance =  Serializer.LoadLong( bb );
		
		// Returns the bytes consumed from nOffset, including the list and the three longs.
		return bb.position() - nOffset;
	}

	@Override
    public void Load(InputStream is) throws XDRException, IOException
	{
		DataInputStream dis = new DataInputStream(is);

		if(!bSubMessageFlag)
		{
			int nMsgID = dis.readInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsGetAddCoinHistory.nMsgID)
				throw new XDRException("AnsGetAddCoinHistory.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( dis, header );
		
			historyList.clear();
		
		int nHistoryListSize, nHistoryListIndex;
		nHistoryListSize = Serializer.LoadInt( dis );
		
		for(nHistoryListIndex=0; nHistoryListIndex<nHistoryListSize; nHistoryListIndex++)
		{
			com.ixrorio.hsp.xdr.hsp13.response.AddCoinHistory tmp = new com.ixrorio.hsp.xdr.hsp13.response.AddCoinHistory();
			Serializer.LoadMessage( dis, tmp );
			historyList.addElement(tmp);
		}
		freeCoinBalance =  Serializer.LoadLong( dis );
		paidCoinBalance =  Serializer.LoadLong( dis );
		totalCoinBalance =  Serializer.LoadLong( dis );
		
	}

	@Override
    public void Save( OutputStream os ) throws XDRException, IOException
	{
		DataOutputStream dos = new DataOutputStream(os);

		if(!bSubMessageFlag)
			dos.writeInt(nMsgID);

		Serializer.SaveMessage( dos, header );
		
		// The size is taken before the loop, which writes that many elements; changing the list
		// during the save would break this match.
		Serializer.SaveInt( dos, historyList.size() );
		
		for(int i=0; i<historyList.size(); i++)
		{
			Object obj = historyList.elementAt(i);
			// A non-IMessage element throws only after the header, the count and any earlier
			// elements have already been written to the stream.
			if(obj instanceof IMessage)
				Serializer.SaveMessage(dos, (IMessage)obj);
			else
				throw new XDRException("AnsGetAddCoinHistory.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			
		}
		// Written after the list and in free, paid, total order, which both Load methods expect.
		Serializer.SaveLong( dos, freeCoinBalance );
		Serializer.SaveLong( dos, paidCoinBalance );
		Serializer.SaveLong( dos, totalCoinBalance );

	}

	@Override
    public byte[] Save() throws XDRException
	{
		// GetMaxLength walks the whole list first, so a bad element throws here before any byte is
		// written into the array.
		byte[] buff = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buff);
		
		if(!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage( bb, header );
		
		Serializer.SaveInt( bb, historyList.size() );
		
		for(int i=0; i<historyList.size(); i++)
		{
			Object obj = historyList.elementAt(i);
			if(obj instanceof IMessage)
				Serializer.SaveMessage(bb, (IMessage)obj);
			else
				throw new XDRException("AnsGetAddCoinHistory.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			
		}
		Serializer.SaveLong( bb, freeCoinBalance );
		Serializer.SaveLong( bb, paidCoinBalance );
		Serializer.SaveLong( bb, totalCoinBalance );

		// Trims to the bytes actually written whenever that is fewer than the reserved size.
		if(bb.position() != buff.length)
		{
			byte[] newBuf = new byte[bb.position()];
			System.arraycopy(buff, 0, newBuf, 0, bb.position());
			buff = newBuf;
		}
		return buff;
	}


	/**
	 * Only the header and the list are created; the longs keep Java's default of 0.
	 */
	public AnsGetAddCoinHistory()
	{
		header = new AnsHeader();
		historyList = new Vector();
		
		
		
	}

	@Override
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	/**
	 * When true, the ID is neither counted nor written nor read, so the bytes start with the
	 * header.
	 */
	private boolean bSubMessageFlag = false;

}
