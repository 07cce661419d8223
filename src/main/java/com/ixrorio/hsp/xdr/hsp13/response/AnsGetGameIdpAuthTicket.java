/*
 * Serializes a response made of a header and a list of IdpAuthTicketItem entries, with no other
 * scalar fields. Each encoding starts with the message id unless the sub-message flag is set, then
 * the header, a count and that many entries. The length methods sum those parts so that Save() can
 * allocate once. Load clears the list and refills it, with each entry decoding itself from the
 * shared buffer or stream in turn.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetGameIdpAuthTicket implements IMessage {
	public static final int nMsgID = 254737066; // messageId 
	public AnsHeader header = new AnsHeader(); // Header 
	/**
	 * Typed as IdpAuthTicketItem, yet the sizing and saving loops still test each element for
	 * IMessage and throw XDRException if the test fails.
	 */
	public Vector<IdpAuthTicketItem> idpAuthTicketItemList = new Vector<IdpAuthTicketItem>(); // idpAuthTicketItemList 입니다.
	
	private boolean bSubMessageFlag = false;

	public AnsGetGameIdpAuthTicket() {
		super();
	}

	public int GetID() {
		return nMsgID;
	}

	public int GetLength() throws XDRException {
		int nOffset = 0;
		if (this.bSubMessageFlag == false) {
			nOffset += Serializer.GetIntLength(nMsgID);
		}
		nOffset += Serializer.GetMessageLength(this.header); // Header 
		// Four bytes for the count prefix; with, say, three items the total is the id length, the
		// header length, 4, and the three item lengths.
		nOffset += 4; // idpAuthTicketItemList
		for (int inx=0; inx<this.idpAuthTicketItemList.size(); inx++) {
			Object objElem = this.idpAuthTicketItemList.elementAt(inx);
			if (objElem instanceof IMessage) {
				nOffset += Serializer.GetMessageLength((IMessage)objElem); // idpAuthTicketItemList
			} else {
				throw new XDRException("AnsGetGameIdpAuthTicket.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nOffset;
	}

	public int GetMaxLength() throws XDRException {
		int nOffset = 0;
		if (this.bSubMessageFlag == false) {
			nOffset += Serializer.GetIntLength(nMsgID);
		}
		nOffset += Serializer.GetMessageLength(this.header); // Header 
		nOffset += 4; // idpAuthTicketItemList
		for (int inx=0; inx<this.idpAuthTicketItemList.size(); inx++) {
			Object objElem = this.idpAuthTicketItemList.elementAt(inx);
			if (objElem instanceof IMessage) {
				nOffset += Serializer.GetMessageLength((IMessage)objElem); // idpAuthTicketItemList
			} else {
				throw new XDRException("AnsGetGameIdpAuthTicket.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		return nOffset;
	}

	public String GetName() {
		return "AnsGetGameIdpAuthTicket";
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

	/**
	 * Offset must satisfy 0 <= offset < bytBuffer.length. The return value is the number of bytes
	 * read, including the id when the flag is false.
	 */
	public int Load(byte[] bytBuffer, int offset) throws XDRException, java.io.UnsupportedEncodingException {
		if (offset >= bytBuffer.length || offset < 0) {
			throw new XDRException("AnsGetGameIdpAuthTicket.Load() - Invalid value of offset");
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytBuffer);
		buffer.position(offset);
		// Reads the id only when not in sub-message mode, and fails fast with XDRException if it
		// does not match nMsgID.
		if (this.bSubMessageFlag == false && nMsgID != buffer.getInt()) {
			throw new XDRException("AnsGetGameIdpAuthTicket.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(buffer, this.header); // Header 
		// Prior entries are dropped so the list mirrors exactly what this buffer holds.
		this.idpAuthTicketItemList.clear();
		// The loop trusts this count: a zero or negative value yields an empty list, and a value
		// larger than the data present makes the element loads run past the input.
		int objCount = Serializer.LoadInt(buffer);
		for (int inx=0; inx<objCount; inx++) {
			IdpAuthTicketItem objNewElem = new IdpAuthTicketItem();
			Serializer.LoadMessage(buffer, objNewElem);
			this.idpAuthTicketItemList.addElement(objNewElem);
		}
		return buffer.position() - offset;
	}

	/**
	 * Stream form of Load: it reads the same sequence but returns nothing, because a stream has no
	 * offset to report.
	 */
	public void Load(InputStream objStream) throws XDRException, java.io.IOException {
		DataInputStream stream = new DataInputStream(objStream);
		if (this.bSubMessageFlag == false && nMsgID != stream.readInt()) {
			throw new XDRException("AnsGetGameIdpAuthTicket.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(stream, this.header); // Header 
		this.idpAuthTicketItemList.clear();
		int objCount = Serializer.LoadInt(stream);
		for (int inx=0; inx<objCount; inx++) {
			IdpAuthTicketItem objNewElem = new IdpAuthTicketItem();
			Serializer.LoadMessage(stream, objNewElem);
			this.idpAuthTicketItemList.addElement(objNewElem);
		}
	}

	public void Save(OutputStream objStream) throws XDRException, java.io.IOException {
		DataOutputStream stream = new DataOutputStream(objStream);
		if (this.bSubMessageFlag == false) {
			stream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(stream, this.header); // Header 
		// Count first, then elements, in list order; Load relies on this order to know how many
		// items to construct.
		Serializer.SaveInt(stream, this.idpAuthTicketItemList.size());
		for (int inx=0; inx<this.idpAuthTicketItemList.size(); inx++) {
			Object objElem = this.idpAuthTicketItemList.elementAt(inx);
			if (objElem instanceof IMessage) {
				Serializer.SaveMessage(stream, (IMessage)objElem); // idpAuthTicketItemList
			} else {
				throw new XDRException("AnsGetGameIdpAuthTicket.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
	}

	/**
	 * Allocates GetMaxLength bytes, writes the id, header, count and items, then copies to an
	 * exact-size array only when the position stopped short of the allocation.
	 */
	public byte[] Save() throws XDRException {
		byte[] data;
		data = new byte[GetMaxLength()];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		if (this.bSubMessageFlag == false) {
			buffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(buffer, this.header); // Header 
		Serializer.SaveInt(buffer, this.idpAuthTicketItemList.size());
		for (int inx=0; inx<this.idpAuthTicketItemList.size(); inx++) {
			Object objElem = this.idpAuthTicketItemList.elementAt(inx);
			if (objElem instanceof IMessage) {
				Serializer.SaveMessage(buffer, (IMessage)objElem); // idpAuthTicketItemList
			} else {
				throw new XDRException("AnsGetGameIdpAuthTicket.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}
		// trim the buffer to the bytes actually written
		if (buffer.position() != data.length) {
			byte[] tmp = new byte[buffer.position()];
			System.arraycopy(data, 0, tmp, 0, buffer.position());
			data = tmp;
		}
		return data;
	}

	/**
	 * Set this before calling any length, Save or Load method, because each of them reads it to
	 * decide whether the id is present.
	 */
	public void SetSubMessageFlag(boolean bFlag) {
		this.bSubMessageFlag = bFlag;
	}
}
