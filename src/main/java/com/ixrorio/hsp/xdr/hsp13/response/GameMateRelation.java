/*
 * Encodes one relation record, a nested Profile followed by relationCode, socialPoint, extraData
 * and regDate, as an XDR message and decodes it again. Unless the sub-message flag is set, an int
 * nMsgID comes first, and both Load methods reject a mismatch. The Profile is sized, read and
 * written through Serializer's message calls, which is why the length and Save methods here
 * declare XDRException while those in the flat messages do not. All six methods walk the fields in
 * the same order.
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

public class GameMateRelation implements IMessage {
	private boolean bSubMessageFlag = false;

	public static final int nMsgID = 186192698;

	public int GetID() {
		return nMsgID;
	}

	/**
	 * The Profile's share comes from Serializer.GetMessageLength and is counted the same way in
	 * GetMaxLength, so only the two strings differ between the two totals.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetMessageLength(this.opponentProfile); // object Profile
		nLength += Serializer.GetStringLength(this.relationCode, ""); // string text
		nLength += Serializer.GetIntLength(this.socialPoint); // int value
		nLength += Serializer.GetStringLength(this.extraData, ""); // string text
		nLength += Serializer.GetLongLength(this.regDate); // long value

		return nLength;
	}
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetMessageLength(this.opponentProfile); // object Profile
		nLength += Serializer.GetStringMaxLength(this.relationCode, ""); // string text
		nLength += Serializer.GetIntLength(this.socialPoint); // int value
		nLength += Serializer.GetStringMaxLength(this.extraData, ""); // string text
		nLength += Serializer.GetLongLength(this.regDate); // long value

		return nLength;
	}

	public String GetName() {
		return "GameMateRelation";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	public int Load(byte bytes[], int offset) throws XDRException,
			UnsupportedEncodingException {
		// Only the start offset is validated; reading past the end is left to the buffer reads.
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException("GameMateRelation.Load() - Invalid value of offset"); 
		}
		ByteBuffer buf = ByteBuffer.wrap(bytes);
		((Buffer) buf).position(offset);

		if (!bSubMessageFlag) {
			int nNetID = buf.getInt();
			if (GetID() != nNetID) {
				throw new XDRException("GameMateRelation.Load() - Invalid message identifier");
			}
		}

        // Reads into the Profile object the field already holds instead of assigning a new one, so
        // the instance held before Load is the one that receives the data.
        Serializer.LoadMessage(buf, this.opponentProfile); // object Profile
        this.relationCode = Serializer.LoadString(buf, ""); // string text
        this.socialPoint = Serializer.LoadInt(buf); // int value
        this.extraData = Serializer.LoadString(buf, ""); // string text
        this.regDate = Serializer.LoadLong(buf); // long value

		// The count spans the nested Profile's bytes as well, since the Profile is read from the
		// same buffer.
		return buf.position() - offset;
	}

	public void Load(InputStream stream) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(stream);

		if (!bSubMessageFlag) {
			int nNetID = dis.readInt();
			if (GetID() != nNetID) {
				throw new XDRException("GameMateRelation.Load() - Invalid message identifier");
			}
		}

        Serializer.LoadMessage(dis, this.opponentProfile); // object Profile
        this.relationCode = Serializer.LoadString(dis, ""); // string text
        this.socialPoint = Serializer.LoadInt(dis); // int value
        this.extraData = Serializer.LoadString(dis, ""); // string text
        this.regDate = Serializer.LoadLong(dis); // long value
	}

	/**
	 * The Profile is written into the same DataOutputStream, between the identifier and
	 * relationCode.
	 */
	public void Save(OutputStream stream) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(stream);

		if (!bSubMessageFlag) {
			dos.writeInt(GetID());
		}

        Serializer.SaveMessage(dos, this.opponentProfile); // object Profile
        Serializer.SaveString(dos, this.relationCode, ""); // string text
        Serializer.SaveInt(dos, this.socialPoint); // int value
        Serializer.SaveString(dos, this.extraData, ""); // string text
        Serializer.SaveLong(dos, this.regDate); // long value
	}

	/**
	 * The working array is sized by GetMaxLength, which includes the Profile's length, then
	 * trimmed to what was written.
	 */
	public byte[] Save() throws XDRException {
		byte[] arrMemory = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(arrMemory);
		if (!bSubMessageFlag) {
			bb.putInt(GetID());
		}

        Serializer.SaveMessage(bb, this.opponentProfile); // object Profile
        Serializer.SaveString(bb, this.relationCode, ""); // string text
        Serializer.SaveInt(bb, this.socialPoint); // int value
        Serializer.SaveString(bb, this.extraData, ""); // string text
        Serializer.SaveLong(bb, this.regDate); // long value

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
	 * Created together with the message so that Load and Save have a Profile to work on; replacing
	 * it changes what gets written and which object Load fills.
	 */
	public Profile opponentProfile = new Profile();
	public String relationCode;
	public int socialPoint;
	public String extraData;
	public long regDate;


}
