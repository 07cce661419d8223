/*
 * Encodes and decodes a fixed three-field record (a long transactionId, an int status and a string
 * reserved) to and from a byte array or a stream. A constant int message ID may lead the record.
 * The ID is written, checked and counted only while the sub-message flag is false, so the writer
 * and the reader must hold the same flag. The other response classes here embed an instance as
 * their first field after their own ID.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AnsHeader implements XDR.IMessage
{
	public static final int nMsgID = 238343722;
	public AnsHeader()
	{
	}
	/**
	 * Shared switch for both Load overloads, both Save overloads and both size methods; setting it
	 * true drops the leading ID from each of them.
	 */
	private boolean bSubMessageFlag = false;
	public int GetID()
	{
		return nMsgID;
	}
	public int GetLength()
	{
		int nLength = 0;
		if (bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetLongLength(transactionId);
		nLength += Serializer.GetIntLength(status);
		nLength += Serializer.GetStringLength(reserved, "");
		return nLength;
	}
	public int GetMaxLength()
	{
		int nMaxLength = 0;
		if (bSubMessageFlag == false)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		nMaxLength += Serializer.GetLongLength(transactionId);
		nMaxLength += Serializer.GetIntLength(status);
		nMaxLength += Serializer.GetStringMaxLength(reserved, "");
		return nMaxLength;
	}
	public String GetName()
	{
		return "AnsHeader";
	}
	public boolean GetSubMessageFlag(){ return this.bSubMessageFlag; }
	public int Load(byte[] pByteArray, int nArrayOffset) throws XDR.XDRException, java.io.UnsupportedEncodingException
	{
		// An empty array fails here, since offset 0 is not below length 0; an offset equal to the
		// length fails the same way.
		if(nArrayOffset >= pByteArray.length || nArrayOffset < 0) throw new XDR.XDRException("AnsHeader.Load() - Invalid value of offset");
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.wrap(pByteArray);
		byteBuffer.position(nArrayOffset);
		if(bSubMessageFlag == false)
		{
			// The wrapped buffer is big-endian by default, the same byte order DataOutputStream
			// uses, so the two save paths and the two load paths agree on the ID bytes.
			if(nMsgID != byteBuffer.getInt())
			{
				throw new XDR.XDRException("AnsHeader.Load() - Invalid message identifier");
			}
		}
		transactionId = Serializer.LoadLong(byteBuffer);
		status = Serializer.LoadInt(byteBuffer);
		reserved = Serializer.LoadString(byteBuffer, "");
		// Bytes consumed from the offset; for example, offset 8 ending at position 30 returns 22,
		// so a caller can step to whatever follows.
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
				throw new XDR.XDRException("AnsHeader.Load() - Invalid message identifier");
			}
		}
		transactionId = Serializer.LoadLong(Input);
		status = Serializer.LoadInt(Input);
		reserved = Serializer.LoadString(Input, "");
	}
	public void Save(OutputStream pOutputStream) throws IOException
	{
		DataOutputStream Output = new DataOutputStream(pOutputStream);
		if(bSubMessageFlag == false)
		{
			Output.writeInt(nMsgID);
		}
		Serializer.SaveLong(Output, transactionId);
		Serializer.SaveInt(Output, status);
		Serializer.SaveString(Output, reserved, "");
	}
	public byte[] Save()
	{
		// Sized by the upper bound, then trimmed below to the bytes actually written; when they
		// match, the same array is returned without a copy.
		byte[] pByteArray= new byte[GetMaxLength()];
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.wrap(pByteArray);
		if(bSubMessageFlag == false)
		{
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveLong(byteBuffer, transactionId);
		Serializer.SaveInt(byteBuffer, status);
		Serializer.SaveString(byteBuffer, reserved, "");
		byte[] pNewByteArray = null;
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
	 * This field order (transactionId, status, reserved) is the wire order used by every load,
	 * save and size method.
	 */
	public long transactionId;
	public int status;
	public String reserved;
}
