/*
 * Encodes and decodes a guest-login request made of a header, a nested biData message, six strings
 * and an int, to and from a byte array or a stream. After the header the fields run biData,
 * clientID, clientUUID, endpoint, gameNo, oAuthProvider, serviceDomain, token, which is the
 * alphabetical order of their names. The length, Load and Save methods must all follow that order.
 * Unless the sub-message flag is set, the message identifier comes first. Save() sizes its array
 * from GetMaxLength() and trims it to the bytes actually written.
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

public class ReqToastGuestLogin implements IMessage {
    /**
     * Leading int of a standalone encoding; Load throws an XDRException if the first int differs.
     */
    public final static int nMsgID = 247691370;

    // Members
    public ReqHeader header;
    /**
     * Created by the constructor and never reassigned by this class, so the length, Load and Save
     * calls always receive this same object, and Load fills it rather than replacing it.
     */
    public ToastLoginReqBiData biData;
    /**
     * The string fields start as null and keep whatever LoadString returns after a load.
     */
    public String clientID;
    public String clientUUID;
    public String endpoint;
    public int gameNo;
    public String oAuthProvider;
    public String serviceDomain;
    public String token;

    /**
     * When true, the identifier is left out of the length, the output and the expected input
     * alike.
     */
    private boolean bSubMessageFlag;

    public ReqToastGuestLogin()
    {
        header = new ReqHeader();
        biData = new ToastLoginReqBiData();
        clientID = null;
        clientUUID = null;
        endpoint = null;
        gameNo = 0;
        oAuthProvider = null;
        serviceDomain = null;
        token = null;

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
        // Nested messages are counted with GetMessageLength in both length methods; only the
        // strings switch to an upper bound in GetMaxLength.
        nLength += Serializer.GetMessageLength(biData);
        nLength += Serializer.GetStringLength(clientID, "");
        nLength += Serializer.GetStringLength(clientUUID, "");
        nLength += Serializer.GetStringLength(endpoint, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(oAuthProvider, "");
        nLength += Serializer.GetStringLength(serviceDomain, "");
        nLength += Serializer.GetStringLength(token, "");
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
        // Each of the six strings is counted at its upper bound so that the array allocated in
        // Save() has room for all of them at once.
        nLength += Serializer.GetStringMaxLength(clientID, "");
        nLength += Serializer.GetStringMaxLength(clientUUID, "");
        nLength += Serializer.GetStringMaxLength(endpoint, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringMaxLength(oAuthProvider, "");
        nLength += Serializer.GetStringMaxLength(serviceDomain, "");
        nLength += Serializer.GetStringMaxLength(token, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqToastGuestLogin";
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
        // Offsets below zero or not below pBuffer.length throw before wrapping; an empty array
        // always fails this check.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqToastGuestLogin.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // With the flag clear, one int is consumed and checked; with it set, decoding begins at
        // the header.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqToastGuestLogin.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // biData is decoded into the existing object right after the header; if a later field
        // fails, header and biData keep their newly loaded values.
        Serializer.LoadMessage(buffer, biData);
        clientID = Serializer.LoadString(buffer, "");
        clientUUID = Serializer.LoadString(buffer, "");
        endpoint = Serializer.LoadString(buffer, "");
        // gameNo sits between endpoint and oAuthProvider; moving this line in one method alone
        // shifts every string read after it.
        gameNo = Serializer.LoadInt(buffer);
        oAuthProvider = Serializer.LoadString(buffer, "");
        serviceDomain = Serializer.LoadString(buffer, "");
        token = Serializer.LoadString(buffer, "");

        // Bytes consumed from nOffset; offset 4 ending at position 204 returns 200.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // DataInputStream reads the identifier big-endian, the same as the ByteBuffer default used
        // by the array overload.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqToastGuestLogin.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        Serializer.LoadMessage(dis, biData);
        clientID = Serializer.LoadString(dis, "");
        clientUUID = Serializer.LoadString(dis, "");
        endpoint = Serializer.LoadString(dis, "");
        gameNo = Serializer.LoadInt(dis);
        oAuthProvider = Serializer.LoadString(dis, "");
        serviceDomain = Serializer.LoadString(dis, "");
        token = Serializer.LoadString(dis, "");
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
        // Nested messages are written through the same stream, so their bytes sit inline between
        // the header and clientID.
        Serializer.SaveMessage(dos, biData);
        Serializer.SaveString(dos, clientID, "");
        Serializer.SaveString(dos, clientUUID, "");
        Serializer.SaveString(dos, endpoint, "");
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveString(dos, oAuthProvider, "");
        Serializer.SaveString(dos, serviceDomain, "");
        Serializer.SaveString(dos, token, "");
    }

    public byte[] Save() throws XDRException
    {
        // Allocated at the upper bound, which is the sum of the exact nested message lengths and
        // the maximum string lengths.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveMessage(buffer, biData);
        Serializer.SaveString(buffer, clientID, "");
        Serializer.SaveString(buffer, clientUUID, "");
        Serializer.SaveString(buffer, endpoint, "");
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveString(buffer, oAuthProvider, "");
        Serializer.SaveString(buffer, serviceDomain, "");
        Serializer.SaveString(buffer, token, "");

        // Returns a copy of just the written prefix when it is shorter than the allocation, and
        // the scratch array itself on an exact fit.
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
