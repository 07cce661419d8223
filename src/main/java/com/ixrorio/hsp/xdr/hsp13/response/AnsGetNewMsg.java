/*
 * Holds a response of an AnsHeader plus an int message count and moves it between that form and
 * bytes, using a ByteBuffer for arrays or DataInput/DataOutput streams. Each path follows the same
 * layout: an optional identifier, skipped when the sub-message flag is set, then the header
 * through Serializer, then the count. The flag is not part of the data, so both ends must agree on
 * it.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

/**
 * <pre>
 * get new message count
 * </pre> 
 */

public class AnsGetNewMsg implements IMessage
{

	public AnsHeader                                   header = new AnsHeader();

	public int                                         msgCount;

	/**
	 * Checked against the first int read on load; any other value makes loading fail with
	 * XDRException.
	 */
	public static final int                            nMsgID = 124241722;

	/**
	 * Set through SetSubMessageFlag when this message is embedded, so the identifier is left out
	 * of length, save and load alike.
	 */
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
			iLength += Serializer.GetIntLength(msgCount);
			return iLength;
	}

	/**
	 * Same sum as GetLength because no field here has a variable maximum; it sizes the array built
	 * by Save().
	 */
	public int GetMaxLength() throws XDRException
	{
			int iLength = 0;
			if(!bSubMessageFlag)
			{
					iLength += Serializer.GetIntLength(nMsgID);
			}
			iLength += Serializer.GetMessageLength(header);
			iLength += Serializer.GetIntLength(msgCount);
			return iLength;
	}

	@Override
	public String GetName()
	{
			return "AnsGetNewMsg";
	}

	@Override
	public boolean GetSubMessageFlag()
	{
			return bSubMessageFlag;
	}

	@Override
	public int Load(byte[] message, int offset) throws XDRException, java.io.UnsupportedEncodingException
	{
			// A negative offset or one at or past the end throws before any read, which also
			// covers an empty array.
			if(offset >= message.length || offset < 0)
			{
					throw new XDRException("AnsGetNewMsg.Load() - Invalid value of offset");
			}
			java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(message);
			buf.position(offset);
			if(!bSubMessageFlag)
			{
					int tmpID = buf.getInt();
					if(nMsgID != tmpID)
					{
							throw new XDRException("AnsGetNewMsg.Load() - Invalid message identifier");
					}
			}
			Serializer.LoadMessage(buf, header );
			msgCount = Serializer.LoadInt(buf );
			// The result is how many bytes this message took, e.g. offset 0 and final position 16
			// gives 16.
			return buf.position() - offset;
	}

	@Override
	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException
	{
			// Reads the same layout as the array version but from a stream, with no offset check
			// and no byte count returned.
			java.io.DataInputStream in = new java.io.DataInputStream(inStream);
			if(!bSubMessageFlag)
			{
					int tmpID = in.readInt();
					if(nMsgID != tmpID)
					{
							throw new XDRException("AnsGetNewMsg.Load() - Invalid message identifier");
					}
			}
			Serializer.LoadMessage(in, header );
			msgCount = Serializer.LoadInt(in );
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
			Serializer.SaveInt(out , msgCount);
	}

	@Override
	public byte[] Save() throws XDRException
	{
			byte[] retval = null;
			byte[] message = new byte[GetMaxLength()];
			java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(message);
			if(!bSubMessageFlag)
			{
					buf.putInt(nMsgID);
			}
			Serializer.SaveMessage(buf, header );
			Serializer.SaveInt(buf , msgCount);
			// Trims only when the written size differs from the reserved size; otherwise the whole
			// array is returned with no copy.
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
