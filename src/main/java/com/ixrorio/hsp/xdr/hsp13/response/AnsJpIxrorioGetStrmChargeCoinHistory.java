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
import java.util.Vector;

/**
 * Response holding a list of history entries. On the wire, in this order: message ID (top level
 * only), header, 4-byte entry count, each entry, reserved string. GetLength, GetMaxLength, both
 * Loads and both Saves must keep this order, or bytes written by one are misread by another.
 */
public class AnsJpIxrorioGetStrmChargeCoinHistory
    implements IMessage
{
    /**
     * Written first and checked by Load whenever the sub message flag is false; a mismatch makes
     * Load throw.
     */
    public static final int nMsgID = 139635626;

    /* 공통응답헤더 */
    public AnsHeader header = new AnsHeader();

    /* 충전코인 사용내역 */
    public Vector historyList = new Vector();

    /* 향후확장용 */
    public java.lang.String reserved;

    /**
     * Constructor
     */
    public AnsJpIxrorioGetStrmChargeCoinHistory()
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
        // Exact encoded size. For example, at top level with two entries of 30 and 40 bytes the
        // total is the ID length + header length + 4 + 70 + the reserved string length.
        int nLen = 0;

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 길이 합산 */
            nLen += Serializer.GetIntLength(nMsgID);
        }

        nLen += Serializer.GetMessageLength(header);

        // The count field is always 4 bytes, even when the list is empty.
        nLen += 4;  /* historyList 개수를 지정하는 필드를 위한 길이 */

        for (int i = 0; i < this.historyList.size(); i++) {
            java.lang.Object obj = this.historyList.elementAt(i);
            
            // Every element must be an IMessage. Any other object aborts the whole calculation
            // instead of being skipped.
            if (!(obj instanceof IMessage)) {
                throw new XDRException(
            		"AnsJpIxrorioGetStrmChargeCoinHistory.GetLength() - Invalid element type. " +
                    "Element type must be XDR.IMessage.");
            }
            nLen += Serializer.GetMessageLength(
                (IMessage) (obj));
        }

        nLen += Serializer.GetStringLength(reserved, "");

        return nLen;
    }

