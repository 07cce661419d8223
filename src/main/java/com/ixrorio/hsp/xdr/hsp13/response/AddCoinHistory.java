/*
 * Holds one coin-grant history entry and moves it to and from the XDR form through Serializer. The
 * entry has a sequence, checksum, game number, two nested Profile messages, type codes, amounts,
 * country code, reason, memo, refund sequence, registration time and a reserved string. A
 * top-level copy starts with an int message identifier, which Load checks. With bSubMessageFlag
 * set, the identifier is neither written nor expected. The nested profiles are sized with
 * GetMessageLength, written with SaveMessage and read with LoadMessage, so GetLength, GetMaxLength
 * and both Save methods declare XDRException. Field order is shared by all six encode and decode
 * paths.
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

/**
 * Fields are public; targetMember and sender start as new Profile objects because both Load
 * methods fill those instances in place rather than assigning new ones.
 */
public class AddCoinHistory implements IMessage {
					// Message ID
					public static final int nMsgID =			111093274;
					
					// Sub Message Flag			
					private boolean bSubMessageFlag =			false;
	
	/**
	 * Sequence
	 	 */
	public long seq;
	/**
	 * Check sum
	 */
	public String checksum;
	/**
	 * Game Number
	 */
	public int gameNo;
	/**
	 * 지급대상회원정보
	 	 */
	public Profile targetMember = new Profile();
	/**
	 * 캐시 유형
	 */
	public String coinTypeCode;
	/**
	 * 아이템지급유형
	 */
	public String itemTypeCode;
	/**
	 * 지급 금액
	 	 */
	public long amount;
	/**
	 * 총 캐시 적립 잔액
	 	 */
	public long totalCoinBalance;
	/**
	 * 지급주체회원정보
	 	 */
	public Profile sender = new Profile();
	/**
	 * Country code
	 */
	public String countryCode;
	/**
	 * 지급 이유 유형
	 	 */
	public int reasonTypeCode;
	/**
	 * 지급 이유 메모
	 */
	public String memo;
	/**
	 * 환급 캐시 식별 Sequence
	 	 */
	public long refundSeq;
	/**
	 * 등록 시간
	 */
	public long registerTime;
	/**
	 * for extension
	 */
	public String reserved;
	
	public int GetID() {
		return nMsgID;
	}
	
	/**
	 * Exact size: the optional identifier, then the numbers, strings and both nested Profile
	 * sizes, in wire order.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
							nLength += Serializer.GetLongLength(seq);
				
				nLength += Serializer.GetStringLength(checksum, "");
							nLength += Serializer.GetIntLength(gameNo);
				
								nLength += Serializer.GetMessageLength(targetMember);
							
				nLength += Serializer.GetStringLength(coinTypeCode, "");
				
				nLength += Serializer.GetStringLength(itemTypeCode, "");
							nLength += Serializer.GetLongLength(amount);
							nLength += Serializer.GetLongLength(totalCoinBalance);
				
								nLength += Serializer.GetMessageLength(sender);
							
				nLength += Serializer.GetStringLength(countryCode, "");
							nLength += Serializer.GetIntLength(reasonTypeCode);
				
				nLength += Serializer.GetStringLength(memo, "");
							nLength += Serializer.GetLongLength(refundSeq);
							nLength += Serializer.GetLongLength(registerTime);
				
				nLength += Serializer.GetStringLength(reserved, "");
				
		return nLength;
	}
	
	/**
	 * Upper bound for Save(); strings use their max length here, while the numbers and the nested
	 * profiles add the same values as in GetLength.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
							nLength += Serializer.GetLongLength(seq);
				// String Array Length
				nLength += Serializer.GetStringMaxLength(checksum, "");
							nLength += Serializer.GetIntLength(gameNo);
								nLength += Serializer.GetMessageLength(targetMember);
							// String Array Length
				nLength += Serializer.GetStringMaxLength(coinTypeCode, "");
				// String Array Length
				nLength += Serializer.GetStringMaxLength(itemTypeCode, "");
							nLength += Serializer.GetLongLength(amount);
							nLength += Serializer.GetLongLength(totalCoinBalance);
								nLength += Serializer.GetMessageLength(sender);
							// String Array Length
				nLength += Serializer.GetStringMaxLength(countryCode, "");
							nLength += Serializer.GetIntLength(reasonTypeCode);
				// String Array Length
				nLength += Serializer.GetStringMaxLength(memo, "");
							nLength += Serializer.GetLongLength(refundSeq);
							nLength += Serializer.GetLongLength(registerTime);
				// String Array Length
				nLength += Serializer.GetStringMaxLength(reserved, "");
		return nLength;
	}
	
	public String GetName() {
		return "AddCoinHistory";
	}
	
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	public int Load(byte[] bData, int nOffset) throws XDRException, UnsupportedEncodingException {
		// Rejects a negative offset or one at or past the array end before the buffer is
		// positioned.
		if (nOffset >= bData.length || nOffset < 0) throw new XDRException("AddCoinHistory.Load() - Invalid value of offset");
		ByteBuffer bbResult = ByteBuffer.wrap(bData);
		((Buffer) bbResult).position(nOffset);
		
		// When the flag is false, a leading int other than nMsgID raises XDRException before any
		// field is assigned.
		if (bSubMessageFlag == false && nMsgID != bbResult.getInt()) throw new XDRException("AddCoinHistory.Load() - Invalid message identifier");
		
							seq = Serializer.LoadLong(bbResult);
				
				checksum = Serializer.LoadString(bbResult, "");
					gameNo = Serializer.LoadInt(bbResult);
				
							// LoadMessage is given the existing targetMember and its result is not
							// assigned, so this object is filled in place, and any reference held
							// to it sees the loaded values.
							Serializer.LoadMessage(bbResult, targetMember);
						
				coinTypeCode = Serializer.LoadString(bbResult, "");
				
				itemTypeCode = Serializer.LoadString(bbResult, "");
				
							amount = Serializer.LoadLong(bbResult);
							totalCoinBalance = Serializer.LoadLong(bbResult);
				
							Serializer.LoadMessage(bbResult, sender);
						
				countryCode = Serializer.LoadString(bbResult, "");
					reasonTypeCode = Serializer.LoadInt(bbResult);
				
				memo = Serializer.LoadString(bbResult, "");
				
							refundSeq = Serializer.LoadLong(bbResult);
				
					registerTime = Serializer.LoadLong(bbResult);
				
				
				
				reserved = Serializer.LoadString(bbResult, "");
				
		// Bytes consumed from nOffset, including both nested profiles; for example, starting at 0
		// and ending at 212 returns 212.
		return bbResult.position() - nOffset;
	}

	/**
	 * The DataInputStream is not closed, so the caller keeps ownership of the stream.
	 */
	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		
		if (bSubMessageFlag == false && nMsgID != dis.readInt()) throw new XDRException("AddCoinHistory.Load() - Invalid message identifier");
		
