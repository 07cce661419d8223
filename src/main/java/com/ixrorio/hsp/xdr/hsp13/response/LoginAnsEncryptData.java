/*
 * Carries two variable-length byte sequences, aesKey and aesIv, plus a long sessionID and an int
 * copyPreventionTag, and converts them to and from a binary form through either a byte array with
 * an offset or Java streams. Each sequence is written as an int element count followed by its
 * elements saved one by one with SaveByte, and the two scalars come after. An optional leading int
 * message identifier is controlled by bSubMessageFlag. The length methods follow this layout and,
 * like both Save methods, reject vectors that hold anything other than Byte objects.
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
import java.nio.ByteBuffer;
import java.util.Vector;

public class LoginAnsEncryptData implements IMessage
{
    /**
     * Raw Vector whose elements must each be a Byte; any other element makes the length and Save
     * methods throw XDRException, and Load replaces the contents rather than appending.
     */
    public Vector aesKey;
    public Vector aesIv;
    public long sessionID;
    public int copyPreventionTag;
    public static final int nMsgID = 30692410;
    /**
     * When true, the identifier is left out on every path, so reader and writer must agree on it
     * or the counts are read from the wrong bytes.
     */
    private boolean bSubMessageFlag = false;

    /**
     * Starting both vectors empty lets a fresh object be measured and saved, writing a count of
     * zero for each, and lets Load clear them without a null check.
     */
    public LoginAnsEncryptData ()
    {
        aesKey = new Vector ();
        aesIv = new Vector ();
    }

    public int GetID ()
    {
        return 30692410;
    }

    public int GetLength () throws XDRException
    {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength (30692410);
        }

        // Four bytes are counted for the aesKey element count even when the vector is empty; the
        // same constant is added for aesIv below.
        nLength += 4;
        for (int i = 0; i < aesKey.size (); i++) {
            Object object = aesKey.elementAt (i);

            // Each element is checked as it is reached, so a single non-Byte anywhere fails the
            // whole size calculation.
            if (!(object instanceof Byte)) {
                throw new XDRException ("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
            }

            nLength += Serializer.GetByteLength (((Byte) object).byteValue ());
        }

        nLength += 4;
        for (int i = 0; i < aesIv.size (); i++) {
            Object object = aesIv.elementAt (i);

            if (!(object instanceof Byte)) {
                throw new XDRException ("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
            }

            nLength += Serializer.GetByteLength (((Byte) object).byteValue ());
        }

        nLength += Serializer.GetLongLength (this.sessionID) + Serializer.GetIntLength (this.copyPreventionTag);

        return nLength;
    }

    /**
     * Gives the same sum as GetLength, since the class has no strings; Save() uses this value to
     * allocate its buffer.
     */
    public int GetMaxLength () throws XDRException
    {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength (30692410);
        }

        nLength += 4;
        for (int i = 0; i < aesKey.size (); i++) {
            Object object = aesKey.elementAt (i);

            if (!(object instanceof Byte)) {
                throw new XDRException ("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
            }

            nLength += Serializer.GetByteLength (((Byte) object).byteValue ());
        }

        nLength += 4;
        for (int i = 0; i < aesIv.size (); i++) {
            Object object = aesIv.elementAt (i);

            if (!(object instanceof Byte)) {
                throw new XDRException ("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
            }

            nLength += Serializer.GetByteLength (((Byte) object).byteValue ());
        }

        nLength += Serializer.GetLongLength (this.sessionID) + Serializer.GetIntLength (this.copyPreventionTag);

        return nLength;
    }

    public String GetName ()
    {
        return "LoginAnsEncryptData";
    }

    public boolean GetSubMessageFlag ()
    {
        return bSubMessageFlag;
    }

    public int Load (byte [] arrBuff, int nOffset) throws XDRException
    {
        // Only offsets from 0 to length minus 1 pass; an offset equal to the array length is
        // rejected.
        if (nOffset >= arrBuff.length || nOffset < 0) {
            throw new XDRException ("LoginAnsEncryptData.Load() - Invalid value of offset");
        }

        ByteBuffer bbuff = ByteBuffer.wrap (arrBuff);

        bbuff.position (nOffset);

        if (!bSubMessageFlag) {
            if (30692410 != bbuff.getInt ()) {
                throw new XDRException ("LoginAnsEncryptData.Load() - Invalid message identifier");
            }
        }

        // Clearing first makes a repeated Load replace the previous key instead of extending it.
        aesKey.clear ();

        // The count is taken from the data as is; zero or a negative value leaves the vector empty
        // because the loop never runs.
        int nCount = Serializer.LoadInt (bbuff);

        for (int i = 0; i < nCount; i++) {
            Byte byteElement = new Byte (Serializer.LoadByte (bbuff));

            aesKey.addElement (byteElement);
        }

        // The IV follows the key's last element directly, so the key count must be right for the
        // IV count to be read from the right place.
        aesIv.clear ();
        nCount = Serializer.LoadInt (bbuff);
        for (int i = 0; i < nCount; i++) {
            Byte byteElement = new Byte (Serializer.LoadByte (bbuff));

            aesIv.addElement (byteElement);
        }

        // The scalars come after both sequences, in the same order Save writes them.
        sessionID = Serializer.LoadLong (bbuff);
        copyPreventionTag = Serializer.LoadInt (bbuff);
        // Returns the bytes consumed; for example, starting at 12 and ending at position 64
        // returns 52, which is where the next record would begin.
        return bbuff.position () - nOffset;
    }

    /**
     * Same layout as the array version, but with no offset check.
     */
    public void Load (InputStream inputstream) throws XDRException, IOException
    {
        DataInputStream datainputstream = new DataInputStream (inputstream);


        if (!bSubMessageFlag) {
            if (30692410 != datainputstream.readInt ()) {
                throw new XDRException ("LoginAnsEncryptData.Load() - Invalid message identifier");
            }
        }

        // Clearing here has the same effect as in the array version, so a reused object holds only
        // the latest data.
        aesKey.clear ();

        int nCount = Serializer.LoadInt (datainputstream);

        for (int i = 0; i < nCount; i++) {
            Byte byteElement = new Byte (Serializer.LoadByte (datainputstream));

            aesKey.addElement (byteElement);
        }

        aesIv.clear ();

        nCount = Serializer.LoadInt (datainputstream);
        for (int i = 0; i < nCount; i++) {
            Byte byteElement = new Byte (Serializer.LoadByte (datainputstream));

            aesIv.addElement (byteElement);
        }

        sessionID = Serializer.LoadLong (datainputstream);
        copyPreventionTag = Serializer.LoadInt (datainputstream);
    }

    /**
     * Elements are checked while writing, so a non-Byte element throws after the identifier, the
     * count and any earlier elements have already gone to the stream.
     */
    public void Save (OutputStream outputstream) throws XDRException, IOException
    {
        DataOutputStream dataoutputstream = new DataOutputStream (outputstream);


        if (!bSubMessageFlag) {
            dataoutputstream.writeInt (30692410);
        }

        // The count is the vector's current size, and the loop re-reads size(), so the vector must
        // not change during the save or the count and the written elements would disagree.
        Serializer.SaveInt (dataoutputstream, aesKey.size ());

        for (int i = 0; i < aesKey.size (); i++) {
            Object object = aesKey.elementAt (i);

            if (!(object instanceof Byte)) {
                throw new XDRException ("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
            }

            Serializer.SaveByte (dataoutputstream, ((Byte) object).byteValue ());
        }

        Serializer.SaveInt (dataoutputstream, aesIv.size ());

        for (int i = 0; i < aesIv.size (); i++) {
            Object object = aesIv.elementAt (i);

            if (!(object instanceof Byte)) {
                throw new XDRException ("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
            }

            Serializer.SaveByte (dataoutputstream, ((Byte) object).byteValue ());
        }

        Serializer.SaveLong (dataoutputstream, sessionID);
        Serializer.SaveInt (dataoutputstream, copyPreventionTag);
    }

    public byte [] Save () throws XDRException
    {
        // GetMaxLength also checks element types, so a bad element throws here before anything is
        // allocated or written.
        byte [] arrBuff = new byte [GetMaxLength ()];
        ByteBuffer bbuff = ByteBuffer.wrap (arrBuff);


        if (!bSubMessageFlag) {
            bbuff.putInt (30692410);
        }

        Serializer.SaveInt (bbuff, aesKey.size ());

        for (int i = 0; i < aesKey.size (); i++) {
            Object object = aesKey.elementAt (i);

            if (!(object instanceof Byte)) {
                throw new XDRException ("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
            }

            Serializer.SaveByte (bbuff, ((Byte) object).byteValue ());
        }

        Serializer.SaveInt (bbuff, aesIv.size ());

        for (int i = 0; i < aesIv.size (); i++) {
            Object object = aesIv.elementAt (i);

            if (!(object instanceof Byte)) {
                throw new XDRException ("LoginAnsEncryptData.GetLength() - Invalid element type. Element type must be Byte.");
            }

            Serializer.SaveByte (bbuff, ((Byte) object).byteValue ());
        }

        Serializer.SaveLong (bbuff, sessionID);
        Serializer.SaveInt (bbuff, copyPreventionTag);

        byte [] different = null;

        // Trims to the bytes actually written, so 40 allocated and 36 written returns a 36-byte
        // copy; on an exact fit the buffer itself is returned.
        if (bbuff.position () != arrBuff.length) {
            different = new byte [bbuff.position ()];
            System.arraycopy (arrBuff, 0, different, 0, bbuff.position ());
        } else {
            different = arrBuff;
        }
        return different;
    }

    /**
     * Must be set before Load or Save, because each of them reads the flag at its start to decide
     * whether the identifier is present.
     */
    public void SetSubMessageFlag (boolean flag)
    {
        bSubMessageFlag = flag;
    }
}
