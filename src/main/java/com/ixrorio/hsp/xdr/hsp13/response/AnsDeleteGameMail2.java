/*
 * Holds a reply that carries nothing but an answer header, and converts it to and from byte arrays
 * and streams. With the sub-message flag clear the encoding is the message ID followed by the
 * header; with it set it is the header alone. GetMaxLength sizes the array that Save() fills.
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

public class AnsDeleteGameMail2 implements IMessage {
	public static final int nMsgID = 217612602;

	public AnsHeader header;

	/**
	 * Defaults to false, so a new instance reads and writes the ID prefix until
	 * SetSubMessageFlag(true) is called.
	 */
	private boolean bSubMessageFlag = false;

	public AnsDeleteGameMail2() {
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
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}

	public String GetName() {
		return "AnsDeleteGameMail2";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public int Load(byte[] inBuf, int nOffset) throws XDRException,
			UnsupportedEncodingException {
		// Checked before wrapping, so a negative or oversized offset gives XDRException rather
		// than the IllegalArgumentException that ByteBuffer.position would throw.
		if (nOffset >= inBuf.length || nOffset < 0) {
			throw new XDRException(
					"AnsDeleteGameMail2.Load() - Invalid value of offset");
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(inBuf);
		byteBuffer.position(nOffset);
		if (bSubMessageFlag == false) {
			if (nMsgID != byteBuffer.getInt()) {
				throw new XDRException(
						"AnsDeleteGameMail2.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(byteBuffer, header);
		// Bytes consumed from nOffset: the header's encoded size, plus the ID bytes when the flag
		// is clear.
		return (byteBuffer.position() - nOffset);
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		if (bSubMessageFlag == false) {
			if (nMsgID != dis.readInt()) {
				throw new XDRException(
						"AnsDeleteGameMail2.Load() - Invalid message identifier");
			}
		}
		// The stream is left positioned just past the header for the next read.
		Serializer.LoadMessage(dis, header);
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
	}

	public byte[] Save() throws XDRException {
		byte[] outBuf = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(outBuf);
		if (bSubMessageFlag == false) {
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		// The two lengths are normally equal, since the buffer was sized from the same parts;
		// otherwise the written prefix is copied out.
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
