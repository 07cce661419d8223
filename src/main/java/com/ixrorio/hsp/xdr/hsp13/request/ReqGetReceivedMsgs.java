/*
 * Holds a request made of a header, beginMessageNo, count and receiverMemberNo, and writes or
 * reads it as bytes through a byte array or Java streams. Every path uses the same field order, so
 * GetLength, GetMaxLength, Load and Save must stay in step: a field added or moved in one must be
 * changed in all of them. The sub-message flag decides whether a leading int identifier is
 * included, checked and counted.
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

public class ReqGetReceivedMsgs implements IMessage {
    /**
     * Both Save methods write this first when the flag is off, and Load compares against it. A
     * mismatch throws XDRException before any field is set.
     */
    public final static int nMsgID = 107253018;

    // Members
    public ReqHeader header;
    public long beginMessageNo;
    public int count;
    public long receiverMemberNo;

    private boolean bSubMessageFlag;

    public ReqGetReceivedMsgs()
    {
        header = new ReqHeader();
        beginMessageNo = 0;
        count = 0;
        receiverMemberNo = 0;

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
        nLength += Serializer.GetLongLength(beginMessageNo);
        nLength += Serializer.GetIntLength(count);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Sums the same calls as GetLength, because no field here has a separate maximum, so the
        // two values are equal for the same state.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(beginMessageNo);
        nLength += Serializer.GetIntLength(count);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetReceivedMsgs";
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
        // Guards the offset before wrapping. A negative offset, or one at or past the end, throws
        // XDRException instead of a buffer exception.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetReceivedMsgs.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetReceivedMsgs.Load() - Invalid message identifier");

        // Fields are read in the exact order Save writes them: the header, beginMessageNo as a
        // long, count as an int, then receiverMemberNo as a long.
        Serializer.LoadMessage(buffer, header);
        beginMessageNo = Serializer.LoadLong(buffer);
        count = Serializer.LoadInt(buffer);
        receiverMemberNo = Serializer.LoadLong(buffer);

        // The number of bytes read from nOffset, including the identifier when the flag is off.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // On a mismatch the header and fields keep their earlier values, because the check comes
        // before any load.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetReceivedMsgs.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        beginMessageNo = Serializer.LoadLong(dis);
        count = Serializer.LoadInt(dis);
        receiverMemberNo = Serializer.LoadLong(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        // DataOutputStream writes the identifier as a four-byte big-endian int, the same layout
        // that ByteBuffer.putInt uses in Save().
        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveLong(dos, beginMessageNo);
        Serializer.SaveInt(dos, count);
        Serializer.SaveLong(dos, receiverMemberNo);
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveLong(buffer, beginMessageNo);
        Serializer.SaveInt(buffer, count);
        Serializer.SaveLong(buffer, receiverMemberNo);

        // If the Serializer calls write exactly what GetMaxLength counted, the array is full and
        // is returned uncopied. Otherwise it is cut to the written length.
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
        // This also changes whether the Load methods expect an identifier, so it must match the
        // sender's setting.
        bSubMessageFlag = bFlag;
    }
}
