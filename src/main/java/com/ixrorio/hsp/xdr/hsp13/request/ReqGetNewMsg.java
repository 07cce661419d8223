/*
 * Encodes and decodes a request that carries a ReqHeader and one long member number, to and from a
 * byte array or a stream. The message ID, when present, comes first, then the header, then
 * memberNo, and both Load methods verify the ID against nMsgID before reading further. The
 * sub-message flag decides whether that ID is present, so the encoding and decoding sides must
 * match.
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

public class ReqGetNewMsg implements IMessage{

    /**
     * Compared with the first int read when the message is not a sub-message.
     */
    public static final int nMsgID = 58571898;

    public int GetID() { return nMsgID; }

    public ReqHeader header = new ReqHeader();
    public long memberNo;//int64
	
    /**
     * True means this message is encoded without its leading ID.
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
     * Counts the ID only when it will be written, then the header and memberNo.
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
     * Returns the same value as GetLength; it is the buffer size that Save() allocates.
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
        return "ReqGetNewMsg";
    }

    /**
     * Yields the bytes consumed past offset. Any offset outside zero to in.length minus one is
     * rejected, so an empty array always throws.
     */
    public int Load(byte[] in, int offset) throws XDRException, UnsupportedEncodingException {
        if(offset >= in.length || offset < 0) {
            throw new XDRException("ReqGetNewMsg.Load() - Invalid value of offset");
        }

        ByteBuffer inBuffer = ByteBuffer.wrap(in);
        inBuffer.position(offset);

        int nLoadedMsgId = 0;
        if(!bSubMessageFlag)
        {
            // Fewer than 4 remaining bytes make getInt throw BufferUnderflowException, not
            // XDRException.
            nLoadedMsgId = inBuffer.getInt();
            if(ReqGetNewMsg.nMsgID != nLoadedMsgId)
            {
                throw new XDRException("ReqGetNewMsg.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(inBuffer, header);
        memberNo = Serializer.LoadLong(inBuffer);
		
        return inBuffer.position() - offset;
    }

    /**
     * Reads the same fields in the same order as the array loader, returns no count and does not
     * close the stream.
     */
    public void Load(java.io.InputStream in)
        throws XDRException, IOException
    {
        int nLoadedMsgId = 0;
        DataInputStream dataIn = new DataInputStream(in);
        if(!bSubMessageFlag) {
            nLoadedMsgId = dataIn.readInt();
            if(ReqGetNewMsg.nMsgID != nLoadedMsgId) {
                throw new XDRException("ReqGetNewMsg.Load() - Invalid message identifier");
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
     * Fills a GetMaxLength-sized array and trims it only if the write position ends short of its
     * length.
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
