/*
 * Converts an answer message to and from its binary form: a response header, a list of identifier
 * strings, then a map whose String keys carry Long numbers. The message identifier comes first
 * unless the sub-message flag is set, and every length, load and save method applies that rule
 * alike. GetLength gives the size with GetStringLength, and GetMaxLength uses GetStringMaxLength
 * for the same walk. Save() allocates by GetMaxLength and trims to the bytes used. Each Load
 * clears the list and the map before decoding, so nothing from an earlier state survives a
 * successful decode.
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
import java.util.HashMap;
import java.util.Vector;

/**
 * Class for AnsGetMemberNoListByIdpIdList message 
 */
public class AnsGetMemberNoListByIdpIdList implements IMessage
{

    /**
     * default constructor
     */
    public AnsGetMemberNoListByIdpIdList() {
        
    }

    /**
     * Message identifier.
     */
    public final static int nMsgID = 139620106;

    public AnsHeader header = new AnsHeader();
    /**
     * Must contain only String elements; anything else makes sizing and saving throw XDRException.
     */
    public Vector idpIdList = new Vector();
    /**
     * Keys must be String and values Long, or sizing and saving throw. HashMap iteration order
     * decides the order of the encoded pairs, and that order is not tied to insertion order.
     */
    public HashMap memberNoMap = new HashMap();

    public int GetID() {
        return AnsGetMemberNoListByIdpIdList.nMsgID;
    }

    /**
     * Adds the identifier (flag clear), the header, 4 bytes for the list count, each string, 4
     * bytes for the entry count, then each key and its Long value. For example, with the flag set,
     * one string and no map entries, the size is the header length plus 4 plus that string's
     * length plus 4.
     */
    public int GetLength() throws XDRException {
        int msgLength = 0;
                if (bSubMessageFlag == false) {
            msgLength += Serializer.GetIntLength(AnsGetMemberNoListByIdpIdList.nMsgID);
        }

        msgLength += Serializer.GetMessageLength(header);

        msgLength += 4;

        for (int i = 0; i < idpIdList.size(); i++) {
            Object item = idpIdList.elementAt(i);
            if (!(item instanceof String)) {
                throw new XDRException(
                        "AnsGetMemberNoListByIdpIdList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be String.");
            }
            msgLength += Serializer.GetStringLength((String)item, "");
        }
        // The key set is copied to a Vector for an indexed loop. Save copies it the same way, so
        // an unchanged map is sized and written in the same order.
        Vector vTempMapKey = new Vector(memberNoMap.keySet());
        msgLength += 4;
        for(int nMapKeyIdx = 0; nMapKeyIdx < vTempMapKey.size(); nMapKeyIdx++) {
            Object key = vTempMapKey.elementAt(nMapKeyIdx);
            Object value = memberNoMap.get(key);
            if(!(key instanceof String)) {
                throw new XDRException("AnsGetMemberNoListByIdpIdList.GetLength() - " +
                        "Invalid key type. Key must be String.");
            }
            msgLength += Serializer.GetStringLength((String)key, "");
            if(!(value instanceof Long)) {
                throw new XDRException("AnsGetMemberNoListByIdpIdList.GetLength() - " +
                        "Invalid value type. Value must be Long.");
            }
            msgLength += Serializer.GetLongLength(((Long)value).longValue());
        }
        return msgLength;
    }
    
    /**
     * Same walk as GetLength, but strings are sized with GetStringMaxLength. Save() allocates this
     * many bytes before writing and trims them if fewer are used.
     */
    public int GetMaxLength() throws XDRException {
        int msgLength = 0;
                if (bSubMessageFlag == false) {
            msgLength += Serializer.GetIntLength(AnsGetMemberNoListByIdpIdList.nMsgID);
        }

        msgLength += Serializer.GetMessageLength(header);

        msgLength += 4;

        for (int i = 0; i < idpIdList.size(); i++) {
            Object item = idpIdList.elementAt(i);
            if (!(item instanceof String)) {
                throw new XDRException(
                        "AnsGetMemberNoListByIdpIdList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be String.");
            }
            msgLength += Serializer.GetStringMaxLength((String)item, "");
        }
        Vector vTempMapKey = new Vector(memberNoMap.keySet());
        msgLength += 4;
        for(int nMapKeyIdx = 0; nMapKeyIdx < vTempMapKey.size(); nMapKeyIdx++) {
            Object key = vTempMapKey.elementAt(nMapKeyIdx);
            Object value = memberNoMap.get(key);
            if(!(key instanceof String)) {
                throw new XDRException("AnsGetMemberNoListByIdpIdList.GetLength() - " +
                        "Invalid key type. Key must be String.");
            }
            msgLength += Serializer.GetStringMaxLength((String)key, "");
            if(!(value instanceof Long)) {
                throw new XDRException("AnsGetMemberNoListByIdpIdList.GetLength() - " +
                        "Invalid value type. Value must be Long.");
            }
            msgLength += Serializer.GetLongLength(((Long)value).longValue());
        }
        return msgLength;
    }

