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
 * ReqGetTransferKey 메시지
 */
public class ReqGetTransferKey implements IMessage
{
    /**
     * Written as the first four bytes of a standalone message and checked by both Load methods,
     * which throw if the value read is different.
     */
    public static final int nMsgID = 4908186;

    /**
     * Created with the message so both Load methods fill it in place. It is serialized right after
     * the ID.
     */
    public ReqHeader header = new ReqHeader();

    /**
     * Here gameNo comes before memberNo, unlike the whitelist requests. This order is the wire
     * order and must be the same in every length, Load and Save method.
     */
    public int gameNo;
    public long memberNo;
    public int validTime;
    /**
     * Serialized last. Its encoded size depends on its content, so this field and the header make
     * the message length vary.
     */
    public String reserved;

    /**
     * When true, the message ID is neither written nor expected. Both sides must agree, or every
     * field is read four bytes off.
     */
    private boolean bSubMessageFlag = false;

    /**
     * ReqGetTransferKey 메시지를 처리하기 위한 클래스를 생성한다.
     * 
     */
    public ReqGetTransferKey()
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
        nLength += Serializer.GetIntLength(this.gameNo);
        nLength += Serializer.GetLongLength(this.memberNo);
        nLength += Serializer.GetIntLength(this.validTime);
        nLength += Serializer.GetStringLength(this.reserved, "");
        return nLength;
    }

    /**
     * 메시지를 생성하기 위해 필요한 버퍼의 최대 길이를 반환한다.
     * 
     * @return 메시지를 생성하기 위해 필요한 버퍼의 최대 크기
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;
        if (!bSubMessageFlag)
        { nLength += Serializer.GetIntLength(this.nMsgID); }

        nLength += Serializer.GetMessageLength(this.header);
        nLength += Serializer.GetIntLength(this.gameNo);
        nLength += Serializer.GetLongLength(this.memberNo);
        nLength += Serializer.GetIntLength(this.validTime);
        // The string is counted at its maximum size, so this can exceed GetLength. Save allocates
        // this much and trims afterwards.
        nLength += Serializer.GetStringMaxLength(this.reserved, "");
        return nLength;
    }

    /**
     * 현재 메시지의 이름을 반환한다.
     * 
     * @return 메시지의 이름
     */
    public String GetName()
    { return "ReqGetTransferKey"; }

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
            throw new XDRException("ReqGetTransferKey.Load() - Invalid value of offset");

        ByteBuffer buf = ByteBuffer.wrap(aBuf);
        // ByteBuffer is big-endian by default, as DataInputStream is, so both Load methods read
        // the same bytes.
        buf.position(nOffset);

        if (!bSubMessageFlag)
        {
            int nTmp = buf.getInt();
            if (ReqGetTransferKey.nMsgID != nTmp) { throw new XDRException("ReqGetTransferKey.Load() - Invalid message identifier"); }
        }

        // Fields are assigned one at a time. A failure part way leaves earlier fields overwritten
        // and later ones unchanged.
        Serializer.LoadMessage(buf, this.header);
        this.gameNo = Serializer.LoadInt(buf);
        this.memberNo = Serializer.LoadLong(buf);
        this.validTime = Serializer.LoadInt(buf);
        this.reserved = Serializer.LoadString(buf, "");
        // Bytes consumed from nOffset. For example, starting at 0 and ending at position 72
        // returns 72.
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
        // Reads only the bytes these fields need. The stream stays open, positioned just past this
        // message.
        DataInputStream dIn = new DataInputStream(in);

        if (!bSubMessageFlag)
        {
            int nTmp = dIn.readInt();
            if (ReqGetTransferKey.nMsgID != nTmp) { throw new XDRException("ReqGetTransferKey.Load() - Invalid message identifier"); }
        }

        Serializer.LoadMessage(dIn, this.header);
        this.gameNo = Serializer.LoadInt(dIn);
        this.memberNo = Serializer.LoadLong(dIn);
        this.validTime = Serializer.LoadInt(dIn);
        this.reserved = Serializer.LoadString(dIn, "");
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
        // Neither flushed nor closed, so the caller owns the stream.
        DataOutputStream dOut = new DataOutputStream(out);
        if (!bSubMessageFlag)
        {
            dOut.writeInt(this.nMsgID);
        }
        Serializer.SaveMessage(dOut, this.header);
        Serializer.SaveInt(dOut, this.gameNo);
        Serializer.SaveLong(dOut, this.memberNo);
        Serializer.SaveInt(dOut, this.validTime);
        Serializer.SaveString(dOut, this.reserved, "");
    }

    /**
     * 데이터를 버퍼로 생성한다.
     * 
     * @return 생성된 데이터
     */
    public byte[] Save() throws XDRException
    {
        // Allocated at the maximum size and trimmed below.
        byte[] aBuf = new byte[GetMaxLength()];
        ByteBuffer buf = ByteBuffer.wrap(aBuf);

        if (!bSubMessageFlag)
        {
            buf.putInt(ReqGetTransferKey.nMsgID);
        }
        Serializer.SaveMessage(buf, this.header);
        Serializer.SaveInt(buf, this.gameNo);
        Serializer.SaveLong(buf, this.memberNo);
        Serializer.SaveInt(buf, this.validTime);
        Serializer.SaveString(buf, this.reserved, "");

        // If 120 bytes were allocated and 80 written, an 80-byte copy is returned. Otherwise the
        // array is returned unchanged.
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
