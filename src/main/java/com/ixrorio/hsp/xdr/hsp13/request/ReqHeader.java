/*
 * Serializes one request header as a fixed sequence of fields, readable from a byte array or an
 * input stream and writable to an output stream or a new byte array. Each read or write path must
 * visit the fields in the same order; reordering any one of them breaks every peer that decodes
 * this layout. The sub-message flag is the one piece of shared state, and it decides whether a
 * leading 4-byte message ID is written and expected. The request messages in this package each
 * hold a header as a field.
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
import java.nio.ByteBuffer;

/**
 * ReqHeader 메시지
 */
public class ReqHeader implements IMessage
{
    /**
     * Written first and checked first on load unless the sub-message flag is set.
     */
    public static final int nMsgID = 191899482;

    public byte verMajor;
    public byte verMinor;
    public short verProtocol;
    public int osNo;
    public int gameNo;
    public long transactionId;
    public long memberNo;
    public String authTicket;
    public String reserved;

    /**
     * Must hold the same value on the writing and reading side, or the reader treats the ID as
     * field data or the first field as an ID.
     */
    private boolean bSubMessageFlag = false;

    /**
     * ReqHeader 메시지를 처리하기 위한 클래스를 생성한다.
     * 
     */
    public ReqHeader()
    {}

    /**
     * ID를 반환한다.
     * 
     * @return 메시지 ID
     */
    public int GetID() { return nMsgID; }

    /**
     * 메시지의 전체 길이를 계산해서 반환한다.
     * 
     * @return 메시지 전체 길이
     */
    public int GetLength()
    {
        int nLength = 0;
        // When the header is nested in another message, its ID is left out, so the length shrinks
        // by the ID's size.
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(this.nMsgID);
        }

