/*
 * Encodes and decodes a request holding a header, an int game number and a list of nested
 * GameBucketKeyValue messages. The field order is shared by all methods: the optional message id,
 * header, gameNo, the list count, then each element. The length methods size that layout for
 * Save(), the Save overloads write it, and the Load overloads read it back into this instance. The
 * sub-message flag controls whether the leading id is present and must match on both sides.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.util.Vector;

public class ReqSetGameBucketList implements XDR.IMessage {
	/* define message id */
	public static final int nMsgID = 252137050;

	/**
	 * Allocated by the constructor and decoded in place by Load rather than replaced.
	 */
	public ReqHeader header;
	public int gameNo;
	/**
	 * Raw Vector: writing and sizing accept any XDR.IMessage and throw XDRException otherwise,
	 * while Load always fills it with GameBucketKeyValue objects.
	 */
	public Vector gameBucketKeyValueList;
	/**
	 * True when this message is embedded in another, which drops the message id from length,
	 * output and input.
	 */
	private boolean bSubMessageFlag = false;

	public ReqSetGameBucketList() {
		header = new ReqHeader();
		gameBucketKeyValueList = new Vector();
	}

	public int GetID() {
		// Must stay equal to nMsgID, which Load checks against the first int read.
		return 252137050;
	}

	public java.lang.String GetName() {
		return "ReqSetGameBucketList";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * Adds the optional id, the header, gameNo, the count prefix and every element in Save order;
	 * an element of the wrong type raises XDRException instead of being skipped.
	 */
	public int GetLength() throws XDRException {
		int sum = 0;

		if (!bSubMessageFlag)
			sum += Serializer.GetIntLength(nMsgID);

		sum += Serializer.GetMessageLength(header);
		sum += Serializer.GetIntLength(gameNo);

		// element count prefix
		sum += 4;
		for (int i = 0; i < gameBucketKeyValueList.size(); i++) {
			Object obj = gameBucketKeyValueList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			sum += Serializer.GetMessageLength((XDR.IMessage) obj);
		}

		return sum;
	}

	/**
	 * Identical sum to GetLength, used by Save() to allocate its array.
	 */
	public int GetMaxLength() throws XDRException {
		int sum = 0;

		if (!bSubMessageFlag)
			sum += Serializer.GetIntLength(nMsgID);

		sum += Serializer.GetMessageLength(header);
		sum += Serializer.GetIntLength(gameNo);

		// element count prefix
		sum += 4;
		for (int i = 0; i < gameBucketKeyValueList.size(); i++) {
			Object obj = gameBucketKeyValueList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			sum += Serializer.GetMessageLength((XDR.IMessage) obj);
		}

		return sum;
	}

	public void SetSubMessageFlag(boolean bFlag) {
		bSubMessageFlag = bFlag;
	}

	/**
	 * Returns the bytes consumed from pos onward. For example, pos 0 and a final position of 40
	 * give 40, which a caller can add to pos to reach the next message. An offset outside [0,
	 * buff.length) is rejected before reading.
	 */
	public int Load(byte[] buff, int pos) throws XDRException, java.io.UnsupportedEncodingException {
		if (pos >= buff.length || pos < 0)
			throw new XDRException("ReqSetGameBucketList.Load() - Invalid value of offset");

		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buff);
		((java.nio.Buffer) bb).position(pos);

		if (!bSubMessageFlag) {
			int msgID = bb.getInt();
			if (nMsgID != msgID)
				throw new XDRException("ReqSetGameBucketList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(bb, header);
		gameNo = Serializer.LoadInt(bb);
		// Emptied before loading so a reused instance holds only the decoded elements.
		gameBucketKeyValueList.clear();
		int uSize0 = Serializer.LoadInt(bb);
		for (int i = 0; i < uSize0; i++) {
			GameBucketKeyValue tmpElement = new GameBucketKeyValue();
			Serializer.LoadMessage(bb, tmpElement);
			gameBucketKeyValueList.addElement(tmpElement);
		}

		return bb.position() - pos;

	}

	/**
	 * Reads the same layout from a stream; the id check comes first so a wrong message fails
	 * before the header is read.
	 */
	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException {
		java.io.DataInputStream stream = new java.io.DataInputStream(inStream);

		if (!bSubMessageFlag) {
			int msgID = stream.readInt();
			if (nMsgID != msgID)
				throw new XDRException("ReqSetGameBucketList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(stream, header);
		gameNo = Serializer.LoadInt(stream);
		gameBucketKeyValueList.clear();
		int uSize0 = Serializer.LoadInt(stream);
		for (int i = 0; i < uSize0; i++) {
			GameBucketKeyValue tmpElement = new GameBucketKeyValue();
			Serializer.LoadMessage(stream, tmpElement);
			gameBucketKeyValueList.addElement(tmpElement);
		}

	}

	/**
	 * Field order here must mirror both Load overloads, or decoding will misread every following
	 * field.
	 */
	public void Save(java.io.OutputStream outStream) throws XDRException, java.io.IOException {
		java.io.DataOutputStream stream = new java.io.DataOutputStream(outStream);

		if (!bSubMessageFlag)
			stream.writeInt(nMsgID);

		Serializer.SaveMessage(stream, header);
		Serializer.SaveInt(stream, gameNo);

		int size0 = gameBucketKeyValueList.size();
		Serializer.SaveInt(stream, size0);
		for (int i = 0; i < size0; i++) {
			Object obj = gameBucketKeyValueList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(stream, (XDR.IMessage) obj);
		}

	}

	/**
	 * Writes into a GetMaxLength-sized array and trims it to the bytes actually written.
	 */
	public byte[] Save() throws XDRException {
		int length = GetMaxLength();
		byte[] buff = new byte[length];
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buff);

		if (!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage(bb, header);
		Serializer.SaveInt(bb, gameNo);

		int size0 = gameBucketKeyValueList.size();
		Serializer.SaveInt(bb, size0);
		for (int i = 0; i < size0; i++) {
			Object obj = gameBucketKeyValueList.elementAt(i);
			if (!(obj instanceof XDR.IMessage))
				throw new XDRException("ReqSetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(bb, (XDR.IMessage) obj);
		}

		byte[] buffer = buff;
		// No copy is made when the estimate matched exactly.
		if (bb.position() != buff.length) {
			buffer = new byte[bb.position()];
			System.arraycopy(buff, 0, buffer, 0, bb.position());
		}

		return buffer;
	}
}
