/*
 * Encodes and decodes a request made of a header, promotionId, memberNo and gameNo, all of fixed
 * size. The size methods, the two Save overloads and the two Load overloads must all handle the
 * fields in that same order. An instance-wide sub-message flag controls whether the message ID
 * goes before them. With no strings or lists, the exact length and the maximum length are always
 * equal.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class ReqSingleGameRewardCompletedByInstall implements IMessage {

	/**
	 * Put in front of the fields unless this is a sub-message; Load compares it and throws an
	 * XDRException on any other value.
	 */
	public final static int nMsgID = 192619546;
	
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqSingleGameRewardCompletedByInstall";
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
	 * Returns the same sum as GetLength since nothing here varies in size; Save allocates exactly
	 * this many bytes.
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
		// Trims only when the serializer wrote fewer bytes than were reserved; with equal counts
		// the allocated array is returned directly.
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
		// The offset must lie within the array, so an offset equal to data.length or below zero
		// throws before the buffer is touched.
		if (nOffset >= data.length || 0 > nOffset) {
			throw new XDRException(
					"ReqSingleGameRewardCompletedByInstall.Load() - Invalid value of offset");
		}

		final ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.position(nOffset);
		if (!bSubMessageFlag) {
			final int id = buffer.getInt();
			if (nMsgID != id) {
				throw new XDRException(
						"ReqSingleGameRewardCompletedByInstall.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		promotionId = Serializer.LoadInt(buffer);
		memberNo = Serializer.LoadLong(buffer);
		gameNo = Serializer.LoadInt(buffer);

		// Returns the bytes consumed; for example, a start of 0 and a final position of 28 gives
		// 28, telling the caller where the next message begins.
		return buffer.position() - nOffset;
	}

	public void Load(java.io.InputStream stream) throws XDRException,
			java.io.IOException {
		DataInputStream dis = new DataInputStream(stream);
		if (!bSubMessageFlag) {
			final int id = dis.readInt();
			if (nMsgID != id) {
				throw new XDRException(
						"ReqSingleGameRewardCompletedByInstall.Load() - Invalid message identifier");
			}
		}
		// The header is loaded into the existing ReqHeader instance, not a new one, and then the
		// three numeric fields follow in save order.
		Serializer.LoadMessage(dis, header);
		promotionId = Serializer.LoadInt(dis);
		memberNo = Serializer.LoadLong(dis);
		gameNo = Serializer.LoadInt(dis);
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * Set this the same way on the sending and receiving sides, since only then do the ID write
	 * and the ID check line up.
	 */
	public void SetSubMessageFlag(boolean bSubMessage) {
		bSubMessageFlag = bSubMessage;
	}
	
	/**
	 * The declaration order of these fields matches the encoding order used in every method above.
	 */
	public ReqHeader header = new ReqHeader();
	public int promotionId;
	public long memberNo;
	public int gameNo;

}
