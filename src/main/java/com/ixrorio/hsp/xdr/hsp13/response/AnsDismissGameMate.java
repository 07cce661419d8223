/*
 * Encodes and decodes a response whose body is a single AnsHeader, either through a ByteBuffer
 * over a byte array or through DataInputStream and DataOutputStream. Unless the sub-message flag
 * is set, each form puts the int nMsgID before the header, and Load checks it. The length methods,
 * both Load methods and both Save methods must keep the same order (ID, then header) or saved
 * bytes will not load back.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsDismissGameMate
implements IMessage
{
	/**
	 * Load throws XDRException when the leading int it reads differs from this value.
	 */
	public static final int nMsgID = 142550698;

	public AnsHeader header;

	@Override
    public int GetID()
	{
		return nMsgID;
	}

	@Override
    public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nMaxLength = 0;
		if(!bSubMessageFlag)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		
		nMaxLength += Serializer.GetMessageLength(header);
		
		return nMaxLength;
	}

	@Override
    public String GetName()
	{
		return "AnsDismissGameMate";
	}

	@Override
    public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	@Override
    public int Load(byte[] buff, int nOffset ) throws XDRException, UnsupportedEncodingException
	{
		// An empty array always fails here, since any offset of zero or more is at least its
		// length and a negative offset is rejected too.
		if(nOffset >= buff.length || nOffset < 0)
			throw new XDRException("AnsDismissGameMate.Load() - Invalid value of offset");
			
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(nOffset);

		if(!bSubMessageFlag)
		{
			int nMsgID = bb.getInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsDismissGameMate.nMsgID)
				throw new XDRException("AnsDismissGameMate.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( bb, header );
		
		// Returns the bytes consumed. Starting at offset 12 and ending at position 40 gives 28,
		// which a caller can add to its offset to reach the next field.
		return bb.position() - nOffset;
	}

	@Override
    public void Load(InputStream is) throws XDRException, IOException
	{
		DataInputStream dis = new DataInputStream(is);

		if(!bSubMessageFlag)
		{
			int nMsgID = dis.readInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsDismissGameMate.nMsgID)
				throw new XDRException("AnsDismissGameMate.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( dis, header );
		
	}

	@Override
    public void Save( OutputStream os ) throws XDRException, IOException
	{
		DataOutputStream dos = new DataOutputStream(os);

		if(!bSubMessageFlag)
			dos.writeInt(nMsgID);

		Serializer.SaveMessage( dos, header );

	}

	@Override
    public byte[] Save() throws XDRException
	{
		byte[] buff = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buff);
		
		if(!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage( bb, header );

		// The copy runs only when fewer bytes were written than reserved, so the returned array
		// holds just the encoded bytes.
		if(bb.position() != buff.length)
		{
			byte[] newBuf = new byte[bb.position()];
			System.arraycopy(buff, 0, newBuf, 0, bb.position());
			buff = newBuf;
		}
		return buff;
	}


	public AnsDismissGameMate()
	{
		header = new AnsHeader();
		
	}

	@Override
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	private boolean bSubMessageFlag = false;

}
