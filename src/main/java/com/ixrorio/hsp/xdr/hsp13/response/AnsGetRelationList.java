/*
 * Encodes and decodes a response made of a header followed by a counted list of profile records,
 * to and from a byte array or a stream. The length methods walk the list to size the output, the
 * byte-array Save allocates from GetMaxLength and trims, and the Load overloads rebuild the list
 * in the same order Save wrote it: optional ID, header, count, then elements. The sub-message flag
 * is shared by every method and decides whether the leading ID is written and expected.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AnsGetRelationList implements IMessage
{
    /**
     * When true the message is nested, so the ID is neither written nor read.
     */
    private boolean bSubMessageFlag = false;

    /**
     * Value Load compares against for a top-level message; GetID returns the same literal.
     */
    public static final int nMsgID = 52211258;

    public AnsHeader header = new AnsHeader();
    /**
     * A raw Vector accepts any object, so the length and save methods throw XDRException for an
     * element that is not an IMessage, while Load fills it only with Profile objects.
     */
    public java.util.Vector profileList = new java.util.Vector();

    public AnsGetRelationList()
    {
    }

    /* (non-Javadoc)
     * @see XDR.IMessage#GetID()
     */
	@Override
	public int GetID() {
		return 52211258;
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
		// Reserves four bytes for the element count that Save writes before the elements.
		length += 4;
		for(int i=0; i<profileList.size(); ++i)
		{
			Object elem = profileList.elementAt(i);
			if(!(elem instanceof IMessage))
			{
				throw new XDRException("AnsGetRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			IMessage element = (IMessage)elem;
			length += Serializer.GetMessageLength(element);
		}

        return length;
	}

    /**
     * Walks the list exactly as GetLength does; Save() allocates this many bytes.
     */
    public int GetMaxLength() throws XDRException
    {
        int length = 0;
        if(!bSubMessageFlag)
        {
            length += Serializer.GetIntLength(nMsgID);
        }
        length += Serializer.GetMessageLength(header);
        length += 4;
        for(int i=0; i<profileList.size(); ++i)
        {
            Object elem = profileList.elementAt(i);
            if(!(elem instanceof IMessage))
            {
                throw new XDRException("AnsGetRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            IMessage element = (IMessage)elem;
            length += Serializer.GetMessageLength(element);
        }

        return length;
    }

    /* (non-Javadoc)
     * @see XDR.IMessage#GetName()
     */
	@Override
	public String GetName() {
		return "AnsGetRelationList";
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
        // Only offsets from 0 to length-1 pass, so an empty array is always rejected.
        if(offset >= buffer.length || offset < 0)
        {
            throw new XDRException("AnsGetRelationList.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer bufExternal = java.nio.ByteBuffer.wrap(buffer);
        bufExternal.position(offset);
        if(!bSubMessageFlag)
        {
			// A top-level message must begin with nMsgID; on a mismatch nothing is loaded.
			if(nMsgID != bufExternal.getInt())
			{
				throw new XDRException("AnsGetRelationList.Load() - Invalid message identifier");
			}
        }

		Serializer.LoadMessage(bufExternal, header);
		// Cleared before reading so that a repeated Load replaces the list; a count of zero or
		// less yields an empty list.
		profileList.clear();
        int elemCount = Serializer.LoadInt(bufExternal);
		for(int i=0; i < elemCount; ++i)
		{
			// Every element is decoded as a Profile, whatever type was saved.
			Profile newElem = new Profile();
			Serializer.LoadMessage(bufExternal, newElem);
			profileList.addElement(newElem);
		}

		// Bytes consumed from offset, e.g. offset 8 and final position 108 returns 100.
		int lengthRead = bufExternal.position() - offset;

        return lengthRead;
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Load(java.io.InputStream)
     */
	@Override
	public void Load(InputStream is) throws XDRException, java.io.IOException {
        // This overload does not report how many bytes it consumed.
        java.io.DataInputStream dataIS = new java.io.DataInputStream(is);

        if(!bSubMessageFlag)
        {
			if(nMsgID != dataIS.readInt())
			{
				throw new XDRException("AnsGetRelationList.Load() - Invalid message identifier");
			}
        }

		Serializer.LoadMessage(dataIS, header);
		profileList.clear();
        int elemCount = Serializer.LoadInt(dataIS);
		for(int i=0; i < elemCount; ++i)
		{
			Profile newElem = new Profile();
			Serializer.LoadMessage(dataIS, newElem);
			profileList.addElement(newElem);
		}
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

		Serializer.SaveInt(dataOS, profileList.size());
		for(int i=0; i<profileList.size(); ++i)
		{
			Object elem = profileList.elementAt(i);
			// If a later element fails this check, the bytes already written for the ID, header,
			// count and earlier elements remain in the stream.
			if(!(elem instanceof IMessage))
			{
				throw new XDRException("AnsGetRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			IMessage element = (IMessage)elem;
			Serializer.SaveMessage(dataOS, element);
		}


	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Save()
     */
	@Override
	public byte[] Save() throws XDRException {
		// One allocation sized from GetMaxLength, written in place.
		int maxLength = GetMaxLength();

		byte[] bufExternal = new byte[maxLength];

        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(bufExternal);

        if(!bSubMessageFlag)
        {
            buf.putInt(nMsgID);
        }

		Serializer.SaveMessage(buf, header);
		Serializer.SaveInt(buf, profileList.size());

		for(int i=0; i<profileList.size(); ++i)
        {
            Object elem = profileList.elementAt(i);
            if(!(elem instanceof IMessage))
            {
                throw new XDRException("AnsGetRelationList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            IMessage element = (IMessage)elem;
            Serializer.SaveMessage(buf, element);
        }

        byte[] returnBuffer;
        // Trims when fewer bytes were written than allocated, e.g. 50 allocated and 44 written
        // returns a 44-byte copy; otherwise the buffer is returned as is.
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
		// Must be set identically on the writer and the reader, because it decides whether the
		// first four bytes are the ID.
		bSubMessageFlag = bFlag;
	}
}
