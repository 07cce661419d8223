/*
 * Holds the fields of one request message and converts them to and from bytes, either in a byte
 * array or through Java streams. The read and write paths handle the fields in one fixed order: an
 * optional int identifier, the header, then basisYmdt, contentType, gameNo, pageNo, pageSize,
 * receiverMemberNo and updateReceivedTimestamp. The private sub-message flag is shared by every
 * path and decides whether the identifier is counted, written and checked, so both ends must agree
 * on it before calling Load or Save. Save() sizes a scratch array with GetMaxLength and then trims
 * it to what was actually written.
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

public class ReqGetReceivedGameMails4 implements IMessage {
    /**
     * When the flag is off, this value is the first four bytes of the data, and Load rejects any
     * input whose first int differs from it.
     */
    public final static int nMsgID = 71653978;

    // Members
    public ReqHeader header;
    public String basisYmdt;
    public int contentType;
    public int gameNo;
    public int pageNo;
    public int pageSize;
    public long receiverMemberNo;
    public boolean updateReceivedTimestamp;

    /**
     * When true, the leading identifier is left out of every length, write and read. It starts
     * false and changes only through SetSubMessageFlag.
     */
    private boolean bSubMessageFlag;

    public ReqGetReceivedGameMails4()
    {
        header = new ReqHeader();
        basisYmdt = null;
        contentType = 0;
        gameNo = 0;
        pageNo = 0;
        pageSize = 0;
        receiverMemberNo = 0;
        updateReceivedTimestamp = false;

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

        // With the flag off, the identifier adds its int length ahead of the fields, which matches
        // the putInt and writeInt calls in the Save methods.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringLength(basisYmdt, "");
        nLength += Serializer.GetIntLength(contentType);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetIntLength(pageNo);
        nLength += Serializer.GetIntLength(pageSize);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetBooleanLength(updateReceivedTimestamp);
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
        // This is the only line that differs from GetLength. The string is measured at its maximum
        // length, so this total is the one Save() uses to size its array.
        nLength += Serializer.GetStringMaxLength(basisYmdt, "");
        nLength += Serializer.GetIntLength(contentType);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetIntLength(pageNo);
        nLength += Serializer.GetIntLength(pageSize);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetBooleanLength(updateReceivedTimestamp);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetReceivedGameMails4";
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
        // An offset equal to the array length is also rejected, so there must be at least one byte
        // after the offset.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetReceivedGameMails4.Load() - Invalid value of offset");

        // The ByteBuffer shares pBuffer and reads big-endian by default. It throws
        // BufferUnderflowException if the fields run past the end of the array. Going through
        // Buffer for position() binds to the method that Java 8 also has.
        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Because of the short-circuit, no int is read when the flag is on, and the header is then
        // read straight from nOffset.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetReceivedGameMails4.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        basisYmdt = Serializer.LoadString(buffer, "");
        contentType = Serializer.LoadInt(buffer);
        gameNo = Serializer.LoadInt(buffer);
        pageNo = Serializer.LoadInt(buffer);
        pageSize = Serializer.LoadInt(buffer);
        receiverMemberNo = Serializer.LoadLong(buffer);
        updateReceivedTimestamp = Serializer.LoadBoolean(buffer);

        // Returns the number of bytes consumed. For example, starting at offset 8 and ending at
        // position 60 gives 52, which the caller can add to the offset to reach the next item.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // DataInputStream adds no buffering of its own, so any bytes it does not read stay in the
        // caller's stream. readInt throws EOFException if the stream ends inside the identifier.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetReceivedGameMails4.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        basisYmdt = Serializer.LoadString(dis, "");
        contentType = Serializer.LoadInt(dis);
        gameNo = Serializer.LoadInt(dis);
        pageNo = Serializer.LoadInt(dis);
        pageSize = Serializer.LoadInt(dis);
        receiverMemberNo = Serializer.LoadLong(dis);
        updateReceivedTimestamp = Serializer.LoadBoolean(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // The stream is neither flushed nor closed here, so it stays open and flushing is left to
        // the caller.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveString(dos, basisYmdt, "");
        Serializer.SaveInt(dos, contentType);
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveInt(dos, pageNo);
        Serializer.SaveInt(dos, pageSize);
        Serializer.SaveLong(dos, receiverMemberNo);
        Serializer.SaveBoolean(dos, updateReceivedTimestamp);
    }

    public byte[] Save() throws XDRException
    {
        // With the flag off, bytes 0 to 3 hold the identifier and the header starts at byte 4. If
        // the writes ever went past GetMaxLength, ByteBuffer would throw BufferOverflowException.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, basisYmdt, "");
        Serializer.SaveInt(buffer, contentType);
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveInt(buffer, pageNo);
        Serializer.SaveInt(buffer, pageSize);
        Serializer.SaveLong(buffer, receiverMemberNo);
        Serializer.SaveBoolean(buffer, updateReceivedTimestamp);

        // When the string takes fewer bytes than its maximum, the array is copied down to the
        // written length. When it fits exactly, the same array is returned without a copy.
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
        // Changing the flag changes the reported lengths and the bytes that are written and
        // expected, so set it before GetLength, Load or Save.
        bSubMessageFlag = bFlag;
    }
}
