/*
 * Encodes and decodes an answer with an answer header, a game number and a counted list of ranking
 * entries, with no separate entry for a single member. Save writes the fields in that order, and
 * the two Load methods read them back in the same order. GetMaxLength sizes the array that Save()
 * fills. The message identifier leads the data only while the sub-message flag is false.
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

public class AnsGetRankingListByRankingKey2  implements IMessage {


	/**
	 * Compared with the first int read while the sub-message flag is false; any other value makes
	 * Load throw.
	 */
	public static final int nMsgID = 169888970;
	
	public int GetID() {
		return nMsgID;
	}
	


	// 일반 메시지 변수
	public AnsHeader header;
	public int gameNo; // 요청한 게임번호
	/**
	 * Both Load methods fill this only with RankingItem objects, while saving and measuring accept
	 * any IMessage element and throw on anything else.
	 */
	public Vector rankingList; // 랭킹 정보 리스트 RankingItem 타입
	

	// 생성자
	public AnsGetRankingListByRankingKey2() {
		super();
		header = new AnsHeader();
		rankingList = new Vector();
	}

	// GetLength
	public int GetLength() throws XDRException {
		int nLength = 0;

		if(!bSubMessageFlag){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		
		// 리스트 개수 (int 4바이트)
		for (int i=0; i<4; i++){
		    nLength++;
		}
		
		
		// Each element adds its own serialized length after the four bytes counted above for the
		// list size. For example, two entries of 20 bytes each add 4 + 40 = 44.
		for (int j=0; j<rankingList.size(); j++){
			Object el = rankingList.elementAt(j);
			
			if(!(el instanceof IMessage)) throw new XDRException("AnsGetRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			
			nLength += Serializer.GetMessageLength((IMessage)el);
		}

		return nLength;
	}

	// GetMaxLength
	public int GetMaxLength() throws XDRException {
		// Returns the same total as GetLength; Save() allocates its working array from this value.
		int nLength = 0;

		if(!bSubMessageFlag){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(gameNo);
		
		// 리스트 개수 (int 4바이트)
		for (int i=0; i<4; i++){
		    nLength++;
		}
		
		
		for (int j=0; j<rankingList.size(); j++){
			Object el = rankingList.elementAt(j);
			
			if(!(el instanceof IMessage)) throw new XDRException("AnsGetRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			
			nLength += Serializer.GetMessageLength((IMessage)el);
		}

		return nLength;
	}

	// GetName
	public String GetName() {
		return "AnsGetRankingListByRankingKey2";
	}

	// Load
	public int Load(byte[] buffer, int offset) throws XDRException,
			UnsupportedEncodingException {
		int nOrgOffset = offset;

		// Rejects negative offsets and offsets at or past the end, which also rejects an empty
		// buffer.
		if(offset >= buffer.length || offset < 0) throw new XDRException("AnsGetRankingListByRankingKey2.Load() - Invalid value of offset");

		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
		((Buffer) byteBuffer).position(offset);

		// Load identifer
		if(!bSubMessageFlag){
			int nTempMsgID = 0;
			nTempMsgID = byteBuffer.getInt();;
			if(nMsgID != nTempMsgID) throw new XDRException("AnsGetRankingListByRankingKey2.Load() - Invalid message identifier");
		}


		// Load Body
		Serializer.LoadMessage(byteBuffer,header);
		gameNo = Serializer.LoadInt(byteBuffer);
		
		rankingList.clear();
		// Load reads exactly this many entries, and a count of zero or less gives an empty list.
		int nTmp_OfferItem_Len = Serializer.LoadInt(byteBuffer);
		for (int j = 0; j < nTmp_OfferItem_Len; j++) {
			RankingItem newItem = new RankingItem();
			Serializer.LoadMessage(byteBuffer,newItem);
			rankingList.addElement(newItem);
		}
		

		// Returns the bytes consumed (position minus the starting offset), so a caller can
		// continue parsing right after this message.
		return byteBuffer.position() - nOrgOffset;
	}

	// Load With Stream
	public void Load(InputStream socketInputStream) throws XDRException,
			IOException {
		// Unlike the byte-array form, this has no offset check and does not return the consumed
		// length.
		DataInputStream input = new DataInputStream(socketInputStream);


		// Load identifer
		if(!bSubMessageFlag){
			int nTempMsgID = 0;
			nTempMsgID = input.readInt();;
			if(nMsgID != nTempMsgID) throw new XDRException("AnsGetRankingListByRankingKey2.Load() - Invalid message identifier");
		}


		// Load Body
		Serializer.LoadMessage(input,header);
		gameNo = Serializer.LoadInt(input);
		
		rankingList.clear();
		int nTmp_OfferItem_Len = Serializer.LoadInt(input);
		for (int j = 0; j < nTmp_OfferItem_Len; j++) {
			RankingItem newItem = new RankingItem();
			Serializer.LoadMessage(input,newItem);
			rankingList.addElement(newItem);
		}
		
	}
	
	// Save
	public void Save(OutputStream socketOutputStream) throws XDRException,
			IOException {
		DataOutputStream output = new DataOutputStream(socketOutputStream);


		// Write Identifer
		if(!bSubMessageFlag){
			output.writeInt(nMsgID);
		}


		Serializer.SaveMessage(output,header);
		Serializer.SaveInt(output,gameNo);
		
		// The size is written immediately before the elements, so a reader knows how many entries
		// to parse.
		Serializer.SaveInt(output,rankingList.size());
		for (int j = 0; j < rankingList.size(); j++) {
			Object el = rankingList.elementAt(j);
			if(!(el instanceof IMessage)) throw new XDRException("AnsGetRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(output,(IMessage)el);
		}
		
	}
	
	// Save
	public byte[] Save() throws XDRException {

		byte[] buffer = new byte[GetMaxLength()];
		byte[] tmpbuffer;
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);

		// Write Identifier
		if(!bSubMessageFlag){
			byteBuffer.putInt(nMsgID);
		}

		// Write Message

		Serializer.SaveMessage(byteBuffer,header);
		Serializer.SaveInt(byteBuffer,gameNo);
		
		Serializer.SaveInt(byteBuffer,rankingList.size());
		for (int j = 0; j < rankingList.size(); j++) {
			Object el = rankingList.elementAt(j);
			if(!(el instanceof IMessage)) throw new XDRException("AnsGetRankingListByRankingKey2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(byteBuffer,(IMessage)el);
		}

		
		
		
		// Trims the result to the bytes actually written when that is fewer than the allocated
		// length; otherwise the allocated array is returned as is.
		if (byteBuffer.position() != buffer.length) {		
			tmpbuffer = new byte[byteBuffer.position()];
			System.arraycopy(buffer, 0, tmpbuffer, 0,byteBuffer.position());
		} else {
			tmpbuffer = buffer;
		}

		return tmpbuffer;
	}






	/**
	 * Set this before Save or Load when the identifier must be left out. Both sides need the same
	 * setting, because the identifier shifts every later field by four bytes.
	 */
	private boolean bSubMessageFlag = false; 
	public void SetSubMessageFlag(boolean bFlag){
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}
}
