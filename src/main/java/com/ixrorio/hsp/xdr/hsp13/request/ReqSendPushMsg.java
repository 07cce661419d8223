/*
 * Carries one request made of a header, a game number, a member number, a message string, an OS
 * number and a string-to-string map, and encodes it with the XDR Serializer. The map travels as an
 * int entry count followed by a key string and a value string per entry, so the length methods add
 * a fixed 4 and then one key term and one value term per entry. All Load and Save paths share one
 * field order, the 4-byte ID prefix depends on the sub-message flag, and the byte-array Save trims
 * its GetMaxLength-sized buffer to the bytes written.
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
import java.util.HashMap;

public class ReqSendPushMsg implements IMessage {
    /**
     * Precedes the fields on top-level messages; Load throws if the first int read differs.
     */
    public final static int nMsgID = 170107434;

    // Members
    public ReqHeader header;
    public int gameNo;
    public long memberNo;
    public String message;
    public int osNo;
    /**
     * HashMap sets no iteration order, so the byte order of the pairs may vary, while Load still
     * rebuilds the same map.
     */
    public HashMap<String,String> param;

    /**
     * When true, the ID prefix is not counted, written or expected. Writer and reader must agree,
     * or every field shifts by 4 bytes.
     */
    private boolean bSubMessageFlag;

    public ReqSendPushMsg()
    {
        // The header is created here so that Load can fill it in place and Save always has one to
        // write.
        header = new ReqHeader();
        gameNo = 0;
        memberNo = 0;
        message = null;
        osNo = 0;
        // Created empty so that the length and Save methods can iterate it and Load can clear and
        // refill it rather than replace it.
        param = new HashMap<String,String>();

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
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetStringLength(message, "");
        nLength += Serializer.GetIntLength(osNo);
        // Reserves room for the entry count that Save writes before the pairs. For example, two
        // entries add 4 plus four string terms.
        nLength += 4;
        // Looks each value up by its key. A null key or a null value fails the instanceof test and
        // throws an XDRException, so neither can be encoded.
        for (Object objKey : param.keySet()) {
            Object objValue = param.get(objKey);
            if (!(objKey instanceof String))
                throw new XDRException("ReqSendPushMsg.GetLength() - Invalid key type. Key must be String.");
            nLength += Serializer.GetStringLength((String) objKey, "");
            if (!(objValue instanceof String))
                throw new XDRException("ReqSendPushMsg.GetLength() - Invalid value type. Value must be String.");
            nLength += Serializer.GetStringLength((String) objValue, "");
        }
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
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        // Strings here, including every map key and value, are measured with GetStringMaxLength,
        // so the total can exceed what Save writes.
        nLength += Serializer.GetStringMaxLength(message, "");
        nLength += Serializer.GetIntLength(osNo);
        nLength += 4;
        for (Object objKey : param.keySet()) {
            Object objValue = param.get(objKey);
            if (!(objKey instanceof String))
                throw new XDRException("ReqSendPushMsg.GetLength() - Invalid key type. Key must be String.");
            // Same key and value checks as GetLength. Since Save() calls this method first, an
            // invalid entry throws before the buffer is allocated.
            nLength += Serializer.GetStringMaxLength((String) objKey, "");
            if (!(objValue instanceof String))
                throw new XDRException("ReqSendPushMsg.GetLength() - Invalid value type. Value must be String.");
            nLength += Serializer.GetStringMaxLength((String) objValue, "");
        }
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqSendPushMsg";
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
            throw new XDRException("ReqSendPushMsg.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqSendPushMsg.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        gameNo = Serializer.LoadInt(buffer);
        memberNo = Serializer.LoadLong(buffer);
        message = Serializer.LoadString(buffer, "");
        osNo = Serializer.LoadInt(buffer);
        // Cleared so that a reused object keeps no entries from an earlier load.
        param.clear();
        // A count of zero or below adds nothing. If a key repeats, the later value replaces the
        // earlier one, so the map can end up with fewer entries than the count.
        int nParamCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nParamCount; i++) {
            // Key and value must be read in this order for every entry, matching Save.
            String key = Serializer.LoadString(buffer, "");
            String value = Serializer.LoadString(buffer, "");
            param.put(key, value);
        }

        // Returns the bytes consumed from nOffset, which covers the map's count and all its pairs.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqSendPushMsg.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        gameNo = Serializer.LoadInt(dis);
        memberNo = Serializer.LoadLong(dis);
        message = Serializer.LoadString(dis, "");
        osNo = Serializer.LoadInt(dis);
        // The stream Load also clears before reading, so the map reflects only this message.
        param.clear();
        int nParamCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nParamCount; i++) {
            String key = Serializer.LoadString(dis, "");
            String value = Serializer.LoadString(dis, "");
            param.put(key, value);
        }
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
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveString(dos, message, "");
        Serializer.SaveInt(dos, osNo);
        // The count is written before the entries are checked. An invalid entry throws after the
        // count and earlier pairs are already on the stream.
        Serializer.SaveInt(dos, param.size());
        for (Object objKey : param.keySet()) {
            Object objValue = param.get(objKey);
            if (!(objKey instanceof String))
                throw new XDRException("ReqSendPushMsg.Save() - Invalid key type. Key must be String.");
            Serializer.SaveString(dos, (String) objKey, "");
            if (!(objValue instanceof String))
                throw new XDRException("ReqSendPushMsg.Save() - Invalid value type. Value must be String.");
            Serializer.SaveString(dos, (String) objValue, "");
        }
    }

    public byte[] Save() throws XDRException
    {
        // GetMaxLength validates every entry first, so an invalid map fails before any byte is
        // written to the array.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveString(buffer, message, "");
        Serializer.SaveInt(buffer, osNo);
        Serializer.SaveInt(buffer, param.size());
        for (Object objKey : param.keySet()) {
            Object objValue = param.get(objKey);
            if (!(objKey instanceof String))
                throw new XDRException("ReqSendPushMsg.Save() - Invalid key type. Key must be String.");
            Serializer.SaveString(buffer, (String) objKey, "");
            if (!(objValue instanceof String))
                throw new XDRException("ReqSendPushMsg.Save() - Invalid value type. Value must be String.");
            Serializer.SaveString(buffer, (String) objValue, "");
        }

        // Returns a copy of the used prefix when the bound was larger than needed. For example,
        // 120 allocated with 97 written returns 97 bytes.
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
