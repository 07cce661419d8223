/*
 * Carries a response made of a header, a game number and a list of game bucket entries. All
 * serializers use one order: the message id unless the sub-message flag is set, then the header,
 * gameNo, a count, and that many entries. GetLength and GetMaxLength add up the same parts. Save()
 * allocates by GetMaxLength and copies out only the bytes written. Both Load variants rebuild the
 * list as GameBucketInfo objects, so any IMessage stored there before a Save comes back as that
 * type.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetGameBucketList implements IMessage {
	public static final int nMsgID = 159820714; // messageId 
	public AnsHeader header = new AnsHeader(); // Header 
	public int gameNo; // gameNo 입니다.
	/**
	 * Elements must implement IMessage for sizing and saving; any other object makes those methods
	 * throw XDRException part way through.
	 */
	public Vector gameBucketList = new Vector(); // gameBucketList 입니다.
	
	private boolean bSubMessageFlag = false;

	public AnsGetGameBucketList() {
		super();
	}

	public int GetID() {
		return nMsgID;
	}

	public int GetLength() throws XDRException {
		int nOffset = 0;
		if (this.bSubMessageFlag == false) {
			nOffset += Serializer.GetIntLength(nMsgID);
		}
		nOffset += Serializer.GetMessageLength(this.header); // Header 
		nOffset += Serializer.GetIntLength(this.gameNo); // gameNo
		// Four bytes reserved for the element count written just before the entries.
		nOffset += 4; // gameBucketList
		for (int inx=0; inx<this.gameBucketList.size(); inx++) {
			Object objElem = this.gameBucketList.elementAt(inx);
			if (objElem instanceof IMessage) {
				nOffset += Serializer.GetMessageLength((IMessage)objElem); // gameBucketList
			} else {
				throw new XDRException("AnsGetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nOffset;
	}

	public int GetMaxLength() throws XDRException {
		int nOffset = 0;
		if (this.bSubMessageFlag == false) {
			nOffset += Serializer.GetIntLength(nMsgID);
		}
		nOffset += Serializer.GetMessageLength(this.header); // Header 
		nOffset += Serializer.GetIntLength(this.gameNo); // gameNo
		nOffset += 4; // gameBucketList
		for (int inx=0; inx<this.gameBucketList.size(); inx++) {
			Object objElem = this.gameBucketList.elementAt(inx);
			if (objElem instanceof IMessage) {
				nOffset += Serializer.GetMessageLength((IMessage)objElem); // gameBucketList
			} else {
				throw new XDRException("AnsGetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nOffset;
	}

	public String GetName() {
		return "AnsGetGameBucketList";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	/**
	 * Rejects any offset outside 0 up to length minus one before wrapping, and returns how far the
	 * buffer position moved past offset.
	 */
	public int Load(byte[] bytBuffer, int offset) throws XDRException, java.io.UnsupportedEncodingException {
		if (offset >= bytBuffer.length || offset < 0) {
			throw new XDRException("AnsGetGameBucketList.Load() - Invalid value of offset");
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytBuffer);
		buffer.position(offset);
		// When the flag is true, no id is read at all and decoding starts directly at the header.
		if (this.bSubMessageFlag == false && nMsgID != buffer.getInt()) {
			throw new XDRException("AnsGetGameBucketList.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(buffer, this.header); // Header 
		this.gameNo = Serializer.LoadInt(buffer); // gameNo
		// Emptied before reading so that repeated loads do not accumulate entries.
		this.gameBucketList.clear();
		// Each loop pass creates a new GameBucketInfo and lets it read itself from the shared
		// buffer position.
		int objCount = Serializer.LoadInt(buffer);
		for (int inx=0; inx<objCount; inx++) {
			GameBucketInfo objNewElem = new GameBucketInfo();
			Serializer.LoadMessage(buffer, objNewElem);
			this.gameBucketList.addElement(objNewElem);
		}
		return buffer.position() - offset;
	}

	/**
	 * Stream variant: the id check uses DataInputStream.readInt, and the remaining fields follow
	 * the same order as the byte-array Load.
	 */
	public void Load(InputStream objStream) throws XDRException, java.io.IOException {
		DataInputStream stream = new DataInputStream(objStream);
		if (this.bSubMessageFlag == false && nMsgID != stream.readInt()) {
			throw new XDRException("AnsGetGameBucketList.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(stream, this.header); // Header 
		this.gameNo = Serializer.LoadInt(stream); // gameNo
		this.gameBucketList.clear();
		int objCount = Serializer.LoadInt(stream);
		for (int inx=0; inx<objCount; inx++) {
			GameBucketInfo objNewElem = new GameBucketInfo();
			Serializer.LoadMessage(stream, objNewElem);
			this.gameBucketList.addElement(objNewElem);
		}
	}

	public void Save(OutputStream objStream) throws XDRException, java.io.IOException {
		DataOutputStream stream = new DataOutputStream(objStream);
		if (this.bSubMessageFlag == false) {
			stream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(stream, this.header); // Header 
		Serializer.SaveInt(stream, this.gameNo); // gameNo
		// A list with no entries still writes this count of zero, so the reader always finds a
		// count after gameNo.
		Serializer.SaveInt(stream, this.gameBucketList.size());
		for (int inx=0; inx<this.gameBucketList.size(); inx++) {
			Object objElem = this.gameBucketList.elementAt(inx);
			if (objElem instanceof IMessage) {
				Serializer.SaveMessage(stream, (IMessage)objElem); // gameBucketList
			} else {
				throw new XDRException("AnsGetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}

	/**
	 * Writes the same sequence as the stream Save into an array sized by GetMaxLength, then
	 * returns a copy trimmed to the final buffer position if fewer bytes were used.
	 */
	public byte[] Save() throws XDRException {
		byte[] data;
		data = new byte[GetMaxLength()];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		if (this.bSubMessageFlag == false) {
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, this.header); // Header 
		Serializer.SaveInt(buffer, this.gameNo); // gameNo
		Serializer.SaveInt(buffer, this.gameBucketList.size());
		for (int inx=0; inx<this.gameBucketList.size(); inx++) {
			Object objElem = this.gameBucketList.elementAt(inx);
			if (objElem instanceof IMessage) {
				Serializer.SaveMessage(buffer, (IMessage)objElem); // gameBucketList
			} else {
				throw new XDRException("AnsGetGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		// trim the buffer to the bytes actually written
		if (buffer.position() != data.length) {
			byte[] tmp = new byte[buffer.position()];
			System.arraycopy(data, 0, tmp, 0, buffer.position());
			data = tmp;
		}
		return data;
	}

	/**
	 * Both sides of an exchange must use the same value, since the id is written and checked only
	 * while this is false.
	 */
	public void SetSubMessageFlag(boolean bFlag) {
		this.bSubMessageFlag = bFlag;
	}
}
