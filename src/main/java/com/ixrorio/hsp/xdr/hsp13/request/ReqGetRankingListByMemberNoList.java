/*
 * Encodes and decodes one request that carries a header, a target member number, a list of member
 * numbers, a game number, a ranking key, a past flag and an offset/count pair. GetLength and
 * GetMaxLength total the encoded size. Save writes the fields in a fixed order, either to a stream
 * or to a new byte array, and both Load methods read them back in that same order into the public
 * fields, so the order must stay in step across all five methods. Unless the sub-message flag is
 * set, a 4-byte message ID comes before the fields, and Load rejects input whose ID does not
 * match. Serializer encodes the nested header and ranking key as messages of their own.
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
import java.nio.ByteBuffer;
import java.util.Vector;

//==========================================================================================
/**
 * ReqGetRankingListByMemberNoList
 */
public class ReqGetRankingListByMemberNoList implements IMessage
{
    //--------------------------------------------------------------------------------------
    //
    // Constants
    //
    //--------------------------------------------------------------------------------------
    public static final int nMsgID = 221511802;
    
    //--------------------------------------------------------------------------------------
    //
    // Members
    //
    //--------------------------------------------------------------------------------------
    public  ReqHeader header                   = new ReqHeader();
    public  long targetMemberNo;
    /**
     * This is a raw Vector, so it can hold any object at compile time. GetLength, GetMaxLength and
     * both Save methods throw XDRException on any element that is not a Long, and Load only ever
     * fills it with Long values.
     */
    public  Vector memberNoList              = new Vector();
    public  int gameNo;
    public  RankingKey rankingKey              = new RankingKey();
    public  boolean past;
    public  int offset;
    public  int count;
    /**
     * When true, the message ID is left out of the length, out of the output and out of the
     * expected input. Writer and reader must therefore use the same setting, or the fields are
     * read starting 4 bytes off.
     */
    private boolean bSubMessageFlag            = false;
    
    //--------------------------------------------------------------------------------------
    //
    // Properties
    //
    //--------------------------------------------------------------------------------------
    //----- GetID ----------------------------------------------------------------------
    public int GetID()
    {
        return ReqGetRankingListByMemberNoList.nMsgID;
    }
    
