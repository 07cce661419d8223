/*
 * Serializes a response that carries a header, an ordered list of member numbers, and two maps
 * from member number to a one-byte relation type. Every encoder writes one sequence: the message
 * ID unless the instance is flagged as a sub-message, then the header, then each collection as an
 * element count followed by its entries. Map entries are written as a long key followed by a byte
 * value. GetLength and GetMaxLength walk the collections to size the buffer that the byte-array
 * Save fills. Both Load methods clear the collections and rebuild them from the counts they read.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

/**
 * This is AnsGetBothRelationList message.
 */

public class AnsGetBothRelationList implements IMessage {
	public static final int nMsgID = 213339370;
	private boolean bSubMessageFlag = false;
	public AnsHeader header;
	/**
	 * Raw Vector that must hold only Long elements. Any other element, including null, makes
	 * sizing and saving throw XDRException. Order and duplicates are kept exactly as given.
	 */
	public java.util.Vector targetMemberNoList/*Long*/;
	/**
	 * Raw HashMap that must map Long keys to Byte values; a null or other-typed key or value makes
	 * sizing and saving throw.
	 */
	public java.util.HashMap forwardRelationTypeMap/*Map<Long(MemberNo),Byte(RelationType)>*/;
	/**
	 * Follows the same key and value rules as forwardRelationTypeMap. The two maps and the list
	 * are encoded independently and never cross-checked, so a member may appear in any, all or
	 * none of them.
	 */
	public java.util.HashMap backwardRelationTypeMap/*Map<Long(MemberNo),Byte(RelationType)>*/;

public AnsGetBothRelationList() {
		super();
		header = new AnsHeader();
		// All three collections are created here, so the sizing and Save methods can read their
		// sizes, and Load can clear them, without null checks.
		targetMemberNoList = new java.util.Vector();
		forwardRelationTypeMap = new java.util.HashMap();
		backwardRelationTypeMap = new java.util.HashMap();
}

public int GetID() {
		return nMsgID;
}

public void SetSubMessageFlag(boolean bSubMessage) {
		bSubMessageFlag = bSubMessage;
}

public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
}

/**
 * Walks every collection and throws on the first entry of the wrong type. A length is therefore
 * returned only for content that Save would also accept.
 */
