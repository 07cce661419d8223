/*
 * Holds a request made of a header and two member numbers, and converts it to and from a binary
 * form. The sizing methods, both Save methods and both Load methods handle the fields in one fixed
 * order: message identifier, header, memberNo, then targetMemberNo. A change to that order in one
 * of them must be made in all the others. The sub-message flag is shared by all of them. When it
 * is set, the leading identifier is left out of the output and the length, and it is not checked
 * on input.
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

/**
 * GetBothRelation(rqst)
 */
public class ReqGetBothRelation implements IMessage {
    /**
     * Written as the first int of a standalone message and compared again on load. A different
     * value there makes both Load methods throw XDRException.
     */
    public final static int nMsgID = 194789738;

    // Members
    public ReqHeader header;
    public long memberNo;
    public long targetMemberNo;

    /**
     * False by default. When true, Save writes no identifier, the length methods do not count one,
     * and Load expects the header at the very first byte.
     */
    private boolean bSubMessageFlag;

    public ReqGetBothRelation()
    {
        header = new ReqHeader();
        memberNo = 0;
        targetMemberNo = 0;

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
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetLongLength(targetMemberNo);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Sums the same terms as GetLength, so the two return the same count here. The byte-array
        // Save relies on this one to size its buffer.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetLongLength(targetMemberNo);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetBothRelation";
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
        // An offset equal to the array length is also rejected, since no byte could be read from
        // it. A buffer that is too short for the later fields fails inside the reads instead.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetBothRelation.Load() - Invalid value of offset");

        // The wrap covers the whole array, so the position must be moved to the offset before the
        // identifier is read.
        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetBothRelation.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer,header);
        memberNo = Serializer.LoadLong(buffer);
        targetMemberNo = Serializer.LoadLong(buffer);

        // Returns the number of bytes consumed, not the end position. Starting at offset 10 and
        // stopping at position 42 gives 32, which the caller can add to the offset to reach the
        // following data.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Each call wraps the stream again. This loses nothing, because DataInputStream keeps no
        // buffer of its own.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetBothRelation.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        memberNo = Serializer.LoadLong(dis);
        targetMemberNo = Serializer.LoadLong(dis);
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
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveLong(dos, targetMemberNo);
    }

    public byte[] Save() throws XDRException
    {
        // The array is sized from GetMaxLength. A field written below but not counted there would
        // run past the end of the array.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer,header);
        Serializer.SaveLong(buffer,memberNo);
        Serializer.SaveLong(buffer,targetMemberNo);

        // Trims to what was written. If writing stops at position 40 in a 48-byte array, a 40-byte
        // copy is returned. An exactly filled array is returned without copying.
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
