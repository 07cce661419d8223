/*
 * Wraps two nested messages, an AnsHeader and a MsgInfo, into one answer, with the message
 * identifier in front unless the sub-message flag is set. Every save, load and length method
 * handles the header before the info. Both nested objects are created together with this one, and
 * Load passes them to Serializer rather than replacing them.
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

public class AnsServerPushMsg implements IMessage {

	public static final int nMsgID = 225332890;

	public AnsHeader header = new AnsHeader();
	/**
	 * Read and written right after the header, through the same Serializer message calls.
	 */
	public MsgInfo info = new MsgInfo();
	private boolean bSubMessageFlag = false;

	public int GetID(){
		return nMsgID;
	}

	public String GetName(){
		return "AnsServerPushMsg";
	}

	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * Writes the identifier first when standalone, then the header and the info; readers must
	 * consume them in the same order.
	 */
	public void Save( OutputStream os ) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveMessage(dos, info);
	}

	/**
	 * Sized by GetMaxLength and trimmed to the written length if that is smaller.
	 */
	public byte[] Save() throws XDRException {
		byte[] result = new byte[this.GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(result);

		if (bSubMessageFlag == false) {
			bb.putInt(nMsgID);
		}
		Serializer.SaveMessage(bb, header);
		Serializer.SaveMessage(bb, info);

		if (bb.position() != result.length) {
			byte[] bf = new byte[bb.position()];
			System.arraycopy(result, 0, bf, 0, bb.position());
			result = bf;

		}
		return result;
	}

	/**
	 * The identifier check happens before either nested message is touched, so a mismatched stream
	 * leaves header and info as they were.
	 */
	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = dis.readInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("AnsServerPushMsg.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(dis, header);
		Serializer.LoadMessage(dis, info);
	}

	/**
	 * The offset must be within 0..buff.length-1. The return value is the bytes consumed, for
	 * example 36 when starting at 4 and ending at position 40.
	 */
	public int Load(byte[] buff, int offset) throws XDRException, UnsupportedEncodingException {
		if (offset >= buff.length || offset < 0) {
			throw new XDRException("AnsServerPushMsg.Load() - Invalid value of offset");
		}
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(offset);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = bb.getInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("AnsServerPushMsg.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(bb, header);
		Serializer.LoadMessage(bb, info);
		return bb.position() - offset;
	}

	public int GetLength() throws XDRException {
		int dataLen = 0;
		if (bSubMessageFlag == false) dataLen += Serializer.GetIntLength( nMsgID );

		dataLen += Serializer.GetMessageLength( header );
		dataLen += Serializer.GetMessageLength( info );

		return dataLen;
	}

	/**
	 * Computes the same sum as GetLength; Save() uses it as the allocation size.
	 */
	public int GetMaxLength() throws XDRException {
		int dataLen = 0;
		if (bSubMessageFlag == false) dataLen += Serializer.GetIntLength( nMsgID );

		dataLen += Serializer.GetMessageLength( header );
		dataLen += Serializer.GetMessageLength( info );

		return dataLen;
	}
}