        nLength += Serializer.GetByteLength(this.verMajor);
        nLength += Serializer.GetByteLength(this.verMinor);
        nLength += Serializer.GetShortLength(this.verProtocol);
        nLength += Serializer.GetIntLength(this.osNo);
        nLength += Serializer.GetIntLength(this.gameNo);
        nLength += Serializer.GetLongLength(this.transactionId);
        nLength += Serializer.GetLongLength(this.memberNo);
        // A null string is passed with an empty default, so the length is computed even before
        // these fields are assigned.
        nLength += Serializer.GetStringLength(this.authTicket, "");
        nLength += Serializer.GetStringLength(this.reserved, "");
        return nLength;
    }

    /**
     * 메시지를 생성하기 위해 필요한 버퍼의 최대 길이를 반환한다.
     * 
     * @return 메시지를 생성하기 위해 필요한 버퍼의 최대 크기
     */
    public int GetMaxLength()
    {
        // Sums the same fields as GetLength, except that the strings use their maximum size, so
        // Save can allocate a buffer large enough in one step.
        int nLength = 0;
        if (!bSubMessageFlag)
        { nLength += Serializer.GetIntLength(this.nMsgID); }

        nLength += Serializer.GetByteLength(this.verMajor);
        nLength += Serializer.GetByteLength(this.verMinor);
        nLength += Serializer.GetShortLength(this.verProtocol);
        nLength += Serializer.GetIntLength(this.osNo);
        nLength += Serializer.GetIntLength(this.gameNo);
        nLength += Serializer.GetLongLength(this.transactionId);
        nLength += Serializer.GetLongLength(this.memberNo);
        nLength += Serializer.GetStringMaxLength(this.authTicket, "");
        nLength += Serializer.GetStringMaxLength(this.reserved, "");
        return nLength;
    }

    /**
     * 현재 메시지의 이름을 반환한다.
     * 
     * @return 메시지의 이름
     */
    public String GetName()
    { return "ReqHeader"; }

    /**
     * 이 메시지가 SubMessage인지의 여부를 리턴한다.
     * 
     * @return W SubMessage인지 여부
     */
    public boolean GetSubMessageFlag()
    { return this.bSubMessageFlag; }

    /**
     * 버퍼로부터 메시지를 읽어들인다. nOffset위치부터 읽어들인 데이터 내용을 클래스 멤버 변수에 대입한다.
     * 
     * @param aBuf
     *            읽어들일 데이터가 들어있는 버퍼
     * @param nOffset
     *            읽기 시작할 위치
     * @return 읽은 데이터의 크기
     */
    public int Load(byte[] aBuf, int nOffset) throws XDRException, UnsupportedEncodingException
    {
        // An offset of 0 is accepted and an offset equal to the array length is rejected, so at
        // least one byte must remain to read.
        if (nOffset >= aBuf.length || nOffset < 0)
            throw new XDRException("ReqHeader.Load() - Invalid value of offset");

        ByteBuffer buf = ByteBuffer.wrap(aBuf);
        // The wrapped buffer starts at 0, so it is moved to the requested offset before any read.
        buf.position(nOffset);

        if (!bSubMessageFlag)
        {
            int nTmp = buf.getInt();
            // A mismatched ID stops the load before any field is overwritten.
            if (ReqHeader.nMsgID != nTmp) { throw new XDRException("ReqHeader.Load() - Invalid message identifier"); }
        }

        // Fields are assigned in declaration order; if a read fails partway, the earlier fields
        // already hold their new values.
        this.verMajor = Serializer.LoadByte(buf);
        this.verMinor = Serializer.LoadByte(buf);
        this.verProtocol = Serializer.LoadShort(buf);
        this.osNo = Serializer.LoadInt(buf);
        this.gameNo = Serializer.LoadInt(buf);
        this.transactionId = Serializer.LoadLong(buf);
        this.memberNo = Serializer.LoadLong(buf);
        this.authTicket = Serializer.LoadString(buf, "");
        this.reserved = Serializer.LoadString(buf, "");
        // Returns the bytes consumed, counted from nOffset and not from the start of the array, so
        // a caller can add it to the offset to reach the next message.
        return buf.position() - nOffset;
    }

    /**
     * InputStream으로부터 메시지를 읽어들인다.
     * 
     * @param in
     *            읽어들일 데이터가 들어있는 InputStream
     */
    public void Load(InputStream in) throws XDRException, IOException
    {
        DataInputStream dIn = new DataInputStream(in);

        if (!bSubMessageFlag)
        {
            // DataInputStream.readInt throws EOFException if the stream ends before four bytes
            // arrive.
            int nTmp = dIn.readInt();
            if (ReqHeader.nMsgID != nTmp) { throw new XDRException("ReqHeader.Load() - Invalid message identifier"); }
        }

        this.verMajor = Serializer.LoadByte(dIn);
        this.verMinor = Serializer.LoadByte(dIn);
        this.verProtocol = Serializer.LoadShort(dIn);
        this.osNo = Serializer.LoadInt(dIn);
        this.gameNo = Serializer.LoadInt(dIn);
        this.transactionId = Serializer.LoadLong(dIn);
        this.memberNo = Serializer.LoadLong(dIn);
        // Unlike the array overload, this one returns no byte count, and it leaves the stream
        // positioned just after the reserved string.
        this.authTicket = Serializer.LoadString(dIn, "");
        this.reserved = Serializer.LoadString(dIn, "");
    }

    /**
     * OutputStream에 메시지를 기록한다.
     * 
     * @param out
     *            기록될 OutputStream
     * @throws IOException
     */
    public void Save(OutputStream out) throws IOException
    {
        // The stream is wrapped and not closed or flushed here, so the caller still owns the
        // underlying stream.
        DataOutputStream dOut = new DataOutputStream(out);
        if (!bSubMessageFlag)
        {
            dOut.writeInt(this.nMsgID);
        }
        Serializer.SaveByte(dOut, this.verMajor);
        Serializer.SaveByte(dOut, this.verMinor);
        Serializer.SaveShort(dOut, this.verProtocol);
        Serializer.SaveInt(dOut, this.osNo);
        Serializer.SaveInt(dOut, this.gameNo);
        Serializer.SaveLong(dOut, this.transactionId);
        Serializer.SaveLong(dOut, this.memberNo);
        Serializer.SaveString(dOut, this.authTicket, "");
        Serializer.SaveString(dOut, this.reserved, "");
    }

    /**
     * 데이터를 버퍼로 생성한다.
     * 
     * @return 생성된 데이터
     */
    public byte[] Save()
    {
        // The buffer is sized for the worst case, so the writes below do not overflow it.
        byte[] aBuf = new byte[GetMaxLength()];
        ByteBuffer buf = ByteBuffer.wrap(aBuf);

        if (!bSubMessageFlag)
        {
            buf.putInt(ReqHeader.nMsgID);
        }
        Serializer.SaveByte(buf, this.verMajor);
        Serializer.SaveByte(buf, this.verMinor);
        Serializer.SaveShort(buf, this.verProtocol);
        Serializer.SaveInt(buf, this.osNo);
        Serializer.SaveInt(buf, this.gameNo);
        Serializer.SaveLong(buf, this.transactionId);
        Serializer.SaveLong(buf, this.memberNo);
        Serializer.SaveString(buf, this.authTicket, "");
        Serializer.SaveString(buf, this.reserved, "");

        // When the strings take less than their maximum size, the array is trimmed to the bytes
        // actually written. For example, if 60 bytes are allocated and the position ends at 52, a
        // new 52-byte array is returned.
        if (buf.position() != aBuf.length)
        {
            byte[] aByteTemp = new byte[buf.position()];
            System.arraycopy(aBuf, 0, aByteTemp, 0, buf.position());
            aBuf = aByteTemp;
        }
        return aBuf;
    }

    /**
     * 현재 메시지가 SubMessage인지 여부를 셋팅한다.
     * 
     * @param isSubMessage
     *            SubMessage 여부
     */
    public void SetSubMessageFlag(boolean isSubMessage)
    { bSubMessageFlag = isSubMessage; }

}
