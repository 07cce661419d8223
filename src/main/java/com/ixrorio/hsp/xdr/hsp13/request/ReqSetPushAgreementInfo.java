/*
 * Holds a request carrying member and game numbers, a device id and token, two promotion-message
 * flags and a reserved string, and converts it to and from bytes through the XDR Serializer. Every
 * sizing, saving and loading method walks the same fields in the same order: optional message id,
 * header, memberNo, gameNo, deviceId, deviceToken, allowPromotionMsg, allowPromotionMsgAtNight,
 * reserved. Apart from the fields, the only shared state is the sub-message flag, which decides
 * whether the id is written and checked.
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

public class ReqSetPushAgreementInfo implements IMessage {

    /**
     * Written as the first int of a standalone encoding and compared on load; a mismatch makes
     * both Load methods throw.
     */
    public static final int nMsgID = 217225018; 


    /**
     * False by default, so a new instance carries the id prefix; when true, every method skips the
     * id, so writer and reader must agree on the flag or every later field shifts.
     */
    private boolean bSubMessageFlag = false;

    public com.ixrorio.hsp.xdr.hsp13.request.ReqHeader header;     // header

    public long memberNo;
    public int gameNo;
    public java.lang.String deviceId;
    public java.lang.String deviceToken;
    public boolean allowPromotionMsg;
    public boolean allowPromotionMsgAtNight;
    public java.lang.String reserved;

    public ReqSetPushAgreementInfo() {
        // Created up front because both Load methods fill this existing object in place instead of
        // assigning a new one, and every sizing and saving method passes it to the Serializer.
        header = new com.ixrorio.hsp.xdr.hsp13.request.ReqHeader();
    }

    public int GetID() {
        return nMsgID; 
    }

    public String GetName() {
        return "ReqSetPushAgreementInfo"; 
    }

    public boolean GetSubMessageFlag(){
        return bSubMessageFlag; 
    }

    public void SetSubMessageFlag(boolean bFlag) {
        this.bSubMessageFlag = bFlag; 
    }

    /**
     * Exact encoded size for the current values; it must list the same fields in the same order as
     * Save, or buffers sized from it will not match the bytes written.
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
        nLength += Serializer.GetStringLength(     (java.lang.String) deviceId     , "" );     
        nLength += Serializer.GetStringLength(     (java.lang.String) deviceToken     , "" );     
        nLength += Serializer.GetBooleanLength( (boolean) allowPromotionMsg );     
        nLength += Serializer.GetBooleanLength( (boolean) allowPromotionMsgAtNight );     
        nLength += Serializer.GetStringLength(     (java.lang.String) reserved     , "" );     

        return nLength;
    }

    /**
     * Same walk as GetLength except that the three strings use GetStringMaxLength, so the two
     * totals can differ only in the string terms; Save() allocates from this bound.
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
        nLength += Serializer.GetStringMaxLength(     (java.lang.String) deviceId     , "" );     
        nLength += Serializer.GetStringMaxLength(     (java.lang.String) deviceToken     , "" );     
        nLength += Serializer.GetBooleanLength( (boolean) allowPromotionMsg );     
        nLength += Serializer.GetBooleanLength( (boolean) allowPromotionMsgAtNight );     
        nLength += Serializer.GetStringMaxLength(     (java.lang.String) reserved     , "" );     

        return nLength;
    }


    public void Save( OutputStream stream )
        throws XDR.XDRException,
               java.io.IOException{ 
        // Wraps the caller's stream and does not close it, so the caller keeps ownership.
        DataOutputStream dos = new DataOutputStream( stream );
        if( GetSubMessageFlag() == false ) {
            // writeInt emits the id as four big-endian bytes.
            dos.writeInt( (int) nMsgID);
        }
        Serializer.SaveMessage( dos, (IMessage) header); // header
        Serializer.SaveLong( dos, (long) memberNo);    
        Serializer.SaveInt( dos, (int) gameNo);    
        Serializer.SaveString( dos, (java.lang.String) deviceId, "" ); 
        Serializer.SaveString( dos, (java.lang.String) deviceToken, "" ); 
        Serializer.SaveBoolean( dos, (boolean) allowPromotionMsg );
        Serializer.SaveBoolean( dos, (boolean) allowPromotionMsgAtNight );
        Serializer.SaveString( dos, (java.lang.String) reserved, "" ); 
    }

    public byte[] Save()
        throws XDR.XDRException
    { 
        // Sized by the upper bound rather than the exact length; ByteBuffer.wrap starts
        // big-endian, so the id bytes match the stream form.
        byte[] buffer = new byte[ GetMaxLength() ];
        java.nio.ByteBuffer bb = ByteBuffer.wrap(buffer);

        if( GetSubMessageFlag() == false ) {
            bb.putInt( (int) nMsgID);
        }
        Serializer.SaveMessage( (ByteBuffer) bb, (IMessage) header); // header
        Serializer.SaveLong( (ByteBuffer) bb, (long) memberNo);    
        Serializer.SaveInt( (ByteBuffer) bb, (int) gameNo);    
        Serializer.SaveString( (ByteBuffer) bb, (java.lang.String) deviceId, "" ); 
        Serializer.SaveString( (ByteBuffer) bb, (java.lang.String) deviceToken, "" ); 
        Serializer.SaveBoolean( (ByteBuffer) bb, (boolean) allowPromotionMsg );
        Serializer.SaveBoolean( (ByteBuffer) bb, (boolean) allowPromotionMsgAtNight );
        Serializer.SaveString( (ByteBuffer) bb, (java.lang.String) reserved, "" ); 

        // Trims when the real encoding is shorter than the bound, e.g. a 120-byte bound with 87
        // bytes written returns an 87-byte copy; an exact fit returns the array itself.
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
        // Fields are read in Save's order and overwrite the current values; the header is filled
        // in place.
        DataInputStream dis = new DataInputStream( stream );
        if( GetSubMessageFlag() == false) {
            // readInt consumes the four id bytes before the comparison, so after this exception
            // the stream is already past them.
            if( nMsgID != dis.readInt() ){
                throw new XDRException( "ReqSetPushAgreementInfo.Load() - Invalid message identifier" );
            }
        }
        Serializer.LoadMessage( dis, (IMessage) header); // header
        memberNo = Serializer.LoadLong( dis  );  
        gameNo = Serializer.LoadInt( dis  );  
        deviceId = Serializer.LoadString( dis, "" );      
        deviceToken = Serializer.LoadString( dis, "" );      
        allowPromotionMsg = Serializer.LoadBoolean( dis ); 
        allowPromotionMsgAtNight = Serializer.LoadBoolean( dis ); 
        reserved = Serializer.LoadString( dis, "" );      
    }

    /**
     * Decodes from offset and returns the number of bytes consumed, so a caller can step to
     * whatever follows in the same array.
     */
    public int Load( byte[] buffer, int offset )
        throws XDR.XDRException,
               java.io.UnsupportedEncodingException{ 
        // Only offsets 0 to length-1 pass; an empty array therefore always throws here.
        if( offset >= buffer.length || offset < 0 ){
            throw new XDRException( "ReqSetPushAgreementInfo.Load() - Invalid value of offset" );
        }
        // Wrapping shares the caller's array without copying; the position is then moved to offset
        // so reading starts there.
        java.nio.ByteBuffer bb = ByteBuffer.wrap(buffer);
        ((Buffer) bb).position(offset);

        if( GetSubMessageFlag() == false) {
            // getInt throws BufferUnderflowException when fewer than four bytes remain after
            // offset.
            if( nMsgID != bb.getInt() ){
                throw new XDRException( "ReqSetPushAgreementInfo.Load() - Invalid message identifier" );
            }
        }
        Serializer.LoadMessage( (ByteBuffer) bb, (IMessage) header);    
        memberNo = Serializer.LoadLong( (ByteBuffer) bb);    
        gameNo = Serializer.LoadInt( (ByteBuffer) bb);    
        deviceId = Serializer.LoadString( (ByteBuffer) bb, "" ); 
        deviceToken = Serializer.LoadString( (ByteBuffer) bb, "" ); 
        allowPromotionMsg = Serializer.LoadBoolean( (ByteBuffer) bb);    
        allowPromotionMsgAtNight = Serializer.LoadBoolean( (ByteBuffer) bb);    
        reserved = Serializer.LoadString( (ByteBuffer) bb, "" ); 

        // Example: offset 16 and a final position of 91 return 75.
        return bb.position() - offset;      
    }

}
