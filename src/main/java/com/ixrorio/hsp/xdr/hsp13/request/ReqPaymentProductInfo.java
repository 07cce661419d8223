/*
 * Serializes the header, an int gameNo and two strings, language and storeId, and parses the same
 * layout back. The optional identifier comes first, then the fields in declaration order. Every
 * size, load and save method walks that order. Load overwrites each field and fills the existing
 * header in place, so one instance can be read into again.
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

public class ReqPaymentProductInfo implements IMessage {
    public final static int nMsgID = 233095178;

    // Members
    public ReqHeader header;
    public int gameNo;
    public String language;
    public String storeId;

    private boolean bSubMessageFlag;

    public ReqPaymentProductInfo()
    {
        header = new ReqHeader();
        gameNo = 0;
        // Null until set; the length methods and Save pass whatever these hold directly to
        // Serializer.
        language = null;
        storeId = null;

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
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(language, "");
        nLength += Serializer.GetStringLength(storeId, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // The upper bound Save() uses to size its array. The identifier, header and int terms
        // match GetLength, and only the two string terms may be larger.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringMaxLength(language, "");
        nLength += Serializer.GetStringMaxLength(storeId, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqPaymentProductInfo";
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
        // Offset 0 on a one-byte array passes this check. However, without the sub-message flag
        // the following getInt then throws BufferUnderflowException, because fewer than four bytes
        // remain.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqPaymentProductInfo.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqPaymentProductInfo.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        gameNo = Serializer.LoadInt(buffer);
        language = Serializer.LoadString(buffer, "");
        storeId = Serializer.LoadString(buffer, "");

        // Bytes consumed. With the flag set, this excludes any identifier, since none was read.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Reads the same sequence as the array overload but returns nothing. readInt throws
        // EOFException if the stream ends within the first four bytes.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqPaymentProductInfo.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        gameNo = Serializer.LoadInt(dis);
        language = Serializer.LoadString(dis, "");
        storeId = Serializer.LoadString(dis, "");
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
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveString(dos, language, "");
        Serializer.SaveString(dos, storeId, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveString(buffer, language, "");
        Serializer.SaveString(buffer, storeId, "");

        // If the strings use less than their maximum, e.g. writing stops at 70 of 100 allocated
        // bytes, a 70-byte copy is returned; an exact fit returns pBuffer unchanged.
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
