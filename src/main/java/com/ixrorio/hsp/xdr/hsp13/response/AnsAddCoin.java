/*
 * Encodes and decodes an answer made of an AnsHeader followed by a long coin balance, with an
 * optional int message identifier in front. The header comes before totalCoinBalance in each
 * length sum, load and save, and a reader depends on that order. The identifier is written and
 * checked only when bSubMessageFlag is false. Save() trims its array, sized by GetMaxLength, to
 * the written bytes.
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

public class AnsAddCoin implements IMessage {
					// Message ID
					public static final int nMsgID =			53969434;
					
					// Sub Message Flag			
					private boolean bSubMessageFlag =			false;
	
	/**
	 * Created together with the object because both Load methods fill this header in place rather
	 * than assigning a new one.
	 */
	public AnsHeader header = new AnsHeader();
	
	/**
	 * 총 적립된 코인 잔액
	 	 */
	public long totalCoinBalance;
	
	public int GetID() {
		return nMsgID;
	}
	
	public int GetLength() throws XDRException {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
					nLength += Serializer.GetMessageLength(header);
				
							nLength += Serializer.GetLongLength(totalCoinBalance);
				
		return nLength;
	}
	
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
					nLength += Serializer.GetMessageLength(header);
				
							nLength += Serializer.GetLongLength(totalCoinBalance);
				
		return nLength;
	}
	
	public String GetName() {
		return "AnsAddCoin";
	}
	
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	public int Load(byte[] bData, int nOffset) throws XDRException, UnsupportedEncodingException {
		// Offsets below zero or at or past the array end fail before the buffer is positioned.
		if (nOffset >= bData.length || nOffset < 0) throw new XDRException("AnsAddCoin.Load() - Invalid value of offset");
		ByteBuffer bbResult = ByteBuffer.wrap(bData);
		((Buffer) bbResult).position(nOffset);
		
		// A mismatched leading int aborts with XDRException before the header or the balance is
		// touched.
		if (bSubMessageFlag == false && nMsgID != bbResult.getInt()) throw new XDRException("AnsAddCoin.Load() - Invalid message identifier");
		
					Serializer.LoadMessage(bbResult, header);
				
							totalCoinBalance = Serializer.LoadLong(bbResult);
				
		// Bytes consumed; starting at offset 4, this is the identifier size plus the header's
		// bytes plus the long, measured from 4.
		return bbResult.position() - nOffset;
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		
		if (bSubMessageFlag == false && nMsgID != dis.readInt()) throw new XDRException("AnsAddCoin.Load() - Invalid message identifier");
		
					Serializer.LoadMessage(dis, header);
				
							totalCoinBalance = Serializer.LoadLong(dis);
				
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		
			if(bSubMessageFlag == false)
				dos.writeInt(nMsgID);
										Serializer.SaveMessage(dos, header);
							
						// The balance goes after the header, the same order in which Load reads it
						// back.
						Serializer.SaveLong(dos, totalCoinBalance);
									
	}
	
	public byte[] Save() throws XDRException {
		byte[] bData = new byte[GetMaxLength()];
		ByteBuffer bbData = ByteBuffer.wrap(bData);
		

		if(bSubMessageFlag == false)
			bbData.putInt(nMsgID);
							Serializer.SaveMessage(bbData, header);
				
				Serializer.SaveLong(bbData, totalCoinBalance);
					
		// Trims the array to the written size if GetMaxLength reserved more than was used.
		if (bbData.position() != bData.length) {
			byte[] bTemp = new byte[bbData.position()];
			System.arraycopy(bData, 0, bTemp, 0, bbData.position());
			bData = bTemp;
		}
		
		return bData;
	}	
	
	/**
	 * Set this the same way on both sides, or the identifier int is read as the start of the
	 * header.
	 */
	public void SetSubMessageFlag(boolean bFlag){
		this.bSubMessageFlag =			bFlag;
	}

}
