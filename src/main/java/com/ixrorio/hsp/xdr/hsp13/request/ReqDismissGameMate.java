/*
 * Encodes and decodes one request message made of a ReqHeader followed by gameNo, memberNo and
 * opponent, either as a byte array or through a stream. Unless the sub-message flag is set, each
 * encoding starts with the 4-byte identifier nMsgID and each decoding checks it before reading
 * anything else. A copy nested inside another message is written with the flag on and so carries
 * no identifier of its own. GetLength and GetMaxLength sum the same field sizes, and Save() uses
 * that sum to size its buffer before writing. All encode and decode paths walk the fields in one
 * order, which is the wire layout.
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

public class ReqDismissGameMate implements IMessage {
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * CONSTANTS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public static final int nMsgID = 65979674;
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * VARIABLE DECLARATION
     ----------------------------------------------------------------------------------------------------------------------------*/
    public ReqHeader header;
    /**
     * After the header, the wire order is gameNo, memberNo, opponent, and the length, load and
     * save methods all assume it, so a new field must go in the same place in each of them.
     */
    public int gameNo;
    public long memberNo;
    public long opponent;
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * PRIVATE VARIABLE DECLARATION
     ----------------------------------------------------------------------------------------------------------------------------*/
    private boolean bSubMessageFlag;
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * CONSTRUCTORS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public ReqDismissGameMate() {
        // Both Load methods pass this same object to the serializer, so loading fills it and never
        // leaves the field null.
        header = new ReqHeader();
        // False by default, so a new message writes and expects its identifier until
        // SetSubMessageFlag(true) is called.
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
        
        // The identifier is counted only for a top-level message; with the flag on, the length
        // covers just the header and the three fields.
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetIntLength(gameNo);
        nLen += Serializer.GetLongLength(memberNo);
        nLen += Serializer.GetLongLength(opponent);
       
        return nLen;
    }
    
    /**
     * Every field here has a fixed encoding, so the maximum is built from the same calls as
     * GetLength; Save() needs this value to be at least the number of bytes it writes.
     */
    public int GetMaxLength() throws XDRException {
        int nLen = 0;
        
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetIntLength(gameNo);
        nLen += Serializer.GetLongLength(memberNo);
        nLen += Serializer.GetLongLength(opponent);
       
        return nLen;
    }

    public String GetName() {
        return "ReqDismissGameMate";
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    public int Load(byte[] byteMsg, int nOffset)
        throws XDRException, UnsupportedEncodingException {
        
        // Rejects any offset outside the array, including one equal to its length, so an empty
        // array always fails here before any read.
        if(nOffset >= byteMsg.length || nOffset < 0) {
            throw new XDRException("ReqDismissGameMate.Load() - Invalid value of offset");
        }
        
        // The buffer shares byteMsg rather than copying it, and it is big-endian by default, like
        // DataOutputStream in the stream Save. The cast to Buffer on the next line binds position
        // to Buffer's own method, so the class links on runtimes where ByteBuffer does not
        // override it.
        ByteBuffer byteBuf= ByteBuffer.wrap(byteMsg);
        ((Buffer) byteBuf).position(nOffset);
        
        int nRealMsgID;
        if(!bSubMessageFlag) {
            // getInt throws BufferUnderflowException if fewer than four bytes remain after
            // nOffset.
            nRealMsgID = byteBuf.getInt();
            if(nMsgID != nRealMsgID) {
                throw new XDRException("ReqDismissGameMate.Load() - Invalid message identifier");
            }
        }

        // Fields are assigned as they are read, so a failure part-way leaves the earlier fields
        // with new values and the later ones unchanged.
        Serializer.LoadMessage(byteBuf, header);
        gameNo = Serializer.LoadInt(byteBuf);
        memberNo = Serializer.LoadLong(byteBuf);
        opponent = Serializer.LoadLong(byteBuf);
       
        // Returns the bytes consumed, not an end position: starting at offset 10 and ending at
        // position 40 gives 30, which a caller can add to its offset to reach whatever follows.
        return byteBuf.position() - nOffset;
    }

    public void Load(InputStream in)
        throws XDRException, IOException {
        
        DataInputStream din = new DataInputStream(in);
        int nRealMsgID;
        if(!bSubMessageFlag) {
            // readInt throws EOFException if the stream ends before four bytes arrive.
            nRealMsgID = din.readInt();
            if(nMsgID != nRealMsgID) {
                throw new XDRException("ReqDismissGameMate.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(din, header);
        gameNo = Serializer.LoadInt(din);
        memberNo = Serializer.LoadLong(din);
        opponent = Serializer.LoadLong(din);
       
    }

    public void Save(OutputStream out)
        throws XDRException, IOException {
        
        // DataOutputStream writes straight through to out and is not closed here, so flushing and
        // closing out are left to the caller.
        DataOutputStream dout = new DataOutputStream(out);
        if(!bSubMessageFlag)
            dout.writeInt(nMsgID);

        Serializer.SaveMessage(dout, header);
        Serializer.SaveInt(dout, gameNo);
        Serializer.SaveLong(dout, memberNo);
        Serializer.SaveLong(dout, opponent);
       
    }

    public byte[] Save() throws XDRException {
        byte[] byteMsg;
        ByteBuffer byteBuf;

        // Sized once from GetMaxLength so the whole message fits. The position starts at 0, so the
        // identifier, when written, comes first.
        byteMsg = new byte[GetMaxLength()];
        byteBuf = ByteBuffer.wrap(byteMsg);
        if(!bSubMessageFlag)
            byteBuf.putInt(nMsgID);

        Serializer.SaveMessage(byteBuf, header);
        Serializer.SaveInt(byteBuf, gameNo);
        Serializer.SaveLong(byteBuf, memberNo);
        Serializer.SaveLong(byteBuf, opponent);
       
        // If fewer bytes were written than were reserved, the result is cut down to exactly the
        // written part. When the two agree, the array is returned as allocated.
        if(byteBuf.position() != byteMsg.length) {
            byte[] byteTmp = new byte[byteBuf.position()];
            System.arraycopy(byteMsg, 0, byteTmp, 0, byteBuf.position());
            byteMsg = byteTmp;
        }

        return byteMsg;
    }
    
    /**
     * Set this before Load or Save. With the flag on, Load reads the header straight away, so the
     * flag must match how the bytes were written.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }
}
