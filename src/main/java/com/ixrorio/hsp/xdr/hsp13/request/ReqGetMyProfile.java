/*
 * Encodes and decodes a request that carries a ReqHeader and one long member number, through a
 * byte array or a stream. Save writes an optional message ID, then the header, then memberNo. Both
 * Load methods read these back in that order and reject an ID other than nMsgID. The sub-message
 * flag decides whether the ID is written and expected, so both ends must set it alike.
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

public class ReqGetMyProfile implements IMessage{

    /**
     * Checked against the first int read whenever the sub-message flag is false.
     */
    public static final int nMsgID = 229191402;

    public int GetID() { return nMsgID; }

    public ReqHeader header = new ReqHeader();
    public long memberNo;//int64
	
    /**
     * When true, the ID is skipped in length, save and load alike.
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
     * Counts the ID only for a top-level message, then adds the header and memberNo sizes in write
     * order.
     */
    public int GetLength() throws XDRException
    {
        int m_nLen = 0;
        if(!bSubMessageFlag)
            m_nLen += Serializer.GetIntLength(nMsgID);
        m_nLen += Serializer.GetMessageLength(header);
        m_nLen += Serializer.GetLongLength(memberNo);
        return m_nLen;
    }

    /**
     * Gives the same result as GetLength; Save() allocates its array from it.
     */
    public int GetMaxLength() throws XDRException
    {
        int m_nLen = 0;
        if(!bSubMessageFlag)
            m_nLen += Serializer.GetIntLength(nMsgID);
			
        m_nLen += Serializer.GetMessageLength(header);
        m_nLen += Serializer.GetLongLength(memberNo);
        return m_nLen;
    }
	
    public String GetName()
    {
        return "ReqGetMyProfile";
    }

    /**
     * Returns the number of bytes consumed from offset. An offset below zero or at or beyond
     * in.length throws XDRException, so an empty array never loads.
     */
    public int Load(byte[] in, int offset) throws XDRException, UnsupportedEncodingException {
        if(offset >= in.length || offset < 0) {
            throw new XDRException("ReqGetMyProfile.Load() - Invalid value of offset");
        }

        ByteBuffer inBuffer = ByteBuffer.wrap(in);
        inBuffer.position(offset);

        int nLoadedMsgId = 0;
        if(!bSubMessageFlag)
        {
            // With fewer than 4 bytes left, getInt throws BufferUnderflowException instead of
            // XDRException.
            nLoadedMsgId = inBuffer.getInt();
            if(ReqGetMyProfile.nMsgID != nLoadedMsgId)
            {
                throw new XDRException("ReqGetMyProfile.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(inBuffer, header);
        memberNo = Serializer.LoadLong(inBuffer);
		
        return inBuffer.position() - offset;
    }

    /**
     * Follows the same field order as the array loader but reports no byte count and does not
     * close the stream.
     */
    public void Load(java.io.InputStream in)
        throws XDRException, IOException
    {
        int nLoadedMsgId = 0;
        DataInputStream dataIn = new DataInputStream(in);
        if(!bSubMessageFlag) {
            nLoadedMsgId = dataIn.readInt();
            if(ReqGetMyProfile.nMsgID != nLoadedMsgId) {
                throw new XDRException("ReqGetMyProfile.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(dataIn,header);
        memberNo			= Serializer.LoadLong(dataIn);
    }

    public void Save(java.io.OutputStream out)
        throws XDRException, IOException
    {
        DataOutputStream dataOut = new DataOutputStream(out);
        if(!bSubMessageFlag)
        {
            dataOut.writeInt(nMsgID);
        }
        Serializer.SaveMessage(dataOut,header);
        Serializer.SaveLong(dataOut, memberNo);
		
    }
	
    /**
     * Writes into an array of GetMaxLength bytes and returns a trimmed copy only when fewer bytes
     * were written.
     */
    public byte[] Save()
        throws XDRException 
    {
        byte[] m_outBuff = new byte[GetMaxLength()];
        ByteBuffer outBuffer = ByteBuffer.wrap(m_outBuff);

        if(!bSubMessageFlag) {
            outBuffer.putInt(nMsgID);
        }
        Serializer.SaveMessage(outBuffer,header);
        Serializer.SaveLong(outBuffer, memberNo);	
		
        if(outBuffer.position() != m_outBuff.length) {
            byte[] bTemp = new byte[outBuffer.position()];
            System.arraycopy(m_outBuff,0,bTemp,0,outBuffer.position());
            return bTemp;
        }
        return m_outBuff;
    }  
}
