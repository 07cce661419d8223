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
import java.util.HashMap;
import java.util.Vector;

/**
 * 게임 활동을 타임라인에 등록하기 위한 메시지이다.
 */
public class ReqRegisterLineTimelineActivity implements IMessage
{
    /**
     * Wire order is: ID (unless sub-message), header, two longs, objId, dynamicObj, eight strings,
     * two ints, appSn, three strings. All six sizing, loading and saving methods must follow this
     * order field for field.
     */
    public static final int nMsgID = 102447386;
    public ReqHeader header = new ReqHeader();
    public long targetMemberNo;
    public long templateId;
    /**
     * Every element must be a Long. Any other type, including null, makes GetLength, GetMaxLength
     * and both Save methods throw XDRException.
     */
    public Vector objId = new Vector();
    /**
     * Keys and values must both be Strings. A null key or value fails the instanceof checks and
     * throws, rather than being sized or written as empty.
     */
    public HashMap dynamicObj = new HashMap();
    public String title;
    public String text1;
    public String text2;
    public String aTargetUrl;
    public String iTargetUrl;
    public String aMarketUrl;
    public String iMarketUrl;
    public String thumbnailUrl;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public long appSn;
    public String fromDevice;
    public String region;
    public String reserved;
    /**
     * When true, the leading message ID is neither counted, read nor written by any method below.
     */
    private boolean bSubMessageFlag = false;

    public int GetID() {
        return 102447386; 
    }

    /**
     * Exact encoded size. It validates element, key and value types as it goes, so it throws on
     * the same bad contents that Save would. Example: two ids and one map entry add 4 + 2 ×
     * GetLongLength + 4 + GetStringLength(key) + GetStringLength(value).
     */
    public int GetLength() throws XDRException {
        int nCTLenth = 0;

                // add Message ID field's length 
        if( !this.bSubMessageFlag ) {
            nCTLenth += Serializer.GetIntLength( 102447386 );
        }
        // add parameter: 'header' field's length 
        nCTLenth += Serializer.GetMessageLength( this.header );
        // add parameter: 'targetMemberNo' field's length 
        nCTLenth += Serializer.GetLongLength( this.targetMemberNo );
        // add parameter: 'templateId' field's length 
        nCTLenth += Serializer.GetLongLength( this.templateId );
        // add parameter: 'objId' field's length 
        nCTLenth += 4; /* set required array's boundary */
        // The 4 bytes above hold the element count that Save writes with SaveInt. Each element
        // then adds its own long length.
        for( int nObjId = 0; nObjId < this.objId.size(); nObjId++ ) {
            Object element = this.objId.elementAt(nObjId);
            if( !(element instanceof Long) ) {
                throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid element type. Element type must be Long.");
            }
            // add array payload's length 
            nCTLenth += Serializer.GetLongLength( ((Long)element).longValue() );
        }
        // add parameter: 'dynamicObj' field's length 
        Vector key = new Vector( this.dynamicObj.keySet() );
        // Keys are copied into a Vector so they can be walked by index. The 4-byte pair count is
        // added even when the map is empty.
        nCTLenth += 4; /* set required hash's boundary */        
        for( int n = 0; n < key.size(); n++ )
        {
	        Object k = key.elementAt( n );
	        Object v = this.dynamicObj.get( k );
	        // Key and value are sized in the same order Save writes them: key first, then value.
	        if( k instanceof String )
	        {
	        	nCTLenth += Serializer.GetStringLength( (String)k, "" );
	        }
	        else
	        {
	            throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid key type. Key must be String.");
	        }
	        if( v instanceof String )
	        {
	        	nCTLenth += Serializer.GetStringLength( (String)v, "" );
	        }
	        else
	        {
	            throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid value type. Value must be String.");
	        }
        }
        // add parameter: 'title' field's length 
        nCTLenth += Serializer.GetStringLength( this.title, "" );
        // add parameter: 'text1' field's length 
        nCTLenth += Serializer.GetStringLength( this.text1, "" );
        // add parameter: 'text2' field's length 
        nCTLenth += Serializer.GetStringLength( this.text2, "" );
        // add parameter: 'aTargetUrl' field's length 
        nCTLenth += Serializer.GetStringLength( this.aTargetUrl, "" );
        // add parameter: 'iTargetUrl' field's length 
        nCTLenth += Serializer.GetStringLength( this.iTargetUrl, "" );
        // add parameter: 'aMarketUrl' field's length 
        nCTLenth += Serializer.GetStringLength( this.aMarketUrl, "" );
        // add parameter: 'iMarketUrl' field's length 
        nCTLenth += Serializer.GetStringLength( this.iMarketUrl, "" );
        // add parameter: 'thumbnailUrl' field's length 
        nCTLenth += Serializer.GetStringLength( this.thumbnailUrl, "" );
        // add parameter: 'thumbnailWidth' field's length 
        nCTLenth += Serializer.GetIntLength( this.thumbnailWidth );
        // add parameter: 'thumbnailHeight' field's length 
        nCTLenth += Serializer.GetIntLength( this.thumbnailHeight );
        // add parameter: 'appSn' field's length 
        nCTLenth += Serializer.GetLongLength( this.appSn );
        // add parameter: 'fromDevice' field's length 
        nCTLenth += Serializer.GetStringLength( this.fromDevice, "" );
        // add parameter: 'region' field's length 
        nCTLenth += Serializer.GetStringLength( this.region, "" );
        // add parameter: 'reserved' field's length 
        nCTLenth += Serializer.GetStringLength( this.reserved, "" );

        return nCTLenth;
    }

