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
 * ReqGetSuggestedWhiteList 메시지
 */
public class ReqGetSuggestedWhiteList implements IMessage
{
    /**
     * Written as the first four bytes of a standalone message and checked by both Load methods,
     * which throw if the value read is different.
     */
    public static final int nMsgID = 190808666;

    /**
     * Created with the message so both Load methods fill it in place. It is serialized right after
     * the ID and before every other field.
     */
    public ReqHeader header = new ReqHeader();

    /**
     * The field order here is the wire order. GetLength, GetMaxLength, both Load methods and both
     * Save methods must list the fields in this same sequence.
     */
    public long memberNo;
    public int gameNo;
    public int offset;
    public int count;

    /**
     * When true, the message ID is neither written nor expected. Sender and receiver must agree,
     * or every later field is read four bytes off.
     */
    private boolean bSubMessageFlag = false;

    /**
     * ReqGetSuggestedWhiteList 메시지를 처리하기 위한 클래스를 생성한다.
     * 
     */
    public ReqGetSuggestedWhiteList()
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
    public int GetLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(this.nMsgID);
        }

        nLength += Serializer.GetMessageLength(this.header);
        nLength += Serializer.GetLongLength(this.memberNo);
        nLength += Serializer.GetIntLength(this.gameNo);
        nLength += Serializer.GetIntLength(this.offset);
        nLength += Serializer.GetIntLength(this.count);
        return nLength;
    }

    /**
     * 메시지를 생성하기 위해 필요한 버퍼의 최대 길이를 반환한다.
     * 
     * @return 메시지를 생성하기 위해 필요한 버퍼의 최대 크기
     */
    public int GetMaxLength() throws XDRException
    {
        // This repeats GetLength term for term, so the two results match.
        int nLength = 0;
        if (!bSubMessageFlag)
        { nLength += Serializer.GetIntLength(this.nMsgID); }

        nLength += Serializer.GetMessageLength(this.header);
        nLength += Serializer.GetLongLength(this.memberNo);
        nLength += Serializer.GetIntLength(this.gameNo);
        nLength += Serializer.GetIntLength(this.offset);
        nLength += Serializer.GetIntLength(this.count);
        return nLength;
    }

    /**
     * 현재 메시지의 이름을 반환한다.
     * 
     * @return 메시지의 이름
     */
    public String GetName()
    { return "ReqGetSuggestedWhiteList"; }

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
        // An offset equal to the array length is rejected too, so an empty array always fails
        // here.
        if (nOffset >= aBuf.length || nOffset < 0)
            throw new XDRException("ReqGetSuggestedWhiteList.Load() - Invalid value of offset");

        ByteBuffer buf = ByteBuffer.wrap(aBuf);
        // ByteBuffer is big-endian by default, as DataInputStream is, so both Load methods accept
        // the same bytes.
        buf.position(nOffset);

        if (!bSubMessageFlag)
        {
            int nTmp = buf.getInt();
            if (ReqGetSuggestedWhiteList.nMsgID != nTmp) { throw new XDRException("ReqGetSuggestedWhiteList.Load() - Invalid message identifier"); }
        }

        // Fields are assigned one at a time. A failure part way leaves earlier fields overwritten
        // and later ones unchanged.
        Serializer.LoadMessage(buf, this.header);
        this.memberNo = Serializer.LoadLong(buf);
        this.gameNo = Serializer.LoadInt(buf);
        this.offset = Serializer.LoadInt(buf);
        this.count = Serializer.LoadInt(buf);
        // Bytes consumed from nOffset. For example, starting at 10 and ending at position 58
        // returns 48, and the next message begins at 58.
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
        // Reads only the bytes these fields need and returns nothing. The caller's stream stays
        // open just past this message.
        DataInputStream dIn = new DataInputStream(in);

        if (!bSubMessageFlag)
        {
            int nTmp = dIn.readInt();
            if (ReqGetSuggestedWhiteList.nMsgID != nTmp) { throw new XDRException("ReqGetSuggestedWhiteList.Load() - Invalid message identifier"); }
        }

        Serializer.LoadMessage(dIn, this.header);
        this.memberNo = Serializer.LoadLong(dIn);
        this.gameNo = Serializer.LoadInt(dIn);
        this.offset = Serializer.LoadInt(dIn);
        this.count = Serializer.LoadInt(dIn);
    }

    /**
     * OutputStream에 메시지를 기록한다.
     * 
     * @param out
     *            기록될 OutputStream
     * @throws XDRException
     * @throws IOException
     */
    public void Save(OutputStream out) throws XDRException, IOException
    {
        // The wrapper is neither flushed nor closed, so the caller keeps ownership of the stream.
        DataOutputStream dOut = new DataOutputStream(out);
        if (!bSubMessageFlag)
        {
            dOut.writeInt(this.nMsgID);
        }
        Serializer.SaveMessage(dOut, this.header);
        Serializer.SaveLong(dOut, this.memberNo);
        Serializer.SaveInt(dOut, this.gameNo);
        Serializer.SaveInt(dOut, this.offset);
        Serializer.SaveInt(dOut, this.count);
    }

    /**
     * 데이터를 버퍼로 생성한다.
     * 
     * @return 생성된 데이터
     */
    public byte[] Save() throws XDRException
    {
        // Allocated at the maximum size and trimmed below once the real size is known.
        byte[] aBuf = new byte[GetMaxLength()];
        ByteBuffer buf = ByteBuffer.wrap(aBuf);

        if (!bSubMessageFlag)
        {
            buf.putInt(ReqGetSuggestedWhiteList.nMsgID);
        }
        Serializer.SaveMessage(buf, this.header);
        Serializer.SaveLong(buf, this.memberNo);
        Serializer.SaveInt(buf, this.gameNo);
        Serializer.SaveInt(buf, this.offset);
        Serializer.SaveInt(buf, this.count);

        // If 100 bytes were allocated and 60 written, a 60-byte copy is returned. Otherwise the
        // allocated array is returned as is.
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
