/*
 * Serialises a reply consisting of an answer header and an item delivery result, in that order,
 * optionally prefixed by the message ID. The length methods add up the same parts that Save
 * writes, and Save() allocates its array from GetMaxLength. The two Load methods fill the existing
 * header and itemDeliveryResult objects rather than replacing them.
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

public class AnsConfirmItems implements IMessage {
	public static final int nMsgID = 165979562;

	public AnsHeader header;
	public ItemDeliveryResult itemDeliveryResult;

	/**
	 * Set through SetSubMessageFlag. When true the ID prefix is omitted on every path, so a
	 * message saved with one setting must be loaded with the same one.
	 */
	private boolean bSubMessageFlag = false;

	public AnsConfirmItems() {
		header = new AnsHeader();
		itemDeliveryResult = new ItemDeliveryResult();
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
		nLength += Serializer.GetMessageLength(itemDeliveryResult);
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(itemDeliveryResult);
		return nLength;
	}

	public String GetName() {
		return "AnsConfirmItems";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public int Load(byte[] inBuf, int nOffset) throws XDRException,
			UnsupportedEncodingException {
		// The offset must index into the array: with a 20-byte array, offsets 0 through 19 pass
		// and 20 throws.
		if (nOffset >= inBuf.length || nOffset < 0) {
			throw new XDRException(
					"AnsConfirmItems.Load() - Invalid value of offset");
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(inBuf);
		byteBuffer.position(nOffset);
		if (bSubMessageFlag == false) {
			// ByteBuffer.wrap reads big-endian by default, matching the readInt used by the stream
			// overload, so both Load forms accept the same ID bytes.
			if (nMsgID != byteBuffer.getInt()) {
				throw new XDRException(
						"AnsConfirmItems.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(byteBuffer, header);
		Serializer.LoadMessage(byteBuffer, itemDeliveryResult);
		// With the flag clear, the result covers the ID plus both nested messages, so a caller can
		// advance by it to the next item in the array.
		return (byteBuffer.position() - nOffset);
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		if (bSubMessageFlag == false) {
			if (nMsgID != dis.readInt()) {
				throw new XDRException(
						"AnsConfirmItems.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dis, header);
		Serializer.LoadMessage(dis, itemDeliveryResult);
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		// The stream save writes directly with no buffer sizing, so it does not depend on
		// GetMaxLength.
		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveMessage(dos, itemDeliveryResult);
	}

	public byte[] Save() throws XDRException {
		byte[] outBuf = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(outBuf);
		if (bSubMessageFlag == false) {
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveMessage(byteBuffer, itemDeliveryResult);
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
