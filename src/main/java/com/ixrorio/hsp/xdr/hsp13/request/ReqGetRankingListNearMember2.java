/*
 * Encodes and decodes one request that carries a header, a requester member number, a member
 * number, a game number, a ranking key, a past flag and two int fields, up and down. GetLength and
 * GetMaxLength total the encoded size. Save writes the fields to a stream or to a new byte array,
 * and both Load methods read them back into the public fields in that same order. When the
 * sub-message flag is false, the data is preceded by a 4-byte message ID that Load verifies.
 * Serializer encodes the nested header and ranking key.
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

//==========================================================================================
/**
 * ReqGetRankingListNearMember2
 */
public class ReqGetRankingListNearMember2 implements IMessage
{
    //--------------------------------------------------------------------------------------
    //
    // Constants
    //
    //--------------------------------------------------------------------------------------
    public static final int nMsgID = 4389770;
    
    //--------------------------------------------------------------------------------------
    //
    // Members
    //
    //--------------------------------------------------------------------------------------
    public  ReqHeader header                   = new ReqHeader();
    public  long requesterMemberNo;
    /**
     * Two long fields, requesterMemberNo and memberNo, sit side by side on the wire. Swapping
     * their order in just one method would silently exchange the two values rather than cause an
     * error.
     */
    public  long memberNo;
    public  int gameNo;
    public  RankingKey rankingKey              = new RankingKey();
    public  boolean past;
    public  int up;
    public  int down;
    /**
     * When true, the 4-byte message ID is omitted from the length, the output and the expected
     * input. A reader must use the same setting as the writer.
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
        return ReqGetRankingListNearMember2.nMsgID;
    }
    
    //----- GetLength ----------------------------------------------------------------------
    public int GetLength() throws XDRException
    {
        int nLenMessage = 0;
        if (!bSubMessageFlag)
        {
            // Counts the ID only when it will be written, so the total matches Save in both modes.
            nLenMessage += Serializer.GetIntLength(nMsgID); // length of message ID
        }

        nLenMessage += Serializer.GetMessageLength(header); // length of 'header'
        nLenMessage += Serializer.GetLongLength(requesterMemberNo); // length of 'requesterMemberNo'
        nLenMessage += Serializer.GetLongLength(memberNo); // length of 'memberNo'
        nLenMessage += Serializer.GetIntLength(gameNo); // length of 'gameNo'
        nLenMessage += Serializer.GetMessageLength(rankingKey); // length of 'rankingKey'
        nLenMessage += Serializer.GetBooleanLength(past); // length of 'past'
        nLenMessage += Serializer.GetIntLength(up); // length of 'up'
        nLenMessage += Serializer.GetIntLength(down); // length of 'down'
        
        return nLenMessage;
    }
    
    /**
     * Repeats the GetLength sum field for field, so both return the same total. Save() allocates
     * its array from this value.
     */
    public int GetMaxLength() throws XDRException
    {
        int nLenMessage = 0;
        if (!bSubMessageFlag)
        {
            nLenMessage += Serializer.GetIntLength(nMsgID); // length of message ID
        }

        nLenMessage += Serializer.GetMessageLength(header); // length of 'header'
        nLenMessage += Serializer.GetLongLength(requesterMemberNo); // length of 'requesterMemberNo'
        nLenMessage += Serializer.GetLongLength(memberNo); // length of 'memberNo'
        nLenMessage += Serializer.GetIntLength(gameNo); // length of 'gameNo'
        nLenMessage += Serializer.GetMessageLength(rankingKey); // length of 'rankingKey'
        nLenMessage += Serializer.GetBooleanLength(past); // length of 'past'
        nLenMessage += Serializer.GetIntLength(up); // length of 'up'
        nLenMessage += Serializer.GetIntLength(down); // length of 'down'
        
        return nLenMessage;
    }
    
