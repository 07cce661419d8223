/*
 * Encodes and decodes a request that carries only a request header, preceded by its message ID
 * unless the message is marked as a sub-message. Sizing, both Load overloads and both Save
 * overloads follow that same two-part layout, and Save() returns a byte array trimmed to what was
 * written.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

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

public class ReqGetServerGMTTime implements IMessage
{
	
	/**
	 * Compared with the first int on load to reject other message types; it is left out entirely
	 * while the sub-message flag is set.
	 */
	public static final int nMsgID	=	179931930;
	
	public ReqHeader header	=	new ReqHeader();
	
	
	/**
	 * Both sides must agree on this flag, or the reader takes header bytes as the ID, or the ID as
	 * header bytes.
	 */
	private boolean bSubMessageFlag	=	false;
	
	public int GetID()				{	return nMsgID;	}
	public String GetName()				{	return "ReqGetServerGMTTime";	}
	public boolean GetSubMessageFlag()	{	return bSubMessageFlag;	}
	public void SetSubMessageFlag(boolean bSubMessage)	{	bSubMessageFlag = bSubMessage;	}
	
	public ReqGetServerGMTTime()	{	}
	
	public int GetLength() throws XDRException
	{
		int nLength	=	0;
		if (!bSubMessageFlag)
			nLength	+=	Serializer.GetIntLength(nMsgID);
		nLength	+=	Serializer.GetMessageLength(header);
		
		
		return nLength;
	}
	
	/**
	 * With no string field here, this sums the same terms as GetLength.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nMaxLength	=	0;
		if (!bSubMessageFlag)
			nMaxLength	+=	Serializer.GetIntLength(nMsgID);
		
		nMaxLength	+=	Serializer.GetMessageLength(header);
		
		
		return nMaxLength;
	}
	
	public int Load(byte[] aMessage, int offset) throws XDRException, UnsupportedEncodingException
	{
		// The offset must point inside the array, so an empty array always throws.
		if (offset >= aMessage.length || offset < 0)
			throw new XDRException("ReqGetServerGMTTime.Load() - Invalid value of offset");
		
		ByteBuffer bb	=	ByteBuffer.wrap(aMessage);
		bb.position(offset);
		
		int nID =	0;
		if (!bSubMessageFlag)
		{
			nID	=	bb.getInt();
			if (nMsgID != nID)
				throw new XDRException("ReqGetServerGMTTime.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(bb,header);
		
		
		// With the flag clear, this is 4 bytes for the ID read by getInt plus whatever the header
		// consumed; with it set, only the header's bytes.
		int nLoaded	=	bb.position() - offset;
		
		return nLoaded;
	}
	
	public void Load(InputStream stream) throws XDRException, IOException
	{
		int nID	=	0;
		DataInputStream dis	=	new DataInputStream(stream);
		if (!bSubMessageFlag)
		{
			nID		=	dis.readInt();
			if (nMsgID != nID)
				throw new XDRException("ReqGetServerGMTTime.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(dis,header);
		
		
	}
	
	
	public void Save(OutputStream stream) throws XDRException, IOException
	{
		DataOutputStream dos	=	new DataOutputStream(stream);
		
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
		
		Serializer.SaveMessage(dos,header);
		
		
	}
	
	public byte[] Save() throws XDRException
	{
		byte[] buffer	=	new byte[GetMaxLength()];
		ByteBuffer bb	=	ByteBuffer.wrap(buffer);
		
		if (!bSubMessageFlag)
			bb.putInt(nMsgID);
		Serializer.SaveMessage(bb,header);
		
		
		// The copy runs only if the header wrote fewer bytes than GetMessageLength reported;
		// otherwise the full buffer is returned as is.
		if (bb.position() != buffer.length)
		{
			byte[] actualBuffer	=	new byte[bb.position()];
			System.arraycopy(buffer,0,actualBuffer,0,bb.position());
			return actualBuffer;
		}
		
		return buffer;
	}
	
}
