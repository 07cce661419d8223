/*
 * Encodes and decodes a request holding a request header, an OS number, a market code string and a
 * list of game numbers, through either a byte array or a stream. GetLength and GetMaxLength add up
 * the encoded size of each field. Save() allocates the maximum size and trims the result to what
 * was written. Both Load overloads read the fields in the order Save writes them: optional message
 * ID, header, osNo, marketCode, element count, then each game number.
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
import java.util.Vector;

public class ReqGetReleasedGameClient2ByGameNo implements IMessage
{
	
	/**
	 * Written first and checked on load so that bytes of another message type are rejected; it is
	 * left out of sizing, saving and loading while the sub-message flag is set.
	 */
	public static final int nMsgID	=	248402682;
	
	public ReqHeader header	=	new ReqHeader();
	public String marketCode;
	public int osNo;
	
	/**
	 * Raw Vector that may hold only Integer elements; any other element makes both size methods
	 * and both Save overloads throw XDRException.
	 */
	public Vector gameNoList	=	new Vector();
	
	
	/**
	 * Must match on the writing and reading sides, because when set the leading ID is neither
	 * written nor expected.
	 */
	private boolean bSubMessageFlag	=	false;
	
	public int GetID()				{	return nMsgID;	}
	public String GetName()				{	return "ReqGetReleasedGameClient2ByGameNo";	}
	public boolean GetSubMessageFlag()	{	return bSubMessageFlag;	}
	public void SetSubMessageFlag(boolean bSubMessage)	{	bSubMessageFlag = bSubMessage;	}
	
	public ReqGetReleasedGameClient2ByGameNo()	{	}
	
	public int GetLength() throws XDRException
	{
		int nLength	=	0;
		if (!bSubMessageFlag)
			nLength	+=	Serializer.GetIntLength(nMsgID);
		nLength	+=	Serializer.GetMessageLength(header);
		
		// Counted in wire order, osNo before marketCode, although the fields are declared the
		// other way round; sizing, Load and Save must all keep this order.
		nLength	+=	Serializer.GetIntLength(osNo);
		nLength	+=	Serializer.GetStringLength(marketCode,"");
		
		// Fixed four bytes for the element count that Save writes with SaveInt ahead of the game
		// numbers; an empty list still costs these four bytes.
		nLength	+=	4;
		int i;
		for(i=0; i<gameNoList.size(); i++)
		{
			Object entry	=	gameNoList.elementAt(i);
			if (!(entry instanceof Integer))
			{
				throw new XDRException("ReqGetReleasedGameClient2ByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
			}
			
			nLength	+=	Serializer.GetIntLength(((Integer)entry).intValue());
		}
		
		return nLength;
	}
	
	public int GetMaxLength() throws XDRException
	{
		int nMaxLength	=	0;
		if (!bSubMessageFlag)
			nMaxLength	+=	Serializer.GetIntLength(nMsgID);
		
		nMaxLength	+=	Serializer.GetMessageLength(header);
		
		nMaxLength	+=	Serializer.GetIntLength(osNo);
		// The only term that differs from GetLength: it takes the string's maximum encoded size,
		// so Save() can size its buffer before writing.
		nMaxLength	+=	Serializer.GetStringMaxLength(marketCode,"");
		nMaxLength	+=	4; //For Vector Length
		int i;
		for(i=0; i<gameNoList.size(); i++)
		{
			Object entry	=	gameNoList.elementAt(i);
			if (!(entry instanceof Integer))
				throw new XDRException("ReqGetReleasedGameClient2ByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
			nMaxLength	+=	Serializer.GetIntLength(((Integer)entry).intValue());
		}
		
		return nMaxLength;
	}
	
	public int Load(byte[] aMessage, int offset) throws XDRException, UnsupportedEncodingException
	{
		// The offset must point inside the array, so an empty array always throws before anything
		// is read.
		if (offset >= aMessage.length || offset < 0)
			throw new XDRException("ReqGetReleasedGameClient2ByGameNo.Load() - Invalid value of offset");
		
		ByteBuffer bb	=	ByteBuffer.wrap(aMessage);
		bb.position(offset);
		
		int nID =	0;
		if (!bSubMessageFlag)
		{
			nID	=	bb.getInt();
			if (nMsgID != nID)
				throw new XDRException("ReqGetReleasedGameClient2ByGameNo.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(bb,header);
		
		osNo	=	Serializer.LoadInt(bb);
		marketCode	=	Serializer.LoadString(bb,"");
		
		// Cleared first so that loading into a reused instance replaces the list instead of
		// appending to it; a count of zero or less leaves it empty.
		gameNoList.clear();
		int listCount	=	Serializer.LoadInt(bb);
		int i;
		for(i=0; i<listCount; i++)
		{
			Integer entry	=	new Integer(Serializer.LoadInt(bb));
			gameNoList.addElement(entry);
		}
		
		// Bytes consumed by this message, for example starting at offset 10 and ending at position
		// 58 returns 48, so a caller can step to whatever follows in the same array.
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
				throw new XDRException("ReqGetReleasedGameClient2ByGameNo.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(dis,header);
		
		osNo	=	Serializer.LoadInt(dis);
		marketCode	=	Serializer.LoadString(dis,"");
		
		gameNoList.clear();
		int listCount	=	Serializer.LoadInt(dis);
		int i;
		for(i=0; i<listCount; i++)
		{
			Integer	entry	=	new Integer(Serializer.LoadInt(dis));
			gameNoList.addElement(entry);
		}
		
	}
	
	
	public void Save(OutputStream stream) throws XDRException, IOException
	{
		DataOutputStream dos	=	new DataOutputStream(stream);
		
		if (!bSubMessageFlag)
			dos.writeInt(nMsgID);
		
		Serializer.SaveMessage(dos,header);
		
		Serializer.SaveInt(dos,osNo);
		Serializer.SaveString(dos,marketCode,"");
		
		Serializer.SaveInt(dos,gameNoList.size());
		int i;
		for(i=0; i<gameNoList.size(); i++)
		{
			Object entry	=	gameNoList.elementAt(i);
			if (!(entry instanceof Integer))
				throw new XDRException("ReqGetReleasedGameClient2ByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
			
			Serializer.SaveInt(dos,((Integer)entry).intValue());
		}
		
	}
	
	public byte[] Save() throws XDRException
	{
		// Sized from the maximum estimate so the writes below fit; the result is cut down
		// afterwards.
		byte[] buffer	=	new byte[GetMaxLength()];
		ByteBuffer bb	=	ByteBuffer.wrap(buffer);
		
		if (!bSubMessageFlag)
			bb.putInt(nMsgID);
		Serializer.SaveMessage(bb,header);
		
		Serializer.SaveInt(bb,osNo);
		Serializer.SaveString(bb,marketCode,"");
		Serializer.SaveInt(bb,gameNoList.size());
		int i;
		for(i=0; i<gameNoList.size(); i++)
		{
			Object entry	=	gameNoList.elementAt(i);
			if (!(entry instanceof Integer))
				throw new XDRException("ReqGetReleasedGameClient2ByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
			
			Serializer.SaveInt(bb,((Integer)entry).intValue());
		}
		
		
		// When marketCode encodes shorter than its maximum, position stops short of the buffer
		// length, and a copy of exactly position bytes is returned.
		if (bb.position() != buffer.length)
		{
			byte[] actualBuffer	=	new byte[bb.position()];
			System.arraycopy(buffer,0,actualBuffer,0,bb.position());
			return actualBuffer;
		}
		
		return buffer;
	}
	
}
