/*
 * Holds one request (a header, four strings, a long and an int) and converts it to and from bytes
 * through the XDR Serializer. Every Load and Save method walks the fields in one fixed order, so
 * changing the order on one side alone misaligns every later field. Unless the sub-message flag is
 * set, a 4-byte message ID comes first, and Load rejects input whose first int differs. The
 * byte-array Save sizes its buffer with GetMaxLength and then trims the result to the bytes
 * actually written.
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

public class ReqSendCertNoSms implements IMessage {
    /**
     * Written as a 4-byte int at the front of a top-level message and compared with the first int
     * on load; GetID returns this same value.
     */
    public final static int nMsgID = 217574826;

    // Members
    public ReqHeader header;
    public String cmail;
    public long memberNo;
    public int osNo;
    public String osVer;
    public String phoneNo;
    public String telecom;

    /**
     * When true, the ID prefix is left out of the length, the output and the expected input. Both
     * ends must use the same setting, or every later field is read 4 bytes off.
     */
    private boolean bSubMessageFlag;

    public ReqSendCertNoSms()
    {
        // The header is created here rather than left null because Load fills it in place through
        // Serializer.LoadMessage, and every Save path writes it.
        header = new ReqHeader();
        cmail = null;
        memberNo = 0;
        osNo = 0;
        osVer = null;
        phoneNo = null;
        telecom = null;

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
        // Adds one term per field in the order Save writes them, so a new field needs a term here,
        // in GetMaxLength and in all four Load and Save methods.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringLength(cmail, "");
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetStringLength(osVer, "");
        nLength += Serializer.GetStringLength(phoneNo, "");
        nLength += Serializer.GetStringLength(telecom, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Differs from GetLength only in measuring strings with GetStringMaxLength. Save()
        // allocates exactly this many bytes, so the result must be at least what Save writes.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetStringMaxLength(cmail, "");
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetStringMaxLength(osVer, "");
        nLength += Serializer.GetStringMaxLength(phoneNo, "");
        nLength += Serializer.GetStringMaxLength(telecom, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqSendCertNoSms";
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
        // Rejects an offset equal to the array length as well as a negative one, so at least one
        // byte must remain. For example, a 40-byte array accepts offsets 0 to 39.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqSendCertNoSms.Load() - Invalid value of offset");

        // Wrapping shares the caller's array without copying it. The position is set through
        // Buffer so that the call binds to the Buffer method. ByteBuffer reads big-endian by
        // default, which matches the DataInputStream path.
        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Because of the short-circuit, a sub-message never reaches getInt here, so no bytes are
        // consumed before the header.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqSendCertNoSms.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        cmail = Serializer.LoadString(buffer, "");
        memberNo = Serializer.LoadLong(buffer);
        osNo = Serializer.LoadInt(buffer);
        osVer = Serializer.LoadString(buffer, "");
        phoneNo = Serializer.LoadString(buffer, "");
        telecom = Serializer.LoadString(buffer, "");

        // Returns the bytes consumed so a caller can step to the next record. For example,
        // starting at offset 12 and ending at position 100 returns 88.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Reads the same field order as the array Load, but with no offset check and no count
        // returned. DataInputStream.readInt throws EOFException if fewer than 4 bytes remain.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqSendCertNoSms.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        cmail = Serializer.LoadString(dis, "");
        memberNo = Serializer.LoadLong(dis);
        osNo = Serializer.LoadInt(dis);
        osVer = Serializer.LoadString(dis, "");
        phoneNo = Serializer.LoadString(dis, "");
        telecom = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Writes in exactly the order both Load methods read. The caller's stream is neither
        // closed nor flushed here.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveString(dos, cmail, "");
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveInt(dos, osNo);
        Serializer.SaveString(dos, osVer, "");
        Serializer.SaveString(dos, phoneNo, "");
        Serializer.SaveString(dos, telecom, "");
    }

    public byte[] Save() throws XDRException
    {
        // Allocates the upper bound first, then copies out only the used bytes. For example, a
        // bound of 150 with 118 bytes written returns a new 118-byte array, while an exact fit
        // returns the allocated array itself.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, cmail, "");
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveInt(buffer, osNo);
        Serializer.SaveString(buffer, osVer, "");
        Serializer.SaveString(buffer, phoneNo, "");
        Serializer.SaveString(buffer, telecom, "");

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
