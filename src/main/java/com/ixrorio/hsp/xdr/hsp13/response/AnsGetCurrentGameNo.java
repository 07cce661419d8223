/*
 * Carries the current-game-number answer: a header, a list of long member numbers and a map from
 * long keys to int values, each collection written as a count followed by its items. The length
 * methods, both Save methods and both Load methods traverse header, list and map in that order.
 * All of them type-check elements the same way, throwing XDRException for anything other than Long
 * list items, Long keys and Integer values. Load clears and refills the two collections in place,
 * so a reused instance holds only what the latest read supplied.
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
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Vector;

public class AnsGetCurrentGameNo implements IMessage {
    /**
     * Adds the ID, the header, a 4-byte count plus each element's long size, then another 4-byte
     * count plus a long and an int per map entry; for two members and one entry that is ID +
     * header + 4 + 2 longs + 4 + 1 long + 1 int.
     */
    public int GetLength() throws XDRException {
        int nTotalLength = 0;

        if (bSubMessageFlag == false) {
            nTotalLength += Serializer.GetIntLength(AnsGetCurrentGameNo.nMsgID);
        }

        int i=0;
        Object element = null;
        Object value = null;
        int nVectorSize = 0;
        int nHashMapSize = 0;
        Object key = null;
        nTotalLength += Serializer.GetMessageLength(this.header);

        nTotalLength += 4;
        nVectorSize = this.memberNoList.size();
        for(i=0;i<nVectorSize;i++) {
            element = this.memberNoList.elementAt(i);
            // Any element that is not a Long, including null, aborts the whole computation, so one
            // bad element makes the message unsendable.
            if (element instanceof Long) {
                    nTotalLength += Serializer.GetLongLength(((Long)element).longValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.GetLength() - Invalid element type. Element type must be Long.");
            }

        }

        i = 0;
        // Keys are copied into a Vector so they can be indexed; HashMap iteration order is
        // unspecified, so the sequence of entries may differ between instances holding the same
        // data.
        Vector vtKeys = new Vector(this.currentGameNoMap.keySet());
        nTotalLength += 4;
        nHashMapSize = vtKeys.size();
        for(i=0;i<nHashMapSize;i++) {

            key = vtKeys.elementAt(i);
            value = this.currentGameNoMap.get(key);

            if (key instanceof Long) {
                nTotalLength += Serializer.GetLongLength(((Long)key).longValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.GetLength() - Invalid key type. Key must be Long.");
            }

            // A key mapped to null fails this check, as does a null key in the check above, since
            // instanceof is false for null.
            if (value instanceof Integer) {
                nTotalLength += Serializer.GetIntLength(((Integer)value).intValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.GetLength() - Invalid value type. Value must be Integer.");
            }
        }

        return nTotalLength;
    }

    /**
     * Repeats GetLength's traversal and checks exactly; Save() relies on it to size its buffer, so
     * both must change whenever the layout does.
     */
    public int GetMaxLength() throws XDRException {
        int nTotalLength = 0;

        if (bSubMessageFlag == false) {
            nTotalLength += Serializer.GetIntLength(AnsGetCurrentGameNo.nMsgID);
        }

        int i=0;
        Object element = null;
        Object value = null;
        int nVectorSize = 0;
        int nHashMapSize = 0;
        Object key = null;
        nTotalLength += Serializer.GetMessageLength(this.header);

        nTotalLength += 4;
        nVectorSize = this.memberNoList.size();
        for(i=0;i<nVectorSize;i++) {
            element = this.memberNoList.elementAt(i);
            if (element instanceof Long) {
                    nTotalLength += Serializer.GetLongLength(((Long)element).longValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.GetLength() - Invalid element type. Element type must be Long.");
            }

        }

        i = 0;
        Vector vtKeys = new Vector(this.currentGameNoMap.keySet());
        nTotalLength += 4;
        nHashMapSize = vtKeys.size();
        for(i=0;i<nHashMapSize;i++) {

            key = vtKeys.elementAt(i);
            value = this.currentGameNoMap.get(key);

            if (key instanceof Long) {
                nTotalLength += Serializer.GetLongLength(((Long)key).longValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.GetLength() - Invalid key type. Key must be Long.");
            }

            if (value instanceof Integer) {
                nTotalLength += Serializer.GetIntLength(((Integer)value).intValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.GetLength() - Invalid value type. Value must be Integer.");
            }
        }

        return nTotalLength;
    }

    public int Load(byte[] inBuf, int nReadBegin) throws XDRException, UnsupportedEncodingException {
        if ((nReadBegin >= inBuf.length)||(nReadBegin < 0)) {
            throw new XDRException("AnsGetCurrentGameNo.Load() - Invalid value of offset");
        }

        ByteBuffer buf = ByteBuffer.wrap(inBuf);

        buf.position(nReadBegin);

        if (bSubMessageFlag == false) {
            // Reads the message identifier(4 bytes).
            if (AnsGetCurrentGameNo.nMsgID != buf.getInt()) {
                throw new XDRException("AnsGetCurrentGameNo.Load() - Invalid message identifier");
            }
        }

        int i=0;
        Long element = null;
        int nVectorSize = 0;
        int nHashMapSize = 0;
        Long key = null;
        Integer value = null;
        Serializer.LoadMessage(buf, header);

        // Cleared after the header is read, so a failure in the header leaves the previous list
        // untouched, while a failure inside the loop leaves only the elements read so far.
        memberNoList.clear();
        // A count of zero or less skips the loop and leaves the list empty.
        nVectorSize = Serializer.LoadInt(buf);
        for(i=0;i<nVectorSize;i++) {
            element =new Long(Serializer.LoadLong(buf)) ;
            this.memberNoList.addElement(element);
        }

        // Entries are put into a HashMap, so their wire order does not matter on read, and a
        // repeated key keeps only its last value, leaving fewer entries than the count.
        this.currentGameNoMap.clear();
        nHashMapSize = Serializer.LoadInt(buf);
        for(int j=0;j<nHashMapSize;j++) {
            key = new Long(Serializer.LoadLong(buf));
            value = new Integer(Serializer.LoadInt(buf));
            this.currentGameNoMap.put(key,value);
        }

        return (buf.position() - nReadBegin);
    }

    /**
     * Mirrors the array version field for field, reading from the stream until the counts are
     * satisfied; it returns nothing because the stream tracks its own position.
     */
    public void Load(InputStream in) throws XDRException, IOException {
        DataInputStream din = new DataInputStream(in);

        if (bSubMessageFlag == false) {
            // Reads the message identifier(4 bytes).
            if (AnsGetCurrentGameNo.nMsgID != din.readInt()) {
                throw new XDRException("AnsGetCurrentGameNo.Load() - Invalid message identifier");
            }
        }

        int i=0;
        Long element = null;
        int nVectorSize = 0;
        int nHashMapSize = 0;
        Long key = null;
        Integer value = null;
        Serializer.LoadMessage(din, header);

        memberNoList.clear();
        nVectorSize = Serializer.LoadInt(din);
        for(i=0;i<nVectorSize;i++) {
            element =new Long(Serializer.LoadLong(din)) ;
            this.memberNoList.addElement(element);
        }

        this.currentGameNoMap.clear();
        nHashMapSize = Serializer.LoadInt(din);
        for(int j=0;j<nHashMapSize;j++) {
            key = new Long(Serializer.LoadLong(din));
            value = new Integer(Serializer.LoadInt(din));
            this.currentGameNoMap.put(key,value);
        }
    }

    public void Save(OutputStream out) throws XDRException, IOException {
        DataOutputStream dout = new DataOutputStream(out);

        if (bSubMessageFlag == false) {
            // Writes the message identifier(4 bytes).
            dout.writeInt(AnsGetCurrentGameNo.nMsgID);
        }

        int i=0;
        Object element = null;
        Object value = null;
        Object key = null;
        int nHashMapSize = 0;
        Serializer.SaveMessage(dout, header);

        // The count is written before the elements are checked, so a non-Long element throws after
        // some bytes have already reached the stream.
        Serializer.SaveInt(dout, memberNoList.size());
        for(i=0;i<memberNoList.size();i++) {
            element = this.memberNoList.elementAt(i);
            if (element instanceof Long) {
                Serializer.SaveLong(dout, ((Long)element).longValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.GetLength() - Invalid element type. Element type must be Long.");
            }

        }

        i = 0;
        // The key snapshot is taken once and reused for both the count and the loop, so the count
        // matches the entries the loop traverses.
        Vector vtKeys = new Vector(this.currentGameNoMap.keySet());
        Serializer.SaveInt(dout, vtKeys.size());
        nHashMapSize = vtKeys.size();
        for(i=0;i<nHashMapSize;i++) {
            key = vtKeys.elementAt(i);
            value = this.currentGameNoMap.get(key);

            if (key instanceof Long) {
                Serializer.SaveLong(dout, ((Long)key).longValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.Save() - Invalid key type. Key must be Long.");
            }

            if (value instanceof Integer) {
                Serializer.SaveInt(dout, ((Integer)value).intValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.Save() - Invalid value type. Value must be Integer.");
            }
        }
    }

    public byte[] Save() throws XDRException {
        // Sized by GetMaxLength, which walks the same collections, so the collections must not
        // change between that call and the writes below.
        byte[] inBuf = new byte[GetMaxLength()];
        ByteBuffer buf = ByteBuffer.wrap(inBuf);

        if (bSubMessageFlag == false) {
            // Writes the message identifier(4 bytes).
            buf.putInt(AnsGetCurrentGameNo.nMsgID);
        }

        int i=0;
        Object element = null;
        Object value = null;
        Object key = null;
        int nHashMapSize = 0;
        Serializer.SaveMessage(buf, header);

        Serializer.SaveInt(buf, memberNoList.size());
        for(i=0;i<memberNoList.size();i++) {
            element = this.memberNoList.elementAt(i);
            if (element instanceof Long) {
                Serializer.SaveLong(buf, ((Long)element).longValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.GetLength() - Invalid element type. Element type must be Long.");
            }

        }

        i = 0;
        Vector vtKeys = new Vector(this.currentGameNoMap.keySet());
        Serializer.SaveInt(buf, vtKeys.size());
        nHashMapSize = vtKeys.size();
        for(i=0;i<nHashMapSize;i++) {
            key = vtKeys.elementAt(i);
            value = this.currentGameNoMap.get(key);

            if (key instanceof Long) {
                Serializer.SaveLong(buf, ((Long)key).longValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.Save() - Invalid key type. Key must be Long.");
            }

            if (value instanceof Integer) {
                Serializer.SaveInt(buf, ((Integer)value).intValue());
            } else {
                throw new XDRException("AnsGetCurrentGameNo.Save() - Invalid value type. Value must be Integer.");
            }
        }

        // Returns a trimmed copy when fewer bytes were written than allocated; otherwise the
        // scratch array itself is returned.
        if (buf.position() != inBuf.length) {
            byte[] inBufSmaller = new byte[buf.position()];
            System.arraycopy(inBuf, 0, inBufSmaller, 0, buf.position());
            return inBufSmaller;
        } else {
            return inBuf;
        }
    }

    /**
     * Sets or clears the omission of the 4-byte message ID for all length, load and save calls
     * that follow.
     */
    public void SetSubMessageFlag(boolean _bSubMessageFlag) {
        bSubMessageFlag = _bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    public int GetID() {
        return AnsGetCurrentGameNo.nMsgID;
    }

    public String GetName() {
        return "AnsGetCurrentGameNo";
    }

    public AnsHeader header = new AnsHeader();
    /**
     * Raw Vector whose elements must be Long for every length and save call to succeed.
     */
    public Vector memberNoList = new Vector();
    /**
     * Raw HashMap that must map Long keys to Integer values; Load replaces its contents on each
     * read.
     */
    public HashMap currentGameNoMap = new HashMap();

    private boolean bSubMessageFlag; 

    public static final int nMsgID = 30620922;
}
