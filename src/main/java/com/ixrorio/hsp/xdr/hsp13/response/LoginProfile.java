/*
 * Carries a flat record of eighteen fields (twelve strings, three longs and three ints) and
 * converts it to and from a binary form through either a byte array with an offset or Java
 * streams. Both Loads, both Saves and both length methods walk the fields in one fixed order, from
 * memberNo to reserved. That order follows an optional leading int message identifier controlled
 * by bSubMessageFlag. Save() asks GetMaxLength for a buffer size, writes into the buffer, then
 * trims it to the bytes used, so adding, removing or reordering a field means changing all six of
 * those methods together.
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

public class LoginProfile implements IMessage
{
    /**
     * Written as the first int of a standalone message and compared on Load; GetID, the length
     * methods and both Save methods repeat this number as a literal.
     */
    public static final int nMsgID = 193659514;
    public long memberNo;
    public String deviceId;
    public int idpCode;
    public String idpId;
    public long idpMemberNo;
    public String nickname;
    public String name;
    public String sex;
    public int age;
    public String birth;
    public String phoneNo;
    public String email;
    public String messengerId;
    public String lastLoginTime;
    public long timeStamp;
    public int oauthProvider;
    public String oauthUserId;
    public String reserved;
    /**
     * When true, every path skips the identifier, so a reader must match the writer's setting or
     * every field after it is read four bytes out of place.
     */
    private boolean bSubMessageFlag = false;

    public LoginProfile ()
    {
    }

    public int GetID ()
    {
        return 193659514;
    }

    /**
     * Sums the serialized size of every field in write order, plus the identifier for a standalone
     * message.
     */
    public int GetLength ()
    {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength (193659514);
        }

        // This sum differs from GetMaxLength only in its string terms, which use GetStringLength
        // where GetMaxLength uses GetStringMaxLength; the long and int terms are identical.
        nLength += Serializer.GetLongLength (this.memberNo) + Serializer.GetStringLength (this.deviceId, "") + Serializer.GetIntLength (this.idpCode) + Serializer.GetStringLength (this.idpId, "") + Serializer.GetLongLength (this.idpMemberNo) + Serializer.GetStringLength (this.nickname, "") + Serializer.GetStringLength (this.name, "") + Serializer.GetStringLength (this.sex, "") + Serializer.GetIntLength (this.age) + Serializer.GetStringLength (this.birth, "") + Serializer.GetStringLength (this.phoneNo, "") + Serializer.GetStringLength (this.email, "") + Serializer.GetStringLength (this.messengerId, "") + Serializer.GetStringLength (this.lastLoginTime, "") + Serializer.GetLongLength (this.timeStamp) + Serializer.GetIntLength (this.oauthProvider) + Serializer.GetStringLength (this.oauthUserId, "") + Serializer.GetStringLength (this.reserved, "");

        return nLength;
    }

    /**
     * Save() allocates with this result, so it must never be smaller than what the Save calls
     * actually write.
     */
    public int GetMaxLength ()
    {
        int nLength = 0;

        if (!bSubMessageFlag) {
            nLength += Serializer.GetIntLength (193659514);
        }

        // Each term matches one Save call in the same order; in particular, each
        // GetStringMaxLength here must cover what SaveString writes for the same field.
        nLength += Serializer.GetLongLength (this.memberNo) + Serializer.GetStringMaxLength (this.deviceId, "") + Serializer.GetIntLength (this.idpCode) + Serializer.GetStringMaxLength (this.idpId, "") + Serializer.GetLongLength (this.idpMemberNo) + Serializer.GetStringMaxLength (this.nickname, "") + Serializer.GetStringMaxLength (this.name, "") + Serializer.GetStringMaxLength (this.sex, "") + Serializer.GetIntLength (this.age) + Serializer.GetStringMaxLength (this.birth, "") + Serializer.GetStringMaxLength (this.phoneNo, "") + Serializer.GetStringMaxLength (this.email, "") + Serializer.GetStringMaxLength (this.messengerId, "") + Serializer.GetStringMaxLength (this.lastLoginTime, "") + Serializer.GetLongLength (this.timeStamp) + Serializer.GetIntLength (this.oauthProvider) + Serializer.GetStringMaxLength (this.oauthUserId, "") + Serializer.GetStringMaxLength (this.reserved, "");

        return nLength;
    }

    public String GetName ()
    {
        return "LoginProfile";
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
            throw new XDRException ("LoginProfile.Load() - Invalid value of offset");
        }

        ByteBuffer bbuff = ByteBuffer.wrap (arrBuff);

        // Reading starts at nOffset rather than at zero, so several records can be read one after
        // another from one array.
        bbuff.position (nOffset);

        if (!bSubMessageFlag) {
            // A mismatched first int stops the load before any field is assigned, so the object
            // keeps its previous values.
            if (193659514 != bbuff.getInt ()) {
                throw new XDRException ("LoginProfile.Load() - Invalid message identifier");
            }
        }

        // The read order must match Save field by field, since the data carries no field names;
        // swapping two lines here or in Save shifts every later value.
        memberNo = Serializer.LoadLong (bbuff);
        deviceId = Serializer.LoadString (bbuff, "");
        idpCode = Serializer.LoadInt (bbuff);
        idpId = Serializer.LoadString (bbuff, "");
        idpMemberNo = Serializer.LoadLong (bbuff);
        nickname = Serializer.LoadString (bbuff, "");
        name = Serializer.LoadString (bbuff, "");
        sex = Serializer.LoadString (bbuff, "");
        age = Serializer.LoadInt (bbuff);
        birth = Serializer.LoadString (bbuff, "");
        phoneNo = Serializer.LoadString (bbuff, "");
        email = Serializer.LoadString (bbuff, "");
        messengerId = Serializer.LoadString (bbuff, "");
        lastLoginTime = Serializer.LoadString (bbuff, "");
        timeStamp = Serializer.LoadLong (bbuff);
        oauthProvider = Serializer.LoadInt (bbuff);
        oauthUserId = Serializer.LoadString (bbuff, "");
        reserved = Serializer.LoadString (bbuff, "");

        // Returns the bytes consumed; for example, starting at 4 and ending at position 210
        // returns 206, the offset step to the next record.
        return bbuff.position () - nOffset;
    }

    /**
     * Same layout as the array version, but with no offset check.
     */
    public void Load (InputStream inputstream) throws XDRException, IOException
    {
        DataInputStream datainputstream = new DataInputStream (inputstream);


        // The identifier is consumed from the stream here, so the first field read next is
        // memberNo.
        if (!bSubMessageFlag) {
            if (193659514 != datainputstream.readInt ()) {
                throw new XDRException ("LoginProfile.Load() - Invalid message identifier");
            }
        }

        memberNo = Serializer.LoadLong (datainputstream);
        deviceId = Serializer.LoadString (datainputstream, "");
        idpCode = Serializer.LoadInt (datainputstream);
        idpId = Serializer.LoadString (datainputstream, "");
        idpMemberNo = Serializer.LoadLong (datainputstream);
        nickname = Serializer.LoadString (datainputstream, "");
        name = Serializer.LoadString (datainputstream, "");
        sex = Serializer.LoadString (datainputstream, "");
        age = Serializer.LoadInt (datainputstream);
        birth = Serializer.LoadString (datainputstream, "");
        phoneNo = Serializer.LoadString (datainputstream, "");
        email = Serializer.LoadString (datainputstream, "");
        messengerId = Serializer.LoadString (datainputstream, "");
        lastLoginTime = Serializer.LoadString (datainputstream, "");
        timeStamp = Serializer.LoadLong (datainputstream);
        oauthProvider = Serializer.LoadInt (datainputstream);
        oauthUserId = Serializer.LoadString (datainputstream, "");
        reserved = Serializer.LoadString (datainputstream, "");
    }

    /**
     * Writes directly to the stream in the order Load reads; if one write fails, the fields before
     * it have already been written.
     */
    public void Save (OutputStream outputstream) throws IOException
    {
        DataOutputStream dataoutputstream = new DataOutputStream (outputstream);


        if (!bSubMessageFlag) {
            dataoutputstream.writeInt (193659514);
        }

        // Starts the field sequence that GetLength and both Loads follow in the same order.
        Serializer.SaveLong (dataoutputstream, memberNo);
        Serializer.SaveString (dataoutputstream, deviceId, "");
        Serializer.SaveInt (dataoutputstream, idpCode);
        Serializer.SaveString (dataoutputstream, idpId, "");
        Serializer.SaveLong (dataoutputstream, idpMemberNo);
        Serializer.SaveString (dataoutputstream, nickname, "");
        Serializer.SaveString (dataoutputstream, name, "");
        Serializer.SaveString (dataoutputstream, sex, "");
        Serializer.SaveInt (dataoutputstream, age);
        Serializer.SaveString (dataoutputstream, birth, "");
        Serializer.SaveString (dataoutputstream, phoneNo, "");
        Serializer.SaveString (dataoutputstream, email, "");
        Serializer.SaveString (dataoutputstream, messengerId, "");
        Serializer.SaveString (dataoutputstream, lastLoginTime, "");
        Serializer.SaveLong (dataoutputstream, timeStamp);
        Serializer.SaveInt (dataoutputstream, oauthProvider);
        Serializer.SaveString (dataoutputstream, oauthUserId, "");
        Serializer.SaveString (dataoutputstream, reserved, "");
    }

    public byte [] Save ()
    {
        // If the writes below needed more room than GetMaxLength gives, ByteBuffer would throw
        // BufferOverflowException.
        byte [] arrBuff = new byte [GetMaxLength ()];
        ByteBuffer bbuff = ByteBuffer.wrap (arrBuff);


        if (!bSubMessageFlag) {
            bbuff.putInt (193659514);
        }

        Serializer.SaveLong (bbuff, memberNo);
        Serializer.SaveString (bbuff, deviceId, "");
        Serializer.SaveInt (bbuff, idpCode);
        Serializer.SaveString (bbuff, idpId, "");
        Serializer.SaveLong (bbuff, idpMemberNo);
        Serializer.SaveString (bbuff, nickname, "");
        Serializer.SaveString (bbuff, name, "");
        Serializer.SaveString (bbuff, sex, "");
        Serializer.SaveInt (bbuff, age);
        Serializer.SaveString (bbuff, birth, "");
        Serializer.SaveString (bbuff, phoneNo, "");
        Serializer.SaveString (bbuff, email, "");
        Serializer.SaveString (bbuff, messengerId, "");
        Serializer.SaveString (bbuff, lastLoginTime, "");
        Serializer.SaveLong (bbuff, timeStamp);
        Serializer.SaveInt (bbuff, oauthProvider);
        Serializer.SaveString (bbuff, oauthUserId, "");
        Serializer.SaveString (bbuff, reserved, "");

        byte [] different = null;

        // Trims to the bytes actually written, so 300 allocated and 206 written returns a 206-byte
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
