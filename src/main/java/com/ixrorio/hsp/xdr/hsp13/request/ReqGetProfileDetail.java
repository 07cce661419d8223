/*
 * Serializes a request made of a header and two long member numbers, to and from a byte array or a
 * stream. Every Load and Save method keeps the order message ID (left out when the sub-message
 * flag is set), header, requesterMemberNo, memberNo. Both fields are plain longs, so swapping the
 * order in one method would silently exchange the two values rather than fail.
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

/*
A request class to get Profile Details.
*/

public class ReqGetProfileDetail implements IMessage {
	/**
	 * Written first and checked first on load unless the sub-message flag is set; a mismatch on
	 * load throws XDRException.
	 */
	public static final int nMsgID = 167459338;
	public ReqHeader header = new ReqHeader();
	public long requesterMemberNo;
	public long memberNo;
	/**
	 * When true, the message ID is neither counted, written nor expected.
	 */
	private boolean bSubMessageFlag = false;
	public int GetID() {
		return nMsgID;
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGetProfileDetail.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(requesterMemberNo);
		nLength += Serializer.GetLongLength(memberNo);
		return nLength;
	}
	/**
	 * Same sum as GetLength; Save() allocates exactly this many bytes.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag) nLength += Serializer.GetIntLength(ReqGetProfileDetail.nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(requesterMemberNo);
		nLength += Serializer.GetLongLength(memberNo);
		return nLength;
	}
	public String GetName() {
		return "ReqGetProfileDetail";
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	/**
	 * Offset must lie in [0, pBuffer.length), so an empty array always throws; returns the bytes
	 * consumed from offset.
	 */
	public int Load(byte[] pBuffer, int offset) throws XDRException, UnsupportedEncodingException {
		if(offset>=pBuffer.length || offset<0) {
			throw new XDRException("ReqGetProfileDetail.Load() - Invalid value of offset");
		}
		ByteBuffer pBuf = ByteBuffer.wrap(pBuffer);
		((Buffer)pBuf).position(offset);
		if(!bSubMessageFlag) {
			if(ReqGetProfileDetail.nMsgID!=pBuf.getInt()) {
				throw new XDRException("ReqGetProfileDetail.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(pBuf, header);
		// requesterMemberNo comes first on the wire, then memberNo, matching both Save methods.
		requesterMemberNo = Serializer.LoadLong(pBuf);
		memberNo = Serializer.LoadLong(pBuf);
		return pBuf.position()-offset;
	}
	/**
	 * Stream counterpart of the array Load, reading the same fields in the same order without
	 * returning a length.
	 */
	public void Load(InputStream pStream) throws XDRException, IOException {
		DataInputStream pDataStream = new DataInputStream((InputStream)pStream);
		if(!bSubMessageFlag) {
			if(ReqGetProfileDetail.nMsgID!=pDataStream.readInt()) {
				throw new XDRException("ReqGetProfileDetail.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(pDataStream, header);
		requesterMemberNo = Serializer.LoadLong(pDataStream);
		memberNo = Serializer.LoadLong(pDataStream);
	}
	/**
	 * Writes the fields straight to the stream in the order both Load methods expect.
	 */
	public void Save(OutputStream pStream) throws XDRException, IOException {
		DataOutputStream pDataStream = new DataOutputStream((OutputStream)pStream);
		if(!bSubMessageFlag) {
			pDataStream.writeInt(ReqGetProfileDetail.nMsgID);
		}
		Serializer.SaveMessage(pDataStream, header);
		Serializer.SaveLong(pDataStream, requesterMemberNo);
		Serializer.SaveLong(pDataStream, memberNo);
	}
	/**
	 * Allocates GetMaxLength bytes, writes into them, then trims if fewer were used.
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
		Serializer.SaveLong(pBuf, memberNo);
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
