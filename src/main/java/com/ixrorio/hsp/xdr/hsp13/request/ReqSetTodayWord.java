/*
 * Converts a request holding a member number and a single string word to and from bytes with the
 * XDR Serializer. The sizing, saving and loading methods all follow the layout optional message
 * id, header, memberNo, todayWord, and depend on that order matching exactly. A sub-message flag,
 * false by default, controls whether the id leads the encoding.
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

public class ReqSetTodayWord implements IMessage {

    /**
     * Written first when the sub-message flag is off and checked on load, where a mismatch throws
     * XDRException.
     */
    public static final int nMsgID = 48290874; 


    /**
     * When set, the id is neither written nor read, so both sides must use the same setting.
     */
    private boolean bSubMessageFlag = false;

    public com.ixrorio.hsp.xdr.hsp13.request.ReqHeader header;     // header

    public long memberNo;
    public java.lang.String todayWord;

    public ReqSetTodayWord() {
        // Allocated here so both Load methods can decode into it in place.
        header = new com.ixrorio.hsp.xdr.hsp13.request.ReqHeader();
    }

    public int GetID() {
        return nMsgID; 
    }

    public String GetName() {
        return "ReqSetTodayWord"; 
    }

    public boolean GetSubMessageFlag(){
        return bSubMessageFlag; 
    }

    public void SetSubMessageFlag(boolean bFlag) {
        this.bSubMessageFlag = bFlag; 
    }

    /**
     * Only todayWord varies in width; header, id and memberNo are sized by the Serializer from
     * their values.
     */
    public int GetLength()
        throws XDR.XDRException { 
        int nLength = 0;
        if( GetSubMessageFlag() == false ) {
            nLength += Serializer.GetIntLength( (int) nMsgID);
        }
        nLength += Serializer.GetMessageLength( (IMessage) header);        // header
        nLength += Serializer.GetLongLength( (long) memberNo);
        nLength += Serializer.GetStringLength(     (java.lang.String) todayWord     , "" );     

        return nLength;
    }

    /**
     * Uses the string's maximum length in place of its actual length, giving Save() its allocation
     * bound.
     */
    public int GetMaxLength()
        throws XDR.XDRException { 
        int nLength = 0;
        if( GetSubMessageFlag() == false ) {
            nLength += Serializer.GetIntLength( (int) nMsgID);
        }
        nLength += Serializer.GetMessageLength( (IMessage) header);        // header
        nLength += Serializer.GetLongLength( (long) memberNo);
        nLength += Serializer.GetStringMaxLength(     (java.lang.String) todayWord     , "" );     

        return nLength;
    }


    public void Save( OutputStream stream )
        throws XDR.XDRException,
               java.io.IOException{ 
        // The stream is wrapped and left open for the caller.
        DataOutputStream dos = new DataOutputStream( stream );
        if( GetSubMessageFlag() == false ) {
            dos.writeInt( (int) nMsgID);
        }
        Serializer.SaveMessage( dos, (IMessage) header); // header
        Serializer.SaveLong( dos, (long) memberNo);    
        Serializer.SaveString( dos, (java.lang.String) todayWord, "" ); 
    }

    public byte[] Save()
        throws XDR.XDRException
    { 
        // Starts from the upper bound and trims afterwards.
        byte[] buffer = new byte[ GetMaxLength() ];
        java.nio.ByteBuffer bb = ByteBuffer.wrap(buffer);

        if( GetSubMessageFlag() == false ) {
            bb.putInt( (int) nMsgID);
        }
        Serializer.SaveMessage( (ByteBuffer) bb, (IMessage) header); // header
        Serializer.SaveLong( (ByteBuffer) bb, (long) memberNo);    
        Serializer.SaveString( (ByteBuffer) bb, (java.lang.String) todayWord, "" ); 

        // Example: a 40-byte bound with 31 bytes written returns a 31-byte copy.
        if( bb.position() != buffer.length){
            byte[] tmp = new byte[ bb.position() ];
            System.arraycopy( buffer, 0, tmp, 0, bb.position() );
            buffer = tmp;
        }
        return buffer;
    }

    /**
     * Reads fields in Save's order, replacing memberNo and todayWord and filling the header in
     * place.
     */
    public void Load( InputStream stream )
        throws XDR.XDRException,
               java.io.IOException{
        DataInputStream dis = new DataInputStream( stream );
        if( GetSubMessageFlag() == false) {
            // The four id bytes are consumed before the comparison.
            if( nMsgID != dis.readInt() ){
                throw new XDRException( "ReqSetTodayWord.Load() - Invalid message identifier" );
            }
        }
        Serializer.LoadMessage( dis, (IMessage) header); // header
        memberNo = Serializer.LoadLong( dis  );  
        todayWord = Serializer.LoadString( dis, "" );      
    }

    /**
     * Returns the count of bytes consumed from offset, letting the caller locate data that
     * follows.
     */
    public int Load( byte[] buffer, int offset )
        throws XDR.XDRException,
               java.io.UnsupportedEncodingException{ 
        // Offsets below zero or at or beyond the array end are rejected, so an empty array always
        // fails.
        if( offset >= buffer.length || offset < 0 ){
            throw new XDRException( "ReqSetTodayWord.Load() - Invalid value of offset" );
        }
        // Wraps the caller's array without copying and starts at offset.
        java.nio.ByteBuffer bb = ByteBuffer.wrap(buffer);
        ((Buffer) bb).position(offset);

        if( GetSubMessageFlag() == false) {
            if( nMsgID != bb.getInt() ){
                throw new XDRException( "ReqSetTodayWord.Load() - Invalid message identifier" );
            }
        }
        Serializer.LoadMessage( (ByteBuffer) bb, (IMessage) header);    
        memberNo = Serializer.LoadLong( (ByteBuffer) bb);    
        todayWord = Serializer.LoadString( (ByteBuffer) bb, "" ); 

        // Example: offset 4 and final position 52 return 48.
        return bb.position() - offset;      
    }

}
