/*
 * Encodes a record of an int gameNo, a long adminMemberNo and six strings as one XDR message and
 * decodes it again. Unless the sub-message flag is set, an int nMsgID leads the bytes, and both
 * Load methods reject input whose first int differs. The field order is fixed as gameNo, gameName,
 * gameId, adminMemberNo, redirectionUrl, gameIconS, gameIconL, reserved. GetLength, GetMaxLength,
 * Load and Save must all follow that order, because nothing in the bytes names a field.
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

public class GameInfo implements IMessage {
	/**
	 * Shared by all six length, load and save methods. If it differs between Save and Load, the
	 * reader either takes the identifier as gameNo or compares gameNo against nMsgID.
	 */
	private boolean bSubMessageFlag = false;

	public static final int nMsgID = 28960538;

	public int GetID() {
		return nMsgID;
	}

	/**
	 * Adds the identifier size (unless this is a sub-message), the int and long sizes, and each
	 * string's size from Serializer, in wire order.
	 */
	public int GetLength() {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetIntLength(this.gameNo); // int value
		nLength += Serializer.GetStringLength(this.gameName, ""); // string text
		nLength += Serializer.GetStringLength(this.gameId, ""); // string text
		nLength += Serializer.GetLongLength(this.adminMemberNo); // long value
		nLength += Serializer.GetStringLength(this.redirectionUrl, ""); // string text
		nLength += Serializer.GetStringLength(this.gameIconS, ""); // string text
		nLength += Serializer.GetStringLength(this.gameIconL, ""); // string text
		nLength += Serializer.GetStringLength(this.reserved, ""); // string text

		return nLength;
	}
	/**
	 * Only the six strings use maximum sizes here; gameNo and adminMemberNo add the same amounts
	 * as in GetLength.
	 */
	public int GetMaxLength() {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetIntLength(this.gameNo); // int value
		nLength += Serializer.GetStringMaxLength(this.gameName, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.gameId, ""); // string text
		nLength += Serializer.GetLongLength(this.adminMemberNo); // long value
		nLength += Serializer.GetStringMaxLength(this.redirectionUrl, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.gameIconS, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.gameIconL, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.reserved, ""); // string text

		return nLength;
	}

	public String GetName() {
		return "GameInfo";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	public int Load(byte bytes[], int offset) throws XDRException,
			UnsupportedEncodingException {
		// The check covers only the start: offset 0 on a one-byte array passes, so a truncated
		// array fails later inside a read rather than here.
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException("GameInfo.Load() - Invalid value of offset"); 
		}
		ByteBuffer buf = ByteBuffer.wrap(bytes);
		((Buffer) buf).position(offset);

		if (!bSubMessageFlag) {
			int nNetID = buf.getInt();
			if (GetID() != nNetID) {
				throw new XDRException("GameInfo.Load() - Invalid message identifier");
			}
		}

        // Primitives come back by assignment. Each call advances buf, so the string that follows
        // starts right after gameNo.
        this.gameNo = Serializer.LoadInt(buf); // int value
        this.gameName = Serializer.LoadString(buf, ""); // string text
        this.gameId = Serializer.LoadString(buf, ""); // string text
        this.adminMemberNo = Serializer.LoadLong(buf); // long value
        this.redirectionUrl = Serializer.LoadString(buf, ""); // string text
        this.gameIconS = Serializer.LoadString(buf, ""); // string text
        this.gameIconL = Serializer.LoadString(buf, ""); // string text
        this.reserved = Serializer.LoadString(buf, ""); // string text

		// Returns the bytes consumed: with offset 4 and a final position of 120 this returns 116,
		// which lets a caller step to whatever follows in the array.
		return buf.position() - offset;
	}

	/**
	 * Mirrors the array Load for a stream but returns nothing, so a caller cannot learn how many
	 * bytes the record took.
	 */
	public void Load(InputStream stream) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(stream);

		if (!bSubMessageFlag) {
			int nNetID = dis.readInt();
			if (GetID() != nNetID) {
				throw new XDRException("GameInfo.Load() - Invalid message identifier");
			}
		}

        this.gameNo = Serializer.LoadInt(dis); // int value
        this.gameName = Serializer.LoadString(dis, ""); // string text
        this.gameId = Serializer.LoadString(dis, ""); // string text
        this.adminMemberNo = Serializer.LoadLong(dis); // long value
        this.redirectionUrl = Serializer.LoadString(dis, ""); // string text
        this.gameIconS = Serializer.LoadString(dis, ""); // string text
        this.gameIconL = Serializer.LoadString(dis, ""); // string text
        this.reserved = Serializer.LoadString(dis, ""); // string text
	}

	public void Save(OutputStream stream) throws IOException {
		DataOutputStream dos = new DataOutputStream(stream);

		if (!bSubMessageFlag) {
			dos.writeInt(GetID());
		}

        Serializer.SaveInt(dos, this.gameNo); // int value
        Serializer.SaveString(dos, this.gameName, ""); // string text
        Serializer.SaveString(dos, this.gameId, ""); // string text
        Serializer.SaveLong(dos, this.adminMemberNo); // long value
        Serializer.SaveString(dos, this.redirectionUrl, ""); // string text
        Serializer.SaveString(dos, this.gameIconS, ""); // string text
        Serializer.SaveString(dos, this.gameIconL, ""); // string text
        Serializer.SaveString(dos, this.reserved, ""); // string text
	}

	/**
	 * Sized by GetMaxLength so the strings fit, then shrunk to the written length when the two
	 * differ.
	 */
	public byte[] Save() {
		byte[] arrMemory = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(arrMemory);
		if (!bSubMessageFlag) {
			bb.putInt(GetID());
		}

        Serializer.SaveInt(bb, this.gameNo); // int value
        Serializer.SaveString(bb, this.gameName, ""); // string text
        Serializer.SaveString(bb, this.gameId, ""); // string text
        Serializer.SaveLong(bb, this.adminMemberNo); // long value
        Serializer.SaveString(bb, this.redirectionUrl, ""); // string text
        Serializer.SaveString(bb, this.gameIconS, ""); // string text
        Serializer.SaveString(bb, this.gameIconL, ""); // string text
        Serializer.SaveString(bb, this.reserved, ""); // string text

		byte[] arrRet = arrMemory;
		if (bb.position() != arrMemory.length) {
			arrRet = new byte[bb.position()];
			System.arraycopy(arrMemory, 0, arrRet, 0, bb.position());
		}
		return (arrRet);
	}

	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	/**
	 * Primitive fields stay 0 until set or loaded; the string fields start as null and are handed
	 * to Serializer as they are.
	 */
	public int gameNo;
	public String gameName;
	public String gameId;
	public long adminMemberNo;
	public String redirectionUrl;
	public String gameIconS;
	public String gameIconL;
	public String reserved;


}
