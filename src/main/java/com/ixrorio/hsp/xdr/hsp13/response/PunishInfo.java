/*
 * Reads and writes a record of a punishment code, a count and a validity date as XDR bytes through
 * Serializer, as an IMessage. Unless the sub-message flag is set, each encoding begins with the
 * int nMsgID, and both Load methods throw when the first int differs. A copy nested inside another
 * message therefore carries no header. GetLength, GetMaxLength, both Loads and both Saves must
 * walk the fields in the same order, because the encoding holds no field names.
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

public class PunishInfo implements IMessage {
    /**
     * Written as the first int of a top-level encoding and compared on load, where a mismatch
     * makes Load throw.
     */
    public final static int nMsgID = 99537290;

    // Members
    public String punishCode;
    public int punishCount;
    public String punishValidDate;

    /**
     * When true, the leading nMsgID is neither written, counted nor read, as for a field of an
     * enclosing message; saver and loader must agree on it.
     */
    private boolean bSubMessageFlag;

    public PunishInfo()
    {
        punishCode = null;
        punishCount = 0;
        punishValidDate = null;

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
        // Exact size of what Save writes: the header int only when Save writes it, then each field
        // in wire order.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringLength(punishCode, "");
        nLength += Serializer.GetIntLength(punishCount);
        nLength += Serializer.GetStringLength(punishValidDate, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // An upper bound rather than an exact size, because the strings use GetStringMaxLength;
        // the byte-array Save allocates this before writing.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(punishCode, "");
        nLength += Serializer.GetIntLength(punishCount);
        nLength += Serializer.GetStringMaxLength(punishValidDate, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "PunishInfo";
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
        // An offset equal to the array length is rejected too, so an empty array always throws
        // here.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("PunishInfo.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The short-circuit reads the header int only for a top-level message; with the flag set,
        // decoding starts at nOffset with punishCode.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("PunishInfo.Load() - Invalid message identifier");

        punishCode = Serializer.LoadString(buffer, "");
        punishCount = Serializer.LoadInt(buffer);
        punishValidDate = Serializer.LoadString(buffer, "");

        // Bytes consumed from nOffset, header included: starting at 8 and ending at 36 returns 28,
        // the offset the caller adds to go on.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("PunishInfo.Load() - Invalid message identifier");

        punishCode = Serializer.LoadString(dis, "");
        punishCount = Serializer.LoadInt(dis);
        punishValidDate = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, punishCode, "");
        Serializer.SaveInt(dos, punishCount);
        Serializer.SaveString(dos, punishValidDate, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, punishCode, "");
        Serializer.SaveInt(buffer, punishCount);
        Serializer.SaveString(buffer, punishValidDate, "");

        // With a bound of 40 and 31 bytes written, only the first 31 are copied out; when they are
        // equal, the allocated array itself is returned.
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
