/*
 * Serializes one request (a header, a message content string, an int type and two member numbers)
 * to bytes or a stream and reads it back, using the XDR Serializer in a single field order shared
 * by all Load and Save methods. The 4-byte ID prefix is counted, written and checked only while
 * the sub-message flag is false. The byte-array Save allocates GetMaxLength bytes and returns only
 * the used part, and the array Load returns the number of bytes it read.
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

public class ReqSendMsg implements IMessage {
    /**
     * Precedes the fields on top-level messages; Load throws when the first int read is any other
     * value.
     */
    public final static int nMsgID = 262237962;

    // Members
    public ReqHeader header;
    public String messageContent;
    public int messageContentType;
    public long receiverMemberNo;
    public long senderMemberNo;

    /**
     * When true, there is no ID prefix in the length, the output or the expected input. Writer and
     * reader must use the same setting.
     */
    private boolean bSubMessageFlag;

    public ReqSendMsg()
    {
        // The header object exists from construction, so Load reads into it in place and Save can
        // write it without a null check.
        header = new ReqHeader();
        messageContent = null;
        messageContentType = 0;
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
        // Sums the size of each field in the same order as Save. Keep this, GetMaxLength and all
        // four Load and Save methods in step when fields change.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringLength(messageContent, "");
        nLength += Serializer.GetIntLength(messageContentType);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Uses GetStringMaxLength for messageContent in place of GetStringLength. This sum becomes
        // the allocation in Save(), so it must not fall below the bytes actually written.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringMaxLength(messageContent, "");
        nLength += Serializer.GetIntLength(messageContentType);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqSendMsg";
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
        // Only offsets from 0 up to the array length minus one are accepted.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqSendMsg.Load() - Invalid value of offset");

        // The wrapped buffer reads the caller's array directly, starting at nOffset.
        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The && stops before getInt for a sub-message, so the header is read from nOffset itself.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqSendMsg.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        messageContent = Serializer.LoadString(buffer, "");
        messageContentType = Serializer.LoadInt(buffer);
        receiverMemberNo = Serializer.LoadLong(buffer);
        senderMemberNo = Serializer.LoadLong(buffer);

        // The difference between the final position and nOffset is this message's encoded size,
        // which lets a caller continue at the next offset.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Stream form of the same read sequence. It returns nothing, so the stream's own position
        // marks where the next data begins.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqSendMsg.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        messageContent = Serializer.LoadString(dis, "");
        messageContentType = Serializer.LoadInt(dis);
        receiverMemberNo = Serializer.LoadLong(dis);
        senderMemberNo = Serializer.LoadLong(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Field order here must stay identical to both Load methods, with receiverMemberNo before
        // senderMemberNo.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveString(dos, messageContent, "");
        Serializer.SaveInt(dos, messageContentType);
        Serializer.SaveLong(dos, receiverMemberNo);
        Serializer.SaveLong(dos, senderMemberNo);
    }

    public byte[] Save() throws XDRException
    {
        // Writes into an array sized by GetMaxLength and copies out the used prefix.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, messageContent, "");
        Serializer.SaveInt(buffer, messageContentType);
        Serializer.SaveLong(buffer, receiverMemberNo);
        Serializer.SaveLong(buffer, senderMemberNo);

        // A copy is made only when some allocated bytes stayed unused. For example, a bound of 100
        // with 82 bytes written returns 82 bytes, and a bound of 82 returns the original array.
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
