/*
 * Encodes and decodes a request holding a header, an int promotionId and a long memberNo, in that
 * order, after a leading message ID that the sub-message flag can suppress. None of its own fields
 * has a variable length, so GetLength and GetMaxLength compute the same sum from the same calls.
 * Both Load overloads read fields in the order the Save overloads write them and fill the header
 * in place.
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

public class ReqDeletePromotionRecord
	implements IMessage
{
	public static final int nMsgID = 246453962;
	public ReqHeader header = new ReqHeader();
	/**
	 * Written before memberNo; every Load and Save method must keep this order, or readers take
	 * the int and long from the wrong bytes.
	 */
	public int promotionId;
	public long memberNo;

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
		totalLength += Serializer.GetIntLength(promotionId);
		totalLength += Serializer.GetLongLength(memberNo);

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
		totalLength += Serializer.GetIntLength(promotionId);
		totalLength += Serializer.GetLongLength(memberNo);

		return totalLength;
	}
	public String GetName()
	{
		return "ReqDeletePromotionRecord";
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	public int Load(byte[] b, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		// Accepts only 0 <= offset < b.length; a zero-length array always fails.
		if (offset >= b.length || 0 > offset)
			throw new XDRException("ReqDeletePromotionRecord.Load() - Invalid value of offset");
		
		ByteBuffer buffer = ByteBuffer.wrap(b);
		((Buffer) buffer).position(offset);

		if (!bSubMessageFlag)
		{
			// ByteBuffer reads big-endian by default, the same byte order that the stream Save
			// uses through DataOutputStream.writeInt.
			if (nMsgID != buffer.getInt())
			{
				throw new XDRException("ReqDeletePromotionRecord.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		promotionId = Serializer.LoadInt(buffer);
		memberNo = Serializer.LoadLong(buffer);
		// Returns the number of bytes consumed; for example, starting at offset 12 and ending at
		// position 40 returns 28.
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
				throw new XDRException("ReqDeletePromotionRecord.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataIn, header);
		promotionId = Serializer.LoadInt(dataIn);
		memberNo = Serializer.LoadLong(dataIn);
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
		Serializer.SaveInt(dataOut, promotionId);
		Serializer.SaveLong(dataOut, memberNo);
	}
	public byte[] Save()
		throws XDRException
	{
		// The array is allocated at the upper bound and is not written past it.
		byte[] b = new byte[GetMaxLength()];
		ByteBuffer buffer = ByteBuffer.wrap(b);

		if (!bSubMessageFlag)
		{
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, header);
		Serializer.SaveInt(buffer, promotionId);
		Serializer.SaveLong(buffer, memberNo);

		// Only when the written position falls short of the allocated size is a smaller copy of
		// exactly the written bytes returned.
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
