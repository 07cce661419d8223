/*
 * Holds a request made of a header, a target member number and a coin type code, and converts it
 * to and from a binary form. The field order is identifier, header, targetMemberNo, then
 * coinTypeCode. Both Load methods read in that order, and both Save methods write in it. Because
 * the string's encoded size can vary, exact and maximum sizes are computed separately. The
 * byte-array Save allocates the maximum and trims to what it wrote. The sub-message flag, read by
 * every conversion method, controls whether the leading identifier takes part.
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

public class ReqGetCachedCoinBalance implements IMessage {
    /**
     * Checked against the first int on load when the sub-message flag is false. Any other value
     * throws XDRException.
     */
    public final static int nMsgID = 226072490;

    // Members
    public ReqHeader header;
    public long targetMemberNo;
    /**
     * Starts out null. Sizing, saving and loading all pass the same extra string argument to
     * Serializer for this field, so those calls must be kept in step.
     */
    public String coinTypeCode;

    /**
     * When set, the identifier is dropped from the length, from the output and from the check on
     * input.
     */
    private boolean bSubMessageFlag;

    public ReqGetCachedCoinBalance()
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
        // Uses the size of the current string. GetMaxLength uses GetStringMaxLength instead, and
        // only that larger figure is used by the byte-array Save.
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
        nLength += Serializer.GetStringMaxLength(coinTypeCode,"");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetCachedCoinBalance";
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
        // Offsets below zero, or at or beyond the array length, are rejected before any read.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetCachedCoinBalance.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetCachedCoinBalance.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer,header);
        targetMemberNo = Serializer.LoadLong(buffer);
        // Read last because both Save methods write it last. The returned count includes however
        // many bytes the string took.
        coinTypeCode = Serializer.LoadString(buffer, "");

        // Bytes consumed from nOffset. Starting at 0 and ending at position 30 returns 30.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetCachedCoinBalance.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        targetMemberNo = Serializer.LoadLong(dis);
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

        // Header first, then the two fields, in the order both Load methods read them back.
        Serializer.SaveMessage(dos, header);
        Serializer.SaveLong(dos, targetMemberNo);
        Serializer.SaveString(dos, coinTypeCode, "");
    }

    public byte[] Save() throws XDRException
    {
        // Allocated at the upper bound from GetMaxLength, since the string's exact encoded size is
        // only known once it is written.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer,header);
        Serializer.SaveLong(buffer,targetMemberNo);
        Serializer.SaveString(buffer, coinTypeCode, "");

        // Copies out only the bytes written. A 60-byte allocation that was filled to position 52
        // yields a 52-byte array. A full allocation is returned as is.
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
