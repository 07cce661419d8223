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

/**
 * Request carrying a redemption key and device IP after the shared header and payment data. The
 * field order here is the wire order. GetLength, GetMaxLength, both Load methods and both Save
 * methods must list the fields in the same sequence, or a reader will misparse everything after
 * the first mismatch.
 */
public class ReqRedemption implements IMessage
{
    public static final int nMsgID = 159455562;
    public ReqHeader header = new ReqHeader();
    public PaymentReqCommonData commonData = new PaymentReqCommonData();
    public String redemptionKey;
    public String deviceIp;
    /**
     * When true, every method skips the leading message ID: it is not counted, read or written.
     */
    private boolean bSubMessageFlag = false;

    public int GetID() {
        return 159455562; 
    }

    public int GetLength() throws XDRException {
        int nCTLenth = 0;

                // add Message ID field's length 
        if( !this.bSubMessageFlag ) {
            nCTLenth += Serializer.GetIntLength( 159455562 );
        }
        // add parameter: 'header' field's length 
        nCTLenth += Serializer.GetMessageLength( this.header );
        // add parameter: 'commonData' field's length 
        nCTLenth += Serializer.GetMessageLength( this.commonData );
        // add parameter: 'redemptionKey' field's length 
        nCTLenth += Serializer.GetStringLength( this.redemptionKey, "" );
        // add parameter: 'deviceIp' field's length 
        nCTLenth += Serializer.GetStringLength( this.deviceIp, "" );

        return nCTLenth;
    }

    /**
     * Save() sizes its buffer from this. It differs from GetLength only in using
     * GetStringMaxLength for the two strings.
     */
    public int GetMaxLength() throws XDRException {
        int nCTLenth = 0;

        // add Message ID field's length 
        if( !this.bSubMessageFlag ) {
            nCTLenth += Serializer.GetIntLength( 159455562 );
        }
        // add parameter: 'header' field's Maximum length 
        nCTLenth += Serializer.GetMessageLength( this.header );
        // add parameter: 'commonData' field's Maximum length 
        nCTLenth += Serializer.GetMessageLength( this.commonData );
        // add parameter: 'redemptionKey' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.redemptionKey, "" );
        // add parameter: 'deviceIp' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.deviceIp, "" );

        return nCTLenth;
    }

    public String GetName() {
        return "ReqRedemption"; 
    }
    
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
    
    public int Load(byte[] src, int nOffset) throws XDRException, UnsupportedEncodingException {

      ByteBuffer buff = null;

      // An offset equal to src.length is rejected as well, so an empty array always throws.
      if( nOffset >= src.length || nOffset < 0 ) {
          throw new XDRException("ReqRedemption.Load() - Invalid value of offset");
      }

      buff = ByteBuffer.wrap( src );
      ((Buffer) buff).position( nOffset );

      // ByteBuffer.wrap reads big-endian, which matches DataOutputStream.writeInt in
      // Save(OutputStream), so either Save method can feed either Load method.
      if( !this.bSubMessageFlag ) {
          // checking of the Message Id
          final int nReadedMsgID = buff.getInt();
        if( 159455562 != nReadedMsgID ) {
            throw new XDRException("ReqRedemption.Load() - Invalid message identifier");
        }
      }
      // read parameter: 'header' field
      Serializer.LoadMessage( buff, this.header );
      // read parameter: 'commonData' field
      Serializer.LoadMessage( buff, this.commonData );
      // read parameter: 'redemptionKey' field
      this.redemptionKey = Serializer.LoadString( buff, "" );
      // read parameter: 'deviceIp' field
      this.deviceIp = Serializer.LoadString( buff, "" );
        
      // Bytes consumed from nOffset, so a caller can continue reading right after this message.
      return buff.position() - nOffset;
    }

    public void Load( InputStream input ) throws XDRException, IOException {

        DataInputStream dis = new DataInputStream( input );

        if( !this.bSubMessageFlag ) {
            // checking of the Message Id
            final int nReadedMsgID = dis.readInt();
            if( 159455562 != nReadedMsgID ) {
                throw new XDRException("ReqRedemption.Load() - Invalid message identifier");
            }
        }
        // read parameter: 'header' field
        Serializer.LoadMessage( dis, this.header );
        // read parameter: 'commonData' field
        Serializer.LoadMessage( dis, this.commonData );
        // read parameter: 'redemptionKey' field
        this.redemptionKey = Serializer.LoadString( dis, "" );
        // read parameter: 'deviceIp' field
        this.deviceIp = Serializer.LoadString( dis, "" );

    }

    public void Save( OutputStream output ) throws XDRException, IOException {

        DataOutputStream dos = new DataOutputStream( output );

        if( !this.bSubMessageFlag ) {
            // write Message Id field
            dos.writeInt( 159455562 );
        }
        // write parameter 'header' field
        Serializer.SaveMessage( dos, this.header );
        // write parameter 'commonData' field
        Serializer.SaveMessage( dos, this.commonData );
        // write parameter 'redemptionKey' field
        Serializer.SaveString( dos, this.redemptionKey, "" );
        // write parameter 'deviceIp' field
        Serializer.SaveString( dos, this.deviceIp, "" );
    }

    public byte[] Save() throws XDRException {
        byte[] buffer = new byte[ GetMaxLength() ];
        ByteBuffer buff = ByteBuffer.wrap( buffer ); 

        if( !this.bSubMessageFlag ) {
            // write Message Id field
            buff.putInt( 159455562 );
        }
        // write parameter 'header' field
        Serializer.SaveMessage( buff, this.header );
        // write parameter 'commonData' field
        Serializer.SaveMessage( buff, this.commonData );
        // write parameter 'redemptionKey' field
        Serializer.SaveString( buff, this.redemptionKey, "" );
        // write parameter 'deviceIp' field
        Serializer.SaveString( buff, this.deviceIp, "" );
        
        // The buffer may be larger than what was written. It is returned as is only when exactly
        // filled; otherwise the first position() bytes are copied out.
        if( buff.position() == buffer.length ) {
            return buffer;
        }
        byte[] dst = new byte[ buff.position() ];
        System.arraycopy( buffer, 0, dst, 0, buff.position() );
        
        return dst;
    }

    public void SetSubMessageFlag( final boolean bFlag ) {
        bSubMessageFlag = bFlag;
    }
}
