/*
 * Converts a response holding a header, a list of Long numbers and a map from Long to String into
 * bytes, and back again, over either a byte array or a stream. The layout is an optional 4-byte
 * message ID, the header, a count followed by the longs, then a count followed by key/value pairs.
 * Each key/value pair is written as a long followed by a string. Save() allocates from
 * GetMaxLength() and returns only the bytes it filled. The two Load methods mirror the two Save
 * methods field by field and overwrite the list and map. The sub-message flag controls the ID on
 * every path, so both ends must agree on it.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.UnsupportedEncodingException;

//----------------------------------------------------------------------------------------------------
//
//	AnsGetMemberPhoneNoList.java
//	An implementation of a XDR Message.
//
//
//  Message structure
//		AnsHeader header
//		Vector<Long> memberNoList
//		HashMap<Long, String> phoneNoMap
//
//----------------------------------------------------------------------------------------------------
public class AnsGetMemberPhoneNoList implements XDR.IMessage
{
	/**
	 * Leading 4-byte ID, present only when the sub-message flag is false. Load compares it and
	 * throws on a mismatch, which stops a different message type from being parsed as this one.
	 */
	public static final int nMsgID = 135063610;
	public AnsHeader header = new AnsHeader();
	/**
	 * Raw Vector that must hold only Long values. A null or any other type makes the length and
	 * save methods throw an XDRException.
	 */
	public java.util.Vector memberNoList = new java.util.Vector();
	/**
	 * Keys must be Long and values String. The key/value order here is the reverse of the
	 * String-to-Long map in the other list response, and the wire order follows the same pattern:
	 * key first, then value.
	 */
	public java.util.HashMap phoneNoMap = new java.util.HashMap();
	private boolean bSubMessageFlag = false;

	public AnsGetMemberPhoneNoList()
	{
	}

	@Override
	public int GetID()
	{
		return nMsgID;
	}

	/**
	 * Sizes the buffer for Save(). The longs are sized exactly as in GetLength(), while the
	 * strings use GetStringMaxLength. Save() relies on this figure being at least as large as its
	 * output.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nTotalLength = 0;
		if( false == bSubMessageFlag )
		{
			nTotalLength += Serializer.GetIntLength(nMsgID);
		}
		nTotalLength += Serializer.GetMessageLength(header);
		// element count is stored as a 4-byte int
		nTotalLength += 4;
		for(int i=0; i < memberNoList.size(); i++)
		{
			Object obj = memberNoList.elementAt(i);
			if( obj instanceof Long )
			{
				nTotalLength += Serializer.GetLongLength(((Long) obj).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		// Snapshot of the keys for indexed iteration. The output order follows HashMap iteration,
		// which is unspecified. A reader only puts pairs back into a map, so the order does not
		// matter.
		java.util.Vector vecKey = new java.util.Vector(phoneNoMap.keySet());
		// entry count is stored as a 4-byte int
		nTotalLength += 4;
		for(int i=0; i < vecKey.size(); i++)
		{
			Object objKey = vecKey.elementAt(i);		
			Object objValue = phoneNoMap.get(objKey);		
			if( objKey instanceof Long )
			{
				nTotalLength += Serializer.GetLongLength(((Long) objKey).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.GetLength() - Invalid key type. Key must be Long.");
			}
			if( objValue instanceof String )
			{
				nTotalLength += Serializer.GetStringMaxLength((String) objValue, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.GetLength() - Invalid value type. Value must be String.");
			}
		}
		return nTotalLength;
	}

	@Override
	public int GetLength() throws XDRException
	{
		// Same checks and walk as GetMaxLength. The difference is that the string values are sized
		// with GetStringLength, giving the exact byte count rather than a bound.
		int nTotalLength = 0;
		if( false == bSubMessageFlag )
		{
			nTotalLength += Serializer.GetIntLength(nMsgID);
		}
		nTotalLength += Serializer.GetMessageLength(header);
		// element count is stored as a 4-byte int
		nTotalLength += 4;
		for(int i=0; i < memberNoList.size(); i++)
		{
			Object obj = memberNoList.elementAt(i);
			if( obj instanceof Long )
			{
				nTotalLength += Serializer.GetLongLength(((Long) obj).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		java.util.Vector vecKey = new java.util.Vector(phoneNoMap.keySet());
		// entry count is stored as a 4-byte int
		nTotalLength += 4;
		for(int i=0; i < vecKey.size(); i++)
		{
			Object objKey = vecKey.elementAt(i);		
			Object objValue = phoneNoMap.get(objKey);		
			if( objKey instanceof Long )
			{
				nTotalLength += Serializer.GetLongLength(((Long) objKey).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.GetLength() - Invalid key type. Key must be Long.");
			}
			if( objValue instanceof String )
			{
				nTotalLength += Serializer.GetStringLength((String) objValue, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.GetLength() - Invalid value type. Value must be String.");
			}
		}
		return nTotalLength;
	}

	@Override
	public byte[] Save() throws XDRException
	{
		// One allocation at the upper bound. If that bound were smaller than the real output, a
		// ByteBuffer put would throw BufferOverflowException partway through.
		int nSize = GetMaxLength();
		byte[] dataByteArr = new byte[nSize];
		java.nio.ByteBuffer dataBuffer = java.nio.ByteBuffer.wrap(dataByteArr);

		if( false == bSubMessageFlag )
		{
			dataBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(dataBuffer, header);
		// Writes the list's size before its longs. The reader trusts this count to decide how many
		// longs to read.
		Serializer.SaveInt(dataBuffer, memberNoList.size());
		for(int i=0; i < memberNoList.size(); i++)
		{
			Object obj = memberNoList.elementAt(i);
			if( obj instanceof Long )
			{
				Serializer.SaveLong(dataBuffer, ((Long) obj).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		java.util.Vector vecKey = new java.util.Vector(phoneNoMap.keySet());
		// The pair count comes from the snapshot that the loop below iterates, so the count always
		// matches the pairs written.
		Serializer.SaveInt(dataBuffer, vecKey.size());
		for(int i=0; i < vecKey.size(); i++)
		{
			Object objKey = vecKey.elementAt(i);		
			Object objValue = phoneNoMap.get(objKey);		
			if( objKey instanceof Long )
			{
				Serializer.SaveLong(dataBuffer, ((Long) objKey).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.Save() - Invalid key type. Key must be Long.");
			}
			if( objValue instanceof String )
			{
				Serializer.SaveString(dataBuffer, (String) objValue, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.Save() - Invalid value type. Value must be String.");
			}
		}

		// Trims any slack left by the upper-bound allocation. For example, a 64-byte buffer with
		// position 50 yields a fresh 50-byte array.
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
		// Writes straight through to the caller's stream and leaves flushing and closing to the
		// caller. A failed type check can leave a partial message already written.
		java.io.DataOutputStream dataStream = new java.io.DataOutputStream(outStream);

		if( false == bSubMessageFlag )
		{
			dataStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dataStream, header);
		Serializer.SaveInt(dataStream, memberNoList.size());
		for(int i=0; i < memberNoList.size(); i++)
		{
			Object obj = memberNoList.elementAt(i);
			if( obj instanceof Long )
			{
				Serializer.SaveLong(dataStream, ((Long) obj).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		java.util.Vector vecKey = new java.util.Vector(phoneNoMap.keySet());
		Serializer.SaveInt(dataStream, vecKey.size());
		for(int i=0; i < vecKey.size(); i++)
		{
			Object objKey = vecKey.elementAt(i);		
			Object objValue = phoneNoMap.get(objKey);		
			if( objKey instanceof Long )
			{
				Serializer.SaveLong(dataStream, ((Long) objKey).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.Save() - Invalid key type. Key must be Long.");
			}
			if( objValue instanceof String )
			{
				Serializer.SaveString(dataStream, (String) objValue, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberPhoneNoList.Save() - Invalid value type. Value must be String.");
			}
		}
	}

	@Override
	public int Load(byte[] inData, int nStartIndex) throws XDRException, UnsupportedEncodingException
	{
		// Only an offset from 0 to length-1 is accepted. Anything else throws before any byte is
		// read.
		if( nStartIndex >= inData.length || nStartIndex < 0 )
		{
			throw new XDRException("AnsGetMemberPhoneNoList.Load() - Invalid value of offset");
		}

		java.nio.ByteBuffer dataBuffer = java.nio.ByteBuffer.wrap(inData);
		dataBuffer.position(nStartIndex);

		if( false == bSubMessageFlag )
		{
			int msgID = dataBuffer.getInt();
			if( nMsgID != msgID )
			{
				throw new XDRException("AnsGetMemberPhoneNoList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataBuffer, header);
		// The list is emptied before reading, so a reused instance holds only the newly loaded
		// values.
		memberNoList.clear();
		int nCount_memberNoList = Serializer.LoadInt(dataBuffer);
		// A count of zero or below runs no iterations, so an empty list results.
		for(int i=0; i < nCount_memberNoList; i++)
		{
			Long element = new Long(Serializer.LoadLong(dataBuffer));
			memberNoList.addElement(element);
		}
		phoneNoMap.clear();
		int nCount_phoneNoMap = Serializer.LoadInt(dataBuffer);
		for(int i=0; i < nCount_phoneNoMap; i++)
		{
			// When the same key is read twice, the later string replaces the earlier one, leaving
			// fewer map entries than the count.
			Long key = new Long(Serializer.LoadLong(dataBuffer));
			String value = Serializer.LoadString(dataBuffer, "");
			phoneNoMap.put(key, value);
		}

		// Bytes consumed from nStartIndex, such as 58 - 10 = 48. Callers can add this to the
		// offset to continue reading the same array.
		return (dataBuffer.position() - nStartIndex);
	}

	@Override
	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException
	{
		// Same field sequence as Load(byte[]). It has no offset check and returns nothing, because
		// the stream tracks its own position.
		java.io.DataInputStream dataStream = new java.io.DataInputStream(inStream);

		if( false == bSubMessageFlag )
		{
			int msgID = dataStream.readInt();
			if( nMsgID != msgID )
			{
				throw new XDRException("AnsGetMemberPhoneNoList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataStream, header);
		memberNoList.clear();
		int nCount_memberNoList = Serializer.LoadInt(dataStream);
		for(int i=0; i < nCount_memberNoList; i++)
		{
			Long element = new Long(Serializer.LoadLong(dataStream));
			memberNoList.addElement(element);
		}
		phoneNoMap.clear();
		int nCount_phoneNoMap = Serializer.LoadInt(dataStream);
		for(int i=0; i < nCount_phoneNoMap; i++)
		{
			Long key = new Long(Serializer.LoadLong(dataStream));
			String value = Serializer.LoadString(dataStream, "");
			phoneNoMap.put(key, value);
		}
	}

	@Override
	public void SetSubMessageFlag(boolean bFlag)
	{
		// Affects every subsequent length, save and load call, which include or skip the 4-byte ID
		// based on this value.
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
		return "AnsGetMemberPhoneNoList";
	}
}
