/*
 * Converts a request to bytes and back, through either a byte array or a stream. The fields are a
 * nested ReqHeader, then count, gameNo, memberNo, offset, past and a nested RankingKey, with a
 * four-byte identifier in front unless the private sub-message flag is set. All six length, load
 * and save methods keep this same order. The constructor creates both nested messages, and Load
 * fills them in place without reassigning either field. No field is a string, so GetLength and
 * GetMaxLength add identical terms, and the array Save allocates that sum before trimming to the
 * bytes written.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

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

public class ReqGetGameMateRankingListByRankingKey2 implements IMessage {
    /**
     * Compared with the first int of the input whenever the flag is clear; a mismatch throws
     * XDRException before any field is read.
     */
    public final static int nMsgID = 36450890;

    // Members
    public ReqHeader header;
    public int count;
    public int gameNo;
    public long memberNo;
    /**
     * A field of the message, unrelated to the nOffset parameter of Load, which is the starting
     * position in the input array.
     */
    public int offset;
    public boolean past;
    public RankingKey rankingKey;

    /**
     * True makes every length, load and save method skip the identifier, so both sides must set it
     * alike.
     */
    private boolean bSubMessageFlag;

    public ReqGetGameMateRankingListByRankingKey2()
    {
        header = new ReqHeader();
        count = 0;
        gameNo = 0;
        memberNo = 0;
        offset = 0;
        past = false;
        // Load hands this instance to Serializer.LoadMessage and never assigns the field, so the
        // decoded ranking key lands in whatever instance the field holds.
        rankingKey = new RankingKey();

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

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(count);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(offset);
        nLength += Serializer.GetBooleanLength(past);
        nLength += Serializer.GetMessageLength(rankingKey);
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

        nLength += Serializer.GetMessageLength(header);
        // The same terms as GetLength, header and rankingKey included, so both methods give the
        // same result for the same state.
        nLength += Serializer.GetIntLength(count);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(offset);
        nLength += Serializer.GetBooleanLength(past);
        nLength += Serializer.GetMessageLength(rankingKey);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetGameMateRankingListByRankingKey2";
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
        // Negative offsets and offsets at or beyond the array end throw XDRException; an empty
        // array fails for every offset.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetGameMateRankingListByRankingKey2.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetGameMateRankingListByRankingKey2.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // count, gameNo and offset are all ints, so reading them in a different order than Save
        // writes them raises no error but silently swaps their values.
        count = Serializer.LoadInt(buffer);
        gameNo = Serializer.LoadInt(buffer);
        memberNo = Serializer.LoadLong(buffer);
        offset = Serializer.LoadInt(buffer);
        past = Serializer.LoadBoolean(buffer);
        Serializer.LoadMessage(buffer, rankingKey);

        // Returns the bytes consumed across both nested messages: starting at nOffset 0 and ending
        // at position 90 gives 90.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetGameMateRankingListByRankingKey2.Load() - Invalid message identifier");

        // The stream form decodes in exactly the array form's order, with both nested messages
        // filled in place.
        Serializer.LoadMessage(dis, header);
        count = Serializer.LoadInt(dis);
        gameNo = Serializer.LoadInt(dis);
        memberNo = Serializer.LoadLong(dis);
        offset = Serializer.LoadInt(dis);
        past = Serializer.LoadBoolean(dis);
        Serializer.LoadMessage(dis, rankingKey);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveInt(dos, count);
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveInt(dos, offset);
        Serializer.SaveBoolean(dos, past);
        // rankingKey is written last, after past, matching its position in both Load overloads.
        Serializer.SaveMessage(dos, rankingKey);
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, count);
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveLong(buffer, memberNo);
        Serializer.SaveInt(buffer, offset);
        Serializer.SaveBoolean(buffer, past);
        Serializer.SaveMessage(buffer, rankingKey);

        // Trim step: a 90-byte allocation with 90 bytes written returns the array unchanged, while
        // 90 allocated and 70 written returns a 70-byte copy.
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
