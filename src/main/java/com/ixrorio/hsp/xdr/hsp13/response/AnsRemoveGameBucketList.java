/*
 * Serializes and parses a reply made of an AnsHeader, an integer game number and a counted list of
 * nested messages, preceded by a 4-byte message identifier unless the sub-message flag is set. The
 * wire order is identifier, header, gameNo, element count, then each element. The length methods,
 * both Save overloads and both Load overloads walk that same order, so a change to one must be
 * made in all. Loading fills the list with new GameBucketInfo objects, while saving accepts any
 * IMessage element.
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

public class AnsRemoveGameBucketList implements IMessage
{
    public static final int nMsgID = 256422138;
    public AnsHeader header = new AnsHeader();
    public int gameNo;
    /**
     * Raw Vector; every element must implement IMessage when sizing or saving, or XDRException is
     * thrown.
     */
    public Vector gameBucketList = new Vector();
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
		offset += Serializer.GetIntLength(gameNo);
		// Reserves four bytes for the element count written before the elements; for two elements
		// of 20 and 28 bytes the list part totals 4 + 20 + 28 = 52.
		offset += 4; // size
		{
            int size = gameBucketList.size();
			for (int i = 0; i < size; ++i)
			{
				Object obj = gameBucketList.elementAt(i);
				if (!(obj instanceof IMessage))
				throw new XDRException(
					"AnsRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		offset += Serializer.GetIntLength(gameNo);
		offset += 4; // size
		{
            int size = gameBucketList.size();
			for (int i = 0; i < size; ++i)
			{
				Object obj = gameBucketList.elementAt(i);
				if (!(obj instanceof IMessage))
				throw new XDRException(
					"AnsRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				IMessage temp = (IMessage) obj;
				offset += Serializer.GetMessageLength(temp);
			}
		}
		return offset;
    }
    public String GetName()
    {
	    return "AnsRemoveGameBucketList";
    }
   
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
   
    public int Load(byte[] bytes, int offset) throws XDR.XDRException, UnsupportedEncodingException
    {
	    // The offset must lie inside the array; the returned count lets a caller step past this
	    // message in a larger buffer.
	    if ( offset >= bytes.length || offset < 0)
		    throw new XDR.XDRException("AnsRemoveGameBucketList.Load() - Invalid value of offset");
		    
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.position(offset);
        if ( !bSubMessageFlag )
        {
    	    int msgId = byteBuffer.getInt();
            if ( AnsRemoveGameBucketList.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsRemoveGameBucketList.Load() - Invalid message identifier");
        }
		    
        // Fields are overwritten as they are read, so a failure partway leaves the header, gameNo
        // or the list already changed.
        Serializer.LoadMessage(byteBuffer, header);
    	gameNo = Serializer.LoadInt(byteBuffer);
		{
			// Cleared first so loading into a reused object replaces the list instead of appending
			// to it; a zero or negative count leaves it empty.
			gameBucketList.clear();
			int nSize = Serializer.LoadInt(byteBuffer);

			for(int valIdx = 0; valIdx < nSize; ++valIdx)
			{
				GameBucketInfo gameBucketList_element = new GameBucketInfo();
				Serializer.LoadMessage(byteBuffer, gameBucketList_element);
				gameBucketList.addElement(gameBucketList_element);
			}
		}
        return  byteBuffer.position() - offset;
    }
   
    /**
     * Unlike the array variant, the stream variant returns no byte count; readInt throws
     * EOFException if the stream ends before the identifier, and later failures leave earlier
     * fields already set.
     */
    public void Load(InputStream inputStream)  throws XDR.XDRException, IOException
    {
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        if ( !bSubMessageFlag )
        {
    	    int msgId = dataInputStream.readInt();
            if ( AnsRemoveGameBucketList.nMsgID != msgId)
        	    throw new XDR.XDRException("AnsRemoveGameBucketList.Load() - Invalid message identifier");
        }
		    
        Serializer.LoadMessage(dataInputStream, header);
    	gameNo = Serializer.LoadInt(dataInputStream);
		{
			gameBucketList.clear();
			int nSize = Serializer.LoadInt(dataInputStream);

			for(int valIdx = 0; valIdx < nSize; ++valIdx)
			{
				GameBucketInfo gameBucketList_element = new GameBucketInfo();
				Serializer.LoadMessage(dataInputStream, gameBucketList_element);
				gameBucketList.addElement(gameBucketList_element);
			}
		}
    }   	
    public void Save(OutputStream outputStream) throws XDR.XDRException, IOException
    {
	    DataOutputStream dataOutputStream = new DataOutputStream (outputStream);
        if ( !bSubMessageFlag )
            dataOutputStream.writeInt(nMsgID);
	    Serializer.SaveMessage(dataOutputStream, header);
    	Serializer.SaveInt(dataOutputStream, gameNo);
		{
			// The count precedes the elements so the reader knows how many GameBucketInfo messages
			// to parse.
			Serializer.SaveInt(dataOutputStream, this.gameBucketList.size());
			for (int i = 0; i < this.gameBucketList.size(); ++i)
			{
				Object obj = this.gameBucketList.elementAt(i);
				if (!(obj instanceof IMessage))
					throw new XDR.XDRException(
						"AnsRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				Serializer.SaveMessage(dataOutputStream, (IMessage) obj);
			}
		}
    }
    
    public byte[] Save() throws XDR.XDRException 
    {
		// The buffer is sized by GetMaxLength, which walks the same fields and throws on a
		// non-IMessage element before anything is written.
		byte[] bytes = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
		
	    if ( !bSubMessageFlag )
	        byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
    	Serializer.SaveInt(byteBuffer, gameNo);
		{
			Serializer.SaveInt(byteBuffer, this.gameBucketList.size());
			for (int i = 0; i < this.gameBucketList.size(); ++i)
			{
				Object obj = this.gameBucketList.elementAt(i);
				if (!(obj instanceof IMessage))
					throw new XDR.XDRException(
						"AnsRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				Serializer.SaveMessage(byteBuffer, (IMessage) obj);
			}
		}
		// Trims to the written length only when it differs from the precomputed size.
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
