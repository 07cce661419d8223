/*
 * Holds three strings, nickname, profileImageURL and userID, and converts them to and from bytes
 * with the XDR Serializer. The length, load and save methods all handle the three strings in that
 * order, after an optional message ID.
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

public class ToastLoginReqOAuthProfile implements IMessage {
    /**
     * Prefixed on standalone writes and verified on standalone reads, where a mismatch makes Load
     * throw XDRException.
     */
    public final static int nMsgID = 207359882;

    // Members
    public String nickname;
    public String profileImageURL;
    public String userID;

    /**
     * When true, the three strings are the whole encoding, with no ID before them.
     */
    private boolean bSubMessageFlag;

    public ToastLoginReqOAuthProfile()
    {
        nickname = null;
        profileImageURL = null;
        userID = null;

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
        // Adds the ID size when standalone, then the exact size of each of the three strings.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringLength(nickname, "");
        nLength += Serializer.GetStringLength(profileImageURL, "");
        nLength += Serializer.GetStringLength(userID, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Like GetLength but uses GetStringMaxLength, giving the array size Save() starts from.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(nickname, "");
        nLength += Serializer.GetStringMaxLength(profileImageURL, "");
        nLength += Serializer.GetStringMaxLength(userID, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ToastLoginReqOAuthProfile";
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
        // Negative offsets and offsets at or past the end throw, so an empty array is never read.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ToastLoginReqOAuthProfile.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Only standalone mode reads and compares the ID; as a sub-message, the first string
        // starts at nOffset.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ToastLoginReqOAuthProfile.Load() - Invalid message identifier");

        nickname = Serializer.LoadString(buffer, "");
        profileImageURL = Serializer.LoadString(buffer, "");
        userID = Serializer.LoadString(buffer, "");

        // Bytes consumed, counted from nOffset to the final position.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // readInt throws EOFException if fewer than four bytes remain in the stream.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ToastLoginReqOAuthProfile.Load() - Invalid message identifier");

        nickname = Serializer.LoadString(dis, "");
        profileImageURL = Serializer.LoadString(dis, "");
        userID = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, nickname, "");
        Serializer.SaveString(dos, profileImageURL, "");
        Serializer.SaveString(dos, userID, "");
    }

    public byte[] Save() throws XDRException
    {
        // Begins with the GetMaxLength bound and later cuts it down to the bytes written.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, nickname, "");
        Serializer.SaveString(buffer, profileImageURL, "");
        Serializer.SaveString(buffer, userID, "");

        // Copies only the written prefix when the bound was not fully used.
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
        // Affects only whether the ID is present; set it before any length, load or save call.
        bSubMessageFlag = bFlag;
    }
}
