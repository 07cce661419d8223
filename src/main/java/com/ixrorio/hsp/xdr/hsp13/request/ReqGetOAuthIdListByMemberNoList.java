/*
 * Encodes and decodes a request that carries a ReqHeader and a list of Long member numbers, to and
 * from a byte array or a stream. On output, an optional message ID comes first, then the header,
 * then the list size as an int, followed by one Long per element. Both Load methods read these
 * back in that order after checking the ID against nMsgID. The sub-message flag, read by every
 * length, load and save method, controls whether the ID is present; the list must contain only
 * Long values.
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

public class ReqGetOAuthIdListByMemberNoList implements IMessage{

    public static final int nMsgID = 21560218;

    public int GetID() { return nMsgID; }

    public ReqHeader header = new ReqHeader();
    /**
     * Untyped Vector: any element that is not a Long makes the length and save methods throw
     * XDRException, and loading clears it before refilling.
     */
    public java.util.Vector memberNoList = new java.util.Vector(); /* array of Long*/
	
    /**
     * When true, the message ID is omitted from length, output and input alike.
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
     * Totals the optional ID, the header, 4 bytes for the count and each element's Long length;
     * for example, a two-element list adds 4 plus two Long lengths after the header.
     */
    public int GetLength() throws XDRException
    {
        int m_nLen = 0;
        if(!bSubMessageFlag)
            m_nLen += Serializer.GetIntLength(nMsgID);
        m_nLen += Serializer.GetMessageLength(header);
        m_nLen += 4; // element count
        for (int nIndex = 0; nIndex < memberNoList.size(); nIndex++)
        {
            Object oElem = memberNoList.elementAt(nIndex);
            if(oElem instanceof Long) {
                m_nLen += Serializer.GetLongLength(((Long)oElem).longValue());
            }else {
                throw new XDRException("ReqGetOAuthIdListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        return m_nLen;
    }

    /**
     * Repeats GetLength's sum; Save() relies on it to allocate enough space.
     */
    public int GetMaxLength() throws XDRException
    {
        int m_nLen = 0;
        if(!bSubMessageFlag)
            m_nLen += Serializer.GetIntLength(nMsgID);
			
        m_nLen += Serializer.GetMessageLength(header);
        m_nLen += 4; // element count
        for (int nIndex = 0; nIndex < memberNoList.size(); nIndex++)
        {
            Object oElem = memberNoList.elementAt(nIndex);
            if(oElem instanceof Long) {
                m_nLen += Serializer.GetLongLength(((Long)oElem).longValue());
            }else {
                throw new XDRException("ReqGetOAuthIdListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        return m_nLen;
    }
	
    public String GetName()
    {
        return "ReqGetOAuthIdListByMemberNoList";
    }

    /**
     * Returns how many bytes were read from offset onward. An offset equal to in.length or below
     * zero throws, so an empty array always throws.
     */
    public int Load(byte[] in, int offset) throws XDRException, UnsupportedEncodingException {
        if(offset >= in.length || offset < 0) {
            throw new XDRException("ReqGetOAuthIdListByMemberNoList.Load() - Invalid value of offset");
        }

        ByteBuffer inBuffer = ByteBuffer.wrap(in);
        inBuffer.position(offset);

        int nLoadedMsgId = 0;
        if(!bSubMessageFlag)
        {
            // Reading the ID directly from the buffer throws BufferUnderflowException if fewer
            // than 4 bytes remain.
            nLoadedMsgId = inBuffer.getInt();
            if(ReqGetOAuthIdListByMemberNoList.nMsgID != nLoadedMsgId)
            {
                throw new XDRException("ReqGetOAuthIdListByMemberNoList.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(inBuffer, header);
        // Clearing first makes a reload replace the list rather than extend it.
        memberNoList.clear();
        int nVectorSize;	
        nVectorSize = Serializer.LoadInt(inBuffer);
        // A count of zero or less leaves the list empty, since the loop body never runs.
        for (int nIndex = 0; nIndex < nVectorSize; nIndex++)
        {
            Long oElem = new Long(Serializer.LoadLong(inBuffer));
            memberNoList.addElement(oElem);
        }

        return inBuffer.position() - offset;
    }

    /**
     * Stream loader with the same field order; it returns no byte count and does not close the
     * stream.
     */
    public void Load(java.io.InputStream in)
        throws XDRException, IOException
    {
        int nLoadedMsgId = 0;
        DataInputStream dataIn = new DataInputStream(in);
        if(!bSubMessageFlag) {
            nLoadedMsgId = dataIn.readInt();
            if(ReqGetOAuthIdListByMemberNoList.nMsgID != nLoadedMsgId) {
                throw new XDRException("ReqGetOAuthIdListByMemberNoList.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(dataIn,header);
        memberNoList.clear();
        int nVectorSize;	nVectorSize = Serializer.LoadInt(dataIn);
        for (int nIndex = 0; nIndex < nVectorSize; nIndex++)
        {
            Long oElem = new Long(Serializer.LoadLong(dataIn));
            memberNoList.addElement(oElem);
        }
    }

    /**
     * Writes as it goes, so a non-Long element throws after the earlier fields and elements have
     * already reached the stream.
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
        // Writing the size ahead of the elements tells Load how many Longs follow.
        Serializer.SaveInt(dataOut, memberNoList.size());
        for (int nIndex = 0; nIndex < memberNoList.size(); nIndex++)
        {
            Object oElem = memberNoList.elementAt(nIndex);
            if(oElem instanceof Long) {
                Serializer.SaveLong(dataOut, ((Long)oElem).longValue());
            }else {
                throw new XDRException("ReqGetOAuthIdListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }
		
    }
	
    /**
     * Calling GetMaxLength first means a bad element throws before anything is written into the
     * array.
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
        Serializer.SaveInt(outBuffer, memberNoList.size());
        for (int nIndex = 0; nIndex < memberNoList.size(); nIndex++)
        {
                Object oElem = memberNoList.elementAt(nIndex);
                if(oElem instanceof Long) {
                    Serializer.SaveLong(outBuffer, ((Long)oElem).longValue());
                }else {
                    throw new XDRException("ReqGetOAuthIdListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
                }
        }
		
        // Shrinks the result to the written bytes only when the position is short of the allocated
        // length.
        if(outBuffer.position() != m_outBuff.length) {
            byte[] bTemp = new byte[outBuffer.position()];
            System.arraycopy(m_outBuff,0,bTemp,0,outBuffer.position());
            return bTemp;
        }
        return m_outBuff;
    }  
}
