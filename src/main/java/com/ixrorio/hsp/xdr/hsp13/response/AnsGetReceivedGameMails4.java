/*
 * Serializes and parses a mail answer made of an answer header, a counted list of mail entries and
 * a total count that comes after the list. The length methods, Save and both Load methods walk the
 * fields in that same order, so a change to one must be made in all of them. The message
 * identifier is written and checked only while the sub-message flag is false.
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

public class AnsGetReceivedGameMails4  implements IMessage {


	/**
	 * The first int of a standalone message; Load compares the first int it reads with this and
	 * throws an XDRException on any other value.
	 */
	public static final int nMsgID = 73847210;
	
	public int GetID() {
		return nMsgID;
	}
	


	// 일반 메시지 변수
	public AnsHeader header;
	public Vector mailList; // Mail
	/**
	 * Saved after the list items, not before them, and nothing here checks it against the list
	 * size.
	 */
	public int totalCount; // 메일 총 개수
	

	// 생성자
	public AnsGetReceivedGameMails4() {
		super();
		header = new AnsHeader();
		mailList = new Vector();
	}

	// GetLength
	public int GetLength() throws XDRException {
		// Sums the identifier when present, the header, four bytes for the list count, each mail
		// element's length and finally the total count.
		int nLength = 0;

		if(!bSubMessageFlag){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		// 리스트 개수 (int 4바이트)
		for (int i=0; i<4; i++){
		    nLength++;
		}
		
		
		for (int j=0; j<mailList.size(); j++){
			Object el = mailList.elementAt(j);
			
			if(!(el instanceof IMessage)) throw new XDRException("AnsGetReceivedGameMails4.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			
			nLength += Serializer.GetMessageLength((IMessage)el);
		}
		// The total count is added after the elements to match its position in the encoded data.
		nLength += Serializer.GetIntLength(totalCount);

		return nLength;
	}

	// GetMaxLength
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if(!bSubMessageFlag){
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		// 리스트 개수 (int 4바이트)
		for (int i=0; i<4; i++){
		    nLength++;
		}
		
		
		for (int j=0; j<mailList.size(); j++){
			Object el = mailList.elementAt(j);
			
			if(!(el instanceof IMessage)) throw new XDRException("AnsGetReceivedGameMails4.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			
			nLength += Serializer.GetMessageLength((IMessage)el);
		}
		nLength += Serializer.GetIntLength(totalCount);

		return nLength;
	}

	// GetName
	public String GetName() {
		return "AnsGetReceivedGameMails4";
	}

	// Load
	public int Load(byte[] buffer, int offset) throws XDRException,
			UnsupportedEncodingException {
		int nOrgOffset = offset;

		// Fails for a negative offset or one at or beyond the end of the buffer.
		if(offset >= buffer.length || offset < 0) throw new XDRException("AnsGetReceivedGameMails4.Load() - Invalid value of offset");

		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
		((Buffer) byteBuffer).position(offset);

		// Load identifer
		if(!bSubMessageFlag){
			int nTempMsgID = 0;
			nTempMsgID = byteBuffer.getInt();;
			if(nMsgID != nTempMsgID) throw new XDRException("AnsGetReceivedGameMails4.Load() - Invalid message identifier");
		}


		// Load Body
		Serializer.LoadMessage(byteBuffer,header);
		
		// Cleared so a reused instance holds only the mails from this load.
		mailList.clear();
		int nTmp_OfferItem_Len = Serializer.LoadInt(byteBuffer);
		for (int j = 0; j < nTmp_OfferItem_Len; j++) {
			// Each entry is read into a new Mail, so after a load the list holds only Mail
			// objects.
			Mail newItem = new Mail();
			Serializer.LoadMessage(byteBuffer,newItem);
			mailList.addElement(newItem);
		}
		
		// Read only after all list entries, because it follows them in the data.
		totalCount = Serializer.LoadInt(byteBuffer);
		

		// Returns the bytes consumed; for example, offset 4 and a final position of 124 give 120.
		return byteBuffer.position() - nOrgOffset;
	}

	// Load With Stream
	public void Load(InputStream socketInputStream) throws XDRException,
			IOException {
		// Same layout as the byte-array Load, read through a DataInputStream wrapped around the
		// caller's stream.
		DataInputStream input = new DataInputStream(socketInputStream);


		// Load identifer
		if(!bSubMessageFlag){
			int nTempMsgID = 0;
			nTempMsgID = input.readInt();;
			if(nMsgID != nTempMsgID) throw new XDRException("AnsGetReceivedGameMails4.Load() - Invalid message identifier");
		}


		// Load Body
		Serializer.LoadMessage(input,header);
		
		mailList.clear();
		int nTmp_OfferItem_Len = Serializer.LoadInt(input);
		for (int j = 0; j < nTmp_OfferItem_Len; j++) {
			Mail newItem = new Mail();
			Serializer.LoadMessage(input,newItem);
			mailList.addElement(newItem);
		}
		
		totalCount = Serializer.LoadInt(input);
		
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
		
		// The list size goes out first, then each element, then totalCount.
		Serializer.SaveInt(output,mailList.size());
		for (int j = 0; j < mailList.size(); j++) {
			Object el = mailList.elementAt(j);
			if(!(el instanceof IMessage)) throw new XDRException("AnsGetReceivedGameMails4.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(output,(IMessage)el);
		}
		
		// Written last, matching where both Load methods read it.
		Serializer.SaveInt(output,totalCount);
	}
	
	// Save
	public byte[] Save() throws XDRException {

		// Allocates the computed length and writes into that array through a wrapping ByteBuffer.
		byte[] buffer = new byte[GetMaxLength()];
		byte[] tmpbuffer;
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);

		// Write Identifier
		if(!bSubMessageFlag){
			byteBuffer.putInt(nMsgID);
		}

		// Write Message

		Serializer.SaveMessage(byteBuffer,header);
		
		Serializer.SaveInt(byteBuffer,mailList.size());
		for (int j = 0; j < mailList.size(); j++) {
			Object el = mailList.elementAt(j);
			if(!(el instanceof IMessage)) throw new XDRException("AnsGetReceivedGameMails4.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(byteBuffer,(IMessage)el);
		}
		
		Serializer.SaveInt(byteBuffer,totalCount);

		
		
		
		// Returns a trimmed copy when fewer bytes were written than allocated; otherwise returns
		// the buffer itself.
		if (byteBuffer.position() != buffer.length) {		
			tmpbuffer = new byte[byteBuffer.position()];
			System.arraycopy(buffer, 0, tmpbuffer, 0,byteBuffer.position());
		} else {
			tmpbuffer = buffer;
		}

		return tmpbuffer;
	}






	/**
	 * When true, no identifier is written or checked, so both ends must use the same setting.
	 */
	private boolean bSubMessageFlag = false; 
	public void SetSubMessageFlag(boolean bFlag){
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}
}
