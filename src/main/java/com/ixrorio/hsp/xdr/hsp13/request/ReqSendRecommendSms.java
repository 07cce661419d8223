/*
 * Carries a request made of a header, a game number, a member number and three strings for a
 * receiver name, a receiver phone number and a sender phone number, and serializes it with the XDR
 * Serializer. The length methods, the two Save methods and the two Load methods all walk the same
 * six fields in the same order, so a byte array or stream written by Save can be read back by
 * Load. A private sub-message flag, off by default, controls whether a four-byte message
 * identifier leads the encoding.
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

public class ReqSendRecommendSms implements IMessage {
    /**
     * Checked against the first big-endian int on load whenever the sub-message flag is off; input
     * that starts with any other value is rejected with an XDRException.
     */
    public final static int nMsgID = 225270810;

    // Members
    public ReqHeader header;
    public int gameNo;
    public long memberNo;
    public String receiverName;
    public String receiverPhoneNo;
    public String senderPhoneNo;

    /**
     * When true, the identifier is left out of the length sums, the writes and the reads alike, so
     * both ends must set it the same way.
     */
    private boolean bSubMessageFlag;

    public ReqSendRecommendSms()
    {
        // Load passes this existing header to the serializer to fill, so it must not be null when
        // Load runs.
        header = new ReqHeader();
        gameNo = 0;
        memberNo = 0;
        receiverName = null;
        receiverPhoneNo = null;
        senderPhoneNo = null;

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

        // Adds the identifier's size only when Save will write it.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringLength(receiverName, "");
        nLength += Serializer.GetStringLength(receiverPhoneNo, "");
        nLength += Serializer.GetStringLength(senderPhoneNo, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        // Uses maximum string lengths where GetLength uses actual ones; the byte-array Save relies
        // on this sum being large enough for everything it writes.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringMaxLength(receiverName, "");
        nLength += Serializer.GetStringMaxLength(receiverPhoneNo, "");
        nLength += Serializer.GetStringMaxLength(senderPhoneNo, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqSendRecommendSms";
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
        // An empty array or a negative offset always fails here; passing the check does not ensure
        // the rest of the message fits in the remaining bytes.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqSendRecommendSms.Load() - Invalid value of offset");

        // Wrapping shares the caller's array without copying; reading starts at nOffset, and the
        // identifier is read in big-endian order to match the stream Save.
        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqSendRecommendSms.Load() - Invalid message identifier");

        // The three strings are read in the order receiver name, receiver phone, sender phone,
        // which must stay identical to both Save methods.
        Serializer.LoadMessage(buffer, header);
        gameNo = Serializer.LoadInt(buffer);
        memberNo = Serializer.LoadLong(buffer);
        receiverName = Serializer.LoadString(buffer, "");
        receiverPhoneNo = Serializer.LoadString(buffer, "");
        senderPhoneNo = Serializer.LoadString(buffer, "");

        // Reports how many bytes this message used: from offset 0 to final position 48 it returns
        // 48, which a caller can add to the offset to find the next message.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Reads straight from the caller's stream with no count returned; a stream that ends early
        // raises EOFException from readInt.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqSendRecommendSms.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        gameNo = Serializer.LoadInt(dis);
        memberNo = Serializer.LoadLong(dis);
        receiverName = Serializer.LoadString(dis, "");
        receiverPhoneNo = Serializer.LoadString(dis, "");
        senderPhoneNo = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // The caller's stream is neither flushed nor closed here.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveString(dos, receiverName, "");
        Serializer.SaveString(dos, receiverPhoneNo, "");
        Serializer.SaveString(dos, senderPhoneNo, "");
    }

    public byte[] Save() throws XDRException
    {
        // Allocated at the maximum size, then trimmed below once the real length is known.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveString(buffer, receiverName, "");
        Serializer.SaveString(buffer, receiverPhoneNo, "");
        Serializer.SaveString(buffer, senderPhoneNo, "");

        // Example: with 80 bytes allocated and 57 written, a new 57-byte array holding the first
        // 57 bytes is returned; if all 80 were used, the original array is returned.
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
