/*
 * Holds a response made of a header and two one-byte relation types, and converts it to and from a
 * binary form. Both Save methods and both Load methods use one field order: the message ID (unless
 * the instance is flagged as a sub-message), then the header, the forward type and the backward
 * type. The byte-array Save sizes its buffer from GetMaxLength before it writes anything.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

/**
 * This is AnsGetBothRelation message.
 */

public class AnsGetBothRelation implements IMessage {
	public static final int nMsgID = 257983914;
	/**
	 * When true, the ID is neither counted, written nor read. Sender and receiver must agree on
	 * this flag, or every later field is read four bytes off.
	 */
	private boolean bSubMessageFlag = false;
	public AnsHeader header;
	public byte forwardRelationType;
	public byte backwardRelationType;

public AnsGetBothRelation() {
		super();
		// Created here so header is never null when the sizing, Save and Load methods hand it to
		// Serializer.
		header = new AnsHeader();
}

public int GetID() {
		return nMsgID;
}

public void SetSubMessageFlag(boolean bSubMessage) {
		bSubMessageFlag = bSubMessage;
}

public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
}

public int GetLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(forwardRelationType);
		nLength += Serializer.GetByteLength(backwardRelationType);
		return nLength;
}

/**
 * Adds the same terms as GetLength, so for this fixed layout both methods report the same size.
 */
public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(forwardRelationType);
		nLength += Serializer.GetByteLength(backwardRelationType);
		return nLength;
}

public int Load(byte[] fromByte, int nOffset) throws XDRException, java.io.UnsupportedEncodingException {
		// An offset equal to the array length fails too, so an empty array always throws; a
		// 10-byte array accepts only offsets 0 to 9.
		if (nOffset >= fromByte.length || nOffset < 0) {
				throw new XDRException("AnsGetBothRelation.Load() - Invalid value of offset");
		}
		// wrap shares fromByte rather than copying it, and a new buffer is big-endian, the same
		// byte order DataInputStream uses to read the ID in the stream Load.
		java.nio.ByteBuffer theByteBuffer = java.nio.ByteBuffer.wrap(fromByte);
		theByteBuffer.position(nOffset);

		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				int nMsgLoadID = theByteBuffer.getInt();
				if (nMsgID != nMsgLoadID) {
						throw new XDRException("AnsGetBothRelation.Load() - Invalid message identifier");
				}
		}
		Serializer.LoadMessage(theByteBuffer, header);
		forwardRelationType = Serializer.LoadByte(theByteBuffer);
		backwardRelationType = Serializer.LoadByte(theByteBuffer);
		
		// Returns the bytes consumed, not the end position: starting at offset 4 and stopping at
		// position 30 gives 26.
		return theByteBuffer.position() - nOffset;
}

public void Load(java.io.InputStream is) throws XDRException, java.io.IOException {
		java.io.DataInputStream dis = new java.io.DataInputStream(is);
		
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				int nMsgLoadID = dis.readInt();
				if (nMsgID != nMsgLoadID) {
						throw new XDRException("AnsGetBothRelation.Load() - Invalid message identifier");
				}
		}
		Serializer.LoadMessage(dis, header);
		forwardRelationType = Serializer.LoadByte(dis);
		backwardRelationType = Serializer.LoadByte(dis);
}

public void Save(java.io.OutputStream os) throws XDRException, java.io.IOException {
		java.io.DataOutputStream dos = new java.io.DataOutputStream(os);
		
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveByte(dos, forwardRelationType);
		Serializer.SaveByte(dos, backwardRelationType);
}

public byte[] Save() throws XDRException {
		int nMaxLen = GetMaxLength();
		byte[] theByte = new byte[nMaxLen];
		java.nio.ByteBuffer theByteBuffer = java.nio.ByteBuffer.wrap(theByte);
		
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				theByteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(theByteBuffer, header);
		Serializer.SaveByte(theByteBuffer, forwardRelationType);
		Serializer.SaveByte(theByteBuffer, backwardRelationType);
		
		// trim the buffer to the bytes actually written
		if (theByteBuffer.position() != theByte.length) {
			byte[] tmpByte = new byte[theByteBuffer.position()];
			System.arraycopy(theByte, 0, tmpByte, 0, theByteBuffer.position());
			theByte = tmpByte;
		}
		
		return theByte;
}

public String GetName() {
		return "AnsGetBothRelation";
}

}
