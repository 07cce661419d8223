/*
 * Encodes and decodes a request holding a request header, a game number, a 64-bit member number
 * and a string field named reserved. The layout is optional message ID, header, gameNo, memberNo,
 * reserved, and every sizing, Load and Save method walks the fields in that order. Save() writes
 * into a buffer of GetMaxLength bytes and returns a trimmed copy when the string encodes shorter
 * than its maximum.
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

public class ReqGetShortTermTicket implements IMessage
{
	
	/**
	 * Written first and checked on load to reject bytes of another message type; skipped while the
	 * sub-message flag is set.
	 */
	public static final int nMsgID	=	253711354;
	
	public ReqHeader header	=	new ReqHeader();
	public int gameNo;
	public long memberNo;
	public String reserved;
	
	
	/**
	 * When true, the message is taken as nested in another, so no ID is written, counted or
	 * expected.
	 */
	private boolean bSubMessageFlag	=	false;
	
	public int GetID()				{	return nMsgID;	}
	public String GetName()				{	return "ReqGetShortTermTicket";	}
	public boolean GetSubMessageFlag()	{	return bSubMessageFlag;	}
	public void SetSubMessageFlag(boolean bSubMessage)	{	bSubMessageFlag = bSubMessage;	}
	
	public ReqGetShortTermTicket()	{	}
	
	public int GetLength() throws XDRException
	{
		int nLength	=	0;
		if (!bSubMessageFlag)
			nLength	+=	Serializer.GetIntLength(nMsgID);
		nLength	+=	Serializer.GetMessageLength(header);
		
		nLength	+=	Serializer.GetIntLength(gameNo);
		nLength	+=	Serializer.GetLongLength(memberNo);
		nLength	+=	Serializer.GetStringLength(reserved,"");
		
		return nLength;
	}
	
	public int GetMaxLength() throws XDRException
	{
		int nMaxLength	=	0;
		if (!bSubMessageFlag)
			nMaxLength	+=	Serializer.GetIntLength(nMsgID);
		
		nMaxLength	+=	Serializer.GetMessageLength(header);
		
		nMaxLength	+=	Serializer.GetIntLength(gameNo);
		nMaxLength	+=	Serializer.GetLongLength(memberNo);
		// The only term that differs from GetLength: it takes the string's maximum size so Save()
		// can size its buffer up front.
		nMaxLength	+=	Serializer.GetStringMaxLength(reserved,"");
		
		return nMaxLength;
	}
	
	public int Load(byte[] aMessage, int offset) throws XDRException, UnsupportedEncodingException
	{
		// The offset must point inside the array, so an empty array always throws.
		if (offset >= aMessage.length || offset < 0)
			throw new XDRException("ReqGetShortTermTicket.Load() - Invalid value of offset");
		
		ByteBuffer bb	=	ByteBuffer.wrap(aMessage);
		bb.position(offset);
		
		int nID =	0;
		if (!bSubMessageFlag)
		{
			// A mismatch throws before the header is parsed, so no field is filled from bytes of
			// another message type.
			nID	=	bb.getInt();
			if (nMsgID != nID)
				throw new XDRException("ReqGetShortTermTicket.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(bb,header);
		
		gameNo	=	Serializer.LoadInt(bb);
		memberNo	=	Serializer.LoadLong(bb);
		reserved	=	Serializer.LoadString(bb,"");
		
		// Bytes consumed from offset; for example starting at 8 and ending at 44 returns 36, so a
		// caller can continue reading the same array.
		int nLoaded	=	bb.position() - offset;
		
		return nLoaded;
	}
	
	public void Load(InputStream stream) throws XDRException, IOException
	{
		int nID	=	0;
		// This overload reports no byte count; the stream is left just past the reserved string.
		DataInputStream dis	=	new DataInputStream(stream);
		if (!bSubMessageFlag)
		{
			nID		=	dis.readInt();
			if (nMsgID != nID)
				throw new XDRException("ReqGetShortTermTicket.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(dis,header);
		
		gameNo	=	Serializer.LoadInt(dis);
		memberNo	=	Serializer.LoadLong(dis);
		reserved	=	Serializer.LoadString(dis,"");
		
	}
	
	
	public void Save(OutputStream stream) throws XDRException, IOException
	{
		DataOutputStream dos	=	new DataOutputStream(stream);
		
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
		
		Serializer.SaveMessage(dos,header);
		
		Serializer.SaveInt(dos,gameNo);
		Serializer.SaveLong(dos,memberNo);
		Serializer.SaveString(dos,reserved,"");
		
	}
	
	public byte[] Save() throws XDRException
	{
		// The maximum size guarantees room for reserved before its real encoded length is known.
		byte[] buffer	=	new byte[GetMaxLength()];
		ByteBuffer bb	=	ByteBuffer.wrap(buffer);
		
		if (!bSubMessageFlag)
			bb.putInt(nMsgID);
		Serializer.SaveMessage(bb,header);
		
		Serializer.SaveInt(bb,gameNo);
		Serializer.SaveLong(bb,memberNo);
		Serializer.SaveString(bb,reserved,"");
		
		
		// Returns only the written prefix when reserved encoded shorter than its maximum.
		if (bb.position() != buffer.length)
		{
			byte[] actualBuffer	=	new byte[bb.position()];
			System.arraycopy(buffer,0,actualBuffer,0,bb.position());
			return actualBuffer;
		}
		
		return buffer;
	}
	
}
