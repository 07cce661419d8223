/*
 * Encodes and decodes a response made of a header followed by a counted list of message records,
 * to and from either a byte array or a stream. The length methods size the output, the byte-array
 * Save allocates from GetMaxLength and trims afterwards, and each Load reads fields back in the
 * order the Save methods write them: optional message ID, header, element count, then each
 * element. The sub-message flag is the only state shared across calls. It decides whether the
 * leading ID is written and expected, so it must be set the same way on the saving side and the
 * loading side.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every serialization method reads bSubMessageFlag at its start, so the flag must be set before
 * Save or Load is called.
 */
public class AnsGetReceivedMsgs implements IMessage
{
    /**
     * When true the message is embedded in another one, so Save writes no leading ID and Load
     * expects none.
     */
    private boolean bSubMessageFlag = false;

    /**
     * Written first for a top-level message and compared by Load; GetID returns the same literal,
     * so the two must stay equal.
     */
    public static final int nMsgID = 99801066;

    public AnsHeader header = new AnsHeader();
    /**
     * Holds elements in wire order; Load replaces the whole contents.
     */
    public java.util.Vector<MsgInfo> msgList = new java.util.Vector<MsgInfo>();

    public AnsGetReceivedMsgs()
    {
    }

    /* (non-Javadoc)
     * @see XDR.IMessage#GetID()
     */
	@Override
	public int GetID() {
		return 99801066;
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
		// Accounts for the four bytes of the element count that Save writes before the elements.
		length += 4;
		for(int i=0; i<msgList.size(); ++i)
		{
			Object elem = msgList.elementAt(i);
			if(!(elem instanceof IMessage))
			{
				throw new XDRException("AnsGetReceivedMsgs.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			IMessage element = (IMessage)elem;
			length += Serializer.GetMessageLength(element);
		}

        return length;
	}

    /**
     * Computes the same sum as GetLength; Save() sizes its buffer from this value, so it must
     * cover everything Save writes.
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
        for(int i=0; i<msgList.size(); ++i)
        {
            Object elem = msgList.elementAt(i);
            if(!(elem instanceof IMessage))
            {
                throw new XDRException("AnsGetReceivedMsgs.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		return "AnsGetReceivedMsgs";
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
        // Only offsets from 0 to length-1 are accepted, so an empty array always fails here
        // because 0 >= 0.
        if(offset >= buffer.length || offset < 0)
        {
            throw new XDRException("AnsGetReceivedMsgs.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer bufExternal = java.nio.ByteBuffer.wrap(buffer);
        bufExternal.position(offset);
        if(!bSubMessageFlag)
        {
			// A top-level message must start with nMsgID; on a mismatch Load stops before any
			// field is changed.
			if(nMsgID != bufExternal.getInt())
			{
				throw new XDRException("AnsGetReceivedMsgs.Load() - Invalid message identifier");
			}
        }
		Serializer.LoadMessage(bufExternal, header);
		// The list is cleared first so that a repeated Load replaces the contents instead of
		// appending; a count of zero or less leaves it empty because the loop never runs.
		msgList.clear();
        int elemCount = Serializer.LoadInt(bufExternal);
		for(int i=0; i < elemCount; ++i)
		{
			// Elements are always decoded as MsgInfo, whatever IMessage type the sender's list
			// held.
			MsgInfo newElem = new MsgInfo();
			Serializer.LoadMessage(bufExternal, newElem);
			msgList.addElement(newElem);
		}

		// Gives the number of bytes consumed, e.g. starting at offset 10 and ending at position 58
		// returns 48, so a caller can step to the next record.
		int lengthRead = bufExternal.position() - offset;

        return lengthRead;
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Load(java.io.InputStream)
     */
	@Override
	public void Load(InputStream is) throws XDRException, java.io.IOException {
        // This overload returns nothing, so the caller cannot tell how many bytes it consumed.
        java.io.DataInputStream dataIS = new java.io.DataInputStream(is);

        if(!bSubMessageFlag)
        {
			if(nMsgID != dataIS.readInt())
			{
				throw new XDRException("AnsGetReceivedMsgs.Load() - Invalid message identifier");
			}
        }

		Serializer.LoadMessage(dataIS, header);
		msgList.clear();
        int elemCount = Serializer.LoadInt(dataIS);
		for(int i=0; i < elemCount; ++i)
		{
			MsgInfo newElem = new MsgInfo();
			Serializer.LoadMessage(dataIS, newElem);
			msgList.addElement(newElem);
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

		Serializer.SaveInt(dataOS, msgList.size());
		for(int i=0; i<msgList.size(); ++i)
		{
			Object elem = msgList.elementAt(i);
			// If an element fails this check, the ID, header and count already written stay in the
			// stream.
			if(!(elem instanceof IMessage))
			{
				throw new XDRException("AnsGetReceivedMsgs.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		// The buffer is allocated once from GetMaxLength and then filled in place.
		int maxLength = GetMaxLength();

		byte[] bufExternal = new byte[maxLength];

        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(bufExternal);

        if(!bSubMessageFlag)
        {
            buf.putInt(nMsgID);
        }

		Serializer.SaveMessage(buf, header);
		Serializer.SaveInt(buf, msgList.size());

		for(int i=0; i<msgList.size(); ++i)
        {
            Object elem = msgList.elementAt(i);
            if(!(elem instanceof IMessage))
            {
                throw new XDRException("AnsGetReceivedMsgs.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
            IMessage element = (IMessage)elem;
            Serializer.SaveMessage(buf, element);
        }

        byte[] returnBuffer;
        // Trims when fewer bytes were written than were allocated, e.g. 40 allocated and 32
        // written returns a new 32-byte copy; otherwise the buffer itself is returned.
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
		bSubMessageFlag = bFlag;
	}
}
