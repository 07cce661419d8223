/*
 * Encodes a header made of a long transaction id and an int status, optionally preceded by its
 * message identifier, and decodes it back from a stream or a byte array. Each server-push answer
 * in this package holds one of these as its first field. GetLength and GetMaxLength make the same
 * calls, so both return the same total.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsHeader implements IMessage {

	public static final int nMsgID = 197451146;

	public long		transactionId;
	public int		status;
	/**
	 * Controls whether the identifier comes before transactionId; it must be the same on the
	 * writing side and the reading side.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID(){
		return nMsgID;
	}

	public String GetName(){
		return "AnsHeader";
	}

	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public void Save( OutputStream os ) throws IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveLong(dos, transactionId);
		Serializer.SaveInt(dos, status);
	}

	/**
	 * Sized from GetMaxLength; the trim step below runs only if fewer bytes than that were
	 * written.
	 */
	public byte[] Save() {
		byte[] result = new byte[this.GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(result);

		if (bSubMessageFlag == false) {
			bb.putInt(nMsgID);
		}
		Serializer.SaveLong(bb, transactionId);
		Serializer.SaveInt(bb, status);

		if (bb.position() != result.length) {
			byte[] bf = new byte[bb.position()];
			System.arraycopy(result, 0, bf, 0, bb.position());
			result = bf;

		}
		return result;
	}

	/**
	 * A mismatched identifier throws before transactionId or status is assigned.
	 */
	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = dis.readInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("AnsHeader.Load() - Invalid message identifier");
			}
		}

		transactionId = Serializer.LoadLong(dis);
		status = Serializer.LoadInt(dis);
	}

	/**
	 * Rejects an offset outside the array before wrapping it, and returns the number of bytes
	 * consumed from offset.
	 */
	public int Load(byte[] buff, int offset) throws XDRException {
		if (offset >= buff.length || offset < 0) {
			throw new XDRException("AnsHeader.Load() - Invalid value of offset");
		}
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(offset);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = bb.getInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("AnsHeader.Load() - Invalid message identifier");
			}
		}

		transactionId = Serializer.LoadLong(bb);
		status = Serializer.LoadInt(bb);
		return bb.position() - offset;
	}

	public int GetLength() {
		int dataLen = 0;
		if (bSubMessageFlag == false) dataLen += Serializer.GetIntLength( nMsgID );

		dataLen += Serializer.GetLongLength( transactionId );
		dataLen += Serializer.GetIntLength( status );

		return dataLen;
	}

	/**
	 * Makes the same calls as GetLength, so both methods return the same value.
	 */
	public int GetMaxLength() {
		int dataLen = 0;
		if (bSubMessageFlag == false) dataLen += Serializer.GetIntLength( nMsgID );

		dataLen += Serializer.GetLongLength( transactionId );
		dataLen += Serializer.GetIntLength( status );

		return dataLen;
	}
}
