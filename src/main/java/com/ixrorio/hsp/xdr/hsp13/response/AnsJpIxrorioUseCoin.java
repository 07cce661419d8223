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
 * Response with header, return code, return sequence, ten long amounts and a reserved string. The
 * field order in GetLength, GetMaxLength, both Loads and both Saves must match exactly, because
 * nothing on the wire names a field.
 */
public class AnsJpIxrorioUseCoin
    implements IMessage
{
    /**
     * Top-level loads compare this with the first int and throw on any other value.
     */
    public static final int nMsgID = 95441690;

    /* 공통응답헤더 */
    public AnsHeader header = new AnsHeader();

    /* 응답코드 */
    public java.lang.String rtnCd;

    /* 반환거래순번 */
    public java.lang.String rtnPaySeq;

    /* 충전금액1금액 */
    public long chrg1Amt;

    /* 충전금액2금액 */
    public long chrg2Amt;

    /* 충전금액3금액 */
    public long chrg3Amt;

    /* 충전금액4금액 */
    public long chrg4Amt;

    /* 비충전금액 금액 */
    public long minusAmt;

    /* 충전금액1잔액 */
    public long chrg1Bal;

    /* 충전금액2잔액 */
    public long chrg2Bal;

    /* 충전금액3잔액 */
    public long chrg3Bal;

    /* 충전금액4잔액 */
    public long chrg4Bal;

    /* 비충전금액 잔액 */
    public long minusBal;

    /* 향후확장용 전문 필드 */
    public java.lang.String reserved;

    /**
     * Constructor
     */
    public AnsJpIxrorioUseCoin()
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
        int nLen = 0;

        // Sub messages carry no ID, so only the fields after it count.
        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 길이 합산 */
            nLen += Serializer.GetIntLength(nMsgID);
        }

        nLen += Serializer.GetMessageLength(header);
        // The two strings come right after the header, with rtnCd before rtnPaySeq; swapping them
        // would swap their values on load.
        nLen += Serializer.GetStringLength(rtnCd, "");
        nLen += Serializer.GetStringLength(rtnPaySeq, "");
        // The ten longs follow in a fixed order: the four charge amounts and minusAmt, then the
        // four charge balances and minusBal.
        nLen += Serializer.GetLongLength(chrg1Amt);
        nLen += Serializer.GetLongLength(chrg2Amt);
        nLen += Serializer.GetLongLength(chrg3Amt);
        nLen += Serializer.GetLongLength(chrg4Amt);
        nLen += Serializer.GetLongLength(minusAmt);
        nLen += Serializer.GetLongLength(chrg1Bal);
        nLen += Serializer.GetLongLength(chrg2Bal);
        nLen += Serializer.GetLongLength(chrg3Bal);
        nLen += Serializer.GetLongLength(chrg4Bal);
        nLen += Serializer.GetLongLength(minusBal);
        nLen += Serializer.GetStringLength(reserved, "");

        return nLen;
    }

