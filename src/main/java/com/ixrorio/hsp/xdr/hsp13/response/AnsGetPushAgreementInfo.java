/*
 * Encodes and decodes a small answer message made of a header followed by two boolean flags, with
 * no lists or strings. Unless the sub-message flag is set, the frame begins with the nMsgID int,
 * which Load verifies first. GetLength and GetMaxLength compute the same sum, and the byte-array
 * Save allocates that many bytes, writes the fields in order and trims the array if fewer were
 * used.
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

/**
 * Answer to ReqGetPushAgreementInfo: the member's ad-push agreement, by day and at night.
 */
public class AnsGetPushAgreementInfo implements IMessage {
    /**
     * Leading int of a standalone frame; both Load forms throw if the first int they read differs.
     */
    public final static int nMsgID = 197032106;

    // Members
    public AnsHeader header;
    /**
     * Written right after the header and before allowPromotionMsgAtNight; swapping the two lines
     * in Load or Save would swap the values on the other side.
     */
    public boolean allowPromotionMsg;
    public boolean allowPromotionMsgAtNight;

    /**
     * When true, no nMsgID int is sized, written or read, so writer and reader must set it the
     * same way.
     */
    private boolean bSubMessageFlag;

    public AnsGetPushAgreementInfo()
    {
        header = new AnsHeader();
        allowPromotionMsg = false;
        // Both flags default to false, so saving an untouched instance encodes two false values.
        allowPromotionMsgAtNight = false;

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
        // Totals the optional ID prefix, the header's own length and the encoded length of each
        // boolean, in the order Save writes them.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetBooleanLength(allowPromotionMsg);
        nLength += Serializer.GetBooleanLength(allowPromotionMsgAtNight);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Same sum as GetLength; the byte-array Save allocates exactly this many bytes.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetBooleanLength(allowPromotionMsg);
        nLength += Serializer.GetBooleanLength(allowPromotionMsgAtNight);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "AnsGetPushAgreementInfo";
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
        // Offsets outside 0 through pBuffer.length - 1 throw before any reading.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("AnsGetPushAgreementInfo.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Reads and checks the ID only in standalone mode; in sub-message mode decoding starts
        // with the header.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("AnsGetPushAgreementInfo.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        allowPromotionMsg = Serializer.LoadBoolean(buffer);
        allowPromotionMsgAtNight = Serializer.LoadBoolean(buffer);

        // Returns how many bytes were consumed from nOffset, so a caller can find where the next
        // message starts.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Reads the same fields in the same order as the byte-array Load, but has no offset check
        // and returns nothing.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("AnsGetPushAgreementInfo.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        allowPromotionMsg = Serializer.LoadBoolean(dis);
        allowPromotionMsgAtNight = Serializer.LoadBoolean(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        // The ID prefix is written only for a standalone frame, matching the check in Load.
        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveBoolean(dos, allowPromotionMsg);
        Serializer.SaveBoolean(dos, allowPromotionMsgAtNight);
    }

    public byte[] Save() throws XDRException
    {
        // The buffer is sized by GetMaxLength, and the writes below fill it from position zero.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveBoolean(buffer, allowPromotionMsg);
        Serializer.SaveBoolean(buffer, allowPromotionMsgAtNight);

        // A shorter write is copied into an exact-length array; a full one is returned without
        // copying.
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
        // Changes whether the ID prefix is counted, written and expected on the next call.
        bSubMessageFlag = bFlag;
    }
}
