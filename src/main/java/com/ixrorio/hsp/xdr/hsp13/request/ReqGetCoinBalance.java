/*
 * Holds a request asking for one member's balance of a given coin type code, and converts it to
 * and from a binary form. It carries a header, the target member number and the coin type code.
 * Every Save and Load handles them in that order, after an optional leading message identifier.
 * Exact and maximum sizes differ only in how the string is measured. The byte-array Save relies on
 * the maximum and then trims its result. A single sub-message flag, consulted by every conversion
 * method, decides whether the identifier is present.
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

/**
 * Gets member's balance of the specified coin-type code.
 */
public class ReqGetCoinBalance implements IMessage {
    /**
     * Must match the first int of a standalone message for Load to accept it. Otherwise
     * XDRException is thrown.
     */
    public final static int nMsgID = 10928506;

    // Members
    public ReqHeader header;
    public long targetMemberNo;
    /**
     * Null until set or loaded. Its encoded size is variable, which is why GetLength and
     * GetMaxLength measure it differently.
     */
    public String coinTypeCode;

    /**
     * False by default. Setting it leaves the identifier out of writes and lengths, and stops Load
     * from reading and checking one.
     */
    private boolean bSubMessageFlag;

    public ReqGetCoinBalance()
    {
        header = new ReqHeader();
        targetMemberNo = 0;
        coinTypeCode = null;

        bSubMessageFlag = false;
    }

    /**
     * GetID
     */
    public int GetID()
    {
        return nMsgID;
    }

    /**
     * GetLength
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(targetMemberNo);
        // Exact size of the current string. Callers that need an allocation bound use GetMaxLength
        // instead.
        nLength += Serializer.GetStringLength(coinTypeCode, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(targetMemberNo);
        // GetStringMaxLength gives the bound that the byte-array Save allocates. An underestimate
        // there would make the writes run past the array.
        nLength += Serializer.GetStringMaxLength(coinTypeCode,"");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetCoinBalance";
    }

    /**
     * GetSubMessageFlag
     */
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }

    /**
     * Load
     */
    public int Load(byte[] pBuffer,int nOffset) throws XDRException,UnsupportedEncodingException
    {
        // Guards the starting offset only. A buffer that ends early fails inside the reads that
        // follow.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetCoinBalance.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetCoinBalance.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer,header);
        targetMemberNo = Serializer.LoadLong(buffer);
        // The string is read after the long, matching the write order, so its variable length does
        // not shift the other fields.
        coinTypeCode = Serializer.LoadString(buffer, "");

        // Returns the count of bytes read. Starting at offset 8 and finishing at position 50
        // returns 42.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetCoinBalance.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        targetMemberNo = Serializer.LoadLong(dis);
        // Overwrites coinTypeCode with the loaded value. The header object is loaded into in
        // place, not replaced.
        coinTypeCode = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveLong(dos, targetMemberNo);
        Serializer.SaveString(dos, coinTypeCode, "");
    }

    public byte[] Save() throws XDRException
    {
        // Uses the maximum length, because the string's exact encoded size may be smaller than the
        // bound.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer,header);
        Serializer.SaveLong(buffer,targetMemberNo);
        Serializer.SaveString(buffer, coinTypeCode, "");

        // When fewer bytes than allocated were written, a right-sized copy is made. Otherwise the
        // allocated array is returned directly.
        if(buffer.position() != pBuffer.length) {
            newBuffer = new byte[buffer.position()];
            System.arraycopy(pBuffer,0,newBuffer,0,buffer.position());
        }
        else {
            newBuffer = pBuffer;
        }

        return newBuffer;
    }

    /**
     * SetSubMessageFlag
     */
    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }
}
