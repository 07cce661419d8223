/*
 * Holds a member profile plus an online flag, and reads and writes it as a fixed sequence: an
 * optional int message ID, exposeOnline, lastLoginTime, memberNo, nickname, online,
 * recentlyPlayedGameNo, reserved, validCode. Its layout matches Profile's except for the online
 * boolean after nickname, so the bytes of one cannot be read as the other, even with the ID left
 * out. The six length, load and save methods repeat that order and share bSubMessageFlag, which
 * decides whether the ID is part of the layout.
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

public class ProfileOnline implements IMessage {
    /**
     * Leading int unless bSubMessageFlag is set; both Load methods throw XDRException when it
     * doesn't match.
     */
    public final static int nMsgID = 118260586;

    // Members
    public boolean exposeOnline;
    public String lastLoginTime;
    public long memberNo;
    public String nickname;
    /**
     * Sits between nickname and recentlyPlayedGameNo in every read, write and size step; moving it
     * in one method alone would shift every later field.
     */
    public boolean online;
    public int recentlyPlayedGameNo;
    public String reserved;
    public String validCode;

    /**
     * True omits the ID everywhere; it starts false and changes only through SetSubMessageFlag.
     */
    private boolean bSubMessageFlag;

    public ProfileOnline()
    {
        exposeOnline = false;
        lastLoginTime = null;
        memberNo = 0;
        nickname = null;
        online = false;
        recentlyPlayedGameNo = 0;
        reserved = null;
        validCode = null;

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
        // Sums each field's Serializer-reported size in wire order, plus the ID when the flag is
        // false.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetBooleanLength(exposeOnline);
        nLength += Serializer.GetStringLength(lastLoginTime, "");
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringLength(nickname, "");
        nLength += Serializer.GetBooleanLength(online);
        nLength += Serializer.GetIntLength(recentlyPlayedGameNo);
        nLength += Serializer.GetStringLength(reserved, "");
        nLength += Serializer.GetStringLength(validCode, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Differs from GetLength only in the four string terms; Save() allocates its buffer from
        // this total.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetBooleanLength(exposeOnline);
        nLength += Serializer.GetStringMaxLength(lastLoginTime, "");
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringMaxLength(nickname, "");
        nLength += Serializer.GetBooleanLength(online);
        nLength += Serializer.GetIntLength(recentlyPlayedGameNo);
        nLength += Serializer.GetStringMaxLength(reserved, "");
        nLength += Serializer.GetStringMaxLength(validCode, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ProfileOnline";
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
        // Rejects offsets outside the array, including any offset on an empty array and nOffset
        // equal to the length.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ProfileOnline.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The && short-circuits, so with the flag set no ID is read and the first field starts at
        // nOffset.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ProfileOnline.Load() - Invalid message identifier");

        // Each field is assigned as it is read, so an exception part-way leaves a mix of new and
        // old values.
        exposeOnline = Serializer.LoadBoolean(buffer);
        lastLoginTime = Serializer.LoadString(buffer, "");
        memberNo = Serializer.LoadLong(buffer);
        nickname = Serializer.LoadString(buffer, "");
        online = Serializer.LoadBoolean(buffer);
        recentlyPlayedGameNo = Serializer.LoadInt(buffer);
        reserved = Serializer.LoadString(buffer, "");
        validCode = Serializer.LoadString(buffer, "");

        // Bytes consumed from nOffset, for a caller reading several messages from one array.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // Returns no count and leaves the stream open; readInt throws EOFException if fewer than
        // four bytes remain.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ProfileOnline.Load() - Invalid message identifier");

        exposeOnline = Serializer.LoadBoolean(dis);
        lastLoginTime = Serializer.LoadString(dis, "");
        memberNo = Serializer.LoadLong(dis);
        nickname = Serializer.LoadString(dis, "");
        online = Serializer.LoadBoolean(dis);
        recentlyPlayedGameNo = Serializer.LoadInt(dis);
        reserved = Serializer.LoadString(dis, "");
        validCode = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Leaves outputStream open; the ID is written big-endian, the same order ByteBuffer uses
        // by default in Save().
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveBoolean(dos, exposeOnline);
        Serializer.SaveString(dos, lastLoginTime, "");
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveString(dos, nickname, "");
        Serializer.SaveBoolean(dos, online);
        Serializer.SaveInt(dos, recentlyPlayedGameNo);
        Serializer.SaveString(dos, reserved, "");
        Serializer.SaveString(dos, validCode, "");
    }

    public byte[] Save() throws XDRException
    {
        // Sized by GetMaxLength, then trimmed: 90 bytes allocated with 61 written returns a new
        // 61-byte array, while a full buffer is returned as is.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveBoolean(buffer, exposeOnline);
        Serializer.SaveString(buffer, lastLoginTime, "");
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveString(buffer, nickname, "");
        Serializer.SaveBoolean(buffer, online);
        Serializer.SaveInt(buffer, recentlyPlayedGameNo);
        Serializer.SaveString(buffer, reserved, "");
        Serializer.SaveString(buffer, validCode, "");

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
