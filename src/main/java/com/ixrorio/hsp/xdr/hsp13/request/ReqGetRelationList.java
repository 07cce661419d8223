/*
 * Holds a request with a header, count, memberNo, offset and relationType, and converts it to and
 * from bytes through an array or Java streams. All conversion paths and both length methods walk
 * the fields in one order: an optional int identifier, the header, count, memberNo, offset, then
 * relationType. A private flag shared by every path decides whether that identifier is present, so
 * sender and receiver must set it alike.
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

public class ReqGetRelationList implements IMessage {
    public final static int nMsgID = 239564730;

    // Members
    public ReqHeader header;
    public int count;
    public long memberNo;
    /**
     * A message field sent between memberNo and relationType. It is separate from the nOffset
     * parameter of Load, which is a position in the input array.
     */
    public int offset;
    public byte relationType;

    /**
     * Starts false, so by default every message carries and checks its identifier.
     */
    private boolean bSubMessageFlag;

    public ReqGetRelationList()
    {
        header = new ReqHeader();
        count = 0;
        memberNo = 0;
        offset = 0;
        relationType = 0;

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

        // The int and long fields are mixed, so the order of these lines must match Save and Load
        // exactly, or values would be read at the wrong positions.
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(count);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(offset);
        nLength += Serializer.GetByteLength(relationType);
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

        // Counts the same parts as GetLength, and Save() relies on this total to size its array.
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(count);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(offset);
        nLength += Serializer.GetByteLength(relationType);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetRelationList";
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
        // The offset checks run first. For a 20-byte array, an offset of 20 or -1 throws
        // XDRException, while 19 passes.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetRelationList.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The identifier is compared before any field is touched, so a mismatch leaves the object
        // as it was.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetRelationList.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        count = Serializer.LoadInt(buffer);
        memberNo = Serializer.LoadLong(buffer);
        offset = Serializer.LoadInt(buffer);
        relationType = Serializer.LoadByte(buffer);

        // Returns the bytes consumed from nOffset. For example, with nOffset 0 the result is the
        // full length of the message.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // readInt waits for four bytes from the underlying stream and throws EOFException if the
        // stream ends first.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetRelationList.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        count = Serializer.LoadInt(dis);
        memberNo = Serializer.LoadLong(dis);
        offset = Serializer.LoadInt(dis);
        relationType = Serializer.LoadByte(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        // The identifier goes first. DataOutputStream writes ints big-endian, the same byte order
        // ByteBuffer uses by default in Save().
        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveInt(dos, count);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveInt(dos, offset);
        Serializer.SaveByte(dos, relationType);
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, count);
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveInt(buffer, offset);
        Serializer.SaveByte(buffer, relationType);

        // If fewer bytes were written, the array is cut to that length; otherwise it is returned
        // as is.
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
        // Set this before GetLength, Load or Save. If it differs between the Save and the Load of
        // the same bytes, either the identifier is read as data or the first field is read as the
        // identifier.
        bSubMessageFlag = bFlag;
    }
}
