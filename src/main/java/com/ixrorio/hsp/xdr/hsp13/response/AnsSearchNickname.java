/*
 * Serializes and parses a reply made of an AnsHeader and a counted list of nested profile
 * messages, with a leading 4-byte message identifier unless the sub-message flag is set. On the
 * wire the header is followed by the element count and then each element in list order. Loading
 * rebuilds the list with new Profile objects, while the length and save methods accept any
 * IMessage element and reject anything else. Every method walks the fields in the same order,
 * which must be kept when fields are added.
 */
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
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsSearchNickname implements IMessage
{
    public static final int nMsgID = 46711098;
    public AnsHeader header = new AnsHeader();
    /**
     * Raw Vector with no element type; the sizing and saving loops check each element with
     * instanceof at run time.
     */
    public Vector profileList = new Vector();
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
		// The count prefix is fixed at four bytes; with the flag clear and two profiles of 30 and
		// 40 bytes, the result is the identifier length plus the header length plus 4 + 30 + 40.
		offset += 4; // size
		{
            int size = profileList.size();
			for (int i = 0; i < size; ++i)
			{
				Object obj = profileList.elementAt(i);
				// A non-IMessage element fails the whole computation, so Save() fails before
				// writing anything.
				if (!(obj instanceof IMessage))
				throw new XDRException(
					"AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				IMessage temp = (IMessage) obj;
				offset += Serializer.GetMessageLength(temp);
			}
		}
		return offset;
    }
    public int GetMaxLength() throws XDR.XDRException
    {
		int offset = 0;
		if (!bSubMessageFlag)
			offset += Serializer.GetIntLength(nMsgID);
		offset += Serializer.GetMessageLength(header);
		offset += 4; // size
		{
            int size = profileList.size();
			for (int i = 0; i < size; ++i)
			{
				Object obj = profileList.elementAt(i);
				if (!(obj instanceof IMessage))
				throw new XDRException(
					"AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				IMessage temp = (IMessage) obj;
				offset += Serializer.GetMessageLength(temp);
			}
		}
		return offset;
    }
    public String GetName()
    {
	    return "AnsSearchNickname";
    }
   
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
   
    public int Load(byte[] bytes, int offset) throws XDR.XDRException, UnsupportedEncodingException
    {
	    if ( offset >= bytes.length || offset < 0)
		    throw new XDR.XDRException("AnsSearchNickname.Load() - Invalid value of offset");
		    
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.position(offset);
        if ( !bSubMessageFlag )
        {
    	    int msgId = byteBuffer.getInt();
            if ( AnsSearchNickname.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsSearchNickname.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(byteBuffer, header);
		{
			// Clearing first keeps a reused object from accumulating profiles across loads.
			profileList.clear();
			// A zero or negative count skips the loop and leaves the list empty.
			int nSize = Serializer.LoadInt(byteBuffer);

			for(int valIdx = 0; valIdx < nSize; ++valIdx)
			{
				// A new Profile is created for each element, so loaded entries never alias each
				// other or earlier ones.
				Profile profileList_element = new Profile();
				Serializer.LoadMessage(byteBuffer, profileList_element);
				profileList.addElement(profileList_element);
			}
		}
        return  byteBuffer.position() - offset;
    }
   
    public void Load(InputStream inputStream)  throws XDR.XDRException, IOException
    {
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        if ( !bSubMessageFlag )
        {
    	    // readInt throws EOFException if the stream ends before four bytes arrive.
    	    int msgId = dataInputStream.readInt();
            if ( AnsSearchNickname.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsSearchNickname.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(dataInputStream, header);
		{
			profileList.clear();
			int nSize = Serializer.LoadInt(dataInputStream);

			for(int valIdx = 0; valIdx < nSize; ++valIdx)
			{
				Profile profileList_element = new Profile();
				Serializer.LoadMessage(dataInputStream, profileList_element);
				profileList.addElement(profileList_element);
			}
		}
    }   	
    public void Save(OutputStream outputStream) throws XDR.XDRException, IOException
    {
	    DataOutputStream dataOutputStream = new DataOutputStream (outputStream);
        if ( !bSubMessageFlag )
            dataOutputStream.writeInt(nMsgID);
	    Serializer.SaveMessage(dataOutputStream, header);
		{
			// The count comes first so the reader knows how many Profile messages follow.
			Serializer.SaveInt(dataOutputStream, this.profileList.size());
			for (int i = 0; i < this.profileList.size(); ++i)
			{
				Object obj = this.profileList.elementAt(i);
				if (!(obj instanceof IMessage))
					throw new XDR.XDRException(
						"AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				Serializer.SaveMessage(dataOutputStream, (IMessage) obj);
			}
		}
    }
    
    public byte[] Save() throws XDR.XDRException 
    {
		// The array is sized from the same walk over the list, so the list must not change between
		// GetMaxLength and the writes below.
		byte[] bytes = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		
	    if ( !bSubMessageFlag )
	        byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
		{
			Serializer.SaveInt(byteBuffer, this.profileList.size());
			for (int i = 0; i < this.profileList.size(); ++i)
			{
				Object obj = this.profileList.elementAt(i);
				if (!(obj instanceof IMessage))
					throw new XDR.XDRException(
						"AnsSearchNickname.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				Serializer.SaveMessage(byteBuffer, (IMessage) obj);
			}
		}
		// Copies out just the written prefix when it is shorter than the allocated array.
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
