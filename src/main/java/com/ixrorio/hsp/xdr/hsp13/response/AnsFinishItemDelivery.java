/*
 * Encodes and decodes a response made of an AnsHeader followed by a DeliveryResponse, to a byte
 * array via ByteBuffer or to streams via DataInputStream and DataOutputStream. When the
 * sub-message flag is clear, nMsgID comes first and is checked on load. Both parts are decoded
 * into the objects the constructor creates, so a caller reads results from the same header and
 * deliveryResponse fields after Load. Every method handles the parts in the same order, ID,
 * header, then deliveryResponse.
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

public class AnsFinishItemDelivery
implements IMessage
{
	public static final int nMsgID = 187424202;

	public AnsHeader header;
	/**
	 * Filled in place by Load rather than replaced, so it must be non-null before loading; the
	 * constructor makes sure of that.
	 */
	public DeliveryResponse deliveryResponse;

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
		// The result is the ID length (skipped for sub-messages) plus both parts. GetMaxLength
		// adds the same terms, and Save() uses it to size its buffer.
		nLength += Serializer.GetMessageLength( deliveryResponse );
		
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nMaxLength = 0;
		if(!bSubMessageFlag)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		
		nMaxLength += Serializer.GetMessageLength(header);
		nMaxLength += Serializer.GetMessageLength( deliveryResponse );
		
		return nMaxLength;
	}

	@Override
    public String GetName()
	{
		return "AnsFinishItemDelivery";
	}

	@Override
    public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	@Override
    public int Load(byte[] buff, int nOffset ) throws XDRException, UnsupportedEncodingException
	{
		// Negative offsets and offsets at or past the array end are rejected before any read.
		if(nOffset >= buff.length || nOffset < 0)
			throw new XDRException("AnsFinishItemDelivery.Load() - Invalid value of offset");
			
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(nOffset);

		if(!bSubMessageFlag)
		{
			int nMsgID = bb.getInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsFinishItemDelivery.nMsgID)
				throw new XDRException("AnsFinishItemDelivery.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( bb, header );
		// Read right after the header, matching the order Save writes them; swapping these lines
		// would misread both parts.
		Serializer.LoadMessage( bb, deliveryResponse );
		
		return bb.position() - nOffset;
	}

	@Override
    public void Load(InputStream is) throws XDRException, IOException
	{
		DataInputStream dis = new DataInputStream(is);

		if(!bSubMessageFlag)
		{
			int nMsgID = dis.readInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsFinishItemDelivery.nMsgID)
				throw new XDRException("AnsFinishItemDelivery.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( dis, header );
		Serializer.LoadMessage( dis, deliveryResponse );
		
	}

	@Override
    public void Save( OutputStream os ) throws XDRException, IOException
	{
		DataOutputStream dos = new DataOutputStream(os);

		if(!bSubMessageFlag)
			dos.writeInt(nMsgID);

		Serializer.SaveMessage( dos, header );
		Serializer.SaveMessage( dos, deliveryResponse );

	}

	@Override
    public byte[] Save() throws XDRException
	{
		// If more bytes were needed than reserved, putInt would throw BufferOverflowException.
		byte[] buff = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buff);
		
		if(!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage( bb, header );
		Serializer.SaveMessage( bb, deliveryResponse );

		if(bb.position() != buff.length)
		{
			byte[] newBuf = new byte[bb.position()];
			System.arraycopy(buff, 0, newBuf, 0, bb.position());
			buff = newBuf;
		}
		return buff;
	}


	/**
	 * Creates both parts up front so that Load, GetLength and Save can use them without null
	 * checks.
	 */
	public AnsFinishItemDelivery()
	{
		header = new AnsHeader();
		deliveryResponse = new DeliveryResponse();
	}

	@Override
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	/**
	 * When true, the ID is neither counted, written nor read, and the bytes begin directly with
	 * the header.
	 */
	private boolean bSubMessageFlag = false;

}
