/*
 * Encodes and decodes a fixed-size request made of a header, promotionId, memberNo and gameNo. The
 * length methods, both Save overloads and both Load overloads go through these fields in one fixed
 * order. The shared sub-message flag decides whether a leading message ID is written on save and
 * checked on load. Because no field has a variable length, GetLength and GetMaxLength compute the
 * same sum.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class ReqSingleGameRewardCompleted implements IMessage {

	/**
	 * This ID prefix is written and verified unless the sub-message flag is set; on load, any
	 * other value throws an XDRException.
	 */
	public final static int nMsgID = 218045866;
	
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqSingleGameRewardCompleted";
	}

	public int GetLength() throws XDRException {
		int nLen = 0;
		if (!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}
		nLen += Serializer.GetMessageLength(header);
		nLen += Serializer.GetIntLength(promotionId);
		nLen += Serializer.GetLongLength(memberNo);
		nLen += Serializer.GetIntLength(gameNo);
		return nLen;
	}

	/**
	 * Matches GetLength because every field has a fixed size, and Save uses this value as its
	 * exact buffer size.
	 */
	public int GetMaxLength() throws XDRException {
		int nLen = 0;
		if (!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}
		nLen += Serializer.GetMessageLength(header);
		nLen += Serializer.GetIntLength(promotionId);
		nLen += Serializer.GetLongLength(memberNo);
		nLen += Serializer.GetIntLength(gameNo);
		return nLen;
	}

	public byte[] Save() throws XDRException {
		final int nArrLength = GetMaxLength();
		final byte arr[] = new byte[nArrLength];
		final ByteBuffer buffer = ByteBuffer.wrap(arr);
		if (!bSubMessageFlag) {
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, header);
		Serializer.SaveInt(buffer, promotionId);
		Serializer.SaveLong(buffer, memberNo);
		Serializer.SaveInt(buffer, gameNo);
		byte[] result;
		// The copy runs only if fewer bytes were written than GetMaxLength reported; otherwise the
		// full array is returned.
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
		Serializer.SaveInt(dos, promotionId);
		Serializer.SaveLong(dos, memberNo);
		Serializer.SaveInt(dos, gameNo);
	}

	public int Load(byte[] data, final int nOffset) throws XDRException,
			java.io.UnsupportedEncodingException {
		// Rejects an offset outside the array before any reading; if a valid offset leaves fewer
		// than four bytes, getInt throws BufferUnderflowException on the ID.
		if (nOffset >= data.length || 0 > nOffset) {
			throw new XDRException(
					"ReqSingleGameRewardCompleted.Load() - Invalid value of offset");
		}

		final ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.position(nOffset);
		if (!bSubMessageFlag) {
			final int id = buffer.getInt();
			if (nMsgID != id) {
				throw new XDRException(
						"ReqSingleGameRewardCompleted.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		promotionId = Serializer.LoadInt(buffer);
		memberNo = Serializer.LoadLong(buffer);
		gameNo = Serializer.LoadInt(buffer);

		// Returns the number of bytes read from nOffset, so a caller can keep parsing after this
		// message.
		return buffer.position() - nOffset;
	}

	public void Load(java.io.InputStream stream) throws XDRException,
			java.io.IOException {
		DataInputStream dis = new DataInputStream(stream);
		if (!bSubMessageFlag) {
			final int id = dis.readInt();
			if (nMsgID != id) {
				throw new XDRException(
						"ReqSingleGameRewardCompleted.Load() - Invalid message identifier");
			}
		}
		// Same field order as the byte-array Load, but nothing is returned because the stream
		// keeps its own read position.
		Serializer.LoadMessage(dis, header);
		promotionId = Serializer.LoadInt(dis);
		memberNo = Serializer.LoadLong(dis);
		gameNo = Serializer.LoadInt(dis);
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * The flag must match on both ends, or the four-byte ID prefix misaligns every field that
	 * follows.
	 */
	public void SetSubMessageFlag(boolean bSubMessage) {
		bSubMessageFlag = bSubMessage;
	}
	
	/**
	 * Field order here mirrors the order on the wire: header, promotionId, memberNo, gameNo.
	 */
	public ReqHeader header = new ReqHeader();
	public int promotionId;
	public long memberNo;
	public int gameNo;

}
