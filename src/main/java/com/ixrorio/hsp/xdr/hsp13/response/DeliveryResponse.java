/*
 * Defines a message that converts a delivery result between Java fields and a binary XDR form,
 * using the XDR.Translator.Serializer helpers for every field. Load reads the fields, Save writes
 * them, and GetLength and GetMaxLength size them, all in the same fixed order: delivery, member,
 * game, requester, event, status, code, time and message, then five counted lists, then the
 * receipt and the compact JSON text. bSubMessageFlag is shared state that all of these consult to
 * decide whether the leading message identifier int is present. Any change to one field's position
 * or type has to be made in all six methods or encoded data will not load back.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Implements XDR.IMessage, so the same public fields are filled by Load and read by Save; an
 * instance can be reused, because each Load overwrites the scalar fields and clears every list
 * before refilling it.
 */
public class DeliveryResponse implements XDR.IMessage
{
	public long deliveryTxId;
	public long memberNo;
	public int gameNo;
	public String requester;
	public int eventNo;
	public String deliveryStatus;
	public int code;
	public long currentTime;
	public String message;
	/**
	 * The five lists are untyped Vectors, but Save and both length methods throw XDRException
	 * unless each element has the exact boxed type checked for that list (Long here, String for
	 * itemIds and the reason lists, Integer for itemQuantities). A null element also fails that
	 * check. Each list is written with its own count, so the code never requires the five sizes to
	 * match.
	 */
	public Vector itemDeliverySequences = new Vector();
	public Vector itemIds = new Vector();
	public Vector itemQuantities = new Vector();
	public Vector itemGiveReasonCodes = new Vector();
	public Vector itemGiveReasonKeys = new Vector();
	public String deliveryReceipt;
	public String compactJsonResult;

	/**
	 * Written as the first int of a standalone message and compared on load; a mismatch makes Load
	 * throw.
	 */
	public static final int nMsgID = 5277354;

	/**
	 * False by default, so a new instance reads and writes the identifier unless
	 * SetSubMessageFlag(true) is called first.
	 */
	private boolean bSubMessageFlag = false;

	public DeliveryResponse()
	{
	}

	public int GetID()
	{
		return nMsgID;
	}

