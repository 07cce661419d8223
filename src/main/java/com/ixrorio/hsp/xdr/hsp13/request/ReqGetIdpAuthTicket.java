/*
 * Converts a request holding a member number and a string code to and from bytes, after an
 * optional message ID and the shared request header. Its length depends on idpCode, so GetLength
 * gives the encoded size while GetMaxLength gives the reserve that Save() allocates before
 * trimming. Both Load overloads decode the fields in the order Save writes them, and the
 * sub-message flag must match on both sides.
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

public class ReqGetIdpAuthTicket implements IMessage {
	public static final int	nMsgID = 228148314;
	
	public ReqHeader	header = new ReqHeader();
	public long	memberNo;
	/**
	 * Every length, load and save call passes this field to Serializer with the same second
	 * argument. Keep those arguments identical so the computed sizes agree with what is written.
	 */
	public String	idpCode;
	private boolean	bSubMessageFlag = false;
	
	public int GetID() {
		return nMsgID;
	}
	
    public int GetLength() throws XDRException {
            int len = 0;
            len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
            
            len += Serializer.GetMessageLength((IMessage)header);
                   
            len += Serializer.GetLongLength(memberNo);
            // This is the actual encoded size of idpCode, which can be smaller than the reserve
            // counted in GetMaxLength.
            len += Serializer.GetStringLength(idpCode, "");

            return len;
    }
    
	public int GetMaxLength() throws XDRException {
		int len = 0;
		len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
        
        len += Serializer.GetMessageLength((IMessage)header);
        
        len += Serializer.GetLongLength(memberNo);
        // This is the worst-case reserve for the string, so Save() may write fewer bytes than this
        // total and then return a trimmed copy.
        len += Serializer.GetStringMaxLength(idpCode, "");

        return len;
	}
	
    public String GetName() {
        return "ReqGetIdpAuthTicket";
    }
    
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	public int Load(byte[] src, int offset) throws XDRException, UnsupportedEncodingException {
		// parameter check
		if (offset >= src.length || offset < 0)
			throw new XDRException("ReqGetIdpAuthTicket.Load() - Invalid value of offset");
		ByteBuffer buff = ByteBuffer.wrap(src);
		((Buffer) buff).position(offset);

		// begin load packet		
		if ((!bSubMessageFlag) && (nMsgID != buff.getInt()))
			throw new XDRException("ReqGetIdpAuthTicket.Load() - Invalid message identifier");

		Serializer.LoadMessage(buff, (IMessage)header);
       
		this.memberNo = Serializer.LoadLong(buff);
		// The string is the last field, so its encoded length decides where buff.position() ends
		// and therefore the count returned.
		this.idpCode = Serializer.LoadString(buff, "");

		return buff.position() - offset;
	}		

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		// begin load packet
		// If the parameter is sub message, does not need messageID field.
		if ((!bSubMessageFlag) && (nMsgID != dis.readInt()))
			throw new XDRException("ReqGetIdpAuthTicket.Load() - Invalid message identifier");
	    Serializer.LoadMessage(dis, (IMessage)header);
    
		this.memberNo = Serializer.LoadLong(dis);
		// If this read fails, the header and memberNo have already been overwritten from this
		// stream.
		this.idpCode = Serializer.LoadString(dis, "");

	}		
	
	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		// begin save packet
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
        
		Serializer.SaveMessage(dos, (IMessage)header);
		

		Serializer.SaveLong(dos, this.memberNo);
		Serializer.SaveString(dos, this.idpCode, "");

	}
	
	public byte[] Save() throws XDRException {
		byte[] dst = new byte[GetMaxLength()];
		ByteBuffer buff = ByteBuffer.wrap(dst);
		
		// begin save packet
		if (!bSubMessageFlag)
		    buff.putInt(nMsgID);
    
		Serializer.SaveMessage(buff, (IMessage)header);
       
		Serializer.SaveLong(buff, this.memberNo);
		Serializer.SaveString(buff, this.idpCode, "");

		// for partial saving
		if (buff.position() != dst.length) {
			// This branch is taken when idpCode encodes shorter than its maximum. For example, 80
			// bytes reserved and 50 written returns a 50-byte copy.
			byte[] partialDst = new byte[buff.position()];
			System.arraycopy(dst, 0, partialDst, 0, buff.position());				
			return partialDst;
		}
		return dst;
	}
		
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}	

}
