/*
 * Encodes and decodes a request for a page of sent mails, holding a request header, a game number,
 * a 64-bit sender member number, a content type, a basisYmdt string, a page number and a page
 * size. GetLength and GetMaxLength add up each field's encoded size, and Save() allocates the
 * maximum, writes, then trims. Both Load overloads read the fields in exactly the order Save
 * writes them, so changing the order in one method without the others shifts every later field.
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

public class ReqGetSentGameMails2 implements IMessage
{
	
	/**
	 * Written first and checked on load to reject bytes of another message type; skipped
	 * everywhere while the sub-message flag is set.
	 */
	public static final int nMsgID	=	138322410;
	
	public ReqHeader header	=	new ReqHeader();
	public int gameNo;
	/**
	 * The only long field, so sizing, Load and Save all use the long variants here and must stay
	 * in step.
	 */
	public long senderMemberNo;
	public int contentType;
	public String basisYmdt;
	public int pageNo;
	public int pageSize;
	
	
	/**
	 * Both ends must agree on this flag, because when it is true the leading message ID is neither
	 * written nor read.
	 */
	private boolean bSubMessageFlag	=	false;
	
	public int GetID()				{	return nMsgID;	}
	public String GetName()				{	return "ReqGetSentGameMails2";	}
	public boolean GetSubMessageFlag()	{	return bSubMessageFlag;	}
	public void SetSubMessageFlag(boolean bSubMessage)	{	bSubMessageFlag = bSubMessage;	}
	
	public ReqGetSentGameMails2()	{	}
	
	public int GetLength() throws XDRException
	{
		int nLength	=	0;
		if (!bSubMessageFlag)
			nLength	+=	Serializer.GetIntLength(nMsgID);
		nLength	+=	Serializer.GetMessageLength(header);
		
		nLength	+=	Serializer.GetIntLength(gameNo);
		nLength	+=	Serializer.GetLongLength(senderMemberNo);
		nLength	+=	Serializer.GetIntLength(contentType);
		nLength	+=	Serializer.GetStringLength(basisYmdt,"");
		nLength	+=	Serializer.GetIntLength(pageNo);
		nLength	+=	Serializer.GetIntLength(pageSize);
		
		return nLength;
	}
	
	public int GetMaxLength() throws XDRException
	{
		int nMaxLength	=	0;
		if (!bSubMessageFlag)
			nMaxLength	+=	Serializer.GetIntLength(nMsgID);
		
		nMaxLength	+=	Serializer.GetMessageLength(header);
		
		nMaxLength	+=	Serializer.GetIntLength(gameNo);
		nMaxLength	+=	Serializer.GetLongLength(senderMemberNo);
		nMaxLength	+=	Serializer.GetIntLength(contentType);
		// Uses the string's maximum encoded size, the only difference from GetLength, so the
		// buffer in Save() is large enough before anything is written.
		nMaxLength	+=	Serializer.GetStringMaxLength(basisYmdt,"");
		nMaxLength	+=	Serializer.GetIntLength(pageNo);
		nMaxLength	+=	Serializer.GetIntLength(pageSize);
		
		return nMaxLength;
	}
	
	public int Load(byte[] aMessage, int offset) throws XDRException, UnsupportedEncodingException
	{
		// The offset must point inside the array, so an empty array always throws here.
		if (offset >= aMessage.length || offset < 0)
			throw new XDRException("ReqGetSentGameMails2.Load() - Invalid value of offset");
		
		ByteBuffer bb	=	ByteBuffer.wrap(aMessage);
		bb.position(offset);
		
		int nID =	0;
		if (!bSubMessageFlag)
		{
			// getInt consumes four bytes in big-endian order, and an underfull array throws before
			// the header is touched.
			nID	=	bb.getInt();
			if (nMsgID != nID)
				throw new XDRException("ReqGetSentGameMails2.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(bb,header);
		
		gameNo	=	Serializer.LoadInt(bb);
		senderMemberNo	=	Serializer.LoadLong(bb);
		contentType	=	Serializer.LoadInt(bb);
		basisYmdt	=	Serializer.LoadString(bb,"");
		pageNo	=	Serializer.LoadInt(bb);
		pageSize	=	Serializer.LoadInt(bb);
		
		// Bytes consumed from offset; for example a message starting at 0 and ending at position
		// 40 returns 40.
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
				throw new XDRException("ReqGetSentGameMails2.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(dis,header);
		
		gameNo	=	Serializer.LoadInt(dis);
		senderMemberNo	=	Serializer.LoadLong(dis);
		contentType	=	Serializer.LoadInt(dis);
		basisYmdt	=	Serializer.LoadString(dis,"");
		pageNo	=	Serializer.LoadInt(dis);
		pageSize	=	Serializer.LoadInt(dis);
		
	}
	
	
	public void Save(OutputStream stream) throws XDRException, IOException
	{
		DataOutputStream dos	=	new DataOutputStream(stream);
		
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
		
		Serializer.SaveMessage(dos,header);
		
		Serializer.SaveInt(dos,gameNo);
		Serializer.SaveLong(dos,senderMemberNo);
		Serializer.SaveInt(dos,contentType);
		Serializer.SaveString(dos,basisYmdt,"");
		Serializer.SaveInt(dos,pageNo);
		Serializer.SaveInt(dos,pageSize);
		
	}
	
	public byte[] Save() throws XDRException
	{
		// Allocated at the maximum size because the actual length of basisYmdt is only known after
		// writing.
		byte[] buffer	=	new byte[GetMaxLength()];
		ByteBuffer bb	=	ByteBuffer.wrap(buffer);
		
		if (!bSubMessageFlag)
			bb.putInt(nMsgID);
		Serializer.SaveMessage(bb,header);
		
		Serializer.SaveInt(bb,gameNo);
		Serializer.SaveLong(bb,senderMemberNo);
		Serializer.SaveInt(bb,contentType);
		Serializer.SaveString(bb,basisYmdt,"");
		Serializer.SaveInt(bb,pageNo);
		Serializer.SaveInt(bb,pageSize);
		
		
		// When basisYmdt encoded shorter than its maximum, only the written bytes are copied out
		// and returned.
		if (bb.position() != buffer.length)
		{
			byte[] actualBuffer	=	new byte[bb.position()];
			System.arraycopy(buffer,0,actualBuffer,0,bb.position());
			return actualBuffer;
		}
		
		return buffer;
	}
	
}
