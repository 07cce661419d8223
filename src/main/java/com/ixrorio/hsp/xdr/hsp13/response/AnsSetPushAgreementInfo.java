/*
 * Encodes and decodes a reply whose body is a single AnsHeader, prefixed by an int message ID.
 * Save writes the ID unless the sub-message flag is set, then hands the header to Serializer. Both
 * Load overloads read that layout back in the same order and reject a wrong ID. The flag is the
 * only state shared by the length, load and save paths, so it must be set before any of them for
 * sizes and bytes to agree.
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

/**
 * Answer to ReqSetPushAgreementInfo: the header alone.
 */
public class AnsSetPushAgreementInfo implements IMessage {
    /**
     * Written first by both Save overloads and compared against the first int read by both Load
     * overloads.
     */
    public final static int nMsgID = 217225034;

    // Members
    public AnsHeader header;

    /**
     * When true, every path skips the ID prefix, so the bytes are the header alone; it starts
     * false.
     */
    private boolean bSubMessageFlag;

    public AnsSetPushAgreementInfo()
    {
        header = new AnsHeader();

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
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Same sum as GetLength, because the header is the only body field; Save() sizes its
        // scratch array from this.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "AnsSetPushAgreementInfo";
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
        // An empty array always fails here, because no offset satisfies both bounds.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("AnsSetPushAgreementInfo.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The ID check runs before the header load, so a mismatch leaves the header untouched;
        // with fewer than four bytes left, getInt throws BufferUnderflowException.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("AnsSetPushAgreementInfo.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);

        // Bytes consumed: if the header took 12 bytes, a load from offset 10 ends at position 26
        // and returns 16.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // readInt consumes four bytes even when they do not match, and throws EOFException if the
        // stream ends first.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("AnsSetPushAgreementInfo.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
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
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);

        // Trims to what was written: a 20-byte array with position 16 yields a new 16-byte copy,
        // while an exact fit returns the array itself.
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
