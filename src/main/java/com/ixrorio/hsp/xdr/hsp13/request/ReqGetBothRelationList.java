/*
 * Holds a request with a header, one member number and a list of target member numbers, and
 * converts it to and from a binary form. On the wire, the optional message identifier comes first,
 * then the header and memberNo, then an int element count followed by that many longs. Sizing,
 * Save and Load all walk that same order. The sub-message flag decides, in every one of them,
 * whether the identifier is present. The list is a raw Vector, and its element type is checked
 * only when the message is sized or saved.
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

/**
 * GetBothRelationList(rqst)
 */
public class ReqGetBothRelationList implements IMessage {
    /**
     * Compared against the first int read by Load unless the sub-message flag is set. A mismatch
     * throws XDRException.
     */
    public final static int nMsgID = 137518730;

    // Members
    public ReqHeader header;
    public long memberNo;
    /**
     * Must contain only Long values. Sizing and both Save methods throw XDRException on any other
     * element. Both Load methods refill the list with Long objects.
     */
    public Vector targetMemberNoList;

    /**
     * When true, the identifier is neither written, counted nor checked. A reader must then
     * already know it is decoding this request.
     */
    private boolean bSubMessageFlag;

    public ReqGetBothRelationList()
    {
        header = new ReqHeader();
        memberNo = 0;
        targetMemberNoList = new Vector();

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
        nLength += Serializer.GetLongLength(memberNo);

        // element count
        nLength += 4;

        // Each element is sized on its own. For three Longs the total is the identifier, plus the
        // header, plus memberNo, plus 4, plus three long lengths. An empty list still costs the
        // four count bytes.
        for(int i=0; i<targetMemberNoList.size(); i++) {
            Object element = targetMemberNoList.elementAt(i);
            if(element instanceof Long)
                nLength += Serializer.GetLongLength(((Long)element).longValue());
            else {
                throw new XDRException("ReqGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Repeats GetLength term for term, including the element type check. It therefore throws
        // on the same lists, and before the byte-array Save allocates anything.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);

        // element count
        nLength += 4;

        for(int i=0; i<targetMemberNoList.size(); i++) {
            Object element = targetMemberNoList.elementAt(i);
            if(element instanceof Long)
                nLength += Serializer.GetLongLength(((Long)element).longValue());
            else {
                throw new XDRException("ReqGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqGetBothRelationList";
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
        // Rejects an offset at or past the end of the array, or below zero. Shortfalls further on
        // surface from the individual reads.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqGetBothRelationList.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqGetBothRelationList.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer,header);
        memberNo = Serializer.LoadLong(buffer);

        // Cleared first, so a reused instance does not keep elements from an earlier load. A count
        // of zero or less skips the loop and leaves the list empty.
        targetMemberNoList.clear();
        int nCount = Serializer.LoadInt(buffer);
        for(int i=0; i<nCount; i++) {
            Long element = new Long(Serializer.LoadLong(buffer));
            targetMemberNoList.addElement(element);
        }

        // The count returned covers the identifier, header, memberNo, count and every element
        // read, measured from the given offset.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqGetBothRelationList.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        memberNo = Serializer.LoadLong(dis);

        // The stream Load also clears the list first. It follows the same count-then-elements
        // order as the array Load.
        targetMemberNoList.clear();
        int nCount = Serializer.LoadInt(dis);
        for(int i=0; i<nCount; i++) {
            Long element = new Long(Serializer.LoadLong(dis));
            targetMemberNoList.addElement(element);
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
        Serializer.SaveLong(dos, memberNo);

        // The count is written before any element is checked. A non-Long found part way therefore
        // throws after the count and the earlier elements have already gone to the stream.
        Serializer.SaveInt(dos, targetMemberNoList.size());
        for(int i=0; i<targetMemberNoList.size(); i++) {
            Object element = targetMemberNoList.elementAt(i);
            if(element instanceof Long)
                Serializer.SaveLong(dos,((Long)element).longValue());
            else {
                throw new XDRException("ReqGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }
    }

    public byte[] Save() throws XDRException
    {
        // GetMaxLength checks every element first. A non-Long entry makes this method throw before
        // anything is written, which the stream Save does not do.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer,header);
        Serializer.SaveLong(buffer,memberNo);

        Serializer.SaveInt(buffer, targetMemberNoList.size());
        for(int i=0; i<targetMemberNoList.size(); i++) {
            Object element = targetMemberNoList.elementAt(i);
            if(element instanceof Long)
                Serializer.SaveLong(buffer,((Long)element).longValue());
            else {
                throw new XDRException("ReqGetBothRelationList.GetLength() - Invalid element type. Element type must be Long.");
            }
        }

        // Trims the array to the bytes actually written. When the computed size was exact, the
        // same array is returned without copying.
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
