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

/**
 * Wire form of one IdP entry: unless marked as a sub-message, a 4-byte message ID comes first,
 * then idpCode, idpId, expose and reserved in that order. Load, Save and both length methods must
 * keep this same order, or the peer misreads every later field.
 */
public class IdpInfo
	implements IMessage
{
	/**
	 * Load rejects any input whose leading int differs from this value, so both ends must use the
	 * same number.
	 */
	public static final int nMsgID = 91724554; 
	
	
	// ==============================================================
	// Declaring Fields for this message.
	// ==============================================================
			
	public String idpCode;
	public String idpId;
	public boolean expose;
	public String reserved;
	
	
	// ==============================================================
	// Implements IMessage.
	// ==============================================================
	
	/**
	 * Get the text name of message.
	 * @return The text name.
	 */
	public String GetName() { return "IdpInfo"; }
	
	/**
	 *  Get the numerical id of message.
	 * 	@return The message ID.
	 */
	public int GetID() { return nMsgID; }
	
	/**
	 *  Return the length of message.
	 * 	@return the length of message.
	 */
	public int GetLength()
	{
		int nLen = 0;
		// A sub-message carries no ID header, so its length leaves out those bytes. Load and Save
		// skip the ID under the same flag.
		if (bSubMessageFlag == false) nLen += Serializer.GetIntLength(nMsgID);
		
		nLen += Serializer.GetStringLength( idpCode, "" );
		nLen += Serializer.GetStringLength( idpId, "" );
		nLen += Serializer.GetBooleanLength( expose );
		nLen += Serializer.GetStringLength( reserved, "" );
		
		return nLen;
	}
	
	/**
	 *  Return the maximum length of message.
	 * 	@return the maximum length of message.
	 */
	public int GetMaxLength()
	{
		int nLen = 0;
		if (bSubMessageFlag == false) nLen += Serializer.GetIntLength(nMsgID);
		
		nLen += Serializer.GetStringMaxLength( idpCode, "" );
		nLen += Serializer.GetStringMaxLength( idpId, "" );
		nLen += Serializer.GetBooleanLength( expose );
		nLen += Serializer.GetStringMaxLength( reserved, "" );
		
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
		DataInputStream dis = new DataInputStream( is );
		
		if (bSubMessageFlag == false && nMsgID != dis.readInt() ) throw new XDRException("IdpInfo.Load() - Invalid message identifier");
		
		idpCode = Serializer.LoadString( dis, "" );
		idpId = Serializer.LoadString( dis, "" );
		expose = Serializer.LoadBoolean( dis );
		reserved = Serializer.LoadString( dis, "" );
		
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
		// The offset must lie in the range 0 to amb.length - 1, so an empty array always fails
		// here.
		if( nOffset >= amb.length || nOffset < 0 ) throw new XDRException("IdpInfo.Load() - Invalid value of offset");
		ByteBuffer bb = ByteBuffer.wrap( amb );
		((Buffer) bb).position( nOffset );
		
		if (bSubMessageFlag == false && nMsgID != bb.getInt() ) throw new XDRException("IdpInfo.Load() - Invalid message identifier");
		
		idpCode = Serializer.LoadString( bb, "" );
		idpId = Serializer.LoadString( bb, "" );
		expose = Serializer.LoadBoolean( bb );
		reserved = Serializer.LoadString( bb, "" );
		
		// Bytes consumed from nOffset. A caller reading several messages from one array can
		// advance by this amount.
		return( bb.position() - nOffset );
	}
	
	/**
	 * Serialize message into the stream.
	 * @param os The output stream.
	 * @throws IOException : XDR
	 */
	public void Save( OutputStream os ) throws IOException
	{
		DataOutputStream dos = new DataOutputStream( os );
		
		if (bSubMessageFlag == false) dos.writeInt( nMsgID );
		
		Serializer.SaveString( dos, idpCode, "" );
		Serializer.SaveString( dos, idpId, "" );
		Serializer.SaveBoolean( dos, expose );
		Serializer.SaveString( dos, reserved, "" );
		
	}
	
	/**
	 * Serialize message into the Byte-array.
	 * @return The content of a business component.
	 */
	public byte[] Save() 
	{
		// The buffer is sized from the upper bound. When fewer bytes are written, the result is
		// copied down: a bound of 40 with 31 bytes written returns a 31-byte array.
		byte[] amb = new byte[GetMaxLength()];
		ByteBuffer bb = ByteBuffer.wrap( amb );
		
		if (bSubMessageFlag == false) bb.putInt( nMsgID );
		
		Serializer.SaveString( bb, idpCode, "" );
		Serializer.SaveString( bb, idpId, "" );
		Serializer.SaveBoolean( bb, expose );
		Serializer.SaveString( bb, reserved, "" );
		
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
	
	private boolean bSubMessageFlag;
	
	public IdpInfo()
	{
		bSubMessageFlag = false;
		
	}
	
}
