/*
 * Encodes and decodes a request to add coins, carrying a nested ReqHeader and then ten fields:
 * target member, coin type, item type, amount, reason code, sender member, memo, random key and
 * checksum. Both Save methods write these fields in one fixed order, and both Load methods read
 * them back in that same order through the XDR Serializer. The header is handled as a nested
 * message through SaveMessage and LoadMessage. Unless the sub-message flag is set, the 4-byte
 * nMsgID comes first and Load rejects any other value.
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

public class ReqAddCoin implements IMessage
{

 public static final int nMsgID = 69193498;

 /**
  * Allocated by the constructor and filled in place by Load; it is the first item after the
  * identifier in every encoding.
  */
 public ReqHeader header;
 public long targetMemberNo;
 public String coinTypeCode;
 public String itemTypeCode;
 public long amount;
 public int reasonTypeCode;
 public long senderMemberNo;
 public String memo;
 public long randomKey;
 /**
  * Encoded last, right after randomKey; this class carries both values as given and neither
  * computes nor verifies them.
  */
 public String checksum;

 /**
  * Controls whether the identifier is part of the encoding; saving and loading sides must use the
  * same value or every field after it is misread.
  */
 private boolean bSubMessageFlag = false;

 public ReqAddCoin()
 {
   header = new ReqHeader();
 }

 public int GetID()
 {
   return nMsgID;
 }

 public int GetLength() throws XDRException
 {
   int nLength = 0;

   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetMessageLength( header );
   nLength += Serializer.GetLongLength( targetMemberNo );
   nLength += Serializer.GetStringLength( coinTypeCode, "" );
   nLength += Serializer.GetStringLength( itemTypeCode, "" );
   nLength += Serializer.GetLongLength( amount );
   nLength += Serializer.GetIntLength( reasonTypeCode );
   nLength += Serializer.GetLongLength( senderMemberNo );
   nLength += Serializer.GetStringLength( memo, "" );
   nLength += Serializer.GetLongLength( randomKey );
   nLength += Serializer.GetStringLength( checksum, "" );
   return nLength;
 }

 /**
  * The four strings (coinTypeCode, itemTypeCode, memo, checksum) are counted at their maximum
  * size, and the header and numeric fields are counted exactly as in GetLength, so this is the
  * largest size Save() may need.
  */
 public int GetMaxLength() throws XDRException
 {
   int nLength = 0;

   if( !bSubMessageFlag ) nLength += Serializer.GetIntLength( nMsgID );

   nLength += Serializer.GetMessageLength( header );
   nLength += Serializer.GetLongLength( targetMemberNo );
   nLength += Serializer.GetStringMaxLength( coinTypeCode, "" );
   nLength += Serializer.GetStringMaxLength( itemTypeCode, "" );
   nLength += Serializer.GetLongLength( amount );
   nLength += Serializer.GetIntLength( reasonTypeCode );
   nLength += Serializer.GetLongLength( senderMemberNo );
   nLength += Serializer.GetStringMaxLength( memo, "" );
   nLength += Serializer.GetLongLength( randomKey );
   nLength += Serializer.GetStringMaxLength( checksum, "" );
   return nLength;
 }

 public String GetName()
 {
   return "ReqAddCoin"; 
 }

 public boolean GetSubMessageFlag()
 {
   return bSubMessageFlag; 
 } 

 public int Load( byte[] buffer, int offset ) throws XDRException, UnsupportedEncodingException
 {
   int nMsgID = 0;

   // Rejects a negative offset or one at or beyond the array length, so an empty array always
   // throws before any decoding.
   if( offset >= buffer.length || offset < 0 )
     throw new XDRException( "ReqAddCoin.Load() - Invalid value of offset" );

   ByteBuffer data = ByteBuffer.wrap( buffer );
   data.position( offset );

   if( !bSubMessageFlag )
   {
     // Read as a big-endian int by ByteBuffer, matching the putInt and writeInt used when saving.
     nMsgID = data.getInt();
     if( ReqAddCoin.nMsgID != nMsgID )
       throw new XDRException( "ReqAddCoin.Load() - Invalid message identifier" );
   }

   // The header is read before the numeric and string fields; since it shares this buffer, its
   // bytes are included in the returned count.
   Serializer.LoadMessage( data, header );
   targetMemberNo = Serializer.LoadLong( data );
   coinTypeCode = Serializer.LoadString( data, "" );
   itemTypeCode = Serializer.LoadString( data, "" );
   amount = Serializer.LoadLong( data );
   reasonTypeCode = Serializer.LoadInt( data );
   senderMemberNo = Serializer.LoadLong( data );
   memo = Serializer.LoadString( data, "" );
   randomKey = Serializer.LoadLong( data );
   // Example of the returned count: starting at offset 0 and ending at position 150 after the
   // checksum returns 150.
   checksum = Serializer.LoadString( data, "" );

   // Finally, return how many bytes we read
   return (data.position() - offset);
 }

 /**
  * Stream counterpart with no offset check and no byte count; it reads the same identifier, header
  * and field sequence as the array overload.
  */
 public void Load( InputStream buffer ) throws XDRException, IOException
 {
   int nMsgID = 0;
   DataInputStream data = new DataInputStream( buffer );

   if( !bSubMessageFlag )
   {
     nMsgID = data.readInt();
     if( ReqAddCoin.nMsgID != nMsgID )
       throw new XDRException( "ReqAddCoin.Load() - Invalid message identifier" );
   }

   Serializer.LoadMessage( data, header );
   targetMemberNo = Serializer.LoadLong( data );
   coinTypeCode = Serializer.LoadString( data, "" );
   itemTypeCode = Serializer.LoadString( data, "" );
   amount = Serializer.LoadLong( data );
   reasonTypeCode = Serializer.LoadInt( data );
   senderMemberNo = Serializer.LoadLong( data );
   memo = Serializer.LoadString( data, "" );
   randomKey = Serializer.LoadLong( data );
   checksum = Serializer.LoadString( data, "" );
 }

 /**
  * Writes directly into the caller's stream through a DataOutputStream wrapper; the field order
  * here must match both Load methods.
  */
 public void Save( OutputStream buffer ) throws XDRException, IOException
 {
   DataOutputStream data = new DataOutputStream( buffer );

   if( !bSubMessageFlag )
     data.writeInt( nMsgID );

   Serializer.SaveMessage( data, header );
   Serializer.SaveLong( data, targetMemberNo );
   Serializer.SaveString( data, coinTypeCode, "" );
   Serializer.SaveString( data, itemTypeCode, "" );
   Serializer.SaveLong( data, amount );
   Serializer.SaveInt( data, reasonTypeCode );
   Serializer.SaveLong( data, senderMemberNo );
   Serializer.SaveString( data, memo, "" );
   Serializer.SaveLong( data, randomKey );
   Serializer.SaveString( data, checksum, "" );
 }

 public byte[] Save() throws XDRException
 {
   // Scratch buffer sized from GetMaxLength, so the four string writes have room at their largest.
   byte[] userdata = new byte[GetMaxLength()];
   ByteBuffer data = ByteBuffer.wrap( userdata );

   if( !bSubMessageFlag )
     data.putInt( nMsgID );

   Serializer.SaveMessage( data, header );
   Serializer.SaveLong( data, targetMemberNo );
   Serializer.SaveString( data, coinTypeCode, "" );
   Serializer.SaveString( data, itemTypeCode, "" );
   Serializer.SaveLong( data, amount );
   Serializer.SaveInt( data, reasonTypeCode );
   Serializer.SaveLong( data, senderMemberNo );
   Serializer.SaveString( data, memo, "" );
   Serializer.SaveLong( data, randomKey );
   Serializer.SaveString( data, checksum, "" );

   // Now, we'll change the size of the array to equal the actual amount of information
   // written in the array, rather than pass a larger array than is needed
   byte[] msg;
   // Example: if the strings are shorter than their maximum, say 200 reserved and 130 written, a
   // 130-byte copy is returned; only an exact fit returns the scratch array.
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
