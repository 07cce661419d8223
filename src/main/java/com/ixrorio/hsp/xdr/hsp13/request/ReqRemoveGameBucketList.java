/*
 * Serializes and parses a request made of a request header, a counted list of GameBucketKey
 * elements and a game number, over a byte array or a stream. The list goes on the wire as an int
 * count followed by each element in Vector order. Both Load overloads clear the list and rebuild
 * it from that count. Each length and save path checks that every element is an IMessage and
 * throws XDRException otherwise. The nMsgID prefix is written and checked only while
 * bSubMessageFlag is false.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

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

public class ReqRemoveGameBucketList implements IMessage {
    public final static int nMsgID = 90851434;

    // Members
    public ReqHeader header;
    /**
     * Public and mutable; its size at save time becomes the count written ahead of the elements,
     * so it must not change between GetMaxLength and the end of Save().
     */
    public Vector<GameBucketKey> gameBucketKeyList;
    public int gameNo;

    private boolean bSubMessageFlag;

    public ReqRemoveGameBucketList()
    {
        header = new ReqHeader();
        gameBucketKeyList = new Vector<GameBucketKey>();
        gameNo = 0;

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
        // Reserves 4 bytes for the element count that Save writes before the elements.
        nLength += 4;
        for (int i = 0; i < gameBucketKeyList.size(); i++) {
            Object obj = gameBucketKeyList.elementAt(i);
            // A null entry fails this test too, since instanceof is false for null, so a list
            // containing null cannot be measured or saved.
            if (!(obj instanceof IMessage))
                throw new XDRException("ReqRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        // gameNo comes after the list, so its position depends on how many keys precede it.
        nLength += Serializer.GetIntLength(gameNo);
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
        for (int i = 0; i < gameBucketKeyList.size(); i++) {
            Object obj = gameBucketKeyList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ReqRemoveGameBucketList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetIntLength(gameNo);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqRemoveGameBucketList";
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
            throw new XDRException("ReqRemoveGameBucketList.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqRemoveGameBucketList.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        // Clearing first means loaded keys replace any existing ones instead of being appended to
        // them.
        gameBucketKeyList.clear();
        // A count of zero or less leaves the list empty, since the loop below then never runs.
        int nGameBucketKeyListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nGameBucketKeyListCount; i++) {
            // Each element gets a fresh GameBucketKey, so entries never share state with one
            // another.
            GameBucketKey element = new GameBucketKey();
            Serializer.LoadMessage(buffer, element);
            gameBucketKeyList.addElement(element);
        }
        gameNo = Serializer.LoadInt(buffer);

        // Bytes consumed, e.g. starting at 4 and stopping at position 60 returns 56.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqRemoveGameBucketList.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        gameBucketKeyList.clear();
        int nGameBucketKeyListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nGameBucketKeyListCount; i++) {
            GameBucketKey element = new GameBucketKey();
            Serializer.LoadMessage(dis, element);
            gameBucketKeyList.addElement(element);
        }
        gameNo = Serializer.LoadInt(dis);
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
        // Writes the count that the stream Load reads back to know how many elements follow.
        Serializer.SaveInt(dos, gameBucketKeyList.size());
        for (int i = 0; i < gameBucketKeyList.size(); i++) {
            Object obj = gameBucketKeyList.elementAt(i);
            // Checked per element while writing, so an invalid entry throws after the ID, header,
            // count and earlier elements have already reached the stream.
            if (!(obj instanceof IMessage))
                throw new XDRException("ReqRemoveGameBucketList.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage) obj);
        }
        Serializer.SaveInt(dos, gameNo);
    }

    public byte[] Save() throws XDRException
    {
        // GetMaxLength throws on an invalid element, so this variant fails before writing
        // anything, unlike the stream Save.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, gameBucketKeyList.size());
        for (int i = 0; i < gameBucketKeyList.size(); i++) {
            Object obj = gameBucketKeyList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ReqRemoveGameBucketList.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(buffer, (IMessage) obj);
        }
        Serializer.SaveInt(buffer, gameNo);

        // Trims to the written length only when it falls short of the allocation.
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
