/*
 * Carries a coin-balance response: an embedded AnsHeader, five longs (chrg1Bal to chrg4Bal and
 * totBal) and a trailing reserved string. Each size, load and save method visits them in that same
 * order. The header is nested through the Serializer message helpers, and the leading ID is
 * present only while the sub-message flag is false. Nothing here relates totBal to the four other
 * balances; each value is stored and sent exactly as it is set.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AnsJpIxrorioGetCoinBalance implements XDR.IMessage
{
	public static final int nMsgID = 142577594;
	public AnsJpIxrorioGetCoinBalance()
	{
		// Created up front because both Load overloads fill the existing header in place.
		header = new AnsHeader();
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
		nLength += Serializer.GetLongLength(chrg1Bal);
		nLength += Serializer.GetLongLength(chrg2Bal);
		nLength += Serializer.GetLongLength(chrg3Bal);
		nLength += Serializer.GetLongLength(chrg4Bal);
		nLength += Serializer.GetLongLength(totBal);
		nLength += Serializer.GetStringLength(reserved, "");
		return nLength;
	}
	public int GetMaxLength() throws XDR.XDRException
	{
		int nMaxLength = 0;
		if (bSubMessageFlag == false)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		nMaxLength += Serializer.GetMessageLength(header);
		nMaxLength += Serializer.GetLongLength(chrg1Bal);
		nMaxLength += Serializer.GetLongLength(chrg2Bal);
		nMaxLength += Serializer.GetLongLength(chrg3Bal);
		nMaxLength += Serializer.GetLongLength(chrg4Bal);
		nMaxLength += Serializer.GetLongLength(totBal);
		nMaxLength += Serializer.GetStringMaxLength(reserved, "");
		return nMaxLength;
	}
	public String GetName()
	{
		return "AnsJpIxrorioGetCoinBalance";
	}
	public boolean GetSubMessageFlag(){ return this.bSubMessageFlag; }
	public int Load(byte[] pByteArray, int nArrayOffset) throws XDR.XDRException, java.io.UnsupportedEncodingException
	{
		// An empty array or an offset at or past its end is rejected before anything is read.
		if(nArrayOffset >= pByteArray.length || nArrayOffset < 0) throw new XDR.XDRException("AnsJpIxrorioGetCoinBalance.Load() - Invalid value of offset");
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.wrap(pByteArray);
		byteBuffer.position(nArrayOffset);
		if(bSubMessageFlag == false)
		{
			if(nMsgID != byteBuffer.getInt())
			{
				throw new XDR.XDRException("AnsJpIxrorioGetCoinBalance.Load() - Invalid message identifier");
			}
		}
		// Fields are assigned one at a time, so if a read fails partway through, the fields before
		// it already hold the new values.
		Serializer.LoadMessage(byteBuffer, header);
		chrg1Bal = Serializer.LoadLong(byteBuffer);
		chrg2Bal = Serializer.LoadLong(byteBuffer);
		chrg3Bal = Serializer.LoadLong(byteBuffer);
		chrg4Bal = Serializer.LoadLong(byteBuffer);
		totBal = Serializer.LoadLong(byteBuffer);
		reserved = Serializer.LoadString(byteBuffer, "");
		// Bytes consumed from nArrayOffset; starting at 16 and ending at position 80 returns 64.
		int nLength = byteBuffer.position() - nArrayOffset;
		return nLength;
	}
	public void Load(InputStream pInputStream) throws XDR.XDRException, IOException
	{
		// No offset check on this path; reading starts wherever the stream currently stands.
		DataInputStream Input= new DataInputStream(pInputStream);
		if(bSubMessageFlag == false)
		{
			if(nMsgID != Input.readInt())
			{
				throw new XDR.XDRException("AnsJpIxrorioGetCoinBalance.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(Input, header);
		chrg1Bal = Serializer.LoadLong(Input);
		chrg2Bal = Serializer.LoadLong(Input);
		chrg3Bal = Serializer.LoadLong(Input);
		chrg4Bal = Serializer.LoadLong(Input);
		totBal = Serializer.LoadLong(Input);
		reserved = Serializer.LoadString(Input, "");
	}
	public void Save(OutputStream pOutputStream) throws XDR.XDRException, IOException
	{
		// The stream is wrapped but neither flushed nor closed here; the caller keeps ownership of
		// it.
		DataOutputStream Output = new DataOutputStream(pOutputStream);
		if(bSubMessageFlag == false)
		{
			Output.writeInt(nMsgID);
		}
		Serializer.SaveMessage(Output, header);
		Serializer.SaveLong(Output, chrg1Bal);
		Serializer.SaveLong(Output, chrg2Bal);
		Serializer.SaveLong(Output, chrg3Bal);
		Serializer.SaveLong(Output, chrg4Bal);
		Serializer.SaveLong(Output, totBal);
		Serializer.SaveString(Output, reserved, "");
	}
	public byte[] Save() throws XDR.XDRException
	{
		// Buffer sized by GetMaxLength; writing more than that bound counts would make the
		// ByteBuffer puts throw BufferOverflowException.
		byte[] pByteArray= new byte[GetMaxLength()];
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.wrap(pByteArray);
		if(bSubMessageFlag == false)
		{
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveLong(byteBuffer, chrg1Bal);
		Serializer.SaveLong(byteBuffer, chrg2Bal);
		Serializer.SaveLong(byteBuffer, chrg3Bal);
		Serializer.SaveLong(byteBuffer, chrg4Bal);
		Serializer.SaveLong(byteBuffer, totBal);
		Serializer.SaveString(byteBuffer, reserved, "");
		byte[] pNewByteArray = null;
		// A shorter copy is returned when fewer bytes were written than reserved; an exact fit
		// returns the buffer itself.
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
	 * Loaded in place by both Load overloads, so replacing this object changes where later loads
	 * put the header values.
	 */
	public AnsHeader header;
	/**
	 * 차감 후 코인잔액1
	 */
	public long chrg1Bal;
	/**
	 * 차감 후 코인잔액2
	 */
	public long chrg2Bal;
	/**
	 * 차감 후 코인잔액3
	 */
	public long chrg3Bal;
	/**
	 * 차감 후 코인잔액4
	 */
	public long chrg4Bal;
	/**
	 * 차감 후 총 잔액
	 */
	public long totBal;
	/**
	 * 여분필드
	 */
	public String reserved;
}
