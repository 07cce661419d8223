/*
 * Holds a game number and first and last login time strings, and serializes them through the XDR
 * Serializer with the int nMsgID in front unless the sub-message flag is set. Every length, Load
 * and Save method handles firstLoginTime, gameNo and lastLoginTime in that order, so the int sits
 * between the two strings in the encoding.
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

public class PlayedGameLog implements IMessage {
    public final static int nMsgID = 93849994;

    // Members
    public String firstLoginTime;
    public int gameNo;
    public String lastLoginTime;

    /**
     * Both sides of an exchange must agree on this flag, since it decides whether the first four
     * bytes are the ID or the start of firstLoginTime.
     */
    private boolean bSubMessageFlag;

    public PlayedGameLog()
    {
        firstLoginTime = null;
        gameNo = 0;
        lastLoginTime = null;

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
        // With the flag clear this is the ID's size plus the three fields' sizes; with it set,
        // just the three fields.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringLength(firstLoginTime, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(lastLoginTime, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Feeds the allocation in Save(); only the two strings differ from GetLength, counted at
        // their maximum size.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(firstLoginTime, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringMaxLength(lastLoginTime, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "PlayedGameLog";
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
            throw new XDRException("PlayedGameLog.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // A mismatched ID throws before any field is assigned, leaving the object unchanged.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("PlayedGameLog.Load() - Invalid message identifier");

        firstLoginTime = Serializer.LoadString(buffer, "");
        gameNo = Serializer.LoadInt(buffer);
        lastLoginTime = Serializer.LoadString(buffer, "");

        // Byte count consumed from nOffset, so reads can be chained through one array.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // readInt blocks until four bytes arrive, or throws EOFException if the stream ends first.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("PlayedGameLog.Load() - Invalid message identifier");

        firstLoginTime = Serializer.LoadString(dis, "");
        gameNo = Serializer.LoadInt(dis);
        lastLoginTime = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // DataOutputStream does not buffer, so each write goes straight to outputStream; closing
        // or flushing stays with the caller.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, firstLoginTime, "");
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveString(dos, lastLoginTime, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, firstLoginTime, "");
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveString(buffer, lastLoginTime, "");

        // Example: a 40-byte bound with 28 bytes written returns a new 28-byte array; at exactly
        // 40 the original array is returned.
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
