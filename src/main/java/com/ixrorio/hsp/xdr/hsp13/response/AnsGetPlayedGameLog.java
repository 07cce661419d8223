/*
 * Encodes and decodes a reply with a header, a map from int keys to PlayedGameLog messages and a
 * list of ints, either as a byte array or over a stream. GetLength and GetMaxLength add up the
 * same parts that Save writes, and Save() uses GetMaxLength to size its buffer before trimming it.
 * Both Load methods read the fields in the order Save writes them: the optional message ID, the
 * header, the map count and entries, then the list count and elements. The sub-message flag is
 * read by all of these methods and drops the leading ID when the message is nested inside another.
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

public class AnsGetPlayedGameLog implements IMessage {
    /**
     * Written as the first int of a standalone message and checked by both Load methods, which
     * throw on a mismatch.
     */
    public final static int nMsgID = 37448842;

    // Members
    public AnsHeader header;
    /**
     * Save writes entries in HashMap iteration order, so two equal maps need not give the same
     * byte order. Load rebuilds the map by key, so a key repeated on the wire keeps only its last
     * value.
     */
    public HashMap<Integer,PlayedGameLog> gameLogMap;
    public Vector<Integer> gameNoList;

    /**
     * When true, every length, load and save method skips the message ID, so the writer and the
     * reader of a nested message must both set it the same way.
     */
    private boolean bSubMessageFlag;

    public AnsGetPlayedGameLog()
    {
        header = new AnsHeader();
        gameLogMap = new HashMap<Integer,PlayedGameLog>();
        gameNoList = new Vector<Integer>();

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

        // The ID counts toward the length only for a standalone message, matching the conditional
        // write in Save.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        // These 4 bytes account for the entry count that Save writes ahead of the map entries; the
        // loop then adds each key and its value.
        nLength += 4;
        for (Object objKey : gameLogMap.keySet()) {
            Object objValue = gameLogMap.get(objKey);
            if (!(objKey instanceof Integer))
                throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid key type. Key must be Integer.");
            nLength += Serializer.GetIntLength(((Integer) objKey).intValue());
            if (!(objValue instanceof IMessage))
                throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid value type. Value must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) objValue);
        }
        // The same count slot again, this time for gameNoList.
        nLength += 4;
        for (int i = 0; i < gameNoList.size(); i++) {
            Object obj = gameNoList.elementAt(i);
            if (!(obj instanceof Integer))
                throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
            nLength += Serializer.GetIntLength(((Integer) obj).intValue());
        }
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Returns the same sum as GetLength because this message has no string fields. Save()
        // sizes its buffer from this value, so it must never fall below the number of bytes Save
        // writes.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (Object objKey : gameLogMap.keySet()) {
            Object objValue = gameLogMap.get(objKey);
            if (!(objKey instanceof Integer))
                throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid key type. Key must be Integer.");
            nLength += Serializer.GetIntLength(((Integer) objKey).intValue());
            if (!(objValue instanceof IMessage))
                throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid value type. Value must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) objValue);
        }
        nLength += 4;
        for (int i = 0; i < gameNoList.size(); i++) {
            Object obj = gameNoList.elementAt(i);
            if (!(obj instanceof Integer))
                throw new XDRException("AnsGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
            nLength += Serializer.GetIntLength(((Integer) obj).intValue());
        }
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "AnsGetPlayedGameLog";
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
        // An offset equal to the array length is rejected too, since no bytes could be read from
        // it.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("AnsGetPlayedGameLog.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // With the flag clear, the first int must be the ID; with the flag set, reading starts
        // directly at the header.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("AnsGetPlayedGameLog.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // Clearing first makes a reused instance replace its earlier contents instead of appending
        // to them.
        gameLogMap.clear();
        // A zero or negative count leaves the map empty, because the loop body never runs.
        int nGameLogMapCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nGameLogMapCount; i++) {
            Integer key = Integer.valueOf(Serializer.LoadInt(buffer));
            PlayedGameLog value = new PlayedGameLog();
            Serializer.LoadMessage(buffer, value);
            gameLogMap.put(key, value);
        }
        gameNoList.clear();
        int nGameNoListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nGameNoListCount; i++) {
            Integer element = Integer.valueOf(Serializer.LoadInt(buffer));
            gameNoList.addElement(element);
        }

        // Returns the number of bytes consumed. For example, starting at offset 10 and stopping at
        // position 58 gives 48, which a caller can add to the offset to reach the next message.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Unlike the array form, this version returns no byte count and does no offset check; the
        // stream itself advances past what was read.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("AnsGetPlayedGameLog.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        gameLogMap.clear();
        int nGameLogMapCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nGameLogMapCount; i++) {
            Integer key = Integer.valueOf(Serializer.LoadInt(dis));
            PlayedGameLog value = new PlayedGameLog();
            Serializer.LoadMessage(dis, value);
            gameLogMap.put(key, value);
        }
        gameNoList.clear();
        int nGameNoListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nGameNoListCount; i++) {
            Integer element = Integer.valueOf(Serializer.LoadInt(dis));
            gameNoList.addElement(element);
        }
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Fields go straight to the stream, so an invalid entry throws only after the earlier
        // fields have already been written.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        // The count comes before the entries so that Load knows how many key and value pairs to
        // read.
        Serializer.SaveInt(dos, gameLogMap.size());
        for (Object objKey : gameLogMap.keySet()) {
            Object objValue = gameLogMap.get(objKey);
            if (!(objKey instanceof Integer))
                throw new XDRException("AnsGetPlayedGameLog.Save() - Invalid key type. Key must be Integer.");
            Serializer.SaveInt(dos, ((Integer) objKey).intValue());
            if (!(objValue instanceof IMessage))
                throw new XDRException("AnsGetPlayedGameLog.Save() - Invalid value type. Value must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage) objValue);
        }
        Serializer.SaveInt(dos, gameNoList.size());
        for (int i = 0; i < gameNoList.size(); i++) {
            Object obj = gameNoList.elementAt(i);
            if (!(obj instanceof Integer))
                throw new XDRException("AnsGetPlayedGameLog.Save() - Invalid element type. Element type must be Integer.");
            Serializer.SaveInt(dos, ((Integer) obj).intValue());
        }
    }

    public byte[] Save() throws XDRException
    {
        // The buffer is sized from GetMaxLength and trimmed after writing; an estimate smaller
        // than the bytes written would make the ByteBuffer throw on overflow.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, gameLogMap.size());
        for (Object objKey : gameLogMap.keySet()) {
            Object objValue = gameLogMap.get(objKey);
            if (!(objKey instanceof Integer))
                throw new XDRException("AnsGetPlayedGameLog.Save() - Invalid key type. Key must be Integer.");
            Serializer.SaveInt(buffer, ((Integer) objKey).intValue());
            if (!(objValue instanceof IMessage))
                throw new XDRException("AnsGetPlayedGameLog.Save() - Invalid value type. Value must be XDR.IMessage.");
            Serializer.SaveMessage(buffer, (IMessage) objValue);
        }
        Serializer.SaveInt(buffer, gameNoList.size());
        for (int i = 0; i < gameNoList.size(); i++) {
            Object obj = gameNoList.elementAt(i);
            if (!(obj instanceof Integer))
                throw new XDRException("AnsGetPlayedGameLog.Save() - Invalid element type. Element type must be Integer.");
            Serializer.SaveInt(buffer, ((Integer) obj).intValue());
        }

        // Example: if GetMaxLength gave 120 and 96 bytes were written, a 96-byte copy is returned;
        // if all 120 were used, the array itself is returned without copying.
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
        // Set this before any length, load or save call, because each of them reads the flag to
        // decide whether the ID is present.
        bSubMessageFlag = bFlag;
    }
}
