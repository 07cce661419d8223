/*
 * Encodes and decodes a ranking score entry: member number, ranking factor, a double score and an
 * extra string, through the XDR Serializer. Both Save methods write the fields in the order long,
 * int, double, string, and both Load methods read them back in that order. The 4-byte nMsgID leads
 * the encoding unless the sub-message flag is set, and Load checks it before reading any field.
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

public class RankingScore implements IMessage
{

 public static final int nMsgID = 162675546;

 public long memberNo;
 public int rankingFactor;
 public double rankingScore;
 public String rankingExtra;

 /**
  * When true, the identifier is skipped by both lengths, both Loads and both Saves, leaving only
  * the four fields.
  */
 private boolean bSubMessageFlag = false;

 public RankingScore()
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

   nLength += Serializer.GetLongLength( memberNo );
   nLength += Serializer.GetIntLength( rankingFactor );
   nLength += Serializer.GetDoubleLength( rankingScore );
   nLength += Serializer.GetStringLength( rankingExtra, "" );
   return nLength;
 }

 /**
  * Only the string term differs from GetLength; it uses the string's maximum size so that Save()
  * can allocate once before it writes.
  */
 public int GetMaxLength()
 {
   int nLength = 0;

   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetLongLength( memberNo );
   nLength += Serializer.GetIntLength( rankingFactor );
   nLength += Serializer.GetDoubleLength( rankingScore );
   nLength += Serializer.GetStringMaxLength( rankingExtra, "" );
   return nLength;
 }

 public String GetName()
 {
   return "RankingScore"; 
 }

 public boolean GetSubMessageFlag()
 {
   return bSubMessageFlag; 
 } 

 public int Load( byte[] buffer, int offset ) throws XDRException, UnsupportedEncodingException
 {
   int nMsgID = 0;

   // A zero-length array or an offset at or past its end is refused before any read; offset equal
   // to buffer.length also fails, even though nothing would be read.
   if( offset >= buffer.length || offset < 0 )
     throw new XDRException( "RankingScore.Load() - Invalid value of offset" );

   ByteBuffer data = ByteBuffer.wrap( buffer );
   data.position( offset );

   // The identifier is compared only for standalone messages; as a sub-message the read starts
   // directly at memberNo.
   if( !bSubMessageFlag )
   {
     nMsgID = data.getInt();
     if( RankingScore.nMsgID != nMsgID )
       throw new XDRException( "RankingScore.Load() - Invalid message identifier" );
   }

   memberNo = Serializer.LoadLong( data );
   rankingFactor = Serializer.LoadInt( data );
   rankingScore = Serializer.LoadDouble( data );
   // The string is read last, so its length decides where the returned count ends; for example,
   // starting at offset 8 and finishing at position 52 returns 44.
   rankingExtra = Serializer.LoadString( data, "" );

   // Finally, return how many bytes we read
   return (data.position() - offset);
 }

 /**
  * Reads the same layout from a stream; it reports no byte count, and a stream that ends before
  * the identifier makes readInt throw EOFException.
  */
 public void Load( InputStream buffer ) throws XDRException, IOException
 {
   int nMsgID = 0;
   DataInputStream data = new DataInputStream( buffer );

   if( !bSubMessageFlag )
   {
     nMsgID = data.readInt();
     if( RankingScore.nMsgID != nMsgID )
       throw new XDRException( "RankingScore.Load() - Invalid message identifier" );
   }

   memberNo = Serializer.LoadLong( data );
   rankingFactor = Serializer.LoadInt( data );
   rankingScore = Serializer.LoadDouble( data );
   rankingExtra = Serializer.LoadString( data, "" );
 }

 public void Save( OutputStream buffer ) throws IOException
 {
   DataOutputStream data = new DataOutputStream( buffer );

   if( !bSubMessageFlag )
     data.writeInt( nMsgID );

   Serializer.SaveLong( data, memberNo );
   Serializer.SaveInt( data, rankingFactor );
   Serializer.SaveDouble( data, rankingScore );
   Serializer.SaveString( data, rankingExtra, "" );
 }

 public byte[] Save()
 {
   // Scratch buffer sized from the maximum string size, so the rankingExtra write cannot run past
   // its end.
   byte[] userdata = new byte[GetMaxLength()];
   ByteBuffer data = ByteBuffer.wrap( userdata );

   if( !bSubMessageFlag )
     data.putInt( nMsgID );

   Serializer.SaveLong( data, memberNo );
   Serializer.SaveInt( data, rankingFactor );
   Serializer.SaveDouble( data, rankingScore );
   Serializer.SaveString( data, rankingExtra, "" );

   // Now, we'll change the size of the array to equal the actual amount of information
   // written in the array, rather than pass a larger array than is needed
   byte[] msg;
   // Example: a maximum of 80 with 40 bytes actually written yields a fresh 40-byte copy; equal
   // sizes hand back the scratch array unchanged.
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
