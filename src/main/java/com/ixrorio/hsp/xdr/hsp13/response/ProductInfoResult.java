/*
 * Wraps a list of ProductInfo messages in a binary layout of an optional int message ID, an
 * element count, then each element. The length methods size this layout. The Load methods rebuild
 * the list from a byte array or a stream, creating one ProductInfo per counted entry. The Save
 * methods write it back in the same order. bSubMessageFlag is shared by all of them and decides
 * whether the ID is present.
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

public class ProductInfoResult implements IMessage {
    /**
     * First int of the layout unless bSubMessageFlag is set; both Load methods reject a different
     * value.
     */
    public final static int nMsgID = 107334650;

    // Members
    public Vector<ProductInfo> productInfoList;

    /**
     * True leaves the ID out of lengths, writes and checks; the reader must use the same setting
     * as the writer.
     */
    private boolean bSubMessageFlag;

    public ProductInfoResult()
    {
        productInfoList = new Vector<ProductInfo>();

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

        // Four bytes for the element count written before the elements; an empty list still costs
        // these four bytes, plus the ID when the flag is false.
        nLength += 4;
        for (int i = 0; i < productInfoList.size(); i++) {
            Object obj = productInfoList.elementAt(i);
            // A null element fails instanceof and throws, so the list must hold no nulls when it
            // is sized or saved.
            if (!(obj instanceof IMessage))
                throw new XDRException("ProductInfoResult.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Sums the same terms as GetLength; Save() sizes its buffer from this value.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += 4;
        for (int i = 0; i < productInfoList.size(); i++) {
            Object obj = productInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ProductInfoResult.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ProductInfoResult";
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
        // Offsets must lie within the array, so an empty array always throws, and nOffset equal to
        // pBuffer.length is rejected too.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ProductInfoResult.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ProductInfoResult.Load() - Invalid message identifier");

        // Cleared first, so loading replaces the previous contents; a count of zero or below
        // leaves the list empty.
        productInfoList.clear();
        int nProductInfoListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nProductInfoListCount; i++) {
            // A fresh ProductInfo per entry, so no element is shared with an earlier load.
            ProductInfo element = new ProductInfo();
            Serializer.LoadMessage(buffer, element);
            productInfoList.addElement(element);
        }

        // Returns the bytes consumed rather than the end position, so a caller can add it to
        // nOffset to reach whatever follows.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // The stream form returns no count and leaves inputStream open; readInt throws
        // EOFException on a stream shorter than the ID.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ProductInfoResult.Load() - Invalid message identifier");

        productInfoList.clear();
        int nProductInfoListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nProductInfoListCount; i++) {
            ProductInfo element = new ProductInfo();
            Serializer.LoadMessage(dis, element);
            productInfoList.addElement(element);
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

        // The count goes before the elements so that the reader knows how many ProductInfo
        // messages to create.
        Serializer.SaveInt(dos, productInfoList.size());
        for (int i = 0; i < productInfoList.size(); i++) {
            Object obj = productInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ProductInfoResult.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage) obj);
        }
    }

    public byte[] Save() throws XDRException
    {
        // Allocated at the GetMaxLength size and copied to a shorter array below only when fewer
        // bytes were written; a full buffer is returned without a copy.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveInt(buffer, productInfoList.size());
        for (int i = 0; i < productInfoList.size(); i++) {
            Object obj = productInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("ProductInfoResult.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(buffer, (IMessage) obj);
        }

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
