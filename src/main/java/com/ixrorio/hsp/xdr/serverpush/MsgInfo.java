/*
 * Serializes one message record (three long numbers, an int content type and three strings) to and
 * from bytes, through either a byte array or a stream. Every path writes or reads the fields in
 * the same fixed order. Unless the sub-message flag is set, a four-byte message identifier comes
 * first. GetLength, GetMaxLength, both Load methods and both Save methods must therefore be
 * changed together. The flag is the only state besides the fields, and it should be set before
 * sizing, saving or loading, because it decides whether the identifier is present.
 */
package com.ixrorio.hsp.xdr.serverpush;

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

public class MsgInfo implements IMessage {
    public static final int nMsgID = 53663802;
    /**
     * When true, the record is treated as embedded in another message: the identifier int is
     * neither counted, written nor expected.
     */
    private boolean bSubMessageFlag = false;
    public long messageNo;
    public long senderMemberNo;
    public long receiverMemberNo;
    public int messageContentType;
    public String messageContent;
    public String timestamp;
    public String relatedName;

    public int GetID(){
        return 53663802;
    }
    /**
     * Sums the serialized size of each field in wire order; with the flag false, the identifier's
     * int length is added first.
     */
    public int GetLength(){
        int nLength = 0;
        if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
        nLength += Serializer.GetLongLength(messageNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetIntLength(messageContentType);
        nLength += Serializer.GetStringLength(messageContent, "");
        nLength += Serializer.GetStringLength(timestamp, "");
        nLength += Serializer.GetStringLength(relatedName, "");
        return nLength;
    }
    /**
     * Upper bound that Save() uses to allocate its array; it differs from GetLength only in how
     * the three strings are measured.
     */
    public int GetMaxLength(){
        int nLength = 0;
        if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);
        nLength += Serializer.GetLongLength(messageNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetIntLength(messageContentType);
        nLength += Serializer.GetStringMaxLength(messageContent, "");
        nLength += Serializer.GetStringMaxLength(timestamp, "");
        nLength += Serializer.GetStringMaxLength(relatedName, "");
        return nLength;
    }
    public String GetName(){
        return "MsgInfo";
    }
    public boolean GetSubMessageFlag(){
        return bSubMessageFlag;
    }
    /**
     * Reads from the byte array starting at nOffset and returns how many bytes were consumed, so a
     * caller parsing a larger buffer can advance its offset by the result.
     */
    public int Load(byte[] btBuffer, int nOffset) throws XDRException, UnsupportedEncodingException{
        // An offset equal to the array length is rejected too, since no byte is left to read; for
        // example, a 10-byte array accepts offsets 0 to 9 only.
        if(nOffset >= btBuffer.length || nOffset < 0){
            throw new XDRException("MsgInfo.Load() - Invalid value of offset");
        }
        // ByteBuffer.wrap reads big-endian by default, which matches the DataInputStream used by
        // the stream overload, so both paths agree on the identifier and numbers.
        ByteBuffer buffer = ByteBuffer.wrap(btBuffer);
        buffer.position(nOffset);
        // Only the identifier check depends on the flag; the field reads below always run.
        if(!bSubMessageFlag)
            if( 53663802 != buffer.getInt()){
                throw new XDRException("MsgInfo.Load() - Invalid message identifier");
           } // end of if; end the case when invalid message identifier is
        messageNo = Serializer.LoadLong(buffer);
        
        senderMemberNo = Serializer.LoadLong(buffer);
        
        receiverMemberNo = Serializer.LoadLong(buffer);
        
        messageContentType = Serializer.LoadInt(buffer);
        
        messageContent = Serializer.LoadString(buffer, "");
        
        timestamp = Serializer.LoadString(buffer, "");
        
        relatedName = Serializer.LoadString(buffer, "");
        
        // Bytes consumed are the end position minus the start offset; for example, starting at 4
        // and ending at 40 returns 36.
        return buffer.position()-nOffset;
    }
    /**
     * Stream variant that reports no length; a mismatched identifier throws before any field is
     * assigned, leaving the previous field values in place.
     */
    public void Load(InputStream oStream) throws XDRException, IOException{
        DataInputStream inputStream = new DataInputStream(oStream);
        if(!bSubMessageFlag)
           if( 53663802 != inputStream.readInt()){
               throw new XDRException("MsgInfo.Load() - Invalid message identifier");
           } // end of if; end the case when invalid message identifier is
            messageNo = Serializer.LoadLong(inputStream);
            
            senderMemberNo = Serializer.LoadLong(inputStream);
            
            receiverMemberNo = Serializer.LoadLong(inputStream);
            
            messageContentType = Serializer.LoadInt(inputStream);
            
            messageContent = Serializer.LoadString(inputStream, "");
            
            timestamp = Serializer.LoadString(inputStream, "");
            
            relatedName = Serializer.LoadString(inputStream, "");
            
    }
    public void Save(OutputStream oStream) throws IOException{
        DataOutputStream outputStream = new DataOutputStream(oStream);
        if(!bSubMessageFlag)outputStream.writeInt(53663802);
        Serializer.SaveLong(outputStream, messageNo);
        Serializer.SaveLong(outputStream, senderMemberNo);
        Serializer.SaveLong(outputStream, receiverMemberNo);
        Serializer.SaveInt(outputStream, messageContentType);
        Serializer.SaveString(outputStream, messageContent, "");
        Serializer.SaveString(outputStream, timestamp, "");
        Serializer.SaveString(outputStream, relatedName, "");
    }
    public byte[] Save(){
        // The array is sized to the upper bound, filled in wire order, then trimmed below to the
        // bytes actually written.
        byte[] btBuffer = new byte[GetMaxLength()];
        ByteBuffer buffer = ByteBuffer.wrap(btBuffer);
        if(!bSubMessageFlag)buffer.putInt(53663802);
        Serializer.SaveLong(buffer, messageNo);
        Serializer.SaveLong(buffer, senderMemberNo);
        Serializer.SaveLong(buffer, receiverMemberNo);
        Serializer.SaveInt(buffer, messageContentType);
        Serializer.SaveString(buffer, messageContent, "");
        Serializer.SaveString(buffer, timestamp, "");
        Serializer.SaveString(buffer, relatedName, "");
        // When the strings took less than their maximum, the filled prefix is copied into a
        // right-sized array, so callers never receive trailing unused bytes.
        if(buffer.position() != btBuffer.length){
            byte[] tmpBuffer = new byte[buffer.position()];
            System.arraycopy(btBuffer, 0, tmpBuffer, 0, buffer.position());
            return tmpBuffer;} // end of if; end the case when length of the buffer is not equal to position
        return btBuffer;
    }
    public void SetSubMessageFlag(boolean sub){
        bSubMessageFlag = sub;
    }
}
