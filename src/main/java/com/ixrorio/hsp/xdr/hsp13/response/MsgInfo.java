/*
 * Holds a message record and serializes it with the XDR Serializer. The record has content with a
 * content type, a long message number, a timestamp, and a sender and a receiver as nested Profile
 * messages, each with an admin game number. Unless flagged as a sub-message, the encoding opens
 * with the int nMsgID, which is verified on load. The six length, Load and Save methods share one
 * alphabetical field order, so they must be edited together to keep saved bytes loadable.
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

public class MsgInfo implements IMessage {
    /**
     * Load compares this to the first int it reads; a mismatch throws before any field is touched.
     */
    public final static int nMsgID = 82534026;

    // Members
    public String messageContent;
    public int messageContentType;
    public long messageNo;
    /**
     * Load writes into these existing Profile objects, so a reference to receiver taken before
     * loading sees the loaded values afterwards.
     */
    public Profile receiver;
    public int receiverAdminGameNo;
    public Profile sender;
    public int senderAdminGameNo;
    public String timestamp;

    /**
     * Defaults to false, so a new instance writes and expects the leading ID until
     * SetSubMessageFlag(true) is called.
     */
    private boolean bSubMessageFlag;

    public MsgInfo()
    {
        messageContent = null;
        messageContentType = 0;
        messageNo = 0;
        receiver = new Profile();
        receiverAdminGameNo = 0;
        sender = new Profile();
        senderAdminGameNo = 0;
        timestamp = null;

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
        // Sums the serializer's size for each field, plus the ID's size when the flag is clear;
        // for the nested Profiles it asks for their whole message length.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringLength(messageContent, "");
        nLength += Serializer.GetIntLength(messageContentType);
        nLength += Serializer.GetLongLength(messageNo);
        nLength += Serializer.GetMessageLength(receiver);
        nLength += Serializer.GetIntLength(receiverAdminGameNo);
        nLength += Serializer.GetMessageLength(sender);
        nLength += Serializer.GetIntLength(senderAdminGameNo);
        nLength += Serializer.GetStringLength(timestamp, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Same sum as GetLength, except that the two strings count at their maximum size; Save()
        // depends on this never being smaller than what it writes.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(messageContent, "");
        nLength += Serializer.GetIntLength(messageContentType);
        nLength += Serializer.GetLongLength(messageNo);
        nLength += Serializer.GetMessageLength(receiver);
        nLength += Serializer.GetIntLength(receiverAdminGameNo);
        nLength += Serializer.GetMessageLength(sender);
        nLength += Serializer.GetIntLength(senderAdminGameNo);
        nLength += Serializer.GetStringMaxLength(timestamp, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "MsgInfo";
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
        // A negative offset would make position throw IllegalArgumentException. Rejecting it here,
        // along with any offset at or past the end, reports the problem as an XDRException
        // instead.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("MsgInfo.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("MsgInfo.Load() - Invalid message identifier");

        // Read in the order Save writes; reading timestamp before messageContent, for instance,
        // would misread every field.
        messageContent = Serializer.LoadString(buffer, "");
        messageContentType = Serializer.LoadInt(buffer);
        messageNo = Serializer.LoadLong(buffer);
        Serializer.LoadMessage(buffer, receiver);
        receiverAdminGameNo = Serializer.LoadInt(buffer);
        Serializer.LoadMessage(buffer, sender);
        senderAdminGameNo = Serializer.LoadInt(buffer);
        timestamp = Serializer.LoadString(buffer, "");

        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // The wrapper is not closed, so the underlying stream stays open for whatever follows this
        // message.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("MsgInfo.Load() - Invalid message identifier");

        messageContent = Serializer.LoadString(dis, "");
        messageContentType = Serializer.LoadInt(dis);
        messageNo = Serializer.LoadLong(dis);
        Serializer.LoadMessage(dis, receiver);
        receiverAdminGameNo = Serializer.LoadInt(dis);
        Serializer.LoadMessage(dis, sender);
        senderAdminGameNo = Serializer.LoadInt(dis);
        timestamp = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        // Writes mirror the stream Load order exactly; messageNo goes out as a long and the two
        // admin game numbers as ints.
        Serializer.SaveString(dos, messageContent, "");
        Serializer.SaveInt(dos, messageContentType);
        Serializer.SaveLong(dos, messageNo);
        Serializer.SaveMessage(dos, receiver);
        Serializer.SaveInt(dos, receiverAdminGameNo);
        Serializer.SaveMessage(dos, sender);
        Serializer.SaveInt(dos, senderAdminGameNo);
        Serializer.SaveString(dos, timestamp, "");
    }

    public byte[] Save() throws XDRException
    {
        // Sized by the upper bound and trimmed afterwards, so the returned array may be a fresh
        // copy or pBuffer itself.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, messageContent, "");
        Serializer.SaveInt(buffer, messageContentType);
        Serializer.SaveLong(buffer, messageNo);
        Serializer.SaveMessage(buffer, receiver);
        Serializer.SaveInt(buffer, receiverAdminGameNo);
        Serializer.SaveMessage(buffer, sender);
        Serializer.SaveInt(buffer, senderAdminGameNo);
        Serializer.SaveString(buffer, timestamp, "");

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