    /**
     * Same layout as GetLength, but strings use GetStringMaxLength. Save() relies on this being at
     * least the written size, since it allocates exactly this many bytes.
     */
    public int GetMaxLength() throws XDRException {
        int nCTLenth = 0;

        // add Message ID field's length 
        if( !this.bSubMessageFlag ) {
            nCTLenth += Serializer.GetIntLength( 102447386 );
        }
        // add parameter: 'header' field's Maximum length 
        nCTLenth += Serializer.GetMessageLength( this.header );
        // add parameter: 'targetMemberNo' field's Maximum length 
        nCTLenth += Serializer.GetLongLength( this.targetMemberNo );
        // add parameter: 'templateId' field's Maximum length 
        nCTLenth += Serializer.GetLongLength( this.templateId );
        // add parameter: 'objId' field's Maximum length 
        nCTLenth += 4; /* set required array's boundary */
        for( int nObjId = 0; nObjId < this.objId.size(); nObjId++ ) {
            Object element = this.objId.elementAt(nObjId);
            if( !(element instanceof Long) ) {
                throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid element type. Element type must be Long.");
            }
            // add array payload's length 
            nCTLenth += Serializer.GetLongLength( ((Long)element).longValue() ); 
        }
        // add parameter: 'dynamicObj' field's Maximum length 
        Vector key = new Vector( this.dynamicObj.keySet() );
        nCTLenth += 4; /* set required hash's boundary */        
        for( int n = 0; n < key.size(); n++ )
        {
	        Object k = key.elementAt( n );
	        Object v = this.dynamicObj.get( k );
	        if( k instanceof String )
	        {
	        	nCTLenth += Serializer.GetStringMaxLength( (String)k, "" );
	        }
	        else
	        {
	            throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid key type. Key must be String.");
	        }
	        if( v instanceof String )
	        {
	        	nCTLenth += Serializer.GetStringMaxLength( (String)v, "" );
	        }
	        else
	        {
	            throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid value type. Value must be String.");
	        }
        }
        // add parameter: 'title' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.title, "" );
        // add parameter: 'text1' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.text1, "" );
        // add parameter: 'text2' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.text2, "" );
        // add parameter: 'aTargetUrl' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.aTargetUrl, "" );
        // add parameter: 'iTargetUrl' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.iTargetUrl, "" );
        // add parameter: 'aMarketUrl' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.aMarketUrl, "" );
        // add parameter: 'iMarketUrl' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.iMarketUrl, "" );
        // add parameter: 'thumbnailUrl' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.thumbnailUrl, "" );
        // add parameter: 'thumbnailWidth' field's Maximum length 
        nCTLenth += Serializer.GetIntLength( this.thumbnailWidth );
        // add parameter: 'thumbnailHeight' field's Maximum length 
        nCTLenth += Serializer.GetIntLength( this.thumbnailHeight );
        // add parameter: 'appSn' field's Maximum length 
        nCTLenth += Serializer.GetLongLength( this.appSn );
        // add parameter: 'fromDevice' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.fromDevice, "" );
        // add parameter: 'region' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.region, "" );
        // add parameter: 'reserved' field's Maximum length 
        nCTLenth += Serializer.GetStringMaxLength( this.reserved, "" );

        return nCTLenth;
    }

