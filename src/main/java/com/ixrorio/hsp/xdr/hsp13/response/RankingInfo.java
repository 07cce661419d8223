/*
 * Reads and writes a ranking description as XDR bytes through Serializer, as an IMessage. The
 * fields are a factor int, a name, a one-byte period, a reserved string and a unit text. A
 * top-level message starts with the int nMsgID, which both Load methods check. With the
 * sub-message flag set, that header is dropped so the record can sit inside another message. The
 * byte-array Save allocates GetMaxLength bytes and returns a trimmed copy. Load(byte[], int)
 * reports how many bytes it consumed. The size methods, both Loads and both Saves have to list the
 * fields in one order, since position alone identifies a field on the wire.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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

public class RankingInfo implements IMessage {
    /**
     * First int of a top-level encoding; Load throws when the int it reads differs.
     */
    public final static int nMsgID = 23974314;

    // Members
    public int rankingFactor;
    public String rankingName;
    public byte rankingPeriod;
    public String reserved;
    public String unitTxt;

    /**
     * Set before Save or Load: when true, no header is counted, written or read, so both sides
     * must use the same value.
     */
    private boolean bSubMessageFlag;

    public RankingInfo()
    {
        rankingFactor = 0;
        rankingName = null;
        rankingPeriod = 0;
        reserved = null;
        unitTxt = null;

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

        // Same order as Save: header, then the int, the name, the single byte and the two trailing
        // strings.
        nLength += Serializer.GetIntLength(rankingFactor);
        nLength += Serializer.GetStringLength(rankingName, "");
        // rankingPeriod is held as one byte, so values outside -128 to 127 cannot be stored in it.
        nLength += Serializer.GetByteLength(rankingPeriod);
        nLength += Serializer.GetStringLength(reserved, "");
        nLength += Serializer.GetStringLength(unitTxt, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Uses the string maximum lengths so that the byte-array Save never writes past the buffer
        // it allocates from this sum.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetIntLength(rankingFactor);
        nLength += Serializer.GetStringMaxLength(rankingName, "");
        nLength += Serializer.GetByteLength(rankingPeriod);
        nLength += Serializer.GetStringMaxLength(reserved, "");
        nLength += Serializer.GetStringMaxLength(unitTxt, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "RankingInfo";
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
        // Offsets from 0 to length minus 1 are accepted, so a zero-length array always fails.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("RankingInfo.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Reads the header only when this is not a sub-message; a wrong id stops loading before
        // any field changes.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("RankingInfo.Load() - Invalid message identifier");

        rankingFactor = Serializer.LoadInt(buffer);
        rankingName = Serializer.LoadString(buffer, "");
        rankingPeriod = Serializer.LoadByte(buffer);
        reserved = Serializer.LoadString(buffer, "");
        unitTxt = Serializer.LoadString(buffer, "");

        // Length of the encoding just read, counted from nOffset, so a caller parsing several
        // records can add it to the offset.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Reads the fields in the same order as the buffer Load but returns no count; the stream
        // is left just past unitTxt.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("RankingInfo.Load() - Invalid message identifier");

        rankingFactor = Serializer.LoadInt(dis);
        rankingName = Serializer.LoadString(dis, "");
        rankingPeriod = Serializer.LoadByte(dis);
        reserved = Serializer.LoadString(dis, "");
        unitTxt = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Header first unless nested, then the fields in the order both Loads expect.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveInt(dos, rankingFactor);
        Serializer.SaveString(dos, rankingName, "");
        Serializer.SaveByte(dos, rankingPeriod);
        Serializer.SaveString(dos, reserved, "");
        Serializer.SaveString(dos, unitTxt, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveInt(buffer, rankingFactor);
        Serializer.SaveString(buffer, rankingName, "");
        Serializer.SaveByte(buffer, rankingPeriod);
        Serializer.SaveString(buffer, reserved, "");
        Serializer.SaveString(buffer, unitTxt, "");

        // Trims the unused tail when the strings were shorter than their maximum; with a bound of
        // 60 and 47 bytes written, a 47-byte copy is returned.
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
