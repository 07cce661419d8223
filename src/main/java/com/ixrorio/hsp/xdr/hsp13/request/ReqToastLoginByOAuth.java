/*
 * Encodes and decodes an OAuth login request made of a header, three nested messages (biData,
 * oAuthData, oAuthProfile), four strings and an int, to and from a byte array or a stream. After
 * the header the fields run biData, clientID, endpoint, gameNo, oAuthData, oAuthProfile,
 * oAuthProvider, serviceDomain, which is the alphabetical order of their names. The length, Load
 * and Save methods all follow this order. Unless the sub-message flag is set, the message
 * identifier comes first. Save() allocates from GetMaxLength() and trims the result to the bytes
 * written.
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

public class ReqToastLoginByOAuth implements IMessage {
    /**
     * Leading int of a standalone encoding; Load rejects input whose first int differs when the
     * flag is clear.
     */
    public final static int nMsgID = 105302314;

    // Members
    public ReqHeader header;
    /**
     * The three nested message fields are created in the constructor and never reassigned here, so
     * Load decodes into these same instances and other holders of the references see the new
     * values.
     */
    public ToastLoginReqBiData biData;
    public String clientID;
    public String endpoint;
    public int gameNo;
    public ToastLoginReqOAuthData oAuthData;
    public ToastLoginReqOAuthProfile oAuthProfile;
    public String oAuthProvider;
    public String serviceDomain;

    /**
     * When true, the encoding starts directly with the header; reader and writer must agree on
     * this setting.
     */
    private boolean bSubMessageFlag;

    public ReqToastLoginByOAuth()
    {
        header = new ReqHeader();
        biData = new ToastLoginReqBiData();
        clientID = null;
        endpoint = null;
        gameNo = 0;
        oAuthData = new ToastLoginReqOAuthData();
        oAuthProfile = new ToastLoginReqOAuthProfile();
        oAuthProvider = null;
        serviceDomain = null;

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
        nLength += Serializer.GetMessageLength(biData);
        nLength += Serializer.GetStringLength(clientID, "");
        nLength += Serializer.GetStringLength(endpoint, "");
        nLength += Serializer.GetIntLength(gameNo);
        // oAuthData and oAuthProfile are counted with GetMessageLength in both length methods, so
        // only the four strings differ between the exact and maximum sizes.
        nLength += Serializer.GetMessageLength(oAuthData);
        nLength += Serializer.GetMessageLength(oAuthProfile);
        nLength += Serializer.GetStringLength(oAuthProvider, "");
        nLength += Serializer.GetStringLength(serviceDomain, "");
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
        // Strings are counted at their upper bound so that Save() never allocates less than it
        // writes for them.
        nLength += Serializer.GetStringMaxLength(clientID, "");
        nLength += Serializer.GetStringMaxLength(endpoint, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetMessageLength(oAuthData);
        nLength += Serializer.GetMessageLength(oAuthProfile);
        nLength += Serializer.GetStringMaxLength(oAuthProvider, "");
        nLength += Serializer.GetStringMaxLength(serviceDomain, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqToastLoginByOAuth";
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
        // Fails fast on an offset below zero or not below pBuffer.length, which includes every
        // offset into an empty array.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqToastLoginByOAuth.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // Consumes and checks one int only when the flag is clear; otherwise the header is read
        // from nOffset.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqToastLoginByOAuth.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        Serializer.LoadMessage(buffer, biData);
        clientID = Serializer.LoadString(buffer, "");
        endpoint = Serializer.LoadString(buffer, "");
        gameNo = Serializer.LoadInt(buffer);
        // The two OAuth sub-messages are decoded in place after gameNo and before the provider
        // string; a throw partway through leaves the earlier fields already overwritten.
        Serializer.LoadMessage(buffer, oAuthData);
        Serializer.LoadMessage(buffer, oAuthProfile);
        oAuthProvider = Serializer.LoadString(buffer, "");
        serviceDomain = Serializer.LoadString(buffer, "");

        // Bytes consumed from nOffset; offset 12 ending at position 300 returns 288, which lets a
        // caller advance through a multi-message array.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // Reads the identifier big-endian, so the stream and array overloads accept the same byte
        // layout.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqToastLoginByOAuth.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        Serializer.LoadMessage(dis, biData);
        clientID = Serializer.LoadString(dis, "");
        endpoint = Serializer.LoadString(dis, "");
        gameNo = Serializer.LoadInt(dis);
        Serializer.LoadMessage(dis, oAuthData);
        Serializer.LoadMessage(dis, oAuthProfile);
        oAuthProvider = Serializer.LoadString(dis, "");
        serviceDomain = Serializer.LoadString(dis, "");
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
        Serializer.SaveString(dos, clientID, "");
        Serializer.SaveString(dos, endpoint, "");
        Serializer.SaveInt(dos, gameNo);
        // Nested messages are written inline through the same stream, between gameNo and
        // oAuthProvider, matching the load order.
        Serializer.SaveMessage(dos, oAuthData);
        Serializer.SaveMessage(dos, oAuthProfile);
        Serializer.SaveString(dos, oAuthProvider, "");
        Serializer.SaveString(dos, serviceDomain, "");
    }

    public byte[] Save() throws XDRException
    {
        // Sized by GetMaxLength, which sums the exact nested message lengths and the maximum
        // string lengths.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveMessage(buffer, biData);
        Serializer.SaveString(buffer, clientID, "");
        Serializer.SaveString(buffer, endpoint, "");
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveMessage(buffer, oAuthData);
        Serializer.SaveMessage(buffer, oAuthProfile);
        Serializer.SaveString(buffer, oAuthProvider, "");
        Serializer.SaveString(buffer, serviceDomain, "");

        // An allocation larger than the bytes written is trimmed by copying the written prefix; an
        // exact fit returns the scratch array itself.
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
