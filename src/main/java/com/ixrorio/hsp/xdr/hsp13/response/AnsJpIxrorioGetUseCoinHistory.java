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
 * Response with a list of use-history entries. The order is message ID (top level only), header,
 * 4-byte count, entries, reserved string. Every length, load and save method follows this same
 * order.
 */
public class AnsJpIxrorioGetUseCoinHistory
    implements IMessage
{
    /**
     * Checked against the first int on load unless this is a sub message; any other value throws.
     */
    public static final int nMsgID = 109518090;

    /* 공통응답헤더 */
    public AnsHeader header = new AnsHeader();

    /* 사용처리 내역 */
    public Vector historyList = new Vector();

    /* 향후확장용 전문 필드 */
    public java.lang.String reserved;

    /**
     * Constructor
     */
    public AnsJpIxrorioGetUseCoinHistory()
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

        // A sub message has no ID of its own, so its length starts at the header.
        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 길이 합산 */
            nLen += Serializer.GetIntLength(nMsgID);
        }

        nLen += Serializer.GetMessageLength(header);

        // The count is a fixed 4 bytes, so an empty list still adds 4.
        nLen += 4;  /* historyList 개수를 지정하는 필드를 위한 길이 */

        for (int i = 0; i < this.historyList.size(); i++) {
            java.lang.Object obj = this.historyList.elementAt(i);
            
            // Only IMessage elements can be measured; one wrong element fails the whole length.
            if (!(obj instanceof IMessage)) {
                throw new XDRException(
            		"AnsJpIxrorioGetUseCoinHistory.GetLength() - Invalid element type. " +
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
        // Bound used by Save() for its array. Only the reserved string uses a maximum here, so
        // this is never derived differently from GetLength elsewhere.
        int nLen = 0;

        if (!bSubMessageFlag) {
            /* 서브 메시지가 아닌 경우만 메시지 아이디 데이터 길이 합산 */
            nLen += Serializer.GetIntLength(nMsgID);
        }

        nLen += Serializer.GetMessageLength(header);

        nLen += 4;  // historyList 개수를 지정하는 필드를 위한 길이 

        for (int i = 0; i < this.historyList.size(); i++) {
            java.lang.Object obj = this.historyList.elementAt(i);
            
            if (!(obj instanceof IMessage)) {
                throw new XDRException(
            		"AnsJpIxrorioGetUseCoinHistory.GetLength() - Invalid element type. " +
                    "Element type must be XDR.IMessage.");
            }
            nLen += Serializer.GetMessageLength(
                (IMessage) (obj));
        }

        nLen += Serializer.GetStringMaxLength(reserved, "");

        return nLen;
    }

    public java.lang.String GetName()
    {
        return "AnsJpIxrorioGetUseCoinHistory";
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
     * Returns the bytes consumed from Offset. Offset must be within 0..data.length-1, so an empty
     * array always throws.
     */
    public int Load(byte[] data, int Offset)
        throws XDRException, 
               UnsupportedEncodingException
    {
        if (Offset >= data.length || Offset < 0) {
            /* 파라미터가 유효하지 않음 */
            throw new XDRException(
            		"AnsJpIxrorioGetUseCoinHistory.Load() - Invalid value of offset");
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
                	"AnsJpIxrorioGetUseCoinHistory.Load() - Invalid message identifier");
            }
        }

        /* 공통응답헤더 */
        Serializer.LoadMessage(buffer, header);

        /* 사용처리 내역 */
        int nCnt;
        // Clearing first keeps entries from an earlier load out of the result.
        historyList.clear();
        // A count of zero or below yields an empty list.
        nCnt = Serializer.LoadInt(buffer);
        for (int i = 0; i < nCnt; i++) {
            /* 사용처리 내역 */
            JpIxrorioUseCoinHistory
            	obj = new JpIxrorioUseCoinHistory();
            // Each entry is loaded as JpIxrorioUseCoinHistory regardless of the type that was
            // saved.
            Serializer.LoadMessage(buffer, obj);
            this.historyList.addElement(obj);
        }

        /* 향후확장용 전문 필드 */
        reserved = Serializer.LoadString(buffer, "");

        return (buffer.position()  - Offset);
    }

    /**
     * Reads the same layout from a stream. A wrong ID throws before the header is read, and
     * readInt throws EOFException if the stream ends first.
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
                	"AnsJpIxrorioGetUseCoinHistory.Load() - Invalid message identifier");
            }
        }

        /* 공통응답헤더 */
        Serializer.LoadMessage(dis, header);

        /* 사용처리 내역 */
        int nCnt;
        historyList.clear();
        nCnt = Serializer.LoadInt(dis);
        for (int i = 0; i < nCnt; i++) {
            /* 사용처리 내역 */
            JpIxrorioUseCoinHistory
            	obj = new JpIxrorioUseCoinHistory();
            Serializer.LoadMessage(dis, obj);
            this.historyList.addElement(obj);
        }

        /* 향후확장용 전문 필드 */
        reserved = Serializer.LoadString(dis, "");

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

        /* 사용처리 내역 */
        Serializer.SaveInt(dos, historyList.size());

        for (int i = 0; i < this.historyList.size(); i++) {
            java.lang.Object obj = this.historyList.elementAt(i);
            
            // The entry count has already been sent, so throwing here leaves a partial message on
            // the stream.
            if (!(obj instanceof IMessage)) {
                throw new XDRException(
            		"AnsJpIxrorioGetUseCoinHistory.GetLength() - Invalid element type. " +
                    "Element type must be XDR.IMessage.");
            }

            /* 사용처리내역 */
            Serializer.SaveMessage(
                dos, (IMessage) (obj));
        }

        /* 향후확장용 전문 필드 */
        Serializer.SaveString(dos, reserved, "");

    }

    /**
     * The array is sized by GetMaxLength and cut down afterwards to the bytes actually written.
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

        /* 사용처리 내역 */
        Serializer.SaveInt(buffer, historyList.size());

        for (int i = 0; i < this.historyList.size(); i++) {
          java.lang.Object obj = this.historyList.elementAt(i);
          
          if (!(obj instanceof IMessage)) {
              throw new XDRException(
            	  "AnsJpIxrorioGetUseCoinHistory.GetLength() - Invalid element type. " +
            	  "Element type must be XDR.IMessage.");
          }
          
          /* 사용처리내역 */
          Serializer.SaveMessage(
        	  buffer, (IMessage) (obj));
      }

        /* 향후확장용 전문 필드 */
        Serializer.SaveString(buffer, reserved, "");

        if (buffer.position() != data.length) {
            // Example: a 200-byte bound with 150 bytes written returns a fresh 150-byte copy. An
            // exact fit returns the original array.
            byte[] realdata = new byte[buffer.position()];
            System.arraycopy(data, 0, realdata, 0, buffer.position());
            data = realdata;
        }

        return data;
    }

    /**
     * true means the ID is skipped in length, load and save alike.
     */
    private boolean bSubMessageFlag = false;

}
