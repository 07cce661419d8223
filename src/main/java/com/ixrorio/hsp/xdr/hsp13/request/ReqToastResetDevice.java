/*
 * Encodes and decodes one request made of a message identifier (left out in sub-message mode), a
 * nested header, and then serviceDomain, oAuthProvider, gameNo, machineID, mac, udid and reserved.
 * The byte-array and stream Load methods read the fields in exactly the order in which the two
 * Save methods write them, and the two length methods sum the same sequence. Adding or moving a
 * field therefore means changing all six methods the same way, or later fields are read from the
 * wrong position.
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

public class ReqToastResetDevice implements IMessage
{
	/**
	 * Value that both Load methods compare against the first int they read; any other value is
	 * rejected with an XDRException.
	 */
	public static final int nMsgID = 227751146;
	public ReqHeader header;
	public String serviceDomain;
	public String oAuthProvider;
	public int gameNo;
	public String machineID;
	public String mac;
	public String udid;
	public String reserved;
	
	/**
	 * Turns off the leading identifier in Save, Load and the length sums; both ends of an exchange
	 * must use the same setting.
	 */
	private boolean bSubMessageFlag;
	
	public ReqToastResetDevice()
	{
		// The header must exist before Load runs, because Serializer.LoadMessage is given this
		// instance rather than returning a new one.
		header = new ReqHeader();
		bSubMessageFlag = false;
	}
	/**
	 * Returns bytes consumed, computed as the final position minus nOffset; starting at offset 0
	 * and ending at position 40 gives 40.
	 */
	public int Load(byte[] data, int nOffset) throws XDRException, UnsupportedEncodingException
	{
		
		// Rejects negative offsets and any offset at or past the end; this means a zero-length
		// array can never be loaded.
		if( nOffset>=data.length || nOffset<0)
			throw new XDRException( "ReqToastResetDevice.Load() - " +
					"Invalid value of offset");		
		ByteBuffer nio = ByteBuffer.wrap(data);
		((Buffer) nio).position(nOffset);
		
		
		// When the sub-message flag is set, this check skips the read entirely, so decoding starts
		// directly at the header.
		if(!bSubMessageFlag && nMsgID != nio.getInt())
			throw new XDRException( "ReqToastResetDevice.Load() - Invalid message identifier");
		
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
	 * Mirrors the array variant on a stream. Nothing is returned, so a caller cannot learn from
	 * here how many bytes were consumed.
	 */
	public void Load(InputStream input) throws XDRException, IOException
	{
		
		DataInputStream dis = new DataInputStream(input);
		if (!bSubMessageFlag && nMsgID != dis.readInt())
			throw new XDRException( "ReqToastResetDevice.Load() - " +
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
		
		return "ReqToastResetDevice";
	}
	/**
	 * Adds up the size of each field for its current value; the identifier counts only when the
	 * sub-message flag is off.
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
	 * Uses the maximum string lengths in place of the current ones; Save relies on this sum being
	 * large enough for everything it writes.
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
	 * Sizes the buffer from GetMaxLength, writes every field, and trims the result to the write
	 * position. It copies only when the position stops short of the buffer's end.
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
	 * Streams the same layout as the array Save. The wrapper is left open and unflushed, so the
	 * caller owns the output stream.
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
