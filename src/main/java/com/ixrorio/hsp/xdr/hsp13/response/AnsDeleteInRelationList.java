/*
 * Encodes a reply holding an answer header and a single relation-type byte, to and from byte
 * arrays and streams. Fields are written and read in the order optional message ID, header,
 * relationType. The length methods sum those same parts so Save() can allocate an array of the
 * right size from GetMaxLength.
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

public class AnsDeleteInRelationList implements IMessage {
	public static final int nMsgID = 117517722;

	public AnsHeader header;
	/**
	 * Not set by the constructor, so it is 0 until assigned or loaded.
	 */
	public byte relationType;

	private boolean bSubMessageFlag = false;

	public AnsDeleteInRelationList() {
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
		nLength += Serializer.GetByteLength(relationType);
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(relationType);
		return nLength;
	}

	public String GetName() {
		return "AnsDeleteInRelationList";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public int Load(byte[] inBuf, int nOffset) throws XDRException,
			UnsupportedEncodingException {
		// Fails fast on a start index outside the array; for a 12-byte array, -1 and 12 both throw
		// here while 11 passes.
		if (nOffset >= inBuf.length || nOffset < 0) {
			throw new XDRException(
					"AnsDeleteInRelationList.Load() - Invalid value of offset");
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(inBuf);
		byteBuffer.position(nOffset);
		if (bSubMessageFlag == false) {
			// The stored ID is compared before the header is read, so a message of another type is
			// refused without altering header or relationType.
			if (nMsgID != byteBuffer.getInt()) {
				throw new XDRException(
						"AnsDeleteInRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(byteBuffer, header);
		// Must follow the header read, matching the order Save writes, or the byte would be taken
		// from inside the header.
		relationType = Serializer.LoadByte(byteBuffer);
		return (byteBuffer.position() - nOffset);
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		if (bSubMessageFlag == false) {
			if (nMsgID != dis.readInt()) {
				throw new XDRException(
						"AnsDeleteInRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dis, header);
		relationType = Serializer.LoadByte(dis);
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		if (bSubMessageFlag == false) {
			// writeInt emits the ID as four big-endian bytes, the same layout ByteBuffer.putInt
			// uses by default in Save().
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveByte(dos, relationType);
	}

	public byte[] Save() throws XDRException {
		byte[] outBuf = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(outBuf);
		if (bSubMessageFlag == false) {
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveByte(byteBuffer, relationType);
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
