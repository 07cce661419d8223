/*
 * Holds one delivery result and converts it to and from a binary layout through the XDR
 * Serializer: a result code, member and game numbers, four lists (sequences, item IDs, request
 * keys, info strings), error text and two counts. GetLength and GetMaxLength size the encoding.
 * Save(byte[]) allocates the maximum size and trims what it does not use. Both Load methods read
 * fields back in exactly the order both Save methods write them. Each list travels as a count
 * followed by its elements, and unless the sub-message flag is set, every encoding starts with the
 * message identifier and every decode checks it before reading anything else.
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
import java.nio.ByteBuffer;
import java.util.Vector;

public class ItemDeliveryResult2 implements IMessage
{
	/**
	 * Same value that GetID returns and that the sizing, save and load methods write or compare,
	 * but each of them uses its own literal rather than reading this constant, so changing the
	 * identifier means changing every occurrence.
	 */
	public static final int nMsgID = 0xabb045a;


	/**
	 * Vector의 각 원소가 지원하는 타입은
	 * Long이다.
	 */
	public Vector<Long> itemGiveDetailSequences;
	/**
	 * Vector의 각 원소가 지원하는 타입은
	 * String이다.
	 */
	public Vector<String> itemIdList;
	/**
	 * Vector의 각 원소가 지원하는 타입은
	 * String이다.
	 */
	public Vector<String> requestKeyList;
	/**
	 * Vector의 각 원소가 지원하는 타입은
	 * String이다.
	 */
	public Vector<String> itemGiveInfoList;
	/**
	 * Wire order is fixed by Save and Load, not by declaration order: after the identifier come
	 * result, memberNo, gameNo, the sequence and item ID lists, then errorKey through
	 * requestReasonCode, then the request key and info lists.
	 */
	public int result;
	public long memberNo;
	public int gameNo;
	public String errorKey;
	public String errorMessage;
	public int successItemCount;
	public int restItemCount;
	public String itemGiveMethod;
	public String requestReasonCode;
	/**
	 * False by default, so the identifier is counted, written and verified. Writer and reader must
	 * use the same setting: a reader expecting the identifier against data written without it
	 * compares the first four body bytes with the identifier and throws unless they happen to
	 * match.
	 */
	private boolean bSubMessageFlag = false;

	/**
	 * All four lists start empty so the sizing, save and load loops can call size() and clear()
	 * without null checks; string fields stay null and numeric fields stay 0 until assigned or
	 * loaded.
	 */
	public ItemDeliveryResult2()
	{
		/**
		 * Vector의 각 원소가 지원하는 타입은
		 * Long이다.
		 */
		itemGiveDetailSequences = new Vector<Long>();
		/**
		 * Vector의 각 원소가 지원하는 타입은
		 * String이다.
		 */
		itemIdList = new Vector<String>();
		/**
		 * Vector의 각 원소가 지원하는 타입은
		 * String이다.
		 */
		requestKeyList = new Vector<String>();
		/**
		 * Vector의 각 원소가 지원하는 타입은
		 * String이다.
		 */
		itemGiveInfoList = new Vector<String>();
	}
	public int GetID() { return 0xabb045a; }
	public String GetName() { return "ItemDeliveryResult2"; }
	/**
	 * Sums the Serializer size of each field in wire order, using exact string lengths. Each list
	 * adds 4 for its count plus the size of every element; for example, three sequences add 4 plus
	 * three GetLongLength results.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(0xabb045a);
		nLength += Serializer.GetIntLength(result);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		// Room for the sequence count that Save writes ahead of the elements.
		nLength += 4;
		for (int i = 0; i < itemGiveDetailSequences.size(); i++)
		{
			Object item = itemGiveDetailSequences.elementAt(i);
			// Elements are checked at run time because the Vector can still be filled through raw
			// references. A null element also fails instanceof and throws XDRException, not
			// NullPointerException.
			if (!(item instanceof Long)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be Long.");
			Long data = (Long) item;
			nLength += Serializer.GetLongLength(data.longValue());
		}
		nLength += 4;
		for (int i = 0; i < itemIdList.size(); i++)
		{
			Object item = itemIdList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			nLength += Serializer.GetStringLength(data, "");
		}
		// The scalar and string fields sit between the first two lists and the last two, matching
		// the order Save writes them.
		nLength += Serializer.GetStringLength(errorKey, "");
		nLength += Serializer.GetStringLength(errorMessage, "");
		nLength += Serializer.GetIntLength(successItemCount);
		nLength += Serializer.GetIntLength(restItemCount);
		nLength += Serializer.GetStringLength(itemGiveMethod, "");
		nLength += Serializer.GetStringLength(requestReasonCode, "");
		nLength += 4;
		for (int i = 0; i < requestKeyList.size(); i++)
		{
			Object item = requestKeyList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			nLength += Serializer.GetStringLength(data, "");
		}
		nLength += 4;
		for (int i = 0; i < itemGiveInfoList.size(); i++)
		{
			Object item = itemGiveInfoList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			nLength += Serializer.GetStringLength(data, "");
		}
		return nLength;
	}
	/**
	 * Same walk as GetLength, but strings are sized with GetStringMaxLength, giving the upper
	 * bound Save allocates; int and long sizes are the same in both methods.
	 */
	public int GetMaxLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(0xabb045a);
		nLength += Serializer.GetIntLength(result);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += 4;
		for (int i = 0; i < itemGiveDetailSequences.size(); i++)
		{
			Object item = itemGiveDetailSequences.elementAt(i);
			if (!(item instanceof Long)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be Long.");
			Long data = (Long) item;
			nLength += Serializer.GetLongLength(data.longValue());
		}
		nLength += 4;
		for (int i = 0; i < itemIdList.size(); i++)
		{
			Object item = itemIdList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			nLength += Serializer.GetStringMaxLength(data, "");
		}
		nLength += Serializer.GetStringMaxLength(errorKey, "");
		nLength += Serializer.GetStringMaxLength(errorMessage, "");
		nLength += Serializer.GetIntLength(successItemCount);
		nLength += Serializer.GetIntLength(restItemCount);
		nLength += Serializer.GetStringMaxLength(itemGiveMethod, "");
		nLength += Serializer.GetStringMaxLength(requestReasonCode, "");
		nLength += 4;
		for (int i = 0; i < requestKeyList.size(); i++)
		{
			Object item = requestKeyList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			nLength += Serializer.GetStringMaxLength(data, "");
		}
		nLength += 4;
		for (int i = 0; i < itemGiveInfoList.size(); i++)
		{
			Object item = itemGiveInfoList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			nLength += Serializer.GetStringMaxLength(data, "");
		}
		return nLength;
	}
	/**
	 * Encodes into a buffer of GetMaxLength bytes and returns only the bytes actually written.
	 * Elements are type-checked again, so a bad element throws partway through and nothing is
	 * returned.
	 */
	public byte[] Save() throws XDRException
	{
		int nLength = GetMaxLength();
		byte[] binaryData = new byte[nLength];
		ByteBuffer buffer = ByteBuffer.wrap(binaryData);
		// The identifier is written with a plain putInt, which a wrapped ByteBuffer writes
		// big-endian; result then opens the body.
		if(!bSubMessageFlag) buffer.putInt(0xabb045a);		Serializer.SaveInt(buffer, result);
		Serializer.SaveLong(buffer, memberNo);
		Serializer.SaveInt(buffer, gameNo);
		// Each list is written as its size followed by its elements, because Load reads the size
		// first to know how many elements follow.
		Serializer.SaveInt(buffer, itemGiveDetailSequences.size());
		for (int i = 0; i < itemGiveDetailSequences.size(); i++)
		{
			Object item = itemGiveDetailSequences.elementAt(i);
			if (!(item instanceof Long)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be Long.");
			Long data = (Long) item;
			Serializer.SaveLong(buffer, data.longValue());
		}
		Serializer.SaveInt(buffer, itemIdList.size());
		for (int i = 0; i < itemIdList.size(); i++)
		{
			Object item = itemIdList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			Serializer.SaveString(buffer, data, "");
		}
		Serializer.SaveString(buffer, errorKey, "");
		Serializer.SaveString(buffer, errorMessage, "");
		Serializer.SaveInt(buffer, successItemCount);
		Serializer.SaveInt(buffer, restItemCount);
		Serializer.SaveString(buffer, itemGiveMethod, "");
		Serializer.SaveString(buffer, requestReasonCode, "");
		Serializer.SaveInt(buffer, requestKeyList.size());
		for (int i = 0; i < requestKeyList.size(); i++)
		{
			Object item = requestKeyList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			Serializer.SaveString(buffer, data, "");
		}
		Serializer.SaveInt(buffer, itemGiveInfoList.size());
		for (int i = 0; i < itemGiveInfoList.size(); i++)
		{
			Object item = itemGiveInfoList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			Serializer.SaveString(buffer, data, "");
		}
		// Trims the unused tail when exact string sizes come out below the maximum; for example, a
		// 120-byte allocation with the position at 96 yields a 96-byte copy.
		if (buffer.position() != binaryData.length) {
			byte[] tmp = new byte[buffer.position()];
			System.arraycopy(binaryData, 0, tmp, 0, buffer.position());
			binaryData = tmp;
		}
		return binaryData;
	}
	/**
	 * Decodes from binaryData starting at offset and returns the bytes consumed, so a caller can
	 * step to the next record; starting at 10 and ending at 74 returns 64. Fields are overwritten
	 * as they are read, so an exception midway leaves the object partly updated.
	 */
	public int Load(byte[] binaryData, int offset) throws XDRException, UnsupportedEncodingException
	{
		// An offset must lie in 0 to length-1 before any read, so an empty array always fails
		// here.
		if (offset >= binaryData.length || offset < 0) throw new XDRException("ItemDeliveryResult2.Load() - Invalid value of offset");
		ByteBuffer buffer = ByteBuffer.wrap(binaryData);
		buffer.position(offset);
		// With the flag off, the first four bytes must equal the identifier or nothing else is
		// read.
		if(!bSubMessageFlag && 0xabb045a != buffer.getInt()) throw new XDRException("ItemDeliveryResult2.Load() - Invalid message identifier");
		result = Serializer.LoadInt(buffer);
		memberNo = Serializer.LoadLong(buffer);
		gameNo = Serializer.LoadInt(buffer);
		// Each list is cleared before it is refilled, so loading twice into one object replaces
		// the old contents rather than appending to them; a count of zero or below leaves the list
		// empty.
		itemGiveDetailSequences.clear();
		int itemGiveDetailSequencesLength = Serializer.LoadInt(buffer);
		for (int i = 0; i < itemGiveDetailSequencesLength; i++)
		{
			Long item = new Long(Serializer.LoadLong(buffer));
			itemGiveDetailSequences.addElement(item);
		}
		itemIdList.clear();
		int itemIdListLength = Serializer.LoadInt(buffer);
		for (int i = 0; i < itemIdListLength; i++)
		{
			String item = new String(Serializer.LoadString(buffer, ""));
			itemIdList.addElement(item);
		}
		errorKey = Serializer.LoadString(buffer, "");
		errorMessage = Serializer.LoadString(buffer, "");
		successItemCount = Serializer.LoadInt(buffer);
		restItemCount = Serializer.LoadInt(buffer);
		itemGiveMethod = Serializer.LoadString(buffer, "");
		requestReasonCode = Serializer.LoadString(buffer, "");
		requestKeyList.clear();
		int requestKeyListLength = Serializer.LoadInt(buffer);
		for (int i = 0; i < requestKeyListLength; i++)
		{
			String item = new String(Serializer.LoadString(buffer, ""));
			requestKeyList.addElement(item);
		}
		itemGiveInfoList.clear();
		int itemGiveInfoListLength = Serializer.LoadInt(buffer);
		for (int i = 0; i < itemGiveInfoListLength; i++)
		{
			String item = new String(Serializer.LoadString(buffer, ""));
			itemGiveInfoList.addElement(item);
		}
		return buffer.position() - offset;
	}
	/**
	 * Writes the same layout as Save() directly to the stream through a DataOutputStream wrapper,
	 * with no sizing pass. An element that fails the type check throws after earlier fields have
	 * already reached the stream.
	 */
	public void Save(OutputStream oos) throws XDRException, IOException
	{
		DataOutputStream dos = new DataOutputStream(oos);
		if(!bSubMessageFlag) dos.writeInt(0xabb045a);		Serializer.SaveInt(dos, result);
		Serializer.SaveLong(dos, memberNo);
		Serializer.SaveInt(dos, gameNo);
		Serializer.SaveInt(dos, itemGiveDetailSequences.size());
		for (int i = 0; i < itemGiveDetailSequences.size(); i++)
		{
			Object item = itemGiveDetailSequences.elementAt(i);
			if (!(item instanceof Long)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be Long.");
			Long data = (Long) item;
			Serializer.SaveLong(dos, data.longValue());
		}
		Serializer.SaveInt(dos, itemIdList.size());
		for (int i = 0; i < itemIdList.size(); i++)
		{
			Object item = itemIdList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			Serializer.SaveString(dos, data, "");
		}
		Serializer.SaveString(dos, errorKey, "");
		Serializer.SaveString(dos, errorMessage, "");
		Serializer.SaveInt(dos, successItemCount);
		Serializer.SaveInt(dos, restItemCount);
		Serializer.SaveString(dos, itemGiveMethod, "");
		Serializer.SaveString(dos, requestReasonCode, "");
		Serializer.SaveInt(dos, requestKeyList.size());
		for (int i = 0; i < requestKeyList.size(); i++)
		{
			Object item = requestKeyList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			Serializer.SaveString(dos, data, "");
		}
		Serializer.SaveInt(dos, itemGiveInfoList.size());
		for (int i = 0; i < itemGiveInfoList.size(); i++)
		{
			Object item = itemGiveInfoList.elementAt(i);
			if (!(item instanceof String)) throw new XDRException("ItemDeliveryResult2.GetLength() - Invalid element type. Element type must be String.");
			String data = (String) item;
			Serializer.SaveString(dos, data, "");
		}
	}
	/**
	 * Reads the layout Save(OutputStream) writes through a DataInputStream wrapper. Unlike the
	 * array form, it has no offset to check and returns no byte count. The identifier check's
	 * readInt throws EOFException if fewer than four bytes remain.
	 */
	public void Load(InputStream iis) throws XDRException, IOException
	{
		DataInputStream dis = new DataInputStream(iis);
		if(!bSubMessageFlag && 0xabb045a != dis.readInt()) throw new XDRException("ItemDeliveryResult2.Load() - Invalid message identifier");
		result = Serializer.LoadInt(dis);
		memberNo = Serializer.LoadLong(dis);
		gameNo = Serializer.LoadInt(dis);
		itemGiveDetailSequences.clear();
		int itemGiveDetailSequencesLength = Serializer.LoadInt(dis);
		for (int i = 0; i < itemGiveDetailSequencesLength; i++)
		{
			Long item = new Long(Serializer.LoadLong(dis));
			itemGiveDetailSequences.addElement(item);
		}
		itemIdList.clear();
		int itemIdListLength = Serializer.LoadInt(dis);
		for (int i = 0; i < itemIdListLength; i++)
		{
			String item = new String(Serializer.LoadString(dis, ""));
			itemIdList.addElement(item);
		}
		errorKey = Serializer.LoadString(dis, "");
		errorMessage = Serializer.LoadString(dis, "");
		successItemCount = Serializer.LoadInt(dis);
		restItemCount = Serializer.LoadInt(dis);
		itemGiveMethod = Serializer.LoadString(dis, "");
		requestReasonCode = Serializer.LoadString(dis, "");
		requestKeyList.clear();
		int requestKeyListLength = Serializer.LoadInt(dis);
		for (int i = 0; i < requestKeyListLength; i++)
		{
			String item = new String(Serializer.LoadString(dis, ""));
			requestKeyList.addElement(item);
		}
		itemGiveInfoList.clear();
		int itemGiveInfoListLength = Serializer.LoadInt(dis);
		for (int i = 0; i < itemGiveInfoListLength; i++)
		{
			String item = new String(Serializer.LoadString(dis, ""));
			itemGiveInfoList.addElement(item);
		}
	}
	/**
	 * Affects every later sizing, save and load call on this object, so set it before encoding or
	 * decoding.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
