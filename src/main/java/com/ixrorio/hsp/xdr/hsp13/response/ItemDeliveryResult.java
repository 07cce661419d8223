/*
 * Converts a delivery-result message to and from a binary form through Serializer, using either
 * streams or byte arrays. GetLength, GetMaxLength, Load and both Save methods walk the fields in
 * one fixed order, and any change to that order must be made in all five. Each of the three lists
 * is written as an int count followed by its elements, and Load reads the same layout back. The
 * sub-message flag decides whether a leading message id is written and checked. Save() sizes its
 * buffer with GetMaxLength and then trims it.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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
import java.util.Vector;

public class ItemDeliveryResult
	implements IMessage
{
	/**
	 * Written as the leading int of a standalone message; Load throws XDRException when the first
	 * int read differs from this value.
	 */
	public static final int nMsgID = 261262858; 
	
	
	// ==============================================================
	// Declaring Fields for this message.
	// ==============================================================
			
	public int result;
	public long memberNo;
	public int gameNo;
	/**
	 * Must hold only Long elements: GetLength, GetMaxLength and both Save methods throw
	 * XDRException on any other type. It must not be null, so the constructor creates it.
	 */
	public Vector itemGiveDetailSequences;
	/**
	 * Must hold only String elements; any other type makes length and save calls throw
	 * XDRException.
	 */
	public Vector itemIdList;
	public String errorKey;
	public String errorMessage;
	public int successItemCount;
	public int restItemCount;
	public String itemGiveMethod;
	public String requestReasonCode;
	/**
	 * Same rule as itemIdList: String elements only, and never null.
	 */
	public Vector requestKeyList;
	
	
	// ==============================================================
	// Implements IMessage.
	// ==============================================================
	
	/**
	 * Get the text name of message.
	 * @return The text name.
	 */
	public String GetName() { return "ItemDeliveryResult"; }
	
	/**
	 *  Get the numerical id of message.
	 * 	@return The message ID.
	 */
	public int GetID() { return nMsgID; }
	
	/**
	 *  Return the length of message.
	 * 	@return the length of message.
	 */
	public int GetLength() throws XDRException
	{
		// Adds up the encoded size of every field in the order Save writes them, so the result
		// matches what Save produces for the same state.
		int nLen = 0;
		if (bSubMessageFlag == false) nLen += Serializer.GetIntLength(nMsgID);
		
		nLen += Serializer.GetIntLength( result );
		nLen += Serializer.GetLongLength( memberNo );
		nLen += Serializer.GetIntLength( gameNo );
		
		// The fixed 4 covers the element count that Save writes before the list. For example,
		// three empty lists add 12 bytes in total for their counts and nothing more.
		nLen += 4;
		for (int i = 0; i < itemGiveDetailSequences.size(); i++) {
			Object obj = itemGiveDetailSequences.elementAt(i);
			// Stops at the first element that is not a Long, so the length is never computed for a
			// list with mixed types.
			if (obj instanceof Long) nLen += Serializer.GetLongLength( ((Long) obj).longValue() );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be Long.");
		}
		
		nLen += 4;
		for (int i = 0; i < itemIdList.size(); i++) {
			Object obj = itemIdList.elementAt(i);
			if (obj instanceof String) nLen += Serializer.GetStringLength( (String) obj, "" );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be String.");
		}
		
		nLen += Serializer.GetStringLength( errorKey, "" );
		nLen += Serializer.GetStringLength( errorMessage, "" );
		nLen += Serializer.GetIntLength( successItemCount );
		nLen += Serializer.GetIntLength( restItemCount );
		nLen += Serializer.GetStringLength( itemGiveMethod, "" );
		nLen += Serializer.GetStringLength( requestReasonCode, "" );
		
		nLen += 4;
		for (int i = 0; i < requestKeyList.size(); i++) {
			Object obj = requestKeyList.elementAt(i);
			if (obj instanceof String) nLen += Serializer.GetStringLength( (String) obj, "" );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be String.");
		}
		
		return nLen;
	}
	
	/**
	 *  Return the maximum length of message.
	 * 	@return the maximum length of message.
	 */
	public int GetMaxLength() throws XDRException
	{
		// Matches GetLength except that strings are measured with GetStringMaxLength. Save() uses
		// this upper bound to allocate its buffer before anything is written.
		int nLen = 0;
		if (bSubMessageFlag == false) nLen += Serializer.GetIntLength(nMsgID);
		
		nLen += Serializer.GetIntLength( result );
		nLen += Serializer.GetLongLength( memberNo );
		nLen += Serializer.GetIntLength( gameNo );
		
		// Counts and Long elements have the same size in both methods; only the string terms
		// differ.
		nLen += 4;
		for (int i = 0; i < itemGiveDetailSequences.size(); i++) {
			Object obj = itemGiveDetailSequences.elementAt(i);
			if (obj instanceof Long) nLen += Serializer.GetLongLength( ((Long) obj).longValue() );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be Long.");
		}
		
		nLen += 4;
		for (int i = 0; i < itemIdList.size(); i++) {
			Object obj = itemIdList.elementAt(i);
			if (obj instanceof String) nLen += Serializer.GetStringMaxLength( (String) obj, "" );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be String.");
		}
		
		nLen += Serializer.GetStringMaxLength( errorKey, "" );
		nLen += Serializer.GetStringMaxLength( errorMessage, "" );
		nLen += Serializer.GetIntLength( successItemCount );
		nLen += Serializer.GetIntLength( restItemCount );
		nLen += Serializer.GetStringMaxLength( itemGiveMethod, "" );
		nLen += Serializer.GetStringMaxLength( requestReasonCode, "" );
		
		nLen += 4;
		for (int i = 0; i < requestKeyList.size(); i++) {
			Object obj = requestKeyList.elementAt(i);
			if (obj instanceof String) nLen += Serializer.GetStringMaxLength( (String) obj, "" );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be String.");
		}
		
		return nLen;
	}
	
	/**
	 * Load the message from the stream.
	 * @param is The source stream.
	 * @throws XDRException : XDR 
	 * @throws IOException  : XDR & Network 
	 */
	public void Load( InputStream is ) throws XDRException, IOException
	{
		// Reads fields in exactly the order the Save methods write them, so the stream must
		// already be positioned at the start of this message.
		DataInputStream dis = new DataInputStream( is );
		
		// The short-circuit means that no id is read when the flag is set. A sub-message therefore
		// starts directly with result.
		if (bSubMessageFlag == false && nMsgID != dis.readInt() ) throw new XDRException("ItemDeliveryResult.Load() - Invalid message identifier");
		
		result = Serializer.LoadInt( dis );
		memberNo = Serializer.LoadLong( dis );
		gameNo = Serializer.LoadInt( dis );
		
		// Clearing first makes a reused object hold only the loaded elements, without appending to
		// earlier contents.
		itemGiveDetailSequences.clear();
		// The count is read before the elements. A count of zero or less leaves the list empty,
		// because the loop body never runs.
		for (int count = Serializer.LoadInt( dis ); count > 0 ; count--) {
			Long objLong = new Long( Serializer.LoadLong( dis ) );
			itemGiveDetailSequences.addElement( objLong );
		}
		
		itemIdList.clear();
		for (int count = Serializer.LoadInt( dis ); count > 0 ; count--) {
			// Each element is stored as a new String built from the loaded value.
			String objString = new String( Serializer.LoadString( dis, "" ) );
			itemIdList.addElement( objString );
		}
		
		errorKey = Serializer.LoadString( dis, "" );
		errorMessage = Serializer.LoadString( dis, "" );
		successItemCount = Serializer.LoadInt( dis );
		restItemCount = Serializer.LoadInt( dis );
		itemGiveMethod = Serializer.LoadString( dis, "" );
		requestReasonCode = Serializer.LoadString( dis, "" );
		
		requestKeyList.clear();
		// The last field in the layout. After this loop the stream sits just past the message.
		for (int count = Serializer.LoadInt( dis ); count > 0 ; count--) {
			String objString = new String( Serializer.LoadString( dis, "" ) );
			requestKeyList.addElement( objString );
		}
		
	}
	
	/**
	 * Load the message from the array of bytes.
	 * @param amb The array of bytes.
	 * @param nOffset The start offset.
	 * @throws XDRException : XDR 
	 * @throws UnsupportedEncodingException : XDR
	 * @return the length of message.
	 */
	public int Load( byte[] amb, int nOffset ) throws XDRException, UnsupportedEncodingException
	{
		// Rejects an offset outside the array, including an offset equal to its length, before any
		// byte is read.
		if( nOffset >= amb.length || nOffset < 0 ) throw new XDRException("ItemDeliveryResult.Load() - Invalid value of offset");
		ByteBuffer bb = ByteBuffer.wrap( amb );
		((Buffer) bb).position( nOffset );
		
		// As in the stream version, the id is checked only for a standalone message. Reading
		// starts at nOffset.
		if (bSubMessageFlag == false && nMsgID != bb.getInt() ) throw new XDRException("ItemDeliveryResult.Load() - Invalid message identifier");
		
		result = Serializer.LoadInt( bb );
		memberNo = Serializer.LoadLong( bb );
		gameNo = Serializer.LoadInt( bb );
		
		itemGiveDetailSequences.clear();
		for (int count = Serializer.LoadInt( bb ); count > 0 ; count--) {
			Long objLong = new Long( Serializer.LoadLong( bb ) );
			itemGiveDetailSequences.addElement( objLong );
		}
		
		itemIdList.clear();
		for (int count = Serializer.LoadInt( bb ); count > 0 ; count--) {
			String objString = new String( Serializer.LoadString( bb, "" ) );
			itemIdList.addElement( objString );
		}
		
		errorKey = Serializer.LoadString( bb, "" );
		errorMessage = Serializer.LoadString( bb, "" );
		successItemCount = Serializer.LoadInt( bb );
		restItemCount = Serializer.LoadInt( bb );
		itemGiveMethod = Serializer.LoadString( bb, "" );
		requestReasonCode = Serializer.LoadString( bb, "" );
		
		requestKeyList.clear();
		for (int count = Serializer.LoadInt( bb ); count > 0 ; count--) {
			String objString = new String( Serializer.LoadString( bb, "" ) );
			requestKeyList.addElement( objString );
		}
		
		// Returns the bytes consumed, so a caller can find the next message in the same array. For
		// example, starting at offset 10 and ending at position 74 returns 64.
		return( bb.position() - nOffset );
	}
	
	/**
	 * Serialize message into the stream.
	 * @param os The output stream.
	 * @throws XDRException : XDR 
	 * @throws IOException : XDR
	 */
	public void Save( OutputStream os ) throws XDRException, IOException
	{
		// Wraps the caller's stream; ints and the id go through DataOutputStream.
		DataOutputStream dos = new DataOutputStream( os );
		
		if (bSubMessageFlag == false) dos.writeInt( nMsgID );
		
		Serializer.SaveInt( dos, result );
		Serializer.SaveLong( dos, memberNo );
		Serializer.SaveInt( dos, gameNo );
		
		// The size is written before the elements, which is the count that Load reads to know how
		// many follow.
		Serializer.SaveInt( dos, itemGiveDetailSequences.size() );
		for (int i = 0; i < itemGiveDetailSequences.size(); i++) {
			Object obj = itemGiveDetailSequences.elementAt(i);
			// A wrong element type is only found while writing, so the fields and elements before
			// it have already reached the stream when the exception is thrown.
			if (obj instanceof Long) Serializer.SaveLong( dos, ((Long) obj).longValue() );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be Long.");
		}
		
		Serializer.SaveInt( dos, itemIdList.size() );
		for (int i = 0; i < itemIdList.size(); i++) {
			Object obj = itemIdList.elementAt(i);
			if (obj instanceof String) Serializer.SaveString( dos, (String) obj, "" );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be String.");
		}
		
		Serializer.SaveString( dos, errorKey, "" );
		Serializer.SaveString( dos, errorMessage, "" );
		Serializer.SaveInt( dos, successItemCount );
		Serializer.SaveInt( dos, restItemCount );
		Serializer.SaveString( dos, itemGiveMethod, "" );
		Serializer.SaveString( dos, requestReasonCode, "" );
		
		Serializer.SaveInt( dos, requestKeyList.size() );
		for (int i = 0; i < requestKeyList.size(); i++) {
			Object obj = requestKeyList.elementAt(i);
			if (obj instanceof String) Serializer.SaveString( dos, (String) obj, "" );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be String.");
		}
		
	}
	
	/**
	 * Serialize message into the Byte-array.
	 * @throws XDRException  : XDR
	 * @return The content of a business component.
	 */
	public byte[] Save() throws XDRException
	{
		// GetMaxLength runs first and checks every list element, so a wrong element type makes
		// this method throw before anything is written into the buffer.
		byte[] amb = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap( amb );
		
		// The id goes first only for a standalone message, as in Save(OutputStream).
		if (bSubMessageFlag == false) bb.putInt( nMsgID );
		
		Serializer.SaveInt( bb, result );
		Serializer.SaveLong( bb, memberNo );
		Serializer.SaveInt( bb, gameNo );
		
		Serializer.SaveInt( bb, itemGiveDetailSequences.size() );
		for (int i = 0; i < itemGiveDetailSequences.size(); i++) {
			Object obj = itemGiveDetailSequences.elementAt(i);
			if (obj instanceof Long) Serializer.SaveLong( bb, ((Long) obj).longValue() );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be Long.");
		}
		
		Serializer.SaveInt( bb, itemIdList.size() );
		for (int i = 0; i < itemIdList.size(); i++) {
			Object obj = itemIdList.elementAt(i);
			if (obj instanceof String) Serializer.SaveString( bb, (String) obj, "" );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be String.");
		}
		
		Serializer.SaveString( bb, errorKey, "" );
		Serializer.SaveString( bb, errorMessage, "" );
		Serializer.SaveInt( bb, successItemCount );
		Serializer.SaveInt( bb, restItemCount );
		Serializer.SaveString( bb, itemGiveMethod, "" );
		Serializer.SaveString( bb, requestReasonCode, "" );
		
		Serializer.SaveInt( bb, requestKeyList.size() );
		for (int i = 0; i < requestKeyList.size(); i++) {
			Object obj = requestKeyList.elementAt(i);
			if (obj instanceof String) Serializer.SaveString( bb, (String) obj, "" );
			else throw new XDRException("ItemDeliveryResult.GetLength() - Invalid element type. Element type must be String.");
		}
		
		// The real encoding can be shorter than the upper bound. With a 120-byte buffer and 96
		// bytes written, the first 96 bytes are copied into a new array and returned.
		if( bb.position() != amb.length ) {
			byte[] ambTrim = new byte[bb.position()];
			System.arraycopy(amb, 0, ambTrim, 0, bb.position());
			amb = ambTrim;
		}
		
		return amb;
	}
	
	/**
	 * Whether the message is sub-message.
	 * @return true if sub-message, otherwise false. 
	 */
	public boolean GetSubMessageFlag() { return( bSubMessageFlag ); }
	
	/**
	 * Set Sub message flag.
	 * @param bFlag if sub-message, ture, otherwise false. 
	 */
	public void SetSubMessageFlag( boolean bFlag ) { bSubMessageFlag = bFlag; }
	
	/**
	 * When false, the message id is written and checked; when true, the message is encoded without
	 * it. Set it before calling any length, load or save method.
	 */
	private boolean bSubMessageFlag;
	
	/**
	 * The three lists are created here because every length, load and save method calls size or
	 * clear on them. The flag starts false, so a new object is a standalone message.
	 */
	public ItemDeliveryResult()
	{
		bSubMessageFlag = false;
		itemGiveDetailSequences = new Vector();
		itemIdList = new Vector();
		requestKeyList = new Vector();
		
	}
	
}
