/*
 * Encodes and decodes one request: an optional message identifier, a nested header, serviceDomain,
 * oAuthProvider, gameNo, a long memberNo, endpoint, clientID, token and a nested biData message at
 * the end. Both Load methods fill these fields in the same order in which the Save methods write
 * them, and GetLength and GetMaxLength sum that same sequence. The two nested messages are filled
 * in place, so the constructor must create them before any Load.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReqToastSetOnline implements IMessage
{
	/**
	 * Identifier written first unless the sub-message flag is set; both Load methods throw when
	 * the value read differs.
	 */
	public static final int nMsgID = 246740298;
	public ReqHeader header;
	public String serviceDomain;
	public String oAuthProvider;
	public int gameNo;
	public long memberNo;
	public String endpoint;
	public String clientID;
	public String token;
	/**
	 * Nested message read last and written last; the constructor creates it so that Load can fill
	 * it in place.
	 */
	public ToastLoginReqBiData biData;
	
	/**
	 * When true, the identifier is omitted on write and not expected on read, so the data starts
	 * directly with the header.
	 */
	private boolean bSubMessageFlag;
	
	public ReqToastSetOnline()
	{
		// Both nested objects are created here because Load hands the existing instances to
		// Serializer.LoadMessage; a null at either place would break decoding.
		header = new ReqHeader();
		biData = new ToastLoginReqBiData();
		bSubMessageFlag = false;
	}
	/**
	 * Returns the number of bytes consumed from nOffset. For example, offset 4 with the buffer
	 * ending at position 120 returns 116, which marks where any following data begins.
	 */
	public int Load(byte[] data, int nOffset) throws XDRException, UnsupportedEncodingException
	{
		
		// Any offset at or past the end fails, including every offset into an empty array.
		if( nOffset>=data.length || nOffset<0)
			throw new XDRException( "ReqToastSetOnline.Load() - " +
					"Invalid value of offset");		
		ByteBuffer nio = ByteBuffer.wrap(data);
		((Buffer) nio).position(nOffset);
		
		
		// The && short-circuits, so the four identifier bytes are consumed only when the flag is
		// off.
		if(!bSubMessageFlag && nMsgID != nio.getInt())
			throw new XDRException( "ReqToastSetOnline.Load() - Invalid message identifier");
		
		Serializer.LoadMessage(nio, header);
		serviceDomain = Serializer.LoadString(nio, "");
		oAuthProvider = Serializer.LoadString(nio, "");
		gameNo = Serializer.LoadInt(nio);
		// The long sits between gameNo and endpoint, and the length and Save methods must keep it
		// in that place.
		memberNo = Serializer.LoadLong(nio);
		endpoint = Serializer.LoadString(nio, "");
		clientID = Serializer.LoadString(nio, "");
		token = Serializer.LoadString(nio, "");
		Serializer.LoadMessage(nio, biData);
		
		return nio.position()-nOffset;
	}
	
	
	/**
	 * Stream version of the array Load with the same field order. It returns no byte count, and
	 * DataInputStream reads the identifier big-endian, as ByteBuffer does by default.
	 */
	public void Load(InputStream input) throws XDRException, IOException
	{
		
		DataInputStream dis = new DataInputStream(input);
		if (!bSubMessageFlag && nMsgID != dis.readInt())
			throw new XDRException( "ReqToastSetOnline.Load() - " +
					"Invalid message identifier");
		Serializer.LoadMessage(dis, header);
		serviceDomain = Serializer.LoadString(dis, "");
		oAuthProvider = Serializer.LoadString(dis, "");
		gameNo = Serializer.LoadInt(dis);
		memberNo = Serializer.LoadLong(dis);
		endpoint = Serializer.LoadString(dis, "");
		clientID = Serializer.LoadString(dis, "");
		token = Serializer.LoadString(dis, "");
		Serializer.LoadMessage(dis, biData);
	
	}
	public int GetID()
	{
		
		return nMsgID;
	}
	public String GetName()
	{
		
		return "ReqToastSetOnline";
	}
	/**
	 * Sums the current encoded size of every field, including both nested messages; the identifier
	 * counts only outside sub-message mode.
	 */
	public int GetLength() throws XDRException
	{
		
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringLength( serviceDomain, "");
		nLength += Serializer.GetStringLength( oAuthProvider, "");
		nLength += Serializer.GetIntLength( gameNo);
		nLength += Serializer.GetLongLength( memberNo);
		nLength += Serializer.GetStringLength( endpoint, "");
		nLength += Serializer.GetStringLength( clientID, "");
		nLength += Serializer.GetStringLength( token, "");
		nLength += Serializer.GetMessageLength(biData);
		return nLength;
	}
	/**
	 * Like GetLength but with maximum string lengths, while the nested messages still count their
	 * current length. Save allocates this total up front.
	 */
	public int GetMaxLength() throws XDRException
	{
		
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetStringMaxLength( serviceDomain, "");
		nLength += Serializer.GetStringMaxLength( oAuthProvider, "");
		nLength += Serializer.GetIntLength( gameNo);
		nLength += Serializer.GetLongLength( memberNo);
		nLength += Serializer.GetStringMaxLength( endpoint, "");
		nLength += Serializer.GetStringMaxLength( clientID, "");
		nLength += Serializer.GetStringMaxLength( token, "");
		nLength += Serializer.GetMessageLength(biData);
		return nLength;
	}
	/**
	 * Writes into a GetMaxLength-sized buffer and then trims it. When the write position ends
	 * short of the capacity, the prefix is copied into a new array; otherwise the full buffer is
	 * returned.
	 */
	public byte[] Save() throws XDRException
	{
		
		int nLength = GetMaxLength();
		byte[] data = new byte[nLength];
		ByteBuffer nio = ByteBuffer.wrap(data);
		if( !bSubMessageFlag)
			nio.putInt( nMsgID);
		Serializer.SaveMessage(nio, header);

		Serializer.SaveString( nio, serviceDomain, "");

		Serializer.SaveString( nio, oAuthProvider, "");

		Serializer.SaveInt( nio, gameNo);

		Serializer.SaveLong( nio, memberNo);

		Serializer.SaveString( nio, endpoint, "");

		Serializer.SaveString( nio, clientID, "");

		Serializer.SaveString( nio, token, "");

		Serializer.SaveMessage(nio, biData);


		byte[] res;
		if(nio.position() != data.length)
		{
			res = new byte[nio.position()];
			System.arraycopy(data, 0, res, 0, nio.position());
		}
		else
		{
			res = data;
		}
		return res;
	}
	
	public void SetSubMessageFlag(boolean bValue)
	{
		
		bSubMessageFlag = bValue;
	}
	
	public boolean GetSubMessageFlag()
	{
	
		return bSubMessageFlag;
	}
	
	/**
	 * Writes the same sequence to the stream and ends with biData. The wrapper is not flushed or
	 * closed, so buffering and closing are left to the caller.
	 */
	public void Save(OutputStream output) throws XDRException, IOException
	{
		
		DataOutputStream dos = new DataOutputStream(output);
		if( !bSubMessageFlag)
			dos.writeInt( nMsgID);
		Serializer.SaveMessage(dos, header);
		Serializer.SaveString( dos, serviceDomain, "");

		Serializer.SaveString( dos, oAuthProvider, "");

		Serializer.SaveInt( dos, gameNo);

		Serializer.SaveLong( dos, memberNo);

		Serializer.SaveString( dos, endpoint, "");

		Serializer.SaveString( dos, clientID, "");

		Serializer.SaveString( dos, token, "");

		Serializer.SaveMessage(dos, biData);

	}

}
