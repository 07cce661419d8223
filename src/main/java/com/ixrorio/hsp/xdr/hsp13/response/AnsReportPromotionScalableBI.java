/*
 * Serializes and parses a reply holding an AnsHeader followed by an integer result, with a leading
 * 4-byte message identifier unless the sub-message flag is set. GetMaxLength sizes the array used
 * by Save(). Each Load overload reads the fields in the same order that the matching Save overload
 * writes them.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class AnsReportPromotionScalableBI implements IMessage
{
    /**
     * Both Load overloads check the first int read against this value and throw XDRException on
     * mismatch, before touching any field.
     */
    public static final int nMsgID = 201719434;
    public AnsHeader header = new AnsHeader();
    public int result;
    /**
     * Setting this drops the identifier from the length, from both Save overloads and from both
     * Load overloads, so the writer and reader must use the same setting.
     */
    private boolean bSubMessageFlag = false;
	
    public int GetID()
    {
    	return nMsgID;
    }	
    public int GetLength() throws XDR.XDRException
    {
		int offset = 0;
		if (!bSubMessageFlag)
			offset += Serializer.GetIntLength(nMsgID);
		offset += Serializer.GetMessageLength(header);
		offset += Serializer.GetIntLength(result);
		return offset;
    }
    public int GetMaxLength() throws XDR.XDRException
    {
		int offset = 0;
		if (!bSubMessageFlag)
			offset += Serializer.GetIntLength(nMsgID);
		offset += Serializer.GetMessageLength(header);
		offset += Serializer.GetIntLength(result);
		return offset;
    }
    public String GetName()
    {
	    return "AnsReportPromotionScalableBI";
    }
   
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
   
    public int Load(byte[] bytes, int offset) throws XDR.XDRException, UnsupportedEncodingException
    {
	    if ( offset >= bytes.length || offset < 0)
		    throw new XDR.XDRException("AnsReportPromotionScalableBI.Load() - Invalid value of offset");
		    
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.position(offset);
        if ( !bSubMessageFlag )
        {
    	    // ByteBuffer reads big-endian by default, matching the DataOutputStream.writeInt used
    	    // in the stream Save.
    	    int msgId = byteBuffer.getInt();
            if ( AnsReportPromotionScalableBI.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsReportPromotionScalableBI.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(byteBuffer, header);
    	// Read after the header because Save writes the header first; swapping these would misread
    	// both.
    	result = Serializer.LoadInt(byteBuffer);
        return  byteBuffer.position() - offset;
    }
   
    public void Load(InputStream inputStream)  throws XDR.XDRException, IOException
    {
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        if ( !bSubMessageFlag )
        {
    	    int msgId = dataInputStream.readInt();
            if ( AnsReportPromotionScalableBI.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsReportPromotionScalableBI.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(dataInputStream, header);
    	result = Serializer.LoadInt(dataInputStream);
    }   	
    public void Save(OutputStream outputStream) throws XDR.XDRException, IOException
    {
	    DataOutputStream dataOutputStream = new DataOutputStream (outputStream);
        if ( !bSubMessageFlag )
            dataOutputStream.writeInt(nMsgID);
	    Serializer.SaveMessage(dataOutputStream, header);
    	Serializer.SaveInt(dataOutputStream, result);
    }
    
    public byte[] Save() throws XDR.XDRException 
    {
		// With the flag clear, the size is the identifier length plus the header length plus the
		// result's int length; the trim below keeps only what was written if that differs.
		byte[] bytes = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		
	    if ( !bSubMessageFlag )
	        byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
    	Serializer.SaveInt(byteBuffer, result);
		if (byteBuffer.position() != bytes.length)
		{
			byte[] realBytes = new byte[byteBuffer.position()];
			System.arraycopy(bytes, 0, realBytes, 0, byteBuffer.position());
			bytes = realBytes;
		}
       	return bytes;
    }    
    
    public void SetSubMessageFlag(boolean bSub)
    {
        bSubMessageFlag = bSub;
    }
}
