/*
 * Encodes and decodes an item record of six strings and an integer quantity, to and from byte
 * arrays and streams. GetLength, GetMaxLength and both Load and Save methods walk the fields in
 * the same order: an optional message ID, then itemId, itemType, itemEverlastingType, itemName,
 * itemDescription, itemInformation and itemQuantity. The sub-message flag is shared by every path
 * and decides whether the ID is written and checked, so both ends must agree on it. Save()
 * allocates GetMaxLength() bytes and trims the result to what was written.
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

public class ItemInfo
	implements IMessage
{
	//========================================================
	//MESSAGE DATA MEMBERS
	//========================================================

	public static final int nMsgID = 232703994;		

	/**
	 * Fields in wire order; a successful load replaces all seven values.
	 */
	public String itemId;		public String itemType;		public String itemEverlastingType;		public String itemName;		public String itemDescription;		public String itemInformation;		public int    itemQuantity;		

	//========================================================
	//MESSAGE METHODS
	//========================================================
	
	public int GetID() {

		return nMsgID;
	}
	
	/**
	 * Exact encoded size, summed in save order; a change to the fields must be mirrored here, in
	 * GetMaxLength, and in both Load and both Save methods.
	 */
	public int GetLength()
	{
		int nLen = 0;
		if(!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}

		nLen += Serializer.GetStringLength(itemId, "");
		nLen += Serializer.GetStringLength(itemType, "");
		nLen += Serializer.GetStringLength(itemEverlastingType, "");
		nLen += Serializer.GetStringLength(itemName, "");
		nLen += Serializer.GetStringLength(itemDescription, "");
		nLen += Serializer.GetStringLength(itemInformation, "");
		nLen += Serializer.GetIntLength(itemQuantity);
		return nLen;
	}

	/**
	 * Upper bound used only to size the buffer in Save(); string fields use their maximum encoded
	 * size.
	 */
	public int GetMaxLength() {
		int nLen = 0;
		if(!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}

		nLen += Serializer.GetStringMaxLength(itemId, "");
		nLen += Serializer.GetStringMaxLength(itemType, "");
		nLen += Serializer.GetStringMaxLength(itemEverlastingType, "");
		nLen += Serializer.GetStringMaxLength(itemName, "");
		nLen += Serializer.GetStringMaxLength(itemDescription, "");
		nLen += Serializer.GetStringMaxLength(itemInformation, "");
		nLen += Serializer.GetIntLength(itemQuantity);
		return nLen;
	}
	
	public String GetName() {

		return "ItemInfo";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	public int Load(byte[] buffer, int offset)
	throws XDRException, UnsupportedEncodingException
	{
		int nLoadLen = 0;
		// Offsets outside 0 to length minus 1 are rejected before any read, so an empty array is
		// always refused.
		if(offset >= buffer.length || offset < 0) {
			throw new XDRException("ItemInfo.Load() - Invalid value of offset");
		}

		ByteBuffer bbuf = ByteBuffer.wrap(buffer);		
		((Buffer) bbuf).position(offset);	
		// A mismatched ID stops the load before any field is changed.
		if(!bSubMessageFlag) {
			int nID = bbuf.getInt();
			if(nMsgID != nID) {
				throw new XDRException("ItemInfo.Load() - Invalid message identifier");
			}
		}

		itemId = Serializer.LoadString(bbuf, "");
		itemType = Serializer.LoadString(bbuf, "");
		itemEverlastingType = Serializer.LoadString(bbuf, "");
		itemName = Serializer.LoadString(bbuf, "");
		itemDescription = Serializer.LoadString(bbuf, "");
		itemInformation = Serializer.LoadString(bbuf, "");
		itemQuantity = Serializer.LoadInt(bbuf);

		// Returns the bytes consumed, so a caller can continue reading the same buffer after this
		// record.
		nLoadLen = bbuf.position() - offset;
		return nLoadLen; 
	}

	/**
	 * Reads the same field sequence as the array version but reports no length.
	 */
	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis  = new DataInputStream(is);		
		if(!bSubMessageFlag) {
			int nID = dis.readInt();
			if(nMsgID != nID) {
				throw new XDRException("ItemInfo.Load() - Invalid message identifier");
			}
		}

		itemId = Serializer.LoadString(dis, "");
		itemType = Serializer.LoadString(dis, "");
		itemEverlastingType = Serializer.LoadString(dis, "");
		itemName = Serializer.LoadString(dis, "");
		itemDescription = Serializer.LoadString(dis, "");
		itemInformation = Serializer.LoadString(dis, "");
		itemQuantity = Serializer.LoadInt(dis);

	}

	public void Save(OutputStream os) throws IOException {
		DataOutputStream dos = new DataOutputStream(os);		
		// Without the sub-message flag, the ID goes first, as both Load methods expect it.
		if(!bSubMessageFlag) {
			dos.writeInt(nMsgID);
		}

		Serializer.SaveString(dos, itemId, "");
		Serializer.SaveString(dos, itemType, "");
		Serializer.SaveString(dos, itemEverlastingType, "");
		Serializer.SaveString(dos, itemName, "");
		Serializer.SaveString(dos, itemDescription, "");
		Serializer.SaveString(dos, itemInformation, "");
		Serializer.SaveInt(dos, itemQuantity);

	}

	public byte[] Save() {
		// E.g. a 200-byte bound with 140 bytes written yields a 140-byte copy, and a buffer filled
		// exactly to the bound is returned as is.
		byte[] buffer = new byte[GetMaxLength()];
		ByteBuffer bbuf = ByteBuffer.wrap(buffer);		
		if(!bSubMessageFlag) {
			bbuf.putInt(nMsgID);
		}

		Serializer.SaveString(bbuf, itemId, "");
		Serializer.SaveString(bbuf, itemType, "");
		Serializer.SaveString(bbuf, itemEverlastingType, "");
		Serializer.SaveString(bbuf, itemName, "");
		Serializer.SaveString(bbuf, itemDescription, "");
		Serializer.SaveString(bbuf, itemInformation, "");
		Serializer.SaveInt(bbuf, itemQuantity);

		if(bbuf.position() != buffer.length) {
			byte[] tmpBuf = new byte[bbuf.position()];
			System.arraycopy(buffer, 0, tmpBuf, 0, bbuf.position());
			buffer = tmpBuf;
		}
		return buffer;
	}

	public void SetSubMessageFlag(boolean flag) {
		bSubMessageFlag = flag;
	}
	
	/**
	 * The default of false gives the standalone form with its leading ID.
	 */
	private boolean bSubMessageFlag = false;
}
