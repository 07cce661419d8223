/*
 * An XDR message whose fields are written in a fixed order: the message id, then deliveryTxId,
 * gameNo, memberNo and requester. Every length, load and save method follows that order, and the
 * id is counted, written or checked only when bSubMessageFlag is false, so the form nested inside
 * another message omits it. The flag must match on both sides, set before the length, load or save
 * calls.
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

public class DeliveryHeader implements IMessage {
    /**
     * Written first in the top-level form and compared on load.
     */
    public final static int nMsgID = 243916586;

    // Members
    public long deliveryTxId;
    public int gameNo;
    public long memberNo;
    public String requester;

    /**
     * True for the nested form, which has no leading id.
     */
    private boolean bSubMessageFlag;

    public DeliveryHeader()
    {
        deliveryTxId = 0;
        gameNo = 0;
        memberNo = 0;
        requester = null;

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

        // The id is counted only in the top-level form.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetLongLength(deliveryTxId);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringLength(requester, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Differs from GetLength only in the string term; Save() sizes its buffer from this.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetLongLength(deliveryTxId);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringMaxLength(requester, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "DeliveryHeader";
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
        // Rejects an offset outside the array before any read.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("DeliveryHeader.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // With the flag set, the condition short-circuits and the id is neither read nor consumed.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("DeliveryHeader.Load() - Invalid message identifier");

        deliveryTxId = Serializer.LoadLong(buffer);
        gameNo = Serializer.LoadInt(buffer);
        memberNo = Serializer.LoadLong(buffer);
        requester = Serializer.LoadString(buffer, "");

        // Returns the bytes consumed, so a caller can move its offset on to the next message.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Reads in the same order as the array form but returns no count.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("DeliveryHeader.Load() - Invalid message identifier");

        deliveryTxId = Serializer.LoadLong(dis);
        gameNo = Serializer.LoadInt(dis);
        memberNo = Serializer.LoadLong(dis);
        requester = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveLong(dos, deliveryTxId);
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveString(dos, requester, "");
    }

    public byte[] Save() throws XDRException
    {
        // Writes into a buffer of the maximum length, then trims it to the bytes actually written.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveLong(buffer, deliveryTxId);
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveString(buffer, requester, "");

        // If the maximum was 40 and 30 bytes were written, a 30-byte copy is returned; an exact
        // fit returns the buffer itself.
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
        // Must be set the same way for writing and reading, or Load reads the first field as the
        // id and fails or misreads.
        bSubMessageFlag = bFlag;
    }
}
