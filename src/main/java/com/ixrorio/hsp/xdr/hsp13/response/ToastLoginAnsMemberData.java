/*
 * Converts a member record, made of a long number followed by nine strings, to and from a binary
 * message, either through streams or through a byte array. Both save paths and both load paths
 * handle the same fields in the same order, optionally led by the fixed message identifier. A
 * change to the field list must therefore be made in Save, Load, GetLength and GetMaxLength
 * together. The sub-message flag is instance state read by every one of these methods and decides
 * whether the identifier is written and checked, so the writer and the reader have to agree on it.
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

public class ToastLoginAnsMemberData implements IMessage {

	/**
	 * Written ahead of the fields when this object is not a sub-message, and compared on load so
	 * that data of another message type is rejected.
	 */
	public static final int nMsgID = 127277466;

	public long memberNo;
	public String birth;
	public String oAuthProvider;
	public String oAuthUserID;
	public String displayName;
	public String nickname;
	public String photoURL; 
	public String thumbnailURL;
	public String idType;
	public String reserved;
	/**
	 * When true, the identifier is neither written nor read, so the encoded bytes start directly
	 * with memberNo.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ToastLoginAnsMemberData";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * Writes straight to the caller's stream with no overall length prefix. Each string goes
	 * through Serializer with the same "" second argument that Load and the length methods use,
	 * and these must stay matched.
	 */
	public void Save(OutputStream os) throws IOException {
		DataOutputStream dos = new DataOutputStream(os);
		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveLong(dos, memberNo);
		Serializer.SaveString(dos, birth, "");
		Serializer.SaveString(dos, oAuthProvider, "");
		Serializer.SaveString(dos, oAuthUserID, "");
		Serializer.SaveString(dos, displayName, "");
		Serializer.SaveString(dos, nickname, "");
		Serializer.SaveString(dos, photoURL, "");
		Serializer.SaveString(dos, thumbnailURL, "");
		Serializer.SaveString(dos, idType, "");
		Serializer.SaveString(dos, reserved, "");
	}

	public byte[] Save() {
		// The array is sized by GetMaxLength, an upper bound, and is trimmed afterwards to what
		// was actually written.
		byte[] result = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(result);
		if (bSubMessageFlag == false) {
			bb.putInt(nMsgID);
		}
		Serializer.SaveLong(bb, memberNo);
		Serializer.SaveString(bb, birth, "");
		Serializer.SaveString(bb, oAuthProvider, "");
		Serializer.SaveString(bb, oAuthUserID, "");
		Serializer.SaveString(bb, displayName, "");
		Serializer.SaveString(bb, nickname, "");
		Serializer.SaveString(bb, photoURL, "");
		Serializer.SaveString(bb, thumbnailURL, "");
		Serializer.SaveString(bb, idType, "");
		Serializer.SaveString(bb, reserved, "");
		
	
		// Trims when the fields took fewer bytes than the bound. For example, with a bound of 200
		// and writing stopping at position 150, a 150-byte copy is returned.
		if (bb.position() != result.length) {
			byte[] bf = new byte[bb.position()];
			System.arraycopy(result, 0, bf, 0, bb.position());
			result = bf;
		}
		return result;
	}

	/**
	 * Reads fields in exactly the order Save writes them. A wrong identifier throws before any
	 * field is changed, but a failure partway through leaves the earlier fields already
	 * overwritten.
	 */
	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = dis.readInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("ToastLoginAnsMemberData.Load() - Invalid message identifier");
			}
		}
		memberNo = Serializer.LoadLong(dis);
		birth = Serializer.LoadString(dis, "");
		oAuthProvider = Serializer.LoadString(dis, "");
		oAuthUserID = Serializer.LoadString(dis, "");
		displayName = Serializer.LoadString(dis, "");
		nickname = Serializer.LoadString(dis, "");
		photoURL = Serializer.LoadString(dis, "");
		thumbnailURL = Serializer.LoadString(dis, "");
		idType = Serializer.LoadString(dis, "");
		reserved = Serializer.LoadString(dis, "");
		
	}

	/**
	 * offset must lie in 0..buff.length-1, so an empty array always throws. The return value is
	 * the number of bytes consumed from offset, which lets a caller step to whatever follows in
	 * the same array.
	 */
	public int Load(byte[] buff, int offset) throws XDRException, UnsupportedEncodingException {
		if (offset >= buff.length || offset < 0) {
			throw new XDRException("ToastLoginAnsMemberData.Load() - Invalid value of offset");
		}
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(offset);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = bb.getInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("ToastLoginAnsMemberData.Load() - Invalid message identifier");
			}
		}

		memberNo = Serializer.LoadLong(bb);
		birth = Serializer.LoadString(bb, "");
		oAuthProvider = Serializer.LoadString(bb, "");
		oAuthUserID = Serializer.LoadString(bb, "");
		displayName = Serializer.LoadString(bb, "");
		nickname = Serializer.LoadString(bb, "");
		photoURL = Serializer.LoadString(bb, "");
		thumbnailURL = Serializer.LoadString(bb, "");
		idType = Serializer.LoadString(bb, "");
		reserved = Serializer.LoadString(bb, "");
		
		// For example, starting at offset 8 and ending at position 40 returns 32.
		return bb.position() - offset;
	}

	/**
	 * Sums the per-field sizes for the current values, in the same order and under the same
	 * identifier rule as Save.
	 */
	public int GetLength() {
		int dataLen = 0;
		if (bSubMessageFlag == false)
			dataLen += Serializer.GetIntLength(nMsgID);

		dataLen += Serializer.GetLongLength(memberNo);
		dataLen += Serializer.GetStringLength(birth, "");
		dataLen += Serializer.GetStringLength(oAuthProvider, "");
		dataLen += Serializer.GetStringLength(oAuthUserID, "");
		dataLen += Serializer.GetStringLength(displayName, "");
		dataLen += Serializer.GetStringLength(nickname, "");
		dataLen += Serializer.GetStringLength(photoURL, "");
		dataLen += Serializer.GetStringLength(thumbnailURL, "");
		dataLen += Serializer.GetStringLength(idType, "");
		dataLen += Serializer.GetStringLength(reserved, "");

		return dataLen;
	}

	/**
	 * Walks the fields like GetLength but uses the string maximum-length sizes, giving the buffer
	 * size that Save() allocates before trimming.
	 */
	public int GetMaxLength() {
		int dataLen = 0;
		if (bSubMessageFlag == false)
			dataLen += Serializer.GetIntLength(nMsgID);

		dataLen += Serializer.GetLongLength(memberNo);
		dataLen += Serializer.GetStringMaxLength(birth, "");
		dataLen += Serializer.GetStringMaxLength(oAuthProvider, "");
		dataLen += Serializer.GetStringMaxLength(oAuthUserID, "");
		dataLen += Serializer.GetStringMaxLength(displayName, "");
		dataLen += Serializer.GetStringMaxLength(nickname, "");
		dataLen += Serializer.GetStringMaxLength(photoURL, "");
		dataLen += Serializer.GetStringMaxLength(thumbnailURL, "");
		dataLen += Serializer.GetStringMaxLength(idType, "");
		dataLen += Serializer.GetStringMaxLength(reserved, "");

		return dataLen;
	}

}
