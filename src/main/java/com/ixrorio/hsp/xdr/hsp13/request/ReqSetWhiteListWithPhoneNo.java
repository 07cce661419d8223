/*
 * Encodes and decodes a request made of a header, a member number and a list of phone-number
 * strings as a flat byte sequence. GetLength and GetMaxLength add up the sizes of the same fields
 * that Save writes. Save(byte[]) sizes its buffer from GetMaxLength, and both Load overloads read
 * the fields back in the same order: header, memberNo, list count, then each string. The shared
 * sub-message flag leaves out the leading message ID, so the writer and the reader must set it the
 * same way.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReqSetWhiteListWithPhoneNo implements IMessage {

	/**
	 * Written first unless the sub-message flag is set, and compared with the first int on load so
	 * that a different message is rejected.
	 */
	public final static int nMsgID = 107643498;
	
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqSetWhiteListWithPhoneNo";
	}

	public int GetLength() throws XDRException {
		int nLen = 0;
		if (!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}
		nLen += Serializer.GetMessageLength(header);
		nLen += Serializer.GetLongLength(memberNo);
		// Four bytes for the element count that Save writes ahead of the strings, added directly
		// instead of through the serializer.
		nLen += 4;
		for (int i = 0; i < phoneNoList.size(); i++) {
			Object xptrElement = phoneNoList.elementAt(i);
			// Every element must be a String; any other type stops the count with an XDRException
			// instead of being skipped.
			if (xptrElement instanceof java.lang.String) {
				java.lang.String phoneNo = (java.lang.String) xptrElement;
				nLen += Serializer.GetStringLength(phoneNo, ""); // "list" xdr solution
			} else {
				throw new XDRException(
						"ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		return nLen;
	}

	/**
	 * Same sum as GetLength, but each string is measured with GetStringMaxLength, giving the upper
	 * bound that Save allocates before it writes anything.
	 */
	public int GetMaxLength() throws XDRException {
		int nLen = 0;
		if (!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}
		nLen += Serializer.GetMessageLength(header);
		nLen += Serializer.GetLongLength(memberNo);
		nLen += 4;
		for (int i = 0; i < phoneNoList.size(); i++) {
			Object xptrElement = phoneNoList.elementAt(i);
			if (xptrElement instanceof java.lang.String) {
				java.lang.String phoneNo = (java.lang.String) xptrElement;
				nLen += Serializer.GetStringMaxLength(phoneNo, ""); // "list" xdr solution
			} else {
				throw new XDRException(
						"ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		return nLen;
	}

	public byte[] Save() throws XDRException {
		// Allocating the upper bound up front lets the whole message be written into one fixed
		// array, and any unused tail is trimmed below.
		final int nArrLength = GetMaxLength();
		final byte arr[] = new byte[nArrLength];
		final ByteBuffer buffer = ByteBuffer.wrap(arr);
		if (!bSubMessageFlag) {
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, header);
		Serializer.SaveLong(buffer, memberNo);
		// The count goes before the strings so that Load knows how many strings to read back.
		Serializer.SaveInt(buffer, phoneNoList.size());
		for (int i = 0; i < phoneNoList.size(); i++) {
			Object xptrElement = phoneNoList.elementAt(i);
			if (xptrElement instanceof java.lang.String) {
				java.lang.String phoneNo = (java.lang.String) xptrElement;
				Serializer.SaveString(buffer, phoneNo, ""); // "list" xdr solution
			} else {
				throw new XDRException(
						"ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		byte[] result;
		// If the real encoding came out shorter than the bound, only the written prefix is copied
		// out; otherwise the full array is returned as it is.
		if (buffer.position() != arr.length) {
			result = new byte[buffer.position()];
			System.arraycopy(arr, 0, result, 0, buffer.position());
		} else {
			result = arr;
		}
		return result;
	}

	public void Save(java.io.OutputStream stream) throws XDRException,
			java.io.IOException {
		DataOutputStream dos = new DataOutputStream(stream);
		if (!bSubMessageFlag) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveLong(dos, memberNo);
		Serializer.SaveInt(dos, phoneNoList.size());
		for (int i = 0; i < phoneNoList.size(); i++) {
			Object xptrElement = phoneNoList.elementAt(i);
			if (xptrElement instanceof java.lang.String) {
				java.lang.String phoneNo = (java.lang.String) xptrElement;
				Serializer.SaveString(dos, phoneNo, ""); // "list" xdr solution
			} else {
				throw new XDRException(
						"ReqSetWhiteListWithPhoneNo.GetLength() - Invalid element type. Element type must be String.");
			}
		}
	}

	public int Load(byte[] data, final int nOffset) throws XDRException,
			java.io.UnsupportedEncodingException {
		// The offset must index into the array: for an 8-byte array, 8 and -1 both throw, while 0
		// to 7 pass.
		if (nOffset >= data.length || 0 > nOffset) {
			throw new XDRException(
					"ReqSetWhiteListWithPhoneNo.Load() - Invalid value of offset");
		}

		final ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.position(nOffset);
		if (!bSubMessageFlag) {
			final int id = buffer.getInt();
			if (nMsgID != id) {
				throw new XDRException(
						"ReqSetWhiteListWithPhoneNo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		memberNo = Serializer.LoadLong(buffer);
		// Clearing first makes the loaded list replace any earlier contents instead of adding to
		// them.
		phoneNoList.clear();
		final int nListCnt = Serializer.LoadInt(buffer);
		for (int i = 0; i < nListCnt; i++) {
			java.lang.String phoneNo = new java.lang.String(Serializer.LoadString(
					buffer, "")); // "list" xdr solution
			phoneNoList.addElement(phoneNo);
		}

		// Returns the number of bytes consumed, so a caller can step to whatever follows; for
		// example, starting at offset 10 and ending at position 40 returns 30.
		return buffer.position() - nOffset;
	}

	public void Load(java.io.InputStream stream) throws XDRException,
			java.io.IOException {
		DataInputStream dis = new DataInputStream(stream);
		if (!bSubMessageFlag) {
			final int id = dis.readInt();
			if (nMsgID != id) {
				throw new XDRException(
						"ReqSetWhiteListWithPhoneNo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dis, header);
		memberNo = Serializer.LoadLong(dis);
		phoneNoList.clear();
		final int nListCnt = Serializer.LoadInt(dis);
		for (int i = 0; i < nListCnt; i++) {
			java.lang.String phoneNo = new java.lang.String(Serializer.LoadString(
					dis, "")); // "list" xdr solution
			phoneNoList.addElement(phoneNo);
		}
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * Writer and reader must agree on this flag, because a mismatch shifts every later field by
	 * the four-byte ID prefix.
	 */
	public void SetSubMessageFlag(boolean bSubMessage) {
		bSubMessageFlag = bSubMessage;
	}
	
	/**
	 * The public fields are written and read in declaration order, and phoneNoList must hold only
	 * String elements, or the length and save methods throw.
	 */
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	// "list" xdr solution
	public Vector phoneNoList = new Vector();

}
