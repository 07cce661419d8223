/*
 * Encodes and decodes a response made of a response header and a count-prefixed list of member
 * numbers stored as Long values. Sizing sums the header, a four-byte count and each Long's encoded
 * length. The Save methods write the same sequence, and the Load methods read it back into new
 * Long objects. Unless the sub-message flag is set, an int message ID comes first, and Load
 * rejects data carrying any other ID.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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

public class AnsGetGameRecommender implements IMessage {

	public static final int nMsgID = 138916746;
	public AnsHeader header = new AnsHeader();

	/**
	 * Raw Vector of Long: any other element type makes sizing or saving throw XDRException, and
	 * Load fills it only with Long objects.
	 */
	public Vector memberNoList = new Vector();

	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return 138916746;
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(bSubMessageFlag == false) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += 4;//memberNoList
		for(int ii = 0; ii < memberNoList.size(); ii++) {
			Object object = memberNoList.elementAt(ii);
			// Integer and other boxed numbers are rejected as well; only Long passes this check.
			if(object instanceof Long == false)
				throw new XDRException("AnsGetGameRecommender.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength(((Long)object).longValue());
		}
		return nLength;
	}

	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(bSubMessageFlag == false) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += 4;//memberNoList
		for(int ii = 0; ii < memberNoList.size(); ii++) {
			Object object = memberNoList.elementAt(ii);
			if(object instanceof Long == false)
				throw new XDRException("AnsGetGameRecommender.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength(((Long)object).longValue());
		}
		return nLength;
	}

	@Override
	public String GetName() {
		return "AnsGetGameRecommender";
	}

	@Override
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	@Override
	public int Load(byte buf[], int offset) throws XDRException, UnsupportedEncodingException {
		// Rejects a negative offset, or one at or past the end, before wrapping the array.
		if(offset >= buf.length || offset < 0)
			throw new XDRException("AnsGetGameRecommender.Load() - Invalid value of offset");
		ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
		((Buffer) byteBuffer).position(offset);
		if(bSubMessageFlag == false) {
			int nMessageID = byteBuffer.getInt();
			if(nMessageID != nMsgID)
				throw new XDRException("AnsGetGameRecommender.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(byteBuffer, header);
		// Old member numbers are dropped so the list reflects only this load.
		memberNoList.clear();
		// A zero count yields an empty list; otherwise the loop performs exactly this many Long
		// reads.
		int memberNoListSize = Serializer.LoadInt(byteBuffer);
		for(int ii = 0; ii < memberNoListSize; ii++) {
			Long memberNoList_ii = new Long(Serializer.LoadLong(byteBuffer));
			memberNoList.addElement(memberNoList_ii);
		}
		// Returns the bytes read from offset, so the caller can continue parsing after this
		// message.
		return byteBuffer.position() - offset;
	}

	@Override
	public void Load(InputStream istream) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(istream);
		if(bSubMessageFlag == false) {
			int nMessageID = dis.readInt();
			if(nMessageID != nMsgID)
				throw new XDRException("AnsGetGameRecommender.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(dis, header);
		memberNoList.clear();
		int memberNoListSize = Serializer.LoadInt(dis);
		for(int ii = 0; ii < memberNoListSize; ii++) {
			Long memberNoList_ii = new Long(Serializer.LoadLong(dis));
			memberNoList.addElement(memberNoList_ii);
		}
	}

	@Override
	public void Save(OutputStream ostream) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(ostream);
		if(bSubMessageFlag == false)
			dos.writeInt(nMsgID);
		Serializer.SaveMessage(dos, header);
		Serializer.SaveInt(dos, memberNoList.size());
		for(int ii = 0; ii < memberNoList.size(); ii++) {
			Object memberNoListii = memberNoList.elementAt(ii);
			// Each element is checked just before it is written, so earlier values may already be
			// on the stream when this throws.
			if(memberNoListii instanceof Long == false)
				throw new XDRException("AnsGetGameRecommender.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(dos, ((Long)memberNoListii).longValue());
		}
	}

	@Override
	public byte[] Save() throws XDRException {
		// Any non-Long element makes GetMaxLength throw here, before a buffer exists.
		byte out[] = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(out);
		if(bSubMessageFlag == false)
			byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveInt(byteBuffer, memberNoList.size());
		for(int ii = 0; ii < memberNoList.size(); ii++) {
			Object memberNoListii = memberNoList.elementAt(ii);
			if(memberNoListii instanceof Long == false)
				throw new XDRException("AnsGetGameRecommender.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(byteBuffer, ((Long)memberNoListii).longValue());
		}
		// Returns a copy of only the written bytes when they are fewer than allocated.
		if(byteBuffer.position() != out.length) {
			byte out2[] = new byte[byteBuffer.position()];
			System.arraycopy(out, 0, out2, 0, byteBuffer.position());
			return out2;
		} else {
			return out;
		}
	}

	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
}
