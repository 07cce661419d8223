/*
 * Holds a mail record and moves it to and from bytes through the XDR Serializer. The record has
 * text content and its type, a long mail number, receipt and send timestamps, a reserved string,
 * and a sender and a receiver, each a nested Profile with an admin game number. An optional int
 * nMsgID leads the encoding and is checked on load. Fields are written and read in alphabetical
 * order by name, identically across the length, Load and Save methods, so receiver data precedes
 * sender data on the wire.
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

public class Mail implements IMessage {
    public final static int nMsgID = 18088826;

    // Members
    public String content;
    public int contentType;
    public long mailNo;
    public String receivedTimestamp;
    /**
     * Both Profile fields are created up front because Load fills the existing objects in place.
     * If receiver and sender shared one Profile, loading the sender would overwrite the receiver's
     * values.
     */
    public Profile receiver;
    public int receiverAdminGameNo;
    public String reserved;
    public Profile sender;
    public int senderAdminGameNo;
    public String sentTimestamp;

    /**
     * Toggles the leading ID; the same setting must be used when saving and when loading one
     * encoding.
     */
    private boolean bSubMessageFlag;

    public Mail()
    {
        content = null;
        contentType = 0;
        mailNo = 0;
        receivedTimestamp = null;
        receiver = new Profile();
        receiverAdminGameNo = 0;
        reserved = null;
        sender = new Profile();
        senderAdminGameNo = 0;
        sentTimestamp = null;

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
        // Exact size for the current values, summing the ID (when present) and each field; Save()
        // does not use it and allocates from GetMaxLength instead.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringLength(content, "");
        nLength += Serializer.GetIntLength(contentType);
        nLength += Serializer.GetLongLength(mailNo);
        nLength += Serializer.GetStringLength(receivedTimestamp, "");
        nLength += Serializer.GetMessageLength(receiver);
        nLength += Serializer.GetIntLength(receiverAdminGameNo);
        nLength += Serializer.GetStringLength(reserved, "");
        nLength += Serializer.GetMessageLength(sender);
        nLength += Serializer.GetIntLength(senderAdminGameNo);
        nLength += Serializer.GetStringLength(sentTimestamp, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Upper bound that Save() allocates. Strings contribute their maximum size, while numbers
        // and the two Profiles contribute the same amount as in GetLength.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(content, "");
        nLength += Serializer.GetIntLength(contentType);
        nLength += Serializer.GetLongLength(mailNo);
        nLength += Serializer.GetStringMaxLength(receivedTimestamp, "");
        nLength += Serializer.GetMessageLength(receiver);
        nLength += Serializer.GetIntLength(receiverAdminGameNo);
        nLength += Serializer.GetStringMaxLength(reserved, "");
        nLength += Serializer.GetMessageLength(sender);
        nLength += Serializer.GetIntLength(senderAdminGameNo);
        nLength += Serializer.GetStringMaxLength(sentTimestamp, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "Mail";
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
        // Only the start offset is checked here; no minimum remaining length is required before
        // reading begins.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("Mail.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("Mail.Load() - Invalid message identifier");

        // Each field is replaced as it is read, so a failure partway through leaves earlier fields
        // updated and later ones unchanged.
        content = Serializer.LoadString(buffer, "");
        contentType = Serializer.LoadInt(buffer);
        mailNo = Serializer.LoadLong(buffer);
        receivedTimestamp = Serializer.LoadString(buffer, "");
        Serializer.LoadMessage(buffer, receiver);
        receiverAdminGameNo = Serializer.LoadInt(buffer);
        reserved = Serializer.LoadString(buffer, "");
        Serializer.LoadMessage(buffer, sender);
        senderAdminGameNo = Serializer.LoadInt(buffer);
        sentTimestamp = Serializer.LoadString(buffer, "");

        // Bytes consumed; with the flag clear this includes the four-byte ID.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("Mail.Load() - Invalid message identifier");

        // Same field order as the array version. Reads come straight from the stream, so a caller
        // that needs to know how much was consumed must count at the stream level.
        content = Serializer.LoadString(dis, "");
        contentType = Serializer.LoadInt(dis);
        mailNo = Serializer.LoadLong(dis);
        receivedTimestamp = Serializer.LoadString(dis, "");
        Serializer.LoadMessage(dis, receiver);
        receiverAdminGameNo = Serializer.LoadInt(dis);
        reserved = Serializer.LoadString(dis, "");
        Serializer.LoadMessage(dis, sender);
        senderAdminGameNo = Serializer.LoadInt(dis);
        sentTimestamp = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Not flushed or closed; if outputStream buffers, the caller must flush it before the
        // bytes are visible.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, content, "");
        Serializer.SaveInt(dos, contentType);
        Serializer.SaveLong(dos, mailNo);
        Serializer.SaveString(dos, receivedTimestamp, "");
        Serializer.SaveMessage(dos, receiver);
        Serializer.SaveInt(dos, receiverAdminGameNo);
        Serializer.SaveString(dos, reserved, "");
        Serializer.SaveMessage(dos, sender);
        Serializer.SaveInt(dos, senderAdminGameNo);
        Serializer.SaveString(dos, sentTimestamp, "");
    }

    public byte[] Save() throws XDRException
    {
        // Writes go into a fixed array of GetMaxLength bytes, so that bound must not undercount
        // what the calls below write.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, content, "");
        Serializer.SaveInt(buffer, contentType);
        Serializer.SaveLong(buffer, mailNo);
        Serializer.SaveString(buffer, receivedTimestamp, "");
        Serializer.SaveMessage(buffer, receiver);
        Serializer.SaveInt(buffer, receiverAdminGameNo);
        Serializer.SaveString(buffer, reserved, "");
        Serializer.SaveMessage(buffer, sender);
        Serializer.SaveInt(buffer, senderAdminGameNo);
        Serializer.SaveString(buffer, sentTimestamp, "");

        // Example: a maximum of 120 bytes with 84 written yields a new 84-byte array copied from
        // the start of pBuffer.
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
