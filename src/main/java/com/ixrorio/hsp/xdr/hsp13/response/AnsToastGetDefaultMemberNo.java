/*
 * Carries a reply holding a header, a long defaultMemberNo, the defaultNickname string, an
 * isMapping flag, a reserved string and returnMessage, and moves it to and from bytes via the
 * Serializer helpers. The length, load and save methods all visit these six fields in that order,
 * so reordering one of them without the others breaks round trips. The sub-message flag decides
 * whether the int nMsgID comes first and is checked on load.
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

public class AnsToastGetDefaultMemberNo implements IMessage {
    public final static int nMsgID = 128189690;

    // Members
    public AnsHeader header;
    public long defaultMemberNo;
    public String defaultNickname;
    public boolean isMapping;
    public String reserved;
    public String returnMessage;

    private boolean bSubMessageFlag;

    public AnsToastGetDefaultMemberNo()
    {
        header = new AnsHeader();
        // Zero, false and null stand until a Load assigns the fields or the caller sets them
        // directly.
        defaultMemberNo = 0;
        defaultNickname = null;
        isMapping = false;
        reserved = null;
        returnMessage = null;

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
        // The long and boolean terms are sized the same way in both length methods; only the
        // string terms differ between them.
        nLength += Serializer.GetLongLength(defaultMemberNo);
        nLength += Serializer.GetStringLength(defaultNickname, "");
        nLength += Serializer.GetBooleanLength(isMapping);
        nLength += Serializer.GetStringLength(reserved, "");
        nLength += Serializer.GetStringLength(returnMessage, "");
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
        nLength += Serializer.GetLongLength(defaultMemberNo);
        // String terms here use the maximum-length measure, so this total is the capacity Save()
        // allocates before trimming.
        nLength += Serializer.GetStringMaxLength(defaultNickname, "");
        nLength += Serializer.GetBooleanLength(isMapping);
        nLength += Serializer.GetStringMaxLength(reserved, "");
        nLength += Serializer.GetStringMaxLength(returnMessage, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "AnsToastGetDefaultMemberNo";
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
        // Rejects an offset outside the array, such as 20 for a 20-byte array or any negative
        // value; a valid offset becomes the starting read position.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("AnsToastGetDefaultMemberNo.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Short-circuit evaluation means the ID int is consumed only when the flag is clear; with
        // it set, reading starts at the header.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("AnsToastGetDefaultMemberNo.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        defaultMemberNo = Serializer.LoadLong(buffer);
        defaultNickname = Serializer.LoadString(buffer, "");
        // Read between the nickname and reserved strings, exactly where Save writes it; moving it
        // would shift every later field.
        isMapping = Serializer.LoadBoolean(buffer);
        reserved = Serializer.LoadString(buffer, "");
        returnMessage = Serializer.LoadString(buffer, "");

        // Returns the bytes consumed, e.g. 40 when reading starts at offset 4 and ends at position
        // 44.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("AnsToastGetDefaultMemberNo.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        defaultMemberNo = Serializer.LoadLong(dis);
        defaultNickname = Serializer.LoadString(dis, "");
        isMapping = Serializer.LoadBoolean(dis);
        reserved = Serializer.LoadString(dis, "");
        returnMessage = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Writes through a DataOutputStream over the caller's stream, in the same field order the
        // loads expect.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveLong(dos, defaultMemberNo);
        Serializer.SaveString(dos, defaultNickname, "");
        Serializer.SaveBoolean(dos, isMapping);
        Serializer.SaveString(dos, reserved, "");
        Serializer.SaveString(dos, returnMessage, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveLong(buffer, defaultMemberNo);
        Serializer.SaveString(buffer, defaultNickname, "");
        Serializer.SaveBoolean(buffer, isMapping);
        Serializer.SaveString(buffer, reserved, "");
        Serializer.SaveString(buffer, returnMessage, "");

        // When fewer bytes were written than reserved, a new array holding just that prefix is
        // returned: 96 reserved and 71 written gives 71 bytes.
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
