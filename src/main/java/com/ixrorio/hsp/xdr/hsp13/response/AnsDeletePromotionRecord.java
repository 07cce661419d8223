/*
 * Carries a reply made of an answer header and an integer result, converted to and from byte
 * arrays or streams. Every path processes the optional message ID, then the header, then result.
 * Save() allocates from GetMaxLength and trims, while the Load methods refill the header in place
 * and overwrite result.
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

public class AnsDeletePromotionRecord implements IMessage {
	public static final int nMsgID = 113112218;

	public AnsHeader header;
	/**
	 * Plain int that stays 0 until loaded or assigned; this class does not interpret its value.
	 */
	public int result;

	private boolean bSubMessageFlag = false;

	public AnsDeletePromotionRecord() {
		header = new AnsHeader();
	}

	public int GetID() {
		return nMsgID;
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(result);
		return nLength;
	}

	/**
	 * Returns the same total as GetLength; Save() relies on it to size the output array, so both
	 * must count the same fields.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(result);
		return nLength;
	}

	public String GetName() {
		return "AnsDeletePromotionRecord";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public int Load(byte[] inBuf, int nOffset) throws XDRException,
			UnsupportedEncodingException {
		// An out-of-range start such as -1, or any offset on an empty array, is reported as
		// XDRException.
		if (nOffset >= inBuf.length || nOffset < 0) {
			throw new XDRException(
					"AnsDeletePromotionRecord.Load() - Invalid value of offset");
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(inBuf);
		byteBuffer.position(nOffset);
		if (bSubMessageFlag == false) {
			if (nMsgID != byteBuffer.getInt()) {
				throw new XDRException(
						"AnsDeletePromotionRecord.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(byteBuffer, header);
		result = Serializer.LoadInt(byteBuffer);
		// Returns how far the buffer advanced from nOffset, so a caller reading several messages
		// from one array can add it to the offset.
		return (byteBuffer.position() - nOffset);
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		if (bSubMessageFlag == false) {
			if (nMsgID != dis.readInt()) {
				throw new XDRException(
						"AnsDeletePromotionRecord.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dis, header);
		// Read after the header to mirror Save, which writes the header and then result.
		result = Serializer.LoadInt(dis);
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveInt(dos, result);
	}

	public byte[] Save() throws XDRException {
		byte[] outBuf = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(outBuf);
		if (bSubMessageFlag == false) {
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveInt(byteBuffer, result);
		// The trim branch covers a serializer that writes fewer bytes than its length methods
		// reported.
		if (byteBuffer.position() == outBuf.length) {
			return outBuf;
		} else {
			byte[] temp = new byte[byteBuffer.position()];
			System.arraycopy(outBuf, 0, temp, 0, byteBuffer.position());
			return temp;
		}
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
}
