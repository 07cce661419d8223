/*
 * Carries one achievement record and converts it to and from the XDR form through Serializer. The
 * record holds three strings, an int score, two icon strings, a boolean achieved flag and a
 * reserved string. The same fixed field order is used by the two length sums, both Load overloads
 * and both Save overloads, so adding or moving a field means changing all six together. When
 * bSubMessageFlag is false, an int message identifier comes before the fields and is checked on
 * load. When it is true, the record has no identifier of its own. Save() writes into an array
 * sized by GetMaxLength and then trims the result.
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
 * Fields are public and are read or written directly; Load overwrites every one of them, and Save
 * serializes whatever they hold at that moment.
 */
public class AchieveItem implements IMessage {
					// Message ID
					public static final int nMsgID =			88911658;
					
					// Sub Message Flag			
					private boolean bSubMessageFlag =			false;
	
	/**
	 * 업적  ID
	 */
	public String achieveId;
	/**
	 * Achieve name
	 */
	public String achieveName;
	/**
	 * Achieve detail name
	 */
	public String achieveDetailName;
	/**
	 * Achieve score
	 */
	public int achieveScore;
	/**
	 * Achieved icon url
	 	 */
	public String achievedIconUrl;
	/**
	 * Not achieved icon url
	 	 */
	public String unachievedIconUrl;
	/**
	 * true:Achieved
	false:Not Achieved
	 	 */
	public boolean achieved;
	/**
	 * for reserved
	 */
	public String reserved;
	
	public int GetID() {
		return nMsgID;
	}
	
	/**
	 * Exact encoded size: the identifier only for a top-level message, then each field's
	 * Serializer length in wire order.
	 */
	public int GetLength() {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
				nLength += Serializer.GetStringLength(achieveId, "");
				
				nLength += Serializer.GetStringLength(achieveName, "");
				
				nLength += Serializer.GetStringLength(achieveDetailName, "");
							nLength += Serializer.GetIntLength(achieveScore);
				
				nLength += Serializer.GetStringLength(achievedIconUrl, "");
				
				nLength += Serializer.GetStringLength(unachievedIconUrl, "");
							nLength += Serializer.GetBooleanLength(achieved);
				
				nLength += Serializer.GetStringLength(reserved, "");
				
		return nLength;
	}
	
	/**
	 * Upper bound that Save() uses to allocate its array; strings use GetStringMaxLength here,
	 * while the int and the boolean use the same lengths as in GetLength.
	 */
	public int GetMaxLength() {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
				// String Array Length
				nLength += Serializer.GetStringMaxLength(achieveId, "");
				// String Array Length
				nLength += Serializer.GetStringMaxLength(achieveName, "");
				// String Array Length
				nLength += Serializer.GetStringMaxLength(achieveDetailName, "");
					nLength += Serializer.GetIntLength(achieveScore);
				// String Array Length
				nLength += Serializer.GetStringMaxLength(achievedIconUrl, "");
				// String Array Length
				nLength += Serializer.GetStringMaxLength(unachievedIconUrl, "");
					nLength += Serializer.GetBooleanLength(achieved);
				// String Array Length
				nLength += Serializer.GetStringMaxLength(reserved, "");
		return nLength;
	}
	
