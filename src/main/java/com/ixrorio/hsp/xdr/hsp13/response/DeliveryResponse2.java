/*
 * Holds one delivery result record and converts it to and from a binary layout through the XDR
 * Serializer helpers. Save() and Save(OutputStream) write the fields in one fixed order, and both
 * Load overloads read them back in that same order. GetLength() and GetMaxLength() walk that order
 * again to size the output, and Save() uses GetMaxLength() to allocate its buffer. All these
 * methods share the private sub-message flag: when it is false, an int message identifier leads
 * the data and is checked on load; when it is true, the identifier is left out. Any change to
 * field order or types must be made in all six methods at once.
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

/**
 * Implements IMessage; every field is public and is set or read directly by callers around Save
 * and Load.
 */
public class DeliveryResponse2 implements IMessage{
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
	 * These Vectors are raw and typed only at run time: itemDeliverySequences must hold Long,
	 * itemQuantities Integer, and the others String, or the length and save methods throw
	 * XDRException. Each is encoded with its own count, so nothing here requires them to have
	 * equal sizes.
	 */
	public Vector itemDeliverySequences = new Vector();
	public Vector itemIds = new Vector();
	public Vector itemQuantities = new Vector();
	public Vector itemGiveReasonCodes = new Vector(); // 상품 지급 사유 코드
	public Vector itemGiveReasonKeys = new Vector();
	/**
	 * Declared here but encoded last, after deliveryReceipt and compactJsonResult; readers depend
	 * on the wire order, not the declaration order.
	 */
	public Vector itemGiveInfos = new Vector();
	public String deliveryReceipt; // 지급 영수증
	public String compactJsonResult;
	
	/**
	 * Identifier written ahead of the fields and compared on load whenever the sub-message flag is
	 * false.
	 */
	public static final int nMsgID = 13943146;

	/**
	 * When true, the identifier is neither written nor expected. The writer and the reader of a
	 * message must therefore use the same setting, or every later field is misread.
	 */
	private boolean bSubMessageFlag;

