/*
 * Encodes a pushed packet answer: a nested AnsHeader, a source member number, a game number, a
 * type and a variable-length byte payload, behind an optional message identifier. The payload
 * lives in an untyped Vector that must hold only Byte objects, and each save and length method
 * checks every element and throws XDRException on any other type. On the wire the payload is an
 * int count followed by one entry per element, and Load rebuilds the Vector from that count. All
 * four I/O methods and both length methods follow the same field order.
 */
package com.ixrorio.hsp.xdr.serverpush;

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

public class AnsServerPushPacket implements IMessage {

	public static final int nMsgID = 235854330;

	public AnsHeader header = new AnsHeader();
	public long sourceMemberNo;
	public int gameNo;
	public int type;
	/**
	 * Raw list whose elements must be Byte; Load clears and refills this same instance.
	 */
	public Vector packet = new Vector();
	private boolean bSubMessageFlag = false;

	public int GetID(){
		return nMsgID;
	}

	public String GetName(){
		return "AnsServerPushPacket";
	}

	public boolean GetSubMessageFlag(){
		return bSubMessageFlag;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag){
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * The element check sits inside the write loop, so a non-Byte element throws only after the
	 * earlier fields and elements have already gone to the stream.
	 */
	public void Save( OutputStream os ) throws XDRException, IOException {
		DataOutputStream dos = new DataOutputStream(os);

		if (bSubMessageFlag == false) {
			dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		Serializer.SaveLong(dos, sourceMemberNo);
		Serializer.SaveInt(dos, gameNo);
		Serializer.SaveInt(dos, type);
		// The count is written before the elements so that the reader knows how many to read back.
		Serializer.SaveInt(dos, packet.size());
		for(int i=0; i < packet.size(); i++){
			Object _element = packet.elementAt(i);
			if( (_element instanceof  Byte) == false ){
				throw new XDRException( "AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte." );
			}
			Serializer.SaveByte(dos, ((Byte)_element).byteValue());
		}
	}

	/**
	 * Validation effectively happens first: GetMaxLength, called for the allocation, throws on a
	 * non-Byte element before anything is written to the array.
	 */
	public byte[] Save() throws XDRException {
		byte[] result = new byte[this.GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap(result);

		if (bSubMessageFlag == false) {
			bb.putInt(nMsgID);
		}
		Serializer.SaveMessage(bb, header);
		Serializer.SaveLong(bb, sourceMemberNo);
		Serializer.SaveInt(bb, gameNo);
		Serializer.SaveInt(bb, type);
		Serializer.SaveInt(bb, packet.size());
		for(int i=0; i < packet.size(); i++){
			Object _element = packet.elementAt(i);
			if( (_element instanceof  Byte) == false ){
				throw new XDRException( "AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte." );
			}
			Serializer.SaveByte(bb, ((Byte)_element).byteValue());
		}

		if (bb.position() != result.length) {
			byte[] bf = new byte[bb.position()];
			System.arraycopy(result, 0, bf, 0, bb.position());
			result = bf;

		}
		return result;
	}

	/**
	 * As in the other loaders, a wrong identifier throws before any field changes.
	 */
	public void Load(InputStream is) throws XDRException, IOException {
		DataInputStream dis = new DataInputStream(is);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = dis.readInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("AnsServerPushPacket.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(dis, header);
		sourceMemberNo = Serializer.LoadLong(dis);
		gameNo = Serializer.LoadInt(dis);
		type = Serializer.LoadInt(dis);

		// Clearing first makes the Vector hold exactly the loaded bytes instead of appending them
		// to earlier contents. A count of zero or less leaves it empty.
		packet.clear();
		int _len = Serializer.LoadInt(dis);
		for(int i=0; i<_len; i++){
			// Each byte is boxed as a Byte so the Vector satisfies the same element rule that Save
			// enforces.
			Object _element = new Byte(Serializer.LoadByte(dis));
			packet.addElement(_element);
		}
	}

	/**
	 * Returns the bytes consumed from offset, which include the count and every payload entry.
	 */
	public int Load(byte[] buff, int offset) throws XDRException, UnsupportedEncodingException {
		if (offset >= buff.length || offset < 0) {
			throw new XDRException("AnsServerPushPacket.Load() - Invalid value of offset");
		}
		ByteBuffer bb = ByteBuffer.wrap(buff);
		((Buffer) bb).position(offset);

		int nMessageID = 0;
		if (bSubMessageFlag == false) {
			nMessageID = bb.getInt();
			if (nMsgID != nMessageID) {
				throw new XDRException("AnsServerPushPacket.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(bb, header);
		sourceMemberNo = Serializer.LoadLong(bb);
		gameNo = Serializer.LoadInt(bb);
		type = Serializer.LoadInt(bb);

		packet.clear();
		int _len = Serializer.LoadInt(bb);
		for(int i=0; i<_len; i++){
			Object _element = new Byte(Serializer.LoadByte(bb));
			packet.addElement(_element);
		}
		return bb.position() - offset;
	}

	/**
	 * The total is the header and scalar sizes, plus 4 for the count, plus one GetByteLength per
	 * element. For example, a three-element payload adds 4 plus three byte lengths.
	 */
	public int GetLength() throws XDRException {
		int dataLen = 0;
		if (bSubMessageFlag == false) dataLen += Serializer.GetIntLength( nMsgID );

		dataLen += Serializer.GetMessageLength( header );
		dataLen += Serializer.GetLongLength( sourceMemberNo );
		dataLen += Serializer.GetIntLength( gameNo );
		dataLen += Serializer.GetIntLength( type ); // type
		// The count is sized as a constant 4 here rather than through GetIntLength.
		dataLen += 4; // packet size
		for(int i=0; i < packet.size(); i++){
			Object _element = packet.elementAt(i);
			if( (_element instanceof  Byte) == false ){
				throw new XDRException( "AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte." );
			}
			dataLen += Serializer.GetByteLength(((Byte)_element).byteValue());
		}

		return dataLen;
	}

	/**
	 * Repeats GetLength's computation, including the type check, so it fails the same way on a bad
	 * element.
	 */
	public int GetMaxLength() throws XDRException {
		int dataLen = 0;
		if (bSubMessageFlag == false) dataLen += Serializer.GetIntLength( nMsgID );

		dataLen += Serializer.GetMessageLength( header );
		dataLen += Serializer.GetLongLength( sourceMemberNo );
		dataLen += Serializer.GetIntLength( gameNo );
		dataLen += Serializer.GetIntLength( type ); // type
		dataLen += 4; // packet size
		for(int i=0; i < packet.size(); i++){
			Object _element = packet.elementAt(i);
			if( (_element instanceof  Byte) == false ){
				throw new XDRException( "AnsServerPushPacket.GetLength() - Invalid element type. Element type must be Byte." );
			}
			dataLen += Serializer.GetByteLength(((Byte)_element).byteValue());
		}

		return dataLen;
	}
}