/* Get Max Length of XDR data */
    public int GetMaxLength()
        throws XDRException
    {
        // Upper bound that Save() uses to size its array. It differs from GetLength only in the
        // reserved string, which is measured by its maximum length.
        int nLen = 0;

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 길이 합산 */
            nLen += Serializer.GetIntLength(nMsgID);
        }

        nLen += Serializer.GetMessageLength(header);

        nLen += 4;  /* historyList 개수를 지정하는 필드를 위한 길이 */

        for (int i = 0; i < this.historyList.size(); i++) {
            java.lang.Object obj = this.historyList.elementAt(i);
            
            if (!(obj instanceof IMessage)) {
                throw new XDRException(
            		"AnsJpIxrorioGetStrmChargeCoinHistory.GetLength() - Invalid element type. " +
                    "Element type must be XDR.IMessage.");
            }
            nLen += Serializer.GetMessageLength(
                (IMessage) (obj));
        }

        /* 향후확장용 전문 필드 시작 */
        nLen += Serializer.GetStringMaxLength(reserved, "");
        /* 향후확장용 전문 필드 끝 */

        return nLen;
    }

    public java.lang.String GetName()
    {
        return "AnsJpIxrorioGetStrmChargeCoinHistory";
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
     * Reads from Offset and returns the bytes consumed, so the next field starts at Offset plus
     * the result. Offset must be 0..data.length-1; an offset equal to the length is rejected.
     */
    public int Load(byte[] data, int Offset)
        throws XDRException, 
               UnsupportedEncodingException
    {
        if (Offset >= data.length || Offset < 0) {
            /* 파라미터가 유효하지 않음 */
            throw new XDRException(
            		"AnsJpIxrorioGetStrmChargeCoinHistory.Load() - Invalid value of offset");
        }

        // The buffer shares data rather than copying it; only the buffer's position moves as
        // fields are read.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        ((Buffer) buffer).position(Offset);

        if (!bSubMessageFlag) {
            /*
             * 서브 메시지가 아닌 경우만 메시지 아이디를 확인해야 합니다.
             */
            if (nMsgID != buffer.getInt()) {
                /* 다른 메시지에 대한 바이트 데이터가 입력된 경우 */
                throw new XDRException(
                	"AnsJpIxrorioGetStrmChargeCoinHistory.Load() - Invalid message identifier");
            }
        }

        /* 공통응답헤더 */
        Serializer.LoadMessage(buffer, header);

        /* 충전코인 사용내역 */
        int nCnt;
        // Cleared first so that an object loaded twice holds only the entries just read.
        historyList.clear();
        // A zero or negative count runs the loop no times and leaves the list empty.
        nCnt = Serializer.LoadInt(buffer);
        for (int i = 0; i < nCnt; i++) {
            /* 충전코인 사용내역 */
            JpIxrorioChargeCoinHistory
            	obj = new JpIxrorioChargeCoinHistory();
            // Entries are always rebuilt as JpIxrorioChargeCoinHistory, so saved elements need
            // that layout to read back correctly.
            Serializer.LoadMessage(buffer, obj);
            this.historyList.addElement(obj);
        }

        /* 향후확장용 전문 필드 시작 */
        reserved = Serializer.LoadString(buffer, "");
        /* 향후확장용 전문 필드 끝 */

        return (buffer.position()  - Offset);
    }

    /**
     * Same layout as the array form, but the ID is read with readInt, which throws EOFException on
     * a short stream. Nothing reports how many bytes were consumed.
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
                	"AnsJpIxrorioGetStrmChargeCoinHistory.Load() - Invalid message identifier");
            }
        }

        /* 공통응답헤더 */
        Serializer.LoadMessage(dis, header);

        /* 충전코인 사용내역 */
        int nCnt;
        historyList.clear();
        nCnt = Serializer.LoadInt(dis);
        for (int i = 0; i < nCnt; i++) {
            /* 충전코인 사용내역 */
            JpIxrorioChargeCoinHistory
            	obj = new JpIxrorioChargeCoinHistory();
            Serializer.LoadMessage(dis, obj);
            this.historyList.addElement(obj);
        }

        /* 향후확장용 전문 필드 시작 */
        /* 향후확장용 전문 필드 */
        reserved = Serializer.LoadString(dis, "");
        /* 향후확장용 전문 필드 끝 */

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

        /*공통응답헤더 */
        Serializer.SaveMessage(dos, header);

        /* 충전코인 사용내역 */
        Serializer.SaveInt(dos, historyList.size());

        // The count is already written when elements are checked, so a bad element throws after
        // part of the message has reached the stream.
        for (int i = 0; i < this.historyList.size(); i++) {
            java.lang.Object obj = this.historyList.elementAt(i);
            
            if (!(obj instanceof IMessage)) {
                throw new XDRException(
            		"AnsJpIxrorioGetStrmChargeCoinHistory.GetLength() - Invalid element type. " +
                    "Element type must be XDR.IMessage.");
            }

            /* historyList 사용내역 */
            Serializer.SaveMessage(
                dos, (IMessage) (obj));
        }

        /* 향후확장용 전문 필드 시작 */
        /* 향후확장용 전문 필드 */
        Serializer.SaveString(dos, reserved, "");
        /* 향후확장용 전문 필드 끝 */
    }

    /**
     * Fills an array of GetMaxLength bytes, then trims it to what was actually written.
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

        /* 충전코인 사용내역 */
        Serializer.SaveInt(buffer, historyList.size());

        for (int i = 0; i < this.historyList.size(); i++) {
          java.lang.Object obj = this.historyList.elementAt(i);
          
          if (!(obj instanceof IMessage)) {
              throw new XDRException(
            	  "AnsJpIxrorioGetStrmChargeCoinHistory.GetLength() - Invalid element type. " +
            	  "Element type must be XDR.IMessage.");
          }
          
          /* historyList 사용내역 */
          Serializer.SaveMessage(
        	  buffer, (IMessage) (obj));
      }

        /* 향후확장용 전문 필드 시작 */
        /* 향후확장용 전문 필드 */
        Serializer.SaveString(buffer, reserved, "");
        /* 향후확장용 전문 필드 끝 */

        if (buffer.position() != data.length) {
            // Example: with a bound of 120 and 96 bytes written, a new 96-byte array is returned.
            // When the two match, the original array is returned.
            byte[] realdata = new byte[buffer.position()];
            System.arraycopy(data, 0, realdata, 0, buffer.position());
            data = realdata;
        }

        return data;
    }

    /**
     * When true, the message ID is neither counted, written nor checked, for use inside another
     * message.
     */
    private boolean bSubMessageFlag = false;
}
