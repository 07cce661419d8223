/*
 * Holds a request made of a header, a target member number, a coin type code and a balance, and
 * converts it to and from a binary form. The field order is identifier, header, targetMemberNo,
 * coinTypeCode, then balance. Both Save methods write it, and both Load methods read it back, in
 * exactly that sequence. Because the string sits before balance, the byte position of balance
 * depends on the string's encoded length. The byte-array Save allocates the maximum size and trims
 * to what it wrote. A sub-message flag shared by all conversion methods controls whether the
 * identifier is included.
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

public class ReqGetCoinBalance2 implements IMessage {
    /**
     * Read and compared as the first int unless the sub-message flag is set. A mismatch throws
     * XDRException.
     */
    public final static int nMsgID = 152224618;

    // Members
    public ReqHeader header;
    public long targetMemberNo;
    /**
     * Null until assigned or loaded. Sizing, saving and loading pass it to Serializer with the
     * same extra argument.
     */
    public String coinTypeCode;
    /**
     * Follows coinTypeCode on the wire, so it can only be read once the string has been read, and
     * its offset shifts with the string's length.
     */
    public long balance;

    /**
     * When true, no identifier is written, counted or checked.
     */
    private boolean bSubMessageFlag;

    public ReqGetCoinBalance2()
    {
        header = new ReqHeader();
        targetMemberNo = 0;
        coinTypeCode = null;
        balance = 0;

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
        nLength += Serializer.GetStringLength(coinTypeCode, "");
        // The exact length adds a fixed long for balance after the variable string term. Only the
        // string term differs from GetMaxLength.
        nLength += Serializer.GetLongLength(balance);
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
        // Upper bound used by the byte-array Save. It covers balance after the string, so that
        // final long still fits.
        nLength += Serializer.GetStringMaxLength(coinTypeCode,"");
        nLength += Serializer.GetLongLength(balance);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetCoinBalance2";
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
        // Rejects an offset outside the array before anything is read.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetCoinBalance2.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetCoinBalance2.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer,header);
        targetMemberNo = Serializer.LoadLong(buffer);
        coinTypeCode = Serializer.LoadString(buffer, "");
        // Read last, after the string, mirroring the write order. Reading it earlier would take
        // bytes belonging to coinTypeCode.
        balance = Serializer.LoadLong(buffer);

        // Bytes consumed from nOffset, including the variable string. From offset 4 to position 60
        // that is 56.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetCoinBalance2.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        targetMemberNo = Serializer.LoadLong(dis);
        coinTypeCode = Serializer.LoadString(dis, "");
        // Same order as the array Load. The stream must supply all four fields after the header.
        balance = Serializer.LoadLong(dis);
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
        // Written after the string, matching the order both Load methods expect.
        Serializer.SaveLong(dos, balance);
    }

    public byte[] Save() throws XDRException
    {
        // Sized at the GetMaxLength bound, because the string may encode to fewer bytes than that.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer,header);
        Serializer.SaveLong(buffer,targetMemberNo);
        Serializer.SaveString(buffer, coinTypeCode, "");
        Serializer.SaveLong(buffer, balance);

        // If writing ends short of the allocation, for example at 64 of 72 bytes, a 64-byte copy
        // is returned. Otherwise the full array is returned without copying.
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
