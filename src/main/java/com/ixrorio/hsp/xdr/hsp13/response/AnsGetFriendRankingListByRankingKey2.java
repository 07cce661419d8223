/*
 * Encodes and decodes a response holding a header, a game number, the caller's own ranking entry
 * and a list of ranking entries. Every reader and writer walks the same field order: the optional
 * message id, header, gameNo, memberRanking, an element count, then that many elements. The
 * sub-message flag is state shared by all of them. When it is true, the leading id is neither
 * written nor checked, so both sides must agree on it before Save or Load. GetMaxLength sizes the
 * array that Save() fills and then trims.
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

public class AnsGetFriendRankingListByRankingKey2 implements IMessage {
	public static final int nMsgID = 103896458; // messageId 
	public AnsHeader header = new AnsHeader(); // Header 
	public int gameNo; // gameNo 입니다.
	public RankingItem memberRanking = new RankingItem(); // memberRanking 입니다.
	/**
	 * Raw Vector: GetLength and both Save methods accept any IMessage element and throw
	 * XDRException for anything else, while both Load methods fill it only with RankingItem
	 * objects.
	 */
	public Vector rankingList = new Vector(); // rankingList 입니다.
	
	/**
	 * Defaults to false, so a new instance reads and writes its own message id unless
	 * SetSubMessageFlag(true) is called first.
	 */
	private boolean bSubMessageFlag = false;

	public AnsGetFriendRankingListByRankingKey2() {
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
		nOffset += Serializer.GetMessageLength(this.memberRanking); // memberRanking
		// Fixed four bytes for the count that precedes the elements; an empty list contributes
		// only these four bytes.
		nOffset += 4; // rankingList
		for (int inx=0; inx<this.rankingList.size(); inx++) {
			Object objElem = this.rankingList.elementAt(inx);
			if (objElem instanceof IMessage) {
				nOffset += Serializer.GetMessageLength((IMessage)objElem); // rankingList
			} else {
				throw new XDRException("AnsGetFriendRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		nOffset += Serializer.GetMessageLength(this.memberRanking); // memberRanking
		nOffset += 4; // rankingList
		for (int inx=0; inx<this.rankingList.size(); inx++) {
			Object objElem = this.rankingList.elementAt(inx);
			if (objElem instanceof IMessage) {
				nOffset += Serializer.GetMessageLength((IMessage)objElem); // rankingList
			} else {
				throw new XDRException("AnsGetFriendRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nOffset;
	}

	public String GetName() {
		return "AnsGetFriendRankingListByRankingKey2";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	/**
	 * Returns the number of bytes consumed from offset, which lets a caller step past this message
	 * inside a larger buffer.
	 */
	public int Load(byte[] bytBuffer, int offset) throws XDRException, java.io.UnsupportedEncodingException {
		if (offset >= bytBuffer.length || offset < 0) {
			throw new XDRException("AnsGetFriendRankingListByRankingKey2.Load() - Invalid value of offset");
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytBuffer);
		buffer.position(offset);
		// The && short-circuits, so in sub-message mode no id bytes are consumed; otherwise the id
		// is read and compared in one step.
		if (this.bSubMessageFlag == false && nMsgID != buffer.getInt()) {
			throw new XDRException("AnsGetFriendRankingListByRankingKey2.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(buffer, this.header); // Header 
		this.gameNo = Serializer.LoadInt(buffer); // gameNo
		Serializer.LoadMessage(buffer, this.memberRanking); // memberRanking
		// Cleared first so that loading into a reused instance replaces earlier entries instead of
		// appending to them.
		this.rankingList.clear();
		// A count of zero or a negative value leaves the list empty, because the loop body never
		// runs.
		int objCount = Serializer.LoadInt(buffer);
		for (int inx=0; inx<objCount; inx++) {
			RankingItem objNewElem = new RankingItem();
			Serializer.LoadMessage(buffer, objNewElem);
			this.rankingList.addElement(objNewElem);
		}
		return buffer.position() - offset;
	}

	/**
	 * Uses the same layout as the byte-array Load but reads straight from the stream and reports
	 * no length; a stream that ends before the id makes readInt throw EOFException.
	 */
	public void Load(InputStream objStream) throws XDRException, java.io.IOException {
		DataInputStream stream = new DataInputStream(objStream);
		if (this.bSubMessageFlag == false && nMsgID != stream.readInt()) {
			throw new XDRException("AnsGetFriendRankingListByRankingKey2.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(stream, this.header); // Header 
		this.gameNo = Serializer.LoadInt(stream); // gameNo
		Serializer.LoadMessage(stream, this.memberRanking); // memberRanking
		this.rankingList.clear();
		int objCount = Serializer.LoadInt(stream);
		for (int inx=0; inx<objCount; inx++) {
			RankingItem objNewElem = new RankingItem();
			Serializer.LoadMessage(stream, objNewElem);
			this.rankingList.addElement(objNewElem);
		}
	}

	public void Save(OutputStream objStream) throws XDRException, java.io.IOException {
		DataOutputStream stream = new DataOutputStream(objStream);
		if (this.bSubMessageFlag == false) {
			stream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(stream, this.header); // Header 
		Serializer.SaveInt(stream, this.gameNo); // gameNo
		Serializer.SaveMessage(stream, this.memberRanking); // memberRanking
		// The count comes from size() and is written before the elements, matching what Load reads
		// first.
		Serializer.SaveInt(stream, this.rankingList.size());
		for (int inx=0; inx<this.rankingList.size(); inx++) {
			Object objElem = this.rankingList.elementAt(inx);
			if (objElem instanceof IMessage) {
				Serializer.SaveMessage(stream, (IMessage)objElem); // rankingList
			} else {
				throw new XDRException("AnsGetFriendRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}

	public byte[] Save() throws XDRException {
		byte[] data;
		// The array is sized from the current fields, so changing the list or the flag during this
		// call would make the size disagree with what is written.
		data = new byte[GetMaxLength()];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		if (this.bSubMessageFlag == false) {
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, this.header); // Header 
		Serializer.SaveInt(buffer, this.gameNo); // gameNo
		Serializer.SaveMessage(buffer, this.memberRanking); // memberRanking
		Serializer.SaveInt(buffer, this.rankingList.size());
		for (int inx=0; inx<this.rankingList.size(); inx++) {
			Object objElem = this.rankingList.elementAt(inx);
			if (objElem instanceof IMessage) {
				Serializer.SaveMessage(buffer, (IMessage)objElem); // rankingList
			} else {
				throw new XDRException("AnsGetFriendRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
	 * Changing this between GetLength and Save shifts the written size by the length of the id, so
	 * set it before measuring or serializing.
	 */
	public void SetSubMessageFlag(boolean bFlag) {
		this.bSubMessageFlag = bFlag;
	}
}
