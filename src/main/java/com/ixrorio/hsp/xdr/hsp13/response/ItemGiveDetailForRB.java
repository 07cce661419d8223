/*
 * Holds one item-give record and converts it to and from a binary layout with the XDR Serializer:
 * member and game numbers, item ID, name and status, a sender number, give and rest quantities, a
 * duplicate-use code, three timestamp strings and a request sequence. It has no lists, so the
 * layout is a fixed run of scalars and strings in the order the Save and Load methods share.
 * GetMaxLength sizes the buffer that Save(byte[]) fills and trims. Unless the sub-message flag is
 * set, the identifier leads every encoding and is checked first on decode.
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
import java.nio.ByteBuffer;

public class ItemGiveDetailForRB implements IMessage
{
	/**
	 * Matches GetID and the literals in the sizing, save and load methods, none of which read this
	 * constant, so every occurrence must change together.
	 */
	public static final int nMsgID = 0x4cec0da;


	public long memberNo;
	public int gameNo;
	public String itemId;
	public String itemName;
	public String itemStatusCode;
	public long sentMemberNo;
	public int giveQuantity;
	public int restQuantity;
	public String duplicateUseCode;
	public String validYmdt;
	public String modifiedYmdt;
	public String registeredYmdt;
	public long itemGiveRequestSequence;
	/**
	 * False by default, so the identifier is included; writer and reader must agree on this
	 * setting or every field after it is read from the wrong position.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID() { return 0x4cec0da; }
	public String GetName() { return "ItemGiveDetailForRB"; }
	/**
	 * Adds the identifier size when the flag is off, then each field's Serializer size in wire
	 * order with exact string lengths. There are no element checks here, so unlike the
	 * list-bearing message it declares no XDRException.
	 */
	public int GetLength()
	{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(0x4cec0da);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(itemId, "");
		nLength += Serializer.GetStringLength(itemName, "");
		nLength += Serializer.GetStringLength(itemStatusCode, "");
		nLength += Serializer.GetLongLength(sentMemberNo);
		nLength += Serializer.GetIntLength(giveQuantity);
		nLength += Serializer.GetIntLength(restQuantity);
		nLength += Serializer.GetStringLength(duplicateUseCode, "");
		nLength += Serializer.GetStringLength(validYmdt, "");
		nLength += Serializer.GetStringLength(modifiedYmdt, "");
		nLength += Serializer.GetStringLength(registeredYmdt, "");
		nLength += Serializer.GetLongLength(itemGiveRequestSequence);
		return nLength;
	}
	/**
	 * Upper bound for Save: identical except that strings are sized with GetStringMaxLength.
	 */
	public int GetMaxLength()
	{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(0x4cec0da);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringMaxLength(itemId, "");
		nLength += Serializer.GetStringMaxLength(itemName, "");
		nLength += Serializer.GetStringMaxLength(itemStatusCode, "");
		nLength += Serializer.GetLongLength(sentMemberNo);
		nLength += Serializer.GetIntLength(giveQuantity);
		nLength += Serializer.GetIntLength(restQuantity);
		nLength += Serializer.GetStringMaxLength(duplicateUseCode, "");
		nLength += Serializer.GetStringMaxLength(validYmdt, "");
		nLength += Serializer.GetStringMaxLength(modifiedYmdt, "");
		nLength += Serializer.GetStringMaxLength(registeredYmdt, "");
		nLength += Serializer.GetLongLength(itemGiveRequestSequence);
		return nLength;
	}
	/**
	 * Allocates GetMaxLength bytes, writes every field, then trims to the written position; for
	 * example, 200 bytes allocated with 150 written returns a 150-byte array.
	 */
	public byte[] Save()
	{
		int nLength = GetMaxLength();
		byte[] binaryData = new byte[nLength];
		ByteBuffer buffer = ByteBuffer.wrap(binaryData);
		// The identifier is written big-endian by putInt, and memberNo opens the body.
		if(!bSubMessageFlag) buffer.putInt(0x4cec0da);		Serializer.SaveLong(buffer, memberNo);
		Serializer.SaveInt(buffer, gameNo);
		Serializer.SaveString(buffer, itemId, "");
		Serializer.SaveString(buffer, itemName, "");
		Serializer.SaveString(buffer, itemStatusCode, "");
		Serializer.SaveLong(buffer, sentMemberNo);
		Serializer.SaveInt(buffer, giveQuantity);
		Serializer.SaveInt(buffer, restQuantity);
		Serializer.SaveString(buffer, duplicateUseCode, "");
		Serializer.SaveString(buffer, validYmdt, "");
		Serializer.SaveString(buffer, modifiedYmdt, "");
		Serializer.SaveString(buffer, registeredYmdt, "");
		Serializer.SaveLong(buffer, itemGiveRequestSequence);
		if (buffer.position() != binaryData.length) {
			byte[] tmp = new byte[buffer.position()];
			System.arraycopy(binaryData, 0, tmp, 0, buffer.position());
			binaryData = tmp;
		}
		return binaryData;
	}
	/**
	 * Decodes from offset and returns the bytes consumed. The offset must lie in 0 to length-1,
	 * and with the flag off the identifier must match before any field is read. Fields are
	 * assigned as they are read, so a failure partway leaves the earlier ones updated.
	 */
	public int Load(byte[] binaryData, int offset) throws XDRException, UnsupportedEncodingException
	{
		if (offset >= binaryData.length || offset < 0) throw new XDRException("ItemGiveDetailForRB.Load() - Invalid value of offset");
		ByteBuffer buffer = ByteBuffer.wrap(binaryData);
		buffer.position(offset);
		if(!bSubMessageFlag && 0x4cec0da != buffer.getInt()) throw new XDRException("ItemGiveDetailForRB.Load() - Invalid message identifier");
		memberNo = Serializer.LoadLong(buffer);
		gameNo = Serializer.LoadInt(buffer);
		itemId = Serializer.LoadString(buffer, "");
		itemName = Serializer.LoadString(buffer, "");
		itemStatusCode = Serializer.LoadString(buffer, "");
		sentMemberNo = Serializer.LoadLong(buffer);
		giveQuantity = Serializer.LoadInt(buffer);
		restQuantity = Serializer.LoadInt(buffer);
		duplicateUseCode = Serializer.LoadString(buffer, "");
		validYmdt = Serializer.LoadString(buffer, "");
		modifiedYmdt = Serializer.LoadString(buffer, "");
		registeredYmdt = Serializer.LoadString(buffer, "");
		itemGiveRequestSequence = Serializer.LoadLong(buffer);
		return buffer.position() - offset;
	}
	/**
	 * Writes the same field order as Save() directly to the stream with no sizing pass.
	 */
	public void Save(OutputStream oos) throws IOException
	{
		DataOutputStream dos = new DataOutputStream(oos);
		if(!bSubMessageFlag) dos.writeInt(0x4cec0da);		Serializer.SaveLong(dos, memberNo);
		Serializer.SaveInt(dos, gameNo);
		Serializer.SaveString(dos, itemId, "");
		Serializer.SaveString(dos, itemName, "");
		Serializer.SaveString(dos, itemStatusCode, "");
		Serializer.SaveLong(dos, sentMemberNo);
		Serializer.SaveInt(dos, giveQuantity);
		Serializer.SaveInt(dos, restQuantity);
		Serializer.SaveString(dos, duplicateUseCode, "");
		Serializer.SaveString(dos, validYmdt, "");
		Serializer.SaveString(dos, modifiedYmdt, "");
		Serializer.SaveString(dos, registeredYmdt, "");
		Serializer.SaveLong(dos, itemGiveRequestSequence);
	}
	/**
	 * Reads the order Save(OutputStream) writes; it returns no byte count, and readInt throws
	 * EOFException if the identifier is cut short.
	 */
	public void Load(InputStream iis) throws XDRException, IOException
	{
		DataInputStream dis = new DataInputStream(iis);
		if(!bSubMessageFlag && 0x4cec0da != dis.readInt()) throw new XDRException("ItemGiveDetailForRB.Load() - Invalid message identifier");
		memberNo = Serializer.LoadLong(dis);
		gameNo = Serializer.LoadInt(dis);
		itemId = Serializer.LoadString(dis, "");
		itemName = Serializer.LoadString(dis, "");
		itemStatusCode = Serializer.LoadString(dis, "");
		sentMemberNo = Serializer.LoadLong(dis);
		giveQuantity = Serializer.LoadInt(dis);
		restQuantity = Serializer.LoadInt(dis);
		duplicateUseCode = Serializer.LoadString(dis, "");
		validYmdt = Serializer.LoadString(dis, "");
		modifiedYmdt = Serializer.LoadString(dis, "");
		registeredYmdt = Serializer.LoadString(dis, "");
		itemGiveRequestSequence = Serializer.LoadLong(dis);
	}
	/**
	 * Affects all later sizing, save and load calls on this object.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
