/*
 * Holds a response that has only a header and a single int count. Every form writes or reads the
 * optional message id, then the header, then count, with the id skipped when the sub-message flag
 * is true. Save() builds the bytes in an array sized by GetMaxLength and trims it if needed.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class AnsGetGameMateCount implements IMessage {
	public static final int nMsgID = 233734410; // messageId 
	public AnsHeader header = new AnsHeader(); // Header 
	/**
	 * Copied directly to and from the wire as one int.
	 */
	public int count; // count 입니다.
	
	private boolean bSubMessageFlag = false;

	public AnsGetGameMateCount() {
		super();
	}

	public int GetID() {
		return nMsgID;
	}

	/**
	 * The total is the id length, which drops to nothing in sub-message mode, plus the header
	 * length and the length of count.
	 */
	public int GetLength() throws XDRException {
		int nOffset = 0;
		if (this.bSubMessageFlag == false) {
			nOffset += Serializer.GetIntLength(nMsgID);
		}
		nOffset += Serializer.GetMessageLength(this.header); // Header 
		nOffset += Serializer.GetIntLength(this.count); // count
		return nOffset;
	}

	public int GetMaxLength() throws XDRException {
		int nOffset = 0;
		if (this.bSubMessageFlag == false) {
			nOffset += Serializer.GetIntLength(nMsgID);
		}
		nOffset += Serializer.GetMessageLength(this.header); // Header 
		nOffset += Serializer.GetIntLength(this.count); // count
		return nOffset;
	}

	public String GetName() {
		return "AnsGetGameMateCount";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	/**
	 * The offset must lie inside the array. The method returns the bytes consumed, so a caller can
	 * find where the next message starts.
	 */
	public int Load(byte[] bytBuffer, int offset) throws XDRException, java.io.UnsupportedEncodingException {
		if (offset >= bytBuffer.length || offset < 0) {
			throw new XDRException("AnsGetGameMateCount.Load() - Invalid value of offset");
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytBuffer);
		buffer.position(offset);
		// Skipped entirely in sub-message mode; otherwise a mismatched id stops decoding before
		// the header is touched.
		if (this.bSubMessageFlag == false && nMsgID != buffer.getInt()) {
			throw new XDRException("AnsGetGameMateCount.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(buffer, this.header); // Header 
		this.count = Serializer.LoadInt(buffer); // count
		return buffer.position() - offset;
	}

	/**
	 * Reads the same fields from a stream; nothing is returned, since the stream position is the
	 * caller's concern.
	 */
	public void Load(InputStream objStream) throws XDRException, java.io.IOException {
		DataInputStream stream = new DataInputStream(objStream);
		if (this.bSubMessageFlag == false && nMsgID != stream.readInt()) {
			throw new XDRException("AnsGetGameMateCount.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(stream, this.header); // Header 
		this.count = Serializer.LoadInt(stream); // count
	}

	public void Save(OutputStream objStream) throws XDRException, java.io.IOException {
		DataOutputStream stream = new DataOutputStream(objStream);
		if (this.bSubMessageFlag == false) {
			stream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(stream, this.header); // Header 
		Serializer.SaveInt(stream, this.count); // count
	}

	/**
	 * The buffer is sized by GetMaxLength, and the copy below happens only if the written position
	 * falls short of that size.
	 */
	public byte[] Save() throws XDRException {
		byte[] data;
		data = new byte[GetMaxLength()];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		if (this.bSubMessageFlag == false) {
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, this.header); // Header 
		Serializer.SaveInt(buffer, this.count); // count
		// trim the buffer to the bytes actually written
		if (buffer.position() != data.length) {
			byte[] tmp = new byte[buffer.position()];
			System.arraycopy(data, 0, tmp, 0, buffer.position());
			data = tmp;
		}
		return data;
	}

	/**
	 * Governs whether the id is present in every read, write and length calculation of this
	 * instance.
	 */
	public void SetSubMessageFlag(boolean bFlag) {
		this.bSubMessageFlag = bFlag;
	}
}
