/*
 * Encodes and decodes a request that carries a ReqHeader, a game number, a long member number and
 * a content type, through a byte array or a stream. Save writes an optional message ID, the
 * header, then gameNo, memberNo and contentType. Both Load methods read these in the same order
 * and reject an ID other than nMsgID. The sub-message flag controls whether that ID is present, so
 * both sides must agree on it.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ReqGetNewGameMailCount implements IMessage{

    public static final int nMsgID = 198625386;

    public int GetID() { return nMsgID; }

    public ReqHeader header = new ReqHeader();
    /**
     * gameNo, memberNo and contentType travel in this order, and every length, load and save
     * method depends on that order.
     */
    public int gameNo;
    public long memberNo;//int64
    public int contentType;
	
    /**
     * When true, the message ID is neither counted, written nor expected.
     */
    private boolean bSubMessageFlag = false;
	
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
	
    public void SetSubMessageFlag(boolean p_bSubMessageFlag)
    {
        bSubMessageFlag = p_bSubMessageFlag;
    }
	
    /**
     * Adds the optional ID, the header, two int sizes and one long size, following Save's field
     * order.
     */
    public int GetLength() throws XDRException
    {
        int m_nLen = 0;
        if(!bSubMessageFlag)
            m_nLen += Serializer.GetIntLength(nMsgID);
        m_nLen += Serializer.GetMessageLength(header);
        m_nLen += Serializer.GetIntLength(gameNo);
        m_nLen += Serializer.GetLongLength(memberNo);
        m_nLen += Serializer.GetIntLength(contentType);
        return m_nLen;
    }

    /**
     * Matches GetLength exactly; Save() uses it as the allocation size.
     */
    public int GetMaxLength() throws XDRException
    {
        int m_nLen = 0;
        if(!bSubMessageFlag)
            m_nLen += Serializer.GetIntLength(nMsgID);
			
        m_nLen += Serializer.GetMessageLength(header);
        m_nLen += Serializer.GetIntLength(gameNo);
        m_nLen += Serializer.GetLongLength(memberNo);
        m_nLen += Serializer.GetIntLength(contentType);
        return m_nLen;
    }
	
    public String GetName()
    {
        return "ReqGetNewGameMailCount";
    }

    /**
     * Returns the bytes read from offset onward. A negative offset, or one at or past in.length,
     * throws, so an empty array always fails.
     */
    public int Load(byte[] in, int offset) throws XDRException, UnsupportedEncodingException {
        if(offset >= in.length || offset < 0) {
            throw new XDRException("ReqGetNewGameMailCount.Load() - Invalid value of offset");
        }

        ByteBuffer inBuffer = ByteBuffer.wrap(in);
        inBuffer.position(offset);

        int nLoadedMsgId = 0;
        if(!bSubMessageFlag)
        {
            // Reading the ID straight from the buffer throws BufferUnderflowException when fewer
            // than 4 bytes remain.
            nLoadedMsgId = inBuffer.getInt();
            if(ReqGetNewGameMailCount.nMsgID != nLoadedMsgId)
            {
                throw new XDRException("ReqGetNewGameMailCount.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(inBuffer, header);
        // The order must match both Save methods; swapping gameNo and contentType would still
        // decode without error but exchange their values, because both are ints.
        gameNo = Serializer.LoadInt(inBuffer);
        memberNo = Serializer.LoadLong(inBuffer);
        contentType = Serializer.LoadInt(inBuffer);
		
        return inBuffer.position() - offset;
    }

    /**
     * Uses the same field order as the array loader, but returns no byte count and leaves the
     * stream open.
     */
    public void Load(java.io.InputStream in)
        throws XDRException, IOException
    {
        int nLoadedMsgId = 0;
        DataInputStream dataIn = new DataInputStream(in);
        if(!bSubMessageFlag) {
            nLoadedMsgId = dataIn.readInt();
            if(ReqGetNewGameMailCount.nMsgID != nLoadedMsgId) {
                throw new XDRException("ReqGetNewGameMailCount.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(dataIn,header);
        gameNo			= Serializer.LoadInt(dataIn);
        memberNo			= Serializer.LoadLong(dataIn);
        contentType			= Serializer.LoadInt(dataIn);
    }

    /**
     * Wraps out in a DataOutputStream and writes the fields in load order.
     */
    public void Save(java.io.OutputStream out)
        throws XDRException, IOException
    {
        DataOutputStream dataOut = new DataOutputStream(out);
        if(!bSubMessageFlag)
        {
            dataOut.writeInt(nMsgID);
        }
        Serializer.SaveMessage(dataOut,header);
        Serializer.SaveInt(dataOut, gameNo);
        Serializer.SaveLong(dataOut, memberNo);
        Serializer.SaveInt(dataOut, contentType);
		
    }
	
    public byte[] Save()
        throws XDRException 
    {
        // The array is sized by GetMaxLength before writing starts.
        byte[] m_outBuff = new byte[GetMaxLength()];
        ByteBuffer outBuffer = ByteBuffer.wrap(m_outBuff);

        if(!bSubMessageFlag) {
            outBuffer.putInt(nMsgID);
        }
        Serializer.SaveMessage(outBuffer,header);
        Serializer.SaveInt(outBuffer, gameNo);
        Serializer.SaveLong(outBuffer, memberNo);	
        Serializer.SaveInt(outBuffer, contentType);	
		
        // Returns a shortened copy only if the bytes written fall short of the allocated length.
        if(outBuffer.position() != m_outBuff.length) {
            byte[] bTemp = new byte[outBuffer.position()];
            System.arraycopy(m_outBuff,0,bTemp,0,outBuffer.position());
            return bTemp;
        }
        return m_outBuff;
    }  
}
