/*
 * Serializes three strings, idpCode, idpId and idpAuthTicket, as one XDR message and reads them
 * back. When the message is not a sub-message, the bytes begin with the int nMsgID, and both Load
 * methods stop with XDRException if the first int differs. The length, Load and Save methods visit
 * the strings in the same order, and the reader and writer must also share the sub-message
 * setting.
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

public class IdpAuthTicketItem implements IMessage {
	/**
	 * Toggled by SetSubMessageFlag and consulted by every length, Load and Save call, so set it
	 * before any of them.
	 */
	private boolean bSubMessageFlag = false;

	public static final int nMsgID = 151975178;

	public int GetID() {
		return nMsgID;
	}

	public int GetLength() {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetStringLength(this.idpCode, ""); // string text
		nLength += Serializer.GetStringLength(this.idpId, ""); // string text
		nLength += Serializer.GetStringLength(this.idpAuthTicket, ""); // string text

		return nLength;
	}
	/**
	 * Save() sizes its working array from this; it differs from GetLength only in asking
	 * Serializer for the string maxima.
	 */
	public int GetMaxLength() {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(GetID());
		}

		nLength += Serializer.GetStringMaxLength(this.idpCode, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.idpId, ""); // string text
		nLength += Serializer.GetStringMaxLength(this.idpAuthTicket, ""); // string text

		return nLength;
	}

	public String GetName() {
		return "IdpAuthTicketItem";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	/**
	 * Accepts offsets 0 through bytes.length - 1 and returns position minus offset; reading 7
	 * bytes from offset 3 leaves position 10, so 7 is returned.
	 */
	public int Load(byte bytes[], int offset) throws XDRException,
			UnsupportedEncodingException {
		if (offset >= bytes.length || offset < 0) {
			throw new XDRException("IdpAuthTicketItem.Load() - Invalid value of offset"); 
		}
		ByteBuffer buf = ByteBuffer.wrap(bytes);
		((Buffer) buf).position(offset);

		if (!bSubMessageFlag) {
			int nNetID = buf.getInt();
			if (GetID() != nNetID) {
				throw new XDRException("IdpAuthTicketItem.Load() - Invalid message identifier");
			}
		}

        this.idpCode = Serializer.LoadString(buf, ""); // string text
        this.idpId = Serializer.LoadString(buf, ""); // string text
        this.idpAuthTicket = Serializer.LoadString(buf, ""); // string text

		return buf.position() - offset;
	}

	public void Load(InputStream stream) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(stream);

		// The identifier is read with readInt, so four bytes are consumed before the check even if
		// they belong to another message.
		if (!bSubMessageFlag) {
			int nNetID = dis.readInt();
			if (GetID() != nNetID) {
				throw new XDRException("IdpAuthTicketItem.Load() - Invalid message identifier");
			}
		}

        this.idpCode = Serializer.LoadString(dis, ""); // string text
        this.idpId = Serializer.LoadString(dis, ""); // string text
        this.idpAuthTicket = Serializer.LoadString(dis, ""); // string text
	}

	public void Save(OutputStream stream) throws IOException {
		DataOutputStream dos = new DataOutputStream(stream);

		if (!bSubMessageFlag) {
			dos.writeInt(GetID());
		}

        Serializer.SaveString(dos, this.idpCode, ""); // string text
        Serializer.SaveString(dos, this.idpId, ""); // string text
        Serializer.SaveString(dos, this.idpAuthTicket, ""); // string text
	}

	public byte[] Save() {
		byte[] arrMemory = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(arrMemory);
		if (!bSubMessageFlag) {
			bb.putInt(GetID());
		}

        Serializer.SaveString(bb, this.idpCode, ""); // string text
        Serializer.SaveString(bb, this.idpId, ""); // string text
        Serializer.SaveString(bb, this.idpAuthTicket, ""); // string text

		// When the strings encode shorter than their maxima, only the written prefix of the
		// working array is returned.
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
	 * Left null until set or loaded; Save passes them to Serializer unchanged.
	 */
	public String idpCode;
	public String idpId;
	public String idpAuthTicket;


}
