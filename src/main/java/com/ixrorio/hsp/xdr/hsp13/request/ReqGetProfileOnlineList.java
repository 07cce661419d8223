/*
 * Serializes a request made of a header, the requesting member's number and a list of Long member
 * numbers, to and from a byte array or a stream. Every Load and Save method keeps the wire order
 * message ID (left out when the sub-message flag is set), header, requesterMemberNo, element
 * count, then each Long. Changing one method's order without the others breaks round trips.
 * GetMaxLength sizes the buffer Save() fills, and Load replaces the list's contents with what it
 * reads.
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
import java.util.Vector;

/*
IMessage class to get on-line status of target players
*/

public class ReqGetProfileOnlineList implements IMessage {
	/**
	 * Written first and checked first on load unless the sub-message flag is set; a mismatch on
	 * load throws XDRException.
	 */
	public static final int nMsgID = 49779066;
	public ReqHeader header = new ReqHeader();
	public long requesterMemberNo;
	/**
	 * Must hold only Long values; any other element, null included, makes the length and save
	 * methods throw XDRException.
	 */
	public Vector memberNoList = new Vector();
	/**
	 * When true, the message ID is neither counted, written nor expected.
	 */
	private boolean bSubMessageFlag = false;
	public int GetID() {
		return nMsgID;
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGetProfileOnlineList.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		// requesterMemberNo precedes the list on the wire, so it is counted before the list.
		nLength += Serializer.GetLongLength(requesterMemberNo);
		// The fixed 4 covers the element count written before the elements, added even for an
		// empty list.
		nLength += 4; // Vector
		for(int i=0;i<memberNoList.size();i++) {
			Object obj = memberNoList.elementAt(i);
			if(obj instanceof Long) {
				Long element = (Long)obj;
				nLength += Serializer.GetLongLength(element.longValue());
			}
			else {
				throw new XDRException("ReqGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		return nLength;
	}
	/**
	 * Same sum as GetLength; Save() allocates exactly this many bytes, so it must never be less
	 * than what Save() writes.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGetProfileOnlineList.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(requesterMemberNo);
		nLength += 4; // Vector
		for(int i=0;i<memberNoList.size();i++) {
			Object obj = memberNoList.elementAt(i);
			if(obj instanceof Long) {
				Long element = (Long)obj;
				nLength += Serializer.GetLongLength(element.longValue());
			}
			else {
				throw new XDRException("ReqGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		return nLength;
	}
	public String GetName() {
		return "ReqGetProfileOnlineList";
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	/**
	 * Offset must lie in [0, pBuffer.length), so an empty array always throws; returns the bytes
	 * consumed, e.g. for three members the ID, header, requesterMemberNo, count and three Longs.
	 */
	public int Load(byte[] pBuffer, int offset) throws XDRException, UnsupportedEncodingException {
		if(offset>=pBuffer.length || offset<0) {
			throw new XDRException("ReqGetProfileOnlineList.Load() - Invalid value of offset");
		}
		ByteBuffer pBuf = ByteBuffer.wrap(pBuffer);
		((Buffer)pBuf).position(offset);
		if(!bSubMessageFlag) {
			if(ReqGetProfileOnlineList.nMsgID!=pBuf.getInt()) {
				throw new XDRException("ReqGetProfileOnlineList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(pBuf, header);
		// Read before the count, matching the order Save writes them.
		requesterMemberNo = Serializer.LoadLong(pBuf);
		// Clearing first keeps a reused object from appending to an earlier load's list.
		memberNoList.clear();
		{
			// A count of zero or below reads no elements.
			int nCount = Serializer.LoadInt(pBuf);
			for(int i=0;i<nCount;i++) {
				Long obj = new Long(Serializer.LoadLong(pBuf));
				memberNoList.addElement(obj);
			}
		}
		return pBuf.position()-offset;
	}
	/**
	 * Stream counterpart of the array Load, reading the same fields in the same order without
	 * returning a length.
	 */
	public void Load(InputStream pStream) throws XDRException, IOException {
		DataInputStream pDataStream = new DataInputStream((InputStream)pStream);
		if(!bSubMessageFlag) {
			if(ReqGetProfileOnlineList.nMsgID!=pDataStream.readInt()) {
				throw new XDRException("ReqGetProfileOnlineList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(pDataStream, header);
		requesterMemberNo = Serializer.LoadLong(pDataStream);
		memberNoList.clear();
		{
			int nCount = Serializer.LoadInt(pDataStream);
			for(int i=0;i<nCount;i++) {
				Long obj = new Long(Serializer.LoadLong(pDataStream));
				memberNoList.addElement(obj);
			}
		}
	}
	/**
	 * Writes straight to the stream, so a bad element found mid-list throws after the ID, header,
	 * requesterMemberNo, count and earlier elements are already out.
	 */
	public void Save(OutputStream pStream) throws XDRException, IOException {
		DataOutputStream pDataStream = new DataOutputStream((OutputStream)pStream);
		if(!bSubMessageFlag) {
			pDataStream.writeInt(ReqGetProfileOnlineList.nMsgID);
		}
		Serializer.SaveMessage(pDataStream, header);
		Serializer.SaveLong(pDataStream, requesterMemberNo);
		Serializer.SaveInt(pDataStream, memberNoList.size());
		for(int i=0;i<memberNoList.size();i++) {
			Object obj = memberNoList.elementAt(i);
			if(obj instanceof Long) {
				Long element = (Long)obj;
				Serializer.SaveLong(pDataStream, element.longValue());
			}
			else {
				throw new XDRException("ReqGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
	}
	/**
	 * GetMaxLength runs first and checks every element's type, so a bad element throws before
	 * anything is written here.
	 */
	public byte[] Save() throws XDRException {
		int nMaxLength = GetMaxLength();
		byte[] pBuffer = new byte[nMaxLength];
		ByteBuffer pBuf = ByteBuffer.wrap(pBuffer);
		if(!bSubMessageFlag) {
			pBuf.putInt(nMsgID);
		}
		Serializer.SaveMessage(pBuf, header);
		Serializer.SaveLong(pBuf, requesterMemberNo);
	    Serializer.SaveInt(pBuf, memberNoList.size());
		for(int i=0;i<memberNoList.size();i++) {
			Object obj = memberNoList.elementAt(i);
			if(obj instanceof Long) {
				Long element = (Long)obj;
				Serializer.SaveLong(pBuf, element.longValue());
			}
			else {
				throw new XDRException("ReqGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		// Returns the buffer unchanged when filled exactly, otherwise a copy trimmed to the bytes
		// written.
		if(pBuf.position()==pBuffer.length) return pBuffer;
		byte[] retBuffer = new byte[pBuf.position()];
		System.arraycopy(pBuffer, 0, retBuffer, 0, pBuf.position());
		return retBuffer;
	}
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
}
