/*
 * Reads and writes a response carrying an AnsHeader plus two counted lists: nested Profile
 * messages and plain strings. Every length, save and load path handles the fields in one fixed
 * order: optional message ID, header, profile count and profiles, then string count and strings.
 * GetMaxLength uses the serializer's maximum string sizes to allocate the buffer in Save(), which
 * is then trimmed to the bytes actually written, while GetLength uses the exact string sizes. The
 * sub-message flag decides whether the ID is part of the encoding.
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

public class AnsGetIdpIdOnWhiteList implements IMessage {
    public AnsHeader header;
    /**
     * Raw Vector whose elements must be IMessage when sizing or saving, or those methods throw;
     * Load fills it with Profile objects.
     */
    public Vector profileList;
    /**
     * Raw Vector of strings; a non-String element makes sizing and saving throw XDRException.
     */
    public Vector idpIdList;
    /**
     * Identical to the literal used by GetID, the ID write and the ID check.
     */
    public static final int nMsgID = 179383994;
    private boolean bSubMessageFlag;

    public AnsGetIdpIdOnWhiteList() {
        header = new AnsHeader();
        profileList = new Vector();
        idpIdList = new Vector();
        bSubMessageFlag = false;
    }

    @Override
    public int GetID() {
        return 179383994;
    }

    /**
     * Upper bound used only to allocate Save()'s buffer. Each list adds 4 bytes for its count;
     * strings are measured with GetStringMaxLength, which is why this can exceed GetLength.
     */
    public int GetMaxLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag)
            nLength += Serializer.GetIntLength(179383994);
        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int nIndex = 0; nIndex < profileList.size(); nIndex++) {
            Object elm = profileList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage)elm);
        }

        nLength += 4;
        for (int nIndex = 0; nIndex < idpIdList.size(); nIndex++) {
            Object elm = idpIdList.elementAt(nIndex);
            if (!(elm instanceof String))
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be String.");
            nLength += Serializer.GetStringMaxLength((String)elm, "");
        }

        return nLength;
    }

    /**
     * Exact size for the same fields; it differs from GetMaxLength only in measuring strings with
     * GetStringLength.
     */
    @Override
    public int GetLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag)
            nLength += Serializer.GetIntLength(179383994);
        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int nIndex = 0; nIndex < profileList.size(); nIndex++) {
            Object elm = profileList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage)elm);
        }

        nLength += 4;
        for (int nIndex = 0; nIndex < idpIdList.size(); nIndex++) {
            Object elm = idpIdList.elementAt(nIndex);
            if (!(elm instanceof String))
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be String.");
            nLength += Serializer.GetStringLength((String)elm, "");
        }

        return nLength;
    }

    @Override
    public String GetName() {
        return "AnsGetIdpIdOnWhiteList";
    }

    @Override
    public byte[] Save() throws XDRException {
        // Sized by the maximum string lengths so the writes that follow fit in this buffer.
        int nMaxLength = GetMaxLength();
        byte bBuffer[] = new byte[nMaxLength];
        ByteBuffer bByteBuffer = ByteBuffer.wrap(bBuffer);
        if (!bSubMessageFlag)
            bByteBuffer.putInt(179383994);
        Serializer.SaveMessage(bByteBuffer, header);
        Serializer.SaveInt(bByteBuffer, profileList.size());
        for (int nIndex = 0; nIndex < profileList.size(); nIndex++) {
            Object elm = profileList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(bByteBuffer, (IMessage)elm);
        }

        // The string count follows all profiles, so Load can find it only after decoding every
        // profile.
        Serializer.SaveInt(bByteBuffer, idpIdList.size());
        for (int nIndex = 0; nIndex < idpIdList.size(); nIndex++) {
            Object elm = idpIdList.elementAt(nIndex);
            if (!(elm instanceof String))
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be String.");
            Serializer.SaveString(bByteBuffer, (String)elm, "");
        }

        // Drops the unused tail left by the string estimate. If 140 bytes were reserved and 131
        // written, a 131-byte copy is returned, matching what GetLength measures for the same
        // contents.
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
            bOutputStream2.writeInt(179383994);
        Serializer.SaveMessage(bOutputStream2, header);
        Serializer.SaveInt(bOutputStream2, profileList.size());
        for (int nIndex = 0; nIndex < profileList.size(); nIndex++) {
            Object elm = profileList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(bOutputStream2, (IMessage)elm);
        }

        Serializer.SaveInt(bOutputStream2, idpIdList.size());
        for (int nIndex = 0; nIndex < idpIdList.size(); nIndex++) {
            Object elm = idpIdList.elementAt(nIndex);
            if (!(elm instanceof String))
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be String.");
            // Strings go straight to the caller's stream; a non-String element throws after the
            // header, profiles and earlier strings were already written.
            Serializer.SaveString(bOutputStream2, (String)elm, "");
        }

    }

    @Override
    public int Load(byte bBuffer[], int nOffset) throws XDRException, UnsupportedEncodingException {
        // Rejects negative offsets and offsets at or past the end, so an empty array always fails.
        if (nOffset >= bBuffer.length || nOffset < 0)
            throw new XDRException("AnsGetIdpIdOnWhiteList.Load() - Invalid value of offset");
        ByteBuffer bByteBuffer = ByteBuffer.wrap(bBuffer);
        ((Buffer) bByteBuffer).position(nOffset);
        // Only reads and compares the ID when the flag is clear; a mismatch aborts before the
        // header is touched.
        if (!bSubMessageFlag && 179383994 != bByteBuffer.getInt())
            throw new XDRException("AnsGetIdpIdOnWhiteList.Load() - Invalid message identifier");
        Serializer.LoadMessage(bByteBuffer, header);
        // Cleared before decoding so the result holds only what this call reads.
        profileList.clear();
        int nProfileListCount = Serializer.LoadInt(bByteBuffer);
        // A count of zero or less skips the loop and leaves the list empty.
        for (int nIndex = 0; nIndex < nProfileListCount; nIndex++) {
            Profile profile = new Profile();
            Serializer.LoadMessage(bByteBuffer, profile);
            profileList.addElement(profile);
        }

        // The second list is read only after all profiles, in the order Save wrote them.
        idpIdList.clear();
        int nIdpIdListCount = Serializer.LoadInt(bByteBuffer);
        for (int nIndex = 0; nIndex < nIdpIdListCount; nIndex++) {
            // Each decoded string is appended in wire order, so indexes match those used when
            // saving.
            String iDelement = new String(Serializer.LoadString(bByteBuffer, ""));
            idpIdList.addElement(iDelement);
        }

        // Returns the bytes consumed from nOffset. Starting at 4 and ending at 96 gives 92.
        return bByteBuffer.position() - nOffset;
    }

    @Override
    public void Load(InputStream bInputStream) throws XDRException, IOException {
        DataInputStream bInputStream2 = new DataInputStream(bInputStream);
        // readInt throws EOFException if fewer than four bytes remain; the wrapper is never
        // closed, leaving the caller's stream open.
        if (!bSubMessageFlag && 179383994 != bInputStream2.readInt())
            throw new XDRException("AnsGetIdpIdOnWhiteList.Load() - Invalid message identifier");
        Serializer.LoadMessage(bInputStream2, header);
        profileList.clear();
        int nProfileListCount = Serializer.LoadInt(bInputStream2);
        for (int nIndex = 0; nIndex < nProfileListCount; nIndex++) {
            Profile profile = new Profile();
            Serializer.LoadMessage(bInputStream2, profile);
            profileList.addElement(profile);
        }

        // As in the array form, the strings are cleared and reloaded only after the profile list
        // is complete.
        idpIdList.clear();
        int nIdpIdListCount = Serializer.LoadInt(bInputStream2);
        for (int nIndex = 0; nIndex < nIdpIdListCount; nIndex++) {
            String iDelement = new String(Serializer.LoadString(bInputStream2, ""));
            idpIdList.addElement(iDelement);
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
