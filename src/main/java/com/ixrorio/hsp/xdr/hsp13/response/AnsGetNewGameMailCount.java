/*
 * Carries a response made of an AnsHeader and one int count, and converts it to and from bytes
 * either through a ByteBuffer over an array or through data streams. Every path uses the same
 * order: the message identifier unless the sub-message flag is set, then the header via
 * Serializer, then the count. The saving and loading sides must set the flag the same way, because
 * the flag alone decides whether the identifier is on the wire.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

/**
 * <pre>
 * get new game mail count
 * </pre> 
 */

public class AnsGetNewGameMailCount implements IMessage
{

	public AnsHeader                                   header = new AnsHeader();

	public int                                         mailCount;

	/**
	 * Written first on a top-level message and compared on load; a different value makes both Load
	 * methods throw XDRException.
	 */
	public static final int                            nMsgID = 34743370;

	/**
	 * When true, the identifier is neither counted, written nor expected, so this message can be
	 * nested inside another one.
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
			iLength += Serializer.GetIntLength(mailCount);
			return iLength;
	}

	/**
	 * Gives the same result as GetLength, since only the header and a fixed int are stored; Save()
	 * uses it to size its buffer.
	 */
	public int GetMaxLength() throws XDRException
	{
			int iLength = 0;
			if(!bSubMessageFlag)
			{
					iLength += Serializer.GetIntLength(nMsgID);
			}
			iLength += Serializer.GetMessageLength(header);
			iLength += Serializer.GetIntLength(mailCount);
			return iLength;
	}

	@Override
	public String GetName()
	{
			return "AnsGetNewGameMailCount";
	}

	@Override
	public boolean GetSubMessageFlag()
	{
			return bSubMessageFlag;
	}

	@Override
	public int Load(byte[] message, int offset) throws XDRException, java.io.UnsupportedEncodingException
	{
			// Accepts offsets 0 to length-1 only, so an empty array always throws here.
			if(offset >= message.length || offset < 0)
			{
					throw new XDRException("AnsGetNewGameMailCount.Load() - Invalid value of offset");
			}
			java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(message);
			buf.position(offset);
			if(!bSubMessageFlag)
			{
					// ByteBuffer reads big-endian and throws BufferUnderflowException if fewer
					// than 4 bytes remain after the offset.
					int tmpID = buf.getInt();
					if(nMsgID != tmpID)
					{
							throw new XDRException("AnsGetNewGameMailCount.Load() - Invalid message identifier");
					}
			}
			Serializer.LoadMessage(buf, header );
			mailCount = Serializer.LoadInt(buf );
			// Returns the bytes consumed, e.g. starting at offset 10 and ending at position 30
			// gives 20, so a caller can step to the next message.
			return buf.position() - offset;
	}

	@Override
	public void Load(java.io.InputStream inStream) throws XDRException, java.io.IOException
	{
			java.io.DataInputStream in = new java.io.DataInputStream(inStream);
			if(!bSubMessageFlag)
			{
					int tmpID = in.readInt();
					if(nMsgID != tmpID)
					{
							throw new XDRException("AnsGetNewGameMailCount.Load() - Invalid message identifier");
					}
			}
			Serializer.LoadMessage(in, header );
			mailCount = Serializer.LoadInt(in );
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
			Serializer.SaveInt(out , mailCount);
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
			Serializer.SaveInt(buf , mailCount);
			// Copies into a shorter array only if fewer bytes were written than reserved;
			// otherwise the buffer itself is returned.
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
