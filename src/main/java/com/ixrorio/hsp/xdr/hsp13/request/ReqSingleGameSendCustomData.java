/*
 * Encodes and decodes a request made of a header, a member number, a game number and a key-value
 * pair with a string key and a long value. GetLength, GetMaxLength, Save and Load all follow the
 * order header, memberNo, gameNo, customKey, customValue. Save(byte[]) allocates from GetMaxLength
 * and trims to what was actually written. The shared sub-message flag decides whether the message
 * ID comes first.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;

public class ReqSingleGameSendCustomData implements IMessage {

	/**
	 * Written ahead of the fields unless the sub-message flag is set, and checked on load, where
	 * any other value throws an XDRException.
	 */
	public final static int nMsgID = 27117722;
	
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqSingleGameSendCustomData";
	}

	public int GetLength() throws XDRException {
		int nLen = 0;
		if (!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}
		nLen += Serializer.GetMessageLength(header);
		nLen += Serializer.GetLongLength(memberNo);
		nLen += Serializer.GetIntLength(gameNo);
		// The key is the only variable-size field, so it is the only term that differs between
		// this method and GetMaxLength.
		nLen += Serializer.GetStringLength(customKey, "");
		nLen += Serializer.GetLongLength(customValue);
		return nLen;
	}

	public int GetMaxLength() throws XDRException {
		int nLen = 0;
		if (!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}
		nLen += Serializer.GetMessageLength(header);
		nLen += Serializer.GetLongLength(memberNo);
		nLen += Serializer.GetIntLength(gameNo);
		// The string's maximum length makes this sum an upper bound rather than the exact size,
		// which is why Save may need to trim.
		nLen += Serializer.GetStringMaxLength(customKey, "");
		nLen += Serializer.GetLongLength(customValue);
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
		Serializer.SaveLong(buffer, memberNo);
		Serializer.SaveInt(buffer, gameNo);
		Serializer.SaveString(buffer, customKey, "");
		Serializer.SaveLong(buffer, customValue);
		byte[] result;
		// Copies out just the written prefix when the key encoded shorter than its maximum;
		// otherwise the allocated array is returned unchanged.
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
		Serializer.SaveInt(dos, gameNo);
		Serializer.SaveString(dos, customKey, "");
		Serializer.SaveLong(dos, customValue);
	}

	public int Load(byte[] data, final int nOffset) throws XDRException,
			java.io.UnsupportedEncodingException {
		// Rejects an offset of zero-or-more only if it reaches past the end; a negative offset or
		// one at data.length throws before reading.
		if (nOffset >= data.length || 0 > nOffset) {
			throw new XDRException(
					"ReqSingleGameSendCustomData.Load() - Invalid value of offset");
		}

		final ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.position(nOffset);
		if (!bSubMessageFlag) {
			final int id = buffer.getInt();
			if (nMsgID != id) {
				throw new XDRException(
						"ReqSingleGameSendCustomData.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(buffer, header);
		memberNo = Serializer.LoadLong(buffer);
		gameNo = Serializer.LoadInt(buffer);
		// The key is read back with the same empty-string argument Save passes, keeping the two
		// sides symmetric.
		customKey = Serializer.LoadString(buffer, "");
		customValue = Serializer.LoadLong(buffer);

		// Returns the bytes consumed from nOffset, so a caller parsing several messages from one
		// array can move on to the next.
		return buffer.position() - nOffset;
	}

	public void Load(java.io.InputStream stream) throws XDRException,
			java.io.IOException {
		DataInputStream dis = new DataInputStream(stream);
		if (!bSubMessageFlag) {
			final int id = dis.readInt();
			if (nMsgID != id) {
				throw new XDRException(
						"ReqSingleGameSendCustomData.Load() - Invalid message identifier");
			}
		}
		// The stream variant reads the same sequence but returns nothing, since the stream's own
		// position records what was consumed.
		Serializer.LoadMessage(dis, header);
		memberNo = Serializer.LoadLong(dis);
		gameNo = Serializer.LoadInt(dis);
		customKey = Serializer.LoadString(dis, "");
		customValue = Serializer.LoadLong(dis);
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * Must match between sender and receiver, because the optional ID prefix shifts every later
	 * field.
	 */
	public void SetSubMessageFlag(boolean bSubMessage) {
		bSubMessageFlag = bSubMessage;
	}
	
	/**
	 * Declaration order here matches the encoding order that all of the save, load and length
	 * methods use.
	 */
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public int gameNo;
	public String customKey;
	public long customValue;

}
