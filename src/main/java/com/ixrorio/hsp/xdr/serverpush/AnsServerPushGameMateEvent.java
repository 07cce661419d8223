/*
 * Encodes a game-mate event answer: a nested AnsHeader, a game number, an opponent number and a
 * one-byte event type, behind an optional message identifier. Save, Load and the length methods
 * all walk these fields in one fixed order. The header is handed to Serializer's message calls
 * rather than encoded field by field here. This object's sub-message flag governs only its own
 * identifier.
 */
package com.ixrorio.hsp.xdr.serverpush;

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

public class AnsServerPushGameMateEvent implements IMessage {

	public static final int nMsgID = 199099082;

	/**
	 * Created at construction so that Load can pass the existing object to Serializer and fill it
	 * in place.
	 */
	public AnsHeader header = new AnsHeader();
	public int gameNo;
	public long opponent;
	/**
	 * Any byte value is written and read as it is; this code does not interpret it.
	 */
	public byte gameMateEventType;
	private boolean bSubMessageFlag = false;

	public int GetID(){
		return nMsgID;
	}

	public String GetName(){
		return "AnsServerPushGameMateEvent";
	}

	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * The order here is the wire layout: identifier (unless sub-message), header, gameNo,
	 * opponent, gameMateEventType.
	 */
	public void Save( OutputStream os ) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveInt(dos, gameNo);
		Serializer.SaveLong(dos, opponent);
		Serializer.SaveByte(dos, gameMateEventType);
	}

	/**
	 * Allocates GetMaxLength bytes and returns only the prefix that was written.
	 */
	public byte[] Save() throws XDRException {
		byte[] result = new byte[this.GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(result);

		if (bSubMessageFlag == false) {
			bb.putInt(nMsgID);
		}
		Serializer.SaveMessage(bb, header);
		Serializer.SaveInt(bb, gameNo);
		Serializer.SaveLong(bb, opponent);
		Serializer.SaveByte(bb, gameMateEventType);

		if (bb.position() != result.length) {
			byte[] bf = new byte[bb.position()];
			System.arraycopy(result, 0, bf, 0, bb.position());
			result = bf;

		}
		return result;
	}

	/**
	 * Passes the existing header object to Serializer.LoadMessage instead of assigning a new one,
	 * then reads the three scalar fields in save order.
	 */
	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = dis.readInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("AnsServerPushGameMateEvent.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(dis, header);
		gameNo = Serializer.LoadInt(dis);
		opponent = Serializer.LoadLong(dis);
		gameMateEventType = Serializer.LoadByte(dis);
	}

	/**
	 * Applies the same checks and order as the stream Load, and returns the bytes consumed from
	 * offset, header included.
	 */
	public int Load(byte[] buff, int offset) throws XDRException, UnsupportedEncodingException {
		if (offset >= buff.length || offset < 0) {
			throw new XDRException("AnsServerPushGameMateEvent.Load() - Invalid value of offset");
		}
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(offset);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = bb.getInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("AnsServerPushGameMateEvent.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(bb, header);
		gameNo = Serializer.LoadInt(bb);
		opponent = Serializer.LoadLong(bb);
		gameMateEventType = Serializer.LoadByte(bb);
		return bb.position() - offset;
	}

	/**
	 * Adds the header's size, as reported by Serializer.GetMessageLength, to the sizes of the
	 * three scalar fields.
	 */
	public int GetLength() throws XDRException {
		int dataLen = 0;
		if (bSubMessageFlag == false) dataLen += Serializer.GetIntLength( nMsgID );

		dataLen += Serializer.GetMessageLength( header );
		dataLen += Serializer.GetIntLength( gameNo );
		dataLen += Serializer.GetLongLength( opponent );
		dataLen += Serializer.GetByteLength( gameMateEventType );

		return dataLen;
	}

	/**
	 * Makes the same calls as GetLength and so returns the same value, which Save() uses as its
	 * allocation size.
	 */
	public int GetMaxLength() throws XDRException {
		int dataLen = 0;
		if (bSubMessageFlag == false) dataLen += Serializer.GetIntLength( nMsgID );

		dataLen += Serializer.GetMessageLength( header );
		dataLen += Serializer.GetIntLength( gameNo );
		dataLen += Serializer.GetLongLength( opponent );
		dataLen += Serializer.GetByteLength( gameMateEventType );

		return dataLen;
	}
}
