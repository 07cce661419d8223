/*
 * Serializes and parses a reply that carries only an AnsHeader. Unless the sub-message flag is
 * set, the header is framed by a leading 4-byte message identifier. The length methods size the
 * output, and Save() uses that size to allocate its array. The two Load overloads mirror the two
 * Save overloads field by field, so any added field must go into all six methods in the same
 * order.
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

public class AnsRejectGameMate implements IMessage
{
    /**
     * Both Save overloads write this first on the wire, and both Load overloads compare it against
     * the first int read, throwing XDRException on any mismatch.
     */
    public static final int nMsgID = 174193738;
    public AnsHeader header = new AnsHeader();
    /**
     * When true, the identifier is neither counted, written nor read, so a producer and its reader
     * must agree on this flag.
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
		return offset;
    }
    public int GetMaxLength() throws XDR.XDRException
    {
		int offset = 0;
		if (!bSubMessageFlag)
			offset += Serializer.GetIntLength(nMsgID);
		offset += Serializer.GetMessageLength(header);
		return offset;
    }
    public String GetName()
    {
	    return "AnsRejectGameMate";
    }
   
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
   
    public int Load(byte[] bytes, int offset) throws XDR.XDRException, UnsupportedEncodingException
    {
	    // Rejects negative offsets and any offset at or past the end, so an empty array always
	    // fails here; the return value is the number of bytes consumed from offset.
	    if ( offset >= bytes.length || offset < 0)
		    throw new XDR.XDRException("AnsRejectGameMate.Load() - Invalid value of offset");
		    
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.position(offset);
        if ( !bSubMessageFlag )
        {
    	    int msgId = byteBuffer.getInt();
            if ( AnsRejectGameMate.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsRejectGameMate.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(byteBuffer, header);
        return  byteBuffer.position() - offset;
    }
   
    public void Load(InputStream inputStream)  throws XDR.XDRException, IOException
    {
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        if ( !bSubMessageFlag )
        {
    	    int msgId = dataInputStream.readInt();
            if ( AnsRejectGameMate.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsRejectGameMate.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(dataInputStream, header);
    }   	
    public void Save(OutputStream outputStream) throws XDR.XDRException, IOException
    {
	    DataOutputStream dataOutputStream = new DataOutputStream (outputStream);
        if ( !bSubMessageFlag )
            dataOutputStream.writeInt(nMsgID);
	    Serializer.SaveMessage(dataOutputStream, header);
    }
    
    public byte[] Save() throws XDR.XDRException 
    {
		// Allocates the computed size up front; the copy below trims the array to the bytes
		// actually written if the two differ.
		byte[] bytes = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		
	    if ( !bSubMessageFlag )
	        byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
		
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
