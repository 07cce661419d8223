/*
 * Encodes and decodes a request with a header, a long member number, an int game number and one
 * string, in that order after the optional message id. GetLength gives the exact size, and
 * GetMaxLength gives the larger string estimate that Save() allocates before trimming. The Load
 * overloads read the same order back into this instance, and the sub-message flag decides whether
 * the leading id takes part.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqSetGameUserData implements XDR.IMessage {
	/* define message id */
	public static final int nMsgID = 213008842;

	/**
	 * Created once in the constructor; Load decodes into this object rather than replacing it.
	 */
	public ReqHeader header;
	public long memberNo;
	public int gameNo;
	public String gameUserData;
	/**
	 * When true, no message id is counted, written or checked.
	 */
	private boolean bSubMessageFlag = false;

	public ReqSetGameUserData() {
		header = new ReqHeader();
	}

	public int GetID() {
		// Duplicate of nMsgID as a literal; keep both the same.
		return 213008842;
	}

	public java.lang.String GetName() {
		return "ReqSetGameUserData";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public int GetLength() throws XDRException {
		int sum = 0;

		if (!bSubMessageFlag)
			sum += Serializer.GetIntLength(nMsgID);

		sum += Serializer.GetMessageLength(header);
		sum += Serializer.GetLongLength(memberNo);
		sum += Serializer.GetIntLength(gameNo);
		sum += Serializer.GetStringLength(gameUserData, "");

		return sum;
	}

	/**
	 * Uses GetStringMaxLength for gameUserData, so the result can be larger than GetLength; Save()
	 * relies on it as the buffer size.
	 */
	public int GetMaxLength() throws XDRException {
		int sum = 0;

		if (!bSubMessageFlag)
			sum += Serializer.GetIntLength(nMsgID);

		sum += Serializer.GetMessageLength(header);
		sum += Serializer.GetLongLength(memberNo);
		sum += Serializer.GetIntLength(gameNo);
		sum += Serializer.GetStringMaxLength(gameUserData, "");

		return sum;
	}

	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	/**
	 * Returns bytes consumed from pos; an offset outside [0, buff.length) is rejected before any
	 * read.
	 */
	public int Load(byte[] buff, int pos) throws XDRException, java.io.UnsupportedEncodingException {
		if (pos >= buff.length || pos < 0)
			throw new XDRException("ReqSetGameUserData.Load() - Invalid value of offset");

		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buff);
		((java.nio.Buffer) bb).position(pos);

		if (!bSubMessageFlag) {
			int msgID = bb.getInt();
			if (nMsgID != msgID)
				throw new XDRException("ReqSetGameUserData.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(bb, header);
		// memberNo precedes gameNo in this message, the reverse of ReqSetGameIdpAuthTicket, so
		// each type's own order must be kept.
		memberNo = Serializer.LoadLong(bb);
		gameNo = Serializer.LoadInt(bb);
		gameUserData = Serializer.LoadString(bb, "");

		return bb.position() - pos;

	}

	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException {
		java.io.DataInputStream stream = new java.io.DataInputStream(inStream);

		if (!bSubMessageFlag) {
			int msgID = stream.readInt();
			if (nMsgID != msgID)
				throw new XDRException("ReqSetGameUserData.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(stream, header);
		memberNo = Serializer.LoadLong(stream);
		gameNo = Serializer.LoadInt(stream);
		gameUserData = Serializer.LoadString(stream, "");

	}

	/**
	 * Writes in the same order both Load overloads read.
	 */
	public void Save(java.io.OutputStream outStream) throws XDRException, java.io.IOException {
		java.io.DataOutputStream stream = new java.io.DataOutputStream(outStream);

		if (!bSubMessageFlag)
			stream.writeInt(nMsgID);

		Serializer.SaveMessage(stream, header);
		Serializer.SaveLong(stream, memberNo);
		Serializer.SaveInt(stream, gameNo);
		Serializer.SaveString(stream, gameUserData, "");

	}

	public byte[] Save() throws XDRException {
		int length = GetMaxLength();
		byte[] buff = new byte[length];
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buff);

		if (!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage(bb, header);
		Serializer.SaveLong(bb, memberNo);
		Serializer.SaveInt(bb, gameNo);
		Serializer.SaveString(bb, gameUserData, "");

		byte[] buffer = buff;
		// Returns a trimmed copy when the string used fewer bytes than GetMaxLength allowed.
		if (bb.position() != buff.length) {
			buffer = new byte[bb.position()];
			System.arraycopy(buff, 0, buffer, 0, bb.position());
		}

		return buffer;
	}
}
