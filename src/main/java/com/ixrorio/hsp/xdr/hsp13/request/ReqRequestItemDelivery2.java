/*
 * Serializes and parses a request that consists only of two nested messages, a request header
 * followed by a DeliveryHeader, to and from a byte array or a stream. Both nested parts are
 * measured, written and read through the Serializer message helpers, so their own layouts decide
 * the size and content here. Unless bSubMessageFlag is set, the encoding is prefixed by nMsgID and
 * Load insists on it.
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

public class ReqRequestItemDelivery2 implements IMessage {
    public final static int nMsgID = 93211850;

    // Members
    public ReqHeader header;
    public DeliveryHeader deliveryHeader;

    private boolean bSubMessageFlag;

    public ReqRequestItemDelivery2()
    {
        header = new ReqHeader();
        // Load passes these same instances to the serializer rather than creating new ones.
        deliveryHeader = new DeliveryHeader();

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
        nLength += Serializer.GetMessageLength(deliveryHeader);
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

        // Uses GetMessageLength exactly as GetLength does, so both methods return the same total.
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetMessageLength(deliveryHeader);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqRequestItemDelivery2";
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
        // An empty array always fails here, because even offset 0 is not below its length.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqRequestItemDelivery2.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // When the flag is set, no ID is consumed and the header is read straight from nOffset.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqRequestItemDelivery2.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // The delivery header is read only after the request header, matching the order in which
        // both Save methods write them.
        Serializer.LoadMessage(buffer, deliveryHeader);

        // Returns bytes read, e.g. from offset 12 to position 52 gives 40.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqRequestItemDelivery2.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        Serializer.LoadMessage(dis, deliveryHeader);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        // Leaving this out when the flag is set keeps Save in step with Load, which then expects
        // no ID.
        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveMessage(dos, deliveryHeader);
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveMessage(buffer, deliveryHeader);

        // Since both length methods agree, the copy branch only runs if the nested writes end
        // somewhere other than the reported total.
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
