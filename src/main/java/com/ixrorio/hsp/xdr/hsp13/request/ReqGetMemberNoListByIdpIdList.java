/*
 * Request message that holds a header, a game number, a code string and a list of ID strings, and
 * converts itself to and from bytes via the XDR serializer. The wire layout is fixed: the
 * identifier int (only when the sub-message flag is false), the header, gameNo, idpCode, the list
 * count, then each string in list order. GetLength gives the exact encoded size and GetMaxLength a
 * bound, which the byte-array Save uses to allocate its buffer before trimming. Both Load methods
 * mirror the save order field by field.
 */
package com.ixrorio.hsp.xdr.hsp13.request;

import XDR.IMessage;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReqGetMemberNoListByIdpIdList implements IMessage
{
    public ReqHeader header = new ReqHeader();
    public int gameNo;
    public String idpCode;
    /**
     * Untyped Vector whose elements must all be Strings; a non-String element is found only when
     * the message is sized or saved, where it raises XDRException.
     */
    public Vector idpIdList = new Vector();
    
    public static final int nMsgID = 222375354;
    /**
     * Set true when this message is nested in another; the identifier is then left out of the
     * size, the output and the input alike.
     */
    private boolean bSubMessageFlag = false;
    public int GetID() { return 222375354; }
    public int GetLength() throws XDR.XDRException {
        int nLength = 0;
        if(bSubMessageFlag == false){
            nLength += XDR.Translator.Serializer.GetIntLength(222375354);
        }
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetIntLength(gameNo);
        nLength += XDR.Translator.Serializer.GetStringLength(idpCode, "");
        // Accounts for the four-byte list count that precedes the strings on the wire.
        nLength += 4;
        for(int i=0;i<idpIdList.size();i++){
            Object obj = idpIdList.elementAt(i);
            if(obj instanceof String){
                nLength += XDR.Translator.Serializer.GetStringLength((String)obj, "");
            }
            else{
                throw new XDRException("ReqGetMemberNoListByIdpIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        return nLength;
    }
    public int GetMaxLength() throws XDR.XDRException {
        int nLength = 0;
        if(bSubMessageFlag == false){
            nLength += XDR.Translator.Serializer.GetIntLength(222375354);
        }
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetIntLength(gameNo);
        // The byte-array Save reserves this total before writing, so the bound has to be no
        // smaller than what is actually written.
        nLength += XDR.Translator.Serializer.GetStringMaxLength(idpCode, "");
        nLength += 4;
        for(int i=0;i<idpIdList.size();i++){
            Object obj = idpIdList.elementAt(i);
            if(obj instanceof String){
                nLength += XDR.Translator.Serializer.GetStringMaxLength((String)obj, "");
            }
            else{
                throw new XDRException("ReqGetMemberNoListByIdpIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        return nLength;
    }
    public String GetName() { return "ReqGetMemberNoListByIdpIdList"; }
    public boolean GetSubMessageFlag() { return bSubMessageFlag; }
    public void SetSubMessageFlag(boolean bSubMessageFlag) { this.bSubMessageFlag = bSubMessageFlag; }
    public void Save(OutputStream out) throws XDR.XDRException, java.io.IOException {
        DataOutputStream dos = new DataOutputStream(out);
        if(bSubMessageFlag == false){
            int nMsgID = 222375354;
            dos.writeInt(nMsgID);
        }
        XDR.Translator.Serializer.SaveMessage(dos, header);
        XDR.Translator.Serializer.SaveInt(dos, gameNo);
        XDR.Translator.Serializer.SaveString(dos, idpCode, "");
        // Writing the size first lets the reader loop exactly that many times.
        XDR.Translator.Serializer.SaveInt(dos, idpIdList.size());
        for(int i=0;i<idpIdList.size();i++){
            Object obj = idpIdList.elementAt(i);
            if(obj instanceof String){
                XDR.Translator.Serializer.SaveString(dos, (String)obj, "");
            }
            else{
                // Output already sent to the stream for the header and earlier fields stays there
                // when this throws.
                throw new XDRException("ReqGetMemberNoListByIdpIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
    }
    public byte[] Save() throws XDR.XDRException {
        // The buffer is allocated at the maximum size and shrunk later if the encoding comes out
        // shorter.
        int nLength = GetMaxLength();
        byte[] bBuffer = new byte[nLength];
        ByteBuffer bb = ByteBuffer.wrap(bBuffer);
        if(bSubMessageFlag == false){
            int nMsgID = 222375354;
            bb.putInt(nMsgID);
        }
        XDR.Translator.Serializer.SaveMessage(bb, header);
        XDR.Translator.Serializer.SaveInt(bb, gameNo);
        XDR.Translator.Serializer.SaveString(bb, idpCode, "");
        XDR.Translator.Serializer.SaveInt(bb, idpIdList.size());
        for(int i=0;i<idpIdList.size();i++){
            Object obj = idpIdList.elementAt(i);
            if(obj instanceof String){
                XDR.Translator.Serializer.SaveString(bb, (String)obj, "");
            }
            else{
                throw new XDRException("ReqGetMemberNoListByIdpIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        // Copy out only the written prefix when it is shorter than the reserved buffer; for
        // example, 120 reserved and 96 written returns 96 bytes.
        if(bb.position() != bBuffer.length){
            nLength = bb.position();
            byte[] bBuffer2 = new byte[nLength];
            System.arraycopy(bBuffer, 0, bBuffer2, 0, bb.position());
            bBuffer = bBuffer2;
        }
        return bBuffer;
    }
    public void Load(InputStream in) throws XDR.XDRException, java.io.IOException {
        DataInputStream dis = new DataInputStream(in);
        if(bSubMessageFlag == false){
            int nMsgID = dis.readInt();
            // Identifier check happens before the header is loaded, so a wrong message type leaves
            // this object unchanged.
            if(222375354 != nMsgID){
                throw new XDRException("ReqGetMemberNoListByIdpIdList.Load() - Invalid message identifier");
            }
        }
        XDR.Translator.Serializer.LoadMessage(dis, header);
        gameNo = XDR.Translator.Serializer.LoadInt(dis);
        idpCode = XDR.Translator.Serializer.LoadString(dis, "");
        // Emptied so a second Load on the same instance does not keep strings from the first.
        idpIdList.clear();
        int nCount;
        nCount = XDR.Translator.Serializer.LoadInt(dis);
        // Reads nCount strings in order; with a count of zero or below the loop does not run.
        for(int i=0;i<nCount;i++){
            String mTmp = new String(XDR.Translator.Serializer.LoadString(dis, ""));
            idpIdList.addElement(mTmp);
        }
    }
    public int Load(byte[] bBuffer, int nOffset) throws XDR.XDRException, java.io.UnsupportedEncodingException {
        // The offset must lie inside the array; length itself and negative values throw before a
        // ByteBuffer is created.
        if(nOffset >= bBuffer.length || nOffset < 0){
            throw new XDR.XDRException("ReqGetMemberNoListByIdpIdList.Load() - Invalid value of offset");
        }
        ByteBuffer bb = ByteBuffer.wrap(bBuffer);
        bb.position(nOffset);
        if(bSubMessageFlag == false){
            int nMsgID = bb.getInt();
            if(222375354 != nMsgID){
                throw new XDRException("ReqGetMemberNoListByIdpIdList.Load() - Invalid message identifier");
            }
        }
        XDR.Translator.Serializer.LoadMessage(bb, header);
        gameNo = XDR.Translator.Serializer.LoadInt(bb);
        idpCode = XDR.Translator.Serializer.LoadString(bb, "");
        idpIdList.clear();
        int nCount;
        nCount = XDR.Translator.Serializer.LoadInt(bb);
        for(int i=0;i<nCount;i++){
            String mTmp = new String(XDR.Translator.Serializer.LoadString(bb, ""));
            idpIdList.addElement(mTmp);
        }
        // Bytes read, measured from nOffset; starting at 0 and ending at 40 gives 40.
        return bb.position() - nOffset;
    }
}
