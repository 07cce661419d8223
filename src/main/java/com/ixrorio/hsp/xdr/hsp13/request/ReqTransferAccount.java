/*
 * Holds a request made of a header, a nested ToastLoginReqBiData, an endpoint string, a game
 * number, a member number and a transfer key, and serializes it with the XDR Serializer. The
 * header and bi-data objects are created in the constructor and passed to the Serializer's message
 * methods. Load fills those existing objects and never reassigns the fields. The length, load and
 * save methods walk the fields in the same order, and that order defines the bytes.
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

public class ReqTransferAccount implements IMessage {
    /**
     * Leads a standalone encoding and is checked on load; any other leading int makes Load throw
     * XDRException.
     */
    public final static int nMsgID = 18479434;

    // Members
    public ReqHeader header;
    public ToastLoginReqBiData biData;
    public String endpoint;
    public int gameNo;
    public long memberNo;
    public String transferKey;

    /**
     * When true, no ID int precedes the fields on write and none is read on load.
     */
    private boolean bSubMessageFlag;

    public ReqTransferAccount()
    {
        header = new ReqHeader();
        biData = new ToastLoginReqBiData();
        endpoint = null;
        gameNo = 0;
        memberNo = 0;
        transferKey = null;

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
        // The nested message is sized by GetMessageLength in both length methods, so only the
        // endpoint and transferKey strings differ between GetLength and GetMaxLength.
        nLength += Serializer.GetMessageLength(biData);
        nLength += Serializer.GetStringLength(endpoint, "");
        nLength += Serializer.GetIntLength(gameNo);
        // memberNo is a long, sized by GetLongLength and written with SaveLong; the int and long
        // calls must stay paired in every method.
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringLength(transferKey, "");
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
        nLength += Serializer.GetMessageLength(biData);
        nLength += Serializer.GetStringMaxLength(endpoint, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringMaxLength(transferKey, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqTransferAccount";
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
        // Rejects negative offsets and any offset at or past the end, which includes every offset
        // into an empty array.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqTransferAccount.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqTransferAccount.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // Loads into the biData object built by the constructor, right after the header and before
        // the endpoint string.
        Serializer.LoadMessage(buffer, biData);
        endpoint = Serializer.LoadString(buffer, "");
        gameNo = Serializer.LoadInt(buffer);
        memberNo = Serializer.LoadLong(buffer);
        transferKey = Serializer.LoadString(buffer, "");

        // Returns how far the position moved from nOffset, which is the size of this message
        // inside a larger buffer.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // A stream that ends before four bytes are available makes readInt throw EOFException
        // before any field changes.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqTransferAccount.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        Serializer.LoadMessage(dis, biData);
        endpoint = Serializer.LoadString(dis, "");
        gameNo = Serializer.LoadInt(dis);
        memberNo = Serializer.LoadLong(dis);
        transferKey = Serializer.LoadString(dis, "");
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
        Serializer.SaveMessage(dos, biData);
        Serializer.SaveString(dos, endpoint, "");
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveString(dos, transferKey, "");
    }

    public byte[] Save() throws XDRException
    {
        // GetMaxLength is evaluated once up front, so changing fields during the writes below
        // could overflow the fixed array.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveMessage(buffer, biData);
        Serializer.SaveString(buffer, endpoint, "");
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveString(buffer, transferKey, "");

        // Trims the array to the bytes actually written; if every byte was used, no copy is made.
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
        // Only changes whether the ID is counted, written and read; the field data is untouched.
        bSubMessageFlag = bFlag;
    }
}
