/*
 * Encodes and decodes a response holding an integer result, an error key, an error message and a
 * counted list of nested messages, to and from byte arrays and streams. Every path handles the
 * fields in one fixed order: an optional message ID, then result, errorKey, errorMessage, an
 * element count and each element. The sub-message flag is shared by all paths and decides whether
 * the leading ID is written and checked, so the writer and the reader must use the same setting.
 * Save() sizes its buffer from GetMaxLength() and trims it to the bytes written, and loading
 * rebuilds the list as ItemGiveDetailForRB instances.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class ItemGiveDetailResult
	implements IMessage
{
	//========================================================
	//MESSAGE DATA MEMBERS
	//========================================================

	public static final int nMsgID = 38104394;		

	/**
	 * Fields in wire order; any list element that is not an IMessage makes the length methods and
	 * both Save methods throw XDRException.
	 */
	public int    result;		public String errorKey;		public String errorMessage;		public Vector itemGiveDetailForRBList = new Vector();		

	//========================================================
	//MESSAGE METHODS
	//========================================================
	
	public int GetID() {

		return nMsgID;
	}
	
	/**
	 * Sums each field's encoded size in the order Save writes them, so adding, removing or
	 * reordering a field must be mirrored here.
	 */
	public int GetLength() throws XDRException {
		int nLen = 0;
		if(!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}

		nLen += Serializer.GetIntLength(result);
		nLen += Serializer.GetStringLength(errorKey, "");
		nLen += Serializer.GetStringLength(errorMessage, "");
		// Four bytes for the element count that Save writes ahead of the list, counted even when
		// the list is empty.
		nLen += 4;
		{
			// Each element adds its own encoded size; e.g. elements of 20 and 30 bytes add 50
			// bytes on top of the count.
			for(int i=0; i<itemGiveDetailForRBList.size();i++) {
				Object itemGiveDetailForRBList_ = itemGiveDetailForRBList.elementAt(i);
				if(itemGiveDetailForRBList_ instanceof IMessage) {
					IMessage message = (IMessage)itemGiveDetailForRBList_;
					nLen += Serializer.GetMessageLength(message);
				} else {
					throw new XDRException("ItemGiveDetailResult.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				}	
			}
		}
		return nLen;
	}

	/**
	 * Upper bound used by Save() to size its buffer; strings use their maximum encoded size, while
	 * list elements still use their exact length.
	 */
	public int GetMaxLength() throws XDRException {
		int nLen = 0;
		if(!bSubMessageFlag) {
			nLen += Serializer.GetIntLength(nMsgID);
		}

		nLen += Serializer.GetIntLength(result);
		nLen += Serializer.GetStringMaxLength(errorKey, "");
		nLen += Serializer.GetStringMaxLength(errorMessage, "");
		nLen += 4;
		{
			for(int i=0; i<itemGiveDetailForRBList.size();i++) {
				Object itemGiveDetailForRBList_ = itemGiveDetailForRBList.elementAt(i);
				if(itemGiveDetailForRBList_ instanceof IMessage) {
					IMessage message = (IMessage)itemGiveDetailForRBList_;
					nLen += Serializer.GetMessageLength(message);
				} else {
					throw new XDRException("ItemGiveDetailResult.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				}	
			}
		}
		return nLen;
	}
	
	public String GetName() {

		return "ItemGiveDetailResult";
	}

	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
	
	public int Load(byte[] buffer, int offset)
	throws XDRException, UnsupportedEncodingException
	{
		int nLoadLen = 0;
		// An offset equal to the buffer length is rejected, so an empty array can never be loaded.
		if(offset >= buffer.length || offset < 0) {
			throw new XDRException("ItemGiveDetailResult.Load() - Invalid value of offset");
		}

		ByteBuffer bbuf = ByteBuffer.wrap(buffer);		
		((Buffer) bbuf).position(offset);	
		// With the flag set, no ID is expected here, so the flag must match the one used when
		// saving.
		if(!bSubMessageFlag) {
			int nID = bbuf.getInt();
			if(nMsgID != nID) {
				throw new XDRException("ItemGiveDetailResult.Load() - Invalid message identifier");
			}
		}

		result = Serializer.LoadInt(bbuf);
		errorKey = Serializer.LoadString(bbuf, "");
		errorMessage = Serializer.LoadString(bbuf, "");
		{
			// Clearing first keeps a reused object from appending to elements left by an earlier
			// load.
			itemGiveDetailForRBList.clear();
			// The count read here drives the loop; a count of zero or below leaves the list empty.
			int nLength = Serializer.LoadInt(bbuf);
			for(int i=0; i<nLength; i++) {
				ItemGiveDetailForRB itemGiveDetailForRBList_ = new ItemGiveDetailForRB();
				Serializer.LoadMessage(bbuf, itemGiveDetailForRBList_);
				itemGiveDetailForRBList.addElement(itemGiveDetailForRBList_);
			}
		}

		// Bytes consumed from offset, so a caller can step to the next message in the same buffer;
		// e.g. offset 10 and an end position of 74 returns 64.
		nLoadLen = bbuf.position() - offset;
		return nLoadLen; 
	}

	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis  = new DataInputStream(is);		
		if(!bSubMessageFlag) {
			int nID = dis.readInt();
			if(nMsgID != nID) {
				throw new XDRException("ItemGiveDetailResult.Load() - Invalid message identifier");
			}
		}

		result = Serializer.LoadInt(dis);
		errorKey = Serializer.LoadString(dis, "");
		errorMessage = Serializer.LoadString(dis, "");
		{
			itemGiveDetailForRBList.clear();
			int nLength = Serializer.LoadInt(dis);
			for(int i=0; i<nLength; i++) {
				ItemGiveDetailForRB itemGiveDetailForRBList_ = new ItemGiveDetailForRB();
				Serializer.LoadMessage(dis, itemGiveDetailForRBList_);
				itemGiveDetailForRBList.addElement(itemGiveDetailForRBList_);
			}
		}

	}

	public void Save(OutputStream os) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);		
		if(!bSubMessageFlag) {
			dos.writeInt(nMsgID);
		}

		Serializer.SaveInt(dos, result);
		Serializer.SaveString(dos, errorKey, "");
		Serializer.SaveString(dos, errorMessage, "");
		Serializer.SaveInt(dos,itemGiveDetailForRBList.size());
		{
			for(int i=0; i<itemGiveDetailForRBList.size();i++) {
				Object itemGiveDetailForRBList_ = itemGiveDetailForRBList.elementAt(i);
				if(itemGiveDetailForRBList_ instanceof IMessage) {
					IMessage message = (IMessage)itemGiveDetailForRBList_;
					Serializer.SaveMessage(dos, message);
				} else {
					throw new XDRException("ItemGiveDetailResult.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				}	
			}
		}

	}

	public byte[] Save() throws XDRException {
		// The buffer starts at the maximum size and is trimmed below; e.g. a 120-byte bound with
		// 88 bytes written returns an 88-byte copy.
		byte[] buffer = new byte[GetMaxLength()];
		ByteBuffer bbuf = ByteBuffer.wrap(buffer);		
		if(!bSubMessageFlag) {
			bbuf.putInt(nMsgID);
		}

		Serializer.SaveInt(bbuf, result);
		Serializer.SaveString(bbuf, errorKey, "");
		Serializer.SaveString(bbuf, errorMessage, "");
		Serializer.SaveInt(bbuf,itemGiveDetailForRBList.size());
		{
			for(int i=0; i<itemGiveDetailForRBList.size();i++) {
				Object itemGiveDetailForRBList_ = itemGiveDetailForRBList.elementAt(i);
				if(itemGiveDetailForRBList_ instanceof IMessage) {
					IMessage message = (IMessage)itemGiveDetailForRBList_;
					Serializer.SaveMessage(bbuf, message);
				} else {
					throw new XDRException("ItemGiveDetailResult.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
				}	
			}
		}

		if(bbuf.position() != buffer.length) {
			byte[] tmpBuf = new byte[bbuf.position()];
			System.arraycopy(buffer, 0, tmpBuf, 0, bbuf.position());
			buffer = tmpBuf;
		}
		return buffer;
	}

	public void SetSubMessageFlag(boolean flag) {
		bSubMessageFlag = flag;
	}
	
	/**
	 * Defaults to false, so a standalone message carries its ID unless SetSubMessageFlag(true) is
	 * called before saving or loading.
	 */
	private boolean bSubMessageFlag = false;
}
