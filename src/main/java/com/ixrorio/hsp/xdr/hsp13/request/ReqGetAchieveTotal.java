/*
 * Serializes a request consisting of a ReqHeader followed by memberNo and gameNo, either into a
 * sized byte array or onto a stream, and reads it back the same two ways. Unless the sub-message
 * flag is on, each encoding is prefixed with the 4-byte nMsgID, which each Load verifies before it
 * decodes the header. The two length methods give the same sum, and Save() uses it to allocate its
 * buffer, trimming the result if fewer bytes were written.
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

public class ReqGetAchieveTotal implements IMessage {
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * CONSTANTS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public static final int nMsgID = 73716778;
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * VARIABLE DECLARATION
     ----------------------------------------------------------------------------------------------------------------------------*/
    public ReqHeader header;
    /**
     * The order memberNo, then gameNo, is fixed across all of the length, load and save methods;
     * changing it in one place alone would break decoding.
     */
    public long memberNo;
    public int gameNo;

    /*----------------------------------------------------------------------------------------------------------------------------
     * PRIVATE VARIABLE DECLARATION
     ----------------------------------------------------------------------------------------------------------------------------*/
    private boolean bSubMessageFlag;
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * CONSTRUCTORS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public ReqGetAchieveTotal() {
        header = new ReqHeader();
        // The header object created here is the one Load fills and Save writes, so it is never
        // replaced by a load.
        bSubMessageFlag = false;
    }

    /*----------------------------------------------------------------------------------------------------------------------------
     * METHODS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public int GetID() {
        return nMsgID;
    }

    public int GetLength() throws XDRException {
        int nLen = 0;
        
        // The identifier's length is added only when this message stands alone on the wire.
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetLongLength(memberNo);
        nLen += Serializer.GetIntLength(gameNo);
       
        return nLen;
    }
    
    /**
     * No field has a variable size, so the upper bound equals the exact length computed above.
     */
    public int GetMaxLength() throws XDRException {
        int nLen = 0;
        
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetLongLength(memberNo);
        nLen += Serializer.GetIntLength(gameNo);
       
        return nLen;
    }

    public String GetName() {
        return "ReqGetAchieveTotal";
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    public int Load(byte[] byteMsg, int nOffset)
        throws XDRException, UnsupportedEncodingException {
        
        // Guards the start position, and an empty array fails here whatever the offset.
        if(nOffset >= byteMsg.length || nOffset < 0) {
            throw new XDRException("ReqGetAchieveTotal.Load() - Invalid value of offset");
        }
        
        ByteBuffer byteBuf= ByteBuffer.wrap(byteMsg);
        ((Buffer) byteBuf).position(nOffset);
        
        int nRealMsgID;
        if(!bSubMessageFlag) {
            // The identifier is read in big-endian order, and a value other than nMsgID throws
            // before any field is changed.
            nRealMsgID = byteBuf.getInt();
            if(nMsgID != nRealMsgID) {
                throw new XDRException("ReqGetAchieveTotal.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(byteBuf, header);
        memberNo = Serializer.LoadLong(byteBuf);
        gameNo = Serializer.LoadInt(byteBuf);
       
        // Returning the count of bytes read lets a caller step past this message to the next one
        // in the same array.
        return byteBuf.position() - nOffset;
    }

    public void Load(InputStream in)
        throws XDRException, IOException {
        
        DataInputStream din = new DataInputStream(in);
        int nRealMsgID;
        if(!bSubMessageFlag) {
            // Only a top-level message reads a leading identifier from the stream; a nested one
            // starts directly with its header.
            nRealMsgID = din.readInt();
            if(nMsgID != nRealMsgID) {
                throw new XDRException("ReqGetAchieveTotal.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(din, header);
        memberNo = Serializer.LoadLong(din);
        gameNo = Serializer.LoadInt(din);
       
    }

    public void Save(OutputStream out)
        throws XDRException, IOException {
        
        DataOutputStream dout = new DataOutputStream(out);
        // The wrapper over out is left open, so the caller keeps ownership of the stream.
        if(!bSubMessageFlag)
            dout.writeInt(nMsgID);

        Serializer.SaveMessage(dout, header);
        Serializer.SaveLong(dout, memberNo);
        Serializer.SaveInt(dout, gameNo);
       
    }

    public byte[] Save() throws XDRException {
        byte[] byteMsg;
        ByteBuffer byteBuf;

        // The buffer length comes from GetMaxLength, so its size follows the flag: it is smaller
        // when the identifier is left out.
        byteMsg = new byte[GetMaxLength()];
        byteBuf = ByteBuffer.wrap(byteMsg);
        if(!bSubMessageFlag)
            byteBuf.putInt(nMsgID);

        Serializer.SaveMessage(byteBuf, header);
        Serializer.SaveLong(byteBuf, memberNo);
        Serializer.SaveInt(byteBuf, gameNo);
       
        // A shorter write produces a copy holding only the bytes written; otherwise the same array
        // is returned.
        if(byteBuf.position() != byteMsg.length) {
            byte[] byteTmp = new byte[byteBuf.position()];
            System.arraycopy(byteMsg, 0, byteTmp, 0, byteBuf.position());
            byteMsg = byteTmp;
        }

        return byteMsg;
    }

    /**
     * Both sides must use the same setting, or Load either misreads the header as an identifier or
     * skips the identifier.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }
}
