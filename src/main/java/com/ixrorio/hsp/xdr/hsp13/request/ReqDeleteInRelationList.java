/*
 * Encodes and decodes a request that holds a member number, a relation-type byte and a list of
 * Long member numbers, written in that order after the header and after an optional message ID.
 * The list goes on the wire as an int count followed by one long per entry, and both Load methods
 * clear the list and refill it from that count. GetLength and GetMaxLength sum the same parts and
 * both check element types, so a bad entry is found before byte[] Save starts writing. The flag
 * set through SetSubMessageFlag must be the same on the writing and the reading side.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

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

public class ReqDeleteInRelationList
	implements IMessage
{
	/**
	 * Differs from the ID of ReqAddInRelationList, so a reader expecting one of these messages
	 * rejects the other at the first int.
	 */
	public static final int nMsgID = 260575418;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public byte relationType;
	/**
	 * Must hold only Long objects; any other type, including a boxed Integer, makes the length and
	 * save calls throw.
	 */
	public Vector memberNoList = new Vector();

	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}
	public int GetLength()
		throws XDRException
	{
		int totalLength = 0;

		if (!bSubMessageFlag)
		{
			totalLength += Serializer.GetIntLength(nMsgID);
		}
		totalLength += Serializer.GetMessageLength(header);
		totalLength += Serializer.GetLongLength(memberNo);
		totalLength += Serializer.GetByteLength(relationType);
		// Reserves four bytes for the list count that both Save methods write with SaveInt.
		totalLength += 4;
		
		// Example: two entries add two long lengths to the fixed part, and an empty list adds
		// nothing beyond the count.
		for (int i = 0 ; i < memberNoList.size() ; ++i)
		{
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long) )
			{
				throw new XDRException("ReqDeleteInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
			totalLength += Serializer.GetLongLength(((Long)obj).longValue());
		}

		return totalLength;
	}
	public int GetMaxLength()
		throws XDRException
	{
		int totalLength = 0;

		if (!bSubMessageFlag)
		{
			totalLength += Serializer.GetIntLength(nMsgID);
		}
		totalLength += Serializer.GetMessageLength(header);
		totalLength += Serializer.GetLongLength(memberNo);
		totalLength += Serializer.GetByteLength(relationType);
		totalLength += 4;
		
		for (int i = 0 ; i < memberNoList.size() ; ++i)
		{
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long) )
			{
				throw new XDRException("ReqDeleteInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
			totalLength += Serializer.GetLongLength(((Long)obj).longValue());
		}

		return totalLength;
	}
	public String GetName()
	{
		return "ReqDeleteInRelationList";
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	public int Load(byte[] b, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		// Throws for negative offsets and for any offset at or past b.length.
		if (offset >= b.length || 0 > offset)
			throw new XDRException("ReqDeleteInRelationList.Load() - Invalid value of offset");
		
		ByteBuffer buffer = ByteBuffer.wrap(b);
		((Buffer) buffer).position(offset);

		if (!bSubMessageFlag)
		{
			if (nMsgID != buffer.getInt())
			{
				throw new XDRException("ReqDeleteInRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		memberNo = Serializer.LoadLong(buffer);
		relationType = Serializer.LoadByte(buffer);
		// The list is cleared before the count is read, so a load that fails partway leaves the
		// list empty while the earlier fields may already hold new values.
		memberNoList.clear();
		// The count is a signed int; a negative count gives an empty list without any error.
		int length = Serializer.LoadInt(buffer);
		for (int i = 0 ; i < length ; ++i)
		{
			Long element = new Long(Serializer.LoadLong(buffer));
			memberNoList.addElement(element);
		}
		// Returns the number of bytes read from offset onward, not the absolute position.
		return buffer.position() - offset;
	}
	public void Load(InputStream in)
		throws XDRException, IOException
	{
		DataInputStream dataIn = new DataInputStream(in);

		if (!bSubMessageFlag)
		{
			if (nMsgID != dataIn.readInt())
			{
				throw new XDRException("ReqDeleteInRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataIn, header);
		memberNo = Serializer.LoadLong(dataIn);
		relationType = Serializer.LoadByte(dataIn);
		memberNoList.clear();
		int length = Serializer.LoadInt(dataIn);
		for (int i = 0 ; i < length ; ++i)
		{
			Long element = new Long(Serializer.LoadLong(dataIn));
			memberNoList.addElement(element);
		}
	}
	public void Save(OutputStream out)
		throws XDRException, IOException
	{
		DataOutputStream dataOut = new DataOutputStream(out);

		if (!bSubMessageFlag)
		{
			dataOut.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dataOut, header);
		Serializer.SaveLong(dataOut, memberNo);
		Serializer.SaveByte(dataOut, relationType);
		// The size written here must match the number of longs that follow, because readers loop
		// exactly that many times.
		Serializer.SaveInt(dataOut, memberNoList.size());
		for (int i = 0 ; i < memberNoList.size() ; ++i)
		{
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long) )
			{
				throw new XDRException("ReqDeleteInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(dataOut, ((Long)obj).longValue());
		}
	}
	public byte[] Save()
		throws XDRException
	{
		// Allocated at GetMaxLength and shortened after writing if fewer bytes were used.
		byte[] b = new byte[GetMaxLength()];
		ByteBuffer buffer = ByteBuffer.wrap(b);

		if (!bSubMessageFlag)
		{
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, header);
		Serializer.SaveLong(buffer, memberNo);
		Serializer.SaveByte(buffer, relationType);
		Serializer.SaveInt(buffer, memberNoList.size());
		for (int i = 0 ; i < memberNoList.size() ; ++i)
		{
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long) )
			{
				throw new XDRException("ReqDeleteInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(buffer, ((Long)obj).longValue());
		}

		// Example: if 50 bytes were allocated and 46 written, the method returns a new 46-byte
		// array holding the first 46 bytes.
		if (buffer.position() != b.length)
		{
			byte[] tmpb = new byte[buffer.position()];
			System.arraycopy(b, 0, tmpb, 0, buffer.position());
			b = tmpb;
		}
		return b;
	}
	public void SetSubMessageFlag(boolean bFlag)
	{
		this.bSubMessageFlag = bFlag;
	}


}
