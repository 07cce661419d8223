/*
 * Converts a request holding a member number and an offset/count pair to and from bytes, after an
 * optional message ID and the shared request header. Every body field is a fixed-width number, so
 * GetLength and GetMaxLength compute the same sum, and Save() allocates GetMaxLength bytes before
 * writing. Both Load overloads read the fields in the order Save writes them, and the sub-message
 * flag controls the ID in every path.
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

public class ReqGetLineFriendList implements IMessage {
	public static final int	nMsgID = 118014154;
	
	public ReqHeader	header = new ReqHeader();
	public long	memberNo;
	/**
	 * This field is shadowed in Load(byte[], int) by the parameter of the same name, so
	 * assignments there go through this.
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
            len += Serializer.GetIntLength(offset);
            len += Serializer.GetIntLength(count);

            return len;
    }
    
	public int GetMaxLength() throws XDRException {
		int len = 0;
		len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
        
        len += Serializer.GetMessageLength((IMessage)header);
        
        len += Serializer.GetLongLength(memberNo);
        len += Serializer.GetIntLength(offset);
        len += Serializer.GetIntLength(count);

        return len;
	}
	
    public String GetName() {
        return "ReqGetLineFriendList";
    }
    
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	/**
	 * Offsets from 0 to src.length - 1 pass the check. The rest of src must still hold the whole
	 * message for the reads to succeed.
	 */
	public int Load(byte[] src, int offset) throws XDRException, UnsupportedEncodingException {
		// parameter check
		if (offset >= src.length || offset < 0)
			throw new XDRException("ReqGetLineFriendList.Load() - Invalid value of offset");
		ByteBuffer buff = ByteBuffer.wrap(src);
		((Buffer) buff).position(offset);

		// begin load packet		
		if ((!bSubMessageFlag) && (nMsgID != buff.getInt()))
			throw new XDRException("ReqGetLineFriendList.Load() - Invalid message identifier");

		Serializer.LoadMessage(buff, (IMessage)header);
       
		this.memberNo = Serializer.LoadLong(buff);
		this.offset = Serializer.LoadInt(buff);
		this.count = Serializer.LoadInt(buff);

		// This uses the starting offset parameter, so the result is the number of bytes consumed:
		// for example, a start of 16 and an end of 60 gives 44.
		return buff.position() - offset;
	}		

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		// begin load packet
		// If the parameter is sub message, does not need messageID field.
		if ((!bSubMessageFlag) && (nMsgID != dis.readInt()))
			throw new XDRException("ReqGetLineFriendList.Load() - Invalid message identifier");
	    // Only the fields below are read after the header. Any bytes that follow them stay in is
	    // for the next reader.
	    Serializer.LoadMessage(dis, (IMessage)header);
    
		this.memberNo = Serializer.LoadLong(dis);
		this.offset = Serializer.LoadInt(dis);
		this.count = Serializer.LoadInt(dis);

	}		
	
	/**
	 * Writes the same layout as Save() straight to os, adding no length prefix of its own.
	 * Flushing and closing are left to the caller.
	 */
	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		// begin save packet
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
        
		Serializer.SaveMessage(dos, (IMessage)header);
		

		Serializer.SaveLong(dos, this.memberNo);
		Serializer.SaveInt(dos, this.offset);
		Serializer.SaveInt(dos, this.count);

	}
	
	public byte[] Save() throws XDRException {
		byte[] dst = new byte[GetMaxLength()];
		ByteBuffer buff = ByteBuffer.wrap(dst);
		
		// begin save packet
		if (!bSubMessageFlag)
		    buff.putInt(nMsgID);
    
		Serializer.SaveMessage(buff, (IMessage)header);
       
		Serializer.SaveLong(buff, this.memberNo);
		Serializer.SaveInt(buff, this.offset);
		Serializer.SaveInt(buff, this.count);

		// for partial saving
		if (buff.position() != dst.length) {
			// The copy is made only when the writes stopped short of dst.length; otherwise dst
			// itself is returned.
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
