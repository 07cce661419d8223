/*
 * Converts a request carrying a member number, a string code and an offset/count pair to and from
 * bytes, after an optional message ID and the shared request header. Its encoded size varies with
 * idpCode, so Save() writes into an array of GetMaxLength bytes and trims it to what was written.
 * Load, from an array or a stream, decodes the fields in Save's order and checks the leading ID
 * unless the sub-message flag is set.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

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

public class ReqGetIdpIdOnWhiteList implements IMessage {
	public static final int	nMsgID = 147194970;
	
	public ReqHeader	header = new ReqHeader();
	public long	memberNo;
	public String	idpCode;
	/**
	 * This field has the same name as the offset parameter of Load(byte[], int). Inside that
	 * method it can only be reached as this.offset.
	 */
	public int	offset;
	public int	count;
	private boolean	bSubMessageFlag = false;
	
	public int GetID() {
		return nMsgID;
	}
	
    public int GetLength() throws XDRException {
            int len = 0;
            len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
            
            len += Serializer.GetMessageLength((IMessage)header);
                   
            len += Serializer.GetLongLength(memberNo);
            len += Serializer.GetStringLength(idpCode, "");
            len += Serializer.GetIntLength(offset);
            len += Serializer.GetIntLength(count);

            return len;
    }
    
	public int GetMaxLength() throws XDRException {
		int len = 0;
		len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
        
        len += Serializer.GetMessageLength((IMessage)header);
        
        len += Serializer.GetLongLength(memberNo);
        // This is the only term that differs from GetLength; it reserves room for the longest
        // encoding of idpCode.
        len += Serializer.GetStringMaxLength(idpCode, "");
        len += Serializer.GetIntLength(offset);
        len += Serializer.GetIntLength(count);

        return len;
	}
	
    public String GetName() {
        return "ReqGetIdpIdOnWhiteList";
    }
    
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	/**
	 * Returns the number of bytes read: for example, offset 8 finishing at position 40 gives 32.
	 * An offset below 0, or of src.length or more, throws first.
	 */
	public int Load(byte[] src, int offset) throws XDRException, UnsupportedEncodingException {
		// parameter check
		if (offset >= src.length || offset < 0)
			throw new XDRException("ReqGetIdpIdOnWhiteList.Load() - Invalid value of offset");
		ByteBuffer buff = ByteBuffer.wrap(src);
		((Buffer) buff).position(offset);

		// begin load packet		
		if ((!bSubMessageFlag) && (nMsgID != buff.getInt()))
			throw new XDRException("ReqGetIdpIdOnWhiteList.Load() - Invalid message identifier");

		Serializer.LoadMessage(buff, (IMessage)header);
       
		this.memberNo = Serializer.LoadLong(buff);
		this.idpCode = Serializer.LoadString(buff, "");
		// The two ints follow the variable-length string, so they are read from wherever the
		// string decoding left buff.
		this.offset = Serializer.LoadInt(buff);
		this.count = Serializer.LoadInt(buff);

		// Here offset is the parameter, not the field loaded just above.
		return buff.position() - offset;
	}		

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		// begin load packet
		// If the parameter is sub message, does not need messageID field.
		if ((!bSubMessageFlag) && (nMsgID != dis.readInt()))
			throw new XDRException("ReqGetIdpIdOnWhiteList.Load() - Invalid message identifier");
	    Serializer.LoadMessage(dis, (IMessage)header);
    
		this.memberNo = Serializer.LoadLong(dis);
		this.idpCode = Serializer.LoadString(dis, "");
		this.offset = Serializer.LoadInt(dis);
		this.count = Serializer.LoadInt(dis);

	}		
	
	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		// begin save packet
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
        
		Serializer.SaveMessage(dos, (IMessage)header);
		

		Serializer.SaveLong(dos, this.memberNo);
		Serializer.SaveString(dos, this.idpCode, "");
		Serializer.SaveInt(dos, this.offset);
		Serializer.SaveInt(dos, this.count);

	}
	
	public byte[] Save() throws XDRException {
		byte[] dst = new byte[GetMaxLength()];
		ByteBuffer buff = ByteBuffer.wrap(dst);
		
		// begin save packet
		if (!bSubMessageFlag)
		    buff.putInt(nMsgID);
    
		// The header comes before the body in both Save overloads and both Load overloads.
		// Reordering any of them breaks round trips.
		Serializer.SaveMessage(buff, (IMessage)header);
       
		Serializer.SaveLong(buff, this.memberNo);
		Serializer.SaveString(buff, this.idpCode, "");
		Serializer.SaveInt(buff, this.offset);
		Serializer.SaveInt(buff, this.count);

		// for partial saving
		if (buff.position() != dst.length) {
			byte[] partialDst = new byte[buff.position()];
			System.arraycopy(dst, 0, partialDst, 0, buff.position());				
			return partialDst;
		}
		return dst;
	}
		
	/**
	 * Set this before calling Load or Save. The flag stays set for all later calls on the same
	 * object.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}	

}
