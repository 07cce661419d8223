/*
 * Encodes and decodes a request that carries a ReqHeader and a list of Long member numbers, either
 * through a byte array or through a stream. Save writes an optional message ID, then the header,
 * then an element count, then each Long. Both Load methods read those fields back in the same
 * order and reject an ID other than nMsgID. The sub-message flag is read by the length, load and
 * save methods and decides whether the leading ID is written and expected, so the writer and the
 * reader must set it the same way.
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

public class ReqGetMemberPhoneNoList implements IMessage{

    /**
     * The int that Load expects first when the message is not a sub-message; a mismatch makes Load
     * throw XDRException.
     */
    public static final int nMsgID = 140995290;

    public int GetID() { return nMsgID; }

    public ReqHeader header = new ReqHeader();
    /**
     * Raw Vector that must hold only Long values: the length methods and both Save methods throw
     * XDRException on any other element type, and both Load methods replace its contents.
     */
    public java.util.Vector memberNoList = new java.util.Vector(); /* array of Long*/
	
    /**
     * When true, the message ID is left out of the length, the output and the expected input; it
     * defaults to false.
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
     * Sums the encoded sizes in the order Save writes them: the optional ID, the header, 4 bytes
     * for the count, then each Long; with an empty list only the first three terms remain.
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
                throw new XDRException("ReqGetMemberPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        return m_nLen;
    }

    /**
     * Computes the same sum as GetLength; Save() sizes its output array from this value, so the
     * value must cover everything Save writes.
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
                throw new XDRException("ReqGetMemberPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        return m_nLen;
    }
	
    public String GetName()
    {
        return "ReqGetMemberPhoneNoList";
    }

    /**
     * Decodes starting at offset and returns the bytes consumed; for example, offset 10 with the
     * read ending at position 30 returns 20. An offset equal to in.length is rejected, so an empty
     * array always throws.
     */
    public int Load(byte[] in, int offset) throws XDRException, UnsupportedEncodingException {
        if(offset >= in.length || offset < 0) {
            throw new XDRException("ReqGetMemberPhoneNoList.Load() - Invalid value of offset");
        }

        ByteBuffer inBuffer = ByteBuffer.wrap(in);
        inBuffer.position(offset);

        int nLoadedMsgId = 0;
        if(!bSubMessageFlag)
        {
            // Reads 4 bytes straight from the buffer; if fewer remain, ByteBuffer throws
            // BufferUnderflowException rather than XDRException.
            nLoadedMsgId = inBuffer.getInt();
            if(ReqGetMemberPhoneNoList.nMsgID != nLoadedMsgId)
            {
                throw new XDRException("ReqGetMemberPhoneNoList.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(inBuffer, header);
        // Cleared first so that a reused object ends up with only the decoded list instead of
        // appending it to a previous load.
        memberNoList.clear();
        int nVectorSize;	
        nVectorSize = Serializer.LoadInt(inBuffer);
        // A zero or negative count leaves the list empty because the loop body never runs.
        for (int nIndex = 0; nIndex < nVectorSize; nIndex++)
        {
            Long oElem = new Long(Serializer.LoadLong(inBuffer));
            memberNoList.addElement(oElem);
        }

        return inBuffer.position() - offset;
    }

    /**
     * Reads the same fields in the same order as the array loader, but it reports no byte count
     * and leaves the stream open.
     */
    public void Load(java.io.InputStream in)
        throws XDRException, IOException
    {
        int nLoadedMsgId = 0;
        DataInputStream dataIn = new DataInputStream(in);
        if(!bSubMessageFlag) {
            nLoadedMsgId = dataIn.readInt();
            if(ReqGetMemberPhoneNoList.nMsgID != nLoadedMsgId) {
                throw new XDRException("ReqGetMemberPhoneNoList.Load() - Invalid message identifier");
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
     * Writes directly to the stream, so a non-Long element throws after the ID, header, count and
     * earlier elements are already out.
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
        // The count goes before the elements so that Load knows how many Longs to read.
        Serializer.SaveInt(dataOut, memberNoList.size());
        for (int nIndex = 0; nIndex < memberNoList.size(); nIndex++)
        {
            Object oElem = memberNoList.elementAt(nIndex);
            if(oElem instanceof Long) {
                Serializer.SaveLong(dataOut, ((Long)oElem).longValue());
            }else {
                throw new XDRException("ReqGetMemberPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }
		
    }
	
    /**
     * GetMaxLength runs before any byte is written, so a non-Long element throws there and nothing
     * partial is returned.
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
                    throw new XDRException("ReqGetMemberPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
                }
        }
		
        // Copies out only the written prefix when the position stops short of the allocated size;
        // otherwise the array is returned unchanged.
        if(outBuffer.position() != m_outBuff.length) {
            byte[] bTemp = new byte[outBuffer.position()];
            System.arraycopy(m_outBuff,0,bTemp,0,outBuffer.position());
            return bTemp;
        }
        return m_outBuff;
    }  
}
