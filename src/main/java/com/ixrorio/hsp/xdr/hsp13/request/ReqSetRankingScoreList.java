/*
 * Carries a game number and a list of ranking-score entries and converts them to and from bytes
 * through the XDR Serializer. Encoding order is optional message id, header, gameNo, an int count,
 * then each list element as an embedded message; the four sizing and saving methods produce or
 * measure that layout and the two Load methods read it back. On save any IMessage element is
 * accepted, but Load always rebuilds elements as RankingScore objects, so the list's element type
 * is fixed by the reader. The sub-message flag controls only the leading id.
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
import java.util.Vector;

public class ReqSetRankingScoreList implements IMessage {

    /**
     * Leading int of a standalone encoding; both Load methods compare against it.
     */
    public static final int nMsgID = 215610746; 


    /**
     * True means the id is omitted on save and not read on load; false by default.
     */
    private boolean bSubMessageFlag = false;

    public com.ixrorio.hsp.xdr.hsp13.request.ReqHeader header;     // header

    public int gameNo;
    /**
     * Raw Vector, so element types are checked only at run time by the instanceof tests in the
     * sizing and saving loops.
     */
    public Vector scoreList;   // elements are RankingScore messages

    public ReqSetRankingScoreList() {
        header = new com.ixrorio.hsp.xdr.hsp13.request.ReqHeader();
        // Starts empty, so a fresh request encodes a count of zero and no elements.
        scoreList = new Vector();
    }

    public int GetID() {
        return nMsgID; 
    }

    public String GetName() {
        return "ReqSetRankingScoreList"; 
    }

    public boolean GetSubMessageFlag(){
        return bSubMessageFlag; 
    }

    public void SetSubMessageFlag(boolean bFlag) {
        this.bSubMessageFlag = bFlag; 
    }

    /**
     * Exact size: id when present, header, gameNo, a 4-byte element count, then the sum of each
     * element's own message length.
     */
    public int GetLength()
        throws XDR.XDRException { 
        int nLength = 0;
        if( GetSubMessageFlag() == false ) {
            nLength += Serializer.GetIntLength( (int) nMsgID);
        }
        nLength += Serializer.GetMessageLength( (IMessage) header);        // header
        nLength += Serializer.GetIntLength( (int) gameNo);    // int32
 

        // ----------------------------------------------------------------
        // Length of the size of array 'scoreList'
        nLength += 4;

        IMessage obj = null;
        // A null or empty list contributes only the 4-byte count already added above.
        if(scoreList != null && scoreList.size() > 0 ) {
            for(int i=0; i < scoreList.size(); i++){
                Object objItem = (Object) scoreList.elementAt(i);
                // Any non-IMessage element aborts sizing with XDRException instead of being
                // skipped, so the count written by Save always equals the number of elements
                // encoded.
                if( objItem instanceof IMessage ){
                    obj = (IMessage) objItem;
                }else{
                    throw new XDRException( "ReqSetRankingScoreList.GetLength() - "+
                                            "Invalid element type. "+
                                            "Element type must be XDR.IMessage." );
                }
                // Each element's length comes from its own GetMessageLength, so elements of
                // different sizes are summed individually; e.g. three elements of 20, 20 and 24
                // bytes add 64.
                nLength += Serializer.GetMessageLength( (IMessage) obj ); 
            }
        }
        // ----------------------------------------------------------------

        return nLength;
    }

    /**
     * Computes the same total as GetLength, element by element; it is the allocation size for
     * Save().
     */
    public int GetMaxLength()
        throws XDR.XDRException { 
        int nLength = 0;
        if( GetSubMessageFlag() == false ) {
            nLength += Serializer.GetIntLength( (int) nMsgID);
        }
        // Unlike the string-bearing requests, no max-length variant is used here, so the bound
        // covers header, gameNo, the count and the elements.
        nLength += Serializer.GetMessageLength( (IMessage) header);        // header
        nLength += Serializer.GetIntLength( (int) gameNo);    // int32
 

        // ----------------------------------------------------------------
        // Length of the size of array 'scoreList'
        nLength += 4;

        IMessage obj = null;
        if(scoreList != null && scoreList.size() > 0 ) {
            for(int i=0; i < scoreList.size(); i++){
                Object objItem = (Object) scoreList.elementAt(i);
                if( objItem instanceof IMessage ){
                    obj = (IMessage) objItem;
                }else{
                    // The same element-type rule as GetLength, so an invalid element fails before
                    // Save() allocates its buffer.
                    throw new XDRException( "ReqSetRankingScoreList.GetLength() - "+
                                            "Invalid element type. "+
                                            "Element type must be XDR.IMessage." );
                }
                nLength += Serializer.GetMessageLength( (IMessage) obj ); 
            }
        }
        // ----------------------------------------------------------------

        return nLength;
    }


    public void Save( OutputStream stream )
        throws XDR.XDRException,
               java.io.IOException{ 
        // Wraps the caller's stream without closing it.
        DataOutputStream dos = new DataOutputStream( stream );
        if( GetSubMessageFlag() == false ) {
            dos.writeInt( (int) nMsgID);
        }
        Serializer.SaveMessage( dos, (IMessage) header); // header
        Serializer.SaveInt( dos, (int) gameNo);    
 

        // ----------------------------------------------------------------
        // Write the size of array 'scoreList'
        Serializer.SaveInt( dos, (int) scoreList.size() );

        // The count is written before any element, so an element rejected midway leaves the count
        // and earlier elements already on the stream.
        IMessage _scoreList_item = null;
        if(scoreList != null && scoreList.size() > 0 ) {
            for(int i=0; i < scoreList.size(); i++){
                Object objItem = (Object) scoreList.elementAt(i);
                if( objItem instanceof IMessage ){
                    _scoreList_item = (IMessage) objItem;
                }else{
                    throw new XDRException( "ReqSetRankingScoreList.GetLength() - "+
                                            "Invalid element type. "+
                                            "Element type must be XDR.IMessage." );
                }
                // Elements are written in Vector index order, which is the order Load appends
                // them.
                Serializer.SaveMessage( dos, (IMessage) _scoreList_item ); 
            }
        }
        // ----------------------------------------------------------------
    }

    public byte[] Save()
        throws XDR.XDRException
    { 
        // GetMaxLength runs first and walks the whole list, so a bad element throws before any
        // bytes are produced.
        byte[] buffer = new byte[ GetMaxLength() ];
        java.nio.ByteBuffer bb = ByteBuffer.wrap(buffer);

        if( GetSubMessageFlag() == false ) {
            bb.putInt( (int) nMsgID);
        }
        Serializer.SaveMessage( (ByteBuffer) bb, (IMessage) header); // header
        Serializer.SaveInt( (ByteBuffer) bb, (int) gameNo);    
 

        // ----------------------------------------------------------------
        // Write the size of array 'scoreList'
        Serializer.SaveInt( (ByteBuffer) bb, (int) scoreList.size() );

        // Holds the current element after its type check; reused across iterations.
        IMessage _scoreList_item = null;
        if(scoreList != null && scoreList.size() > 0 ) {
            for(int i=0; i < scoreList.size(); i++){
                Object objItem = (Object) scoreList.elementAt(i);
                if( objItem instanceof IMessage ){
                    _scoreList_item = (IMessage) objItem;
                }else{
                    throw new XDRException( "ReqSetRankingScoreList.GetLength() - "+
                                            "Invalid element type. "+
                                            "Element type must be XDR.IMessage." );
                }
                // Each element advances the shared ByteBuffer position, so the next one is written
                // directly after it.
                Serializer.SaveMessage( (ByteBuffer) bb, (IMessage) _scoreList_item ); 
            }
        }
        // ----------------------------------------------------------------

        if( bb.position() != buffer.length){
            // Shrinks the buffer to the written length when the bound exceeded it; an exact fit
            // returns the original array.
            byte[] tmp = new byte[ bb.position() ];
            System.arraycopy( buffer, 0, tmp, 0, bb.position() );
            buffer = tmp;
        }
        return buffer;
    }

    public void Load( InputStream stream )
        throws XDR.XDRException,
               java.io.IOException{
        // Reads header, gameNo, the count and the elements in Save's order.
        DataInputStream dis = new DataInputStream( stream );
        if( GetSubMessageFlag() == false) {
            if( nMsgID != dis.readInt() ){
                throw new XDRException( "ReqSetRankingScoreList.Load() - Invalid message identifier" );
            }
        }
        Serializer.LoadMessage( dis, (IMessage) header); // header
        gameNo = Serializer.LoadInt( dis  );  
 

        // ----------------------------------------------------------------
        // Read the size of array 'scoreList'
        scoreList.clear();
        // The list is cleared just before this, so loading twice into one instance replaces the
        // entries rather than appending to them.
        int _scoreList_size = Serializer.LoadInt( dis  );

        IMessage obj = null;
        // A count of zero, or a negative one since the loop test then fails at once, leaves the
        // list empty.
        if( _scoreList_size != 0){
            for(int i = 0; i < _scoreList_size; i++){
                // A new RankingScore is created per entry, whatever type was saved; e.g. a count
                // of 3 appends three RankingScore objects in wire order.
                com.ixrorio.hsp.xdr.hsp13.request.RankingScore _scoreList_item = new com.ixrorio.hsp.xdr.hsp13.request.RankingScore();
                obj = (IMessage)_scoreList_item;
                Serializer.LoadMessage( dis, (IMessage)obj );
                scoreList.addElement( _scoreList_item ); 
            } 
        }
        // ----------------------------------------------------------------
    }

    /**
     * Decodes from offset within the array and returns the bytes consumed, including every
     * element.
     */
    public int Load( byte[] buffer, int offset )
        throws XDR.XDRException,
               java.io.UnsupportedEncodingException{ 
        // An offset outside 0 to length-1 is rejected before any reading.
        if( offset >= buffer.length || offset < 0 ){
            throw new XDRException( "ReqSetRankingScoreList.Load() - Invalid value of offset" );
        }
        // Shares the caller's array; reading starts at offset.
        java.nio.ByteBuffer bb = ByteBuffer.wrap(buffer);
        ((Buffer) bb).position(offset);

        if( GetSubMessageFlag() == false) {
            // getInt throws BufferUnderflowException if fewer than four bytes remain.
            if( nMsgID != bb.getInt() ){
                throw new XDRException( "ReqSetRankingScoreList.Load() - Invalid message identifier" );
            }
        }
        Serializer.LoadMessage( (ByteBuffer) bb, (IMessage) header);    
        gameNo = Serializer.LoadInt( (ByteBuffer) bb);    
 

        // ----------------------------------------------------------------
        // Read the size of array 'scoreList'
        scoreList.clear();
        // The count is read after the list is cleared; every element read is appended in wire
        // order.
        int _scoreList_size = Serializer.LoadInt( (ByteBuffer) bb );

        IMessage obj = null;
        if( _scoreList_size != 0){
            for(int i = 0; i < _scoreList_size; i++){
                // Every entry is decoded into a fresh RankingScore, so references held from an
                // earlier load are not reused.
                com.ixrorio.hsp.xdr.hsp13.request.RankingScore _scoreList_item = new com.ixrorio.hsp.xdr.hsp13.request.RankingScore();
                obj = (IMessage)_scoreList_item;
                Serializer.LoadMessage( (ByteBuffer) bb, (IMessage)obj );
                // The element is appended only after LoadMessage returns, so a failing element is
                // not added.
                scoreList.addElement( _scoreList_item ); 
            } 
        }
        // ----------------------------------------------------------------

        return bb.position() - offset;      
    }

}
