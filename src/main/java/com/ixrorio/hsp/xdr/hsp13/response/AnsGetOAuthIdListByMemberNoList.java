/*
 * Carries a response holding an AnsHeader, a list of long member numbers and a map from long keys
 * to String values, and turns it into bytes or back. The wire order is the optional identifier,
 * the header, an int count followed by each list element, then an int count followed by key and
 * string pairs. Because the collections are raw, types are only checked at run time: measuring or
 * saving throws XDRException on a non-Long element or key or a non-String value. Both Load methods
 * clear and refill the collections, so a reused instance keeps no old entries.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.util.HashMap;
import java.util.Vector;

/**
 * <pre>
 * 회원번호 리스트를 이용하여 회원번호별 oauthId 얻기 
 * </pre> 
 */

public class AnsGetOAuthIdListByMemberNoList implements IMessage
{

	public AnsHeader                                   header = new AnsHeader();

	/**
	 * Raw Vector whose elements must all be Long; the check runs each time the message is measured
	 * or saved, not when elements are added.
	 */
	public Vector                                      memberNoList = new Vector();
	public static final int                            nMsgID = 268027850;

	/**
	 * Keys must be Long and values String; pairs go out in HashMap iteration order, so the order
	 * on the wire is not fixed.
	 */
	public HashMap                                     oauthIdMap = new HashMap();
	private boolean                                    bSubMessageFlag = false;

	@Override
	public int GetID()
	{
			return nMsgID;
	}

