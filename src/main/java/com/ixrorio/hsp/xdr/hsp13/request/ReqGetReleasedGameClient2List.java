/*
 * Encodes and decodes a paged listing request made of a request header, an OS number, a market
 * code string, an offset and a count. Both Load overloads read the fields in the order Save writes
 * them: optional message ID, header, osNo, marketCode, offset, count. Save() allocates
 * GetMaxLength bytes and returns only the bytes actually written, while the stream overload writes
 * straight to the caller's stream.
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

public class ReqGetReleasedGameClient2List implements IMessage
{
	
	/**
	 * Compared with the first int on load to reject other message types; it is left out of sizing,
	 * writing and reading while the sub-message flag is set.
	 */
	public static final int nMsgID	=	211004842;
	
	public ReqHeader header	=	new ReqHeader();
	public int osNo;
	public String marketCode;
	/**
	 * Paging start sent on the wire; inside Load(byte[], int) it is hidden by the parameter of the
	 * same name.
	 */
	public int offset;
	public int count;
	
	
	private boolean bSubMessageFlag	=	false;
	
	public int GetID()				{	return nMsgID;	}
	public String GetName()				{	return "ReqGetReleasedGameClient2List";	}
	public boolean GetSubMessageFlag()	{	return bSubMessageFlag;	}
	public void SetSubMessageFlag(boolean bSubMessage)	{	bSubMessageFlag = bSubMessage;	}
	
	public ReqGetReleasedGameClient2List()	{	}
	
	public int GetLength() throws XDRException
	{
		int nLength	=	0;
		if (!bSubMessageFlag)
			nLength	+=	Serializer.GetIntLength(nMsgID);
		nLength	+=	Serializer.GetMessageLength(header);
		
		nLength	+=	Serializer.GetIntLength(osNo);
		nLength	+=	Serializer.GetStringLength(marketCode,"");
		nLength	+=	Serializer.GetIntLength(offset);
		nLength	+=	Serializer.GetIntLength(count);
		
		return nLength;
	}
	
	public int GetMaxLength() throws XDRException
	{
		int nMaxLength	=	0;
		if (!bSubMessageFlag)
			nMaxLength	+=	Serializer.GetIntLength(nMsgID);
		
		nMaxLength	+=	Serializer.GetMessageLength(header);
		
		nMaxLength	+=	Serializer.GetIntLength(osNo);
		// Takes the string's maximum encoded size instead of its actual size, the only difference
		// from GetLength.
		nMaxLength	+=	Serializer.GetStringMaxLength(marketCode,"");
		nMaxLength	+=	Serializer.GetIntLength(offset);
		nMaxLength	+=	Serializer.GetIntLength(count);
		
		return nMaxLength;
	}
	
	public int Load(byte[] aMessage, int offset) throws XDRException, UnsupportedEncodingException
	{
		// The offset must point inside the array, so an empty array always throws.
		if (offset >= aMessage.length || offset < 0)
			throw new XDRException("ReqGetReleasedGameClient2List.Load() - Invalid value of offset");
		
		ByteBuffer bb	=	ByteBuffer.wrap(aMessage);
		bb.position(offset);
		
		int nID =	0;
		if (!bSubMessageFlag)
		{
			nID	=	bb.getInt();
			if (nMsgID != nID)
				throw new XDRException("ReqGetReleasedGameClient2List.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(bb,header);
		
		osNo	=	Serializer.LoadInt(bb);
		marketCode	=	Serializer.LoadString(bb,"");
		// The this. prefix is required because the parameter offset shadows the field, and the
		// parameter must stay unchanged, since the line below uses it to count the bytes read.
		this.offset	=	Serializer.LoadInt(bb);
		count	=	Serializer.LoadInt(bb);
		
		// Here offset is the parameter, so the result is the bytes consumed; for example starting
		// at 20 and ending at 52 gives 32.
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
				throw new XDRException("ReqGetReleasedGameClient2List.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(dis,header);
		
		osNo	=	Serializer.LoadInt(dis);
		marketCode	=	Serializer.LoadString(dis,"");
		// This overload has no shadowing parameter, so offset here is the field.
		offset	=	Serializer.LoadInt(dis);
		count	=	Serializer.LoadInt(dis);
		
	}
	
	
	public void Save(OutputStream stream) throws XDRException, IOException
	{
		DataOutputStream dos	=	new DataOutputStream(stream);
		
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
		
		Serializer.SaveMessage(dos,header);
		
		Serializer.SaveInt(dos,osNo);
		Serializer.SaveString(dos,marketCode,"");
		Serializer.SaveInt(dos,offset);
		Serializer.SaveInt(dos,count);
		
	}
	
	public byte[] Save() throws XDRException
	{
		byte[] buffer	=	new byte[GetMaxLength()];
		ByteBuffer bb	=	ByteBuffer.wrap(buffer);
		
		if (!bSubMessageFlag)
			bb.putInt(nMsgID);
		Serializer.SaveMessage(bb,header);
		
		Serializer.SaveInt(bb,osNo);
		Serializer.SaveString(bb,marketCode,"");
		Serializer.SaveInt(bb,offset);
		Serializer.SaveInt(bb,count);
		
		
		// Trims the buffer to the written length when marketCode encoded shorter than its maximum.
		if (bb.position() != buffer.length)
		{
			byte[] actualBuffer	=	new byte[bb.position()];
			System.arraycopy(buffer,0,actualBuffer,0,bb.position());
			return actualBuffer;
		}
		
		return buffer;
	}
	
}
