/*
 * Holds, after the header, a deviceId string, an int gameNo, a long memberNo and an int
 * promotionId. Every conversion uses that order after the optional identifier. Because the string
 * comes second, any change in how it is sized or encoded shifts the position of all three numbers
 * after it.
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

public class ReqPromotionStart2 implements IMessage {
    public final static int nMsgID = 91089114;

    // Members
    public ReqHeader header;
    /**
     * The only variable-size field here; GetLength and GetMaxLength differ just in its term.
     */
    public String deviceId;
    public int gameNo;
    /**
     * A long, unlike gameNo and promotionId, so it goes through the Long variants of the
     * Serializer calls. Using an Int call in any one method would misalign every later read.
     */
    public long memberNo;
    public int promotionId;

    private boolean bSubMessageFlag;

    public ReqPromotionStart2()
    {
        header = new ReqHeader();
        deviceId = null;
        gameNo = 0;
        memberNo = 0;
        promotionId = 0;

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
        nLength += Serializer.GetStringLength(deviceId, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(promotionId);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Every term except deviceId's matches GetLength, so the allocation in Save() exceeds the
        // exact size by at most whatever GetStringMaxLength adds for deviceId.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringMaxLength(deviceId, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(promotionId);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqPromotionStart2";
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
        // Negative offsets and offsets at or beyond the array end are refused before the buffer is
        // touched.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqPromotionStart2.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqPromotionStart2.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        deviceId = Serializer.LoadString(buffer, "");
        gameNo = Serializer.LoadInt(buffer);
        memberNo = Serializer.LoadLong(buffer);
        promotionId = Serializer.LoadInt(buffer);

        // Relative byte count, e.g. offset 12 ending at position 52 gives 40.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // Without the sub-message flag, four bytes are consumed here before the header; with it
        // set, reading starts directly at the header.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqPromotionStart2.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        deviceId = Serializer.LoadString(dis, "");
        gameNo = Serializer.LoadInt(dis);
        memberNo = Serializer.LoadLong(dis);
        promotionId = Serializer.LoadInt(dis);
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
        Serializer.SaveString(dos, deviceId, "");
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveInt(dos, promotionId);
    }

    public byte[] Save() throws XDRException
    {
        // Worst-case allocation; after writing, the buffer position gives the real size used for
        // trimming.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, deviceId, "");
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveInt(buffer, promotionId);

        // A shorter write, say 64 of 80 bytes, is copied into a 64-byte array; an exact fit
        // returns pBuffer itself.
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
