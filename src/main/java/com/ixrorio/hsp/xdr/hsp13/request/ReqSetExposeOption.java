/*
 * Encodes and decodes a request made of a header, a long member number and two lists of nested
 * messages, using one field order that every method shares: the optional message id, then header,
 * then memberNo, then each list as a count followed by its elements. GetLength and GetMaxLength
 * size that layout. The two Save overloads write it to a stream or to a new byte array, and the
 * two Load overloads read it back into this same instance. The sub-message flag, set with
 * SetSubMessageFlag before saving or loading, decides whether the leading id is present, so both
 * sides must agree on it.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.util.Vector;

public class ReqSetExposeOption implements XDR.IMessage {
	/* define message id */
	public static final int nMsgID = 95240730;

	/**
	 * Created in the constructor and filled in place by Load, so it is non-null unless a caller
	 * replaces it.
	 */
	public ReqHeader header;
	public long memberNo;
	/**
	 * Raw Vector: the length and Save methods accept any XDR.IMessage element and throw
	 * XDRException on anything else, while Load always fills it with ExposePropertyOption
	 * instances.
	 */
	public Vector exposePropList;
	/**
	 * Same rules as exposePropList, except that Load fills it with ExposeIdpOption instances.
	 */
	public Vector exposeIdpList;
	/**
	 * When true, the leading message id is neither counted, written nor expected on load, so the
	 * bytes start directly with the header.
	 */
	private boolean bSubMessageFlag = false;

	public ReqSetExposeOption() {
		header = new ReqHeader();
		exposePropList = new Vector();
		exposeIdpList = new Vector();
	}

	/**
	 * Returns the same number as nMsgID, written as a literal, so the two must change together.
	 */
	public int GetID() {
		return 95240730;
	}

	public java.lang.String GetName() {
		return "ReqSetExposeOption";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * Sums the encoded size field by field, in the order Save writes them; a list element that is
	 * not an XDR.IMessage aborts the sum with XDRException.
	 */
	public int GetLength() throws XDRException {
		int sum = 0;

		if (!bSubMessageFlag)
			sum += Serializer.GetIntLength(nMsgID);

		sum += Serializer.GetMessageLength(header);
		sum += Serializer.GetLongLength(memberNo);

		// element count prefix
		sum += 4;
		for (int i = 0; i < exposePropList.size(); i++) {
			Object obj = exposePropList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			sum += Serializer.GetMessageLength((XDR.IMessage) obj);
		}

		// element count prefix
		sum += 4;
		for (int i = 0; i < exposeIdpList.size(); i++) {
			Object obj = exposeIdpList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			sum += Serializer.GetMessageLength((XDR.IMessage) obj);
		}

		return sum;
	}

	/**
	 * Makes the same calls as GetLength, so for this message it returns the same total; Save()
	 * uses it to size its buffer.
	 */
	public int GetMaxLength() throws XDRException {
		int sum = 0;

		if (!bSubMessageFlag)
			sum += Serializer.GetIntLength(nMsgID);

		sum += Serializer.GetMessageLength(header);
		sum += Serializer.GetLongLength(memberNo);

		// element count prefix
		sum += 4;
		for (int i = 0; i < exposePropList.size(); i++) {
			Object obj = exposePropList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			sum += Serializer.GetMessageLength((XDR.IMessage) obj);
		}

		// element count prefix
		sum += 4;
		for (int i = 0; i < exposeIdpList.size(); i++) {
			Object obj = exposeIdpList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			sum += Serializer.GetMessageLength((XDR.IMessage) obj);
		}

		return sum;
	}

	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	/**
	 * Decodes from buff starting at pos and returns the number of bytes consumed. For example, pos
	 * 10 with decoding ending at position 74 returns 64. pos must lie in [0, buff.length), so an
	 * empty array is always rejected.
	 */
	public int Load(byte[] buff, int pos) throws XDRException, java.io.UnsupportedEncodingException {
		if (pos >= buff.length || pos < 0)
			throw new XDRException("ReqSetExposeOption.Load() - Invalid value of offset");

		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buff);
		((java.nio.Buffer) bb).position(pos);

		if (!bSubMessageFlag) {
			// ByteBuffer.getInt reads four bytes big-endian; a mismatch means the bytes are not
			// this message type and loading stops before any field is touched.
			int msgID = bb.getInt();
			if (nMsgID != msgID)
				throw new XDRException("ReqSetExposeOption.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(bb, header);
		memberNo = Serializer.LoadLong(bb);
		// Clearing first makes a repeated Load replace the list rather than append to what an
		// earlier load or caller put there.
		exposePropList.clear();
		// The decoded count alone decides how many elements follow; a count of zero leaves the
		// list empty.
		int uSize0 = Serializer.LoadInt(bb);
		for (int i = 0; i < uSize0; i++) {
			ExposePropertyOption tmpElement = new ExposePropertyOption();
			Serializer.LoadMessage(bb, tmpElement);
			exposePropList.addElement(tmpElement);
		}
		exposeIdpList.clear();
		int uSize1 = Serializer.LoadInt(bb);
		for (int i = 0; i < uSize1; i++) {
			ExposeIdpOption tmpElement = new ExposeIdpOption();
			Serializer.LoadMessage(bb, tmpElement);
			exposeIdpList.addElement(tmpElement);
		}

		return bb.position() - pos;

	}

	/**
	 * Stream version of the array Load: it reads the same layout in the same order but reports no
	 * byte count.
	 */
	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException {
		java.io.DataInputStream stream = new java.io.DataInputStream(inStream);

		if (!bSubMessageFlag) {
			int msgID = stream.readInt();
			if (nMsgID != msgID)
				throw new XDRException("ReqSetExposeOption.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(stream, header);
		memberNo = Serializer.LoadLong(stream);
		exposePropList.clear();
		int uSize0 = Serializer.LoadInt(stream);
		for (int i = 0; i < uSize0; i++) {
			ExposePropertyOption tmpElement = new ExposePropertyOption();
			Serializer.LoadMessage(stream, tmpElement);
			exposePropList.addElement(tmpElement);
		}
		exposeIdpList.clear();
		int uSize1 = Serializer.LoadInt(stream);
		for (int i = 0; i < uSize1; i++) {
			ExposeIdpOption tmpElement = new ExposeIdpOption();
			Serializer.LoadMessage(stream, tmpElement);
			exposeIdpList.addElement(tmpElement);
		}

	}

	/**
	 * Writes the fields in the order Load reads them. A bad list element is found only when the
	 * loop reaches it, so earlier fields may already be on outStream by then.
	 */
	public void Save(java.io.OutputStream outStream) throws XDRException, java.io.IOException {
		java.io.DataOutputStream stream = new java.io.DataOutputStream(outStream);

		if (!bSubMessageFlag)
			stream.writeInt(nMsgID);

		Serializer.SaveMessage(stream, header);
		Serializer.SaveLong(stream, memberNo);

		int size0 = exposePropList.size();
		// The count goes before the elements so Load knows how many to read back.
		Serializer.SaveInt(stream, size0);
		for (int i = 0; i < size0; i++) {
			Object obj = exposePropList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(stream, (XDR.IMessage) obj);
		}

		int size1 = exposeIdpList.size();
		Serializer.SaveInt(stream, size1);
		for (int i = 0; i < size1; i++) {
			Object obj = exposeIdpList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(stream, (XDR.IMessage) obj);
		}

	}

	/**
	 * Allocates GetMaxLength bytes, writes the layout into them and returns only the part actually
	 * written.
	 */
	public byte[] Save() throws XDRException {
		int length = GetMaxLength();
		byte[] buff = new byte[length];
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buff);

		if (!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage(bb, header);
		Serializer.SaveLong(bb, memberNo);

		int size0 = exposePropList.size();
		Serializer.SaveInt(bb, size0);
		for (int i = 0; i < size0; i++) {
			Object obj = exposePropList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(bb, (XDR.IMessage) obj);
		}

		int size1 = exposeIdpList.size();
		Serializer.SaveInt(bb, size1);
		for (int i = 0; i < size1; i++) {
			Object obj = exposeIdpList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(bb, (XDR.IMessage) obj);
		}

		byte[] buffer = buff;
		// Copies out the written prefix only when fewer bytes were used than allocated; when the
		// sizes match, the allocated array itself is returned.
		if (bb.position() != buff.length) {
			buffer = new byte[bb.position()];
			System.arraycopy(buff, 0, buffer, 0, bb.position());
		}

		return buffer;
	}
}
