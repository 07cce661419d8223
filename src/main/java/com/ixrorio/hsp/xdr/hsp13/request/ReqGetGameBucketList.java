/*
 * Holds a request naming a game number and a list of game bucket keys, and converts it to and from
 * bytes. After the identifier (left out in sub-message mode) and the header come the game number,
 * a four-byte element count and each key as a nested message. The length methods size every nested
 * key, and Save() writes into a buffer of that size and trims it. Both Load overloads build a
 * fresh GameBucketKey for each element, read it and append it, which keeps the list in wire order.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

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
import java.util.Vector;

public class ReqGetGameBucketList implements IMessage
{
	public static final int nMsgID = 159746762;

	public ReqHeader header;
	public int gameNo;
	/**
	 * Sizing and saving accept any IMessage element, but loading always creates GameBucketKey
	 * objects. Only GameBucketKey elements therefore come back as the same type.
	 */
	public Vector<GameBucketKey> gameBucketKeyList;

	private boolean bSubMessageFlag;

	public ReqGetGameBucketList()
	{
		this.bSubMessageFlag = false;

		this.header = new ReqHeader();
		this.gameBucketKeyList = new Vector();
	}

	public int GetID()
	{
		return 159746762;
	}

	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!this.bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(159746762);
		}

		nLength += Serializer.GetMessageLength(this.header);

		nLength += Serializer.GetIntLength(this.gameNo);

		nLength += 4; // count = gameBucketKeyList.size()

		// Each key adds its own nested length, so two keys give identifier, header, game number, 4
		// and the two key lengths. A null or non-IMessage element fails the instanceof test and
		// throws XDRException.
		for (int i = 0; i < this.gameBucketKeyList.size(); ++i) {
			Object element = this.gameBucketKeyList.elementAt(i);
			if (!(element instanceof IMessage))
				throw new XDRException("ReqGetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

			nLength += Serializer.GetMessageLength((IMessage)element);
		}

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!this.bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(159746762);
		}

		nLength += Serializer.GetMessageLength(this.header);

		nLength += Serializer.GetIntLength(this.gameNo);

		nLength += 4; // count = gameBucketKeyList.size()

		for (int i = 0; i < this.gameBucketKeyList.size(); ++i) {
			Object element = this.gameBucketKeyList.elementAt(i);
			if (!(element instanceof IMessage))
				throw new XDRException("ReqGetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

			nLength += Serializer.GetMessageLength((IMessage)element);
		}

		return nLength;
	}

	public String GetName()
	{
		return "ReqGetGameBucketList";
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}

	public int Load(byte[] buffer, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		if ((offset >= buffer.length) || (offset < 0)) {
			throw new XDRException("ReqGetGameBucketList.Load() - Invalid value of offset");
		}

		ByteBuffer bb = ByteBuffer.wrap(buffer);
		((Buffer) bb).position(offset);

		if (!this.bSubMessageFlag) {
			int nMsgID = bb.getInt();
			if (159746762 != nMsgID) {
				throw new XDRException("ReqGetGameBucketList.Load() - Invalid message identifier");
			}

		}

		Serializer.LoadMessage(bb, this.header);

		this.gameNo = Serializer.LoadInt(bb);

		// Clearing before reading makes a reload replace the earlier contents. A count of zero or
		// less reads no keys and leaves the list empty.
		this.gameBucketKeyList.clear();
		int count = Serializer.LoadInt(bb);
		for (int i = 0; i < count; ++i) {
			// A new object for each element keeps the list entries distinct. Reusing one instance
			// would make every entry the same key.
			GameBucketKey element = new GameBucketKey();
			Serializer.LoadMessage(bb, element);
			this.gameBucketKeyList.addElement(element);
		}

		return bb.position() - offset;
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		if (!this.bSubMessageFlag) {
			int nMsgID = dis.readInt();
			if (159746762 != nMsgID) {
				throw new XDRException("ReqGetGameBucketList.Load() - Invalid message identifier");
			}

		}

		Serializer.LoadMessage(dis, this.header);

		this.gameNo = Serializer.LoadInt(dis);

		this.gameBucketKeyList.clear();
		// Reads the count and keys the same way as the buffer version but returns nothing, so the
		// caller cannot learn how many bytes were taken from the stream.
		int count = Serializer.LoadInt(dis);
		for (int i = 0; i < count; ++i) {
			GameBucketKey element = new GameBucketKey();
			Serializer.LoadMessage(dis, element);
			this.gameBucketKeyList.addElement(element);
		}
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (!this.bSubMessageFlag) {
			dos.writeInt(159746762);
		}
		Serializer.SaveMessage(dos, this.header);

		Serializer.SaveInt(dos, this.gameNo);

		// The count written is the list size at this moment. The list must not change before the
		// loop ends, or the count and the elements written disagree.
		int count = this.gameBucketKeyList.size();
		Serializer.SaveInt(dos, count);
		for (int i = 0; i < count; ++i) {
			Object element = this.gameBucketKeyList.elementAt(i);
			if (!(element instanceof IMessage))
				throw new XDRException("ReqGetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

			Serializer.SaveMessage(dos, (IMessage)element);
		}
	}

	public byte[] Save()
		throws XDRException
	{
		byte[] buffer = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buffer);

		if (!this.bSubMessageFlag) {
			bb.putInt(159746762);
		}
		Serializer.SaveMessage(bb, this.header);

		Serializer.SaveInt(bb, this.gameNo);

		int count = this.gameBucketKeyList.size();
		Serializer.SaveInt(bb, count);
		for (int i = 0; i < count; ++i) {
			Object element = this.gameBucketKeyList.elementAt(i);
			if (!(element instanceof IMessage))
				throw new XDRException("ReqGetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

			Serializer.SaveMessage(bb, (IMessage)element);
		}

		// Trims to the bytes actually written when that is fewer than GetMaxLength reserved.
		if (bb.position() != buffer.length) {
			byte[] buffer_new = new byte[bb.position()];
			System.arraycopy(buffer, 0, buffer_new, 0, bb.position());
			buffer = buffer_new;
		}

		return buffer;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
}
