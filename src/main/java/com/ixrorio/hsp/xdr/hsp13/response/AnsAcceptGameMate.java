/*
 * Wraps a single AnsHeader as an XDR message: an optional int identifier followed by the header,
 * encoded as a nested message. GetLength and GetMaxLength both add the same two terms, the
 * identifier size and the header's GetMessageLength. Load checks the identifier unless the
 * sub-message flag is set, and then fills the existing header object in place.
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

public class AnsAcceptGameMate implements IMessage {
					// Message ID
					public static final int nMsgID =			58109274;
					
					// Sub Message Flag			
					private boolean bSubMessageFlag =			false;
	
	/**
	 * Created together with the object because both Load methods fill this instance rather than
	 * replacing it.
	 */
	public AnsHeader header = new AnsHeader();
	
	public int GetID() {
		return nMsgID;
	}
	
	public int GetLength() throws XDRException {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
					nLength += Serializer.GetMessageLength(header);
				
		return nLength;
	}
	
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		
			if(bSubMessageFlag == false)
				nLength += Serializer.GetIntLength(nMsgID);
			
					nLength += Serializer.GetMessageLength(header);
				
		return nLength;
	}
	
	public String GetName() {
		return "AnsAcceptGameMate";
	}
	
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	public int Load(byte[] bData, int nOffset) throws XDRException, UnsupportedEncodingException {
		// Rejects a negative offset or one that leaves no byte to read.
		if (nOffset >= bData.length || nOffset < 0) throw new XDRException("AnsAcceptGameMate.Load() - Invalid value of offset");
		ByteBuffer bbResult = ByteBuffer.wrap(bData);
		((Buffer) bbResult).position(nOffset);
		
		// A leading int other than nMsgID aborts with XDRException before the header is read; the
		// check is skipped when the flag is set.
		if (bSubMessageFlag == false && nMsgID != bbResult.getInt()) throw new XDRException("AnsAcceptGameMate.Load() - Invalid message identifier");
		
					Serializer.LoadMessage(bbResult, header);
				
		// Bytes consumed: the optional identifier plus whatever the nested header read.
		return bbResult.position() - nOffset;
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);
		
		if (bSubMessageFlag == false && nMsgID != dis.readInt()) throw new XDRException("AnsAcceptGameMate.Load() - Invalid message identifier");
		
					Serializer.LoadMessage(dis, header);
				
	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);
		
			if(bSubMessageFlag == false)
				dos.writeInt(nMsgID);
										// Writes only the identifier and the header, matching the
										// order that both Load overloads expect.
										Serializer.SaveMessage(dos, header);
							
	}
	
	public byte[] Save() throws XDRException {
		byte[] bData = new byte[GetMaxLength()];
		ByteBuffer bbData = ByteBuffer.wrap(bData);
		

		if(bSubMessageFlag == false)
			bbData.putInt(nMsgID);
							Serializer.SaveMessage(bbData, header);
				
		// Cuts the array to the written length whenever it differs from the GetMaxLength
		// allocation.
		if (bbData.position() != bData.length) {
			byte[] bTemp = new byte[bbData.position()];
			System.arraycopy(bData, 0, bTemp, 0, bbData.position());
			bData = bTemp;
		}
		
		return bData;
	}	
	
	/**
	 * The sender and the receiver must use the same flag value, or the identifier int is taken as
	 * header data.
	 */
	public void SetSubMessageFlag(boolean bFlag){
		this.bSubMessageFlag =			bFlag;
	}

}