    //----- GetName ----------------------------------------------------------------------
    public String GetName()
    {
        return "ReqGetRankingListNearMember2";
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
        // The starting offset must lie inside the array. A negative offset, an offset equal to the
        // length, or any offset into an empty array throws here.
        if (offset >= bufferData.length || offset < 0)
        {
            throw new XDRException("ReqGetRankingListNearMember2.Load() - Invalid value of offset");
        }

        ByteBuffer inBuffer = ByteBuffer.wrap(bufferData);
        inBuffer.position(offset);
        
        if (!bSubMessageFlag)
        {
            // Reads 4 big-endian bytes by ByteBuffer's default order. Fewer than 4 remaining bytes
            // cause a BufferUnderflowException.
            int nParsedMessageID = inBuffer.getInt();
            if(ReqGetRankingListNearMember2.nMsgID != nParsedMessageID)
            {
                throw new XDRException("ReqGetRankingListNearMember2.Load() - Invalid message identifier");
            }
        }
        
        Serializer.LoadMessage(inBuffer, header);

        this.requesterMemberNo = Serializer.LoadLong(inBuffer);


        // Read right after requesterMemberNo, in the same order Save writes them, so the two longs
        // land in the right fields.
        this.memberNo = Serializer.LoadLong(inBuffer);


        this.gameNo = Serializer.LoadInt(inBuffer);


        Serializer.LoadMessage(inBuffer, rankingKey);

        this.past = Serializer.LoadBoolean(inBuffer);

        this.up = Serializer.LoadInt(inBuffer);

        this.down = Serializer.LoadInt(inBuffer);

        // Returns the count of bytes read. Unlike the stream form, the offset here is only a
        // method parameter and not a field, so no name is shadowed. For example, starting at 0 and
        // ending at position 52 returns 52.
        return inBuffer.position() - offset;
    }
    
    //----- Load ----------------------------------------------------------------------
    public void Load(InputStream ins) throws XDRException, IOException
    {
        DataInputStream inWrapper = new DataInputStream(ins);
        
        if (!bSubMessageFlag)
        {
            // readInt consumes 4 big-endian bytes and throws EOFException if the stream ends
            // first.
            int nParsedMessageID = inWrapper.readInt();
            if(ReqGetRankingListNearMember2.nMsgID != nParsedMessageID)
            {
                throw new XDRException("ReqGetRankingListNearMember2.Load() - Invalid message identifier");
            }
        }
        
        Serializer.LoadMessage(inWrapper, header);

        this.requesterMemberNo = Serializer.LoadLong(inWrapper);


        this.memberNo = Serializer.LoadLong(inWrapper);


        this.gameNo = Serializer.LoadInt(inWrapper);


        Serializer.LoadMessage(inWrapper, rankingKey);

        this.past = Serializer.LoadBoolean(inWrapper);

        this.up = Serializer.LoadInt(inWrapper);

        this.down = Serializer.LoadInt(inWrapper);
    }
    
    //----- Save ----------------------------------------------------------------------
    public void Save(OutputStream outs) throws XDRException, IOException
    {
        // Wraps the caller's stream on each call. The writeInt below emits the ID as 4 big-endian
        // bytes.
        DataOutputStream outWrapper = new DataOutputStream(outs);
        if (!bSubMessageFlag)
        {
            outWrapper.writeInt(nMsgID); 
        }
        
        Serializer.SaveMessage(outWrapper, header); 

        Serializer.SaveLong(outWrapper, requesterMemberNo); 

        Serializer.SaveLong(outWrapper, memberNo); 

        Serializer.SaveInt(outWrapper, gameNo); 

        Serializer.SaveMessage(outWrapper, rankingKey); 

        Serializer.SaveBoolean(outWrapper, past); 

        Serializer.SaveInt(outWrapper, up); 

        Serializer.SaveInt(outWrapper, down); 
    }

    //----- Save ----------------------------------------------------------------------
    public byte[] Save() throws XDRException
    {
        // The buffer is sized from GetMaxLength before writing begins.
        byte[] buffer = new byte[GetMaxLength()];
        ByteBuffer out = ByteBuffer.wrap(buffer);
        if (!bSubMessageFlag)
        {
            out.putInt(nMsgID); 
        }
        
        Serializer.SaveMessage(out, header); 

        Serializer.SaveLong(out, requesterMemberNo); 

        Serializer.SaveLong(out, memberNo); 

        Serializer.SaveInt(out, gameNo); 

        Serializer.SaveMessage(out, rankingKey); 

        Serializer.SaveBoolean(out, past); 

        Serializer.SaveInt(out, up); 

        Serializer.SaveInt(out, down); 

        // Returns a shorter copy when the write position ended before the end of the array. For
        // example, a 48-byte array filled to position 44 yields a new 44-byte array. When the two
        // match, the original array is returned.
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
        // The new value affects the next length, load and save calls on this instance and stays
        // until it is set again.
        this.bSubMessageFlag = bValue;
    }
    
};


//==========================================================================================
