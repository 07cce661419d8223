/*
 * Encodes and decodes a request made of a header, a targetOption string and three long values
 * (mailNo, then the sender and receiver member numbers), after a message ID that is left out when
 * the sub-message flag is set. Every Load and Save method handles the fields in this same order,
 * which is the wire layout. The string is the only part with two sizes: GetLength counts its
 * actual length and GetMaxLength counts an upper bound. byte[] Save allocates by that bound and
 * trims afterwards.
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

public class ReqDeleteGameMail2
	implements IMessage
{
	public static final int nMsgID = 30891066;
	public ReqHeader header = new ReqHeader();
	/**
	 * Every Serializer call for this field passes the same second argument; it must stay identical
	 * across the length, load and save calls so that sizes and encodings agree.
	 */
	public String targetOption;
	public long mailNo;
	public long senderMemberNo;
	public long receiverMemberNo;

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
		totalLength += Serializer.GetStringLength(targetOption, "");
		totalLength += Serializer.GetLongLength(mailNo);
		totalLength += Serializer.GetLongLength(senderMemberNo);
		totalLength += Serializer.GetLongLength(receiverMemberNo);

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
		// The string contributes its maximum length here, not its actual one, so this result can
		// be larger than GetLength.
		totalLength += Serializer.GetStringMaxLength(targetOption, "");
		totalLength += Serializer.GetLongLength(mailNo);
		totalLength += Serializer.GetLongLength(senderMemberNo);
		totalLength += Serializer.GetLongLength(receiverMemberNo);

		return totalLength;
	}
	public String GetName()
	{
		return "ReqDeleteGameMail2";
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	public int Load(byte[] b, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		// Only offsets from zero up to b.length - 1 are accepted.
		if (offset >= b.length || 0 > offset)
			throw new XDRException("ReqDeleteGameMail2.Load() - Invalid value of offset");
		
		ByteBuffer buffer = ByteBuffer.wrap(b);
		((Buffer) buffer).position(offset);

		if (!bSubMessageFlag)
		{
			if (nMsgID != buffer.getInt())
			{
				throw new XDRException("ReqDeleteGameMail2.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		// Reassigned on every load; it must be read before the three longs because they follow it
		// on the wire.
		targetOption = Serializer.LoadString(buffer, "");
		mailNo = Serializer.LoadLong(buffer);
		senderMemberNo = Serializer.LoadLong(buffer);
		receiverMemberNo = Serializer.LoadLong(buffer);
		// Returns the number of bytes consumed; for example, starting at offset 0 and ending at
		// position 45 returns 45.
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
				throw new XDRException("ReqDeleteGameMail2.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataIn, header);
		targetOption = Serializer.LoadString(dataIn, "");
		mailNo = Serializer.LoadLong(dataIn);
		senderMemberNo = Serializer.LoadLong(dataIn);
		receiverMemberNo = Serializer.LoadLong(dataIn);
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
		Serializer.SaveString(dataOut, targetOption, "");
		Serializer.SaveLong(dataOut, mailNo);
		Serializer.SaveLong(dataOut, senderMemberNo);
		Serializer.SaveLong(dataOut, receiverMemberNo);
	}
	public byte[] Save()
		throws XDRException
	{
		// Sized from GetMaxLength, which counts the string at its upper bound, so the array may be
		// larger than the bytes finally written.
		byte[] b = new byte[GetMaxLength()];
		ByteBuffer buffer = ByteBuffer.wrap(b);

		if (!bSubMessageFlag)
		{
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, header);
		Serializer.SaveString(buffer, targetOption, "");
		Serializer.SaveLong(buffer, mailNo);
		Serializer.SaveLong(buffer, senderMemberNo);
		Serializer.SaveLong(buffer, receiverMemberNo);

		// Example: if the bound gives 60 bytes and 48 are written, a 48-byte copy is returned.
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
