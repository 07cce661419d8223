/*
 * Converts a request made of a header, a birth date string and a member number to and from bytes
 * or streams through the XDR Serializer. The string is encoded before the member number in the
 * length sums, both Save methods and both Load methods. GetMaxLength sizes the buffer for the
 * byte-array Save, and Load returns how many bytes it used. A private sub-message flag controls
 * whether a four-byte message identifier leads the data.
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

public class ReqSetBirthDate implements IMessage {
    /**
     * Leads the encoding as a big-endian int unless the sub-message flag is set; Load rejects
     * input that starts with any other value.
     */
    public final static int nMsgID = 221962362;

    // Members
    public ReqHeader header;
    public String birthDate;
    public long memberNo;

    /**
     * When true, every method skips the identifier, so writer and reader must agree on the
     * setting.
     */
    private boolean bSubMessageFlag;

    public ReqSetBirthDate()
    {
        // Load fills this header in place, so it exists from construction.
        header = new ReqHeader();
        birthDate = null;
        memberNo = 0;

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

        // Counting the identifier only when it is written keeps this total equal to what Save
        // produces.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringLength(birthDate, "");
        nLength += Serializer.GetLongLength(memberNo);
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

        // The birth date string contributes its maximum length, giving the byte-array Save an
        // upper bound to allocate.
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringMaxLength(birthDate, "");
        nLength += Serializer.GetLongLength(memberNo);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqSetBirthDate";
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
        // Rejects an empty array and any offset outside it before reading anything.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqSetBirthDate.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Big-endian like DataOutputStream.writeInt, so arrays produced by either Save pass this
        // check.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqSetBirthDate.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // Read in the same order Save writes, string first and then memberNo.
        birthDate = Serializer.LoadString(buffer, "");
        memberNo = Serializer.LoadLong(buffer);

        // Number of bytes consumed: from offset 8 to position 30 it returns 22.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // readInt throws EOFException if the stream ends before four bytes.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqSetBirthDate.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        birthDate = Serializer.LoadString(dis, "");
        memberNo = Serializer.LoadLong(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // The caller's stream is not flushed or closed.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveString(dos, birthDate, "");
        Serializer.SaveLong(dos, memberNo);
    }

    public byte[] Save() throws XDRException
    {
        // Allocated at the maximum so the writes fit, then trimmed below.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, birthDate, "");
        Serializer.SaveLong(buffer, memberNo);

        // With 36 bytes allocated and 25 written, a 25-byte copy is returned.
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
