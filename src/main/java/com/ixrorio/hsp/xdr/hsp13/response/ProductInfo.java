/*
 * Holds one product entry and converts it to and from a binary layout: an optional int message ID,
 * then currency, a counted list of nested ItemInfo messages, price, four more strings and two
 * longs, in that fixed order. GetLength and GetMaxLength size that layout, the two Load methods
 * read it from a byte array or a stream, and the two Save methods write it. All six walk the
 * fields in the same order, so a field added or moved in one must be changed in all of them. The
 * shared bSubMessageFlag decides whether the ID is part of the layout.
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

public class ProductInfo implements IMessage {
    /**
     * Leading int of the layout when bSubMessageFlag is false; both Load methods reject input
     * whose first int differs.
     */
    public final static int nMsgID = 87866506;

    // Members
    public String currency;
    /**
     * Written as an element count followed by each element. Load clears it first, so loading
     * replaces rather than appends. The length and save methods throw XDRException on a null
     * element, since null fails the instanceof test.
     */
    public Vector<ItemInfo> itemInfoList;
    public double price;
    public String productDescription;
    public String productId;
    public String productInformation;
    public String productName;
    public long validEndDate;
    public long validStartDate;

    /**
     * When true, the message ID is neither counted, written nor checked, so writer and reader must
     * agree on it; it starts false and only SetSubMessageFlag changes it.
     */
    private boolean bSubMessageFlag;

    /**
     * Starts with null strings, zero numbers and an empty, non-null list, so the list loops in the
     * length and save methods can run before any field is set.
     */
    public ProductInfo()
    {
        currency = null;
        itemInfoList = new Vector<ItemInfo>();
        price = 0;
        productDescription = null;
        productId = null;
        productInformation = null;
        productName = null;
        validEndDate = 0;
        validStartDate = 0;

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

        nLength += Serializer.GetStringLength(currency, "");
        // Four bytes for the element count that Save writes ahead of the list elements.
        nLength += 4;
        for (int i = 0; i < itemInfoList.size(); i++) {
            Object obj = itemInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ProductInfo.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetDoubleLength(price);
        nLength += Serializer.GetStringLength(productDescription, "");
        nLength += Serializer.GetStringLength(productId, "");
        nLength += Serializer.GetStringLength(productInformation, "");
        nLength += Serializer.GetStringLength(productName, "");
        nLength += Serializer.GetLongLength(validEndDate);
        nLength += Serializer.GetLongLength(validStartDate);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Uses the string maximum sizes where GetLength uses actual sizes. Save() allocates its
        // buffer from this figure, so it must cover every byte the writes use.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetStringMaxLength(currency, "");
        nLength += 4;
        for (int i = 0; i < itemInfoList.size(); i++) {
            Object obj = itemInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ProductInfo.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetDoubleLength(price);
        nLength += Serializer.GetStringMaxLength(productDescription, "");
        nLength += Serializer.GetStringMaxLength(productId, "");
        nLength += Serializer.GetStringMaxLength(productInformation, "");
        nLength += Serializer.GetStringMaxLength(productName, "");
        nLength += Serializer.GetLongLength(validEndDate);
        nLength += Serializer.GetLongLength(validStartDate);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ProductInfo";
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
        // Offsets run from 0 to pBuffer.length - 1, so an empty array always throws. An offset two
        // bytes before the end passes here, but getInt then throws BufferUnderflowException when
        // the ID is read.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ProductInfo.Load() - Invalid value of offset");

        // wrap shares pBuffer without copying and reads big-endian, the same order
        // DataOutputStream uses in the stream Save.
        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The && short-circuits, so with the flag set no ID bytes are consumed and the first field
        // is read at nOffset.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ProductInfo.Load() - Invalid message identifier");

        // Each field is assigned as soon as it is read, so an exception part-way leaves the
        // earlier fields updated and the later ones holding their old values.
        currency = Serializer.LoadString(buffer, "");
        itemInfoList.clear();
        // A count of zero or below skips the loop and leaves the list empty.
        int nItemInfoListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nItemInfoListCount; i++) {
            ItemInfo element = new ItemInfo();
            Serializer.LoadMessage(buffer, element);
            itemInfoList.addElement(element);
        }
        price = Serializer.LoadDouble(buffer);
        productDescription = Serializer.LoadString(buffer, "");
        productId = Serializer.LoadString(buffer, "");
        productInformation = Serializer.LoadString(buffer, "");
        productName = Serializer.LoadString(buffer, "");
        validEndDate = Serializer.LoadLong(buffer);
        validStartDate = Serializer.LoadLong(buffer);

        // Returns the bytes consumed, not the end position: starting at offset 10 and stopping at
        // 74 gives 64, which a caller adds to its offset to reach the next message.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // Unlike the array form, this returns no count and does not close the stream; readInt
        // throws EOFException if the stream ends before the four ID bytes.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ProductInfo.Load() - Invalid message identifier");

        currency = Serializer.LoadString(dis, "");
        itemInfoList.clear();
        int nItemInfoListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nItemInfoListCount; i++) {
            ItemInfo element = new ItemInfo();
            Serializer.LoadMessage(dis, element);
            itemInfoList.addElement(element);
        }
        price = Serializer.LoadDouble(dis);
        productDescription = Serializer.LoadString(dis, "");
        productId = Serializer.LoadString(dis, "");
        productInformation = Serializer.LoadString(dis, "");
        productName = Serializer.LoadString(dis, "");
        validEndDate = Serializer.LoadLong(dis);
        validStartDate = Serializer.LoadLong(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Writes the same layout as Save() without sizing it first, and leaves the caller's stream
        // open.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveString(dos, currency, "");
        Serializer.SaveInt(dos, itemInfoList.size());
        for (int i = 0; i < itemInfoList.size(); i++) {
            Object obj = itemInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ProductInfo.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage) obj);
        }
        Serializer.SaveDouble(dos, price);
        Serializer.SaveString(dos, productDescription, "");
        Serializer.SaveString(dos, productId, "");
        Serializer.SaveString(dos, productInformation, "");
        Serializer.SaveString(dos, productName, "");
        Serializer.SaveLong(dos, validEndDate);
        Serializer.SaveLong(dos, validStartDate);
    }

    public byte[] Save() throws XDRException
    {
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveString(buffer, currency, "");
        Serializer.SaveInt(buffer, itemInfoList.size());
        for (int i = 0; i < itemInfoList.size(); i++) {
            Object obj = itemInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ProductInfo.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(buffer, (IMessage) obj);
        }
        Serializer.SaveDouble(buffer, price);
        Serializer.SaveString(buffer, productDescription, "");
        Serializer.SaveString(buffer, productId, "");
        Serializer.SaveString(buffer, productInformation, "");
        Serializer.SaveString(buffer, productName, "");
        Serializer.SaveLong(buffer, validEndDate);
        Serializer.SaveLong(buffer, validStartDate);

        // Trims to what was written: a 120-byte buffer with 96 bytes used returns a new 96-byte
        // copy, while a full buffer is returned as is, without copying.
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
