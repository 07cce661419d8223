/*
 * Encodes and decodes a response that holds a header, a list of String IDs and a map from String
 * to Long, to and from either a byte array or a stream. The output is a 4-byte message ID (only
 * when the sub-message flag is clear), then the header, the list as a count followed by its
 * strings, and the map as a count followed by key/value pairs. Save() sizes its buffer with
 * GetMaxLength() and then trims it to what was actually written. Both Load methods read the same
 * sequence back, check the ID under the same flag, and replace the list and map contents. The
 * writer and the reader must use the same flag value, because it decides whether the ID is on the
 * wire at all.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.UnsupportedEncodingException;

//----------------------------------------------------------------------------------------------------
//
//	AnsGetMemberNoListByOauthIdList.java
//	An implementation of a XDR Message.
//
//
//  Message structure
//		AnsHeader header
//		Vector<String> oauthIdList
//		HashMap<String, Long> memberNoMap
//
//----------------------------------------------------------------------------------------------------
public class AnsGetMemberNoListByOauthIdList implements XDR.IMessage
{
	/**
	 * Written as the first four bytes when the sub-message flag is clear, and compared on load.
	 * ByteBuffer.putInt and DataOutputStream.writeInt are both big-endian, so the byte-array path
	 * and the stream path produce the same ID bytes.
	 */
	public static final int nMsgID = 161637274;
	public AnsHeader header = new AnsHeader();
	/**
	 * Raw Vector whose elements must all be String, with no nulls. Each size and save loop rejects
	 * anything that fails instanceof String by throwing an XDRException.
	 */
	public java.util.Vector oauthIdList = new java.util.Vector();
	/**
	 * Raw HashMap whose keys must be String and whose values must be Long. A null value fails the
	 * instanceof check just as a wrong type does, and aborts the size or save call.
	 */
	public java.util.HashMap memberNoMap = new java.util.HashMap();
	/**
	 * When true, the message ID is left out of both lengths, out of the written bytes and out of
	 * what Load expects, so the reading side must use the same setting.
	 */
	private boolean bSubMessageFlag = false;

	public AnsGetMemberNoListByOauthIdList()
	{
	}

	@Override
	public int GetID()
	{
		return nMsgID;
	}

	/**
	 * Upper bound used by Save() to allocate its buffer. It walks the fields like GetLength() but
	 * sizes strings with GetStringMaxLength. It must never come out below the bytes Save() writes,
	 * or the ByteBuffer puts throw BufferOverflowException.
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
		for(int i=0; i < oauthIdList.size(); i++)
		{
			Object obj = oauthIdList.elementAt(i);
			if( obj instanceof String )
			{
				nTotalLength += Serializer.GetStringMaxLength((String) obj, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		// Keys are copied out of keySet so they can be walked by index. HashMap order is
		// unspecified, so the order of entries in the output is not fixed; this does not matter on
		// load, because Load rebuilds a map.
		java.util.Vector vecKey = new java.util.Vector(memberNoMap.keySet());
		// entry count is stored as a 4-byte int
		nTotalLength += 4;
		for(int i=0; i < vecKey.size(); i++)
		{
			Object objKey = vecKey.elementAt(i);		
			Object objValue = memberNoMap.get(objKey);		
			if( objKey instanceof String )
			{
				nTotalLength += Serializer.GetStringMaxLength((String) objKey, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.GetLength() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof Long )
			{
				nTotalLength += Serializer.GetLongLength(((Long) objValue).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.GetLength() - Invalid value type. Value must be Long.");
			}
		}
		return nTotalLength;
	}

	@Override
	public int GetLength() throws XDRException
	{
		// Exact encoded size. It uses the same walk and the same type checks as GetMaxLength, but
		// sizes strings with GetStringLength.
		int nTotalLength = 0;
		if( false == bSubMessageFlag )
		{
			nTotalLength += Serializer.GetIntLength(nMsgID);
		}
		nTotalLength += Serializer.GetMessageLength(header);
		// element count is stored as a 4-byte int
		nTotalLength += 4;
		for(int i=0; i < oauthIdList.size(); i++)
		{
			Object obj = oauthIdList.elementAt(i);
			if( obj instanceof String )
			{
				nTotalLength += Serializer.GetStringLength((String) obj, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		java.util.Vector vecKey = new java.util.Vector(memberNoMap.keySet());
		// entry count is stored as a 4-byte int
		nTotalLength += 4;
		for(int i=0; i < vecKey.size(); i++)
		{
			Object objKey = vecKey.elementAt(i);		
			Object objValue = memberNoMap.get(objKey);		
			if( objKey instanceof String )
			{
				nTotalLength += Serializer.GetStringLength((String) objKey, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.GetLength() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof Long )
			{
				nTotalLength += Serializer.GetLongLength(((Long) objValue).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.GetLength() - Invalid value type. Value must be Long.");
			}
		}
		return nTotalLength;
	}

	@Override
	public byte[] Save() throws XDRException
	{
		// Allocating from the upper bound lets the single pass below write everything without
		// growing the buffer.
		int nSize = GetMaxLength();
		byte[] dataByteArr = new byte[nSize];
		java.nio.ByteBuffer dataBuffer = java.nio.ByteBuffer.wrap(dataByteArr);

		if( false == bSubMessageFlag )
		{
			dataBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(dataBuffer, header);
		// The count goes before the elements so Load knows how many strings to read.
		Serializer.SaveInt(dataBuffer, oauthIdList.size());
		for(int i=0; i < oauthIdList.size(); i++)
		{
			Object obj = oauthIdList.elementAt(i);
			if( obj instanceof String )
			{
				Serializer.SaveString(dataBuffer, (String) obj, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		java.util.Vector vecKey = new java.util.Vector(memberNoMap.keySet());
		// The count is taken from the same key snapshot the loop walks, so the count and the
		// number of pairs written always agree.
		Serializer.SaveInt(dataBuffer, vecKey.size());
		for(int i=0; i < vecKey.size(); i++)
		{
			Object objKey = vecKey.elementAt(i);		
			Object objValue = memberNoMap.get(objKey);		
			if( objKey instanceof String )
			{
				Serializer.SaveString(dataBuffer, (String) objKey, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.Save() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof Long )
			{
				Serializer.SaveLong(dataBuffer, ((Long) objValue).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.Save() - Invalid value type. Value must be Long.");
			}
		}

		// Worked case: if GetMaxLength gave 120 and the fields filled 96 bytes, a new 96-byte copy
		// is returned. If the two sizes match, the original array is returned without copying.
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
		// Wraps the caller's stream without flushing or closing it. If a type check fails partway,
		// the bytes already written stay on the stream.
		java.io.DataOutputStream dataStream = new java.io.DataOutputStream(outStream);

		if( false == bSubMessageFlag )
		{
			dataStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dataStream, header);
		Serializer.SaveInt(dataStream, oauthIdList.size());
		for(int i=0; i < oauthIdList.size(); i++)
		{
			Object obj = oauthIdList.elementAt(i);
			if( obj instanceof String )
			{
				Serializer.SaveString(dataStream, (String) obj, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		java.util.Vector vecKey = new java.util.Vector(memberNoMap.keySet());
		Serializer.SaveInt(dataStream, vecKey.size());
		for(int i=0; i < vecKey.size(); i++)
		{
			Object objKey = vecKey.elementAt(i);		
			Object objValue = memberNoMap.get(objKey);		
			if( objKey instanceof String )
			{
				Serializer.SaveString(dataStream, (String) objKey, "");
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.Save() - Invalid key type. Key must be String.");
			}
			if( objValue instanceof Long )
			{
				Serializer.SaveLong(dataStream, ((Long) objValue).longValue());
			}
			else
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.Save() - Invalid value type. Value must be Long.");
			}
		}
	}

	@Override
	public int Load(byte[] inData, int nStartIndex) throws XDRException, UnsupportedEncodingException
	{
		// The offset must lie in 0..length-1. A negative offset, or one at or past the end, is
		// rejected before anything is read.
		if( nStartIndex >= inData.length || nStartIndex < 0 )
		{
			throw new XDRException("AnsGetMemberNoListByOauthIdList.Load() - Invalid value of offset");
		}

		java.nio.ByteBuffer dataBuffer = java.nio.ByteBuffer.wrap(inData);
		dataBuffer.position(nStartIndex);

		if( false == bSubMessageFlag )
		{
			int msgID = dataBuffer.getInt();
			if( nMsgID != msgID )
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataBuffer, header);
		// Clearing first makes Load replace the list's contents rather than append to them. If a
		// read fails partway, the list holds only the elements read so far.
		oauthIdList.clear();
		// A zero or negative count runs the loop zero times and leaves the list empty.
		int nCount_oauthIdList = Serializer.LoadInt(dataBuffer);
		for(int i=0; i < nCount_oauthIdList; i++)
		{
			String element = new String(Serializer.LoadString(dataBuffer, ""));
			oauthIdList.addElement(element);
		}
		memberNoMap.clear();
		int nCount_memberNoMap = Serializer.LoadInt(dataBuffer);
		for(int i=0; i < nCount_memberNoMap; i++)
		{
			// A key that appears twice overwrites its earlier value, so the map can end up with
			// fewer entries than the count read.
			String key = Serializer.LoadString(dataBuffer, "");
			Long value = new Long(Serializer.LoadLong(dataBuffer));
			memberNoMap.put(key, value);
		}

		// Returns the number of bytes consumed. For example, a start of 10 and a final position of
		// 58 return 48, so a caller can step to whatever follows.
		return (dataBuffer.position() - nStartIndex);
	}

	@Override
	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException
	{
		// Reads exactly the sequence Save(OutputStream) writes. DataInputStream.readInt throws
		// EOFException if the stream ends before the ID.
		java.io.DataInputStream dataStream = new java.io.DataInputStream(inStream);

		if( false == bSubMessageFlag )
		{
			int msgID = dataStream.readInt();
			if( nMsgID != msgID )
			{
				throw new XDRException("AnsGetMemberNoListByOauthIdList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(dataStream, header);
		oauthIdList.clear();
		int nCount_oauthIdList = Serializer.LoadInt(dataStream);
		for(int i=0; i < nCount_oauthIdList; i++)
		{
			String element = new String(Serializer.LoadString(dataStream, ""));
			oauthIdList.addElement(element);
		}
		memberNoMap.clear();
		int nCount_memberNoMap = Serializer.LoadInt(dataStream);
		for(int i=0; i < nCount_memberNoMap; i++)
		{
			String key = Serializer.LoadString(dataStream, "");
			Long value = new Long(Serializer.LoadLong(dataStream));
			memberNoMap.put(key, value);
		}
	}

	@Override
	public void SetSubMessageFlag(boolean bFlag)
	{
		// Set this before any length, save or load call, because each of them reads it to decide
		// whether the ID is present.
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
		return "AnsGetMemberNoListByOauthIdList";
	}
}
