/*
 * Carries a response header plus three long balances (total, paid and free), and converts them to
 * and from a binary form, with byte-array and stream versions of Save and Load. The encoders and
 * decoders all place the fields in this order: the ID (unless the instance is flagged as a
 * sub-message), the header, then free, paid and total. GetLength and GetMaxLength add the same
 * terms in a different order, which yields the same sum.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

/**
 * This is AnsGetCachedCoinBalance message.
 */

public class AnsGetCachedCoinBalance implements IMessage {
	public static final int nMsgID = 112424650;
	/**
	 * When true, no ID is counted, written or checked. Both ends must use the same setting, or the
	 * header is read four bytes off.
	 */
	private boolean bSubMessageFlag = false;
	public AnsHeader header;
	public long totalCoinBalance;
	public long paidCoinBalance;
	public long freeCoinBalance;

public AnsGetCachedCoinBalance() {
		super();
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
		// These sizes are only summed, so the order here need not follow the free, paid, total
		// order used by Load and Save.
		nLength += Serializer.GetLongLength(totalCoinBalance);
		nLength += Serializer.GetLongLength(paidCoinBalance);
		nLength += Serializer.GetLongLength(freeCoinBalance);
		return nLength;
}

public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(totalCoinBalance);
		nLength += Serializer.GetLongLength(paidCoinBalance);
		nLength += Serializer.GetLongLength(freeCoinBalance);
		return nLength;
}

public int Load(byte[] fromByte, int nOffset) throws XDRException, java.io.UnsupportedEncodingException {
		// An offset equal to the array length also throws, so an empty array is always rejected.
		if (nOffset >= fromByte.length || nOffset < 0) {
				throw new XDRException("AnsGetCachedCoinBalance.Load() - Invalid value of offset");
		}
		java.nio.ByteBuffer theByteBuffer = java.nio.ByteBuffer.wrap(fromByte);
		theByteBuffer.position(nOffset);

		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				int nMsgLoadID = theByteBuffer.getInt();
				if (nMsgID != nMsgLoadID) {
						throw new XDRException("AnsGetCachedCoinBalance.Load() - Invalid message identifier");
				}
		}
		Serializer.LoadMessage(theByteBuffer, header);
		// Reads free, then paid, then total, the same order both Save methods write. Since all
		// three are longs of the same size, changing this order on only one side would silently
		// swap balances.
		freeCoinBalance = Serializer.LoadLong(theByteBuffer);
		paidCoinBalance = Serializer.LoadLong(theByteBuffer);
		totalCoinBalance = Serializer.LoadLong(theByteBuffer);
		
		// Returns the bytes consumed, so a caller can advance past this message within fromByte.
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
						throw new XDRException("AnsGetCachedCoinBalance.Load() - Invalid message identifier");
				}
		}
		Serializer.LoadMessage(dis, header);
		freeCoinBalance = Serializer.LoadLong(dis);
		paidCoinBalance = Serializer.LoadLong(dis);
		totalCoinBalance = Serializer.LoadLong(dis);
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
		// Writes free, paid and total in this order to match what both Load methods expect.
		Serializer.SaveLong(dos, freeCoinBalance);
		Serializer.SaveLong(dos, paidCoinBalance);
		Serializer.SaveLong(dos, totalCoinBalance);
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
		Serializer.SaveLong(theByteBuffer, freeCoinBalance);
		Serializer.SaveLong(theByteBuffer, paidCoinBalance);
		Serializer.SaveLong(theByteBuffer, totalCoinBalance);
		
		// trim the buffer to the bytes actually written
		if (theByteBuffer.position() != theByte.length) {
			byte[] tmpByte = new byte[theByteBuffer.position()];
			System.arraycopy(theByte, 0, tmpByte, 0, theByteBuffer.position());
			theByte = tmpByte;
		}
		
		return theByte;
}

public String GetName() {
		return "AnsGetCachedCoinBalance";
}

}
