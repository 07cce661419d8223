/*
 * Serializes a response made of a header and one int count, to and from a byte array or a stream,
 * with a leading message ID controlled by the sub-message flag. GetLength and GetMaxLength compute
 * the same total, which the byte-array Save uses to size its buffer before trimming to the bytes
 * actually written. Both Load overloads read the fields back in the order Save writes them.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AnsGetRelationCount implements IMessage
{
    /**
     * When true, Save writes no leading ID and Load expects none, so both ends must agree.
     */
    private boolean bSubMessageFlag = false;

    /**
     * Identifier that Load checks for a top-level message; GetID returns the same literal.
     */
    public static final int nMsgID = 69758730;

    public AnsHeader header = new AnsHeader();
    public int count;

    public AnsGetRelationCount()
    {
    }

    /* (non-Javadoc)
     * @see XDR.IMessage#GetID()
     */
	@Override
	public int GetID() {
		return 69758730;
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#GetLength()
     */
	@Override
	public int GetLength() throws XDRException {
		int length = 0;
		if(!bSubMessageFlag)
		{
			length += Serializer.GetIntLength(nMsgID);
		}
		length += Serializer.GetMessageLength(header);
		length += Serializer.GetIntLength(count);

        return length;
	}

    /**
     * Has no variable-size fields, so it equals GetLength, and Save() uses it as its buffer size.
     */
    public int GetMaxLength() throws XDRException
    {
        int length = 0;
        if(!bSubMessageFlag)
        {
            length += Serializer.GetIntLength(nMsgID);
        }
        length += Serializer.GetMessageLength(header);
        length += Serializer.GetIntLength(count);

        return length;
    }

    /* (non-Javadoc)
     * @see XDR.IMessage#GetName()
     */
	@Override
	public String GetName() {
		return "AnsGetRelationCount";
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#GetSubMessageFlag()
     */
	@Override
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Load(byte[], int)
     */
	@Override
	public int Load(byte[] buffer, int offset) throws XDRException,
			java.io.UnsupportedEncodingException {
        // Rejects offsets below 0 or at or past the end, so an empty array always throws.
        if(offset >= buffer.length || offset < 0)
        {
            throw new XDRException("AnsGetRelationCount.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer bufExternal = java.nio.ByteBuffer.wrap(buffer);
        bufExternal.position(offset);
        if(!bSubMessageFlag)
        {
			// Read and compared only when this is not a sub-message; a mismatch leaves header and
			// count untouched.
			if(nMsgID != bufExternal.getInt())
			{
				throw new XDRException("AnsGetRelationCount.Load() - Invalid message identifier");
			}
        }

		Serializer.LoadMessage(bufExternal, header);
		count = Serializer.LoadInt(bufExternal);

		// Bytes consumed, e.g. offset 4 and final position 20 returns 16.
		int lengthRead = bufExternal.position() - offset;

        return lengthRead;
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Load(java.io.InputStream)
     */
	@Override
	public void Load(InputStream is) throws XDRException, java.io.IOException {
        // No byte count is returned by this overload.
        java.io.DataInputStream dataIS = new java.io.DataInputStream(is);

        if(!bSubMessageFlag)
        {
			if(nMsgID != dataIS.readInt())
			{
				throw new XDRException("AnsGetRelationCount.Load() - Invalid message identifier");
			}
        }

		Serializer.LoadMessage(dataIS, header);
		count = Serializer.LoadInt(dataIS);
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Save(java.io.OutputStream)
     */
	@Override
	public void Save(OutputStream os) throws XDRException, IOException {
        java.io.DataOutputStream dataOS = new java.io.DataOutputStream(os);

        if(!bSubMessageFlag)
        {
            dataOS.writeInt(nMsgID);
        }

        Serializer.SaveMessage(dataOS, header);

		Serializer.SaveInt(dataOS, count);
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Save()
     */
	@Override
	public byte[] Save() throws XDRException {
		// The buffer is sized up front and written in place.
		int maxLength = GetMaxLength();

		byte[] bufExternal = new byte[maxLength];

        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(bufExternal);

        if(!bSubMessageFlag)
        {
            buf.putInt(nMsgID);
        }

		Serializer.SaveMessage(buf, header);
		Serializer.SaveInt(buf, count);

        byte[] returnBuffer;
        // The copy is made only if fewer bytes were written than allocated; otherwise the
        // allocated array is returned directly.
        if(buf.position() != bufExternal.length)
        {
            returnBuffer = new byte[buf.position()];
            System.arraycopy(bufExternal, 0, returnBuffer, 0, buf.position());
        }
        else
        {
            returnBuffer = bufExternal;
        }

        return returnBuffer;
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#SetSubMessageFlag(boolean)
     */
	@Override
	public void SetSubMessageFlag(boolean bFlag) {
		// Set before Save or Load, since both read the flag first.
		bSubMessageFlag = bFlag;
	}
}
