/*
 * Encodes and decodes a request that carries one member number, a relation-type byte and a list of
 * member numbers. Both Load methods and both Save methods use one fixed field order: an optional
 * message ID, then the header, memberNo, relationType, the list count and each list entry.
 * GetLength and GetMaxLength add up the same parts, and byte[] Save sizes its array from
 * GetMaxLength and then trims it. Apart from the fields, the only state is the sub-message flag,
 * which decides whether the leading ID is written and checked, so writer and reader must agree on
 * it.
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

public class ReqAddInRelationList
	implements IMessage
{
	/**
	 * Written first in every standalone encoding and compared on load; if the value read differs,
	 * decoding stops with an XDRException.
	 */
	public static final int nMsgID = 155525562;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public byte relationType;
	/**
	 * Raw Vector whose elements must all be Long; any other element makes the length and save
	 * methods throw an XDRException when they reach it.
	 */
	public Vector memberNoList = new Vector();

	/**
	 * When true, the message sits inside another one and carries no leading ID, so the ID is
	 * neither counted, written nor checked.
	 */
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
		// Reserves four bytes for the element count that Save writes before the list; they are
		// counted even when the list is empty.
		totalLength += 4;
		
		// Walking the list here makes a wrong element type fail before byte[] Save writes
		// anything; for example, three Longs add three long lengths to the fixed part.
		for (int i = 0 ; i < memberNoList.size() ; ++i)
		{
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long) )
			{
				throw new XDRException("ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long.");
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
				throw new XDRException("ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
			totalLength += Serializer.GetLongLength(((Long)obj).longValue());
		}

		return totalLength;
	}
	public String GetName()
	{
		return "ReqAddInRelationList";
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	public int Load(byte[] b, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		// Only offsets from 0 to b.length - 1 pass, so a zero-length array always throws; for
		// example, a 20-byte array allows offsets 0 to 19.
		if (offset >= b.length || 0 > offset)
			throw new XDRException("ReqAddInRelationList.Load() - Invalid value of offset");
		
		ByteBuffer buffer = ByteBuffer.wrap(b);
		((Buffer) buffer).position(offset);

		if (!bSubMessageFlag)
		{
			if (nMsgID != buffer.getInt())
			{
				throw new XDRException("ReqAddInRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		memberNo = Serializer.LoadLong(buffer);
		relationType = Serializer.LoadByte(buffer);
		// Clearing first stops a second load into the same object from appending to the list from
		// the previous load.
		memberNoList.clear();
		// A count of zero or below leaves the list empty, because the loop body never runs.
		int length = Serializer.LoadInt(buffer);
		for (int i = 0 ; i < length ; ++i)
		{
			Long element = new Long(Serializer.LoadLong(buffer));
			memberNoList.addElement(element);
		}
		// Returns the number of bytes consumed, not the new position; a load that starts at offset
		// 8 and ends at position 60 returns 52.
		return buffer.position() - offset;
	}
	/**
	 * Reads the same field order as the array overload but returns no byte count; the
	 * DataInputStream wrapper adds no read-ahead of its own.
	 */
	public void Load(InputStream in)
		throws XDRException, IOException
	{
		DataInputStream dataIn = new DataInputStream(in);

		if (!bSubMessageFlag)
		{
			if (nMsgID != dataIn.readInt())
			{
				throw new XDRException("ReqAddInRelationList.Load() - Invalid message identifier");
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
		// The count comes from size() at the time of writing and must equal the number of entries
		// that follow, because Load reads exactly that many.
		Serializer.SaveInt(dataOut, memberNoList.size());
		for (int i = 0 ; i < memberNoList.size() ; ++i)
		{
			Object obj = memberNoList.elementAt(i);
			if (!(obj instanceof Long) )
			{
				throw new XDRException("ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(dataOut, ((Long)obj).longValue());
		}
	}
	public byte[] Save()
		throws XDRException
	{
		// The array is allocated at the reported upper bound and trimmed below if fewer bytes were
		// written.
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
				throw new XDRException("ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(buffer, ((Long)obj).longValue());
		}

		// Example: if 100 bytes were allocated and 92 written, a 92-byte copy is returned, so
		// callers never see unwritten trailing bytes.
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
