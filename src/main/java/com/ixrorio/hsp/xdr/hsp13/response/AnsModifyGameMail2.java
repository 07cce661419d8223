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

/**
 * Response holding only the common header, preceded by the message ID at top level.
 */
public class AnsModifyGameMail2
    implements IMessage
{
    /**
     * Compared with the first int on a top-level load; any other value throws.
     */
    public static final int nMsgID = 31562330;

    /* 공통응답헤더 */
    public AnsHeader header = new AnsHeader();

    /**
     * Constructor
     */
    public AnsModifyGameMail2()
    {
        /* empty block */
    }

    public int GetID()
    {
        return nMsgID;
    }

/* Get Length of XDR data */
    public int GetLength()
        throws XDRException
    {
        // The length is the ID length plus the header at top level, and just the header length as
        // a sub message.
        int nLen = 0;

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 길이 합산 */
            nLen += Serializer.GetIntLength(nMsgID);
        }

        nLen += Serializer.GetMessageLength(header);

        return nLen;
    }

/* Get Max Length of XDR data */
    public int GetMaxLength()
        throws XDRException
    {
        int nLen = 0;

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 길이 합산 */
            nLen += Serializer.GetIntLength(nMsgID);
        }

        nLen += Serializer.GetMessageLength(header);

        return nLen;
    }

    public java.lang.String GetName()
    {
        return "AnsModifyGameMail2";
    }

    /*
     * set sub message flag. <BR>
     *    true -> sub message,  false->message.<BR>
     * 셋 서브 메시지 플래그입니다.<BR>
     *  true는 서브 메시지, false는 메시지입니다. <BR>
     */
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    /*
     * return sub message flag<BR>
     * true -> sub message,  false->message.<BR>
     * 서브 메시지 플래그를 반환합니다.<BR>
     * true는 서브 메시지, false는 메시지입니다.<BR>
     */
    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }

    /**
     * Offset must be 0..data.length-1. The result is the bytes consumed: ID plus header, or the
     * header alone for a sub message.
     */
    public int Load(byte[] data, int Offset)
        throws XDRException, 
               UnsupportedEncodingException
    {
        if (Offset >= data.length || Offset < 0) {
            /* 파라미터가 유효하지 않음 */
            throw new XDRException(
            		"AnsModifyGameMail2.Load() - Invalid value of offset");
        }

        ByteBuffer buffer = ByteBuffer.wrap(data);
        ((Buffer) buffer).position(Offset);

        if (!bSubMessageFlag) {
            /*
             * 서브 메시지가 아닌 경우만 메시지 아이디를 확인해야 합니다.
             */
            if (nMsgID != buffer.getInt()) {
                /* 다른 메시지에 대한 바이트 데이터가 입력된 경우 */
                throw new XDRException(
                	"AnsModifyGameMail2.Load() - Invalid message identifier");
            }
        }

        /* 공통응답헤더 */
        Serializer.LoadMessage(buffer, header);

        return (buffer.position()  - Offset);
    }

    /**
     * Same layout read from a stream. readInt throws EOFException if the ID is cut short.
     */
    public void Load(InputStream is)
        throws XDRException, 
               IOException
    {
        DataInputStream dis = new DataInputStream(is);

        if (!bSubMessageFlag) {
            /*
             * 서브 메시지가 아닌 경우만 메시지 아이디를 확인해야 합니다.
             */
            if (nMsgID != dis.readInt()) {
                /* 다른 메시지에 대한 바이트 데이터가 입력된 경우 */
                throw new XDRException(
                	"AnsModifyGameMail2.Load() - Invalid message identifier");
            }
        }

        /* 공통응답헤더 */
        Serializer.LoadMessage(dis, header);

    }

    public void Save(OutputStream os)
    	throws XDRException, 
    		IOException
    {
        DataOutputStream dos = new DataOutputStream(os);

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 전송 */
            dos.writeInt(nMsgID);
        }

        /* 공통응답헤더 */
        Serializer.SaveMessage(dos, header);

    }

    /**
     * Sizes the array by GetMaxLength and trims it if the header writes fewer bytes.
     */
    public byte[] Save()
    	throws XDRException
    {
        /* Create Byte Buffer with MAX Length */
        byte[] data = new byte[GetMaxLength()];

        /* Create buffer object for writing data in byte array */
        ByteBuffer buffer = ByteBuffer.wrap(data);

        /* 현재 오프셋은 처음임. */

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 전송 */
            buffer.putInt(nMsgID);
        }

        /* 공통응답헤더 */
        Serializer.SaveMessage(buffer, header);

        // Copies only when fewer bytes were written than the bound. An exact fit returns the
        // original array.
        if (buffer.position() != data.length) {
            byte[] realdata = new byte[buffer.position()];
            System.arraycopy(data, 0, realdata, 0, buffer.position());
            data = realdata;
        }

        return data;
    }

    /**
     * When true, the ID is skipped everywhere and only the header is carried.
     */
    private boolean bSubMessageFlag = false;

}
