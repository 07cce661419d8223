/*
 * Converts a request carrying a requester member number, a game number and an offset/count pair to
 * and from bytes, after an optional message ID and the shared request header. GetLength and
 * GetMaxLength size it, Save writes it to a stream or an array, and Load reads the fields back in
 * the same order. The sub-message flag decides whether the ID is part of each of these paths.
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

public class ReqGetGameUserList implements IMessage {
	public static final int	nMsgID = 52263050;
	
	public ReqHeader	header = new ReqHeader();
	public long	requesterMemberNo;
	public int	gameNo;
	/**
	 * This field shares its name with the offset parameter of Load(byte[], int), so that method
	 * must assign the decoded value through this.
	 */
	public int	offset;
	public int	count;
	private boolean	bSubMessageFlag = false;
	
	public int GetID() {
		return nMsgID;
	}
	
    /**
     * The terms follow Save's write order. A field added here must also be added to GetMaxLength,
     * to both Load overloads and to both Save overloads.
     */
    public int GetLength() throws XDRException {
            int len = 0;
            len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
            
            len += Serializer.GetMessageLength((IMessage)header);
                   
            len += Serializer.GetLongLength(requesterMemberNo);
            len += Serializer.GetIntLength(gameNo);
            len += Serializer.GetIntLength(offset);
            len += Serializer.GetIntLength(count);

            return len;
    }
    
	/**
	 * This matches GetLength term for term, because every body field is a fixed-width number.
	 */
	public int GetMaxLength() throws XDRException {
		int len = 0;
		len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
        
        len += Serializer.GetMessageLength((IMessage)header);
        
        len += Serializer.GetLongLength(requesterMemberNo);
        len += Serializer.GetIntLength(gameNo);
        len += Serializer.GetIntLength(offset);
        len += Serializer.GetIntLength(count);

        return len;
	}
	
    public String GetName() {
        return "ReqGetGameUserList";
    }
    
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	/**
	 * An offset below 0, or of src.length or more, throws before any read. For example, a 5-byte
	 * src accepts offsets 0 to 4.
	 */
	public int Load(byte[] src, int offset) throws XDRException, UnsupportedEncodingException {
		// parameter check
		if (offset >= src.length || offset < 0)
			throw new XDRException("ReqGetGameUserList.Load() - Invalid value of offset");
		ByteBuffer buff = ByteBuffer.wrap(src);
		((Buffer) buff).position(offset);

		// begin load packet		
		if ((!bSubMessageFlag) && (nMsgID != buff.getInt()))
			throw new XDRException("ReqGetGameUserList.Load() - Invalid message identifier");

		Serializer.LoadMessage(buff, (IMessage)header);
       
		this.requesterMemberNo = Serializer.LoadLong(buff);
		this.gameNo = Serializer.LoadInt(buff);
		// this.offset is the field. The bare offset in the return below is still the parameter, so
		// the result is the number of bytes consumed.
		this.offset = Serializer.LoadInt(buff);
		this.count = Serializer.LoadInt(buff);

		return buff.position() - offset;
	}		

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		// begin load packet
		// If the parameter is sub message, does not need messageID field.
		if ((!bSubMessageFlag) && (nMsgID != dis.readInt()))
			throw new XDRException("ReqGetGameUserList.Load() - Invalid message identifier");
	    // A mismatched ID throws before the header is touched, so earlier field values are kept. A
	    // failure after this point leaves the object partly overwritten.
	    Serializer.LoadMessage(dis, (IMessage)header);
    
		this.requesterMemberNo = Serializer.LoadLong(dis);
		this.gameNo = Serializer.LoadInt(dis);
		this.offset = Serializer.LoadInt(dis);
		this.count = Serializer.LoadInt(dis);

	}		
	
	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		// begin save packet
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
        
		Serializer.SaveMessage(dos, (IMessage)header);
		

		Serializer.SaveLong(dos, this.requesterMemberNo);
		Serializer.SaveInt(dos, this.gameNo);
		Serializer.SaveInt(dos, this.offset);
		Serializer.SaveInt(dos, this.count);

	}
	
	public byte[] Save() throws XDRException {
		// GetMaxLength must cover every write below, or a put runs past the end of dst.
		byte[] dst = new byte[GetMaxLength()];
		ByteBuffer buff = ByteBuffer.wrap(dst);
		
		// begin save packet
		if (!bSubMessageFlag)
		    buff.putInt(nMsgID);
    
		Serializer.SaveMessage(buff, (IMessage)header);
       
		Serializer.SaveLong(buff, this.requesterMemberNo);
		Serializer.SaveInt(buff, this.gameNo);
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
		
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}	

}
