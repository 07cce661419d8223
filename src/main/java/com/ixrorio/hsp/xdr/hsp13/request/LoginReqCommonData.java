/*
 * Converts seven values, two ints, four strings and one long, to bytes and back, through either a
 * byte array or a stream. The length, load and save methods all handle the fields in one fixed
 * order: gameNo, mac, machineID, osNo, serviceDomain, sessionID, udid. A four-byte identifier
 * precedes them unless the private sub-message flag is set. The array Save allocates GetMaxLength
 * bytes and returns a copy trimmed to what was written, and the array Load returns the number of
 * bytes it consumed.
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

public class LoginReqCommonData implements IMessage {
    /**
     * Written before the fields when the flag is clear and checked by both Load overloads, which
     * throw XDRException on a mismatch.
     */
    public final static int nMsgID = 30201418;

    // Members
    public int gameNo;
    public String mac;
    public String machineID;
    public int osNo;
    public String serviceDomain;
    public long sessionID;
    public String udid;

    /**
     * True leaves the identifier out of every length, load and save method; if it is set on only
     * one side, the reader's fields start four bytes away from where the writer put them.
     */
    private boolean bSubMessageFlag;

    public LoginReqCommonData()
    {
        gameNo = 0;
        mac = null;
        machineID = null;
        osNo = 0;
        serviceDomain = null;
        sessionID = 0;
        udid = null;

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

        // gameNo and osNo are both ints and the four strings share one type, so moving one of them
        // in a single load or save method raises no error but silently swaps values between
        // fields.
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(mac, "");
        nLength += Serializer.GetStringLength(machineID, "");
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetStringLength(serviceDomain, "");
        nLength += Serializer.GetLongLength(sessionID);
        nLength += Serializer.GetStringLength(udid, "");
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

        nLength += Serializer.GetIntLength(gameNo);
        // The four string terms are the only ones that differ from GetLength, so mac, machineID,
        // serviceDomain and udid account for any difference between the two results.
        nLength += Serializer.GetStringMaxLength(mac, "");
        nLength += Serializer.GetStringMaxLength(machineID, "");
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetStringMaxLength(serviceDomain, "");
        nLength += Serializer.GetLongLength(sessionID);
        nLength += Serializer.GetStringMaxLength(udid, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "LoginReqCommonData";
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
        // Rejects negative offsets and offsets at or past the end, so an empty array fails for any
        // offset.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("LoginReqCommonData.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The short-circuit keeps the identifier read conditional: with the flag set, gameNo is
        // the first int read.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("LoginReqCommonData.Load() - Invalid message identifier");

        gameNo = Serializer.LoadInt(buffer);
        mac = Serializer.LoadString(buffer, "");
        machineID = Serializer.LoadString(buffer, "");
        osNo = Serializer.LoadInt(buffer);
        serviceDomain = Serializer.LoadString(buffer, "");
        sessionID = Serializer.LoadLong(buffer);
        udid = Serializer.LoadString(buffer, "");

        // Returns the bytes consumed from nOffset: a start of 16 and an end of 75 return 59.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // DataInputStream.readInt throws EOFException if the stream ends inside the identifier.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("LoginReqCommonData.Load() - Invalid message identifier");

        gameNo = Serializer.LoadInt(dis);
        mac = Serializer.LoadString(dis, "");
        machineID = Serializer.LoadString(dis, "");
        osNo = Serializer.LoadInt(dis);
        serviceDomain = Serializer.LoadString(dis, "");
        sessionID = Serializer.LoadLong(dis);
        udid = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveString(dos, mac, "");
        Serializer.SaveString(dos, machineID, "");
        Serializer.SaveInt(dos, osNo);
        Serializer.SaveString(dos, serviceDomain, "");
        Serializer.SaveLong(dos, sessionID);
        Serializer.SaveString(dos, udid, "");
    }

    public byte[] Save() throws XDRException
    {
        // Every field's write lands in this array, sized by GetMaxLength; a write past its end
        // throws BufferOverflowException.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveString(buffer, mac, "");
        Serializer.SaveString(buffer, machineID, "");
        Serializer.SaveInt(buffer, osNo);
        Serializer.SaveString(buffer, serviceDomain, "");
        Serializer.SaveLong(buffer, sessionID);
        Serializer.SaveString(buffer, udid, "");

        // Returns exactly the written bytes: with 120 allocated and 97 written, a 97-byte copy is
        // made; with no gap, the allocated array is returned as is.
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
