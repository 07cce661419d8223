/*
 * Encodes and decodes a request holding a member number, game number, ranking factor, a double
 * ranking score and an extra string, via the XDR Serializer. The two length methods, the two Save
 * methods and the two Load methods each visit optional id, header, memberNo, gameNo,
 * rankingFactor, rankingScore, rankingExtra in that fixed order, and any change must be made in
 * all six at once. The sub-message flag, off by default, controls whether the leading id int is
 * present.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReqSetRankingScore implements IMessage {

    /**
     * First int of the encoding when the sub-message flag is off; Load rejects any other value.
     */
    public static final int nMsgID = 179081658; 


    /**
     * When set true the id is neither written nor expected, so the encoding begins with the
     * header.
     */
    private boolean bSubMessageFlag = false;

    public com.ixrorio.hsp.xdr.hsp13.request.ReqHeader header;     // header

    public long memberNo;
    public int gameNo;
    public int rankingFactor;
    public double rankingScore;
    public java.lang.String rankingExtra;

    public ReqSetRankingScore() {
        // Both Load methods decode into this object rather than replacing it, so it must exist
        // before loading.
        header = new com.ixrorio.hsp.xdr.hsp13.request.ReqHeader();
    }

    public int GetID() {
        return nMsgID; 
    }

    public String GetName() {
        return "ReqSetRankingScore"; 
    }

    public boolean GetSubMessageFlag(){
        return bSubMessageFlag; 
    }

    public void SetSubMessageFlag(boolean bFlag) {
        this.bSubMessageFlag = bFlag; 
    }

    /**
     * Sums the Serializer's per-field sizes; rankingExtra is the only variable-width term.
     */
    public int GetLength()
        throws XDR.XDRException { 
        int nLength = 0;
        if( GetSubMessageFlag() == false ) {
            nLength += Serializer.GetIntLength( (int) nMsgID);
        }
        nLength += Serializer.GetMessageLength( (IMessage) header);        // header
        nLength += Serializer.GetLongLength( (long) memberNo);
        nLength += Serializer.GetIntLength( (int) gameNo);    // int32
        nLength += Serializer.GetIntLength( (int) rankingFactor);    // int32
        nLength += Serializer.GetDoubleLength( (double) rankingScore);     
 
        nLength += Serializer.GetStringLength(     (java.lang.String) rankingExtra     , "" );     

        return nLength;
    }

    /**
     * Differs from GetLength only in using GetStringMaxLength for rankingExtra, giving the bound
     * Save() allocates.
     */
    public int GetMaxLength()
        throws XDR.XDRException { 
        int nLength = 0;
        if( GetSubMessageFlag() == false ) {
            nLength += Serializer.GetIntLength( (int) nMsgID);
        }
        nLength += Serializer.GetMessageLength( (IMessage) header);        // header
        nLength += Serializer.GetLongLength( (long) memberNo);
        nLength += Serializer.GetIntLength( (int) gameNo);    // int32
        nLength += Serializer.GetIntLength( (int) rankingFactor);    // int32
        nLength += Serializer.GetDoubleLength( (double) rankingScore);     
 
        nLength += Serializer.GetStringMaxLength(     (java.lang.String) rankingExtra     , "" );     

        return nLength;
    }


    public void Save( OutputStream stream )
        throws XDR.XDRException,
               java.io.IOException{ 
        // The stream is wrapped, not closed; bytes go out in the same order GetLength counts them.
        DataOutputStream dos = new DataOutputStream( stream );
        if( GetSubMessageFlag() == false ) {
            dos.writeInt( (int) nMsgID);
        }
        Serializer.SaveMessage( dos, (IMessage) header); // header
        Serializer.SaveLong( dos, (long) memberNo);    
        Serializer.SaveInt( dos, (int) gameNo);    
        Serializer.SaveInt( dos, (int) rankingFactor);    
        // The double is written after both int fields; Load must read it at the same point.
        Serializer.SaveDouble( dos, (double) rankingScore);     
        Serializer.SaveString( dos, (java.lang.String) rankingExtra, "" ); 
    }

    public byte[] Save()
        throws XDR.XDRException
    { 
        // A buffer of the maximum size is filled and later trimmed to the written length.
        byte[] buffer = new byte[ GetMaxLength() ];
        java.nio.ByteBuffer bb = ByteBuffer.wrap(buffer);

        if( GetSubMessageFlag() == false ) {
            bb.putInt( (int) nMsgID);
        }
        Serializer.SaveMessage( (ByteBuffer) bb, (IMessage) header); // header
        Serializer.SaveLong( (ByteBuffer) bb, (long) memberNo);    
        Serializer.SaveInt( (ByteBuffer) bb, (int) gameNo);    
        Serializer.SaveInt( (ByteBuffer) bb, (int) rankingFactor);    
        Serializer.SaveDouble( (ByteBuffer) bb, (double) rankingScore);     
        Serializer.SaveString( (ByteBuffer) bb, (java.lang.String) rankingExtra, "" ); 

        // Example: a 64-byte bound with 50 bytes written returns a new 50-byte array; with no
        // shortfall no copy is made.
        if( bb.position() != buffer.length){
            byte[] tmp = new byte[ bb.position() ];
            System.arraycopy( buffer, 0, tmp, 0, bb.position() );
            buffer = tmp;
        }
        return buffer;
    }

    public void Load( InputStream stream )
        throws XDR.XDRException,
               java.io.IOException{
        DataInputStream dis = new DataInputStream( stream );
        if( GetSubMessageFlag() == false) {
            // The id read always consumes four bytes, matched or not.
            if( nMsgID != dis.readInt() ){
                throw new XDRException( "ReqSetRankingScore.Load() - Invalid message identifier" );
            }
        }
        Serializer.LoadMessage( dis, (IMessage) header); // header
        memberNo = Serializer.LoadLong( dis  );  
        gameNo = Serializer.LoadInt( dis  );  
        // Read in the same order as written: gameNo first, then rankingFactor, since both are
        // plain ints and a swap would go unnoticed.
        rankingFactor = Serializer.LoadInt( dis  );  
        rankingScore = Serializer.LoadDouble( dis  ); 
        rankingExtra = Serializer.LoadString( dis, "" );      
    }

    public int Load( byte[] buffer, int offset )
        throws XDR.XDRException,
               java.io.UnsupportedEncodingException{ 
        // Rejects a negative offset and one at or past the end, which includes every offset into
        // an empty array.
        if( offset >= buffer.length || offset < 0 ){
            throw new XDRException( "ReqSetRankingScore.Load() - Invalid value of offset" );
        }
        // The array is shared, not copied; decoding starts at offset.
        java.nio.ByteBuffer bb = ByteBuffer.wrap(buffer);
        ((Buffer) bb).position(offset);

        if( GetSubMessageFlag() == false) {
            if( nMsgID != bb.getInt() ){
                throw new XDRException( "ReqSetRankingScore.Load() - Invalid message identifier" );
            }
        }
        Serializer.LoadMessage( (ByteBuffer) bb, (IMessage) header);    
        memberNo = Serializer.LoadLong( (ByteBuffer) bb);    
        gameNo = Serializer.LoadInt( (ByteBuffer) bb);    
        rankingFactor = Serializer.LoadInt( (ByteBuffer) bb);    
        rankingScore = Serializer.LoadDouble( (ByteBuffer) bb); 
        rankingExtra = Serializer.LoadString( (ByteBuffer) bb, "" ); 

        // Bytes consumed from offset, e.g. offset 0 and final position 44 give 44.
        return bb.position() - offset;      
    }

}
