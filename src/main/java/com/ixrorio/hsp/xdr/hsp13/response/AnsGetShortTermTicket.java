/*
 * Converts a response made of a header and two strings, reserved and ticket, to and from
 * big-endian bytes. Every encoder and decoder visits the fields in the same order: the optional
 * message ID, then header, then reserved, then ticket. That shared order is what lets Load read
 * what Save wrote. bSubMessageFlag is the only state the methods share. When it is set, the ID is
 * left out of lengths, output and input, so both sides must agree on it. Save() sizes its work
 * buffer from GetMaxLength before writing.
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

public class AnsGetShortTermTicket implements IMessage {
    /**
     * Written as the first int of a standalone message. Both Load methods compare the first int
     * they read against it and reject the input on a mismatch.
     */
    public final static int nMsgID = 207410970;

    // Members
    public AnsHeader header;
    public String reserved;
    public String ticket;

    /**
     * False after construction, so a new object writes and expects the ID prefix until
     * SetSubMessageFlag changes it.
     */
    private boolean bSubMessageFlag;

    public AnsGetShortTermTicket()
    {
        header = new AnsHeader();
        reserved = null;
        ticket = null;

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
        // Both strings are measured with an empty default, the same default passed to SaveString
        // and LoadString for these fields.
        nLength += Serializer.GetStringLength(reserved, "");
        nLength += Serializer.GetStringLength(ticket, "");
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
        nLength += Serializer.GetStringMaxLength(reserved, "");
        nLength += Serializer.GetStringMaxLength(ticket, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "AnsGetShortTermTicket";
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
        // Only offsets 0 through length-1 pass, so an empty array is always rejected, even when
        // the flag means no ID bytes are needed.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("AnsGetShortTermTicket.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("AnsGetShortTermTicket.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        reserved = Serializer.LoadString(buffer, "");
        ticket = Serializer.LoadString(buffer, "");

        // Returns the bytes consumed from nOffset. For example, starting at 8 and ending at
        // position 40 gives 32, so a caller can step to the next record.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("AnsGetShortTermTicket.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        reserved = Serializer.LoadString(dis, "");
        ticket = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // The caller's stream is wrapped but not closed, and the fields go out in the order
        // Load(InputStream) reads them back.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveString(dos, reserved, "");
        Serializer.SaveString(dos, ticket, "");
    }

    public byte[] Save() throws XDRException
    {
        // Allocates GetMaxLength bytes and then keeps only the written prefix. With 60 bytes
        // allocated and position 44, a new 44-byte copy is returned; on an exact fit the wrapped
        // array itself is returned.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, reserved, "");
        Serializer.SaveString(buffer, ticket, "");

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
