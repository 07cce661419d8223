/*
 * Carries a response holding a header, two long values, two int codes and three strings,
 * serialized to and from a byte array or a stream. GetLength sums the exact encoded sizes, while
 * GetMaxLength uses worst-case string sizes. The byte-array Save allocates from the worst case and
 * then trims to the bytes it actually wrote. Both Load overloads read the optional message ID and
 * then every field in the order the Save overloads write them, so adding or reordering a field
 * means changing all six methods together. The sub-message flag decides whether the leading ID is
 * present.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * There is no declared constructor, so the numeric fields start at zero and the strings at null
 * until Load runs or the caller sets them.
 */
public class AnsGetRecommendLoginType implements IMessage
{
    /**
     * When true the message is nested in another one, so Save writes no ID and Load expects none.
     */
    private boolean bSubMessageFlag = false;

    /**
     * GetID returns the same literal, and Load compares against this value.
     */
    public static final int nMsgID = 146473674;

    public AnsHeader header = new AnsHeader();
    public long sessionID;
    public long serverTime;
    public int loginTypeRecommendedByServer;
    public int lastLoggedInIDPCode;
    public String lastLoggedInIDPUserID;
    public String defaultNickname;
    public String returnMessage;

    /* (non-Javadoc)
     * @see XDR.IMessage#GetID()
     */
	@Override
	public int GetID() {
		return 146473674;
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
		// Each field adds its encoded size in the same order that Save writes it.
		length += Serializer.GetLongLength(sessionID);
		length += Serializer.GetLongLength(serverTime);
		length += Serializer.GetIntLength(loginTypeRecommendedByServer);
		length += Serializer.GetIntLength(lastLoggedInIDPCode);
		length += Serializer.GetStringLength(lastLoggedInIDPUserID, "");
		length += Serializer.GetStringLength(defaultNickname, "");
		length += Serializer.GetStringLength(returnMessage, "");

        return length;
	}

    public int GetMaxLength() throws XDRException
    {
        int length = 0;
        if(!bSubMessageFlag)
        {
            length += Serializer.GetIntLength(nMsgID);
        }
        length += Serializer.GetMessageLength(header);
        length += Serializer.GetLongLength(sessionID);
        length += Serializer.GetLongLength(serverTime);
        length += Serializer.GetIntLength(loginTypeRecommendedByServer);
        length += Serializer.GetIntLength(lastLoggedInIDPCode);
        // String sizes here come from GetStringMaxLength, not GetStringLength, so this total can
        // exceed GetLength. Save() relies on it being large enough for the actual encoding.
        length += Serializer.GetStringMaxLength(lastLoggedInIDPUserID, "");
        length += Serializer.GetStringMaxLength(defaultNickname, "");
        length += Serializer.GetStringMaxLength(returnMessage, "");

        return length;
    }

    /* (non-Javadoc)
     * @see XDR.IMessage#GetName()
     */
	@Override
	public String GetName() {
		return "AnsGetRecommendLoginType";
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
        // Only offsets from 0 to length-1 are accepted, so an empty array is always rejected.
        if(offset >= buffer.length || offset < 0)
        {
            throw new XDRException("AnsGetRecommendLoginType.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer bufExternal = java.nio.ByteBuffer.wrap(buffer);
        bufExternal.position(offset);
        if(!bSubMessageFlag)
        {
			// The ID is checked only for a top-level message; a mismatch throws before any field
			// is overwritten.
			if(nMsgID != bufExternal.getInt())
			{
				throw new XDRException("AnsGetRecommendLoginType.Load() - Invalid message identifier");
			}
        }

		Serializer.LoadMessage(bufExternal, header);
		// Reads follow the exact order of Save. Swapping the two longs or the two ints would
		// misassign values without raising any error.
		sessionID = Serializer.LoadLong(bufExternal);
		serverTime = Serializer.LoadLong(bufExternal);
		loginTypeRecommendedByServer = Serializer.LoadInt(bufExternal);
		lastLoggedInIDPCode = Serializer.LoadInt(bufExternal);
		// Each string is loaded with the same "" argument that Save passes, which keeps the two
		// directions symmetric.
		lastLoggedInIDPUserID = Serializer.LoadString(bufExternal, "");
		defaultNickname = Serializer.LoadString(bufExternal, "");
		returnMessage = Serializer.LoadString(bufExternal, "");

		// Returns the bytes consumed from offset, e.g. offset 0 and final position 64 gives 64.
		int lengthRead = bufExternal.position() - offset;
        return lengthRead;
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Load(java.io.InputStream)
     */
	@Override
	public void Load(InputStream is) throws XDRException, java.io.IOException {
        // This overload gives no byte count back to the caller.
        java.io.DataInputStream dataIS = new java.io.DataInputStream(is);

        if(!bSubMessageFlag)
        {
			if(nMsgID != dataIS.readInt())
			{
				throw new XDRException("AnsGetRecommendLoginType.Load() - Invalid message identifier");
			}
        }

		Serializer.LoadMessage(dataIS, header);
		sessionID = Serializer.LoadLong(dataIS);
		serverTime = Serializer.LoadLong(dataIS);
		loginTypeRecommendedByServer = Serializer.LoadInt(dataIS);
		lastLoggedInIDPCode = Serializer.LoadInt(dataIS);
		lastLoggedInIDPUserID = Serializer.LoadString(dataIS, "");
		defaultNickname = Serializer.LoadString(dataIS, "");
		returnMessage = Serializer.LoadString(dataIS, "");
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Save(java.io.OutputStream)
     */
	@Override
	public void Save(OutputStream os) throws XDRException, IOException {
        java.io.DataOutputStream dataOS = new java.io.DataOutputStream(os);

        // A nested message omits the ID here, and its parent must not expect one.
        if(!bSubMessageFlag)
        {
            dataOS.writeInt(nMsgID);
        }

        Serializer.SaveMessage(dataOS, header);

		Serializer.SaveLong(dataOS, sessionID);

		Serializer.SaveLong(dataOS, serverTime);

		Serializer.SaveInt(dataOS, loginTypeRecommendedByServer);

		Serializer.SaveInt(dataOS, lastLoggedInIDPCode);

		Serializer.SaveString(dataOS, lastLoggedInIDPUserID, "");

		Serializer.SaveString(dataOS, defaultNickname, "");

		Serializer.SaveString(dataOS, returnMessage, "");
	}

    /* (non-Javadoc)
     * @see XDR.IMessage#Save()
     */
	@Override
	public byte[] Save() throws XDRException {
		// Sizes the buffer for the worst case so that the string writes fit, and writes into it
		// directly.
		int maxLength = GetMaxLength();

		byte[] bufExternal = new byte[maxLength];

        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(bufExternal);

        if(!bSubMessageFlag)
        {
            buf.putInt(nMsgID);
        }

		Serializer.SaveMessage(buf, header);
		Serializer.SaveLong(buf, sessionID);
		Serializer.SaveLong(buf, serverTime);
		Serializer.SaveInt(buf, loginTypeRecommendedByServer);
		Serializer.SaveInt(buf, lastLoggedInIDPCode);
		Serializer.SaveString(buf, lastLoggedInIDPUserID, "");
		Serializer.SaveString(buf, defaultNickname, "");
		Serializer.SaveString(buf, returnMessage, "");

        byte[] returnBuffer;
        // When the strings encode shorter than their maximum, e.g. 90 bytes allocated and 70
        // written, a new 70-byte array is returned; otherwise the buffer is returned unchanged.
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
		// Must match on both sides, or the reader will treat the first four bytes as the wrong
		// field.
		bSubMessageFlag = bFlag;
	}
}
