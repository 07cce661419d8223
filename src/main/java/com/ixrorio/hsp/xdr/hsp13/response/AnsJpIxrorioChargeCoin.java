/*
 * Carries one charge-result response, moving it to and from a byte array or a stream in one fixed
 * order. The fields are an embedded AnsHeader, the strings rtnCd and rtnPaySeq, five amount longs,
 * five balance longs and a trailing reserved string. GetLength, GetMaxLength, both Load overloads
 * and both Save overloads each walk the fields in that same order, so adding or moving a field
 * means changing all six together. The header is nested through the Serializer message helpers
 * rather than field by field. The leading ID is present only while the sub-message flag is false.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AnsJpIxrorioChargeCoin implements XDR.IMessage
{
	public static final int nMsgID = 65282330;
	public AnsJpIxrorioChargeCoin()
	{
		// Created up front because both Load overloads fill the existing header in place instead
		// of building a new one.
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
		nLength += Serializer.GetStringLength(rtnCd, "");
		nLength += Serializer.GetStringLength(rtnPaySeq, "");
		nLength += Serializer.GetLongLength(chrg1Amt);
		nLength += Serializer.GetLongLength(chrg2Amt);
		nLength += Serializer.GetLongLength(chrg3Amt);
		nLength += Serializer.GetLongLength(chrg4Amt);
		nLength += Serializer.GetLongLength(minusAmt);
		nLength += Serializer.GetLongLength(chrg1Bal);
		nLength += Serializer.GetLongLength(chrg2Bal);
		nLength += Serializer.GetLongLength(chrg3Bal);
		nLength += Serializer.GetLongLength(chrg4Bal);
		nLength += Serializer.GetLongLength(minusBal);
		nLength += Serializer.GetStringLength(reserved, "");
		return nLength;
	}
	public int GetMaxLength() throws XDR.XDRException
	{
		int nMaxLength = 0;
		if (bSubMessageFlag == false)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		nMaxLength += Serializer.GetMessageLength(header);
		nMaxLength += Serializer.GetStringMaxLength(rtnCd, "");
		nMaxLength += Serializer.GetStringMaxLength(rtnPaySeq, "");
		nMaxLength += Serializer.GetLongLength(chrg1Amt);
		nMaxLength += Serializer.GetLongLength(chrg2Amt);
		nMaxLength += Serializer.GetLongLength(chrg3Amt);
		nMaxLength += Serializer.GetLongLength(chrg4Amt);
		nMaxLength += Serializer.GetLongLength(minusAmt);
		nMaxLength += Serializer.GetLongLength(chrg1Bal);
		nMaxLength += Serializer.GetLongLength(chrg2Bal);
		nMaxLength += Serializer.GetLongLength(chrg3Bal);
		nMaxLength += Serializer.GetLongLength(chrg4Bal);
		nMaxLength += Serializer.GetLongLength(minusBal);
		nMaxLength += Serializer.GetStringMaxLength(reserved, "");
		return nMaxLength;
	}
	public String GetName()
	{
		return "AnsJpIxrorioChargeCoin";
	}
	public boolean GetSubMessageFlag(){ return this.bSubMessageFlag; }
	public int Load(byte[] pByteArray, int nArrayOffset) throws XDR.XDRException, java.io.UnsupportedEncodingException
	{
		// An empty array or an offset at or past its end is rejected before anything is read.
		if(nArrayOffset >= pByteArray.length || nArrayOffset < 0) throw new XDR.XDRException("AnsJpIxrorioChargeCoin.Load() - Invalid value of offset");
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.wrap(pByteArray);
		byteBuffer.position(nArrayOffset);
		if(bSubMessageFlag == false)
		{
			if(nMsgID != byteBuffer.getInt())
			{
				throw new XDR.XDRException("AnsJpIxrorioChargeCoin.Load() - Invalid message identifier");
			}
		}
		// The header is read right after the optional ID and before the two strings, matching the
		// write order in both Save overloads.
		Serializer.LoadMessage(byteBuffer, header);
		rtnCd = Serializer.LoadString(byteBuffer, "");
		rtnPaySeq = Serializer.LoadString(byteBuffer, "");
		// The five amounts come first and the five balances after them; swapping these blocks in
		// one method only would load each value into the wrong field without any error.
		chrg1Amt = Serializer.LoadLong(byteBuffer);
		chrg2Amt = Serializer.LoadLong(byteBuffer);
		chrg3Amt = Serializer.LoadLong(byteBuffer);
		chrg4Amt = Serializer.LoadLong(byteBuffer);
		minusAmt = Serializer.LoadLong(byteBuffer);
		chrg1Bal = Serializer.LoadLong(byteBuffer);
		chrg2Bal = Serializer.LoadLong(byteBuffer);
		chrg3Bal = Serializer.LoadLong(byteBuffer);
		chrg4Bal = Serializer.LoadLong(byteBuffer);
		minusBal = Serializer.LoadLong(byteBuffer);
		reserved = Serializer.LoadString(byteBuffer, "");
		// Bytes consumed from nArrayOffset, such as 120 when reading starts at 0 and ends at
		// position 120, letting a caller find the next message in the same array.
		int nLength = byteBuffer.position() - nArrayOffset;
		return nLength;
	}
	public void Load(InputStream pInputStream) throws XDR.XDRException, IOException
	{
		// Reads from the stream's current position with no offset check; on an empty stream,
		// readInt throws EOFException.
		DataInputStream Input= new DataInputStream(pInputStream);
		if(bSubMessageFlag == false)
		{
			if(nMsgID != Input.readInt())
			{
				throw new XDR.XDRException("AnsJpIxrorioChargeCoin.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(Input, header);
		rtnCd = Serializer.LoadString(Input, "");
		rtnPaySeq = Serializer.LoadString(Input, "");
		chrg1Amt = Serializer.LoadLong(Input);
		chrg2Amt = Serializer.LoadLong(Input);
		chrg3Amt = Serializer.LoadLong(Input);
		chrg4Amt = Serializer.LoadLong(Input);
		minusAmt = Serializer.LoadLong(Input);
		chrg1Bal = Serializer.LoadLong(Input);
		chrg2Bal = Serializer.LoadLong(Input);
		chrg3Bal = Serializer.LoadLong(Input);
		chrg4Bal = Serializer.LoadLong(Input);
		minusBal = Serializer.LoadLong(Input);
		reserved = Serializer.LoadString(Input, "");
	}
	public void Save(OutputStream pOutputStream) throws XDR.XDRException, IOException
	{
		// The stream is wrapped but neither flushed nor closed here, so the caller keeps ownership
		// of it.
		DataOutputStream Output = new DataOutputStream(pOutputStream);
		if(bSubMessageFlag == false)
		{
			Output.writeInt(nMsgID);
		}
		Serializer.SaveMessage(Output, header);
		Serializer.SaveString(Output, rtnCd, "");
		Serializer.SaveString(Output, rtnPaySeq, "");
		Serializer.SaveLong(Output, chrg1Amt);
		Serializer.SaveLong(Output, chrg2Amt);
		Serializer.SaveLong(Output, chrg3Amt);
		Serializer.SaveLong(Output, chrg4Amt);
		Serializer.SaveLong(Output, minusAmt);
		Serializer.SaveLong(Output, chrg1Bal);
		Serializer.SaveLong(Output, chrg2Bal);
		Serializer.SaveLong(Output, chrg3Bal);
		Serializer.SaveLong(Output, chrg4Bal);
		Serializer.SaveLong(Output, minusBal);
		Serializer.SaveString(Output, reserved, "");
	}
	public byte[] Save() throws XDR.XDRException
	{
		// Allocates the worst-case size up front, so GetMaxLength must count every field that
		// follows in the same order.
		byte[] pByteArray= new byte[GetMaxLength()];
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.wrap(pByteArray);
		if(bSubMessageFlag == false)
		{
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveString(byteBuffer, rtnCd, "");
		Serializer.SaveString(byteBuffer, rtnPaySeq, "");
		Serializer.SaveLong(byteBuffer, chrg1Amt);
		Serializer.SaveLong(byteBuffer, chrg2Amt);
		Serializer.SaveLong(byteBuffer, chrg3Amt);
		Serializer.SaveLong(byteBuffer, chrg4Amt);
		Serializer.SaveLong(byteBuffer, minusAmt);
		Serializer.SaveLong(byteBuffer, chrg1Bal);
		Serializer.SaveLong(byteBuffer, chrg2Bal);
		Serializer.SaveLong(byteBuffer, chrg3Bal);
		Serializer.SaveLong(byteBuffer, chrg4Bal);
		Serializer.SaveLong(byteBuffer, minusBal);
		Serializer.SaveString(byteBuffer, reserved, "");
		byte[] pNewByteArray = null;
		// If the strings wrote, say, 12 fewer bytes than GetMaxLength allowed, a copy 12 bytes
		// shorter is returned; an exact fit returns the buffer itself.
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
	 * 과금결과코드
	 */
	public String rtnCd;
	/**
	 * 과금결과시퀀스번호
	 */
	public String rtnPaySeq;
	/**
	 * 차감 금액1
	 */
	public long chrg1Amt;
	/**
	 * 차감 금액2
	 */
	public long chrg2Amt;
	/**
	 * 차감 금액3
	 */
	public long chrg3Amt;
	/**
	 * 차감 금액4
	 */
	public long chrg4Amt;
	/**
	 * 마이너스차감금액
	 */
	public long minusAmt;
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
	 * 차감 후 마이너스잔액
	 */
	public long minusBal;
	/**
	 * 여분필드
	 */
	public String reserved;
}
