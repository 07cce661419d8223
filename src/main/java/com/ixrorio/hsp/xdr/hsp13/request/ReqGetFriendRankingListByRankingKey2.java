/*
 * Holds a request for a friend ranking list and converts it to and from bytes. The request is
 * keyed by a member number, a game number and a nested ranking key, and also carries a past flag
 * and an offset and count pair. The layout is the identifier (skipped in sub-message mode), the
 * header, member number, game number, the nested key, the past boolean, offset and count.
 * GetLength adds up each part through Serializer, and Save() writes into a buffer of that size.
 * The Load overloads read the parts back in the same order into the existing header and rankingKey
 * objects.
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

public class ReqGetFriendRankingListByRankingKey2 implements IMessage
{
	public static final int nMsgID = 39849754;

	public ReqHeader header;
	public long memberNo;
	public int gameNo;
	/**
	 * Created in the constructor and filled in place by Load, so it is not null unless a caller
	 * assigns null to it.
	 */
	public RankingKey rankingKey;
	public boolean past;
	/**
	 * Has the same name as the offset parameter of Load(byte[], int). Inside that method,
	 * this.offset is the loaded field and the bare name is the buffer start.
	 */
	public int offset;
	public int count;

	private boolean bSubMessageFlag;

	public ReqGetFriendRankingListByRankingKey2()
	{
		this.bSubMessageFlag = false;

		this.header = new ReqHeader();

		this.rankingKey = new RankingKey();
	}

	public int GetID()
	{
		return 39849754;
	}

	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!this.bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(39849754);
		}

		nLength += Serializer.GetMessageLength(this.header);

		nLength += Serializer.GetLongLength(this.memberNo);

		nLength += Serializer.GetIntLength(this.gameNo);

		nLength += Serializer.GetMessageLength(this.rankingKey);

		nLength += Serializer.GetBooleanLength(this.past);

		nLength += Serializer.GetIntLength(this.offset);

		nLength += Serializer.GetIntLength(this.count);

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!this.bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(39849754);
		}

		nLength += Serializer.GetMessageLength(this.header);

		nLength += Serializer.GetLongLength(this.memberNo);

		nLength += Serializer.GetIntLength(this.gameNo);

		nLength += Serializer.GetMessageLength(this.rankingKey);

		nLength += Serializer.GetBooleanLength(this.past);

		nLength += Serializer.GetIntLength(this.offset);

		nLength += Serializer.GetIntLength(this.count);

		return nLength;
	}

	public String GetName()
	{
		return "ReqGetFriendRankingListByRankingKey2";
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}

	public int Load(byte[] buffer, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		if ((offset >= buffer.length) || (offset < 0)) {
			throw new XDRException("ReqGetFriendRankingListByRankingKey2.Load() - Invalid value of offset");
		}

		ByteBuffer bb = ByteBuffer.wrap(buffer);
		((Buffer) bb).position(offset);

		// The identifier is checked before anything else is read, so a buffer holding a different
		// message fails at once instead of being parsed as this one.
		if (!this.bSubMessageFlag) {
			int nMsgID = bb.getInt();
			if (39849754 != nMsgID) {
				throw new XDRException("ReqGetFriendRankingListByRankingKey2.Load() - Invalid message identifier");
			}

		}

		Serializer.LoadMessage(bb, this.header);

		this.memberNo = Serializer.LoadLong(bb);

		this.gameNo = Serializer.LoadInt(bb);

		Serializer.LoadMessage(bb, this.rankingKey);

		this.past = Serializer.LoadBoolean(bb);

		this.offset = Serializer.LoadInt(bb);

		this.count = Serializer.LoadInt(bb);

		// Returns the bytes consumed since the parameter offset, which lets a caller step to
		// whatever follows this message in the same buffer.
		return bb.position() - offset;
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		if (!this.bSubMessageFlag) {
			int nMsgID = dis.readInt();
			if (39849754 != nMsgID) {
				throw new XDRException("ReqGetFriendRankingListByRankingKey2.Load() - Invalid message identifier");
			}

		}

		Serializer.LoadMessage(dis, this.header);

		this.memberNo = Serializer.LoadLong(dis);

		this.gameNo = Serializer.LoadInt(dis);

		Serializer.LoadMessage(dis, this.rankingKey);

		this.past = Serializer.LoadBoolean(dis);

		this.offset = Serializer.LoadInt(dis);

		this.count = Serializer.LoadInt(dis);
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (!this.bSubMessageFlag) {
			dos.writeInt(39849754);
		}
		Serializer.SaveMessage(dos, this.header);

		Serializer.SaveLong(dos, this.memberNo);

		Serializer.SaveInt(dos, this.gameNo);

		Serializer.SaveMessage(dos, this.rankingKey);

		Serializer.SaveBoolean(dos, this.past);

		Serializer.SaveInt(dos, this.offset);

		Serializer.SaveInt(dos, this.count);
	}

	public byte[] Save()
		throws XDRException
	{
		byte[] buffer = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buffer);

		if (!this.bSubMessageFlag) {
			bb.putInt(39849754);
		}
		Serializer.SaveMessage(bb, this.header);

		Serializer.SaveLong(bb, this.memberNo);

		Serializer.SaveInt(bb, this.gameNo);

		Serializer.SaveMessage(bb, this.rankingKey);

		Serializer.SaveBoolean(bb, this.past);

		Serializer.SaveInt(bb, this.offset);

		Serializer.SaveInt(bb, this.count);

		// Copies out only the bytes actually written when they fall short of GetMaxLength's size.
		// Otherwise the allocated array itself is returned.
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
