/*
 * Packs three strings, gameVer, platformVer and reserved, into one XDR message and reads them back
 * with the Serializer helpers. Unless the message is marked as a sub-message, the encoding starts
 * with the int nMsgID, which loading checks before it fills any field. The length, Load and Save
 * methods all handle the three strings in the same order. That order alone ties each written byte
 * to a field, so reordering one method breaks the other side.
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

public class GameClientVersion implements IMessage {
	/**
	 * Set through SetSubMessageFlag; when true, the identifier is dropped from every read, write
	 * and length sum.
	 */
	private boolean bSubMessageFlag = false;

	public static final int nMsgID = 17663946;

	public int GetID() {
		return nMsgID;
	}

	/**
	 * Adds the identifier size, unless this is a sub-message, to each string's size as reported by
	 * Serializer.
	 */
	public int GetLength() {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetStringLength(this.gameVer, ""); // string text
		nLength += Serializer.GetStringLength(this.platformVer, ""); // string text
		nLength += Serializer.GetStringLength(this.reserved, ""); // string text

		return nLength;
	}
	public int GetMaxLength() {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetStringMaxLength(this.gameVer, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.platformVer, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.reserved, ""); // string text

		return nLength;
	}

	public String GetName() {
		return "GameClientVersion";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	/**
	 * Rejects an offset outside 0 to bytes.length - 1 and returns the count of bytes read, which
	 * is the buffer's end position minus offset.
	 */
	public int Load(byte bytes[], int offset) throws XDRException,
			UnsupportedEncodingException {
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException("GameClientVersion.Load() - Invalid value of offset"); 
		}
		ByteBuffer buf = ByteBuffer.wrap(bytes);
		((Buffer) buf).position(offset);

		if (!bSubMessageFlag) {
			int nNetID = buf.getInt();
			// Loading an array that holds another message type fails here, before gameVer is
			// overwritten.
			if (GetID() != nNetID) {
				throw new XDRException("GameClientVersion.Load() - Invalid message identifier");
			}
		}

        this.gameVer = Serializer.LoadString(buf, ""); // string text
        this.platformVer = Serializer.LoadString(buf, ""); // string text
        this.reserved = Serializer.LoadString(buf, ""); // string text

		return buf.position() - offset;
	}

	public void Load(InputStream stream) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(stream);

		if (!bSubMessageFlag) {
			int nNetID = dis.readInt();
			if (GetID() != nNetID) {
				throw new XDRException("GameClientVersion.Load() - Invalid message identifier");
			}
		}

        this.gameVer = Serializer.LoadString(dis, ""); // string text
        this.platformVer = Serializer.LoadString(dis, ""); // string text
        this.reserved = Serializer.LoadString(dis, ""); // string text
	}

	/**
	 * DataOutputStream writes straight through to the given stream; flushing and closing are left
	 * to the caller.
	 */
	public void Save(OutputStream stream) throws IOException {
		DataOutputStream dos = new DataOutputStream(stream);

		if (!bSubMessageFlag) {
			dos.writeInt(GetID());
		}

        Serializer.SaveString(dos, this.gameVer, ""); // string text
        Serializer.SaveString(dos, this.platformVer, ""); // string text
        Serializer.SaveString(dos, this.reserved, ""); // string text
	}

	/**
	 * The working array may be larger than needed, so the bytes written are copied into an array
	 * sized to the buffer position.
	 */
	public byte[] Save() {
		byte[] arrMemory = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(arrMemory);
		if (!bSubMessageFlag) {
			bb.putInt(GetID());
		}

        Serializer.SaveString(bb, this.gameVer, ""); // string text
        Serializer.SaveString(bb, this.platformVer, ""); // string text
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

	public String gameVer;
	public String platformVer;
	public String reserved;


}