    public String GetName() {
        return "ReqRegisterLineTimelineActivity"; 
    }
    
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }
    
    public int Load(byte[] src, int nOffset) throws XDRException, UnsupportedEncodingException {

      ByteBuffer buff = null;

      // An offset equal to src.length is rejected, so an empty array always throws.
      if( nOffset >= src.length || nOffset < 0 ) {
          throw new XDRException("ReqRegisterLineTimelineActivity.Load() - Invalid value of offset");
      }

      buff = ByteBuffer.wrap( src );
      ((Buffer) buff).position( nOffset );

      // ByteBuffer.wrap reads big-endian, matching DataOutputStream.writeInt in
      // Save(OutputStream).
      if( !this.bSubMessageFlag ) {
          // checking of the Message Id
          final int nReadedMsgID = buff.getInt();
        if( 102447386 != nReadedMsgID ) {
            throw new XDRException("ReqRegisterLineTimelineActivity.Load() - Invalid message identifier");
        }
      }
      // read parameter: 'header' field
      Serializer.LoadMessage( buff, this.header );
      // read parameter: 'targetMemberNo' field
      this.targetMemberNo = Serializer.LoadLong( buff );
      // read parameter: 'templateId' field
      this.templateId = Serializer.LoadLong( buff );
      // read parameter: 'objId' field
      {
          // Clearing first means a reused instance holds only the ids from this message, not
          // earlier ones appended to.
          this.objId.clear();
          // A count of zero or less reads no elements and leaves objId empty.
          final int nCount = Serializer.LoadInt( buff ); 
          for( int n = 0; nCount > n; n++ ) {
              // read array payload
              final Long loaded = new Long(Serializer.LoadLong( buff ));
              this.objId.addElement( loaded );
          }
      }
      // read parameter: 'dynamicObj' field
      {
    	  // Cleared for the same reason as objId. Because put overwrites, a duplicate key keeps
    	  // its last value, and the map can end with fewer entries than hashCount.
    	  this.dynamicObj.clear();
    	  final int hashCount = Serializer.LoadInt( buff );
    	  for( int i = 0; i < hashCount; i++ )
    	  {
    		  // The key is read before its value, which is the order both Save methods write each
    		  // pair.
    		  String k = Serializer.LoadString( buff, "" );
    		  String v = Serializer.LoadString( buff, "" );
    		  this.dynamicObj.put( k, v );
    	  }
      }
      // read parameter: 'title' field
      this.title = Serializer.LoadString( buff, "" );
      // read parameter: 'text1' field
      this.text1 = Serializer.LoadString( buff, "" );
      // read parameter: 'text2' field
      this.text2 = Serializer.LoadString( buff, "" );
      // read parameter: 'aTargetUrl' field
      this.aTargetUrl = Serializer.LoadString( buff, "" );
      // read parameter: 'iTargetUrl' field
      this.iTargetUrl = Serializer.LoadString( buff, "" );
      // read parameter: 'aMarketUrl' field
      this.aMarketUrl = Serializer.LoadString( buff, "" );
      // read parameter: 'iMarketUrl' field
      this.iMarketUrl = Serializer.LoadString( buff, "" );
      // read parameter: 'thumbnailUrl' field
      this.thumbnailUrl = Serializer.LoadString( buff, "" );
      // read parameter: 'thumbnailWidth' field
      this.thumbnailWidth = Serializer.LoadInt( buff );
      // read parameter: 'thumbnailHeight' field
      this.thumbnailHeight = Serializer.LoadInt( buff );
      // read parameter: 'appSn' field
      this.appSn = Serializer.LoadLong( buff );
      // read parameter: 'fromDevice' field
      this.fromDevice = Serializer.LoadString( buff, "" );
      // read parameter: 'region' field
      this.region = Serializer.LoadString( buff, "" );
      // read parameter: 'reserved' field
      this.reserved = Serializer.LoadString( buff, "" );
        
      // Bytes consumed from nOffset, so a caller can read a following message from the same array.
      return buff.position() - nOffset;
    }

    /**
     * Reads exactly the bytes the fields need and returns no count. The stream is left open and
     * positioned after the last field.
     */
    public void Load( InputStream input ) throws XDRException, IOException {

        DataInputStream dis = new DataInputStream( input );

        if( !this.bSubMessageFlag ) {
            // checking of the Message Id
            final int nReadedMsgID = dis.readInt();
            if( 102447386 != nReadedMsgID ) {
                throw new XDRException("ReqRegisterLineTimelineActivity.Load() - Invalid message identifier");
            }
        }
        // read parameter: 'header' field
        Serializer.LoadMessage( dis, this.header );
        // read parameter: 'targetMemberNo' field
        this.targetMemberNo = Serializer.LoadLong( dis );
        // read parameter: 'templateId' field
        this.templateId = Serializer.LoadLong( dis );
        // read parameter: 'objId' field
        {
            this.objId.clear();
            final int nCount = Serializer.LoadInt( dis ); 
            for( int n = 0; nCount > n; n++ ) {
                // read array payload
                final Long loaded = new Long(Serializer.LoadLong( dis ));
                this.objId.addElement( loaded );
            }
        }
        // read parameter: 'dynamicObj' field
        {
      	  this.dynamicObj.clear();
      	  final int hashCount = Serializer.LoadInt( dis );
      	  for( int i = 0; i < hashCount; i++ )
      	  {
      		  String k = Serializer.LoadString( dis, "" );
      		  String v = Serializer.LoadString( dis, "" );
      		  this.dynamicObj.put( k, v );
      	  }
        }
        // read parameter: 'title' field
        this.title = Serializer.LoadString( dis, "" );
        // read parameter: 'text1' field
        this.text1 = Serializer.LoadString( dis, "" );
        // read parameter: 'text2' field
        this.text2 = Serializer.LoadString( dis, "" );
        // read parameter: 'aTargetUrl' field
        this.aTargetUrl = Serializer.LoadString( dis, "" );
        // read parameter: 'iTargetUrl' field
        this.iTargetUrl = Serializer.LoadString( dis, "" );
        // read parameter: 'aMarketUrl' field
        this.aMarketUrl = Serializer.LoadString( dis, "" );
        // read parameter: 'iMarketUrl' field
        this.iMarketUrl = Serializer.LoadString( dis, "" );
        // read parameter: 'thumbnailUrl' field
        this.thumbnailUrl = Serializer.LoadString( dis, "" );
        // read parameter: 'thumbnailWidth' field
        this.thumbnailWidth = Serializer.LoadInt( dis );
        // read parameter: 'thumbnailHeight' field
        this.thumbnailHeight = Serializer.LoadInt( dis );
        // read parameter: 'appSn' field
        this.appSn = Serializer.LoadLong( dis );
        // read parameter: 'fromDevice' field
        this.fromDevice = Serializer.LoadString( dis, "" );
        // read parameter: 'region' field
        this.region = Serializer.LoadString( dis, "" );
        // read parameter: 'reserved' field
        this.reserved = Serializer.LoadString( dis, "" );

    }

    public void Save( OutputStream output ) throws XDRException, IOException {

        DataOutputStream dos = new DataOutputStream( output );

        // Bytes go to output as each field is written. If a bad objId element or map entry throws,
        // the fields before it have already been written. Calling GetLength first catches the same
        // type errors before anything is written.
        if( !this.bSubMessageFlag ) {
            // write Message Id field
            dos.writeInt( 102447386 );
        }
        // write parameter 'header' field
        Serializer.SaveMessage( dos, this.header );
        // write parameter 'targetMemberNo' field
        Serializer.SaveLong( dos, this.targetMemberNo );
        // write parameter 'templateId' field
        Serializer.SaveLong( dos, this.templateId );
        // write parameter 'objId' field
        {
            // The count comes from size(), which also bounds the loop, so the count always equals
            // the number of longs that follow.
            Serializer.SaveInt( dos, this.objId.size() ); /* set array's boundary */
            for( int n = 0; n < this.objId.size(); n++ ) {
                Object element = this.objId.elementAt(n);
                if( !(element instanceof Long) ) {
                    throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid element type. Element type must be Long.");
                }
                // write array payload
                Serializer.SaveLong( dos, ((Long)element).longValue() );
            }
        }
        // write parameter 'dynamicObj' field
        {
        	// HashMap iteration order is not fixed, so pair order on the wire may differ between
        	// runs. Load rebuilds a map, so the order does not matter to the reader.
        	Vector key = new Vector( this.dynamicObj.keySet() );
        	
        	// The count and the loop both use the same key snapshot, so the count always matches
        	// the number of pairs written.
        	Serializer.SaveInt( dos, key.size() );
        	for( int n = 0; n < key.size(); n++ )
        	{
        		Object k = key.elementAt( n );
        		// A key whose value is null fails the instanceof check below and throws after the
        		// key has already been written.
        		Object v = this.dynamicObj.get( k );
        		if( k instanceof String )
        		{
        			Serializer.SaveString( dos, (String)k, "" );
        		}
        		else
        		{
            	    throw new XDRException("ReqRegisterLineTimelineActivity.Save() - Invalid key type. Key must be String.");
        		}
        		if( v instanceof String )
        		{
        			Serializer.SaveString( dos, (String)v, "" );
        		}
        		else
        		{
            	    throw new XDRException("ReqRegisterLineTimelineActivity.Save() - Invalid value type. Value must be String.");
        		}
        	}        	
        }
        // write parameter 'title' field
        Serializer.SaveString( dos, this.title, "" );
        // write parameter 'text1' field
        Serializer.SaveString( dos, this.text1, "" );
        // write parameter 'text2' field
        Serializer.SaveString( dos, this.text2, "" );
        // write parameter 'aTargetUrl' field
        Serializer.SaveString( dos, this.aTargetUrl, "" );
        // write parameter 'iTargetUrl' field
        Serializer.SaveString( dos, this.iTargetUrl, "" );
        // write parameter 'aMarketUrl' field
        Serializer.SaveString( dos, this.aMarketUrl, "" );
        // write parameter 'iMarketUrl' field
        Serializer.SaveString( dos, this.iMarketUrl, "" );
        // write parameter 'thumbnailUrl' field
        Serializer.SaveString( dos, this.thumbnailUrl, "" );
        // write parameter 'thumbnailWidth' field
        Serializer.SaveInt( dos, this.thumbnailWidth );
        // write parameter 'thumbnailHeight' field
        Serializer.SaveInt( dos, this.thumbnailHeight );
        // write parameter 'appSn' field
        Serializer.SaveLong( dos, this.appSn );
        // write parameter 'fromDevice' field
        Serializer.SaveString( dos, this.fromDevice, "" );
        // write parameter 'region' field
        Serializer.SaveString( dos, this.region, "" );
        // write parameter 'reserved' field
        Serializer.SaveString( dos, this.reserved, "" );
    }

    /**
     * Allocates GetMaxLength bytes up front, which runs the same type checks. A bad element
     * therefore throws before any byte is placed in the buffer.
     */
    public byte[] Save() throws XDRException {
        byte[] buffer = new byte[ GetMaxLength() ];
        ByteBuffer buff = ByteBuffer.wrap( buffer ); 

        if( !this.bSubMessageFlag ) {
            // write Message Id field
            buff.putInt( 102447386 );
        }
        // write parameter 'header' field
        Serializer.SaveMessage( buff, this.header );
        // write parameter 'targetMemberNo' field
        Serializer.SaveLong( buff, this.targetMemberNo );
        // write parameter 'templateId' field
        Serializer.SaveLong( buff, this.templateId );
        // write parameter 'objId' field
        {
            // The count is written before the elements, as Load expects, and it equals the number
            // of longs written.
            Serializer.SaveInt( buff, this.objId.size() ); /* set array's boundary */
            for( int n = 0; n < this.objId.size(); n++ ) {
                Object element = this.objId.elementAt(n);
                if( !(element instanceof Long) ) {
                    throw new XDRException("ReqRegisterLineTimelineActivity.GetLength() - Invalid element type. Element type must be Long.");
                }
                // write array payload
                Serializer.SaveLong( buff, ((Long)element).longValue() );
            }
        }
        // write parameter 'dynamicObj' field
        {
        	Vector key = new Vector( this.dynamicObj.keySet() );
        	
        	// The pair count comes from the same snapshot that drives the loop, so the count and
        	// the pairs written agree.
        	Serializer.SaveInt( buff, key.size() );
        	for( int n = 0; n < key.size(); n++ )
        	{
        		Object k = key.elementAt( n );
        		Object v = this.dynamicObj.get( k );
        		if( k instanceof String )
        		{
        			Serializer.SaveString( buff, (String)k, "" );
        		}
        		else
        		{
            	    throw new XDRException("ReqRegisterLineTimelineActivity.Save() - Invalid key type. Key must be String.");
        		}
        		if( v instanceof String )
        		{
        			Serializer.SaveString( buff, (String)v, "" );
        		}
        		else
        		{
            	    throw new XDRException("ReqRegisterLineTimelineActivity.Save() - Invalid value type. Value must be String.");
        		}
        	}        	
        }
        // write parameter 'title' field
        Serializer.SaveString( buff, this.title, "" );
        // write parameter 'text1' field
        Serializer.SaveString( buff, this.text1, "" );
        // write parameter 'text2' field
        Serializer.SaveString( buff, this.text2, "" );
        // write parameter 'aTargetUrl' field
        Serializer.SaveString( buff, this.aTargetUrl, "" );
        // write parameter 'iTargetUrl' field
        Serializer.SaveString( buff, this.iTargetUrl, "" );
        // write parameter 'aMarketUrl' field
        Serializer.SaveString( buff, this.aMarketUrl, "" );
        // write parameter 'iMarketUrl' field
        Serializer.SaveString( buff, this.iMarketUrl, "" );
        // write parameter 'thumbnailUrl' field
        Serializer.SaveString( buff, this.thumbnailUrl, "" );
        // write parameter 'thumbnailWidth' field
        Serializer.SaveInt( buff, this.thumbnailWidth );
        // write parameter 'thumbnailHeight' field
        Serializer.SaveInt( buff, this.thumbnailHeight );
        // write parameter 'appSn' field
        Serializer.SaveLong( buff, this.appSn );
        // write parameter 'fromDevice' field
        Serializer.SaveString( buff, this.fromDevice, "" );
        // write parameter 'region' field
        Serializer.SaveString( buff, this.region, "" );
        // write parameter 'reserved' field
        Serializer.SaveString( buff, this.reserved, "" );
        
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
