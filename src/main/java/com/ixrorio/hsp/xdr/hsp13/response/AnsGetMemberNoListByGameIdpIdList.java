/*
 * Encodes and decodes an answer message made of a response header, a list of identifier strings
 * and a map from identifier strings to Long numbers, always in that order. The message identifier
 * leads the encoding unless the sub-message flag is set, and the sizing, loading and saving
 * methods all test that flag the same way. GetLength sizes strings with GetStringLength and
 * GetMaxLength with GetStringMaxLength. Save() allocates by the second figure and trims the result
 * to the bytes written. Both Load methods clear and rebuild the list and the map, so each decode
 * replaces the object's whole state.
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
 * Class for AnsGetMemberNoListByGameIdpIdList message 
 */
public class AnsGetMemberNoListByGameIdpIdList implements IMessage
{

    /**
     * default constructor
     */
    public AnsGetMemberNoListByGameIdpIdList() {
        
    }

    /**
     * Message identifier.
     */
    public final static int nMsgID = 263714602;

    public AnsHeader header = new AnsHeader();
    /**
     * Every element must be a String; any other type makes sizing and saving throw XDRException.
     */
    public Vector idpIdList = new Vector();
    /**
     * Keys must be String and values Long; other types make sizing and saving throw. Entries are
     * encoded in the HashMap's iteration order, which need not match the order they were put in.
     */
    public HashMap memberNoMap = new HashMap();

    public int GetID() {
        return AnsGetMemberNoListByGameIdpIdList.nMsgID;
    }

    /**
     * Sums the encoded size in wire order: the identifier if the flag is clear, the header, a
     * 4-byte list count, each string, a 4-byte map entry count, then each key and its Long value.
     * For example, an empty list and an empty map come to the identifier length plus the header
     * length plus 8.
     */
    public int GetLength() throws XDRException {
        int msgLength = 0;
                if (bSubMessageFlag == false) {
            msgLength += Serializer.GetIntLength(AnsGetMemberNoListByGameIdpIdList.nMsgID);
        }

        msgLength += Serializer.GetMessageLength(header);

        msgLength += 4;

        for (int i = 0; i < idpIdList.size(); i++) {
            Object item = idpIdList.elementAt(i);
            if (!(item instanceof String)) {
                throw new XDRException(
                        "AnsGetMemberNoListByGameIdpIdList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be String.");
            }
            msgLength += Serializer.GetStringLength((String)item, "");
        }
        // The keys are copied into a Vector so they can be walked by index. Save does the same, so
        // if the map is left unchanged between the calls, both see the entries in the same order.
        Vector vTempMapKey = new Vector(memberNoMap.keySet());
        msgLength += 4;
        for(int nMapKeyIdx = 0; nMapKeyIdx < vTempMapKey.size(); nMapKeyIdx++) {
            Object key = vTempMapKey.elementAt(nMapKeyIdx);
            Object value = memberNoMap.get(key);
            if(!(key instanceof String)) {
                throw new XDRException("AnsGetMemberNoListByGameIdpIdList.GetLength() - " +
                        "Invalid key type. Key must be String.");
            }
            msgLength += Serializer.GetStringLength((String)key, "");
            if(!(value instanceof Long)) {
                throw new XDRException("AnsGetMemberNoListByGameIdpIdList.GetLength() - " +
                        "Invalid value type. Value must be Long.");
            }
            msgLength += Serializer.GetLongLength(((Long)value).longValue());
        }
        return msgLength;
    }
    