	/**
	 * Sums the encoded size of every field in Save's order; it throws on the first list element of
	 * the wrong type, so calling it also checks that the lists can be serialized.
	 */
	public int GetLength() throws XDRException
	{
		int length = 0;

		// The identifier is counted only for a standalone message, the same condition Save and
		// Load use, so the size matches what is actually written.
		if(bSubMessageFlag == false)
		{
			length += XDR.Translator.Serializer.GetIntLength(nMsgID);
		}

		length += XDR.Translator.Serializer.GetLongLength(this.deliveryTxId);
		length += XDR.Translator.Serializer.GetLongLength(this.memberNo);
		length += XDR.Translator.Serializer.GetIntLength(this.gameNo);
		length += XDR.Translator.Serializer.GetStringLength(this.requester, "");
		length += XDR.Translator.Serializer.GetIntLength(this.eventNo);
		length += XDR.Translator.Serializer.GetStringLength(this.deliveryStatus, "");
		length += XDR.Translator.Serializer.GetIntLength(this.code);
		length += XDR.Translator.Serializer.GetLongLength(this.currentTime);
		length += XDR.Translator.Serializer.GetStringLength(this.message, "");
		// Four bytes for the element count that Save writes before this list with SaveInt; the
		// same is added before each of the other four lists, so five empty lists still cost 20
		// bytes.
		length += 4;

		// With three Long elements this section adds 4 plus three GetLongLength results.
		for(int i = 0; i < this.itemDeliverySequences.size(); i++)
		{
			Object obj = this.itemDeliverySequences.elementAt(i);
			if(obj instanceof Long)
			{
				length += XDR.Translator.Serializer.GetLongLength((Long)obj);
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		length += 4;

		for(int i = 0; i < this.itemIds.size(); i++)
		{
			Object obj = this.itemIds.elementAt(i);
			if(obj instanceof String)
			{
				length += XDR.Translator.Serializer.GetStringLength((String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		length += 4;

		for(int i = 0; i < this.itemQuantities.size(); i++)
		{
			Object obj = this.itemQuantities.elementAt(i);
			if(obj instanceof Integer)
			{
				length += XDR.Translator.Serializer.GetIntLength((Integer)obj);
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		length += 4;

		for(int i = 0; i < this.itemGiveReasonCodes.size(); i++)
		{
			Object obj = this.itemGiveReasonCodes.elementAt(i);
			if(obj instanceof String)
			{
				length += XDR.Translator.Serializer.GetStringLength((String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		length += 4;

		for(int i = 0; i < this.itemGiveReasonKeys.size(); i++)
		{
			Object obj = this.itemGiveReasonKeys.elementAt(i);
			if(obj instanceof String)
			{
				length += XDR.Translator.Serializer.GetStringLength((String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		// The two trailing strings come after all five lists, the same order used in Save and
		// Load.
		length += XDR.Translator.Serializer.GetStringLength(this.deliveryReceipt, "");
		length += XDR.Translator.Serializer.GetStringLength(this.compactJsonResult, "");

		return length;
	}

	/**
	 * Same walk as GetLength, except every string goes through GetStringMaxLength instead of
	 * GetStringLength; numeric fields and list counts are sized identically. Save() uses this
	 * result as its buffer size, so it must never be smaller than what Save() writes.
	 */
	public int GetMaxLength() throws XDRException
	{
		int length = 0;

		if(bSubMessageFlag == false)
		{
			length += XDR.Translator.Serializer.GetIntLength(nMsgID);
		}

		length += XDR.Translator.Serializer.GetLongLength(this.deliveryTxId);
		length += XDR.Translator.Serializer.GetLongLength(this.memberNo);
		length += XDR.Translator.Serializer.GetIntLength(this.gameNo);
		length += XDR.Translator.Serializer.GetStringMaxLength(this.requester, "");
		length += XDR.Translator.Serializer.GetIntLength(this.eventNo);
		length += XDR.Translator.Serializer.GetStringMaxLength(this.deliveryStatus, "");
		length += XDR.Translator.Serializer.GetIntLength(this.code);
		length += XDR.Translator.Serializer.GetLongLength(this.currentTime);
		length += XDR.Translator.Serializer.GetStringMaxLength(this.message, "");
		length += 4;

		for(int i = 0; i < this.itemDeliverySequences.size(); i++)
		{
			Object obj = this.itemDeliverySequences.elementAt(i);
			if(obj instanceof Long)
			{
				length += XDR.Translator.Serializer.GetLongLength((Long)obj);
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		length += 4;

		for(int i = 0; i < this.itemIds.size(); i++)
		{
			Object obj = this.itemIds.elementAt(i);
			if(obj instanceof String)
			{
				length += XDR.Translator.Serializer.GetStringMaxLength((String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		length += 4;

		for(int i = 0; i < this.itemQuantities.size(); i++)
		{
			Object obj = this.itemQuantities.elementAt(i);
			if(obj instanceof Integer)
			{
				length += XDR.Translator.Serializer.GetIntLength((Integer)obj);
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		length += 4;

		for(int i = 0; i < this.itemGiveReasonCodes.size(); i++)
		{
			Object obj = this.itemGiveReasonCodes.elementAt(i);
			if(obj instanceof String)
			{
				length += XDR.Translator.Serializer.GetStringMaxLength((String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		length += 4;

		for(int i = 0; i < this.itemGiveReasonKeys.size(); i++)
		{
			Object obj = this.itemGiveReasonKeys.elementAt(i);
			if(obj instanceof String)
			{
				length += XDR.Translator.Serializer.GetStringMaxLength((String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		length += XDR.Translator.Serializer.GetStringMaxLength(this.deliveryReceipt, "");
		length += XDR.Translator.Serializer.GetStringMaxLength(this.compactJsonResult, "");

		return length;
    }

	/**
	 * Returns the fixed name used for this message type, independent of the identifier value.
	 */
	public String GetName()
    {
		return "DeliveryResponse";
    }

	/**
	 * Reports whether the identifier is skipped when reading and writing.
	 */
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * Decodes from a byte array starting at offset and returns the number of bytes consumed, so a
	 * caller can step to whatever follows in the same array.
	 */
	public int Load(byte[] amessage, int offset) throws XDRException, UnsupportedEncodingException
	{
		// Accepts only offsets from 0 up to amessage.length - 1, so an empty array always throws
		// here before any reading.
		if(offset >= amessage.length || offset < 0)
		{
			throw new XDRException("DeliveryResponse.Load() - Invalid value of offset");
		}

		// Keeps the starting offset so the consumed length can be derived after the last read.
		int rOffset = offset;

		// ByteBuffer.wrap shares the caller's array without copying and reads big-endian by
		// default, matching the DataOutputStream.writeInt used by the stream Save.
		ByteBuffer buffer = ByteBuffer.wrap(amessage);
		buffer.position(offset);

		//Check Message Identifier.
		if(bSubMessageFlag == false)
		{
			// Consumes the identifier int only for a standalone message; a sub-message starts
			// directly with deliveryTxId.
			if(nMsgID != buffer.getInt())
			{
				throw new XDRException("DeliveryResponse.Load() - Invalid message identifier");
			}
		}

		this.deliveryTxId = XDR.Translator.Serializer.LoadLong(buffer);
		this.memberNo = XDR.Translator.Serializer.LoadLong(buffer);
		this.gameNo = XDR.Translator.Serializer.LoadInt(buffer);
		this.requester = XDR.Translator.Serializer.LoadString(buffer, "");
		this.eventNo = XDR.Translator.Serializer.LoadInt(buffer);
		this.deliveryStatus = XDR.Translator.Serializer.LoadString(buffer, "");
		this.code = XDR.Translator.Serializer.LoadInt(buffer);
		this.currentTime = XDR.Translator.Serializer.LoadLong(buffer);
		this.message = XDR.Translator.Serializer.LoadString(buffer, "");
		// Cleared before reading so a reused instance ends up with only the loaded elements rather
		// than appending to old ones.
		this.itemDeliverySequences.clear();
		int nSizeOfitemDeliverySequences = XDR.Translator.Serializer.LoadInt(buffer);	
		// The count comes straight from the data; if it is zero or negative the loop does not run
		// and the list stays empty.
		for(int i = 0; i < nSizeOfitemDeliverySequences; i++)
		{
			Long l = new Long(XDR.Translator.Serializer.LoadLong(buffer));
			this.itemDeliverySequences.addElement(l);
		}
		this.itemIds.clear();
		int nSizeOfitemIds = XDR.Translator.Serializer.LoadInt(buffer);	
		for(int i = 0; i < nSizeOfitemIds; i++)
		{
			String s = new String(XDR.Translator.Serializer.LoadString(buffer, ""));
			this.itemIds.addElement(s);
		}
		this.itemQuantities.clear();
		int nSizeOfitemQuantities = XDR.Translator.Serializer.LoadInt(buffer);	
		for(int i = 0; i < nSizeOfitemQuantities; i++)
		{
			Integer i0 = new Integer(XDR.Translator.Serializer.LoadInt(buffer));
			this.itemQuantities.addElement(i0);
		}
		this.itemGiveReasonCodes.clear();
		int nSizeOfitemGiveReasonCodes = XDR.Translator.Serializer.LoadInt(buffer);	
		for(int i = 0; i < nSizeOfitemGiveReasonCodes; i++)
		{
			String s = new String(XDR.Translator.Serializer.LoadString(buffer, ""));
			this.itemGiveReasonCodes.addElement(s);
		}
		this.itemGiveReasonKeys.clear();
		int nSizeOfitemGiveReasonKeys = XDR.Translator.Serializer.LoadInt(buffer);	
		for(int i = 0; i < nSizeOfitemGiveReasonKeys; i++)
		{
			String s = new String(XDR.Translator.Serializer.LoadString(buffer, ""));
			this.itemGiveReasonKeys.addElement(s);
		}
		this.deliveryReceipt = XDR.Translator.Serializer.LoadString(buffer, "");
		this.compactJsonResult = XDR.Translator.Serializer.LoadString(buffer, "");

		// Example: starting at offset 10 and finishing with the buffer at position 90 gives 80
		// bytes consumed.
		rOffset = buffer.position() - rOffset;

		return rOffset;
	}

	/**
	 * Stream form of the byte-array Load: same field order and the same identifier check, but it
	 * returns nothing and reads from the stream's current position.
	 */
	public void Load(InputStream is) throws XDRException, IOException
	{
		// DataInputStream.readInt reads a big-endian int, so the identifier check matches the
		// byte-array version.
		DataInputStream dis = new DataInputStream(is);

		//Check Message Identifier.
		if(bSubMessageFlag == false)
		{
			if(nMsgID != dis.readInt())
			{
				throw new XDRException("DeliveryResponse.Load() - Invalid message identifier");
			}
		}

		this.deliveryTxId = XDR.Translator.Serializer.LoadLong(dis);
		this.memberNo = XDR.Translator.Serializer.LoadLong(dis);
		this.gameNo = XDR.Translator.Serializer.LoadInt(dis);
		this.requester = XDR.Translator.Serializer.LoadString(dis, "");
		this.eventNo = XDR.Translator.Serializer.LoadInt(dis);
		this.deliveryStatus = XDR.Translator.Serializer.LoadString(dis, "");
		this.code = XDR.Translator.Serializer.LoadInt(dis);
		this.currentTime = XDR.Translator.Serializer.LoadLong(dis);
		this.message = XDR.Translator.Serializer.LoadString(dis, "");
		// As in the byte-array Load, each list is emptied before its elements are read, and a
		// non-positive count leaves it empty.
		this.itemDeliverySequences.clear();
		int nSizeOfitemDeliverySequences = XDR.Translator.Serializer.LoadInt(dis);	
		for(int i = 0; i < nSizeOfitemDeliverySequences; i++)
		{
			Long l = new Long(XDR.Translator.Serializer.LoadLong(dis));
			this.itemDeliverySequences.addElement(l);
		}
		this.itemIds.clear();
		int nSizeOfitemIds = XDR.Translator.Serializer.LoadInt(dis);	
		for(int i = 0; i < nSizeOfitemIds; i++)
		{
			String s = new String(XDR.Translator.Serializer.LoadString(dis, ""));
			this.itemIds.addElement(s);
		}
		this.itemQuantities.clear();
		int nSizeOfitemQuantities = XDR.Translator.Serializer.LoadInt(dis);	
		for(int i = 0; i < nSizeOfitemQuantities; i++)
		{
			Integer i0 = new Integer(XDR.Translator.Serializer.LoadInt(dis));
			this.itemQuantities.addElement(i0);
		}
		this.itemGiveReasonCodes.clear();
		int nSizeOfitemGiveReasonCodes = XDR.Translator.Serializer.LoadInt(dis);	
		for(int i = 0; i < nSizeOfitemGiveReasonCodes; i++)
		{
			String s = new String(XDR.Translator.Serializer.LoadString(dis, ""));
			this.itemGiveReasonCodes.addElement(s);
		}
		this.itemGiveReasonKeys.clear();
		int nSizeOfitemGiveReasonKeys = XDR.Translator.Serializer.LoadInt(dis);	
		for(int i = 0; i < nSizeOfitemGiveReasonKeys; i++)
		{
			String s = new String(XDR.Translator.Serializer.LoadString(dis, ""));
			this.itemGiveReasonKeys.addElement(s);
		}
		this.deliveryReceipt = XDR.Translator.Serializer.LoadString(dis, "");
		this.compactJsonResult = XDR.Translator.Serializer.LoadString(dis, "");
	}

	/**
	 * Writes the message to a stream in the order Load(InputStream) expects; if an element has the
	 * wrong type, an XDRException is thrown partway through, after the earlier fields have already
	 * gone to the stream.
	 */
	public void Save(OutputStream os) throws XDRException, IOException
	{
		DataOutputStream dos = new DataOutputStream(os);

		if(bSubMessageFlag == false)
		{
			// Written only when the message is standalone, the counterpart of the check in both
			// Load methods.
			dos.writeInt(nMsgID);
		}

		XDR.Translator.Serializer.SaveLong(dos, this.deliveryTxId);
		XDR.Translator.Serializer.SaveLong(dos, this.memberNo);
		XDR.Translator.Serializer.SaveInt(dos, this.gameNo);
		XDR.Translator.Serializer.SaveString(dos, this.requester, "");
		XDR.Translator.Serializer.SaveInt(dos, this.eventNo);
		XDR.Translator.Serializer.SaveString(dos, this.deliveryStatus, "");
		XDR.Translator.Serializer.SaveInt(dos, this.code);
		XDR.Translator.Serializer.SaveLong(dos, this.currentTime);
		XDR.Translator.Serializer.SaveString(dos, this.message, "");
		// The count precedes the elements, and Load depends on it to know how many values to read
		// for this list.
		XDR.Translator.Serializer.SaveInt(dos, this.itemDeliverySequences.size());
		for(int i = 0; i < this.itemDeliverySequences.size(); i++)
		{
			Object obj = this.itemDeliverySequences.elementAt(i);
			if(obj instanceof Long)
			{
				XDR.Translator.Serializer.SaveLong(dos, (Long)obj);
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		XDR.Translator.Serializer.SaveInt(dos, this.itemIds.size());
		for(int i = 0; i < this.itemIds.size(); i++)
		{
			Object obj = this.itemIds.elementAt(i);
			if(obj instanceof String)
			{
				XDR.Translator.Serializer.SaveString(dos, (String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		XDR.Translator.Serializer.SaveInt(dos, this.itemQuantities.size());
		for(int i = 0; i < this.itemQuantities.size(); i++)
		{
			Object obj = this.itemQuantities.elementAt(i);
			if(obj instanceof Integer)
			{
				XDR.Translator.Serializer.SaveInt(dos, (Integer)obj);
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		XDR.Translator.Serializer.SaveInt(dos, this.itemGiveReasonCodes.size());
		for(int i = 0; i < this.itemGiveReasonCodes.size(); i++)
		{
			Object obj = this.itemGiveReasonCodes.elementAt(i);
			if(obj instanceof String)
			{
				XDR.Translator.Serializer.SaveString(dos, (String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		XDR.Translator.Serializer.SaveInt(dos, this.itemGiveReasonKeys.size());
		for(int i = 0; i < this.itemGiveReasonKeys.size(); i++)
		{
			Object obj = this.itemGiveReasonKeys.elementAt(i);
			if(obj instanceof String)
			{
				XDR.Translator.Serializer.SaveString(dos, (String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		XDR.Translator.Serializer.SaveString(dos, this.deliveryReceipt, "");
		XDR.Translator.Serializer.SaveString(dos, this.compactJsonResult, "");
	}

	/**
	 * Encodes into a fresh byte array. It first sizes a buffer with GetMaxLength, writes every
	 * field into it and then trims the array to the bytes actually written.
	 */
	public byte[] Save() throws XDRException
	{
		// The buffer is sized by GetMaxLength rather than GetLength, so the strings are covered by
		// their maximum sizes.
		byte[] amessage = new byte[GetMaxLength()];
		java.nio.ByteBuffer bytebuffer = ByteBuffer.wrap(amessage);

		if(bSubMessageFlag == false)
		{
			// putInt on a wrapped ByteBuffer is big-endian, so this array and the stream Save
			// produce the same identifier bytes.
			bytebuffer.putInt(nMsgID);
		}

		XDR.Translator.Serializer.SaveLong(bytebuffer, this.deliveryTxId);
		XDR.Translator.Serializer.SaveLong(bytebuffer, this.memberNo);
		XDR.Translator.Serializer.SaveInt(bytebuffer, this.gameNo);
		XDR.Translator.Serializer.SaveString(bytebuffer, this.requester, "");
		XDR.Translator.Serializer.SaveInt(bytebuffer, this.eventNo);
		XDR.Translator.Serializer.SaveString(bytebuffer, this.deliveryStatus, "");
		XDR.Translator.Serializer.SaveInt(bytebuffer, this.code);
		XDR.Translator.Serializer.SaveLong(bytebuffer, this.currentTime);
		XDR.Translator.Serializer.SaveString(bytebuffer, this.message, "");
		XDR.Translator.Serializer.SaveInt(bytebuffer, this.itemDeliverySequences.size());
		for(int i = 0; i < this.itemDeliverySequences.size(); i++)
		{
			Object obj = this.itemDeliverySequences.elementAt(i);
			if(obj instanceof Long)
			{
				XDR.Translator.Serializer.SaveLong(bytebuffer, (Long)obj);
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		XDR.Translator.Serializer.SaveInt(bytebuffer, this.itemIds.size());
		for(int i = 0; i < this.itemIds.size(); i++)
		{
			Object obj = this.itemIds.elementAt(i);
			if(obj instanceof String)
			{
				XDR.Translator.Serializer.SaveString(bytebuffer, (String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		XDR.Translator.Serializer.SaveInt(bytebuffer, this.itemQuantities.size());
		for(int i = 0; i < this.itemQuantities.size(); i++)
		{
			Object obj = this.itemQuantities.elementAt(i);
			if(obj instanceof Integer)
			{
				XDR.Translator.Serializer.SaveInt(bytebuffer, (Integer)obj);
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		XDR.Translator.Serializer.SaveInt(bytebuffer, this.itemGiveReasonCodes.size());
		for(int i = 0; i < this.itemGiveReasonCodes.size(); i++)
		{
			Object obj = this.itemGiveReasonCodes.elementAt(i);
			if(obj instanceof String)
			{
				XDR.Translator.Serializer.SaveString(bytebuffer, (String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		XDR.Translator.Serializer.SaveInt(bytebuffer, this.itemGiveReasonKeys.size());
		for(int i = 0; i < this.itemGiveReasonKeys.size(); i++)
		{
			Object obj = this.itemGiveReasonKeys.elementAt(i);
			if(obj instanceof String)
			{
				XDR.Translator.Serializer.SaveString(bytebuffer, (String)obj, "");
			}
			else
			{
				throw new XDRException("DeliveryResponse.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		XDR.Translator.Serializer.SaveString(bytebuffer, this.deliveryReceipt, "");
		XDR.Translator.Serializer.SaveString(bytebuffer, this.compactJsonResult, "");

		// When the strings encode shorter than their maximum, the written length is below the
		// allocation; for example, 200 bytes allocated with the position at 150 returns a new
		// 150-byte copy.
		if(bytebuffer.position() != amessage.length)
		{
			byte[] buffer = new byte[bytebuffer.position()];

			System.arraycopy(amessage, 0, buffer, 0, bytebuffer.position());

			return buffer;
		}

		// Returned as is only when the writes filled the allocated buffer exactly.
		return amessage;
	}

	//다른 Message의 일부에 해당되는 Message일 경우에는 WriteFlag가 false이어야 한다.
	public void SetSubMessageFlag(boolean bFlag)
	{
		// Must be set before Load or Save: with true, both skip the identifier int and both length
		// methods leave it out of the size, so the bytes are meant to sit inside another message's
		// data.
		this.bSubMessageFlag = bFlag;
	}
}
