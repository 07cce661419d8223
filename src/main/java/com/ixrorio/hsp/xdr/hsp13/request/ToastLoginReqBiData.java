/*
 * Holds twelve string fields and one int, osNo, that describe a client, its device and its
 * network, and converts them to and from bytes with the XDR Serializer. It has no nested messages,
 * so its layout is just the optional message ID followed by the thirteen fields. GetLength,
 * GetMaxLength, both Load forms and both Save forms visit the fields in the same order, and any
 * change to that order must be made in all six. ReqTransferAccount holds an instance of this class
 * as its biData field.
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

public class ToastLoginReqBiData implements IMessage {
    /**
     * Checked against the first int read when the sub-message flag is off; a different value makes
     * Load throw XDRException.
     */
    public final static int nMsgID = 208013850;

    // Members
    public String clientIP;
    public String countryCode;
    public String deviceIdentifier;
    public String deviceModel;
    public String deviceOS;
    public String gameClientVersion;
    public String gameUUID;
    public String hspVersion;
    public String marketCode;
    public String networkingType;
    public int osNo;
    public String reserved;
    public String telecom;

    /**
     * When true, the ID is left out on write and not expected on read, so the first byte belongs
     * to clientIP.
     */
    private boolean bSubMessageFlag;

    public ToastLoginReqBiData()
    {
        clientIP = null;
        countryCode = null;
        deviceIdentifier = null;
        deviceModel = null;
        deviceOS = null;
        gameClientVersion = null;
        gameUUID = null;
        hspVersion = null;
        marketCode = null;
        networkingType = null;
        osNo = 0;
        reserved = null;
        telecom = null;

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
        // Adds the ID size when standalone, then the exact size of each field in layout order.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringLength(clientIP, "");
        nLength += Serializer.GetStringLength(countryCode, "");
        nLength += Serializer.GetStringLength(deviceIdentifier, "");
        nLength += Serializer.GetStringLength(deviceModel, "");
        nLength += Serializer.GetStringLength(deviceOS, "");
        nLength += Serializer.GetStringLength(gameClientVersion, "");
        nLength += Serializer.GetStringLength(gameUUID, "");
        nLength += Serializer.GetStringLength(hspVersion, "");
        nLength += Serializer.GetStringLength(marketCode, "");
        nLength += Serializer.GetStringLength(networkingType, "");
        // The only non-string field sits between networkingType and reserved; moving it in one
        // method but not the others misaligns every field after it.
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetStringLength(reserved, "");
        nLength += Serializer.GetStringLength(telecom, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Mirrors GetLength but calls GetStringMaxLength for the strings, so the sum serves as the
        // allocation bound for Save().
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(clientIP, "");
        nLength += Serializer.GetStringMaxLength(countryCode, "");
        nLength += Serializer.GetStringMaxLength(deviceIdentifier, "");
        nLength += Serializer.GetStringMaxLength(deviceModel, "");
        nLength += Serializer.GetStringMaxLength(deviceOS, "");
        nLength += Serializer.GetStringMaxLength(gameClientVersion, "");
        nLength += Serializer.GetStringMaxLength(gameUUID, "");
        nLength += Serializer.GetStringMaxLength(hspVersion, "");
        nLength += Serializer.GetStringMaxLength(marketCode, "");
        nLength += Serializer.GetStringMaxLength(networkingType, "");
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetStringMaxLength(reserved, "");
        nLength += Serializer.GetStringMaxLength(telecom, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ToastLoginReqBiData";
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
        // An empty array is always rejected here, since no offset is below its length.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ToastLoginReqBiData.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The ID check runs before any field is assigned, so a wrong ID leaves every field
        // unchanged.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ToastLoginReqBiData.Load() - Invalid message identifier");

        // Fields are assigned one at a time, so an exception partway through leaves earlier fields
        // holding new values and later fields holding old ones.
        clientIP = Serializer.LoadString(buffer, "");
        countryCode = Serializer.LoadString(buffer, "");
        deviceIdentifier = Serializer.LoadString(buffer, "");
        deviceModel = Serializer.LoadString(buffer, "");
        deviceOS = Serializer.LoadString(buffer, "");
        gameClientVersion = Serializer.LoadString(buffer, "");
        gameUUID = Serializer.LoadString(buffer, "");
        hspVersion = Serializer.LoadString(buffer, "");
        marketCode = Serializer.LoadString(buffer, "");
        networkingType = Serializer.LoadString(buffer, "");
        // The int is read at exactly the position where GetLength and Save place it.
        osNo = Serializer.LoadInt(buffer);
        reserved = Serializer.LoadString(buffer, "");
        telecom = Serializer.LoadString(buffer, "");

        // Returns the bytes read from nOffset; for example, starting at 4 and ending at 120 gives
        // 116.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // Reads the ID only when standalone; readInt throws EOFException on a stream that is too
        // short.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ToastLoginReqBiData.Load() - Invalid message identifier");

        clientIP = Serializer.LoadString(dis, "");
        countryCode = Serializer.LoadString(dis, "");
        deviceIdentifier = Serializer.LoadString(dis, "");
        deviceModel = Serializer.LoadString(dis, "");
        deviceOS = Serializer.LoadString(dis, "");
        gameClientVersion = Serializer.LoadString(dis, "");
        gameUUID = Serializer.LoadString(dis, "");
        hspVersion = Serializer.LoadString(dis, "");
        marketCode = Serializer.LoadString(dis, "");
        networkingType = Serializer.LoadString(dis, "");
        osNo = Serializer.LoadInt(dis);
        reserved = Serializer.LoadString(dis, "");
        telecom = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // DataOutputStream and a wrapped ByteBuffer are both big-endian, so this form and the
        // array form produce the same ID bytes.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, clientIP, "");
        Serializer.SaveString(dos, countryCode, "");
        Serializer.SaveString(dos, deviceIdentifier, "");
        Serializer.SaveString(dos, deviceModel, "");
        Serializer.SaveString(dos, deviceOS, "");
        Serializer.SaveString(dos, gameClientVersion, "");
        Serializer.SaveString(dos, gameUUID, "");
        Serializer.SaveString(dos, hspVersion, "");
        Serializer.SaveString(dos, marketCode, "");
        Serializer.SaveString(dos, networkingType, "");
        Serializer.SaveInt(dos, osNo);
        Serializer.SaveString(dos, reserved, "");
        Serializer.SaveString(dos, telecom, "");
    }

    public byte[] Save() throws XDRException
    {
        // Allocates the upper bound from GetMaxLength; the exact size is known only after writing,
        // from the buffer's position.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, clientIP, "");
        Serializer.SaveString(buffer, countryCode, "");
        Serializer.SaveString(buffer, deviceIdentifier, "");
        Serializer.SaveString(buffer, deviceModel, "");
        Serializer.SaveString(buffer, deviceOS, "");
        Serializer.SaveString(buffer, gameClientVersion, "");
        Serializer.SaveString(buffer, gameUUID, "");
        Serializer.SaveString(buffer, hspVersion, "");
        Serializer.SaveString(buffer, marketCode, "");
        Serializer.SaveString(buffer, networkingType, "");
        Serializer.SaveInt(buffer, osNo);
        Serializer.SaveString(buffer, reserved, "");
        Serializer.SaveString(buffer, telecom, "");

        // Copies out the written prefix when the bound was larger than needed; otherwise the full
        // array is returned without a copy.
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
        // Every length, load and save consults this flag, so set it before any of them.
        bSubMessageFlag = bFlag;
    }
}
