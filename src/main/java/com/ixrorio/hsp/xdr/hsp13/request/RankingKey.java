/*
 * Encodes and decodes a ranking key made of an int factor followed by a single-byte period, using
 * the XDR Serializer. In the standalone form the 4-byte nMsgID comes first and both Load methods
 * reject any other value. With the sub-message flag set, only the two fields are written and read.
 * The int-then-byte order must stay the same across both Load and both Save methods.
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
import java.nio.ByteBuffer;

public class RankingKey implements IMessage
{

 public static final int nMsgID = 131769338;

 public int rankingFactor;
 public byte rankingPeriod;

 /**
  * Decides whether the identifier is part of the encoding; it must be set the same way on the
  * saving and loading sides.
  */
 private boolean bSubMessageFlag = false;

 public RankingKey()
 {
 }

 public int GetID()
 {
   return nMsgID;
 }

 public int GetLength()
 {
   int nLength = 0;

   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetIntLength( rankingFactor );
   nLength += Serializer.GetByteLength( rankingPeriod );
   return nLength;
 }

 /**
  * With no string fields, this adds exactly the same terms as GetLength, so the result depends
  * only on the field types and the flag, not on the values.
  */
 public int GetMaxLength()
 {
   int nLength = 0;

   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetIntLength( rankingFactor );
   nLength += Serializer.GetByteLength( rankingPeriod );
   return nLength;
 }

 public String GetName()
 {
   return "RankingKey"; 
 }

 public boolean GetSubMessageFlag()
 {
   return bSubMessageFlag; 
 } 

 public int Load( byte[] buffer, int offset ) throws XDRException
 {
   int nMsgID = 0;

   // Rejects a negative offset and an offset equal to or beyond the array length, so a zero-length
   // array always fails here.
   if( offset >= buffer.length || offset < 0 )
     throw new XDRException( "RankingKey.Load() - Invalid value of offset" );

   ByteBuffer data = ByteBuffer.wrap( buffer );
   data.position( offset );

   if( !bSubMessageFlag )
   {
     // Read as a raw big-endian int through ByteBuffer, which matches the putInt and writeInt
     // calls used by the two Save methods.
     nMsgID = data.getInt();
     if( RankingKey.nMsgID != nMsgID )
       throw new XDRException( "RankingKey.Load() - Invalid message identifier" );
   }

   rankingFactor = Serializer.LoadInt( data );
   rankingPeriod = Serializer.LoadByte( data );

   // Finally, return how many bytes we read
   return (data.position() - offset);
 }

 /**
  * Stream counterpart of the array Load: no offset check and no byte count, and a stream that ends
  * early makes readInt throw EOFException.
  */
 public void Load( InputStream buffer ) throws XDRException, IOException
 {
   int nMsgID = 0;
   DataInputStream data = new DataInputStream( buffer );

   if( !bSubMessageFlag )
   {
     nMsgID = data.readInt();
     if( RankingKey.nMsgID != nMsgID )
       throw new XDRException( "RankingKey.Load() - Invalid message identifier" );
   }

   rankingFactor = Serializer.LoadInt( data );
   rankingPeriod = Serializer.LoadByte( data );
 }

 public void Save( OutputStream buffer ) throws IOException
 {
   DataOutputStream data = new DataOutputStream( buffer );

   if( !bSubMessageFlag )
     data.writeInt( nMsgID );

   Serializer.SaveInt( data, rankingFactor );
   Serializer.SaveByte( data, rankingPeriod );
 }

 public byte[] Save()
 {
   // The scratch buffer is sized from GetMaxLength; since this equals GetLength here, the trim
   // below copies only if the Serializer writes a different number of bytes than it reports.
   byte[] userdata = new byte[GetMaxLength()];
   ByteBuffer data = ByteBuffer.wrap( userdata );

   if( !bSubMessageFlag )
     data.putInt( nMsgID );

   Serializer.SaveInt( data, rankingFactor );
   Serializer.SaveByte( data, rankingPeriod );

   // Now, we'll change the size of the array to equal the actual amount of information
   // written in the array, rather than pass a larger array than is needed
   byte[] msg;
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