							seq = Serializer.LoadLong(dis);
				
				checksum = Serializer.LoadString(dis, "");
					gameNo = Serializer.LoadInt(dis);
				
							Serializer.LoadMessage(dis, targetMember);
						
				coinTypeCode = Serializer.LoadString(dis, "");
				
				itemTypeCode = Serializer.LoadString(dis, "");
				
							amount = Serializer.LoadLong(dis);
							totalCoinBalance = Serializer.LoadLong(dis);
				
							Serializer.LoadMessage(dis, sender);
						
				countryCode = Serializer.LoadString(dis, "");
					reasonTypeCode = Serializer.LoadInt(dis);
				
				memo = Serializer.LoadString(dis, "");
				
							refundSeq = Serializer.LoadLong(dis);
				
					registerTime = Serializer.LoadLong(dis);
				
				
				
				reserved = Serializer.LoadString(dis, "");
				
	}

	/**
	 * Writes in exactly the order Load reads; the byte-array Save below repeats this sequence and
	 * must be edited together with it.
	 */
	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		
			if(bSubMessageFlag == false)
				dos.writeInt(nMsgID);
						Serializer.SaveLong(dos, seq);
		
		Serializer.SaveString(dos, checksum, "");
					Serializer.SaveInt(dos, gameNo);
									Serializer.SaveMessage(dos, targetMember);
							
		Serializer.SaveString(dos, coinTypeCode, "");
				
		Serializer.SaveString(dos, itemTypeCode, "");
					Serializer.SaveLong(dos, amount);
						Serializer.SaveLong(dos, totalCoinBalance);
									Serializer.SaveMessage(dos, sender);
							
		Serializer.SaveString(dos, countryCode, "");
					Serializer.SaveInt(dos, reasonTypeCode);
											
		Serializer.SaveString(dos, memo, "");
					Serializer.SaveLong(dos, refundSeq);
						Serializer.SaveLong(dos, registerTime);
											
							
		Serializer.SaveString(dos, reserved, "");
			
	}
	
	/**
	 * The array is sized from GetMaxLength before anything is written, so that bound has to cover
	 * every field, the nested profiles included, or writing runs past the end of the buffer.
	 */
	public byte[] Save() throws XDRException {
		byte[] bData = new byte[GetMaxLength()];
		ByteBuffer bbData = ByteBuffer.wrap(bData);
		

		if(bSubMessageFlag == false)
			bbData.putInt(nMsgID);
				Serializer.SaveLong(bbData, seq);
		
		Serializer.SaveString(bbData, checksum, "");
					Serializer.SaveInt(bbData, gameNo);
							Serializer.SaveMessage(bbData, targetMember);
				
		Serializer.SaveString(bbData, coinTypeCode, "");
				
		Serializer.SaveString(bbData, itemTypeCode, "");
					Serializer.SaveLong(bbData, amount);
					Serializer.SaveLong(bbData, totalCoinBalance);
							Serializer.SaveMessage(bbData, sender);
				
		Serializer.SaveString(bbData, countryCode, "");
					Serializer.SaveInt(bbData, reasonTypeCode);
				
		Serializer.SaveString(bbData, memo, "");
					Serializer.SaveLong(bbData, refundSeq);
					Serializer.SaveLong(bbData, registerTime);
				
				
		Serializer.SaveString(bbData, reserved, "");
			
		// Trims the reserved array to the written length; with 180 bytes reserved and 150 written,
		// a 150-byte copy is returned.
		if (bbData.position() != bData.length) {
			byte[] bTemp = new byte[bbData.position()];
			System.arraycopy(bData, 0, bTemp, 0, bbData.position());
			bData = bTemp;
		}
		
		return bData;
	}	
	
	/**
	 * The reader and the writer must agree on this flag, or the identifier int is read as the
	 * start of seq.
	 */
	public void SetSubMessageFlag(boolean bFlag){
		this.bSubMessageFlag =			bFlag;
	}

}
