/*
 * Converts a record of one boolean and one string to bytes and back, either through a byte array
 * or through a stream, with an optional four-byte identifier in front. GetLength and GetMaxLength
 * add up the size of each part. The array form of Save allocates GetMaxLength bytes and then trims
 * the result to what was actually written. The private sub-message flag is read by every length,
 * load and save method, so it must be set before they are called and must match on the writing and
 * reading sides.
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

public class ExposeIdpOption implements IMessage {
    /**
     * Written first when the sub-message flag is clear and compared on every Load; a different
     * value makes Load throw XDRException.
     */
    public final static int nMsgID = 28667978;

    // Members
    public boolean expose;
    public String idpCode;

    /**
     * When true, the identifier is left out of the lengths, the output and the expected input; if
     * the two ends disagree, every later field is read four bytes off.
     */
    private boolean bSubMessageFlag;

    public ExposeIdpOption()
    {
        expose = false;
        idpCode = null;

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

        nLength += Serializer.GetBooleanLength(expose);
        nLength += Serializer.GetStringLength(idpCode, "");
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

        nLength += Serializer.GetBooleanLength(expose);
        nLength += Serializer.GetStringMaxLength(idpCode, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ExposeIdpOption";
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
        // Offsets below zero or at or past the end are rejected, so an empty array fails for any
        // offset.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ExposeIdpOption.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The && short-circuits, so with the flag set no int is consumed and reading starts
        // directly at expose.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ExposeIdpOption.Load() - Invalid message identifier");

        expose = Serializer.LoadBoolean(buffer);
        idpCode = Serializer.LoadString(buffer, "");

        // Returns the bytes consumed: starting at offset 8 and ending at position 21 gives 13,
        // which a caller adds to its offset to reach whatever follows.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ExposeIdpOption.Load() - Invalid message identifier");

        expose = Serializer.LoadBoolean(dis);
        idpCode = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveBoolean(dos, expose);
        Serializer.SaveString(dos, idpCode, "");
    }

    public byte[] Save() throws XDRException
    {
        // The serializer writes into this fixed array, so GetMaxLength must never undercount, or
        // the ByteBuffer throws BufferOverflowException.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveBoolean(buffer, expose);
        Serializer.SaveString(buffer, idpCode, "");

        // If 20 bytes were allocated but 14 written, a fresh 14-byte copy is returned; when the
        // sizes match, the array itself is returned with no copy.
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
