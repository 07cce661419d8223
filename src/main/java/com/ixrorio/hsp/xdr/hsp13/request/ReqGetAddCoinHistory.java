/*
 * Encodes and decodes a request made of a ReqHeader followed by targetMemberNo, coinTypeCode,
 * historyTypeCode, seqOffset and count, to a byte array or a stream and back. Unless the
 * sub-message flag is set, the 4-byte nMsgID leads the encoding and is checked first on load.
 * Unlike the fixed-size fields, coinTypeCode is a string, so GetLength asks the serializer for its
 * actual size while GetMaxLength asks for its bound. Save() allocates by that bound, writes every
 * field, then trims the array to the bytes actually written.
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

public class ReqGetAddCoinHistory implements IMessage {
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * CONSTANTS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public static final int nMsgID = 220468730;
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * VARIABLE DECLARATION
     ----------------------------------------------------------------------------------------------------------------------------*/
    public ReqHeader header;
    /**
     * The wire order is targetMemberNo, coinTypeCode, historyTypeCode, seqOffset, count, and each
     * length, load and save method walks the fields in that sequence.
     */
    public long targetMemberNo;
    public String coinTypeCode;
    public int historyTypeCode;
    public long seqOffset;
    public int count;
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * PRIVATE VARIABLE DECLARATION
     ----------------------------------------------------------------------------------------------------------------------------*/
    private boolean bSubMessageFlag;
    
    /*----------------------------------------------------------------------------------------------------------------------------
     * CONSTRUCTORS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public ReqGetAddCoinHistory() {
        header = new ReqHeader();
        // coinTypeCode is not set here, so it stays null until the caller assigns it or a Load
        // fills it.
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
        
        // The identifier's size is counted only while the flag is off, matching what Load reads
        // and Save writes.
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetLongLength(targetMemberNo);
        // The string is the only field whose size depends on its content, so this is where
        // GetLength and GetMaxLength can differ.
        nLen += Serializer.GetStringLength(coinTypeCode, "");
        nLen += Serializer.GetIntLength(historyTypeCode);
        nLen += Serializer.GetLongLength(seqOffset);
        nLen += Serializer.GetIntLength(count);
       
        return nLen;
    }
    
    public int GetMaxLength() throws XDRException {
        int nLen = 0;
        
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetLongLength(targetMemberNo);
        // The string's bound is used here instead of its size, so the total can exceed what Save()
        // really writes; that difference is what the trim in Save() removes.
        nLen += Serializer.GetStringMaxLength(coinTypeCode, "");
        nLen += Serializer.GetIntLength(historyTypeCode);
        nLen += Serializer.GetLongLength(seqOffset);
        nLen += Serializer.GetIntLength(count);
       
        return nLen;
    }

    public String GetName() {
        return "ReqGetAddCoinHistory";
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    public int Load(byte[] byteMsg, int nOffset)
        throws XDRException, UnsupportedEncodingException {
        
        // The offset must point inside the array; an offset of byteMsg.length is refused even
        // though nothing would remain to read.
        if(nOffset >= byteMsg.length || nOffset < 0) {
            throw new XDRException("ReqGetAddCoinHistory.Load() - Invalid value of offset");
        }
        
        ByteBuffer byteBuf= ByteBuffer.wrap(byteMsg);
        ((Buffer) byteBuf).position(nOffset);
        
        int nRealMsgID;
        if(!bSubMessageFlag) {
            nRealMsgID = byteBuf.getInt();
            // A wrong identifier throws before any field is assigned.
            if(nMsgID != nRealMsgID) {
                throw new XDRException("ReqGetAddCoinHistory.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(byteBuf, header);
        targetMemberNo = Serializer.LoadLong(byteBuf);
        // The same second argument is passed in every string call in this class, so sizing, saving
        // and loading all treat the string alike.
        coinTypeCode = Serializer.LoadString(byteBuf, "");
        historyTypeCode = Serializer.LoadInt(byteBuf);
        seqOffset = Serializer.LoadLong(byteBuf);
        count = Serializer.LoadInt(byteBuf);
       
        // The result counts the string's encoded bytes as actually read, so it can differ from the
        // GetMaxLength value for the same message.
        return byteBuf.position() - nOffset;
    }

    public void Load(InputStream in)
        throws XDRException, IOException {
        
        DataInputStream din = new DataInputStream(in);
        int nRealMsgID;
        if(!bSubMessageFlag) {
            nRealMsgID = din.readInt();
            if(nMsgID != nRealMsgID) {
                // The same identifier check as the array Load; with the flag on, the stream must
                // start directly at the header.
                throw new XDRException("ReqGetAddCoinHistory.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(din, header);
        targetMemberNo = Serializer.LoadLong(din);
        // The fields after this one are read only if the string decodes, so a failure here leaves
        // historyTypeCode, seqOffset and count at their earlier values.
        coinTypeCode = Serializer.LoadString(din, "");
        historyTypeCode = Serializer.LoadInt(din);
        seqOffset = Serializer.LoadLong(din);
        count = Serializer.LoadInt(din);
       
    }

    public void Save(OutputStream out)
        throws XDRException, IOException {
        
        DataOutputStream dout = new DataOutputStream(out);
        // The stream wrapper writes through to out without buffering and is not closed, so
        // flushing is up to the caller.
        if(!bSubMessageFlag)
            dout.writeInt(nMsgID);

        Serializer.SaveMessage(dout, header);
        Serializer.SaveLong(dout, targetMemberNo);
        Serializer.SaveString(dout, coinTypeCode, "");
        Serializer.SaveInt(dout, historyTypeCode);
        Serializer.SaveLong(dout, seqOffset);
        Serializer.SaveInt(dout, count);
       
    }

    public byte[] Save() throws XDRException {
        byte[] byteMsg;
        ByteBuffer byteBuf;

        // The allocation covers the string's bound, not its actual size, so this buffer may be
        // longer than the encoded message.
        byteMsg = new byte[GetMaxLength()];
        byteBuf = ByteBuffer.wrap(byteMsg);
        if(!bSubMessageFlag)
            byteBuf.putInt(nMsgID);

        Serializer.SaveMessage(byteBuf, header);
        Serializer.SaveLong(byteBuf, targetMemberNo);
        Serializer.SaveString(byteBuf, coinTypeCode, "");
        Serializer.SaveInt(byteBuf, historyTypeCode);
        Serializer.SaveLong(byteBuf, seqOffset);
        Serializer.SaveInt(byteBuf, count);
       
        // This is where unused space reserved for coinTypeCode is dropped: the result is copied
        // down to exactly the written bytes.
        if(byteBuf.position() != byteMsg.length) {
            byte[] byteTmp = new byte[byteBuf.position()];
            System.arraycopy(byteMsg, 0, byteTmp, 0, byteBuf.position());
            byteMsg = byteTmp;
        }

        return byteMsg;
    }

    /**
     * Writer and reader must set the same value, since it decides whether nMsgID is present on the
     * wire.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }
}
