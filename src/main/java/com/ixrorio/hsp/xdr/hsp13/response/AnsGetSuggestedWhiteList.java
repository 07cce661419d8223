/*
 * Encodes and decodes a response made of a header followed by a counted list of Profile entries.
 * On the wire this is the optional message ID, the header, an int count, then each Profile in list
 * order. Save, both Load methods and both length methods follow that layout. bSubMessageFlag is
 * shared by every method and decides whether the ID prefix is counted, written and expected. Both
 * length methods compute the same sum, and Save() relies on GetMaxLength to size its buffer.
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

public class AnsGetSuggestedWhiteList implements IMessage {
    public final static int nMsgID = 158267514;

    // Members
    public AnsHeader header;
    /**
     * Never null after construction. Loading clears the list and refills it with newly created
     * Profile objects, so earlier contents are discarded.
     */
    public Vector<Profile> profileList;

    private boolean bSubMessageFlag;

    public AnsGetSuggestedWhiteList()
    {
        header = new AnsHeader();
        profileList = new Vector<Profile>();

        bSubMessageFlag = false;
    }

    /**
     * GetID
     */
    public int GetID()
    {
        return nMsgID;
    }

    /**
     * GetLength
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        // Adds 4 bytes for the element count that precedes the entries, so an empty list still
        // costs exactly these 4 bytes.
        nLength += 4;
        for (int i = 0; i < profileList.size(); i++) {
            Object obj = profileList.elementAt(i);
            // Generics are erased at runtime, so each element is checked before the cast. Any
            // element that does not implement IMessage aborts the calculation with XDRException.
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetSuggestedWhiteList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int i = 0; i < profileList.size(); i++) {
            Object obj = profileList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetSuggestedWhiteList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "AnsGetSuggestedWhiteList";
    }

    /**
     * GetSubMessageFlag
     */
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }

    /**
     * Load
     */
    public int Load(byte[] pBuffer,int nOffset) throws XDRException,UnsupportedEncodingException
    {
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("AnsGetSuggestedWhiteList.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("AnsGetSuggestedWhiteList.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // Clearing first makes a reload replace the list rather than append to it.
        profileList.clear();
        // The count comes from the data and drives the loop. Three means three new Profiles are
        // read in order, while zero or a negative value leaves the list empty.
        int nProfileListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nProfileListCount; i++) {
            Profile element = new Profile();
            Serializer.LoadMessage(buffer, element);
            profileList.addElement(element);
        }

        // Bytes consumed since nOffset, which is the position after the last Profile minus the
        // start.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("AnsGetSuggestedWhiteList.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        profileList.clear();
        int nProfileListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nProfileListCount; i++) {
            Profile element = new Profile();
            Serializer.LoadMessage(dis, element);
            profileList.addElement(element);
        }
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        // The count is written before the elements are checked. A bad element therefore throws
        // after the ID, header and count have already reached the stream.
        Serializer.SaveInt(dos, profileList.size());
        for (int i = 0; i < profileList.size(); i++) {
            Object obj = profileList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetSuggestedWhiteList.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage) obj);
        }
    }

    public byte[] Save() throws XDRException
    {
        // The buffer is sized from GetMaxLength, which here sums the same per-Profile lengths as
        // GetLength.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, profileList.size());
        for (int i = 0; i < profileList.size(); i++) {
            Object obj = profileList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetSuggestedWhiteList.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(buffer, (IMessage) obj);
        }

        // If fewer bytes were written than allocated, only the filled prefix is copied out. For
        // example, 100 allocated and 96 written yields a 96-byte array.
        if(buffer.position() != pBuffer.length) {
            newBuffer = new byte[buffer.position()];
            System.arraycopy(pBuffer,0,newBuffer,0,buffer.position());
        }
        else {
            newBuffer = pBuffer;
        }

        return newBuffer;
    }

    /**
     * SetSubMessageFlag
     */
    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }
}
