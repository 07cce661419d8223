/*
 * Converts a game-relation request to and from bytes: an optional 4-byte message ID, the shared
 * request header, then gameNo, memberNo and opponent in that fixed order. The two Save overloads
 * write this layout to a stream or a byte array, and the two Load overloads read it back,
 * rejecting a leading ID other than nMsgID. The sub-message flag is used by every path and removes
 * the ID from the lengths, the writes and the reads alike, so the saving and loading sides must
 * agree on it.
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

public class ReqGetGameRelation implements IMessage {
	public static final int	nMsgID = 236623050;
	
	public ReqHeader	header = new ReqHeader();
	public int	gameNo;
	public long	memberNo;
	public long	opponent;
	private boolean	bSubMessageFlag = false;
	
	public int GetID() {
		return nMsgID;
	}
	
    public int GetLength() throws XDRException {
            int len = 0;
            len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
            
            len += Serializer.GetMessageLength((IMessage)header);
                   
            len += Serializer.GetIntLength(gameNo);
            len += Serializer.GetLongLength(memberNo);
            len += Serializer.GetLongLength(opponent);

            return len;
    }
    
	public int GetMaxLength() throws XDRException {
		int len = 0;
		len += (bSubMessageFlag ? 0 : Serializer.GetIntLength(nMsgID));
        
        len += Serializer.GetMessageLength((IMessage)header);
        
        len += Serializer.GetIntLength(gameNo);
        len += Serializer.GetLongLength(memberNo);
        len += Serializer.GetLongLength(opponent);

        return len;
	}
	
    public String GetName() {
        return "ReqGetGameRelation";
    }
    
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	/**
	 * Returns the number of bytes consumed: for example, an offset of 10 that ends at position 42
	 * gives 32. An empty src always throws, because offset 0 is not below length 0.
	 */
	public int Load(byte[] src, int offset) throws XDRException, UnsupportedEncodingException {
		// parameter check
		if (offset >= src.length || offset < 0)
			throw new XDRException("ReqGetGameRelation.Load() - Invalid value of offset");
		// Wraps src without copying it. The Buffer cast on the next line binds the position() call
		// to Buffer, so it also links on Java 8 runtimes.
		ByteBuffer buff = ByteBuffer.wrap(src);
		((Buffer) buff).position(offset);

		// begin load packet		
		if ((!bSubMessageFlag) && (nMsgID != buff.getInt()))
			throw new XDRException("ReqGetGameRelation.Load() - Invalid message identifier");

		// The header is decoded into the existing header object before the body fields, because
		// both Save overloads write it first.
		Serializer.LoadMessage(buff, (IMessage)header);
       
		this.gameNo = Serializer.LoadInt(buff);
		this.memberNo = Serializer.LoadLong(buff);
		this.opponent = Serializer.LoadLong(buff);

		return buff.position() - offset;
	}		

	public void Load(InputStream is) throws XDRException, IOException {
		// The wrapper is not closed, so is stays open. This overload reports no byte count, and a
		// stream that ends early makes readInt throw EOFException.
		DataInputStream dis = new DataInputStream(is);

		// begin load packet
		// If the parameter is sub message, does not need messageID field.
		if ((!bSubMessageFlag) && (nMsgID != dis.readInt()))
			throw new XDRException("ReqGetGameRelation.Load() - Invalid message identifier");
	    Serializer.LoadMessage(dis, (IMessage)header);
    
		this.gameNo = Serializer.LoadInt(dis);
		this.memberNo = Serializer.LoadLong(dis);
		this.opponent = Serializer.LoadLong(dis);

	}		
	
	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		// begin save packet
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
        
		Serializer.SaveMessage(dos, (IMessage)header);
		

		Serializer.SaveInt(dos, this.gameNo);
		Serializer.SaveLong(dos, this.memberNo);
		Serializer.SaveLong(dos, this.opponent);

	}
	
	public byte[] Save() throws XDRException {
		// The buffer is sized to the worst case and trimmed below. A new ByteBuffer is big-endian,
		// the same byte order that DataOutputStream uses in the stream overload.
		byte[] dst = new byte[GetMaxLength()];
		ByteBuffer buff = ByteBuffer.wrap(dst);
		
		// begin save packet
		if (!bSubMessageFlag)
		    buff.putInt(nMsgID);
    
		Serializer.SaveMessage(buff, (IMessage)header);
       
		Serializer.SaveInt(buff, this.gameNo);
		Serializer.SaveLong(buff, this.memberNo);
		Serializer.SaveLong(buff, this.opponent);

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
