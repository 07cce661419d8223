/*
 * Encodes and decodes one answer message made of a response header, a sequence of friend profile
 * sub-messages and a total friend count, always in that order. Unless the sub-message flag is set,
 * the encoded form starts with the message identifier, and every sizing, loading and saving method
 * checks that same flag, so the writer and the reader must agree on it. Load fills the public
 * fields from a byte array or a stream and replaces any earlier list contents. Save writes the
 * fields back to a stream, or to a byte array sized by GetMaxLength and trimmed to the bytes
 * actually written.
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
import java.util.Vector;

/**
 * Class for AnsGetLineFriendList message 
 */
public class AnsGetLineFriendList implements IMessage
{

    /**
     * default constructor
     */
    public AnsGetLineFriendList() {
        
    }

    /**
     * Message identifier.
     */
    public final static int nMsgID = 205710906;

    public AnsHeader header = new AnsHeader();
    /**
     * Holds the friend entries. Every element must implement IMessage or sizing and saving throw
     * XDRException. Load always refills the list with new LineProfile objects, so a saved element
     * reads back correctly only if its encoding matches LineProfile's.
     */
    public Vector friendList = new Vector();
    public int totalFriendCount;

    public int GetID() {
        return AnsGetLineFriendList.nMsgID;
    }

    /**
     * Adds up the encoded size in wire order; the fixed 4 covers the element count written before
     * the sequence. For example, with the flag clear and two friends whose messages measure 20 and
     * 30 bytes, the result is the identifier length plus the header length plus 4 plus 50 plus the
     * length of the total count field.
     */
    public int GetLength() throws XDRException {
        int msgLength = 0;
                if (bSubMessageFlag == false) {
            msgLength += Serializer.GetIntLength(AnsGetLineFriendList.nMsgID);
        }

        msgLength += Serializer.GetMessageLength(header);

        msgLength += 4;

        for (int i = 0; i < friendList.size(); i++) {
            Object item = friendList.elementAt(i);
            if (!(item instanceof IMessage)) {
                throw new XDRException(
                        "AnsGetLineFriendList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be XDR.IMessage.");
            }
            msgLength += Serializer.GetMessageLength((IMessage)item);
        }
        msgLength += Serializer.GetIntLength(totalFriendCount);
        return msgLength;
    }
    
    /**
     * Walks the same fields with the same calls as GetLength, so for this message the maximum
     * equals the exact size. Save() allocates its buffer from this figure.
     */
    public int GetMaxLength() throws XDRException {
        int msgLength = 0;
                if (bSubMessageFlag == false) {
            msgLength += Serializer.GetIntLength(AnsGetLineFriendList.nMsgID);
        }

        msgLength += Serializer.GetMessageLength(header);

        msgLength += 4;

        for (int i = 0; i < friendList.size(); i++) {
            Object item = friendList.elementAt(i);
            if (!(item instanceof IMessage)) {
                throw new XDRException(
                        "AnsGetLineFriendList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be XDR.IMessage.");
            }
            msgLength += Serializer.GetMessageLength((IMessage)item);
        }
        msgLength += Serializer.GetIntLength(totalFriendCount);
        return msgLength;
    }

    public String GetName() {
        return "AnsGetLineFriendList";
    }

