/*
 * Encodes and decodes a request made of a ReqHeader followed by a PaymentReqCommonData, each
 * handed to Serializer as a nested message after an optional leading message ID. All four Load and
 * Save methods keep that order, and for each of them the sub-message flag decides whether the ID
 * is present. byte[] Save sizes its array from GetMaxLength and trims it to the bytes actually
 * written.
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

public class ReqCheckPaymentTx
	implements IMessage
{
	public static final int nMsgID = 92558922;
	public ReqHeader header = new ReqHeader();
	/**
	 * Never null after construction; Load passes this instance to Serializer and fills it in place
	 * rather than replacing the reference.
	 */
	public PaymentReqCommonData commonData = new PaymentReqCommonData();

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
		totalLength += Serializer.GetMessageLength(commonData);

		return totalLength;
	}
	/**
	 * Both body parts are nested messages, so the bound is the sum of their reported lengths plus
	 * the ID when it is present.
	 */
	public int GetMaxLength()
		throws XDRException
	{
		int totalLength = 0;

		if (!bSubMessageFlag)
		{
			totalLength += Serializer.GetIntLength(nMsgID);
		}
		totalLength += Serializer.GetMessageLength(header);
		totalLength += Serializer.GetMessageLength(commonData);

		return totalLength;
	}
	public String GetName()
	{
		return "ReqCheckPaymentTx";
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	public int Load(byte[] b, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		// Rejects negative offsets and any offset at or past the end of the array, so an empty
		// array always throws.
		if (offset >= b.length || 0 > offset)
			throw new XDRException("ReqCheckPaymentTx.Load() - Invalid value of offset");
		
		ByteBuffer buffer = ByteBuffer.wrap(b);
		((Buffer) buffer).position(offset);

		// Reader and writer must agree on the flag; if a sub-message is read with the flag off,
		// the first header bytes are compared as if they were the ID.
		if (!bSubMessageFlag)
		{
			if (nMsgID != buffer.getInt())
			{
				throw new XDRException("ReqCheckPaymentTx.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		Serializer.LoadMessage(buffer, commonData);
		// Returns the number of bytes consumed from offset; for example, starting at offset 4 and
		// ending at position 36 returns 32.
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
				throw new XDRException("ReqCheckPaymentTx.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataIn, header);
		Serializer.LoadMessage(dataIn, commonData);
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
		Serializer.SaveMessage(dataOut, commonData);
	}
	public byte[] Save()
		throws XDRException
	{
		byte[] b = new byte[GetMaxLength()];
		ByteBuffer buffer = ByteBuffer.wrap(b);

		if (!bSubMessageFlag)
		{
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, header);
		Serializer.SaveMessage(buffer, commonData);

		// If the written length is shorter than the allocated bound, the array is cut down to the
		// written length.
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
