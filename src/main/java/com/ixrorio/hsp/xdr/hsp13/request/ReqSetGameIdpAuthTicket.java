/*
 * Encodes and decodes a request with a header, an int game number, a long member number and three
 * strings, always in that order after the optional message id. GetLength gives the exact size, and
 * GetMaxLength gives the string-max size that Save() allocates before trimming its result. The
 * Load overloads read the same order back into this instance, and the sub-message flag set
 * beforehand decides whether the id is read or written.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqSetGameIdpAuthTicket implements XDR.IMessage {
	/* define message id */
	public static final int nMsgID = 45006730;

	public ReqHeader header;
	public int gameNo;
	public long memberNo;
	/**
	 * Replaced by a newly decoded value on every Load, like idpId and idpAuthTicket below.
	 */
	public String idpCode;
	public String idpId;
	public String idpAuthTicket;
	/**
	 * When true, the leading message id is left out of the size, the output and the input.
	 */
	private boolean bSubMessageFlag = false;

	public ReqSetGameIdpAuthTicket() {
		header = new ReqHeader();
	}

	public int GetID() {
		// Literal copy of nMsgID; Load rejects input whose first int differs from nMsgID.
		return 45006730;
	}

	public java.lang.String GetName() {
		return "ReqSetGameIdpAuthTicket";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public int GetLength() throws XDRException {
		int sum = 0;

		if (!bSubMessageFlag)
			sum += Serializer.GetIntLength(nMsgID);

		sum += Serializer.GetMessageLength(header);
		sum += Serializer.GetIntLength(gameNo);
		sum += Serializer.GetLongLength(memberNo);
		sum += Serializer.GetStringLength(idpCode, "");
		sum += Serializer.GetStringLength(idpId, "");
		sum += Serializer.GetStringLength(idpAuthTicket, "");

		return sum;
	}

	/**
	 * Differs from GetLength only in using GetStringMaxLength for the three strings, so its total
	 * may exceed the bytes really written.
	 */
	public int GetMaxLength() throws XDRException {
		int sum = 0;

		if (!bSubMessageFlag)
			sum += Serializer.GetIntLength(nMsgID);

		sum += Serializer.GetMessageLength(header);
		sum += Serializer.GetIntLength(gameNo);
		sum += Serializer.GetLongLength(memberNo);
		sum += Serializer.GetStringMaxLength(idpCode, "");
		sum += Serializer.GetStringMaxLength(idpId, "");
		sum += Serializer.GetStringMaxLength(idpAuthTicket, "");

		return sum;
	}

	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	/**
	 * Returns bytes consumed from pos. For example, pos 8 with decoding ending at 60 returns 52.
	 * An offset that is negative or not below buff.length raises XDRException.
	 */
	public int Load(byte[] buff, int pos) throws XDRException, java.io.UnsupportedEncodingException {
		if (pos >= buff.length || pos < 0)
			throw new XDRException("ReqSetGameIdpAuthTicket.Load() - Invalid value of offset");

		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buff);
		((java.nio.Buffer) bb).position(pos);

		if (!bSubMessageFlag) {
			int msgID = bb.getInt();
			if (nMsgID != msgID)
				throw new XDRException("ReqSetGameIdpAuthTicket.Load() - Invalid message identifier");
		}

		// gameNo comes before memberNo here, matching Save; other request types may order these
		// two differently.
		Serializer.LoadMessage(bb, header);
		gameNo = Serializer.LoadInt(bb);
		memberNo = Serializer.LoadLong(bb);
		idpCode = Serializer.LoadString(bb, "");
		idpId = Serializer.LoadString(bb, "");
		idpAuthTicket = Serializer.LoadString(bb, "");

		return bb.position() - pos;

	}

	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException {
		java.io.DataInputStream stream = new java.io.DataInputStream(inStream);

		if (!bSubMessageFlag) {
			int msgID = stream.readInt();
			if (nMsgID != msgID)
				throw new XDRException("ReqSetGameIdpAuthTicket.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(stream, header);
		gameNo = Serializer.LoadInt(stream);
		memberNo = Serializer.LoadLong(stream);
		idpCode = Serializer.LoadString(stream, "");
		idpId = Serializer.LoadString(stream, "");
		idpAuthTicket = Serializer.LoadString(stream, "");

	}

	/**
	 * Writes the fields in the order Load reads them.
	 */
	public void Save(java.io.OutputStream outStream) throws XDRException, java.io.IOException {
		java.io.DataOutputStream stream = new java.io.DataOutputStream(outStream);

		if (!bSubMessageFlag)
			stream.writeInt(nMsgID);

		Serializer.SaveMessage(stream, header);
		Serializer.SaveInt(stream, gameNo);
		Serializer.SaveLong(stream, memberNo);
		Serializer.SaveString(stream, idpCode, "");
		Serializer.SaveString(stream, idpId, "");
		Serializer.SaveString(stream, idpAuthTicket, "");

	}

	/**
	 * Sizes the array with GetMaxLength so the strings fit even at their largest estimate, then
	 * trims.
	 */
	public byte[] Save() throws XDRException {
		int length = GetMaxLength();
		byte[] buff = new byte[length];
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buff);

		if (!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage(bb, header);
		Serializer.SaveInt(bb, gameNo);
		Serializer.SaveLong(bb, memberNo);
		Serializer.SaveString(bb, idpCode, "");
		Serializer.SaveString(bb, idpId, "");
		Serializer.SaveString(bb, idpAuthTicket, "");

		byte[] buffer = buff;
		// When the strings take fewer bytes than estimated, only the written prefix is copied out.
		if (bb.position() != buff.length) {
			buffer = new byte[bb.position()];
			System.arraycopy(buff, 0, buffer, 0, bb.position());
		}

		return buffer;
	}
}
