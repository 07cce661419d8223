/*
 * Carries four text values as one message and converts them to bytes and back through the XDR
 * Serializer. Unless the sub-message flag is set, each encoding starts with the int nMsgID, and
 * both Load methods check it before reading any field, so writer and reader must agree on the
 * flag. Every length, Load and Save method visits marketUrl, osType, deviceType and marketType in
 * that order, and that order is the byte layout, so a change to one method must be made in all of
 * them.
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

public class GameClient3 implements IMessage {
	/**
	 * When true, the leading identifier is left out of the length, the read and the write.
	 */
	private boolean bSubMessageFlag = false;

	public static final int nMsgID = 257084906;

	public int GetID() {
		return nMsgID;
	}

	public int GetLength() {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetStringLength(this.marketUrl, ""); // string text
		nLength += Serializer.GetStringLength(this.osType, ""); // string text
		nLength += Serializer.GetStringLength(this.deviceType, ""); // string text
		nLength += Serializer.GetStringLength(this.marketType, ""); // string text

		return nLength;
	}
	/**
	 * Walks the same fields as GetLength but asks for each string's maximum size; Save() sizes its
	 * working array from this total.
	 */
	public int GetMaxLength() {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetStringMaxLength(this.marketUrl, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.osType, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.deviceType, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.marketType, ""); // string text

		return nLength;
	}

	public String GetName() {
		return "GameClient3";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	/**
	 * Returns the bytes consumed: starting at offset 10 and ending at position 58 gives 48. An
	 * empty array always fails the offset check.
	 */
	public int Load(byte bytes[], int offset) throws XDRException,
			UnsupportedEncodingException {
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException("GameClient3.Load() - Invalid value of offset"); 
		}
		ByteBuffer buf = ByteBuffer.wrap(bytes);
		((Buffer) buf).position(offset);

		if (!bSubMessageFlag) {
			int nNetID = buf.getInt();
			// The throw comes before any field is assigned, so a wrong message type or a misplaced
			// offset leaves the old values in place.
			if (GetID() != nNetID) {
				throw new XDRException("GameClient3.Load() - Invalid message identifier");
			}
		}

        this.marketUrl = Serializer.LoadString(buf, ""); // string text
        this.osType = Serializer.LoadString(buf, ""); // string text
        this.deviceType = Serializer.LoadString(buf, ""); // string text
        this.marketType = Serializer.LoadString(buf, ""); // string text

		return buf.position() - offset;
	}

	/**
	 * Unlike the array form, this cannot report how many bytes it consumed.
	 */
	public void Load(InputStream stream) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(stream);

		if (!bSubMessageFlag) {
			int nNetID = dis.readInt();
			if (GetID() != nNetID) {
				throw new XDRException("GameClient3.Load() - Invalid message identifier");
			}
		}

        this.marketUrl = Serializer.LoadString(dis, ""); // string text
        this.osType = Serializer.LoadString(dis, ""); // string text
        this.deviceType = Serializer.LoadString(dis, ""); // string text
        this.marketType = Serializer.LoadString(dis, ""); // string text
	}

	public void Save(OutputStream stream) throws IOException {
		DataOutputStream dos = new DataOutputStream(stream);

		if (!bSubMessageFlag) {
			dos.writeInt(GetID());
		}

        Serializer.SaveString(dos, this.marketUrl, ""); // string text
        Serializer.SaveString(dos, this.osType, ""); // string text
        Serializer.SaveString(dos, this.deviceType, ""); // string text
        Serializer.SaveString(dos, this.marketType, ""); // string text
	}

	/**
	 * Writes into GetMaxLength() bytes, then trims to the final buffer position so that the result
	 * holds only the bytes written.
	 */
	public byte[] Save() {
		byte[] arrMemory = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(arrMemory);
		if (!bSubMessageFlag) {
			bb.putInt(GetID());
		}

        Serializer.SaveString(bb, this.marketUrl, ""); // string text
        Serializer.SaveString(bb, this.osType, ""); // string text
        Serializer.SaveString(bb, this.deviceType, ""); // string text
        Serializer.SaveString(bb, this.marketType, ""); // string text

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

	public String marketUrl;
	public String osType;
	public String deviceType;
	public String marketType;


}