	public DeliveryResponse2()
	{
		// A new message starts out carrying the identifier until SetSubMessageFlag(true) is
		// called.
		bSubMessageFlag = false;
	}

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "DeliveryResponse2";
	}

	// length calculator
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (bSubMessageFlag == false) {
			// The identifier is counted only for top-level messages, matching the header that Save
			// writes.
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		// Scalars follow in wire order: two longs, an int, a string, an int, a string, an int, a
		// long and a string.
		nLength += Serializer.GetLongLength(deliveryTxId);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(requester,"");
		nLength += Serializer.GetIntLength(eventNo);
		nLength += Serializer.GetStringLength(deliveryStatus,"");
		nLength += Serializer.GetIntLength(code);
		nLength += Serializer.GetLongLength(currentTime);
		nLength += Serializer.GetStringLength(message,"");
		
		// Fixed 4 for the count that Save writes before the elements; it is added for every
		// vector, even an empty one.
		nLength += 4;
		for (int i=0; i < itemDeliverySequences.size(); i++) {
			Object object = itemDeliverySequences.elementAt(i);
			if(object instanceof Long)
			{
				nLength += Serializer.GetLongLength(((Long) object).longValue());
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		
		nLength += 4;
		for (int i=0; i < itemIds.size(); i++) {
			Object object = itemIds.elementAt(i);
			if(object instanceof String)
			{
				nLength += Serializer.GetStringLength((String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		nLength += 4;
		for (int i=0; i < itemQuantities.size(); i++) {
			Object object = itemQuantities.elementAt(i);
			if(object instanceof Integer)
			{
				nLength += Serializer.GetIntLength(((Integer) object).intValue());
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		
		nLength += 4;
		for (int i=0; i < itemGiveReasonCodes.size(); i++) {
			Object object = itemGiveReasonCodes.elementAt(i);
			if(object instanceof String)
			{
				nLength += Serializer.GetStringLength((String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		nLength += 4;
		for (int i=0; i < itemGiveReasonKeys.size(); i++) {
			Object object = itemGiveReasonKeys.elementAt(i);
			if(object instanceof String)
			{
				nLength += Serializer.GetStringLength((String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		// These two strings come after the five vectors and before itemGiveInfos, matching Save
		// and Load.
		nLength += Serializer.GetStringLength(deliveryReceipt,"");
		nLength += Serializer.GetStringLength(compactJsonResult,"");

		nLength += 4;
		for (int i=0; i < itemGiveInfos.size(); i++) {
			Object object = itemGiveInfos.elementAt(i);
			if(object instanceof String)
			{
				nLength += Serializer.GetStringLength((String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		return nLength;
	}

	/**
	 * Makes the same walk as GetLength, but strings use GetStringMaxLength, so the total is the
	 * upper bound that Save() allocates before encoding. Numeric fields and counts add the same
	 * amounts as in GetLength. Save() trims any unused tail afterward, so this bound must never be
	 * smaller than what Save() actually writes.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;

		if (bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		
		nLength += Serializer.GetLongLength(deliveryTxId);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringMaxLength(requester,"");
		nLength += Serializer.GetIntLength(eventNo);
		nLength += Serializer.GetStringMaxLength(deliveryStatus,"");
		nLength += Serializer.GetIntLength(code);
		nLength += Serializer.GetLongLength(currentTime);
		nLength += Serializer.GetStringMaxLength(message,"");
		
		nLength += 4;
		for (int i=0; i < itemDeliverySequences.size(); i++) {
			Object object = itemDeliverySequences.elementAt(i);
			if(object instanceof Long)
			{
				nLength += Serializer.GetLongLength(((Long) object).longValue());
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		
		nLength += 4;
		for (int i=0; i < itemIds.size(); i++) {
			Object object = itemIds.elementAt(i);
			if(object instanceof String)
			{
				nLength += Serializer.GetStringMaxLength((String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		nLength += 4;
		for (int i=0; i < itemQuantities.size(); i++) {
			Object object = itemQuantities.elementAt(i);
			if(object instanceof Integer)
			{
				nLength += Serializer.GetIntLength(((Integer) object).intValue());
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		
		nLength += 4;
		for (int i=0; i < itemGiveReasonCodes.size(); i++) {
			Object object = itemGiveReasonCodes.elementAt(i);
			if(object instanceof String)
			{
				nLength += Serializer.GetStringMaxLength((String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		nLength += 4;
		for (int i=0; i < itemGiveReasonKeys.size(); i++) {
			Object object = itemGiveReasonKeys.elementAt(i);
			if(object instanceof String)
			{
				nLength += Serializer.GetStringMaxLength((String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		nLength += Serializer.GetStringMaxLength(deliveryReceipt,"");
		nLength += Serializer.GetStringMaxLength(compactJsonResult,"");
		
		nLength += 4;
		for (int i=0; i < itemGiveInfos.size(); i++) {
			Object object = itemGiveInfos.elementAt(i);
			if(object instanceof String)
			{
				nLength += Serializer.GetStringMaxLength((String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}

		return nLength;
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	/**
	 * Decodes fields from buffer starting at nOffset and returns the number of bytes consumed.
	 * Example: starting at offset 10 and ending at position 58 returns 48, which a caller can add
	 * to the offset to reach whatever follows.
	 */
	public int Load(byte[] buffer, int nOffset) throws XDRException, UnsupportedEncodingException
	{
		// Rejects an offset below 0 or at or past the end of the buffer before any reading starts.
		if (nOffset >= buffer.length || nOffset < 0) {
			throw new XDRException("DeliveryResponse2.Load() - Invalid value of offset");
		}

		// wrap reads the caller's array in place, and its default big-endian order matches the
		// writeInt header that Save(OutputStream) produces.
		ByteBuffer bb = ByteBuffer.wrap(buffer);
		bb.position(nOffset);

		if (bSubMessageFlag == false) {
			// getInt throws BufferUnderflowException when fewer than four bytes remain.
			int nMsgId = bb.getInt();
			if (nMsgID != nMsgId) {
				throw new XDRException("DeliveryResponse2.Load() - Invalid message identifier");
			}
		}

		deliveryTxId = Serializer.LoadLong(bb);
		memberNo = Serializer.LoadLong(bb);
		gameNo = Serializer.LoadInt(bb);
		requester = Serializer.LoadString(bb,"");
		eventNo = Serializer.LoadInt(bb);
		deliveryStatus = Serializer.LoadString(bb,"");
		code = Serializer.LoadInt(bb);
		currentTime = Serializer.LoadLong(bb);
		message = Serializer.LoadString(bb,"");
		
		// Clearing first means loading into a reused object replaces the previous item lists
		// rather than appending to them.
		itemDeliverySequences.clear();
		// The count read here decides how many elements follow; a zero or negative count leaves
		// the vector empty because the loop body never runs.
		int nSize1 = Serializer.LoadInt(bb);
		for (int i=0; i < nSize1; i++) {
			Long item = new Long(Serializer.LoadLong(bb));
			itemDeliverySequences.addElement(item);
		}
		
		itemIds.clear();
		int nSize2 = Serializer.LoadInt(bb);
		for (int i=0; i < nSize2; i++) {
			String item = new String(Serializer.LoadString(bb,""));
			itemIds.addElement(item);
		}
		
		itemQuantities.clear();
		int nSize3 = Serializer.LoadInt(bb);
		for (int i=0; i < nSize3; i++) {
			Integer item = new Integer(Serializer.LoadInt(bb));
			itemQuantities.addElement(item);
		}
		
		itemGiveReasonCodes.clear();
		int nSize4 = Serializer.LoadInt(bb);
		for (int i=0; i < nSize4; i++) {
			String item = new String(Serializer.LoadString(bb,""));
			itemGiveReasonCodes.addElement(item);
		}
		
		itemGiveReasonKeys.clear();
		int nSize5 = Serializer.LoadInt(bb);
		for (int i=0; i < nSize5; i++) {
			String item = new String(Serializer.LoadString(bb,""));
			itemGiveReasonKeys.addElement(item);
		}
		
		deliveryReceipt = Serializer.LoadString(bb,"");
		compactJsonResult = Serializer.LoadString(bb,"");
		
		itemGiveInfos.clear();
		int nSize6 = Serializer.LoadInt(bb);
		for (int i=0; i < nSize6; i++) {
			String item = new String(Serializer.LoadString(bb,""));
			itemGiveInfos.addElement(item);
		}

		// Position minus the start gives the bytes consumed, including the identifier when it was
		// read.
		return bb.position() - nOffset;
	}

	/**
	 * Reads the same layout through a DataInputStream wrapper and returns no byte count. Fields
	 * assigned before a failing read keep their new values.
	 */
	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		if (bSubMessageFlag == false) {
			// readInt needs four bytes and throws EOFException if the stream ends first.
			int nMsgId = dis.readInt();
			if (nMsgID != nMsgId) {
				throw new XDRException("DeliveryResponse2.Load() - Invalid message identifier");
			}
		}

		deliveryTxId = Serializer.LoadLong(dis);
		memberNo = Serializer.LoadLong(dis);
		gameNo = Serializer.LoadInt(dis);
		requester = Serializer.LoadString(dis,"");
		eventNo = Serializer.LoadInt(dis);
		deliveryStatus = Serializer.LoadString(dis,"");
		code = Serializer.LoadInt(dis);
		currentTime = Serializer.LoadLong(dis);
		message = Serializer.LoadString(dis,"");
		
		// Cleared before refilling, as in the buffer overload, so repeated loads do not accumulate
		// elements.
		itemDeliverySequences.clear();
		int nSize1 = Serializer.LoadInt(dis);
		for (int i=0; i < nSize1; i++) {
			Long item = new Long(Serializer.LoadLong(dis));
			itemDeliverySequences.addElement(item);
		}
		
		itemIds.clear();
		int nSize2 = Serializer.LoadInt(dis);
		for (int i=0; i < nSize2; i++) {
			String item = new String(Serializer.LoadString(dis,""));
			itemIds.addElement(item);
		}
		
		itemQuantities.clear();
		int nSize3 = Serializer.LoadInt(dis);
		for (int i=0; i < nSize3; i++) {
			Integer item = new Integer(Serializer.LoadInt(dis));
			itemQuantities.addElement(item);
		}
		
		itemGiveReasonCodes.clear();
		int nSize4 = Serializer.LoadInt(dis);
		for (int i=0; i < nSize4; i++) {
			String item = new String(Serializer.LoadString(dis,""));
			itemGiveReasonCodes.addElement(item);
		}
		
		itemGiveReasonKeys.clear();
		int nSize5 = Serializer.LoadInt(dis);
		for (int i=0; i < nSize5; i++) {
			String item = new String(Serializer.LoadString(dis,""));
			itemGiveReasonKeys.addElement(item);
		}
		
		deliveryReceipt = Serializer.LoadString(dis,"");
		compactJsonResult = Serializer.LoadString(dis,"");
		
		itemGiveInfos.clear();
		int nSize6 = Serializer.LoadInt(dis);
		for (int i=0; i < nSize6; i++) {
			String item = new String(Serializer.LoadString(dis,""));
			itemGiveInfos.addElement(item);
		}
	}

	/**
	 * Writes each field to the stream as soon as it is encoded, so a wrong-typed vector element
	 * throws only after the earlier fields have already gone out. It neither flushes nor closes
	 * os, leaving that to the caller.
	 */
	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}

		Serializer.SaveLong(dos,deliveryTxId);
		Serializer.SaveLong(dos,memberNo);
		Serializer.SaveInt(dos,gameNo);
		Serializer.SaveString(dos, requester,"");
		Serializer.SaveInt(dos,eventNo);
		Serializer.SaveString(dos, deliveryStatus,"");
		Serializer.SaveInt(dos,code);
		Serializer.SaveLong(dos,currentTime);
		Serializer.SaveString(dos, message,"");
		
		// The count precedes the elements so that Load knows how many to read back with its
		// matching loop.
		Serializer.SaveInt(dos, itemDeliverySequences.size());
		for (int i=0; i < itemDeliverySequences.size(); i++) {
			Object object = itemDeliverySequences.elementAt(i);
			if(object instanceof Long)
			{
				Serializer.SaveLong(dos,((Long) object).longValue());
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		
		Serializer.SaveInt(dos, itemIds.size());
		for (int i=0; i < itemIds.size(); i++) {
			Object object = itemIds.elementAt(i);
			if(object instanceof String)
			{
				Serializer.SaveString(dos, (String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		Serializer.SaveInt(dos, itemQuantities.size());
		for (int i=0; i < itemQuantities.size(); i++) {
			Object object = itemQuantities.elementAt(i);
			if(object instanceof Integer)
			{
				Serializer.SaveInt(dos,((Integer) object).intValue());
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		
		Serializer.SaveInt(dos, itemGiveReasonCodes.size());
		for (int i=0; i < itemGiveReasonCodes.size(); i++) {
			Object object = itemGiveReasonCodes.elementAt(i);
			if(object instanceof String)
			{
				Serializer.SaveString(dos, (String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		Serializer.SaveInt(dos, itemGiveReasonKeys.size());
		for (int i=0; i < itemGiveReasonKeys.size(); i++) {
			Object object = itemGiveReasonKeys.elementAt(i);
			if(object instanceof String)
			{
				Serializer.SaveString(dos, (String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		// Written between the reason-key list and itemGiveInfos, the same position that GetLength,
		// GetMaxLength and both Load overloads use.
		Serializer.SaveString(dos,deliveryReceipt,"");
		Serializer.SaveString(dos,compactJsonResult,"");

		Serializer.SaveInt(dos, itemGiveInfos.size());
		for (int i=0; i < itemGiveInfos.size(); i++) {
			Object object = itemGiveInfos.elementAt(i);
			if(object instanceof String)
			{
				Serializer.SaveString(dos, (String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
	}

	/**
	 * Encodes into a fresh array sized by GetMaxLength, then returns either that array or a
	 * trimmed copy of it.
	 */
	public byte[] Save() throws XDRException
	{
		// Strings may take less than their maximum length, so the buffer can end with unused
		// bytes.
		int length = GetMaxLength();

		byte[] buffer = new byte[length];
		ByteBuffer bb = ByteBuffer.wrap(buffer);

		if (bSubMessageFlag == false) {
			bb.putInt(nMsgID);
		}

		Serializer.SaveLong(bb,deliveryTxId);
		Serializer.SaveLong(bb,memberNo);
		Serializer.SaveInt(bb,gameNo);
		Serializer.SaveString(bb, requester,"");
		Serializer.SaveInt(bb,eventNo);
		Serializer.SaveString(bb, deliveryStatus,"");
		Serializer.SaveInt(bb,code);
		Serializer.SaveLong(bb,currentTime);
		Serializer.SaveString(bb, message,"");
		
		Serializer.SaveInt(bb, itemDeliverySequences.size());
		for (int i=0; i < itemDeliverySequences.size(); i++) {
			Object object = itemDeliverySequences.elementAt(i);
			if(object instanceof Long)
			{
				Serializer.SaveLong(bb,((Long) object).longValue());
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		
		Serializer.SaveInt(bb, itemIds.size());
		for (int i=0; i < itemIds.size(); i++) {
			Object object = itemIds.elementAt(i);
			if(object instanceof String)
			{
				Serializer.SaveString(bb, (String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		Serializer.SaveInt(bb, itemQuantities.size());
		for (int i=0; i < itemQuantities.size(); i++) {
			Object object = itemQuantities.elementAt(i);
			if(object instanceof Integer)
			{
				Serializer.SaveInt(bb,((Integer) object).intValue());
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		
		Serializer.SaveInt(bb, itemGiveReasonCodes.size());
		for (int i=0; i < itemGiveReasonCodes.size(); i++) {
			Object object = itemGiveReasonCodes.elementAt(i);
			if(object instanceof String)
			{
				Serializer.SaveString(bb, (String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		Serializer.SaveInt(bb, itemGiveReasonKeys.size());
		for (int i=0; i < itemGiveReasonKeys.size(); i++) {
			Object object = itemGiveReasonKeys.elementAt(i);
			if(object instanceof String)
			{
				Serializer.SaveString(bb, (String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}
		
		Serializer.SaveString(bb,deliveryReceipt,"");
		Serializer.SaveString(bb,compactJsonResult,"");

		Serializer.SaveInt(bb, itemGiveInfos.size());
		for (int i=0; i < itemGiveInfos.size(); i++) {
			Object object = itemGiveInfos.elementAt(i);
			if(object instanceof String)
			{
				Serializer.SaveString(bb, (String) object,"");
			}
			else
			{
				throw new XDRException("DeliveryResponse2.GetLength() - Invalid element type. Element type must be String.");
			}
		}

		// Returns the buffer itself only when the encoding filled it exactly; otherwise it copies
		// the written prefix. Example: a bound of 120 with 97 bytes written yields a new 97-byte
		// array.
		if (bb.position() == buffer.length) {
			return buffer;
		} else {
			byte[] target = new byte[bb.position()];
			System.arraycopy(buffer, 0, target, 0, bb.position());
			return target;
		}
	}

	/**
	 * Set this before Save, Load or either length method, because each of them checks the flag to
	 * decide whether the identifier is present.
	 */
	public void SetSubMessageFlag(boolean bSub) {
		bSubMessageFlag = bSub;
	}

}
