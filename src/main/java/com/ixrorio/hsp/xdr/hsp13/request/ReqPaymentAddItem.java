/*
 * Packages the header, the payment common data object, receiverMemberNo and the two strings
 * storeAddInfo and receipt, in that order after an optional identifier. GetLength and GetMaxLength
 * size the message, and the array Save allocates from GetMaxLength and then trims. Both Load
 * methods read the fields back into this instance in the identical order. A new field must take
 * the same position in all six size, load and save methods, or readers will misalign.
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
 * Asks the payment server to verify the store receipt of a transaction and give its items.
 */
public class ReqPaymentAddItem implements IMessage {
    public final static int nMsgID = 84269418;

    // Members
    public ReqHeader header;
    /**
     * A nested message handled through Serializer's message calls. Load passes this existing
     * object rather than assigning a new one, so the constructor's instance is what receives the
     * loaded values.
     */
    public PaymentReqCommonData commonData;
    public long receiverMemberNo;
    public String storeAddInfo;
    public String receipt;

    private boolean bSubMessageFlag;

    public ReqPaymentAddItem()
    {
        header = new ReqHeader();
        commonData = new PaymentReqCommonData();
        receiverMemberNo = 0;
        // Both strings start as null and reach Serializer exactly as they are unless the caller
        // sets them before sizing or saving.
        storeAddInfo = null;
        receipt = null;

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
        nLength += Serializer.GetMessageLength(commonData);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetStringLength(storeAddInfo, "");
        nLength += Serializer.GetStringLength(receipt, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Differs from GetLength only in the two string terms, which use GetStringMaxLength.
        // Save() relies on this total being large enough for every byte it writes.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetMessageLength(commonData);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetStringMaxLength(storeAddInfo, "");
        nLength += Serializer.GetStringMaxLength(receipt, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqPaymentAddItem";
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
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqPaymentAddItem.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The && short-circuits, so with the sub-message flag set no bytes are taken for an
        // identifier. Otherwise getInt consumes four bytes and a mismatch throws.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqPaymentAddItem.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        Serializer.LoadMessage(buffer, commonData);
        receiverMemberNo = Serializer.LoadLong(buffer);
        storeAddInfo = Serializer.LoadString(buffer, "");
        receipt = Serializer.LoadString(buffer, "");

        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Wraps the caller's stream and never closes it. Unlike the array overload, this one
        // returns no byte count.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqPaymentAddItem.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        Serializer.LoadMessage(dis, commonData);
        receiverMemberNo = Serializer.LoadLong(dis);
        storeAddInfo = Serializer.LoadString(dis, "");
        receipt = Serializer.LoadString(dis, "");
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
        Serializer.SaveMessage(dos, commonData);
        Serializer.SaveLong(dos, receiverMemberNo);
        Serializer.SaveString(dos, storeAddInfo, "");
        Serializer.SaveString(dos, receipt, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveMessage(buffer, commonData);
        Serializer.SaveLong(buffer, receiverMemberNo);
        Serializer.SaveString(buffer, storeAddInfo, "");
        Serializer.SaveString(buffer, receipt, "");

        // When the strings need less room than the maximum estimate, say 90 of 120 bytes, only the
        // first 90 are copied into a fresh array so the result carries no unused tail.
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