    /**
     * Follows the same path as GetLength, but sizes each string with GetStringMaxLength. Save()
     * allocates exactly this many bytes, and trims the array afterwards when the written size
     * comes out smaller.
     */
    public int GetMaxLength() throws XDRException {
        int msgLength = 0;
                if (bSubMessageFlag == false) {
            msgLength += Serializer.GetIntLength(AnsGetMemberNoListByGameIdpIdList.nMsgID);
        }

        msgLength += Serializer.GetMessageLength(header);

        msgLength += 4;

        for (int i = 0; i < idpIdList.size(); i++) {
            Object item = idpIdList.elementAt(i);
            if (!(item instanceof String)) {
                throw new XDRException(
                        "AnsGetMemberNoListByGameIdpIdList.GetLength() - "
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
                throw new XDRException("AnsGetMemberNoListByGameIdpIdList.GetLength() - " +
                        "Invalid key type. Key must be String.");
            }
            msgLength += Serializer.GetStringMaxLength((String)key, "");
            if(!(value instanceof Long)) {
                throw new XDRException("AnsGetMemberNoListByGameIdpIdList.GetLength() - " +
                        "Invalid value type. Value must be Long.");
            }
            msgLength += Serializer.GetLongLength(((Long)value).longValue());
        }
        return msgLength;
    }

    public String GetName() {
        return "AnsGetMemberNoListByGameIdpIdList";
    }

    private boolean bSubMessageFlag = false;

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    /**
     * Decodes from buf at offset and returns the number of bytes consumed. offset must be between
     * 0 and buf.length - 1, so an empty array is always rejected.
     */
    public int Load(byte[] buf, int offset)
            throws XDRException, UnsupportedEncodingException {
        int i;
        if (offset >= buf.length || offset < 0) {
            throw new XDRException(
                    "AnsGetMemberNoListByGameIdpIdList.Load() - Invalid value of offset");
        }
        ByteBuffer bytebuf = ByteBuffer.wrap(buf);
        ((Buffer) bytebuf).position(offset);

        // When the flag is set, the && short-circuits, getInt is never called and no identifier
        // bytes are consumed.
        if ((bSubMessageFlag == false)
                && (AnsGetMemberNoListByGameIdpIdList.nMsgID != bytebuf.getInt())) {
            throw new XDRException(
                    "AnsGetMemberNoListByGameIdpIdList.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(bytebuf, header);

        Object item;

        // Old entries are discarded before reading; a count of zero or less yields an empty list.
        idpIdList.clear();
        int intSequenceLengthValue = 0;
        intSequenceLengthValue = Serializer.LoadInt(bytebuf);
        for (i = 0; i < intSequenceLengthValue; i++) {
            item = new String(Serializer
                            .LoadString(
                                    bytebuf, ""));
            idpIdList.addElement(item);
        }

        // A key repeated in the input overwrites the earlier value, so the map can end up with
        // fewer entries than the count read. A failure mid-loop keeps the pairs already put.
        memberNoMap.clear();
        int nMapEntryCount = Serializer.LoadInt(bytebuf);
        for(int nMapEntryIdx = 0; nMapEntryIdx < nMapEntryCount; nMapEntryIdx++) {
            String gameIdpId = Serializer
              .LoadString(bytebuf, "");
            Long memberNo = new Long(Serializer
              .LoadLong(bytebuf));
            memberNoMap.put(gameIdpId, memberNo);
        }

        // Consumed bytes, counted from offset rather than from the start of buf.
        return bytebuf.position() - offset;
    }

    /**
     * Stream form of Load, with the same order, clearing and identifier check as the array form,
     * but with no offset check and no count of bytes read.
     */
    public void Load(InputStream in) throws XDRException, IOException {
        int i;
        DataInputStream dataIn = new DataInputStream(in);

        if ((bSubMessageFlag == false)
                && (AnsGetMemberNoListByGameIdpIdList.nMsgID != dataIn.readInt())) {
            throw new XDRException(
                    "AnsGetMemberNoListByGameIdpIdList.Load() - Invalid message identifier");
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
     * Writes in the order Load reads: the identifier unless the flag is set, then the header, then
     * the list size and its strings, then the map size and its key-value pairs.
     */
    public void Save(OutputStream out) throws XDRException, IOException {
        int i;
        DataOutputStream dataOut = new DataOutputStream(out);

        if (bSubMessageFlag == false)
            dataOut.writeInt(AnsGetMemberNoListByGameIdpIdList.nMsgID);

        Serializer.SaveMessage(dataOut, header);
        Serializer.SaveInt(dataOut, idpIdList.size());
        for (i = 0; i < idpIdList.size(); i++) {
            Object item = idpIdList.elementAt(i);
            if (!(item instanceof String)) {
                throw new XDRException(
                        "AnsGetMemberNoListByGameIdpIdList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be String.");
            }
            Serializer.SaveString(dataOut, (String)item, "");
        }
        Vector vTempMapKey = new Vector(memberNoMap.keySet());
        // The count comes from the key snapshot, so it matches the number of pairs the loop writes
        // when the loop completes.
        Serializer.SaveInt(dataOut, vTempMapKey.size());
        for(int nMapKeyIdx = 0; nMapKeyIdx < vTempMapKey.size(); nMapKeyIdx++) {
            Object key = vTempMapKey.elementAt(nMapKeyIdx);
            Object value = memberNoMap.get(key);
            if(!(key instanceof String)) {
                throw new XDRException("AnsGetMemberNoListByGameIdpIdList.Save() - " +
                        "Invalid key type. Key must be String.");
            }
            Serializer.SaveString(dataOut, (String)key, "");
            // Each key is written before its value is type-checked, so a value that is not a Long
            // throws after its key has already reached the stream.
            if(!(value instanceof Long)) {
                throw new XDRException("AnsGetMemberNoListByGameIdpIdList.Save() - " +
                        "Invalid value type. Value must be Long.");
            }
            Serializer.SaveLong(dataOut, ((Long)value).longValue());
        }
    }

    /**
     * Fills a buffer of GetMaxLength bytes. When fewer bytes were written it returns a copy of
     * just that prefix; when the buffer was filled exactly it returns the buffer itself.
     */
    public byte[] Save() throws XDRException {
        int i;
        byte[] buf = new byte[GetMaxLength()];
        ByteBuffer bytebuf = ByteBuffer.wrap(buf);

        if (bSubMessageFlag == false) {
            bytebuf.putInt(AnsGetMemberNoListByGameIdpIdList.nMsgID);
        }

        Serializer.SaveMessage(bytebuf, header);

        Serializer.SaveInt(bytebuf, idpIdList.size());
        for (i = 0; i < idpIdList.size(); i++) {
            Object item = idpIdList.elementAt(i);
            if (!(item instanceof String)) {
                throw new XDRException(
                        "AnsGetMemberNoListByGameIdpIdList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be String.");
            }
            Serializer.SaveString(bytebuf, (String)item, "");
        }
        // Keys are snapshotted exactly as in GetMaxLength, so with the map unchanged the pairs are
        // written in the order that was sized.
        Vector vTempMapKey = new Vector(memberNoMap.keySet());
        Serializer.SaveInt(bytebuf, vTempMapKey.size());
        for(int nMapKeyIdx = 0; nMapKeyIdx < vTempMapKey.size(); nMapKeyIdx++) {
            Object key = vTempMapKey.elementAt(nMapKeyIdx);
            Object value = memberNoMap.get(key);
            if(!(key instanceof String)) {
                throw new XDRException("AnsGetMemberNoListByGameIdpIdList.Save() - " +
                        "Invalid key type. Key must be String.");
            }
            Serializer.SaveString(bytebuf, (String)key, "");
            if(!(value instanceof Long)) {
                throw new XDRException("AnsGetMemberNoListByGameIdpIdList.Save() - " +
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
