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
 * Asks for the product information of one product of the game in a store.
 */
public class ReqPaymentProductByProductId implements IMessage {
    public final static int nMsgID = 188392506;

    // Members
    public ReqHeader header;
    public String storeId;
    public int gameNo;
    public String productId;

    private boolean bSubMessageFlag;

    public ReqPaymentProductByProductId()
    {
        header = new ReqHeader();
        storeId = null;
        gameNo = 0;
        productId = null;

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
        nLength += Serializer.GetStringLength(storeId, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(productId, "");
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
        nLength += Serializer.GetStringMaxLength(storeId, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringMaxLength(productId, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqPaymentProductByProductId";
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
            throw new XDRException("ReqPaymentProductByProductId.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqPaymentProductByProductId.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        storeId = Serializer.LoadString(buffer, "");
        gameNo = Serializer.LoadInt(buffer);
        productId = Serializer.LoadString(buffer, "");

        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqPaymentProductByProductId.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        storeId = Serializer.LoadString(dis, "");
        gameNo = Serializer.LoadInt(dis);
        productId = Serializer.LoadString(dis, "");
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
        Serializer.SaveString(dos, storeId, "");
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveString(dos, productId, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, storeId, "");
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveString(buffer, productId, "");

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
