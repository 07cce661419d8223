/*
 * Serializes and parses a reply composed of two nested messages, an AnsHeader then a
 * DeliveryResponse2, with a leading 4-byte message identifier unless the sub-message flag is set.
 * Its size is the sum of the nested messages' lengths. Both nested messages are written and read
 * through Serializer, so their own formats decide most of the bytes.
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

public class AnsRequestItemDelivery2 implements IMessage
{
    public static final int nMsgID = 69137930;
    public AnsHeader header = new AnsHeader();
    /**
     * Load fills this existing instance in place rather than creating a new one, so a caller
     * holding a reference to it sees the loaded values.
     */
    public DeliveryResponse2 deliveryResponse = new DeliveryResponse2();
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
		offset += Serializer.GetMessageLength(deliveryResponse);
		return offset;
    }
    public int GetMaxLength() throws XDR.XDRException
    {
		int offset = 0;
		if (!bSubMessageFlag)
			offset += Serializer.GetIntLength(nMsgID);
		offset += Serializer.GetMessageLength(header);
		offset += Serializer.GetMessageLength(deliveryResponse);
		return offset;
    }
    public String GetName()
    {
	    return "AnsRequestItemDelivery2";
    }
   
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
   
    public int Load(byte[] bytes, int offset) throws XDR.XDRException, UnsupportedEncodingException
    {
	    // A zero-length array is always rejected, because any offset is then at or past the end.
	    if ( offset >= bytes.length || offset < 0)
		    throw new XDR.XDRException("AnsRequestItemDelivery2.Load() - Invalid value of offset");
		    
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.position(offset);
        if ( !bSubMessageFlag )
        {
    	    int msgId = byteBuffer.getInt();
            if ( AnsRequestItemDelivery2.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsRequestItemDelivery2.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(byteBuffer, header);
        // Parsed directly after the header, starting wherever reading the header left the buffer
        // position.
        Serializer.LoadMessage(byteBuffer, deliveryResponse);
        // Bytes consumed, identifier included when the flag is clear.
        return  byteBuffer.position() - offset;
    }
   
    public void Load(InputStream inputStream)  throws XDR.XDRException, IOException
    {
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        if ( !bSubMessageFlag )
        {
    	    int msgId = dataInputStream.readInt();
            if ( AnsRequestItemDelivery2.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsRequestItemDelivery2.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(dataInputStream, header);
        Serializer.LoadMessage(dataInputStream, deliveryResponse);
    }   	
    public void Save(OutputStream outputStream) throws XDR.XDRException, IOException
    {
	    // Wraps the stream without closing it, so the caller keeps ownership of the underlying
	    // stream.
	    DataOutputStream dataOutputStream = new DataOutputStream (outputStream);
        if ( !bSubMessageFlag )
            dataOutputStream.writeInt(nMsgID);
	    Serializer.SaveMessage(dataOutputStream, header);
	    Serializer.SaveMessage(dataOutputStream, deliveryResponse);
    }
    
    public byte[] Save() throws XDR.XDRException 
    {
		// Both nested lengths are computed before writing so the array can hold the full message;
		// the trim below handles any shortfall.
		byte[] bytes = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		
	    if ( !bSubMessageFlag )
	        byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveMessage(byteBuffer, deliveryResponse);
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
