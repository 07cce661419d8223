/*
 * Holds a request for a member's followers, made of the common header, a member number and an
 * offset and count pair, and converts it to and from bytes. The layout is the identifier (absent
 * in sub-message mode), the header, a long member number, an int offset and an int count. The
 * length methods and both Load and Save overloads walk that same order, so they must be changed
 * together.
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

public class ReqGetFollowerList implements IMessage
{
	public static final int nMsgID = 236971994;

	public ReqHeader header;
	public long memberNo;
	/**
	 * Shares its name with the buffer-offset parameter of Load(byte[], int). There, this.offset is
	 * the message field read from the bytes, while the bare offset is the start position used to
	 * compute the return value.
	 */
	public int offset;
	public int count;

	private boolean bSubMessageFlag;

	public ReqGetFollowerList()
	{
		this.bSubMessageFlag = false;

		this.header = new ReqHeader();
	}

	public int GetID()
	{
		return 236971994;
	}

	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!this.bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(236971994);
		}

		nLength += Serializer.GetMessageLength(this.header);

		nLength += Serializer.GetLongLength(this.memberNo);

		nLength += Serializer.GetIntLength(this.offset);

		nLength += Serializer.GetIntLength(this.count);

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!this.bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(236971994);
		}

		nLength += Serializer.GetMessageLength(this.header);

		nLength += Serializer.GetLongLength(this.memberNo);

		nLength += Serializer.GetIntLength(this.offset);

		nLength += Serializer.GetIntLength(this.count);

		return nLength;
	}

	public String GetName()
	{
		return "ReqGetFollowerList";
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}

	public int Load(byte[] buffer, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		// Rejects a start at or past the end, so an empty buffer always fails here.
		if ((offset >= buffer.length) || (offset < 0)) {
			throw new XDRException("ReqGetFollowerList.Load() - Invalid value of offset");
		}

		ByteBuffer bb = ByteBuffer.wrap(buffer);
		((Buffer) bb).position(offset);

		if (!this.bSubMessageFlag) {
			int nMsgID = bb.getInt();
			if (236971994 != nMsgID) {
				throw new XDRException("ReqGetFollowerList.Load() - Invalid message identifier");
			}

		}

		Serializer.LoadMessage(bb, this.header);

		this.memberNo = Serializer.LoadLong(bb);

		this.offset = Serializer.LoadInt(bb);

		this.count = Serializer.LoadInt(bb);

		// Uses the parameter, not the field just loaded: starting at 10 and ending at 34 returns
		// 24, the bytes this message took.
		return bb.position() - offset;
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		if (!this.bSubMessageFlag) {
			int nMsgID = dis.readInt();
			if (236971994 != nMsgID) {
				throw new XDRException("ReqGetFollowerList.Load() - Invalid message identifier");
			}

		}

		Serializer.LoadMessage(dis, this.header);

		this.memberNo = Serializer.LoadLong(dis);

		this.offset = Serializer.LoadInt(dis);

		this.count = Serializer.LoadInt(dis);
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (!this.bSubMessageFlag) {
			dos.writeInt(236971994);
		}
		Serializer.SaveMessage(dos, this.header);

		Serializer.SaveLong(dos, this.memberNo);

		Serializer.SaveInt(dos, this.offset);

		Serializer.SaveInt(dos, this.count);
	}

	public byte[] Save()
		throws XDRException
	{
		// GetMaxLength returns the same sum as GetLength here, so the trim below only copies when
		// the written size differs from that sum.
		byte[] buffer = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buffer);

		if (!this.bSubMessageFlag) {
			bb.putInt(236971994);
		}
		Serializer.SaveMessage(bb, this.header);

		Serializer.SaveLong(bb, this.memberNo);

		Serializer.SaveInt(bb, this.offset);

		Serializer.SaveInt(bb, this.count);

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