	@Override
	public int GetLength() throws XDRException
	{
			int iLength = 0;
			if(!bSubMessageFlag)
			{
					iLength += Serializer.GetIntLength(nMsgID);
			}
			iLength += Serializer.GetMessageLength(header);
			// Reserves 4 bytes for the element count written before the list.
			iLength += 4;
			for(int idx0 = 0; idx0 < memberNoList.size(); idx0++)
			{
					Object obj0 = memberNoList.elementAt(idx0);
					if(!(obj0 instanceof Long))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
					}
					iLength += Serializer.GetLongLength(((Long) obj0).longValue());
			}
			// Keys are copied into a Vector so they can be walked by index; the total does not
			// depend on the order this yields.
			Vector keyVector = new Vector(oauthIdMap.keySet());
			iLength += 4;
			for(int idx0 = 0; idx0 < keyVector.size(); idx0++)
			{
					Object obj0 = keyVector.elementAt(idx0);
					Object obj1 = oauthIdMap.get(obj0);
					if(!(obj0 instanceof Long))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid key type. Key must be Long.");
					}
					iLength += Serializer.GetLongLength(((Long) obj0).longValue());
					if(!(obj1 instanceof String))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid value type. Value must be String.");
					}
					// Uses the actual encoded length of each value, whereas GetMaxLength uses
					// GetStringMaxLength, so the two totals differ only through the strings.
					iLength += Serializer.GetStringLength((String) obj1, "");
			}
			return iLength;
	}

	/**
	 * Upper bound that Save() uses to allocate its array; it repeats the GetLength walk but
	 * measures each value with GetStringMaxLength.
	 */
	public int GetMaxLength() throws XDRException
	{
			int iLength = 0;
			if(!bSubMessageFlag)
			{
					iLength += Serializer.GetIntLength(nMsgID);
			}
			iLength += Serializer.GetMessageLength(header);
			iLength += 4;
			for(int idx0 = 0; idx0 < memberNoList.size(); idx0++)
			{
					Object obj0 = memberNoList.elementAt(idx0);
					if(!(obj0 instanceof Long))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
					}
					iLength += Serializer.GetLongLength(((Long) obj0).longValue());
			}
			Vector keyVector = new Vector(oauthIdMap.keySet());
			iLength += 4;
			for(int idx0 = 0; idx0 < keyVector.size(); idx0++)
			{
					Object obj0 = keyVector.elementAt(idx0);
					Object obj1 = oauthIdMap.get(obj0);
					if(!(obj0 instanceof Long))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid key type. Key must be Long.");
					}
					iLength += Serializer.GetLongLength(((Long) obj0).longValue());
					if(!(obj1 instanceof String))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid value type. Value must be String.");
					}
					iLength += Serializer.GetStringMaxLength((String) obj1, "");
			}
			return iLength;
	}

	@Override
	public String GetName()
	{
			return "AnsGetOAuthIdListByMemberNoList";
	}

	@Override
	public boolean GetSubMessageFlag()
	{
			return bSubMessageFlag;
	}

	@Override
	public int Load(byte[] message, int offset) throws XDRException, java.io.UnsupportedEncodingException
	{
			if(offset >= message.length || offset < 0)
			{
					throw new XDRException("AnsGetOAuthIdListByMemberNoList.Load() - Invalid value of offset");
			}
			java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(message);
			buf.position(offset);
			if(!bSubMessageFlag)
			{
					int tmpID = buf.getInt();
					if(nMsgID != tmpID)
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.Load() - Invalid message identifier");
					}
			}
			Serializer.LoadMessage(buf, header );
			// Cleared before refilling so entries from an earlier load are dropped; a count of
			// zero or less leaves the list empty.
			memberNoList.clear();
			int iSize0 = 0;
			iSize0 = Serializer.LoadInt(buf );
			for(int idx0 = 0; idx0 < iSize0; idx0++)
			{
					Long obj0 = null;
					long plong0 = 0;
					plong0 = Serializer.LoadLong(buf );
					obj0 = new Long(plong0);
					memberNoList.addElement(obj0);
			}
			// Cleared for the same reason as the list, and refilled from its own count, read after
			// the list entries.
			oauthIdMap.clear();
			int iSize1 = 0;
			iSize1 = Serializer.LoadInt(buf );
			for(int idx0 = 0; idx0 < iSize1; idx0++)
			{
					Long obj0 = null;
					long plong0 = 0;
					plong0 = Serializer.LoadLong(buf );
					obj0 = new Long(plong0);
					String obj1 = null;
					String pString0 = null;
					pString0 = Serializer.LoadString(buf , "");
					obj1 = pString0;
					// A key repeated on the wire overwrites the earlier value, so the map can end
					// smaller than the count read, e.g. a count of 3 with keys 5, 7, 5 leaves two
					// entries.
					oauthIdMap.put(obj0, obj1);
			}
			// Returns the bytes consumed from the offset, letting a caller continue reading after
			// this message.
			return buf.position() - offset;
	}

	@Override
	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException
	{
			// Follows the same order as the array Load but reads from a stream, with no offset
			// check and no byte count returned.
			java.io.DataInputStream in = new java.io.DataInputStream(inStream);
			if(!bSubMessageFlag)
			{
					int tmpID = in.readInt();
					if(nMsgID != tmpID)
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.Load() - Invalid message identifier");
					}
			}
			Serializer.LoadMessage(in, header );
			memberNoList.clear();
			int iSize0 = 0;
			iSize0 = Serializer.LoadInt(in );
			for(int idx0 = 0; idx0 < iSize0; idx0++)
			{
					Long obj0 = null;
					long plong0 = 0;
					plong0 = Serializer.LoadLong(in );
					obj0 = new Long(plong0);
					memberNoList.addElement(obj0);
			}
			oauthIdMap.clear();
			int iSize1 = 0;
			iSize1 = Serializer.LoadInt(in );
			for(int idx0 = 0; idx0 < iSize1; idx0++)
			{
					Long obj0 = null;
					long plong0 = 0;
					plong0 = Serializer.LoadLong(in );
					obj0 = new Long(plong0);
					String obj1 = null;
					String pString0 = null;
					pString0 = Serializer.LoadString(in , "");
					obj1 = pString0;
					oauthIdMap.put(obj0, obj1);
			}
	}

	@Override
	public void Save(java.io.OutputStream outStream) throws XDRException, java.io.IOException
	{
			java.io.DataOutputStream out = new java.io.DataOutputStream(outStream);
			if(!bSubMessageFlag)
			{
					out.writeInt(nMsgID);
			}
			Serializer.SaveMessage(out, header );
			// The count written is the list size at this moment, and the loop below writes exactly
			// that many elements as long as the list is unchanged.
			Serializer.SaveInt(out , memberNoList.size());
			for(int idx0 = 0; idx0 < memberNoList.size(); idx0++)
			{
					Object obj0 = memberNoList.elementAt(idx0);
					// A wrong element type throws after the identifier, header and earlier
					// elements have already been written to the stream.
					if(!(obj0 instanceof Long))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
					}
					Serializer.SaveLong(out , (long) ((Long) obj0).longValue());
			}
			// The count and the pairs come from the same key snapshot, so the number written
			// always matches the pairs that follow.
			Vector keyVector = new Vector(oauthIdMap.keySet());
			Serializer.SaveInt(out , keyVector.size());
			for(int idx0 = 0; idx0 < keyVector.size(); idx0++)
			{
					Object obj0 = keyVector.elementAt(idx0);
					Object obj1 = oauthIdMap.get(obj0);
					if(!(obj0 instanceof Long))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.Save() - Invalid key type. Key must be Long.");
					}
					Serializer.SaveLong(out , (long) ((Long) obj0).longValue());
					if(!(obj1 instanceof String))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.Save() - Invalid value type. Value must be String.");
					}
					Serializer.SaveString(out , (String) obj1, "");
			}
	}

	@Override
	public byte[] Save() throws XDRException
	{
			byte[] retval = null;
			// Sized by GetMaxLength, which can exceed the bytes actually written when
			// GetStringMaxLength reports more than GetStringLength; the trim below removes that
			// slack.
			byte[] message = new byte[GetMaxLength()];
			java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(message);
			if(!bSubMessageFlag)
			{
					buf.putInt(nMsgID);
			}
			Serializer.SaveMessage(buf, header );
			Serializer.SaveInt(buf , memberNoList.size());
			for(int idx0 = 0; idx0 < memberNoList.size(); idx0++)
			{
					Object obj0 = memberNoList.elementAt(idx0);
					if(!(obj0 instanceof Long))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
					}
					Serializer.SaveLong(buf , (long) ((Long) obj0).longValue());
			}
			Vector keyVector = new Vector(oauthIdMap.keySet());
			Serializer.SaveInt(buf , keyVector.size());
			for(int idx0 = 0; idx0 < keyVector.size(); idx0++)
			{
					Object obj0 = keyVector.elementAt(idx0);
					Object obj1 = oauthIdMap.get(obj0);
					if(!(obj0 instanceof Long))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.Save() - Invalid key type. Key must be Long.");
					}
					Serializer.SaveLong(buf , (long) ((Long) obj0).longValue());
					if(!(obj1 instanceof String))
					{
							throw new XDRException("AnsGetOAuthIdListByMemberNoList.Save() - Invalid value type. Value must be String.");
					}
					Serializer.SaveString(buf , (String) obj1, "");
			}
			// Copies only the written prefix when the buffer was not filled; otherwise returns the
			// buffer itself with no copy.
			if(buf.position() != message.length)
			{
					retval = new byte[buf.position()];
					System.arraycopy(message, 0, retval, 0, buf.position());
			}
			else
			{
					retval = message;
			}
			return retval;
	}

	@Override
	public void SetSubMessageFlag(boolean flag)
	{
			bSubMessageFlag = flag;
	}

}
