/*
 * Encodes and decodes one payment record (transaction id, member number, store id, game number and
 * product id) to and from bytes through the XDR Serializer. Both Save methods write the fields in
 * the same order that both Load methods read them, so reordering or adding a field means changing
 * all four of those methods and both length methods together. Unless SetSubMessageFlag(true) has
 * been called, the encoded form starts with the 4-byte nMsgID, which Load checks before it reads
 * any field.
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

public class PaymentReqCommonData implements IMessage
{

 /**
  * Written ahead of the fields and compared on load; any other value found there makes Load throw
  * an XDRException.
  */
 public static final int nMsgID = 8489674;

 public long txId;
 public long memberNo;
 public String storeId;
 public int gameNo;
 public String productId;

 /**
  * When true, the identifier is not written, read or counted in either length, so the bytes hold
  * only the fields; writer and reader must agree on this setting or the field reads shift by four
  * bytes.
  */
 private boolean bSubMessageFlag = false;

 public PaymentReqCommonData()
 {
 }

 public int GetID()
 {
   return nMsgID;
 }

 public int GetLength()
 {
   int nLength = 0;

   // The identifier adds to the length only when this is encoded as a standalone message.
   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetLongLength( txId );
   nLength += Serializer.GetLongLength( memberNo );
   nLength += Serializer.GetStringLength( storeId, "" );
   nLength += Serializer.GetIntLength( gameNo );
   nLength += Serializer.GetStringLength( productId, "" );
   return nLength;
 }

 /**
  * Same sum as GetLength except that both strings use GetStringMaxLength; Save() uses this total
  * as the size of its scratch buffer.
  */
 public int GetMaxLength()
 {
   int nLength = 0;

   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetLongLength( txId );
   nLength += Serializer.GetLongLength( memberNo );
   nLength += Serializer.GetStringMaxLength( storeId, "" );
   nLength += Serializer.GetIntLength( gameNo );
   nLength += Serializer.GetStringMaxLength( productId, "" );
   return nLength;
 }

 public String GetName()
 {
   return "PaymentReqCommonData"; 
 }

 public boolean GetSubMessageFlag()
 {
   return bSubMessageFlag; 
 } 

 public int Load( byte[] buffer, int offset ) throws XDRException, UnsupportedEncodingException
 {
   // Holds the identifier read from the wire; it shadows the static constant, which is why the
   // check below qualifies that constant with the class name.
   int nMsgID = 0;

   // Rejects negative offsets and any offset at or past the end, so an empty array always throws
   // here; running short of bytes later surfaces from ByteBuffer instead.
   if( offset >= buffer.length || offset < 0 )
     throw new XDRException( "PaymentReqCommonData.Load() - Invalid value of offset" );

   ByteBuffer data = ByteBuffer.wrap( buffer );
   data.position( offset );

   if( !bSubMessageFlag )
   {
     nMsgID = data.getInt();
     if( PaymentReqCommonData.nMsgID != nMsgID )
       throw new XDRException( "PaymentReqCommonData.Load() - Invalid message identifier" );
   }

   txId = Serializer.LoadLong( data );
   memberNo = Serializer.LoadLong( data );
   storeId = Serializer.LoadString( data, "" );
   gameNo = Serializer.LoadInt( data );
   productId = Serializer.LoadString( data, "" );

   // Finally, return how many bytes we read
   return (data.position() - offset);
 }

 /**
  * Reads the same layout as the array overload but consumes it from a stream, returning no byte
  * count; a stream that ends before the identifier makes readInt throw EOFException.
  */
 public void Load( InputStream buffer ) throws XDRException, IOException
 {
   int nMsgID = 0;
   DataInputStream data = new DataInputStream( buffer );

   if( !bSubMessageFlag )
   {
     nMsgID = data.readInt();
     if( PaymentReqCommonData.nMsgID != nMsgID )
       throw new XDRException( "PaymentReqCommonData.Load() - Invalid message identifier" );
   }

   txId = Serializer.LoadLong( data );
   memberNo = Serializer.LoadLong( data );
   storeId = Serializer.LoadString( data, "" );
   gameNo = Serializer.LoadInt( data );
   productId = Serializer.LoadString( data, "" );
 }

 public void Save( OutputStream buffer ) throws IOException
 {
   DataOutputStream data = new DataOutputStream( buffer );

   if( !bSubMessageFlag )
     data.writeInt( nMsgID );

   Serializer.SaveLong( data, txId );
   Serializer.SaveLong( data, memberNo );
   Serializer.SaveString( data, storeId, "" );
   Serializer.SaveInt( data, gameNo );
   Serializer.SaveString( data, productId, "" );
 }

 public byte[] Save()
 {
   // Sized by the upper bound so the writes below stay inside the array; any unused tail is
   // trimmed afterwards.
   byte[] userdata = new byte[GetMaxLength()];
   ByteBuffer data = ByteBuffer.wrap( userdata );

   if( !bSubMessageFlag )
     data.putInt( nMsgID );

   Serializer.SaveLong( data, txId );
   Serializer.SaveLong( data, memberNo );
   Serializer.SaveString( data, storeId, "" );
   Serializer.SaveInt( data, gameNo );
   Serializer.SaveString( data, productId, "" );

   // Now, we'll change the size of the array to equal the actual amount of information
   // written in the array, rather than pass a larger array than is needed
   byte[] msg;
   // Example: if GetMaxLength gave 120 but writing stopped at position 64, a new 64-byte array
   // receives the copy; when the two match, the scratch buffer itself is returned.
   if( data.position() != userdata.length )
   {
     msg = new byte[data.position()];
     System.arraycopy( userdata, 0, msg, 0, data.position() );
   }
   else
   {
     msg = userdata;
   }

   // Finally, return our bytes
   return msg;
 }

 public void SetSubMessageFlag( boolean flag )
 {
   bSubMessageFlag = flag;
 }

}
