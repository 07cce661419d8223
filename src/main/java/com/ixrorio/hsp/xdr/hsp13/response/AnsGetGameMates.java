/*
 * Encodes and decodes a response holding a response header followed by a count-prefixed list of
 * GameMateRelation entries. The sizing methods, the two Save methods and the two Load methods all
 * walk header, count and entries in the same order, so a field change must be mirrored in each.
 * The sub-message flag decides whether the message ID leads the data: without the flag, Save
 * writes the ID and Load throws on any other ID.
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

public class AnsGetGameMates implements IMessage {

	/**
	 * Must equal the literal returned by GetID; Load compares the leading int against it.
	 */
	public static final int nMsgID = 147367466;
	public AnsHeader header = new AnsHeader();

	/**
	 * Raw Vector. Load fills it with GameMateRelation objects, while sizing and saving accept any
	 * IMessage and throw XDRException on other element types.
	 */
	public Vector gameMateRelationList = new Vector();

	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return 147367466;
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;
		if(bSubMessageFlag == false) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		// Four bytes for the count prefix that precedes the entries.
		nLength += 4;//gameMateRelationList
		for(int ii = 0; ii < gameMateRelationList.size(); ii++) {
			Object object = gameMateRelationList.elementAt(ii);
			if(object instanceof IMessage == false)
				throw new XDRException("AnsGetGameMates.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			nLength += Serializer.GetMessageLength((IMessage)object);
		}
		return nLength;
	}

	/**
	 * Gives the allocation size for Save(), summing the same header, count and entries as
	 * GetLength.
	 */
	public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if(bSubMessageFlag == false) nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += 4;//gameMateRelationList
		for(int ii = 0; ii < gameMateRelationList.size(); ii++) {
			Object object = gameMateRelationList.elementAt(ii);
			if(object instanceof IMessage == false)
				throw new XDRException("AnsGetGameMates.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			nLength += Serializer.GetMessageLength((IMessage)object);
		}
		return nLength;
	}

	@Override
	public String GetName() {
		return "AnsGetGameMates";
	}

	@Override
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

	@Override
	public int Load(byte buf[], int offset) throws XDRException, UnsupportedEncodingException {
		// An offset equal to buf.length is refused too, so reading always starts inside the array.
		if(offset >= buf.length || offset < 0)
			throw new XDRException("AnsGetGameMates.Load() - Invalid value of offset");
		ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
		((Buffer) byteBuffer).position(offset);
		if(bSubMessageFlag == false) {
			int nMessageID = byteBuffer.getInt();
			if(nMessageID != nMsgID)
				throw new XDRException("AnsGetGameMates.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(byteBuffer, header);
		// Clearing keeps entries from an earlier Load from remaining alongside the new ones.
		gameMateRelationList.clear();
		int gameMateRelationListSize = Serializer.LoadInt(byteBuffer);
		// Each entry is a new GameMateRelation filled in place from the buffer, so loaded entries
		// never share an object.
		for(int ii = 0; ii < gameMateRelationListSize; ii++) {
			GameMateRelation gameMateRelationList_ii = new GameMateRelation();
			Serializer.LoadMessage(byteBuffer, gameMateRelationList_ii);
			gameMateRelationList.addElement(gameMateRelationList_ii);
		}
		// Bytes consumed from offset; for example, starting at 4 and ending at 40 returns 36.
		return byteBuffer.position() - offset;
	}

	@Override
	public void Load(InputStream istream) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(istream);
		if(bSubMessageFlag == false) {
			int nMessageID = dis.readInt();
			if(nMessageID != nMsgID)
				throw new XDRException("AnsGetGameMates.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(dis, header);
		// Cleared for the same reason as in the byte-array Load, so both paths leave identical
		// state.
		gameMateRelationList.clear();
		int gameMateRelationListSize = Serializer.LoadInt(dis);
		for(int ii = 0; ii < gameMateRelationListSize; ii++) {
			GameMateRelation gameMateRelationList_ii = new GameMateRelation();
			Serializer.LoadMessage(dis, gameMateRelationList_ii);
			gameMateRelationList.addElement(gameMateRelationList_ii);
		}
	}

	@Override
	public void Save(OutputStream ostream) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(ostream);
		if(bSubMessageFlag == false)
			dos.writeInt(nMsgID);
		Serializer.SaveMessage(dos, header);
		// The count is written from the current size before any element is checked, so a bad
		// element fails after the header and count have already reached the stream.
		Serializer.SaveInt(dos, gameMateRelationList.size());
		for(int ii = 0; ii < gameMateRelationList.size(); ii++) {
			Object gameMateRelationListii = gameMateRelationList.elementAt(ii);
			if(gameMateRelationListii instanceof IMessage == false)
				throw new XDRException("AnsGetGameMates.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(dos, (IMessage)gameMateRelationListii);
		}
	}

	@Override
	public byte[] Save() throws XDRException {
		// GetMaxLength validates every element, so a bad element throws before the array is
		// allocated.
		byte out[] = new byte[GetMaxLength()];
		ByteBuffer byteBuffer = ByteBuffer.wrap(out);
		if(bSubMessageFlag == false)
			byteBuffer.putInt(nMsgID);
		Serializer.SaveMessage(byteBuffer, header);
		Serializer.SaveInt(byteBuffer, gameMateRelationList.size());
		for(int ii = 0; ii < gameMateRelationList.size(); ii++) {
			Object gameMateRelationListii = gameMateRelationList.elementAt(ii);
			if(gameMateRelationListii instanceof IMessage == false)
				throw new XDRException("AnsGetGameMates.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(byteBuffer, (IMessage)gameMateRelationListii);
		}
		// Trims to the bytes actually written when they fall short of the allocation.
		if(byteBuffer.position() != out.length) {
			byte out2[] = new byte[byteBuffer.position()];
			System.arraycopy(out, 0, out2, 0, byteBuffer.position());
			return out2;
		} else {
			return out;
		}
	}

	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
}
