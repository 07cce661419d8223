/*
 * Encodes and decodes a reply with a header, a list of long values and a map from long keys to
 * ProfileOnline messages, either as a byte array or over a stream. Both Save methods write, and
 * both Load methods read, the optional message ID, the header, the list count and elements, then
 * the map count and entries. GetLength and GetMaxLength add up those same parts in that order.
 * Save() sizes its buffer from GetMaxLength and trims it to the bytes written, and the sub-message
 * flag read by all these methods drops the leading ID when the reply is nested.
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
import java.util.HashMap;
import java.util.Vector;

public class AnsGetProfileOnlineList implements IMessage {
    /**
     * Written first in a standalone message; both Load methods throw if the first int read
     * differs.
     */
    public final static int nMsgID = 83818474;

    // Members
    public AnsHeader header;
    /**
     * Each element is counted with GetLongLength and written with SaveLong, one per entry after
     * the count.
     */
    public Vector<Long> memberNoList;
    /**
     * Entries are written in HashMap iteration order, so equal maps can produce different byte
     * orders. On load, a key repeated on the wire keeps only its last value.
     */
    public HashMap<Long,ProfileOnline> profileMap;

    /**
     * When true, the ID is skipped in every length, load and save method, so both sides must set
     * it alike.
     */
    private boolean bSubMessageFlag;

    public AnsGetProfileOnlineList()
    {
        header = new AnsHeader();
        memberNoList = new Vector<Long>();
        profileMap = new HashMap<Long,ProfileOnline>();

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

        // The ID counts only for a standalone message, matching Save.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        // These 4 bytes account for the list count that Save writes before the elements.
        nLength += 4;
        for (int i = 0; i < memberNoList.size(); i++) {
            Object obj = memberNoList.elementAt(i);
            if (!(obj instanceof Long))
                throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
            nLength += Serializer.GetLongLength(((Long) obj).longValue());
        }
        // The same count slot, now for the map entries; each entry then adds its key and its
        // message.
        nLength += 4;
        for (Object objKey : profileMap.keySet()) {
            Object objValue = profileMap.get(objKey);
            if (!(objKey instanceof Long))
                throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid key type. Key must be Long.");
            nLength += Serializer.GetLongLength(((Long) objKey).longValue());
            if (!(objValue instanceof IMessage))
                throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid value type. Value must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) objValue);
        }
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Gives the same sum as GetLength because this message has no strings. Save() sizes its
        // buffer from it, so it must cover every byte Save writes.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int i = 0; i < memberNoList.size(); i++) {
            Object obj = memberNoList.elementAt(i);
            if (!(obj instanceof Long))
                throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
            nLength += Serializer.GetLongLength(((Long) obj).longValue());
        }
        nLength += 4;
        for (Object objKey : profileMap.keySet()) {
            Object objValue = profileMap.get(objKey);
            if (!(objKey instanceof Long))
                throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid key type. Key must be Long.");
            nLength += Serializer.GetLongLength(((Long) objKey).longValue());
            if (!(objValue instanceof IMessage))
                throw new XDRException("AnsGetProfileOnlineList.GetLength() - Invalid value type. Value must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) objValue);
        }
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "AnsGetProfileOnlineList";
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
        // An offset equal to the array length or below zero throws, since no bytes could be read
        // from it.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("AnsGetProfileOnlineList.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // With the flag clear the ID must come first; with it set, reading starts at the header.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("AnsGetProfileOnlineList.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // Clearing first lets a reused instance hold only what is loaded now; a zero or negative
        // count leaves the list empty.
        memberNoList.clear();
        int nMemberNoListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nMemberNoListCount; i++) {
            Long element = Long.valueOf(Serializer.LoadLong(buffer));
            memberNoList.addElement(element);
        }
        profileMap.clear();
        // The map count follows the list on the wire, so the list must be fully read before this
        // point.
        int nProfileMapCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nProfileMapCount; i++) {
            Long key = Long.valueOf(Serializer.LoadLong(buffer));
            // A new value object per entry, so no two keys share one.
            ProfileOnline value = new ProfileOnline();
            Serializer.LoadMessage(buffer, value);
            profileMap.put(key, value);
        }

        // Returns the bytes consumed. For example, starting at offset 8 and ending at position 72
        // gives 64.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // The stream form reads the same sequence but returns no byte count and skips the offset
        // check.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("AnsGetProfileOnlineList.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        memberNoList.clear();
        int nMemberNoListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nMemberNoListCount; i++) {
            Long element = Long.valueOf(Serializer.LoadLong(dis));
            memberNoList.addElement(element);
        }
        profileMap.clear();
        int nProfileMapCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nProfileMapCount; i++) {
            Long key = Long.valueOf(Serializer.LoadLong(dis));
            ProfileOnline value = new ProfileOnline();
            Serializer.LoadMessage(dis, value);
            profileMap.put(key, value);
        }
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Fields go straight to the stream, so an invalid entry throws after the earlier fields
        // have already been written.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveInt(dos, memberNoList.size());
        for (int i = 0; i < memberNoList.size(); i++) {
            Object obj = memberNoList.elementAt(i);
            if (!(obj instanceof Long))
                throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid element type. Element type must be Long.");
            Serializer.SaveLong(dos, ((Long) obj).longValue());
        }
        // The count precedes the entries so Load knows how many key and value pairs to read.
        Serializer.SaveInt(dos, profileMap.size());
        for (Object objKey : profileMap.keySet()) {
            Object objValue = profileMap.get(objKey);
            if (!(objKey instanceof Long))
                throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid key type. Key must be Long.");
            Serializer.SaveLong(dos, ((Long) objKey).longValue());
            if (!(objValue instanceof IMessage))
                throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid value type. Value must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage) objValue);
        }
    }

    public byte[] Save() throws XDRException
    {
        // Sized from GetMaxLength; an estimate smaller than the bytes written would make the
        // ByteBuffer throw on overflow.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, memberNoList.size());
        for (int i = 0; i < memberNoList.size(); i++) {
            Object obj = memberNoList.elementAt(i);
            if (!(obj instanceof Long))
                throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid element type. Element type must be Long.");
            Serializer.SaveLong(buffer, ((Long) obj).longValue());
        }
        Serializer.SaveInt(buffer, profileMap.size());
        for (Object objKey : profileMap.keySet()) {
            Object objValue = profileMap.get(objKey);
            if (!(objKey instanceof Long))
                throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid key type. Key must be Long.");
            Serializer.SaveLong(buffer, ((Long) objKey).longValue());
            if (!(objValue instanceof IMessage))
                throw new XDRException("AnsGetProfileOnlineList.Save() - Invalid value type. Value must be XDR.IMessage.");
            Serializer.SaveMessage(buffer, (IMessage) objValue);
        }

        // Example: with an 80-byte estimate and 60 bytes written, a 60-byte copy is returned; if
        // all 80 were used, the array itself is returned.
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
        // Set this before any length, load or save call, since each one checks it to decide
        // whether the ID is present.
        bSubMessageFlag = bFlag;
    }
}
