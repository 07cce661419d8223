/*
 * Encodes and decodes a response made of an AnsHeader followed by a counted list of nested
 * messages, to and from either a byte array or a stream. GetMaxLength sizes the buffer that Save()
 * writes into. Both Save forms write the same field order: the message ID unless the sub-message
 * flag is set, then the header, the element count and each element. Both Load forms read that
 * order back into the existing header and a cleared profileList, building a new Profile for each
 * counted element.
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

public class AnsGetGameUserList implements IMessage {
    public AnsHeader header;
    /**
     * Raw Vector, so element types are only checked when sizing or saving, and any element that is
     * not an IMessage makes those methods throw; Load refills it with Profile instances.
     */
    public Vector profileList;
    public static final int nMsgID = 215195066;
    /**
     * When true the message ID is neither counted, written nor expected, so the encoding starts
     * directly with the header.
     */
    private boolean bSubMessageFlag;

    public AnsGetGameUserList() {
        header = new AnsHeader();
        profileList = new Vector();
        bSubMessageFlag = false;
    }

    @Override
    public int GetID() {
        return 215195066;
    }

    /**
     * Walks the same fields Save writes. The fixed 4 reserves room for the element count that
     * precedes the elements, so with the flag clear and an empty list the total is the ID length
     * plus the header length plus 4.
     */
    public int GetMaxLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag)
            nLength += Serializer.GetIntLength(215195066);
        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int nIndex = 0; nIndex < profileList.size(); nIndex++) {
            Object elm = profileList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetGameUserList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage)elm);
        }

        return nLength;
    }

    @Override
    public int GetLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag)
            nLength += Serializer.GetIntLength(215195066);
        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int nIndex = 0; nIndex < profileList.size(); nIndex++) {
            Object elm = profileList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetGameUserList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage)elm);
        }

        return nLength;
    }

    @Override
    public String GetName() {
        return "AnsGetGameUserList";
    }

    @Override
    public byte[] Save() throws XDRException {
        int nMaxLength = GetMaxLength();
        byte bBuffer[] = new byte[nMaxLength];
        ByteBuffer bByteBuffer = ByteBuffer.wrap(bBuffer);
        if (!bSubMessageFlag)
            bByteBuffer.putInt(215195066);
        Serializer.SaveMessage(bByteBuffer, header);
        Serializer.SaveInt(bByteBuffer, profileList.size());
        for (int nIndex = 0; nIndex < profileList.size(); nIndex++) {
            Object elm = profileList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetGameUserList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(bByteBuffer, (IMessage)elm);
        }

        // Trims to the bytes actually written. If 100 were reserved but the position stops at 92,
        // a 92-byte copy is returned.
        if (bByteBuffer.position() != bBuffer.length) {
            byte bActualBuffer[] = new byte[bByteBuffer.position()];
            System.arraycopy(bBuffer, 0, bActualBuffer, 0, bByteBuffer.position());
            bBuffer = bActualBuffer;
        }
        return bBuffer;
    }

    @Override
    public void Save(OutputStream bOutputStream) throws XDRException, IOException {
        DataOutputStream bOutputStream2 = new DataOutputStream(bOutputStream);
        if (!bSubMessageFlag)
            bOutputStream2.writeInt(215195066);
        Serializer.SaveMessage(bOutputStream2, header);
        Serializer.SaveInt(bOutputStream2, profileList.size());
        for (int nIndex = 0; nIndex < profileList.size(); nIndex++) {
            Object elm = profileList.elementAt(nIndex);
            // A bad element throws only after the ID, header, count and earlier elements have
            // already reached the stream.
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetGameUserList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(bOutputStream2, (IMessage)elm);
        }

    }

    @Override
    public int Load(byte bBuffer[], int nOffset) throws XDRException, UnsupportedEncodingException {
        // An offset equal to the length is rejected too, so an empty array fails here whatever the
        // offset.
        if (nOffset >= bBuffer.length || nOffset < 0)
            throw new XDRException("AnsGetGameUserList.Load() - Invalid value of offset");
        ByteBuffer bByteBuffer = ByteBuffer.wrap(bBuffer);
        ((Buffer) bByteBuffer).position(nOffset);
        if (!bSubMessageFlag && 215195066 != bByteBuffer.getInt())
            throw new XDRException("AnsGetGameUserList.Load() - Invalid message identifier");
        Serializer.LoadMessage(bByteBuffer, header);
        // Cleared first so a reused object holds only the decoded elements; a count of zero or
        // less leaves it empty.
        profileList.clear();
        int nProfileListCount = Serializer.LoadInt(bByteBuffer);
        for (int nIndex = 0; nIndex < nProfileListCount; nIndex++) {
            Profile profile = new Profile();
            Serializer.LoadMessage(bByteBuffer, profile);
            profileList.addElement(profile);
        }

        // Returns the bytes consumed from nOffset. Starting at 16 and stopping at 80 gives 64, so
        // a caller can step to whatever follows.
        return bByteBuffer.position() - nOffset;
    }

    @Override
    public void Load(InputStream bInputStream) throws XDRException, IOException {
        DataInputStream bInputStream2 = new DataInputStream(bInputStream);
        // readInt throws EOFException if the stream ends before four bytes. The wrapper is not
        // closed, so the caller's stream stays open.
        if (!bSubMessageFlag && 215195066 != bInputStream2.readInt())
            throw new XDRException("AnsGetGameUserList.Load() - Invalid message identifier");
        Serializer.LoadMessage(bInputStream2, header);
        profileList.clear();
        int nProfileListCount = Serializer.LoadInt(bInputStream2);
        for (int nIndex = 0; nIndex < nProfileListCount; nIndex++) {
            Profile profile = new Profile();
            Serializer.LoadMessage(bInputStream2, profile);
            profileList.addElement(profile);
        }

    }

    @Override
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    @Override
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }

}
