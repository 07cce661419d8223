/*
 * Holds a request with a header, content, contentType, mailNo, receiverMemberNo and
 * senderMemberNo, and converts it to and from bytes through an array or Java streams. Every path
 * uses one field order, with content, the only string, right after the header. The private
 * sub-message flag, read by every path, decides whether an int identifier leads the data. Save()
 * sizes a scratch array from GetMaxLength, where content is counted at its maximum, then trims it
 * to what was actually written.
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

public class ReqModifyGameMail2 implements IMessage {
    public final static int nMsgID = 69124954;

    // Members
    public ReqHeader header;
    /**
     * Starts null. It is the only field whose encoded size depends on its value, measured by
     * GetStringLength and GetStringMaxLength.
     */
    public String content;
    public int contentType;
    public long mailNo;
    public long receiverMemberNo;
    public long senderMemberNo;

    private boolean bSubMessageFlag;

    public ReqModifyGameMail2()
    {
        header = new ReqHeader();
        content = null;
        contentType = 0;
        mailNo = 0;
        receiverMemberNo = 0;
        senderMemberNo = 0;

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
        // Gives the exact size for the current content, unlike GetMaxLength, which counts content
        // at its maximum.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringLength(content, "");
        nLength += Serializer.GetIntLength(contentType);
        nLength += Serializer.GetLongLength(mailNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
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
        // This is the one line that differs from GetLength, and it makes this the total that
        // Save() uses to hold the written bytes.
        nLength += Serializer.GetStringMaxLength(content, "");
        nLength += Serializer.GetIntLength(contentType);
        nLength += Serializer.GetLongLength(mailNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqModifyGameMail2";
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
        // Rejects offsets below 0, or at or past the end, before any read.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqModifyGameMail2.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqModifyGameMail2.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // content sits right after the header, so the positions of contentType and the three longs
        // depend on how many bytes the string takes.
        content = Serializer.LoadString(buffer, "");
        contentType = Serializer.LoadInt(buffer);
        mailNo = Serializer.LoadLong(buffer);
        receiverMemberNo = Serializer.LoadLong(buffer);
        senderMemberNo = Serializer.LoadLong(buffer);

        // The bytes consumed vary with content, so callers should use this value rather than a
        // fixed size to find the next item.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // With the flag on, nothing is read before the header.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqModifyGameMail2.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        content = Serializer.LoadString(dis, "");
        contentType = Serializer.LoadInt(dis);
        mailNo = Serializer.LoadLong(dis);
        receiverMemberNo = Serializer.LoadLong(dis);
        senderMemberNo = Serializer.LoadLong(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        // The identifier goes first, then the fields in Load's order. Nothing is flushed or closed
        // here.
        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveString(dos, content, "");
        Serializer.SaveInt(dos, contentType);
        Serializer.SaveLong(dos, mailNo);
        Serializer.SaveLong(dos, receiverMemberNo);
        Serializer.SaveLong(dos, senderMemberNo);
    }

    public byte[] Save() throws XDRException
    {
        // Because of content, GetMaxLength can be larger than what is written, which is why the
        // trimming copy below exists.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, content, "");
        Serializer.SaveInt(buffer, contentType);
        Serializer.SaveLong(buffer, mailNo);
        Serializer.SaveLong(buffer, receiverMemberNo);
        Serializer.SaveLong(buffer, senderMemberNo);

        // For example, if the array is 200 bytes and writing stops at position 130, a 130-byte
        // array is returned; if it stops at 200, pBuffer itself is returned.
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
        // Set this on both ends before Save or Load, because it changes the lengths and whether
        // four leading identifier bytes are written and expected.
        bSubMessageFlag = bFlag;
    }
}
