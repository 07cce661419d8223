/*
 * Serializes and parses a reporting request made of a request header, a device id, game and member
 * numbers, a string-to-string parameter map, a promotion id and a version string. Every path walks
 * the fields in one order: header, deviceId, gameNo, memberNo, param, promotionId, version. The
 * map travels as an int pair count followed by alternating key and value strings. Each measuring
 * and saving path rejects a non-String or null key or value with an XDRException. GetLength uses
 * plain string lengths while GetMaxLength uses string upper bounds, and Save() allocates from the
 * latter and then trims.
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

public class ReqReportPromotionScalableBI implements IMessage {
    public final static int nMsgID = 37217338;

    // Members
    public ReqHeader header;
    public String deviceId;
    public int gameNo;
    public long memberNo;
    /**
     * Public and mutable; Load clears and refills this same instance rather than assigning a new
     * map.
     */
    public HashMap<String,String> param;
    public int promotionId;
    public String version;

    private boolean bSubMessageFlag;

    public ReqReportPromotionScalableBI()
    {
        header = new ReqHeader();
        deviceId = null;
        gameNo = 0;
        memberNo = 0;
        param = new HashMap<String,String>();
        promotionId = 0;
        version = null;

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
        nLength += Serializer.GetStringLength(deviceId, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        // Adds 4 for the pair count written before the entries.
        nLength += 4;
        // Iterates keys and fetches each value, so a key mapped to null trips the value check
        // below.
        for (Object objKey : param.keySet()) {
            Object objValue = param.get(objKey);
            // instanceof is false for null, so a null key also ends up here.
            if (!(objKey instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.GetLength() - Invalid key type. Key must be String.");
            nLength += Serializer.GetStringLength((String) objKey, "");
            if (!(objValue instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.GetLength() - Invalid value type. Value must be String.");
            nLength += Serializer.GetStringLength((String) objValue, "");
        }
        nLength += Serializer.GetIntLength(promotionId);
        nLength += Serializer.GetStringLength(version, "");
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
        // GetStringMaxLength is used in place of GetStringLength for every string here, giving the
        // size Save() allocates before trimming.
        nLength += Serializer.GetStringMaxLength(deviceId, "");
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += 4;
        for (Object objKey : param.keySet()) {
            Object objValue = param.get(objKey);
            if (!(objKey instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.GetLength() - Invalid key type. Key must be String.");
            nLength += Serializer.GetStringMaxLength((String) objKey, "");
            if (!(objValue instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.GetLength() - Invalid value type. Value must be String.");
            nLength += Serializer.GetStringMaxLength((String) objValue, "");
        }
        nLength += Serializer.GetIntLength(promotionId);
        nLength += Serializer.GetStringMaxLength(version, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqReportPromotionScalableBI";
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
        // The offset must lie inside the array; an offset equal to its length is rejected as well.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqReportPromotionScalableBI.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqReportPromotionScalableBI.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        deviceId = Serializer.LoadString(buffer, "");
        gameNo = Serializer.LoadInt(buffer);
        memberNo = Serializer.LoadLong(buffer);
        // Cleared first so a reload does not keep keys from a previous message.
        param.clear();
        // A non-positive count leaves the map empty because the loop body never runs.
        int nParamCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nParamCount; i++) {
            String key = Serializer.LoadString(buffer, "");
            String value = Serializer.LoadString(buffer, "");
            // put overwrites on a repeated key, so a payload with duplicate keys yields fewer
            // entries than its count, e.g. pairs a=1 and a=2 leave only a=2.
            param.put(key, value);
        }
        promotionId = Serializer.LoadInt(buffer);
        version = Serializer.LoadString(buffer, "");

        // Bytes consumed from nOffset, letting a caller continue parsing the same array after this
        // message.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // Without the flag, the first four bytes must equal nMsgID or nothing else is read.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqReportPromotionScalableBI.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        deviceId = Serializer.LoadString(dis, "");
        gameNo = Serializer.LoadInt(dis);
        memberNo = Serializer.LoadLong(dis);
        param.clear();
        int nParamCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nParamCount; i++) {
            String key = Serializer.LoadString(dis, "");
            String value = Serializer.LoadString(dis, "");
            param.put(key, value);
        }
        promotionId = Serializer.LoadInt(dis);
        version = Serializer.LoadString(dis, "");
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
        Serializer.SaveString(dos, deviceId, "");
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveLong(dos, memberNo);
        // The count comes from param.size() and the loop below visits exactly that many keys, so
        // count and entries agree as long as the map is not changed during the save.
        Serializer.SaveInt(dos, param.size());
        // HashMap iteration order is unspecified, so the entry order in the bytes can differ
        // between maps with equal contents, while Load still rebuilds the same map.
        for (Object objKey : param.keySet()) {
            Object objValue = param.get(objKey);
            if (!(objKey instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.Save() - Invalid key type. Key must be String.");
            Serializer.SaveString(dos, (String) objKey, "");
            // The key is already written when a bad value is found, so a failure here leaves a
            // partial message in the stream.
            if (!(objValue instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.Save() - Invalid value type. Value must be String.");
            Serializer.SaveString(dos, (String) objValue, "");
        }
        Serializer.SaveInt(dos, promotionId);
        Serializer.SaveString(dos, version, "");
    }

    public byte[] Save() throws XDRException
    {
        // GetMaxLength validates every key and value first, so this variant throws before writing
        // anything.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveString(buffer, deviceId, "");
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveInt(buffer, param.size());
        for (Object objKey : param.keySet()) {
            Object objValue = param.get(objKey);
            if (!(objKey instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.Save() - Invalid key type. Key must be String.");
            Serializer.SaveString(buffer, (String) objKey, "");
            if (!(objValue instanceof String))
                throw new XDRException("ReqReportPromotionScalableBI.Save() - Invalid value type. Value must be String.");
            Serializer.SaveString(buffer, (String) objValue, "");
        }
        Serializer.SaveInt(buffer, promotionId);
        Serializer.SaveString(buffer, version, "");

        // Keeps only the bytes actually written when they fall short of the upper bound.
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
