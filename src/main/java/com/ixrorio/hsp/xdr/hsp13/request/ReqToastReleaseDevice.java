/*
 * Encodes and decodes one request as a flat run of fields: a message identifier (left out when the
 * sub-message flag is set), a nested header, then serviceDomain, oAuthProvider, gameNo, machineID,
 * mac, udid and reserved in that order. Both Load methods read these fields from a byte array or a
 * stream, both Save methods write them, and GetLength and GetMaxLength add up the same fields for
 * sizing. All these paths must keep one field order, because each field is read from wherever the
 * previous one left the position.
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

public class ReqToastReleaseDevice implements IMessage
{
	/**
	 * Identifier that is written first and checked first by both Load methods; a different value
	 * makes Load throw.
	 */
	public static final int nMsgID = 176880954;
	public ReqHeader header;
	public String serviceDomain;
	public String oAuthProvider;
	public int gameNo;
	public String machineID;
	public String mac;
	public String udid;
	public String reserved;
	
	/**
	 * When true, the identifier is neither written nor expected. Writer and reader must agree, or
	 * a reader expecting it would take the first four bytes of the header as the identifier.
	 */
	private boolean bSubMessageFlag;
	
	public ReqToastReleaseDevice()
	{
		// Created here because Load passes this existing instance to Serializer.LoadMessage and
		// ignores any return value, so it must not be null when Load runs.
		header = new ReqHeader();
		bSubMessageFlag = false;
	}
	/**
	 * Decodes from nOffset and returns the number of bytes consumed. For example, offset 8 with
	 * the buffer ending at position 58 returns 50, which lets a caller step on to data that
	 * follows in the same array.
	 */
	public int Load(byte[] data, int nOffset) throws XDRException, UnsupportedEncodingException
	{
		
		// An empty array always fails here, since every offset is then at or past its length.
		if( nOffset>=data.length || nOffset<0)
			throw new XDRException( "ReqToastReleaseDevice.Load() - " +
					"Invalid value of offset");		
		ByteBuffer nio = ByteBuffer.wrap(data);
		((Buffer) nio).position(nOffset);
		
		
		// Because of short-circuit evaluation, getInt reads, and advances four bytes, only when
		// the identifier is expected.
		if(!bSubMessageFlag && nMsgID != nio.getInt())
			throw new XDRException( "ReqToastReleaseDevice.Load() - Invalid message identifier");
		
		Serializer.LoadMessage(nio, header);
		serviceDomain = Serializer.LoadString(nio, "");
		oAuthProvider = Serializer.LoadString(nio, "");
		gameNo = Serializer.LoadInt(nio);
		machineID = Serializer.LoadString(nio, "");
		mac = Serializer.LoadString(nio, "");
		udid = Serializer.LoadString(nio, "");
		reserved = Serializer.LoadString(nio, "");
		
		return nio.position()-nOffset;
	}
	
	
	/**
	 * Same order and identifier check as the array variant, but it reports no length.
	 * DataInputStream reads the identifier big-endian, which matches ByteBuffer's default order.
	 */
	public void Load(InputStream input) throws XDRException, IOException
	{
		
		DataInputStream dis = new DataInputStream(input);
		if (!bSubMessageFlag && nMsgID != dis.readInt())
			throw new XDRException( "ReqToastReleaseDevice.Load() - " +
					"Invalid message identifier");
		Serializer.LoadMessage(dis, header);
		serviceDomain = Serializer.LoadString(dis, "");
		oAuthProvider = Serializer.LoadString(dis, "");
		gameNo = Serializer.LoadInt(dis);
		machineID = Serializer.LoadString(dis, "");
		mac = Serializer.LoadString(dis, "");
		udid = Serializer.LoadString(dis, "");
		reserved = Serializer.LoadString(dis, "");
	
	}
	public int GetID()
	{
		
		return nMsgID;
	}
	public String GetName()
	{
		
		return "ReqToastReleaseDevice";
	}
	/**
	 * Sums the encoded size of each field for the current values, counting the identifier only
	 * when Save would write it.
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
		nLength += Serializer.GetStringLength( machineID, "");
		nLength += Serializer.GetStringLength( mac, "");
		nLength += Serializer.GetStringLength( udid, "");
		nLength += Serializer.GetStringLength( reserved, "");
		return nLength;
	}
	/**
	 * Uses each string's maximum length instead of its current one, giving the capacity that Save
	 * allocates before it writes.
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
		nLength += Serializer.GetStringMaxLength( machineID, "");
		nLength += Serializer.GetStringMaxLength( mac, "");
		nLength += Serializer.GetStringMaxLength( udid, "");
		nLength += Serializer.GetStringMaxLength( reserved, "");
		return nLength;
	}
	/**
	 * Writes into a buffer of GetMaxLength bytes and returns only the written prefix. When strings
	 * encode shorter than their maximum, that prefix is copied into an array of the right size;
	 * otherwise the buffer itself is returned.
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

		Serializer.SaveString( nio, machineID, "");

		Serializer.SaveString( nio, mac, "");

		Serializer.SaveString( nio, udid, "");

		Serializer.SaveString( nio, reserved, "");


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
	 * Writes the same layout straight to the stream. The DataOutputStream wrapper is neither
	 * flushed nor closed here, so the caller keeps control of the underlying stream.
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

		Serializer.SaveString( dos, machineID, "");

		Serializer.SaveString( dos, mac, "");

		Serializer.SaveString( dos, udid, "");

		Serializer.SaveString( dos, reserved, "");

	}

}
