/*
 * Encodes and decodes a response made of a response header, a game number, one RankingItem for the
 * member and a list of RankingItem entries, in that fixed order. GetLength and GetMaxLength size
 * the encoding, the two Save methods write it and the two Load methods read it back, and all of
 * them walk the fields in the same order, so a field change must be made in every method. Unless
 * the sub-message flag is set, the data starts with the message ID and Load rejects any other
 * value. When the flag is set, the ID is neither written nor expected.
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

public class AnsGetGameMateRankingListByRankingKey2 implements IMessage {

	/**
	 * Identifier written first on the wire; GetID returns the same literal, so the two must change
	 * together.
	 */
	public static final int nMsgID = 205829322;
	public AnsHeader header = new AnsHeader();

	public int gameNo;

	public RankingItem memberRanking = new RankingItem();

	/**
	 * Raw Vector: elements are only type-checked when sizing or saving, where anything that is not
	 * an IMessage raises XDRException; Load fills it with RankingItem objects.
	 */
	public Vector rankingList = new Vector();

	/**
	 * When true, the message ID is left out of sizing, saving and loading; writer and reader must
	 * agree on it or every following field is read at the wrong position.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return 205829322;
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(bSubMessageFlag == false) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(memberRanking);
		// Four bytes for the element count that Save writes before the list entries.
		nLength += 4;//rankingList
		for(int ii = 0; ii < rankingList.size(); ii++) {
			Object object = rankingList.elementAt(ii);
			if(object instanceof IMessage == false)
				throw new XDRException("AnsGetGameMateRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			nLength += Serializer.GetMessageLength((IMessage)object);
		}
		return nLength;
	}

	/**
	 * Sizes the byte array that Save() allocates; Save() trims the array if fewer bytes are
	 * actually written.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(bSubMessageFlag == false) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetMessageLength(memberRanking);
		nLength += 4;//rankingList
		for(int ii = 0; ii < rankingList.size(); ii++) {
			Object object = rankingList.elementAt(ii);
			if(object instanceof IMessage == false)
				throw new XDRException("AnsGetGameMateRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			nLength += Serializer.GetMessageLength((IMessage)object);
		}
		return nLength;
	}

	@Override
	public String GetName() {
		return "AnsGetGameMateRankingListByRankingKey2";
	}

	@Override
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	@Override
	public int Load(byte buf[], int offset) throws XDRException, UnsupportedEncodingException {
		// Rejects offsets past the end or below zero, so an empty array always throws here.
		if(offset >= buf.length || offset < 0)
			throw new XDRException("AnsGetGameMateRankingListByRankingKey2.Load() - Invalid value of offset");
		ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
		((Buffer) byteBuffer).position(offset);
		if(bSubMessageFlag == false) {
			int nMessageID = byteBuffer.getInt();
			if(nMessageID != nMsgID)
				throw new XDRException("AnsGetGameMateRankingListByRankingKey2.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(byteBuffer, header);
		gameNo = Serializer.LoadInt(byteBuffer);
		Serializer.LoadMessage(byteBuffer, memberRanking);
		// Cleared first so reloading the same object replaces the previous list instead of
		// appending to it.
		rankingList.clear();
		// Count read from the data; zero or a negative value leaves the list empty because the
		// loop does not run.
		int rankingListSize = Serializer.LoadInt(byteBuffer);
		for(int ii = 0; ii < rankingListSize; ii++) {
			RankingItem rankingList_ii = new RankingItem();
			Serializer.LoadMessage(byteBuffer, rankingList_ii);
			rankingList.addElement(rankingList_ii);
		}
		// Returns the bytes consumed. For example, loading from offset 10 and stopping at position
		// 58 returns 48, which lets a caller step to the next message.
		return byteBuffer.position() - offset;
	}

	@Override
	public void Load(InputStream istream) throws XDRException, IOException {
		// DataInputStream reads the message ID as a big-endian int, matching the ByteBuffer path,
		// which is big-endian by default.
		DataInputStream dis = new DataInputStream(istream);
		if(bSubMessageFlag == false) {
			int nMessageID = dis.readInt();
			if(nMessageID != nMsgID)
				throw new XDRException("AnsGetGameMateRankingListByRankingKey2.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(dis, header);
		gameNo = Serializer.LoadInt(dis);
		Serializer.LoadMessage(dis, memberRanking);
		rankingList.clear();
		int rankingListSize = Serializer.LoadInt(dis);
		for(int ii = 0; ii < rankingListSize; ii++) {
			RankingItem rankingList_ii = new RankingItem();
			Serializer.LoadMessage(dis, rankingList_ii);
			rankingList.addElement(rankingList_ii);
		}
	}

	@Override
	public void Save(OutputStream ostream) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(ostream);
		if(bSubMessageFlag == false)
			dos.writeInt(nMsgID);
		Serializer.SaveMessage(dos, header);
		Serializer.SaveInt(dos, gameNo);
		Serializer.SaveMessage(dos, memberRanking);
		Serializer.SaveInt(dos, rankingList.size());
		for(int ii = 0; ii < rankingList.size(); ii++) {
			Object rankingListii = rankingList.elementAt(ii);
			if(rankingListii instanceof IMessage == false)
				throw new XDRException("AnsGetGameMateRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(dos, (IMessage)rankingListii);
		}
	}

	@Override
	public byte[] Save() throws XDRException {
		// GetMaxLength checks every element first, so a non-IMessage element throws before the
		// array is allocated.
		byte out[] = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(out);
		if(bSubMessageFlag == false)
			byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveInt(byteBuffer, gameNo);
		Serializer.SaveMessage(byteBuffer, memberRanking);
		Serializer.SaveInt(byteBuffer, rankingList.size());
		for(int ii = 0; ii < rankingList.size(); ii++) {
			Object rankingListii = rankingList.elementAt(ii);
			if(rankingListii instanceof IMessage == false)
				throw new XDRException("AnsGetGameMateRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(byteBuffer, (IMessage)rankingListii);
		}
		// If fewer bytes were written than allocated, only the written prefix is copied into an
		// exact-length array; otherwise the buffer is returned as is.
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