    public String GetName() {
        return "AnsGetMemberNoListByIdpIdList";
    }

    private boolean bSubMessageFlag = false;

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    /**
     * Decodes from buf at offset and returns the bytes consumed. offset must lie in 0 to
     * buf.length - 1, so an empty array always fails this check.
     */
    public int Load(byte[] buf, int offset)
            throws XDRException, UnsupportedEncodingException {
        int i;
        if (offset >= buf.length || offset < 0) {
            throw new XDRException(
                    "AnsGetMemberNoListByIdpIdList.Load() - Invalid value of offset");
        }
        ByteBuffer bytebuf = ByteBuffer.wrap(buf);
        ((Buffer) bytebuf).position(offset);

        // With the flag set, the && skips getInt, so the buffer position stays at offset before
        // the header is read.
        if ((bSubMessageFlag == false)
                && (AnsGetMemberNoListByIdpIdList.nMsgID != bytebuf.getInt())) {
            throw new XDRException(
                    "AnsGetMemberNoListByIdpIdList.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(bytebuf, header);

        Object item;

        // Prior contents are dropped. A zero or negative count means the loop never runs and the
        // list stays empty.
        idpIdList.clear();
        int intSequenceLengthValue = 0;
        intSequenceLengthValue = Serializer.LoadInt(bytebuf);
        for (i = 0; i < intSequenceLengthValue; i++) {
            item = new String(Serializer
                            .LoadString(
                                    bytebuf, ""));
            idpIdList.addElement(item);
        }

        // Duplicate keys in the input keep only the last value read, leaving fewer map entries
        // than the count. An exception mid-loop keeps the pairs already stored.
        memberNoMap.clear();
        int nMapEntryCount = Serializer.LoadInt(bytebuf);
        for(int nMapEntryIdx = 0; nMapEntryIdx < nMapEntryCount; nMapEntryIdx++) {
            String gameIdpId = Serializer
              .LoadString(bytebuf, "");
            Long memberNo = new Long(Serializer
              .LoadLong(bytebuf));
            memberNoMap.put(gameIdpId, memberNo);
        }

        // Bytes consumed, relative to offset.
        return bytebuf.position() - offset;
    }

    /**
     * Stream form of Load: same field order, clearing and identifier check, but with no offset
     * validation and no byte count returned.
     */
    public void Load(InputStream in) throws XDRException, IOException {
        int i;
        DataInputStream dataIn = new DataInputStream(in);

        if ((bSubMessageFlag == false)
                && (AnsGetMemberNoListByIdpIdList.nMsgID != dataIn.readInt())) {
            throw new XDRException(
                    "AnsGetMemberNoListByIdpIdList.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(dataIn, header);

        Object item;

        idpIdList.clear();
        int intSequenceLengthValue = 0;
        intSequenceLengthValue = Serializer.LoadInt(dataIn);
        for (i = 0; i < intSequenceLengthValue; i++) {
            item = new String(Serializer
                            .LoadString(
                                    dataIn, ""));
            idpIdList.addElement(item);
        }

        memberNoMap.clear();
        int nMapEntryCount = Serializer.LoadInt(dataIn);
        for(int nMapEntryIdx = 0; nMapEntryIdx < nMapEntryCount; nMapEntryIdx++) {
            String gameIdpId = Serializer
              .LoadString(dataIn, "");
            Long memberNo = new Long(Serializer
              .LoadLong(dataIn));
            memberNoMap.put(gameIdpId, memberNo);
        }

    }

    /**
     * Mirrors the read order of Load, so a stream written here with the same flag setting decodes
     * back into matching fields.
     */
    public void Save(OutputStream out) throws XDRException, IOException {
        int i;
        DataOutputStream dataOut = new DataOutputStream(out);

        if (bSubMessageFlag == false)
            dataOut.writeInt(AnsGetMemberNoListByIdpIdList.nMsgID);

        Serializer.SaveMessage(dataOut, header);
        Serializer.SaveInt(dataOut, idpIdList.size());
        for (i = 0; i < idpIdList.size(); i++) {
            Object item = idpIdList.elementAt(i);
            if (!(item instanceof String)) {
                throw new XDRException(
                        "AnsGetMemberNoListByIdpIdList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be String.");
            }
            Serializer.SaveString(dataOut, (String)item, "");
        }
        // The count written is the snapshot's size, so it equals the number of pairs the loop
        // emits if no type check fails.
        Vector vTempMapKey = new Vector(memberNoMap.keySet());
        Serializer.SaveInt(dataOut, vTempMapKey.size());
        for(int nMapKeyIdx = 0; nMapKeyIdx < vTempMapKey.size(); nMapKeyIdx++) {
            Object key = vTempMapKey.elementAt(nMapKeyIdx);
            Object value = memberNoMap.get(key);
            if(!(key instanceof String)) {
                throw new XDRException("AnsGetMemberNoListByIdpIdList.Save() - " +
                        "Invalid key type. Key must be String.");
            }
            Serializer.SaveString(dataOut, (String)key, "");
            // The key has already been written when its value is checked, so a value that is not a
            // Long throws with part of a pair already on the stream.
            if(!(value instanceof Long)) {
                throw new XDRException("AnsGetMemberNoListByIdpIdList.Save() - " +
                        "Invalid value type. Value must be Long.");
            }
            Serializer.SaveLong(dataOut, ((Long)value).longValue());
        }
    }

    /**
     * Writes into a GetMaxLength-sized buffer, then returns either that buffer, when it was filled
     * exactly, or a copy of the written prefix.
     */
    public byte[] Save() throws XDRException {
        int i;
        byte[] buf = new byte[GetMaxLength()];
        ByteBuffer bytebuf = ByteBuffer.wrap(buf);

        if (bSubMessageFlag == false) {
            bytebuf.putInt(AnsGetMemberNoListByIdpIdList.nMsgID);
        }

        Serializer.SaveMessage(bytebuf, header);

        Serializer.SaveInt(bytebuf, idpIdList.size());
        for (i = 0; i < idpIdList.size(); i++) {
            Object item = idpIdList.elementAt(i);
            if (!(item instanceof String)) {
                throw new XDRException(
                        "AnsGetMemberNoListByIdpIdList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be String.");
            }
            Serializer.SaveString(bytebuf, (String)item, "");
        }
        Vector vTempMapKey = new Vector(memberNoMap.keySet());
        Serializer.SaveInt(bytebuf, vTempMapKey.size());
        for(int nMapKeyIdx = 0; nMapKeyIdx < vTempMapKey.size(); nMapKeyIdx++) {
            Object key = vTempMapKey.elementAt(nMapKeyIdx);
            Object value = memberNoMap.get(key);
            if(!(key instanceof String)) {
                throw new XDRException("AnsGetMemberNoListByIdpIdList.Save() - " +
                        "Invalid key type. Key must be String.");
            }
            Serializer.SaveString(bytebuf, (String)key, "");
            if(!(value instanceof Long)) {
                throw new XDRException("AnsGetMemberNoListByIdpIdList.Save() - " +
                        "Invalid value type. Value must be Long.");
            }
            Serializer.SaveLong(bytebuf, ((Long)value).longValue());
        }
        
        byte[] retValue = null;
        if(bytebuf.position() != buf.length) {
            retValue = new byte[bytebuf.position()];
            System.arraycopy(buf, 0, retValue, 0, bytebuf.position());
        } else {
            retValue = buf;
        }
        return retValue;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag) {
        this.bSubMessageFlag = bSubMessageFlag;
    }

}
