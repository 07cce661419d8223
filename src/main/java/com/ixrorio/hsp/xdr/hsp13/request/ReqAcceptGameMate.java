/*
 * Encodes and decodes a game-mate acceptance request, which is a nested ReqHeader followed by a
 * game number, a member number and an opponent number. The header goes through
 * Serializer.SaveMessage and LoadMessage, and the plain fields go through the int and long
 * helpers, always in that order. The 4-byte nMsgID leads the standalone form and is checked on
 * load, while the sub-message flag removes it from every length, read and write.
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

public class ReqAcceptGameMate implements IMessage
{

 public static final int nMsgID = 14371754;

 /**
  * Created by the constructor so Load has an object to fill in place; the Serializer calls receive
  * this same instance, so replacing it with null before use passes null to them.
  */
 public ReqHeader header;
 public int gameNo;
 public long memberNo;
 public long opponent;

 private boolean bSubMessageFlag = false;

 public ReqAcceptGameMate()
 {
   header = new ReqHeader();
 }

 public int GetID()
 {
   return nMsgID;
 }

 /**
  * The throws clause comes from the header's length lookup; the other terms are plain int and long
  * sizes.
  */
 public int GetLength() throws XDRException
 {
   int nLength = 0;

   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetMessageLength( header );
   nLength += Serializer.GetIntLength( gameNo );
   nLength += Serializer.GetLongLength( memberNo );
   nLength += Serializer.GetLongLength( opponent );
   return nLength;
 }

 /**
  * Contains no strings and sizes the header with the same GetMessageLength call, so it returns the
  * same total as GetLength.
  */
 public int GetMaxLength() throws XDRException
 {
   int nLength = 0;

   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetMessageLength( header );
   nLength += Serializer.GetIntLength( gameNo );
   nLength += Serializer.GetLongLength( memberNo );
   nLength += Serializer.GetLongLength( opponent );
   return nLength;
 }

 public String GetName()
 {
   return "ReqAcceptGameMate"; 
 }

 public boolean GetSubMessageFlag()
 {
   return bSubMessageFlag; 
 } 

 public int Load( byte[] buffer, int offset ) throws XDRException, UnsupportedEncodingException
 {
   int nMsgID = 0;

   // Refuses a negative offset and any offset at or past the end of the array, which includes
   // every offset into an empty array.
   if( offset >= buffer.length || offset < 0 )
     throw new XDRException( "ReqAcceptGameMate.Load() - Invalid value of offset" );

   ByteBuffer data = ByteBuffer.wrap( buffer );
   data.position( offset );

   if( !bSubMessageFlag )
   {
     nMsgID = data.getInt();
     if( ReqAcceptGameMate.nMsgID != nMsgID )
       throw new XDRException( "ReqAcceptGameMate.Load() - Invalid message identifier" );
   }

   // The header is decoded right after the identifier and from the same ByteBuffer, so its bytes
   // count toward the value returned below.
   Serializer.LoadMessage( data, header );
   gameNo = Serializer.LoadInt( data );
   memberNo = Serializer.LoadLong( data );
   opponent = Serializer.LoadLong( data );

   // Finally, return how many bytes we read
   return (data.position() - offset);
 }

 public void Load( InputStream buffer ) throws XDRException, IOException
 {
   int nMsgID = 0;
   DataInputStream data = new DataInputStream( buffer );

   if( !bSubMessageFlag )
   {
     nMsgID = data.readInt();
     if( ReqAcceptGameMate.nMsgID != nMsgID )
       throw new XDRException( "ReqAcceptGameMate.Load() - Invalid message identifier" );
   }

   // Stream order mirrors the array overload: header, gameNo, memberNo, then opponent.
   Serializer.LoadMessage( data, header );
   gameNo = Serializer.LoadInt( data );
   memberNo = Serializer.LoadLong( data );
   opponent = Serializer.LoadLong( data );
 }

 public void Save( OutputStream buffer ) throws XDRException, IOException
 {
   DataOutputStream data = new DataOutputStream( buffer );

   if( !bSubMessageFlag )
     data.writeInt( nMsgID );

   Serializer.SaveMessage( data, header );
   Serializer.SaveInt( data, gameNo );
   Serializer.SaveLong( data, memberNo );
   Serializer.SaveLong( data, opponent );
 }

 public byte[] Save() throws XDRException
 {
   // Allocated from GetMaxLength, which here includes the header's length as reported by the
   // Serializer.
   byte[] userdata = new byte[GetMaxLength()];
   ByteBuffer data = ByteBuffer.wrap( userdata );

   if( !bSubMessageFlag )
     data.putInt( nMsgID );

   Serializer.SaveMessage( data, header );
   Serializer.SaveInt( data, gameNo );
   Serializer.SaveLong( data, memberNo );
   Serializer.SaveLong( data, opponent );

   // Now, we'll change the size of the array to equal the actual amount of information
   // written in the array, rather than pass a larger array than is needed
   byte[] msg;
   // Example: a reported maximum of 60 with 60 bytes written returns the scratch array directly;
   // writing only 52 would return a new 52-byte copy.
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
