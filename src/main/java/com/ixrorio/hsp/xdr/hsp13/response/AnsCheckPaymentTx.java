/*
 * Carries a reply built from an answer header followed by a nested payment result message, read
 * from and written to byte arrays or streams. Every path handles the optional message ID first,
 * then header, then paymentResult. The length methods sum the same parts so that Save() can size
 * its buffer from GetMaxLength.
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

public class AnsCheckPaymentTx implements IMessage {
	public static final int nMsgID = 130448554;

	public AnsHeader header;
	public PaymentResult paymentResult;

	private boolean bSubMessageFlag = false;

	public AnsCheckPaymentTx() {
		header = new AnsHeader();
		// Both parts are created up front so Load can fill them in place and the length and save
		// methods have non-null parts to serialise.
		paymentResult = new PaymentResult();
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
		nLength += Serializer.GetMessageLength(paymentResult);
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetMessageLength(paymentResult);
		return nLength;
	}

	public String GetName() {
		return "AnsCheckPaymentTx";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public int Load(byte[] inBuf, int nOffset) throws XDRException,
			UnsupportedEncodingException {
		// Negative offsets and offsets at or past the end are rejected; an empty array always
		// fails this check.
		if (nOffset >= inBuf.length || nOffset < 0) {
			throw new XDRException(
					"AnsCheckPaymentTx.Load() - Invalid value of offset");
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(inBuf);
		byteBuffer.position(nOffset);
		if (bSubMessageFlag == false) {
			// A mismatched ID throws before any field is touched, leaving header and paymentResult
			// as they were.
			if (nMsgID != byteBuffer.getInt()) {
				throw new XDRException(
						"AnsCheckPaymentTx.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(byteBuffer, header);
		Serializer.LoadMessage(byteBuffer, paymentResult);
		// The return value is the count of bytes read from nOffset, ID included when the flag is
		// clear.
		return (byteBuffer.position() - nOffset);
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		if (bSubMessageFlag == false) {
			// The four ID bytes are already consumed from the stream when this check fails.
			if (nMsgID != dis.readInt()) {
				throw new XDRException(
						"AnsCheckPaymentTx.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dis, header);
		Serializer.LoadMessage(dis, paymentResult);
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveMessage(dos, paymentResult);
	}

	public byte[] Save() throws XDRException {
		byte[] outBuf = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(outBuf);
		if (bSubMessageFlag == false) {
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveMessage(byteBuffer, paymentResult);
		// When fewer bytes than reserved were written, a trimmed copy is returned so callers see
		// the exact length.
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
