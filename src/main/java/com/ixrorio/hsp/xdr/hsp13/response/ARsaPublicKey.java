/*
 * Converts a pair of strings, rsaN then rsaE, to and from the XDR wire form through Serializer,
 * using either a byte array or java.io streams. Unless the sub-message flag is set, an int message
 * identifier comes first, and both Load overloads reject input whose leading int differs from
 * nMsgID. The field order is shared by both length sums, both Load methods and both Save methods,
 * so it must change in all of them together.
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

public class ARsaPublicKey implements IMessage {
					// Message ID
					public static final int nMsgID =			29448570;
					
					// Sub Message Flag			
					private boolean bSubMessageFlag =			false;
	
	/**
	 * Public Key N
	 */
	public String rsaN;
	/**
	 * Public Key E
	 */
	public String rsaE;
	
	public int GetID() {
		return nMsgID;
	}
	
	public int GetLength() {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
				
				nLength += Serializer.GetStringLength(rsaN, "");
				
				nLength += Serializer.GetStringLength(rsaE, "");
				
		return nLength;
	}
	
	public int GetMaxLength() {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
				// String Array Length
				nLength += Serializer.GetStringMaxLength(rsaN, "");
				// String Array Length
				nLength += Serializer.GetStringMaxLength(rsaE, "");
		return nLength;
	}
	
	public String GetName() {
		return "ARsaPublicKey";
	}
	
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	public int Load(byte[] bData, int nOffset) throws XDRException, UnsupportedEncodingException {
		// An offset equal to the array length is also rejected, so at least one byte must remain:
		// for an 8-byte array only offsets 0 to 7 pass.
		if (nOffset >= bData.length || nOffset < 0) throw new XDRException("ARsaPublicKey.Load() - Invalid value of offset");
		ByteBuffer bbResult = ByteBuffer.wrap(bData);
		((Buffer) bbResult).position(nOffset);
		
		// The && stops getInt from running when the flag is set, so a nested copy reads no
		// identifier and starts directly at rsaN.
		if (bSubMessageFlag == false && nMsgID != bbResult.getInt()) throw new XDRException("ARsaPublicKey.Load() - Invalid message identifier");
		
				
				rsaN = Serializer.LoadString(bbResult, "");
				
				rsaE = Serializer.LoadString(bbResult, "");
				
		// Returns the bytes consumed: starting at offset 10 and ending at position 34 gives 24.
		return bbResult.position() - nOffset;
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		
		if (bSubMessageFlag == false && nMsgID != dis.readInt()) throw new XDRException("ARsaPublicKey.Load() - Invalid message identifier");
		
				
				rsaN = Serializer.LoadString(dis, "");
				
				rsaE = Serializer.LoadString(dis, "");
				
	}

	public void Save(OutputStream os) throws IOException {
		DataOutputStream dos = new DataOutputStream(os);
		
			if(bSubMessageFlag == false)
				dos.writeInt(nMsgID);
										
		Serializer.SaveString(dos, rsaN, "");
				
		Serializer.SaveString(dos, rsaE, "");
			
	}
	
	public byte[] Save() {
		byte[] bData = new byte[GetMaxLength()];
		ByteBuffer bbData = ByteBuffer.wrap(bData);
		

		if(bSubMessageFlag == false)
			bbData.putInt(nMsgID);
				
		Serializer.SaveString(bbData, rsaN, "");
				
		Serializer.SaveString(bbData, rsaE, "");
			
		// GetMaxLength is an upper bound, so the array is cut to the written size; with 40 bytes
		// reserved and 31 written, a 31-byte copy is returned.
		if (bbData.position() != bData.length) {
			byte[] bTemp = new byte[bbData.position()];
			System.arraycopy(bData, 0, bTemp, 0, bbData.position());
			bData = bTemp;
		}
		
		return bData;
	}	
	
	/**
	 * The reader and the writer must agree on this flag, or the identifier int is read as the
	 * start of rsaN.
	 */
	public void SetSubMessageFlag(boolean bFlag){
		this.bSubMessageFlag =			bFlag;
	}

}
