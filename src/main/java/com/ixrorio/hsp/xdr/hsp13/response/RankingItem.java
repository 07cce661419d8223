/*
 * Reads and writes one ranking entry as XDR bytes through Serializer, as an IMessage. The entry
 * holds an embedded Profile message, a rank change, an extra string, a grade and a double score.
 * Unless the sub-message flag is set, the int nMsgID leads the encoding and Load checks it. The
 * Profile is encoded through Serializer's message calls, so its own layout decides that part of
 * the length. Save(byte[]) allocates GetMaxLength bytes and trims the result. Load(byte[], int)
 * returns the byte count it consumed. Field order must stay the same across the size, load and
 * save methods.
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

public class RankingItem implements IMessage {
    /**
     * Written first for a top-level entry and checked by both Load methods, which throw on a
     * different value.
     */
    public final static int nMsgID = 100648426;

    // Members
    public Profile profile;
    public int rankChanged;
    public String rankingExtra;
    public int rankingGrade;
    public double rankingScore;

    /**
     * True when the entry is nested in another message; then nMsgID is skipped in the length, in
     * Save and in Load.
     */
    private boolean bSubMessageFlag;

    public RankingItem()
    {
        // Created here because both Loads fill this existing Profile through LoadMessage rather
        // than assigning a new one.
        profile = new Profile();
        rankChanged = 0;
        rankingExtra = null;
        rankingGrade = 0;
        rankingScore = 0;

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

        // The embedded Profile's size comes from GetMessageLength, so its fields and flag decide
        // this share of the total.
        nLength += Serializer.GetMessageLength(profile);
        nLength += Serializer.GetIntLength(rankChanged);
        nLength += Serializer.GetStringLength(rankingExtra, "");
        nLength += Serializer.GetIntLength(rankingGrade);
        nLength += Serializer.GetDoubleLength(rankingScore);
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

        // Only rankingExtra uses a maximum length; the profile, ints and double add their plain
        // lengths, so the bound covers just the string's slack.
        nLength += Serializer.GetMessageLength(profile);
        nLength += Serializer.GetIntLength(rankChanged);
        nLength += Serializer.GetStringMaxLength(rankingExtra, "");
        nLength += Serializer.GetIntLength(rankingGrade);
        nLength += Serializer.GetDoubleLength(rankingScore);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "RankingItem";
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
        // Rejects offsets outside 0 to length minus 1, which includes every offset into an empty
        // array.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("RankingItem.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // A nested entry skips the header read, so its first bytes are taken as the profile.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("RankingItem.Load() - Invalid message identifier");

        // Reads the profile in place, before the scalar fields, matching the position SaveMessage
        // gives it in Save.
        Serializer.LoadMessage(buffer, profile);
        rankChanged = Serializer.LoadInt(buffer);
        rankingExtra = Serializer.LoadString(buffer, "");
        rankingGrade = Serializer.LoadInt(buffer);
        rankingScore = Serializer.LoadDouble(buffer);

        // Counts every byte read from nOffset, profile included: from 0 to 45 returns 45.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Same order as the buffer Load, with the profile read first from the stream.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("RankingItem.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, profile);
        rankChanged = Serializer.LoadInt(dis);
        rankingExtra = Serializer.LoadString(dis, "");
        rankingGrade = Serializer.LoadInt(dis);
        rankingScore = Serializer.LoadDouble(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        // Writes the header only for a top-level entry, then the profile and the scalars in load
        // order.
        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, profile);
        Serializer.SaveInt(dos, rankChanged);
        Serializer.SaveString(dos, rankingExtra, "");
        Serializer.SaveInt(dos, rankingGrade);
        Serializer.SaveDouble(dos, rankingScore);
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, profile);
        Serializer.SaveInt(buffer, rankChanged);
        Serializer.SaveString(buffer, rankingExtra, "");
        Serializer.SaveInt(buffer, rankingGrade);
        Serializer.SaveDouble(buffer, rankingScore);

        // When rankingExtra is shorter than its maximum, the written prefix is copied to a new
        // array; otherwise the allocated array is returned as is.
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
