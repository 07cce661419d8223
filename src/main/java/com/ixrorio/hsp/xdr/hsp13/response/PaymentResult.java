/*
 * Carries a payment outcome and converts it to and from bytes with the XDR Serializer. The outcome
 * holds a JSON info string, a message, a status, a product ID, a return URL and a long transaction
 * ID. The encoding is an optional leading nMsgID, then the five strings, then txId, in the same
 * order in every length, Load and Save method. Save() sizes its array with GetMaxLength and trims
 * it to the bytes actually written.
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

public class PaymentResult implements IMessage {
    public final static int nMsgID = 180966906;

    // Members
    public String jsonInfos;
    public String message;
    public String paymentStatus;
    public String productId;
    public String returnUrl;
    /**
     * The only numeric field, placed last in the encoding, after all five strings.
     */
    public long txId;

    /**
     * Setting this drops the leading ID from both the size and the encoding, and makes Load start
     * directly at jsonInfos.
     */
    private boolean bSubMessageFlag;

    public PaymentResult()
    {
        jsonInfos = null;
        message = null;
        paymentStatus = null;
        productId = null;
        returnUrl = null;
        txId = 0;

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

        // Exact encoded size of the current values; strings are sized by the serializer from their
        // content.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringLength(jsonInfos, "");
        nLength += Serializer.GetStringLength(message, "");
        nLength += Serializer.GetStringLength(paymentStatus, "");
        nLength += Serializer.GetStringLength(productId, "");
        nLength += Serializer.GetStringLength(returnUrl, "");
        nLength += Serializer.GetLongLength(txId);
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

        // Strings count at the serializer's maximum size; this bound, not GetLength, is what
        // Save() allocates.
        nLength += Serializer.GetStringMaxLength(jsonInfos, "");
        nLength += Serializer.GetStringMaxLength(message, "");
        nLength += Serializer.GetStringMaxLength(paymentStatus, "");
        nLength += Serializer.GetStringMaxLength(productId, "");
        nLength += Serializer.GetStringMaxLength(returnUrl, "");
        nLength += Serializer.GetLongLength(txId);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "PaymentResult";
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
        // Only the starting offset is validated; the length of the remaining data is not checked
        // here.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("PaymentResult.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Short-circuit: with the flag set, no int is read and the position stays at nOffset.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("PaymentResult.Load() - Invalid message identifier");

        jsonInfos = Serializer.LoadString(buffer, "");
        message = Serializer.LoadString(buffer, "");
        paymentStatus = Serializer.LoadString(buffer, "");
        productId = Serializer.LoadString(buffer, "");
        returnUrl = Serializer.LoadString(buffer, "");
        // Read last, matching Save; reading the long any earlier would consume bytes that belong
        // to the strings.
        txId = Serializer.LoadLong(buffer);

        // Returns the number of bytes consumed, for example 57 when reading starts at 3 and ends
        // at position 60.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("PaymentResult.Load() - Invalid message identifier");

        jsonInfos = Serializer.LoadString(dis, "");
        message = Serializer.LoadString(dis, "");
        paymentStatus = Serializer.LoadString(dis, "");
        productId = Serializer.LoadString(dis, "");
        returnUrl = Serializer.LoadString(dis, "");
        txId = Serializer.LoadLong(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, jsonInfos, "");
        Serializer.SaveString(dos, message, "");
        Serializer.SaveString(dos, paymentStatus, "");
        Serializer.SaveString(dos, productId, "");
        Serializer.SaveString(dos, returnUrl, "");
        // The caller owns outputStream; nothing is flushed or closed here.
        Serializer.SaveLong(dos, txId);
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, jsonInfos, "");
        Serializer.SaveString(buffer, message, "");
        Serializer.SaveString(buffer, paymentStatus, "");
        Serializer.SaveString(buffer, productId, "");
        Serializer.SaveString(buffer, returnUrl, "");
        Serializer.SaveLong(buffer, txId);

        // A copy is made only when fewer bytes were written than GetMaxLength reserved.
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