/* Get Max Length of XDR data */
    public int GetMaxLength()
        throws XDRException
    {
        // Differs from GetLength only in the three strings, which are measured by maximum length.
        // The header and longs count the same in both.
        int nLen = 0;

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 길이 합산 */
            nLen += Serializer.GetIntLength(nMsgID);
        }

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetStringMaxLength(rtnCd, "");
        nLen += Serializer.GetStringMaxLength(rtnPaySeq, "");
        nLen += Serializer.GetLongLength(chrg1Amt);
        nLen += Serializer.GetLongLength(chrg2Amt);
        nLen += Serializer.GetLongLength(chrg3Amt);
        nLen += Serializer.GetLongLength(chrg4Amt);
        nLen += Serializer.GetLongLength(minusAmt);
        nLen += Serializer.GetLongLength(chrg1Bal);
        nLen += Serializer.GetLongLength(chrg2Bal);
        nLen += Serializer.GetLongLength(chrg3Bal);
        nLen += Serializer.GetLongLength(chrg4Bal);
        nLen += Serializer.GetLongLength(minusBal);
        nLen += Serializer.GetStringMaxLength(reserved, "");

        return nLen;
    }

    public java.lang.String GetName()
    {
        return "AnsJpIxrorioUseCoin";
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
     * Returns the bytes consumed from Offset. Offset must be 0..data.length-1; otherwise it throws
     * before reading anything.
     */
    public int Load(byte[] data, int Offset)
        throws XDRException, 
               UnsupportedEncodingException
    {
        if (Offset >= data.length || Offset < 0) {
            /* 파라미터가 유효하지 않음 */
            throw new XDRException(
            		"AnsJpIxrorioUseCoin.Load() - Invalid value of offset");
        }

        ByteBuffer buffer = ByteBuffer.wrap(data);
        ((Buffer) buffer).position(Offset);

        // Only a top-level message starts with an ID; a sub message starts at the header.
        if (!bSubMessageFlag) {
            /*
             * 서브 메시지가 아닌 경우만 메시지 아이디를 확인해야 합니다.
             */
            if (nMsgID != buffer.getInt()) {
                /* 다른 메시지에 대한 바이트 데이터가 입력된 경우 */
                throw new XDRException(
                	"AnsJpIxrorioUseCoin.Load() - Invalid message identifier");
            }
        }

        /* 공통응답헤더 */
        Serializer.LoadMessage(buffer, header);

        /* 응답코드 */
        rtnCd = Serializer.LoadString(buffer, "");

        /* 반환거래순번 */
        rtnPaySeq = Serializer.LoadString(buffer, "");

        /* 충전금액1금액 */
        chrg1Amt = Serializer.LoadLong(buffer);

        /* 충전금액2금액 */
        chrg2Amt = Serializer.LoadLong(buffer);

        /* 충전금액3금액 */
        chrg3Amt = Serializer.LoadLong(buffer);

        /* 충전금액4금액 */
        chrg4Amt = Serializer.LoadLong(buffer);

        /* 비충전금액 금액 */
        minusAmt = Serializer.LoadLong(buffer);

        /* 충전금액1잔액 */
        chrg1Bal = Serializer.LoadLong(buffer);

        /* 충전금액2잔액 */
        chrg2Bal = Serializer.LoadLong(buffer);

        /* 충전금액3잔액 */
        chrg3Bal = Serializer.LoadLong(buffer);

        /* 충전금액4잔액 */
        chrg4Bal = Serializer.LoadLong(buffer);

        /* 비충전금액 잔액 */
        minusBal = Serializer.LoadLong(buffer);

        /* 향후확장용 전문 필드 */
        reserved = Serializer.LoadString(buffer, "");

        // Lets a caller holding several messages in one array continue at Offset plus this value.
        return (buffer.position()  - Offset);
    }

    /**
     * Stream form of the same field order. readInt throws EOFException if the stream ends before
     * the ID, and no byte count is returned.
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
                	"AnsJpIxrorioUseCoin.Load() - Invalid message identifier");
            }
        }

        /* 공통응답헤더 */
        Serializer.LoadMessage(dis, header);

        /* 응답코드 */
        rtnCd = Serializer.LoadString(dis, "");

        /* 반환거래순번 */
        rtnPaySeq = Serializer.LoadString(dis, "");

        /* 충전금액1금액 */
        chrg1Amt = Serializer.LoadLong(dis);

        /* 충전금액2금액 */
        chrg2Amt = Serializer.LoadLong(dis);

        /* 충전금액3금액 */
        chrg3Amt = Serializer.LoadLong(dis);

        /* 충전금액4금액 */
        chrg4Amt = Serializer.LoadLong(dis);

        /* 비충전금액 금액 */
        minusAmt = Serializer.LoadLong(dis);

        /* 충전금액1잔액 */
        chrg1Bal = Serializer.LoadLong(dis);

        /* 충전금액2잔액 */
        chrg2Bal = Serializer.LoadLong(dis);

        /* 충전금액3잔액 */
        chrg3Bal = Serializer.LoadLong(dis);

        /* 충전금액4잔액 */
        chrg4Bal = Serializer.LoadLong(dis);

        /* 비충전금액 잔액 */
        minusBal = Serializer.LoadLong(dis);

        /* 향후확장용 전문 필드 */
        reserved = Serializer.LoadString(dis, "");

    }

    /**
     * Writes fields in exactly the order both Loads read them. Adding a field means changing all
     * six methods at the same position.
     */
    public void Save(OutputStream os)
    	throws XDRException, 
    		IOException
    {
        DataOutputStream dos = new DataOutputStream(os);

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 전송 */
            dos.writeInt(nMsgID);
        }

        /*공통응답헤더 */
        Serializer.SaveMessage(dos, header);

        /*응답코드 */
        Serializer.SaveString(dos, rtnCd, "");

        /*반환거래순번 */
        Serializer.SaveString(dos, rtnPaySeq, "");

        /*충전금액1금액 */
        Serializer.SaveLong(dos, chrg1Amt);

        /*충전금액2금액 */
        Serializer.SaveLong(dos, chrg2Amt);

        /*충전금액3금액 */
        Serializer.SaveLong(dos, chrg3Amt);

        /*충전금액4금액 */
        Serializer.SaveLong(dos, chrg4Amt);

        /*비충전금액 금액 */
        Serializer.SaveLong(dos, minusAmt);

        /*충전금액1잔액 */
        Serializer.SaveLong(dos, chrg1Bal);

        /*충전금액2잔액 */
        Serializer.SaveLong(dos, chrg2Bal);

        /*충전금액3잔액 */
        Serializer.SaveLong(dos, chrg3Bal);

        /*충전금액4잔액 */
        Serializer.SaveLong(dos, chrg4Bal);

        /*비충전금액 잔액 */
        Serializer.SaveLong(dos, minusBal);

        /*향후확장용 전문 필드 */
        Serializer.SaveString(dos, reserved, "");

    }

    /**
     * Fills an array of GetMaxLength bytes, then trims it to the written length.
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

        /*공통응답헤더 */
        Serializer.SaveMessage(buffer, header);

        /*응답코드 */
        Serializer.SaveString(buffer, rtnCd, "");

        /*반환거래순번 */
        Serializer.SaveString(buffer, rtnPaySeq, "");

        /*충전금액1금액 */
        Serializer.SaveLong(buffer, chrg1Amt);

        /*충전금액2금액 */
        Serializer.SaveLong(buffer, chrg2Amt);

        /*충전금액3금액 */
        Serializer.SaveLong(buffer, chrg3Amt);

        /*충전금액4금액 */
        Serializer.SaveLong(buffer, chrg4Amt);

        /*비충전금액 금액 */
        Serializer.SaveLong(buffer, minusAmt);

        /*충전금액1잔액 */
        Serializer.SaveLong(buffer, chrg1Bal);

        /*충전금액2잔액 */
        Serializer.SaveLong(buffer, chrg2Bal);

        /*충전금액3잔액 */
        Serializer.SaveLong(buffer, chrg3Bal);

        /*충전금액4잔액 */
        Serializer.SaveLong(buffer, chrg4Bal);

        /*비충전금액 잔액 */
        Serializer.SaveLong(buffer, minusBal);

        /*향후확장용 전문 필드 */
        Serializer.SaveString(buffer, reserved, "");

        // Example: if the string bounds give 160 bytes but 140 are written, a 140-byte copy is
        // returned. If they are equal, the original array is returned.
        if (buffer.position() != data.length) {
            byte[] realdata = new byte[buffer.position()];
            System.arraycopy(data, 0, realdata, 0, buffer.position());
            data = realdata;
        }

        return data;
    }

    /**
     * When true, the ID is left out of length, load and save, for nesting inside another message.
     */
    private boolean bSubMessageFlag = false;

}
