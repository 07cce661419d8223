/*
 * Holds a request made of the common request header followed by a list of member numbers, and
 * converts it to and from bytes. The byte layout is, in order: a message identifier (left out when
 * the sub-message flag is set), the header, a four-byte element count, and one long per member
 * number. GetLength and GetMaxLength add up that layout, and Save() fills a buffer of that size.
 * Both Load overloads read the same parts back in the same order, so a change to field order has
 * to be made in all of them together.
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

public class ReqGetCurrentGameNo implements IMessage
{
	/**
	 * The methods below repeat this literal instead of reading the constant, so a new identifier
	 * has to be changed in every one of them to keep Save and Load in step.
	 */
	public static final int nMsgID = 97885690;

	public ReqHeader header;
	public Vector<Long> memberNoList;

	/**
	 * When true, the message sits inside another one, and the identifier is not counted, written
	 * or checked. Writer and reader must set it the same way, or every later field shifts by the
	 * identifier's width.
	 */
	private boolean bSubMessageFlag;

	public ReqGetCurrentGameNo()
	{
		this.bSubMessageFlag = false;

		this.header = new ReqHeader();
		this.memberNoList = new Vector();
	}

	public int GetID()
	{
		return 97885690;
	}

	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!this.bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(97885690);
		}

		nLength += Serializer.GetMessageLength(this.header);

		nLength += 4; // count = memberNoList.size()

		// Each element adds its own long length, so three member numbers give identifier, header,
		// 4 and three long lengths. A non-Long element, which raw use of the Vector allows, stops
		// the sizing with an XDRException.
		for (int i = 0; i < this.memberNoList.size(); ++i) {
			Object element = this.memberNoList.elementAt(i);
			if (!(element instanceof Long))
				throw new XDRException("ReqGetCurrentGameNo.GetLength() - Invalid element type. Element type must be Long.");

			nLength += Serializer.GetLongLength(((Long)element).longValue());
		}

		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;

		if (!this.bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(97885690);
		}

		nLength += Serializer.GetMessageLength(this.header);

		nLength += 4; // count = memberNoList.size()

		for (int i = 0; i < this.memberNoList.size(); ++i) {
			Object element = this.memberNoList.elementAt(i);
			if (!(element instanceof Long))
				throw new XDRException("ReqGetCurrentGameNo.GetLength() - Invalid element type. Element type must be Long.");

			nLength += Serializer.GetLongLength(((Long)element).longValue());
		}

		return nLength;
	}

	public String GetName()
	{
		return "ReqGetCurrentGameNo";
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}

	public int Load(byte[] buffer, int offset)
		throws XDRException, UnsupportedEncodingException
	{
		if ((offset >= buffer.length) || (offset < 0)) {
			throw new XDRException("ReqGetCurrentGameNo.Load() - Invalid value of offset");
		}

		ByteBuffer bb = ByteBuffer.wrap(buffer);
		((Buffer) bb).position(offset);

		if (!this.bSubMessageFlag) {
			int nMsgID = bb.getInt();
			if (97885690 != nMsgID) {
				throw new XDRException("ReqGetCurrentGameNo.Load() - Invalid message identifier");
			}

		}

		Serializer.LoadMessage(bb, this.header);

		// Clearing first means that loading into a reused object replaces the list instead of
		// appending to it. A count of zero or below leaves the list empty.
		this.memberNoList.clear();
		int count = Serializer.LoadInt(bb);
		for (int i = 0; i < count; ++i) {
			Long element = new Long(Serializer.LoadLong(bb));
			this.memberNoList.addElement(element);
		}

		// Returns the bytes consumed since offset, so a caller can go on reading at offset plus
		// this value.
		return bb.position() - offset;
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		if (!this.bSubMessageFlag) {
			int nMsgID = dis.readInt();
			if (97885690 != nMsgID) {
				throw new XDRException("ReqGetCurrentGameNo.Load() - Invalid message identifier");
			}

		}

		Serializer.LoadMessage(dis, this.header);

		this.memberNoList.clear();
		int count = Serializer.LoadInt(dis);
		for (int i = 0; i < count; ++i) {
			Long element = new Long(Serializer.LoadLong(dis));
			this.memberNoList.addElement(element);
		}
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (!this.bSubMessageFlag) {
			dos.writeInt(97885690);
		}
		Serializer.SaveMessage(dos, this.header);

		int count = this.memberNoList.size();
		Serializer.SaveInt(dos, count);
		for (int i = 0; i < count; ++i) {
			Object element = this.memberNoList.elementAt(i);
			if (!(element instanceof Long))
				throw new XDRException("ReqGetCurrentGameNo.GetLength() - Invalid element type. Element type must be Long.");

			Serializer.SaveLong(dos, ((Long)element).longValue());
		}
	}

	public byte[] Save()
		throws XDRException
	{
		// The buffer is sized from GetMaxLength and trimmed below if fewer bytes were written.
		// When the sizes match, the same array is returned without a copy.
		byte[] buffer = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buffer);

		if (!this.bSubMessageFlag) {
			bb.putInt(97885690);
		}
		Serializer.SaveMessage(bb, this.header);

		int count = this.memberNoList.size();
		Serializer.SaveInt(bb, count);
		for (int i = 0; i < count; ++i) {
			Object element = this.memberNoList.elementAt(i);
			if (!(element instanceof Long))
				throw new XDRException("ReqGetCurrentGameNo.GetLength() - Invalid element type. Element type must be Long.");

			Serializer.SaveLong(bb, ((Long)element).longValue());
		}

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
