/*
 * Serializes a request made of a header, one long member number and a list of Integer game
 * numbers, to and from a byte array or a stream. Every Load and Save method keeps the wire order
 * message ID (left out when the sub-message flag is set), header, memberNo, element count, then
 * each Integer. Changing one method's order without the others breaks round trips. GetMaxLength
 * sizes the buffer Save() fills, and Load replaces the list's contents with what it reads.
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
IMessage class to get the played game log of a member for a list of games
*/

public class ReqGetPlayedGameLog implements IMessage {
	/**
	 * Written first and checked first on load unless the sub-message flag is set; a mismatch on
	 * load throws XDRException.
	 */
	public static final int nMsgID = 31684010;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	/**
	 * Must hold only Integer values; any other element, null included, makes the length and save
	 * methods throw XDRException.
	 */
	public Vector gameNoList = new Vector();
	/**
	 * When true, the message ID is neither counted, written nor expected.
	 */
	private boolean bSubMessageFlag = false;
	public int GetID() {
		return nMsgID;
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGetPlayedGameLog.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		// memberNo sits between the header and the list on the wire, so it is counted here in that
		// same position.
		nLength += Serializer.GetLongLength(memberNo);
		// The fixed 4 covers the element count written before the elements, added even for an
		// empty list.
		nLength += 4; // Vector
		for(int i=0;i<gameNoList.size();i++) {
			Object obj = gameNoList.elementAt(i);
			if(obj instanceof Integer) {
				Integer element = (Integer)obj;
				nLength += Serializer.GetIntLength(element.intValue());
			}
			else {
				throw new XDRException("ReqGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		return nLength;
	}
	/**
	 * Same sum as GetLength; Save() allocates exactly this many bytes.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGetPlayedGameLog.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += 4; // Vector
		for(int i=0;i<gameNoList.size();i++) {
			Object obj = gameNoList.elementAt(i);
			if(obj instanceof Integer) {
				Integer element = (Integer)obj;
				nLength += Serializer.GetIntLength(element.intValue());
			}
			else {
				throw new XDRException("ReqGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
			}
		}
		return nLength;
	}
	public String GetName() {
		return "ReqGetPlayedGameLog";
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	/**
	 * Offset must lie in [0, pBuffer.length), so an empty array always throws; returns how many
	 * bytes were consumed from offset.
	 */
	public int Load(byte[] pBuffer, int offset) throws XDRException, UnsupportedEncodingException {
		if(offset>=pBuffer.length || offset<0) {
			throw new XDRException("ReqGetPlayedGameLog.Load() - Invalid value of offset");
		}
		ByteBuffer pBuf = ByteBuffer.wrap(pBuffer);
		((Buffer)pBuf).position(offset);
		if(!bSubMessageFlag) {
			if(ReqGetPlayedGameLog.nMsgID!=pBuf.getInt()) {
				throw new XDRException("ReqGetPlayedGameLog.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(pBuf, header);
		// memberNo must be read before the count, matching the order Save writes them.
		memberNo = Serializer.LoadLong(pBuf);
		// Clearing first keeps a reused object from appending to an earlier load's list.
		gameNoList.clear();
		{
			// A count of zero or below reads no elements.
			int nCount = Serializer.LoadInt(pBuf);
			for(int i=0;i<nCount;i++) {
				Integer obj = new Integer(Serializer.LoadInt(pBuf));
				gameNoList.addElement(obj);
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
			if(ReqGetPlayedGameLog.nMsgID!=pDataStream.readInt()) {
				throw new XDRException("ReqGetPlayedGameLog.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(pDataStream, header);
		memberNo = Serializer.LoadLong(pDataStream);
		gameNoList.clear();
		{
			int nCount = Serializer.LoadInt(pDataStream);
			for(int i=0;i<nCount;i++) {
				Integer obj = new Integer(Serializer.LoadInt(pDataStream));
				gameNoList.addElement(obj);
			}
		}
	}
	/**
	 * Writes straight to the stream, so a bad element found mid-list throws after the ID, header,
	 * memberNo, count and earlier elements are already out.
	 */
	public void Save(OutputStream pStream) throws XDRException, IOException {
		DataOutputStream pDataStream = new DataOutputStream((OutputStream)pStream);
		if(!bSubMessageFlag) {
			pDataStream.writeInt(ReqGetPlayedGameLog.nMsgID);
		}
		Serializer.SaveMessage(pDataStream, header);
		Serializer.SaveLong(pDataStream, memberNo);
		Serializer.SaveInt(pDataStream, gameNoList.size());
		for(int i=0;i<gameNoList.size();i++) {
			Object obj = gameNoList.elementAt(i);
			if(obj instanceof Integer) {
				Integer element = (Integer)obj;
				Serializer.SaveInt(pDataStream, element.intValue());
			}
			else {
				throw new XDRException("ReqGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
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
		Serializer.SaveLong(pBuf, memberNo);
	    Serializer.SaveInt(pBuf, gameNoList.size());
		for(int i=0;i<gameNoList.size();i++) {
			Object obj = gameNoList.elementAt(i);
			if(obj instanceof Integer) {
				Integer element = (Integer)obj;
				Serializer.SaveInt(pBuf, element.intValue());
			}
			else {
				throw new XDRException("ReqGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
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