	public String GetName() {
		return "AchieveItem";
	}
	
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	public int Load(byte[] bData, int nOffset) throws XDRException, UnsupportedEncodingException {
		// An offset at or past the end of the array, or below zero, fails before any byte is read.
		if (nOffset >= bData.length || nOffset < 0) throw new XDRException("AchieveItem.Load() - Invalid value of offset");
		ByteBuffer bbResult = ByteBuffer.wrap(bData);
		((Buffer) bbResult).position(nOffset);
		
		// With the flag false, the first int must equal nMsgID, or loading stops with XDRException
		// before any field is changed.
		if (bSubMessageFlag == false && nMsgID != bbResult.getInt()) throw new XDRException("AchieveItem.Load() - Invalid message identifier");
		
				
				achieveId = Serializer.LoadString(bbResult, "");
				
				achieveName = Serializer.LoadString(bbResult, "");
				
				achieveDetailName = Serializer.LoadString(bbResult, "");
					achieveScore = Serializer.LoadInt(bbResult);
				
				achievedIconUrl = Serializer.LoadString(bbResult, "");
				
				unachievedIconUrl = Serializer.LoadString(bbResult, "");
					achieved = Serializer.LoadBoolean(bbResult);
				
				reserved = Serializer.LoadString(bbResult, "");
				
		// Bytes read from nOffset onward, which lets a caller step to whatever follows this record
		// in the same array; for example, offset 12 with a final position of 90 returns 78.
		return bbResult.position() - nOffset;
	}

	public void Load(InputStream is) throws XDRException, IOException {
		// The DataInputStream is not closed here, so the caller's stream stays open after loading.
		DataInputStream dis = new DataInputStream(is);
		
		if (bSubMessageFlag == false && nMsgID != dis.readInt()) throw new XDRException("AchieveItem.Load() - Invalid message identifier");
		
				
				achieveId = Serializer.LoadString(dis, "");
				
				achieveName = Serializer.LoadString(dis, "");
				
				achieveDetailName = Serializer.LoadString(dis, "");
					achieveScore = Serializer.LoadInt(dis);
				
				achievedIconUrl = Serializer.LoadString(dis, "");
				
				unachievedIconUrl = Serializer.LoadString(dis, "");
					achieved = Serializer.LoadBoolean(dis);
				
				reserved = Serializer.LoadString(dis, "");
				
	}

	public void Save(OutputStream os) throws IOException {
		// Writes in exactly the order Load reads; the byte-array Save below repeats the same
		// sequence and must be edited with this one.
		DataOutputStream dos = new DataOutputStream(os);
		
			if(bSubMessageFlag == false)
				dos.writeInt(nMsgID);
		
		Serializer.SaveString(dos, achieveId, "");
				
		Serializer.SaveString(dos, achieveName, "");
				
		Serializer.SaveString(dos, achieveDetailName, "");
					Serializer.SaveInt(dos, achieveScore);
											
		Serializer.SaveString(dos, achievedIconUrl, "");
				
		Serializer.SaveString(dos, unachievedIconUrl, "");
					Serializer.SaveBoolean(dos, achieved);
											
		Serializer.SaveString(dos, reserved, "");
			
	}
	
	public byte[] Save() {
		byte[] bData = new byte[GetMaxLength()];
		ByteBuffer bbData = ByteBuffer.wrap(bData);
		

		if(bSubMessageFlag == false)
			bbData.putInt(nMsgID);
		
		Serializer.SaveString(bbData, achieveId, "");
				
		Serializer.SaveString(bbData, achieveName, "");
				
		Serializer.SaveString(bbData, achieveDetailName, "");
					Serializer.SaveInt(bbData, achieveScore);
					
		Serializer.SaveString(bbData, achievedIconUrl, "");
				
		Serializer.SaveString(bbData, unachievedIconUrl, "");
					Serializer.SaveBoolean(bbData, achieved);
					
		Serializer.SaveString(bbData, reserved, "");
			
		// Trims the GetMaxLength-sized array down to the bytes actually written; if the two sizes
		// match, the original array is returned as is.
		if (bbData.position() != bData.length) {
			byte[] bTemp = new byte[bbData.position()];
			System.arraycopy(bData, 0, bTemp, 0, bbData.position());
			bData = bTemp;
		}
		
		return bData;
	}	
	
	/**
	 * Set this before Load or Save; the reader and the writer must agree on it, or the identifier
	 * int is read as the start of achieveId.
	 */
	public void SetSubMessageFlag(boolean bFlag){
		this.bSubMessageFlag =			bFlag;
	}

}
