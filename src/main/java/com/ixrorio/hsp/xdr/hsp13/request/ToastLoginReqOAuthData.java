/*
 * Holds OAuth values, namely consumer key and secret, refresh token, token, token secret, a long
 * token expiry and an int version, and converts them to and from bytes with the XDR Serializer.
 * Five strings, one long and one int make up the layout, in the order shared by the length, load
 * and save methods. Unless the sub-message flag is set, the message ID goes in front on write and
 * is checked on read.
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

public class ToastLoginReqOAuthData implements IMessage {
    /**
     * Must match the first int read in standalone mode, or both Load methods throw XDRException.
     */
    public final static int nMsgID = 202512890;

    // Members
    public String consumerKey;
    public String consumerKeySecret;
    public String refreshToken;
    public String token;
    public long tokenExpireTime;
    public String tokenSecret;
    public int version;

    /**
     * When true, the fields are written and read with no leading ID.
     */
    private boolean bSubMessageFlag;

    public ToastLoginReqOAuthData()
    {
        consumerKey = null;
        consumerKeySecret = null;
        refreshToken = null;
        token = null;
        tokenExpireTime = 0;
        tokenSecret = null;
        version = 0;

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
        // Sizes the optional ID, then each field in layout order, using the string sizes from
        // GetStringLength.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringLength(consumerKey, "");
        nLength += Serializer.GetStringLength(consumerKeySecret, "");
        nLength += Serializer.GetStringLength(refreshToken, "");
        nLength += Serializer.GetStringLength(token, "");
        // tokenExpireTime is the one long field and is sized with GetLongLength; its load and save
        // calls use the long variants too.
        nLength += Serializer.GetLongLength(tokenExpireTime);
        nLength += Serializer.GetStringLength(tokenSecret, "");
        // version comes last, so any field added after it must also be appended at the end of
        // every other method.
        nLength += Serializer.GetIntLength(version);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Same sum as GetLength, except that the strings use GetStringMaxLength; Save() uses the
        // result as its array size.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(consumerKey, "");
        nLength += Serializer.GetStringMaxLength(consumerKeySecret, "");
        nLength += Serializer.GetStringMaxLength(refreshToken, "");
        nLength += Serializer.GetStringMaxLength(token, "");
        nLength += Serializer.GetLongLength(tokenExpireTime);
        nLength += Serializer.GetStringMaxLength(tokenSecret, "");
        nLength += Serializer.GetIntLength(version);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ToastLoginReqOAuthData";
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
        // Rejects offsets outside the array, so an empty array always throws.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ToastLoginReqOAuthData.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The four-byte ID read happens only in standalone mode, and before any field is touched.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ToastLoginReqOAuthData.Load() - Invalid message identifier");

        consumerKey = Serializer.LoadString(buffer, "");
        consumerKeySecret = Serializer.LoadString(buffer, "");
        refreshToken = Serializer.LoadString(buffer, "");
        token = Serializer.LoadString(buffer, "");
        // The long is read between token and tokenSecret, matching its place in Save.
        tokenExpireTime = Serializer.LoadLong(buffer);
        tokenSecret = Serializer.LoadString(buffer, "");
        version = Serializer.LoadInt(buffer);

        // Returns the bytes consumed from nOffset, so calls can be chained through one buffer.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // In standalone mode a stream shorter than four bytes makes readInt throw EOFException.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ToastLoginReqOAuthData.Load() - Invalid message identifier");

        consumerKey = Serializer.LoadString(dis, "");
        consumerKeySecret = Serializer.LoadString(dis, "");
        refreshToken = Serializer.LoadString(dis, "");
        token = Serializer.LoadString(dis, "");
        tokenExpireTime = Serializer.LoadLong(dis);
        tokenSecret = Serializer.LoadString(dis, "");
        version = Serializer.LoadInt(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Wraps the caller's stream; DataOutputStream writes the ID big-endian, as the array form
        // does.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, consumerKey, "");
        Serializer.SaveString(dos, consumerKeySecret, "");
        Serializer.SaveString(dos, refreshToken, "");
        Serializer.SaveString(dos, token, "");
        Serializer.SaveLong(dos, tokenExpireTime);
        Serializer.SaveString(dos, tokenSecret, "");
        Serializer.SaveInt(dos, version);
    }

    public byte[] Save() throws XDRException
    {
        // The array gets the upper bound; the writes below must not exceed it, and the unused tail
        // is dropped afterwards.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, consumerKey, "");
        Serializer.SaveString(buffer, consumerKeySecret, "");
        Serializer.SaveString(buffer, refreshToken, "");
        Serializer.SaveString(buffer, token, "");
        Serializer.SaveLong(buffer, tokenExpireTime);
        Serializer.SaveString(buffer, tokenSecret, "");
        Serializer.SaveInt(buffer, version);

        // Returns a trimmed copy when fewer bytes were written than allocated; otherwise it
        // returns the array itself.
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
        // Toggles whether the ID is counted, written and expected; set it before Load or Save.
        bSubMessageFlag = bFlag;
    }
}
