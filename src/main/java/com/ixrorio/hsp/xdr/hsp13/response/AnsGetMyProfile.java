/*
 * Writes and reads a response made of a header, a nested profile message, two strings and a
 * boolean, as a byte array or on a stream. Each save path emits an optional 4-byte ID, then those
 * five fields in a fixed order. Each load path reads them back in that same order into the public
 * fields. Save() sizes its buffer from GetMaxLength() and trims the result to the bytes written.
 * The sub-message flag decides whether the ID is written and expected, and it must match on both
 * sides.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.UnsupportedEncodingException;

//----------------------------------------------------------------------------------------------------
//
//	AnsGetMyProfile.java
//	An implementation of a XDR Message.
//
//
//  Message structure
//		AnsHeader header
//		Profile profile
//		String phoneNo
//		boolean allowedPhoneBook
//		String ixrorioId
//
//----------------------------------------------------------------------------------------------------
public class AnsGetMyProfile implements XDR.IMessage
{
	/**
	 * Put first on the wire unless the sub-message flag is set. Load throws if the value read
	 * differs.
	 */
	public static final int nMsgID = 102838874;
	public AnsHeader header = new AnsHeader();
	public Profile profile = new Profile();
	/**
	 * Starts out null and keeps whatever was assigned or loaded. It is passed unchanged to the
	 * Serializer string calls for sizing and writing.
	 */
	public String phoneNo;
	public boolean allowedPhoneBook;
	public String ixrorioId;
	/**
	 * When true, all six length, save and load methods skip the message ID.
	 */
	private boolean bSubMessageFlag = false;

	public AnsGetMyProfile()
	{
	}

	@Override
	public int GetID()
	{
		return nMsgID;
	}

	/**
	 * Upper bound for Save()'s buffer. It matches GetLength() except that the two strings are
	 * sized with GetStringMaxLength, and it must cover every byte Save() writes.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nTotalLength = 0;
		if( false == bSubMessageFlag )
		{
			nTotalLength += Serializer.GetIntLength(nMsgID);
		}
		nTotalLength += Serializer.GetMessageLength(header);
		nTotalLength += Serializer.GetMessageLength(profile);
		nTotalLength += Serializer.GetStringMaxLength(phoneNo, "");
		nTotalLength += Serializer.GetBooleanLength(allowedPhoneBook);
		nTotalLength += Serializer.GetStringMaxLength(ixrorioId, "");
		return nTotalLength;
	}

	@Override
	public int GetLength() throws XDRException
	{
		int nTotalLength = 0;
		if( false == bSubMessageFlag )
		{
			nTotalLength += Serializer.GetIntLength(nMsgID);
		}
		nTotalLength += Serializer.GetMessageLength(header);
		nTotalLength += Serializer.GetMessageLength(profile);
		nTotalLength += Serializer.GetStringLength(phoneNo, "");
		nTotalLength += Serializer.GetBooleanLength(allowedPhoneBook);
		nTotalLength += Serializer.GetStringLength(ixrorioId, "");
		return nTotalLength;
	}

	@Override
	public byte[] Save() throws XDRException
	{
		// Sized once at the upper bound, so the writes below never need to grow the array.
		int nSize = GetMaxLength();
		byte[] dataByteArr = new byte[nSize];
		java.nio.ByteBuffer dataBuffer = java.nio.ByteBuffer.wrap(dataByteArr);

		if( false == bSubMessageFlag )
		{
			dataBuffer.putInt(nMsgID);
		}
		// Field order here must match both Load methods: header, profile, phoneNo,
		// allowedPhoneBook, ixrorioId.
		Serializer.SaveMessage(dataBuffer, header);
		Serializer.SaveMessage(dataBuffer, profile);
		Serializer.SaveString(dataBuffer, phoneNo, "");
		Serializer.SaveBoolean(dataBuffer, allowedPhoneBook);
		Serializer.SaveString(dataBuffer, ixrorioId, "");

		// Returns a trimmed copy when the bound exceeded what was written, for example 80 bytes
		// allocated and 70 filled. Otherwise it returns the array itself.
		if( dataBuffer.position() != dataByteArr.length )
		{
			byte[] sendBuffer = new byte[dataBuffer.position()];
			System.arraycopy(dataByteArr, 0, sendBuffer, 0, dataBuffer.position());
			return sendBuffer;
		}
		else
			return dataByteArr;
	}

	@Override
	public void Save(java.io.OutputStream outStream) throws XDRException, java.io.IOException
	{
		java.io.DataOutputStream dataStream = new java.io.DataOutputStream(outStream);

		if( false == bSubMessageFlag )
		{
			dataStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dataStream, header);
		Serializer.SaveMessage(dataStream, profile);
		Serializer.SaveString(dataStream, phoneNo, "");
		Serializer.SaveBoolean(dataStream, allowedPhoneBook);
		Serializer.SaveString(dataStream, ixrorioId, "");
	}

	@Override
	public int Load(byte[] inData, int nStartIndex) throws XDRException, UnsupportedEncodingException
	{
		// Rejects offsets outside 0..length-1 before wrapping the array.
		if( nStartIndex >= inData.length || nStartIndex < 0 )
		{
			throw new XDRException("AnsGetMyProfile.Load() - Invalid value of offset");
		}

		java.nio.ByteBuffer dataBuffer = java.nio.ByteBuffer.wrap(inData);
		dataBuffer.position(nStartIndex);

		if( false == bSubMessageFlag )
		{
			int msgID = dataBuffer.getInt();
			if( nMsgID != msgID )
			{
				throw new XDRException("AnsGetMyProfile.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataBuffer, header);
		Serializer.LoadMessage(dataBuffer, profile);
		phoneNo = Serializer.LoadString(dataBuffer, "");
		allowedPhoneBook = Serializer.LoadBoolean(dataBuffer);
		ixrorioId = Serializer.LoadString(dataBuffer, "");

		// Number of bytes this message occupied from nStartIndex, so a caller can advance past it.
		return (dataBuffer.position() - nStartIndex);
	}

	@Override
	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException
	{
		// Reads from the caller's stream in Save's order and neither closes nor buffers ahead of
		// it beyond what DataInputStream does.
		java.io.DataInputStream dataStream = new java.io.DataInputStream(inStream);

		if( false == bSubMessageFlag )
		{
			int msgID = dataStream.readInt();
			if( nMsgID != msgID )
			{
				throw new XDRException("AnsGetMyProfile.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataStream, header);
		Serializer.LoadMessage(dataStream, profile);
		phoneNo = Serializer.LoadString(dataStream, "");
		allowedPhoneBook = Serializer.LoadBoolean(dataStream);
		ixrorioId = Serializer.LoadString(dataStream, "");
	}

	@Override
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}

	@Override
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	@Override
	public String GetName()
	{
		return "AnsGetMyProfile";
	}
}