public int GetLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		
		// TargetMemberNoList
		nLength += 4;
		// Each element adds GetLongLength of its value on top of the four bytes reserved for the
		// count; three members add 4 plus three such lengths.
		for (int i = 0; i < targetMemberNoList.size(); i++) {
			Object theObject = targetMemberNoList.elementAt(i);
			if (theObject instanceof Long) {
				Long theLong = (Long)theObject;
				nLength += Serializer.GetLongLength(theLong.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		
		// forwardRelationTypeMap
		java.util.Vector keys = new java.util.Vector(forwardRelationTypeMap.keySet());
		// Four bytes are reserved for the entry count, then each entry adds its key length plus
		// its value length. An empty map still costs the four count bytes.
		nLength += 4;
		for (int i = 0; i < keys.size(); i++) {
			Object theKey = keys.elementAt(i);
			// Keys come from the map itself, so a null here means a stored null value, which fails
			// the Byte check below.
			Object theValue = forwardRelationTypeMap.get(theKey);
			if (theKey instanceof Long) {
				Long tmpKey = (Long)theKey;
				nLength += Serializer.GetLongLength(tmpKey.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid key type. Key must be Long.");
			}
			if (theValue instanceof Byte) {
				Byte tmpValue = (Byte)theValue;
				nLength +=  Serializer.GetByteLength(tmpValue.byteValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid value type. Value must be Byte.");
			}
		}
		
		// backwardRelationTypeMap
		keys = new java.util.Vector(backwardRelationTypeMap.keySet());
		nLength += 4;
		for (int i = 0; i < keys.size(); i++) {
			Object theKey = keys.elementAt(i);
			Object theValue = backwardRelationTypeMap.get(theKey);
			if (theKey instanceof Long) {
				Long tmpKey = (Long)theKey;
				nLength += Serializer.GetLongLength(tmpKey.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid key type. Key must be Long.");
			}
			if (theValue instanceof Byte) {
				Byte tmpValue = (Byte)theValue;
				nLength +=  Serializer.GetByteLength(tmpValue.byteValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid value type. Value must be Byte.");
			}
		}
		
		return nLength;
}

/**
 * Repeats GetLength term for term, including its type checks and messages, so the byte-array Save
 * allocates the size GetLength would report.
 */
public int GetMaxLength() throws XDRException {
		int nLength = 0;
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		
		// TargetMemberNoList
		nLength += 4;
		for (int i = 0; i < targetMemberNoList.size(); i++) {
			Object theObject = targetMemberNoList.elementAt(i);
			if (theObject instanceof Long) {
				Long theLong = (Long)theObject;
				nLength += Serializer.GetLongLength(theLong.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		
		// forwardRelationTypeMap
		java.util.Vector keys = new java.util.Vector(forwardRelationTypeMap.keySet());
		nLength += 4;
		for (int i = 0; i < keys.size(); i++) {
			Object theKey = keys.elementAt(i);
			Object theValue = forwardRelationTypeMap.get(theKey);
			if (theKey instanceof Long) {
				Long tmpKey = (Long)theKey;
				nLength += Serializer.GetLongLength(tmpKey.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid key type. Key must be Long.");
			}
			if (theValue instanceof Byte) {
				Byte tmpValue = (Byte)theValue;
				nLength +=  Serializer.GetByteLength(tmpValue.byteValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid value type. Value must be Byte.");
			}
		}
		
		// backwardRelationTypeMap
		keys = new java.util.Vector(backwardRelationTypeMap.keySet());
		nLength += 4;
		for (int i = 0; i < keys.size(); i++) {
			Object theKey = keys.elementAt(i);
			Object theValue = backwardRelationTypeMap.get(theKey);
			if (theKey instanceof Long) {
				Long tmpKey = (Long)theKey;
				nLength += Serializer.GetLongLength(tmpKey.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid key type. Key must be Long.");
			}
			if (theValue instanceof Byte) {
				Byte tmpValue = (Byte)theValue;
				nLength +=  Serializer.GetByteLength(tmpValue.byteValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid value type. Value must be Byte.");
			}
		}
		
		return nLength;
}

public int Load(byte[] fromByte, int nOffset) throws XDRException, java.io.UnsupportedEncodingException {
		// An offset equal to the array length also throws, so an empty array is always rejected.
		if (nOffset >= fromByte.length || nOffset < 0) {
				throw new XDRException("AnsGetBothRelationList.Load() - Invalid value of offset");
		}
		java.nio.ByteBuffer theByteBuffer = java.nio.ByteBuffer.wrap(fromByte);
		theByteBuffer.position(nOffset);

		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				int nMsgLoadID = theByteBuffer.getInt();
				if (nMsgID != nMsgLoadID) {
						throw new XDRException("AnsGetBothRelationList.Load() - Invalid message identifier");
				}
		}
		Serializer.LoadMessage(theByteBuffer, header);
		
		// TargetMemberNoList
		targetMemberNoList.clear();
		// Because the list was cleared first, a reused instance keeps only what is loaded. The
		// count read here sets how many longs follow, and a count of zero leaves the list empty.
		int size = Serializer.LoadInt(theByteBuffer);
		for (int i = 0; i < size; i++) {
			Long theElement = new Long(Serializer.LoadLong(theByteBuffer));
			targetMemberNoList.addElement(theElement);
		}
		
		// forwardRelationTypeMap
		forwardRelationTypeMap.clear();
		size = Serializer.LoadInt(theByteBuffer);
		for (int i = 0; i < size; i++) {
			Long theKey = new Long(Serializer.LoadLong(theByteBuffer));
			Byte theValue = new Byte(Serializer.LoadByte(theByteBuffer));
			// put replaces any earlier value for the same key. A repeated member number therefore
			// keeps the last byte read, and the map ends up with fewer entries than the count.
			forwardRelationTypeMap.put(theKey, theValue);
		}
		
		// backwardRelationTypeMap
		backwardRelationTypeMap.clear();
		size = Serializer.LoadInt(theByteBuffer);
		for (int i = 0; i < size; i++) {
			Long theKey = new Long(Serializer.LoadLong(theByteBuffer));
			Byte theValue = new Byte(Serializer.LoadByte(theByteBuffer));
			backwardRelationTypeMap.put(theKey, theValue);
		}
		
		// Returns the bytes consumed from nOffset: starting at 8 and ending at position 60 gives
		// 52.
		return theByteBuffer.position() - nOffset;
}

/**
 * Reads the same sequence as the byte-array Load, but through a DataInputStream wrapped around is.
 * readInt throws EOFException if the stream ends before the ID is complete.
 */
public void Load(java.io.InputStream is) throws XDRException, java.io.IOException {
		java.io.DataInputStream dis = new java.io.DataInputStream(is);
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				int nMsgLoadID = dis.readInt();
				if (nMsgID != nMsgLoadID) {
						throw new XDRException("AnsGetBothRelationList.Load() - Invalid message identifier");
				}
		}
		Serializer.LoadMessage(dis, header);
		
		// TargetMemberNoList
		targetMemberNoList.clear();
		int size = Serializer.LoadInt(dis);
		for (int i = 0; i < size; i++) {
			Long theElement = new Long(Serializer.LoadLong(dis));
			targetMemberNoList.addElement(theElement);
		}
		
		// forwardRelationTypeMap
		forwardRelationTypeMap.clear();
		size = Serializer.LoadInt(dis);
		for (int i = 0; i < size; i++) {
			Long theKey = new Long(Serializer.LoadLong(dis));
			Byte theValue = new Byte(Serializer.LoadByte(dis));
			forwardRelationTypeMap.put(theKey, theValue);
		}
		
		// backwardRelationTypeMap
		backwardRelationTypeMap.clear();
		size = Serializer.LoadInt(dis);
		for (int i = 0; i < size; i++) {
			Long theKey = new Long(Serializer.LoadLong(dis));
			Byte theValue = new Byte(Serializer.LoadByte(dis));
			backwardRelationTypeMap.put(theKey, theValue);
		}
}

public void Save(java.io.OutputStream os) throws XDRException, java.io.IOException {
		java.io.DataOutputStream dos = new java.io.DataOutputStream(os);

		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				dos.writeInt(nMsgID);
		}
		Serializer.SaveMessage(dos, header);
		
		// TargetMemberNoList
		Serializer.SaveInt(dos, targetMemberNoList.size());
		// The count is written before any element is checked. If an element has the wrong type,
		// the exception comes after the count and any earlier elements have already reached the
		// stream.
		for (int i = 0; i < targetMemberNoList.size(); i++) {
			Object theObject = targetMemberNoList.elementAt(i);
			if (theObject instanceof Long) {
				Long theValue = (Long)theObject;
				Serializer.SaveLong(dos, theValue.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		
		// forwardRelationTypeMap
		java.util.Vector keys = new java.util.Vector(forwardRelationTypeMap.keySet());
		// The count comes from the key snapshot taken just above, so it matches the number of
		// entries the loop writes. Entry order follows HashMap iteration, which Load does not rely
		// on because it rebuilds a map.
		Serializer.SaveInt(dos, keys.size());
		for (int i = 0; i < keys.size(); i++) {
			Object theKey = keys.elementAt(i);
			Object theValue = forwardRelationTypeMap.get(theKey);
			if (theKey instanceof Long) {
				Long tmpKey = (Long)theKey;
				Serializer.SaveLong(dos, tmpKey.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.Save() - Invalid key type. Key must be Long.");
			}
			if (theValue instanceof Byte) {
				Byte tmpValue = (Byte)theValue;
				Serializer.SaveByte(dos, tmpValue.byteValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.Save() - Invalid value type. Value must be Byte.");
			}
		}
		
		// backwardRelationTypeMap
		keys = new java.util.Vector(backwardRelationTypeMap.keySet());
		Serializer.SaveInt(dos, keys.size());
		for (int i = 0; i < keys.size(); i++) {
			Object theKey = keys.elementAt(i);
			Object theValue = backwardRelationTypeMap.get(theKey);
			if (theKey instanceof Long) {
				Long tmpKey = (Long)theKey;
				Serializer.SaveLong(dos, tmpKey.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.Save() - Invalid key type. Key must be Long.");
			}
			if (theValue instanceof Byte) {
				Byte tmpValue = (Byte)theValue;
				Serializer.SaveByte(dos, tmpValue.byteValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.Save() - Invalid value type. Value must be Byte.");
			}
		}
}

/**
 * Calls GetMaxLength first, so its type checks reject bad content before any byte is written. It
 * then writes the same sequence as the stream Save.
 */
public byte[] Save() throws XDRException {
		int nMaxLen = GetMaxLength();
		byte[] theByte = new byte[nMaxLen];
		java.nio.ByteBuffer theByteBuffer = java.nio.ByteBuffer.wrap(theByte);
		
		if (bSubMessageFlag == true) {
				// do nothing;
		}
		else {
				theByteBuffer.putInt(nMsgID);
		}
		Serializer.SaveMessage(theByteBuffer, header);
		
		// TargetMemberNoList
		Serializer.SaveInt(theByteBuffer, targetMemberNoList.size());
		for (int i = 0; i < targetMemberNoList.size(); i++) {
			Object theObject = targetMemberNoList.elementAt(i);
			if (theObject instanceof Long) {
				Long theValue = (Long)theObject;
				Serializer.SaveLong(theByteBuffer, theValue.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		
		// forwardRelationTypeMap
		java.util.Vector keys = new java.util.Vector(forwardRelationTypeMap.keySet());
		Serializer.SaveInt(theByteBuffer, keys.size());
		for (int i = 0; i < keys.size(); i++) {
			Object theKey = keys.elementAt(i);
			Object theValue = forwardRelationTypeMap.get(theKey);
			if (theKey instanceof Long) {
				Long tmpKey = (Long)theKey;
				Serializer.SaveLong(theByteBuffer, tmpKey.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.Save() - Invalid key type. Key must be Long.");
			}
			if (theValue instanceof Byte) {
				Byte tmpValue = (Byte)theValue;
				Serializer.SaveByte(theByteBuffer, tmpValue.byteValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.Save() - Invalid value type. Value must be Byte.");
			}
		}
		
		// backwardRelationTypeMap
		keys = new java.util.Vector(backwardRelationTypeMap.keySet());
		Serializer.SaveInt(theByteBuffer, keys.size());
		for (int i = 0; i < keys.size(); i++) {
			Object theKey = keys.elementAt(i);
			Object theValue = backwardRelationTypeMap.get(theKey);
			if (theKey instanceof Long) {
				Long tmpKey = (Long)theKey;
				Serializer.SaveLong(theByteBuffer, tmpKey.longValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.Save() - Invalid key type. Key must be Long.");
			}
			if (theValue instanceof Byte) {
				Byte tmpValue = (Byte)theValue;
				Serializer.SaveByte(theByteBuffer, tmpValue.byteValue());
			}
			else {
				throw new XDRException("AnsGetBothRelationList.Save() - Invalid value type. Value must be Byte.");
			}
		}
		
		// trim the buffer to the bytes actually written
		if (theByteBuffer.position() != theByte.length) {
			// Reached only when fewer bytes were written than allocated; copies the written prefix
			// into an array of exactly that size.
			byte[] tmpByte = new byte[theByteBuffer.position()];
			System.arraycopy(theByte, 0, tmpByte, 0, theByteBuffer.position());
			theByte = tmpByte;
		}
		
		return theByte;
}

public String GetName() {
		return "AnsGetBothRelationList";
}

}
