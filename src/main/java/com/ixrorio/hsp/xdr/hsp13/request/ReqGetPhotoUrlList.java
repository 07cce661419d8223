/*
 * Serializes a request made of a header, one long member number and a list of Integer game
 * numbers, to and from a byte array or a stream. Each Load and Save method keeps the same wire
 * order: message ID (left out when the sub-message flag is set), header, memberNo, element count,
 * then each Integer. Reordering a field in one method without the others breaks round trips.
 * GetMaxLength sizes the buffer that Save() fills, and Load replaces the list's contents with what
 * it reads.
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
IMessage class to get photo url list
*/

public class ReqGetPhotoUrlList implements IMessage {
	/**
	 * Written first and checked first on load unless the sub-message flag is set; a mismatch on
	 * load throws XDRException.
	 */
	public static final int nMsgID = 154287290;
	public ReqHeader header = new ReqHeader();
	/**
	 * Must hold only Long values; any other element, null included, makes the length and save
	 * methods throw XDRException.
	 */
	public Vector memberNoList = new Vector();
	/**
	 * When true, the message ID is neither counted, written nor expected, so the header becomes
	 * the first field read or written.
	 */
	private boolean bSubMessageFlag = false;
	public int GetID() {
		return nMsgID;
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGetPhotoUrlList.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		// The fixed 4 covers the element count that Save writes before the elements, and it is
		// added even when the list is empty.
		nLength += 4; // Vector
		for(int i=0;i<memberNoList.size();i++) {
			Object obj = memberNoList.elementAt(i);
			if(obj instanceof Long) {
				Long element = (Long)obj;
				nLength += Serializer.GetLongLength(element.longValue());
			}
			else {
				throw new XDRException("ReqGetPhotoUrlList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		return nLength;
	}
	/**
	 * Computes the same sum as GetLength; Save() allocates exactly this many bytes, so it must
	 * never be less than what Save() writes.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGetPhotoUrlList.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += 4; // Vector
		for(int i=0;i<memberNoList.size();i++) {
			Object obj = memberNoList.elementAt(i);
			if(obj instanceof Long) {
				Long element = (Long)obj;
				nLength += Serializer.GetLongLength(element.longValue());
			}
			else {
				throw new XDRException("ReqGetPhotoUrlList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		return nLength;
	}
	public String GetName() {
		return "ReqGetPhotoUrlList";
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	/**
	 * Reads from offset, which must lie in [0, pBuffer.length), so an empty array always throws;
	 * returns the bytes consumed, e.g. for a two-element list the ID, header, count and two Longs.
	 */
	public int Load(byte[] pBuffer, int offset) throws XDRException, UnsupportedEncodingException {
		if(offset>=pBuffer.length || offset<0) {
			throw new XDRException("ReqGetPhotoUrlList.Load() - Invalid value of offset");
		}
		ByteBuffer pBuf = ByteBuffer.wrap(pBuffer);
		((Buffer)pBuf).position(offset);
		if(!bSubMessageFlag) {
			if(ReqGetPhotoUrlList.nMsgID!=pBuf.getInt()) {
				throw new XDRException("ReqGetPhotoUrlList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(pBuf, header);
		// Clearing first keeps a reused object from appending to the list of an earlier load.
		memberNoList.clear();
		{
			// A count of zero or below reads no elements and leaves the list empty.
			int nCount = Serializer.LoadInt(pBuf);
			for(int i=0;i<nCount;i++) {
				Long obj = new Long(Serializer.LoadLong(pBuf));
				memberNoList.addElement(obj);
			}
		}
		return pBuf.position()-offset;
	}
	/**
	 * Stream counterpart of the array Load: same fields in the same order, but nothing is
	 * returned; readInt and ByteBuffer's default order are both big-endian, so the ID check
	 * matches either source.
	 */
	public void Load(InputStream pStream) throws XDRException, IOException {
		DataInputStream pDataStream = new DataInputStream((InputStream)pStream);
		if(!bSubMessageFlag) {
			if(ReqGetPhotoUrlList.nMsgID!=pDataStream.readInt()) {
				throw new XDRException("ReqGetPhotoUrlList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(pDataStream, header);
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
	 * count and earlier elements are already out.
	 */
	public void Save(OutputStream pStream) throws XDRException, IOException {
		DataOutputStream pDataStream = new DataOutputStream((OutputStream)pStream);
		if(!bSubMessageFlag) {
			pDataStream.writeInt(ReqGetPhotoUrlList.nMsgID);
		}
		Serializer.SaveMessage(pDataStream, header);
		Serializer.SaveInt(pDataStream, memberNoList.size());
		for(int i=0;i<memberNoList.size();i++) {
			Object obj = memberNoList.elementAt(i);
			if(obj instanceof Long) {
				Long element = (Long)obj;
				Serializer.SaveLong(pDataStream, element.longValue());
			}
			else {
				throw new XDRException("ReqGetPhotoUrlList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
	}
	/**
	 * GetMaxLength runs first and checks every element's type, so a bad element throws here before
	 * anything is written.
	 */
	public byte[] Save() throws XDRException {
		int nMaxLength = GetMaxLength();
		byte[] pBuffer = new byte[nMaxLength];
		ByteBuffer pBuf = ByteBuffer.wrap(pBuffer);
		if(!bSubMessageFlag) {
			pBuf.putInt(nMsgID);
		}
		Serializer.SaveMessage(pBuf, header);
	    Serializer.SaveInt(pBuf, memberNoList.size());
		for(int i=0;i<memberNoList.size();i++) {
			Object obj = memberNoList.elementAt(i);
			if(obj instanceof Long) {
				Long element = (Long)obj;
				Serializer.SaveLong(pBuf, element.longValue());
			}
			else {
				throw new XDRException("ReqGetPhotoUrlList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		// Returns the buffer as is when it was filled exactly, otherwise a copy trimmed to the
		// bytes written.
		if(pBuf.position()==pBuffer.length) return pBuffer;
		byte[] retBuffer = new byte[pBuf.position()];
		System.arraycopy(pBuffer, 0, retBuffer, 0, pBuf.position());
		return retBuffer;
	}
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
}
