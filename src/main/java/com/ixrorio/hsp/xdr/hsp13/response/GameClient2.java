/*
 * Carries a bundle identifier, two URL strings, a status string and a nested GameInfo message, and
 * converts them to and from bytes through the XDR Serializer. Unless the sub-message flag is set,
 * the encoding starts with the int nMsgID, which both Load methods check before reading any field.
 * The two length methods, the two Load methods and the two Save methods walk the fields in one
 * order (bundleId, customUrl, info, marketUrl, statusCode). A field added or moved has to change
 * in all six methods for saved bytes to load back.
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

public class GameClient2 implements IMessage {
    /**
     * Written ahead of the fields and compared on load; data whose leading int differs is rejected
     * with an XDRException.
     */
    public final static int nMsgID = 204776314;

    // Members
    public String bundleId;
    public String customUrl;
    /**
     * Built here because both Load methods pass this existing object to the serializer to fill,
     * instead of assigning a new one.
     */
    public GameInfo info;
    public String marketUrl;
    public String statusCode;

    /**
     * When true, the ID prefix is not counted, written or expected, so the saving side and the
     * loading side must agree on it.
     */
    private boolean bSubMessageFlag;

    public GameClient2()
    {
        bundleId = null;
        customUrl = null;
        info = new GameInfo();
        marketUrl = null;
        statusCode = null;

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

        nLength += Serializer.GetStringLength(bundleId, "");
        nLength += Serializer.GetStringLength(customUrl, "");
        nLength += Serializer.GetMessageLength(info);
        nLength += Serializer.GetStringLength(marketUrl, "");
        nLength += Serializer.GetStringLength(statusCode, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Sizes the array in Save(), so it has to cover at least what Save() writes; strings use
        // the serializer's maximum sizes while info reuses its plain message length.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(bundleId, "");
        nLength += Serializer.GetStringMaxLength(customUrl, "");
        nLength += Serializer.GetMessageLength(info);
        nLength += Serializer.GetStringMaxLength(marketUrl, "");
        nLength += Serializer.GetStringMaxLength(statusCode, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "GameClient2";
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
        // Offsets must lie in [0, pBuffer.length), so an offset just past the last byte is refused
        // before anything is read.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("GameClient2.Load() - Invalid value of offset");

        // The wrap shares pBuffer without copying. The cast on the next line makes the call
        // resolve to Buffer.position rather than ByteBuffer's override, so the class links on
        // runtimes that lack that override.
        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("GameClient2.Load() - Invalid message identifier");

        bundleId = Serializer.LoadString(buffer, "");
        customUrl = Serializer.LoadString(buffer, "");
        Serializer.LoadMessage(buffer, info);
        marketUrl = Serializer.LoadString(buffer, "");
        statusCode = Serializer.LoadString(buffer, "");

        // Returns the number of bytes consumed, not the end position: starting at offset 8 and
        // stopping at 40 gives 32.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("GameClient2.Load() - Invalid message identifier");

        bundleId = Serializer.LoadString(dis, "");
        customUrl = Serializer.LoadString(dis, "");
        Serializer.LoadMessage(dis, info);
        marketUrl = Serializer.LoadString(dis, "");
        statusCode = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, bundleId, "");
        Serializer.SaveString(dos, customUrl, "");
        Serializer.SaveMessage(dos, info);
        Serializer.SaveString(dos, marketUrl, "");
        Serializer.SaveString(dos, statusCode, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, bundleId, "");
        Serializer.SaveString(buffer, customUrl, "");
        Serializer.SaveMessage(buffer, info);
        Serializer.SaveString(buffer, marketUrl, "");
        Serializer.SaveString(buffer, statusCode, "");

        // Trims the oversized array to what was written; if GetMaxLength was exact, the same array
        // is returned without a copy.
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
