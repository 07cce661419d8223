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

/**
 * Sends one client status of a transaction to the payment server's log.
 */
public class ReqPaymentWriteLog implements IMessage {
    public final static int nMsgID = 82300794;

    // Members
    public ReqHeader header;
    public PaymentReqCommonData commonData;
    public long clientTxNo;
    public String status;
    public int code;
    public String detail;
    public String data;
    public String receipt;

    private boolean bSubMessageFlag;

    public ReqPaymentWriteLog()
    {
        header = new ReqHeader();
        commonData = new PaymentReqCommonData();
        clientTxNo = 0;
        status = null;
        code = 0;
        detail = null;
        data = null;
        receipt = null;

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
        nLength += Serializer.GetMessageLength(commonData);
        nLength += Serializer.GetLongLength(clientTxNo);
        nLength += Serializer.GetStringLength(status, "");
        nLength += Serializer.GetIntLength(code);
        nLength += Serializer.GetStringLength(detail, "");
        nLength += Serializer.GetStringLength(data, "");
        nLength += Serializer.GetStringLength(receipt, "");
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
        nLength += Serializer.GetMessageLength(commonData);
        nLength += Serializer.GetLongLength(clientTxNo);
        nLength += Serializer.GetStringMaxLength(status, "");
        nLength += Serializer.GetIntLength(code);
        nLength += Serializer.GetStringMaxLength(detail, "");
        nLength += Serializer.GetStringMaxLength(data, "");
        nLength += Serializer.GetStringMaxLength(receipt, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqPaymentWriteLog";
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
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqPaymentWriteLog.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqPaymentWriteLog.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        Serializer.LoadMessage(buffer, commonData);
        clientTxNo = Serializer.LoadLong(buffer);
        status = Serializer.LoadString(buffer, "");
        code = Serializer.LoadInt(buffer);
        detail = Serializer.LoadString(buffer, "");
        data = Serializer.LoadString(buffer, "");
        receipt = Serializer.LoadString(buffer, "");

        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqPaymentWriteLog.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        Serializer.LoadMessage(dis, commonData);
        clientTxNo = Serializer.LoadLong(dis);
        status = Serializer.LoadString(dis, "");
        code = Serializer.LoadInt(dis);
        detail = Serializer.LoadString(dis, "");
        data = Serializer.LoadString(dis, "");
        receipt = Serializer.LoadString(dis, "");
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
        Serializer.SaveMessage(dos, commonData);
        Serializer.SaveLong(dos, clientTxNo);
        Serializer.SaveString(dos, status, "");
        Serializer.SaveInt(dos, code);
        Serializer.SaveString(dos, detail, "");
        Serializer.SaveString(dos, data, "");
        Serializer.SaveString(dos, receipt, "");
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveMessage(buffer, commonData);
        Serializer.SaveLong(buffer, clientTxNo);
        Serializer.SaveString(buffer, status, "");
        Serializer.SaveInt(buffer, code);
        Serializer.SaveString(buffer, detail, "");
        Serializer.SaveString(buffer, data, "");
        Serializer.SaveString(buffer, receipt, "");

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
