/*
 * Encodes and decodes a response made of an AnsHeader followed by two ints, a total score and a
 * total count, through ByteBuffer over a byte array or through data streams. When the sub-message
 * flag is clear, nMsgID is written first and checked on load. Both Load methods overwrite the two
 * ints and fill the header in place, and both Save methods write the same fields in the same
 * order, ID, header, score, then count.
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

public class AnsGetAchieveTotal
implements IMessage
{
	public static final int nMsgID = 112229402;

	public AnsHeader header;
	/**
	 * Not set by the constructor, so a new object holds 0 here and in achievedTotalCount until
	 * Load runs or a caller assigns them.
	 */
	public int achievedTotalScore;
	public int achievedTotalCount;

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
		nLength += Serializer.GetIntLength(achievedTotalScore);
		// The result sums the ID (skipped for sub-messages), the header and both ints;
		// GetMaxLength is computed the same way and sizes Save's buffer.
		nLength += Serializer.GetIntLength(achievedTotalCount);
		
		return nLength;
	}

	public int GetMaxLength() throws XDRException
	{
		int nMaxLength = 0;
		if(!bSubMessageFlag)
			nMaxLength += Serializer.GetIntLength(nMsgID);
		
		nMaxLength += Serializer.GetMessageLength(header);
		nMaxLength += Serializer.GetIntLength(achievedTotalScore);
		nMaxLength += Serializer.GetIntLength(achievedTotalCount);
		
		return nMaxLength;
	}

	@Override
    public String GetName()
	{
		return "AnsGetAchieveTotal";
	}

	@Override
    public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	@Override
    public int Load(byte[] buff, int nOffset ) throws XDRException, UnsupportedEncodingException
	{
		// Rejects negative offsets and offsets at or beyond the array length; an empty array
		// always fails.
		if(nOffset >= buff.length || nOffset < 0)
			throw new XDRException("AnsGetAchieveTotal.Load() - Invalid value of offset");
			
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(nOffset);

		if(!bSubMessageFlag)
		{
			int nMsgID = bb.getInt();
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsGetAchieveTotal.nMsgID)
				throw new XDRException("AnsGetAchieveTotal.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( bb, header );
		// The score is read before the count, mirroring Save; reading them the other way round
		// would swap the two values without any error.
		achievedTotalScore =  Serializer.LoadInt( bb );
		achievedTotalCount =  Serializer.LoadInt( bb );
		
		// Bytes consumed from nOffset. For example, a load from offset 8 that stops at position 36
		// returns 28.
		return bb.position() - nOffset;
	}

	@Override
    public void Load(InputStream is) throws XDRException, IOException
	{
		DataInputStream dis = new DataInputStream(is);

		if(!bSubMessageFlag)
		{
			int nMsgID = dis.readInt();
			// Both the DataInputStream read and the default ByteBuffer read are big-endian, so the
			// two Load forms agree on the ID bytes.
			if(nMsgID != com.ixrorio.hsp.xdr.hsp13.response.AnsGetAchieveTotal.nMsgID)
				throw new XDRException("AnsGetAchieveTotal.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage( dis, header );
		achievedTotalScore =  Serializer.LoadInt( dis );
		achievedTotalCount =  Serializer.LoadInt( dis );
		
	}

	@Override
    public void Save( OutputStream os ) throws XDRException, IOException
	{
		DataOutputStream dos = new DataOutputStream(os);

		if(!bSubMessageFlag)
			dos.writeInt(nMsgID);

		Serializer.SaveMessage( dos, header );
		Serializer.SaveInt( dos, achievedTotalScore );
		Serializer.SaveInt( dos, achievedTotalCount );

	}

	@Override
    public byte[] Save() throws XDRException
	{
		// If the serializer needed more room than GetMaxLength reserved, the put calls would throw
		// BufferOverflowException.
		byte[] buff = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(buff);
		
		if(!bSubMessageFlag)
			bb.putInt(nMsgID);

		Serializer.SaveMessage( bb, header );
		Serializer.SaveInt( bb, achievedTotalScore );
		Serializer.SaveInt( bb, achievedTotalCount );

		// A new array is made only if fewer bytes were written than reserved.
		if(bb.position() != buff.length)
		{
			byte[] newBuf = new byte[bb.position()];
			System.arraycopy(buff, 0, newBuf, 0, bb.position());
			buff = newBuf;
		}
		return buff;
	}


	public AnsGetAchieveTotal()
	{
		header = new AnsHeader();
		
		
	}

	@Override
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	/**
	 * When true, the ID is left out of the length, the writes and the reads, so the bytes start
	 * with the header.
	 */
	private boolean bSubMessageFlag = false;

}
