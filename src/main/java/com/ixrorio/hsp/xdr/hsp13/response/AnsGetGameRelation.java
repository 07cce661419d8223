/*
 * Encodes and decodes a response made of a response header followed by a single relationType
 * string. The sizing, Save and Load methods all handle the header and then the string in that
 * order, with an int message ID in front unless the sub-message flag is set. GetMaxLength uses the
 * string's maximum encoded length, so Save() may allocate more than it writes and then trims the
 * result.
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

public class AnsGetGameRelation implements IMessage {

	public static final int nMsgID = 143034842;
	public AnsHeader header = new AnsHeader();

	/**
	 * Passed straight to the Serializer string calls; Load replaces it with the decoded string.
	 */
	public String relationType;

	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return 143034842;
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(bSubMessageFlag == false) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringLength(relationType, "");
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(bSubMessageFlag == false) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		// Uses the string's maximum length rather than its exact length, so the array Save()
		// allocates can be larger than the bytes written.
		nLength += Serializer.GetStringMaxLength(relationType, "");
		return nLength;
	}

	@Override
	public String GetName() {
		return "AnsGetGameRelation";
	}

	@Override
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	@Override
	public int Load(byte buf[], int offset) throws XDRException, UnsupportedEncodingException {
		if(offset >= buf.length || offset < 0)
			throw new XDRException("AnsGetGameRelation.Load() - Invalid value of offset");
		ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
		((Buffer) byteBuffer).position(offset);
		if(bSubMessageFlag == false) {
			int nMessageID = byteBuffer.getInt();
			if(nMessageID != nMsgID)
				throw new XDRException("AnsGetGameRelation.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(byteBuffer, header);
		// Read after the header, mirroring the order in which Save writes them.
		relationType = Serializer.LoadString(byteBuffer, "");
		// Returns the bytes consumed since offset.
		return byteBuffer.position() - offset;
	}

	@Override
	public void Load(InputStream istream) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(istream);
		if(bSubMessageFlag == false) {
			int nMessageID = dis.readInt();
			if(nMessageID != nMsgID)
				throw new XDRException("AnsGetGameRelation.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(dis, header);
		relationType = Serializer.LoadString(dis, "");
	}

	@Override
	public void Save(OutputStream ostream) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(ostream);
		if(bSubMessageFlag == false)
			dos.writeInt(nMsgID);
		Serializer.SaveMessage(dos, header);
		Serializer.SaveString(dos, relationType, "");
	}

	@Override
	public byte[] Save() throws XDRException {
		byte out[] = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(out);
		if(bSubMessageFlag == false)
			byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveString(byteBuffer, relationType, "");
		// If the string encoded shorter than GetMaxLength allowed for, only the written prefix is
		// copied out and returned.
		if(byteBuffer.position() != out.length) {
			byte out2[] = new byte[byteBuffer.position()];
			System.arraycopy(out, 0, out2, 0, byteBuffer.position());
			return out2;
		} else {
			return out;
		}
	}

	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
}