    /**
     * When true, the message identifier is left out of sizing, loading and saving, as for a
     * message nested inside another one.
     */
    private boolean bSubMessageFlag = false;

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    /**
     * Decodes from buf starting at offset and returns how many bytes were consumed, so a caller
     * can step past this message. offset must lie between 0 and buf.length - 1, so an empty array
     * is always rejected.
     */
    public int Load(byte[] buf, int offset)
            throws XDRException, UnsupportedEncodingException {
        int i;
        if (offset >= buf.length || offset < 0) {
            throw new XDRException(
                    "AnsGetLineFriendList.Load() - Invalid value of offset");
        }
        ByteBuffer bytebuf = ByteBuffer.wrap(buf);
        ((Buffer) bytebuf).position(offset);

        // The && stops before getInt when the flag is set, so no bytes are taken for an identifier
        // in that case.
        if ((bSubMessageFlag == false)
                && (AnsGetLineFriendList.nMsgID != bytebuf.getInt())) {
            throw new XDRException(
                    "AnsGetLineFriendList.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(bytebuf, header);

        Object item;

        // Earlier entries are dropped first. A count of zero or less leaves the list empty, and a
        // failure part way through leaves only the entries read so far.
        friendList.clear();
        int intSequenceLengthValue = 0;
        intSequenceLengthValue = Serializer.LoadInt(bytebuf);
        for (i = 0; i < intSequenceLengthValue; i++) {
            item = new LineProfile();
            Serializer.LoadMessage(bytebuf, (IMessage)item);
            friendList.addElement(item);
        }

        totalFriendCount = Serializer.LoadInt(
                bytebuf);

        // Measured from the starting offset, not from the start of the array.
        return bytebuf.position() - offset;
    }

    /**
     * Stream form of Load, with the same field order and identifier check, but with no offset
     * check and no count of bytes read.
     */
    public void Load(InputStream in) throws XDRException, IOException {
        int i;
        DataInputStream dataIn = new DataInputStream(in);

        if ((bSubMessageFlag == false)
                && (AnsGetLineFriendList.nMsgID != dataIn.readInt())) {
            throw new XDRException(
                    "AnsGetLineFriendList.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(dataIn, header);

        Object item;

        friendList.clear();
        int intSequenceLengthValue = 0;
        intSequenceLengthValue = Serializer.LoadInt(dataIn);
        for (i = 0; i < intSequenceLengthValue; i++) {
            item = new LineProfile();
            Serializer.LoadMessage(dataIn, (IMessage)item);
            friendList.addElement(item);
        }

        totalFriendCount = Serializer
                .LoadInt(dataIn);

    }

    /**
     * Writes fields in the order Load reads them. The list size goes before its elements so the
     * reader knows how many LineProfile entries to decode.
     */
    public void Save(OutputStream out) throws XDRException, IOException {
        int i;
        DataOutputStream dataOut = new DataOutputStream(out);

        if (bSubMessageFlag == false)
            dataOut.writeInt(AnsGetLineFriendList.nMsgID);

        Serializer.SaveMessage(dataOut, header);
        Serializer.SaveInt(dataOut, friendList.size());
        for (i = 0; i < friendList.size(); i++) {
            Object item = friendList.elementAt(i);
            if (!(item instanceof IMessage)) {
                throw new XDRException(
                        "AnsGetLineFriendList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be XDR.IMessage.");
            }
            Serializer.SaveMessage(dataOut, (IMessage)item);
        }
        Serializer.SaveInt(dataOut, totalFriendCount);
    }

    /**
     * Encodes into a buffer of GetMaxLength bytes. If fewer bytes were written it returns a copy
     * of just that prefix; if the buffer was filled exactly it returns the buffer itself.
     */
    public byte[] Save() throws XDRException {
        int i;
        byte[] buf = new byte[GetMaxLength()];
        ByteBuffer bytebuf = ByteBuffer.wrap(buf);

        if (bSubMessageFlag == false) {
            bytebuf.putInt(AnsGetLineFriendList.nMsgID);
        }

        Serializer.SaveMessage(bytebuf, header);

        Serializer.SaveInt(bytebuf, friendList.size());
        for (i = 0; i < friendList.size(); i++) {
            Object item = friendList.elementAt(i);
            if (!(item instanceof IMessage)) {
                throw new XDRException(
                        "AnsGetLineFriendList.GetLength() - "
                                + "Invalid element type. "
                                + "Element type must be XDR.IMessage.");
            }
            Serializer.SaveMessage(bytebuf, (IMessage)item);
        }
        Serializer.SaveInt(bytebuf, totalFriendCount);
        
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