    //----- GetLength ----------------------------------------------------------------------
    public int GetLength() throws XDRException
    {
        int nLenMessage = 0;
        if (!bSubMessageFlag)
        {
            // The ID is counted only when it is actually written, which matches the same flag
            // check in both Save methods.
            nLenMessage += Serializer.GetIntLength(nMsgID); // length of message ID
        }

        nLenMessage += Serializer.GetMessageLength(header); // length of 'header'
        nLenMessage += Serializer.GetLongLength(targetMemberNo); // length of 'targetMemberNo'
        // The element count written ahead of the list is counted as a fixed 4 bytes rather than
        // through Serializer. An empty list adds only these 4 bytes.
        nLenMessage += 4; // length of array length
        
        for(int i = 0; i < memberNoList.size(); i++)
        {
            Object oValue = memberNoList.elementAt(i);
            // Because the Vector is raw, the type is checked here. A null element fails this test
            // too, so it raises XDRException rather than a ClassCastException or
            // NullPointerException at the cast.
            if(!(oValue instanceof Long))
                throw new XDRException("ReqGetRankingListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
            
            nLenMessage += Serializer.GetLongLength(((Long)oValue).longValue());
        }
        nLenMessage += Serializer.GetIntLength(gameNo); // length of 'gameNo'
        nLenMessage += Serializer.GetMessageLength(rankingKey); // length of 'rankingKey'
        nLenMessage += Serializer.GetBooleanLength(past); // length of 'past'
        nLenMessage += Serializer.GetIntLength(offset); // length of 'offset'
        nLenMessage += Serializer.GetIntLength(count); // length of 'count'
        
        return nLenMessage;
    }
    
    /**
     * Sums exactly the same fields in the same order as GetLength, so the two return equal totals.
     * Save() uses this value to size its array before it writes anything.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLenMessage = 0;
        if (!bSubMessageFlag)
        {
            nLenMessage += Serializer.GetIntLength(nMsgID); // length of message ID
        }

        nLenMessage += Serializer.GetMessageLength(header); // length of 'header'
        nLenMessage += Serializer.GetLongLength(targetMemberNo); // length of 'targetMemberNo'
        nLenMessage += 4; // length of array length
        
        for(int i = 0; i < memberNoList.size(); i++)
        {
            Object oValue = memberNoList.elementAt(i);
            if(!(oValue instanceof Long))
                throw new XDRException("ReqGetRankingListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
            
            nLenMessage += Serializer.GetLongLength(((Long)oValue).longValue());
        }
        nLenMessage += Serializer.GetIntLength(gameNo); // length of 'gameNo'
        nLenMessage += Serializer.GetMessageLength(rankingKey); // length of 'rankingKey'
        nLenMessage += Serializer.GetBooleanLength(past); // length of 'past'
        nLenMessage += Serializer.GetIntLength(offset); // length of 'offset'
        nLenMessage += Serializer.GetIntLength(count); // length of 'count'
        
        return nLenMessage;
    }
    
    //----- GetName ----------------------------------------------------------------------
    public String GetName()
    {
        return "ReqGetRankingListByMemberNoList";
    }
    
    //----- GetSubMessageFlag ----------------------------------------------------------------------
    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }
    
    
    //--------------------------------------------------------------------------------------
    //
    // Methods
    //
    //--------------------------------------------------------------------------------------
    //----- Load ----------------------------------------------------------------------
    public int Load(byte[] bufferData, int offset) throws XDRException,
            UnsupportedEncodingException
    {
        // The offset must point strictly inside the array. An empty array, or an offset equal to
        // its length, is rejected before any byte is read.
        if (offset >= bufferData.length || offset < 0)
        {
            throw new XDRException("ReqGetRankingListByMemberNoList.Load() - Invalid value of offset");
        }

        ByteBuffer inBuffer = ByteBuffer.wrap(bufferData);
        inBuffer.position(offset);
        
        if (!bSubMessageFlag)
        {
            // ByteBuffer reads these 4 bytes in big-endian order by default and throws
            // BufferUnderflowException when fewer than 4 remain.
            int nParsedMessageID = inBuffer.getInt();
            if(ReqGetRankingListByMemberNoList.nMsgID != nParsedMessageID)
            {
                throw new XDRException("ReqGetRankingListByMemberNoList.Load() - Invalid message identifier");
            }
        }
        
        Serializer.LoadMessage(inBuffer, header);

        this.targetMemberNo = Serializer.LoadLong(inBuffer);


        // The list is cleared first so that loading into a reused instance replaces the old
        // members instead of appending to them.
        this.memberNoList.clear();

        // A count of zero or a negative count leaves the list empty, because the loop below never
        // runs.
        int ArraySize = Serializer.LoadInt(inBuffer);
        for(int i = 0; i < ArraySize; i++)
        {
            Long item = new Long(Serializer.LoadLong(inBuffer));
            memberNoList.addElement(item);
        }

        this.gameNo = Serializer.LoadInt(inBuffer);


        Serializer.LoadMessage(inBuffer, rankingKey);

        this.past = Serializer.LoadBoolean(inBuffer);

        // This assigns the field. The parameter of the same name still holds the start position,
        // and the return statement below uses it.
        this.offset = Serializer.LoadInt(inBuffer);

        this.count = Serializer.LoadInt(inBuffer);

        // Returns the number of bytes consumed. For example, starting at offset 10 and ending at
        // position 74 returns 64.
        return inBuffer.position() - offset;
    }
    
    //----- Load ----------------------------------------------------------------------
    public void Load(InputStream ins) throws XDRException, IOException
    {
        DataInputStream inWrapper = new DataInputStream(ins);
        
        if (!bSubMessageFlag)
        {
            // DataInputStream reads 4 big-endian bytes and throws EOFException if the stream ends
            // first. This overload returns nothing, so callers cannot learn how many bytes were
            // read.
            int nParsedMessageID = inWrapper.readInt();
            if(ReqGetRankingListByMemberNoList.nMsgID != nParsedMessageID)
            {
                throw new XDRException("ReqGetRankingListByMemberNoList.Load() - Invalid message identifier");
            }
        }
        
        Serializer.LoadMessage(inWrapper, header);

        this.targetMemberNo = Serializer.LoadLong(inWrapper);


        this.memberNoList.clear();

        int ArraySize = Serializer.LoadInt(inWrapper);
        for(int i = 0; i < ArraySize; i++)
        {
            Long item = new Long(Serializer.LoadLong(inWrapper));
            memberNoList.addElement(item);
        }

        this.gameNo = Serializer.LoadInt(inWrapper);


        Serializer.LoadMessage(inWrapper, rankingKey);

        this.past = Serializer.LoadBoolean(inWrapper);

        this.offset = Serializer.LoadInt(inWrapper);

        this.count = Serializer.LoadInt(inWrapper);
    }
    
    //----- Save ----------------------------------------------------------------------
    public void Save(OutputStream outs) throws XDRException, IOException
    {
        DataOutputStream outWrapper = new DataOutputStream(outs);
        if (!bSubMessageFlag)
        {
            outWrapper.writeInt(nMsgID); 
        }
        
        Serializer.SaveMessage(outWrapper, header); 

        Serializer.SaveLong(outWrapper, targetMemberNo); 

        // The count comes from the list's current size and is followed by each element. If a
        // non-Long element is found, the exception is thrown after the ID, header, target number
        // and count have already gone to the stream.
        Serializer.SaveInt(outWrapper, memberNoList.size());
        for(int i = 0; i < memberNoList.size(); i++)
        {
            Object oValue = memberNoList.elementAt(i);
            if(!(oValue instanceof Long))
                throw new XDRException("ReqGetRankingListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
            
            Serializer.SaveLong(outWrapper, ((Long)oValue).longValue());
        }

        Serializer.SaveInt(outWrapper, gameNo); 

        Serializer.SaveMessage(outWrapper, rankingKey); 

        Serializer.SaveBoolean(outWrapper, past); 

        Serializer.SaveInt(outWrapper, offset); 

        Serializer.SaveInt(outWrapper, count); 
    }

    //----- Save ----------------------------------------------------------------------
    public byte[] Save() throws XDRException
    {
        // Calling GetMaxLength first means a non-Long element throws before any byte is placed in
        // the array.
        byte[] buffer = new byte[GetMaxLength()];
        ByteBuffer out = ByteBuffer.wrap(buffer);
        if (!bSubMessageFlag)
        {
            out.putInt(nMsgID); 
        }
        
        Serializer.SaveMessage(out, header); 

        Serializer.SaveLong(out, targetMemberNo); 

        Serializer.SaveInt(out, memberNoList.size());
        for(int i = 0; i < memberNoList.size(); i++)
        {
            Object oValue = memberNoList.elementAt(i);
            if(!(oValue instanceof Long))
                throw new XDRException("ReqGetRankingListByMemberNoList.GetLength() - Invalid element type. Element type must be Long.");
            
            Serializer.SaveLong(out, ((Long)oValue).longValue());
        }

        Serializer.SaveInt(out, gameNo); 

        Serializer.SaveMessage(out, rankingKey); 

        Serializer.SaveBoolean(out, past); 

        Serializer.SaveInt(out, offset); 

        Serializer.SaveInt(out, count); 

        // Trims the result when fewer bytes were written than were reserved. For example, a
        // 40-byte array filled only to position 36 is copied into a new 36-byte array. When the
        // position equals the array length, the original array is returned unchanged.
        if(out.position() != buffer.length)
        {
            byte[] buffer2 = new byte[out.position()];
            System.arraycopy(buffer,0,buffer2,0,out.position());
            return buffer2;
        }

        return buffer;
    }
    
    //----- SetSubMessage ----------------------------------------------------------------------
    public void SetSubMessageFlag(boolean bValue)
    {
        this.bSubMessageFlag = bValue;
    }
    
};


//==========================================================================================
