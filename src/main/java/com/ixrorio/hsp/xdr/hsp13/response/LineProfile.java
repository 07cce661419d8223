/*
 * Holds a record of three strings and a long, and converts it to and from a binary form through
 * either a byte array with an offset or Java streams. Every Load and Save path handles the fields
 * in the same order: displayName, mid, photoUrl, then memberNo. That order follows an optional
 * leading int message identifier, which bSubMessageFlag controls, and the length methods follow
 * the same layout so Save() can size its buffer before writing.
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

public class LineProfile implements IMessage
{
    /**
     * Written as the first int of a standalone message and compared with the first int read back;
     * GetID, GetLength and the Save methods repeat the same number as a literal.
     */
    public static final int nMsgID = 39758522;
    public String displayName;
    public String mid;
    public String photoUrl;
    public long memberNo;
    /**
     * When true, the identifier is neither written nor expected, so a reader must use the writer's
     * setting or every field is read four bytes out of place.
     */
    private boolean bSubMessageFlag = false;

    public LineProfile ()
    {
    }

    public int GetID ()
    {
        return 39758522;
    }

    /**
     * Sums each field's serialized size in write order, plus the identifier for a standalone
     * message; Save() sizes its buffer with GetMaxLength instead.
     */
    public int GetLength ()
    {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength (39758522);
        }

        nLength += Serializer.GetStringLength (this.displayName, "") + Serializer.GetStringLength (this.mid, "") + Serializer.GetStringLength (this.photoUrl, "") + Serializer.GetLongLength (this.memberNo);

        return nLength;
    }

    public int GetMaxLength ()
    {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength (39758522);
        }

        nLength += Serializer.GetStringMaxLength (this.displayName, "") + Serializer.GetStringMaxLength (this.mid, "") + Serializer.GetStringMaxLength (this.photoUrl, "") + Serializer.GetLongLength (this.memberNo);

        return nLength;
    }

    public String GetName ()
    {
        return "LineProfile";
    }

    public boolean GetSubMessageFlag ()
    {
        return bSubMessageFlag;
    }

    public int Load (byte [] arrBuff, int nOffset) throws XDRException, UnsupportedEncodingException
    {
        // Only offsets from 0 to length minus 1 pass, so an offset equal to the array length is
        // rejected.
        if (nOffset >= arrBuff.length || nOffset < 0) {
            throw new XDRException ("LineProfile.Load() - Invalid value of offset");
        }

        ByteBuffer bbuff = ByteBuffer.wrap (arrBuff);

        bbuff.position (nOffset);

        if (!bSubMessageFlag) {
            if (nMsgID != bbuff.getInt ()) {
                throw new XDRException ("LineProfile.Load() - Invalid message identifier");
            }
        }

        // Fields are read in exactly the order Save writes them, because nothing in the data names
        // a field.
        displayName = Serializer.LoadString (bbuff, "");
        mid = Serializer.LoadString (bbuff, "");
        photoUrl = Serializer.LoadString (bbuff, "");
        memberNo = Serializer.LoadLong (bbuff);

        // Returns the bytes consumed, so adding it to nOffset reaches the next record; for
        // example, starting at 8 and ending at position 50 returns 42.
        return bbuff.position () - nOffset;
    }

    /**
     * Same layout as the array version but with no offset check.
     */
    public void Load (InputStream inputstream) throws XDRException, IOException
    {
        DataInputStream datainputstream = new DataInputStream (inputstream);


        if (!bSubMessageFlag) {
            if (nMsgID != datainputstream.readInt ()) {
                throw new XDRException ("LineProfile.Load() - Invalid message identifier");
            }
        }

        displayName = Serializer.LoadString (datainputstream, "");
        mid = Serializer.LoadString (datainputstream, "");
        photoUrl = Serializer.LoadString (datainputstream, "");
        memberNo = Serializer.LoadLong (datainputstream);
    }

    public void Save (OutputStream outputstream) throws IOException
    {
        DataOutputStream dataoutputstream = new DataOutputStream (outputstream);


        if (!bSubMessageFlag) {
            dataoutputstream.writeInt (39758522);
        }

        Serializer.SaveString (dataoutputstream, displayName, "");
        Serializer.SaveString (dataoutputstream, mid, "");
        Serializer.SaveString (dataoutputstream, photoUrl, "");

        Serializer.SaveLong (dataoutputstream, memberNo);
    }

    public byte [] Save ()
    {
        // If the writes below needed more room than GetMaxLength gives, ByteBuffer would throw
        // BufferOverflowException, so that method must stay an upper bound.
        byte [] arrBuff = new byte [GetMaxLength ()];
        ByteBuffer bbuff = ByteBuffer.wrap (arrBuff);


        if (!bSubMessageFlag) {
            bbuff.putInt (39758522);
        }

        Serializer.SaveString (bbuff, displayName, "");
        Serializer.SaveString (bbuff, mid, "");
        Serializer.SaveString (bbuff, photoUrl, "");

        Serializer.SaveLong (bbuff, memberNo);

        byte [] different = null;

        // Trims to the bytes actually written, so 60 allocated and 47 written gives a 47-byte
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
     * Must be set before Load or Save, because each of them reads the flag at its start.
     */
    public void SetSubMessageFlag (boolean flag)
    {
        bSubMessageFlag = flag;
    }
}
