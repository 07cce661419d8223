/*
 * Encodes and decodes a reply made of an answer header, a one-byte relation type and a counted
 * list of profile messages, to and from byte arrays or streams. The wire order is the message ID
 * (unless the sub-message flag is set), then the header, relationType, the list size and each
 * element. GetLength/GetMaxLength, both Load methods and both Save methods walk that same order,
 * so a field added to one must be added to all. Save() sizes its buffer from GetMaxLength, and
 * Load fills the public fields in place, replacing the list contents.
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
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsAddInRelationList implements IMessage {
	public static final int nMsgID = 139315578;

	public AnsHeader header;
	public byte relationType;
	/**
	 * Raw vector. Load fills it with Profile objects, while the length and save paths accept any
	 * IMessage element and throw XDRException on anything else.
	 */
	public Vector profileList;

	/**
	 * When true, the leading message ID is left out of the length, skipped on load and not written
	 * on save, so sender and receiver must set it alike.
	 */
	private boolean bSubMessageFlag = false;

	public AnsAddInRelationList() {
		header = new AnsHeader();
		profileList = new Vector();
	}

	public int GetID() {
		return nMsgID;
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(relationType);
		// Four bytes are counted for the element count that Save writes before the list, so an
		// empty list still adds these four bytes.
		nLength += 4; // Vector - profileList
		for (int i = 0; i < profileList.size(); ++i) {
			Object oData = profileList.elementAt(i);
			if (oData instanceof IMessage) {
				nLength += Serializer
						.GetMessageLength((IMessage) profileList.elementAt(i));
			} else {
				throw new XDRException(
						"AnsAddInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(relationType);
		nLength += 4; // Vector - profileList
		for (int i = 0; i < profileList.size(); ++i) {
			Object oData = profileList.elementAt(i);
			if (oData instanceof IMessage) {
				nLength += Serializer
						.GetMessageLength((IMessage) profileList.elementAt(i));
			} else {
				throw new XDRException(
						"AnsAddInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nLength;
	}

	public String GetName() {
		return "AnsAddInRelationList";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	public int Load(byte[] inBuf, int nOffset) throws XDRException,
			UnsupportedEncodingException {
		// An offset equal to the array length is rejected too, so an empty array fails here before
		// any read.
		if (nOffset >= inBuf.length || nOffset < 0) {
			throw new XDRException(
					"AnsAddInRelationList.Load() - Invalid value of offset");
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(inBuf);
		byteBuffer.position(nOffset);
		if (bSubMessageFlag == false) {
			if (nMsgID != byteBuffer.getInt()) {
				throw new XDRException(
						"AnsAddInRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(byteBuffer, header);
		relationType = Serializer.LoadByte(byteBuffer);
		// Clearing first means a reused instance ends up holding just the decoded profiles; a
		// count of zero or below leaves the list empty.
		profileList.clear();
		int profileListNum = Serializer.LoadInt(byteBuffer);
		for (int i = 0; i < profileListNum; i++) {
			Profile oTemp = new Profile();
			Serializer.LoadMessage(byteBuffer, oTemp);
			profileList.addElement(oTemp);
		}
		// Returns the bytes consumed: a read starting at offset 10 and ending at position 58
		// returns 48, which lets a caller step to the next message.
		return (byteBuffer.position() - nOffset);
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		if (bSubMessageFlag == false) {
			// readInt is big-endian like ByteBuffer's default, so the stream and array forms read
			// the same ID bytes.
			if (nMsgID != dis.readInt()) {
				throw new XDRException(
						"AnsAddInRelationList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dis, header);
		relationType = Serializer.LoadByte(dis);
		profileList.clear();
		int profileListNum = Serializer.LoadInt(dis);
		for (int i = 0; i < profileListNum; i++) {
			Profile oTemp = new Profile();
			Serializer.LoadMessage(dis, oTemp);
			profileList.addElement(oTemp);
		}
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveByte(dos, relationType);
		Serializer.SaveInt(dos, profileList.size());

		for (int i = 0; i < profileList.size(); ++i) {
			Object oData = profileList.elementAt(i);
			if (oData instanceof IMessage) {
				Serializer.SaveMessage(dos,
						(IMessage) profileList.elementAt(i));
			} else {
				// A non-IMessage element throws after the earlier bytes were already written, so
				// the stream then holds a partial message.
				throw new XDRException(
						"AnsAddInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}

	public byte[] Save() throws XDRException {
		byte[] outBuf = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(outBuf);
		if (bSubMessageFlag == false) {
			byteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveByte(byteBuffer, relationType);
		Serializer.SaveInt(byteBuffer, profileList.size());

		for (int i = 0; i < profileList.size(); ++i) {
			Object oData = profileList.elementAt(i);
			if (oData instanceof IMessage) {
				Serializer.SaveMessage(byteBuffer,
						(IMessage) profileList.elementAt(i));
			} else {
				throw new XDRException(
						"AnsAddInRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		// When the serializer wrote fewer bytes than GetMaxLength reserved, the output is trimmed
		// to what was written.
		if (byteBuffer.position() == outBuf.length) {
			return outBuf;
		} else {
			byte[] temp = new byte[byteBuffer.position()];
			System.arraycopy(outBuf, 0, temp, 0, byteBuffer.position());
			return temp;
		}
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
}
