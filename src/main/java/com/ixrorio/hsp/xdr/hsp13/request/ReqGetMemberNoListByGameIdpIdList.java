/*
 * Request message that carries a header, a game number, a code string and a list of ID strings,
 * with methods to size it and to write or read it through streams or a byte array. Every path uses
 * one field order: the message identifier (skipped when the sub-message flag is set), the header,
 * gameNo, idpCode, an element count, then each list string. The array form of Save sizes its
 * buffer with GetMaxLength and trims it afterwards. A reader must use the same flag setting as the
 * writer, since the identifier is read only when the flag is clear.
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

public class ReqGetMemberNoListByGameIdpIdList implements IMessage
{
    public ReqHeader header = new ReqHeader();
    public int gameNo;
    public String idpCode;
    /**
     * Raw Vector, so every element must be a String; any other type makes the length and save
     * methods throw XDRException.
     */
    public Vector idpIdList = new Vector();
    
    public static final int nMsgID = 67497866;
    /**
     * When true, the identifier int is neither counted, written nor read, so the object is encoded
     * as part of an enclosing message; writer and reader must agree on this setting.
     */
    private boolean bSubMessageFlag = false;
    public int GetID() { return 67497866; }
    public int GetLength() throws XDR.XDRException {
        int nLength = 0;
        if(bSubMessageFlag == false){
            nLength += XDR.Translator.Serializer.GetIntLength(67497866);
        }
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetIntLength(gameNo);
        nLength += XDR.Translator.Serializer.GetStringLength(idpCode, "");
        // Four bytes for the element count that the save methods write just before the list
        // strings.
        nLength += 4;
        for(int i=0;i<idpIdList.size();i++){
            Object obj = idpIdList.elementAt(i);
            if(obj instanceof String){
                nLength += XDR.Translator.Serializer.GetStringLength((String)obj, "");
            }
            else{
                throw new XDRException("ReqGetMemberNoListByGameIdpIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        return nLength;
    }
    public int GetMaxLength() throws XDR.XDRException {
        int nLength = 0;
        if(bSubMessageFlag == false){
            nLength += XDR.Translator.Serializer.GetIntLength(67497866);
        }
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetIntLength(gameNo);
        // Save() allocates exactly this many bytes before writing, so the total must cover
        // everything it writes; the string terms use the max-length variant for that reason.
        nLength += XDR.Translator.Serializer.GetStringMaxLength(idpCode, "");
        nLength += 4;
        for(int i=0;i<idpIdList.size();i++){
            Object obj = idpIdList.elementAt(i);
            if(obj instanceof String){
                nLength += XDR.Translator.Serializer.GetStringMaxLength((String)obj, "");
            }
            else{
                throw new XDRException("ReqGetMemberNoListByGameIdpIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        return nLength;
    }
    public String GetName() { return "ReqGetMemberNoListByGameIdpIdList"; }
    public boolean GetSubMessageFlag() { return bSubMessageFlag; }
    public void SetSubMessageFlag(boolean bSubMessageFlag) { this.bSubMessageFlag = bSubMessageFlag; }
    public void Save(OutputStream out) throws XDR.XDRException, java.io.IOException {
        DataOutputStream dos = new DataOutputStream(out);
        if(bSubMessageFlag == false){
            int nMsgID = 67497866;
            dos.writeInt(nMsgID);
        }
        XDR.Translator.Serializer.SaveMessage(dos, header);
        XDR.Translator.Serializer.SaveInt(dos, gameNo);
        XDR.Translator.Serializer.SaveString(dos, idpCode, "");
        // The count goes out before the elements so that Load knows how many strings to read back.
        XDR.Translator.Serializer.SaveInt(dos, idpIdList.size());
        for(int i=0;i<idpIdList.size();i++){
            Object obj = idpIdList.elementAt(i);
            if(obj instanceof String){
                XDR.Translator.Serializer.SaveString(dos, (String)obj, "");
            }
            else{
                // Earlier fields are already on out when this throws, so the stream is left
                // holding part of a message.
                throw new XDRException("ReqGetMemberNoListByGameIdpIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
    }
    public byte[] Save() throws XDR.XDRException {
        // ByteBuffer writes big-endian by default, the same byte order DataOutputStream uses, so
        // both Save forms produce the same bytes.
        int nLength = GetMaxLength();
        byte[] bBuffer = new byte[nLength];
        ByteBuffer bb = ByteBuffer.wrap(bBuffer);
        if(bSubMessageFlag == false){
            int nMsgID = 67497866;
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
                throw new XDRException("ReqGetMemberNoListByGameIdpIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        // Trim when fewer bytes were written than reserved; for example, with a 64-byte bound and
        // 50 bytes written, a 50-byte copy is returned.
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
            // A mismatched identifier stops the load before any field is assigned, so the object
            // keeps its previous contents.
            if(67497866 != nMsgID){
                throw new XDRException("ReqGetMemberNoListByGameIdpIdList.Load() - Invalid message identifier");
            }
        }
        XDR.Translator.Serializer.LoadMessage(dis, header);
        gameNo = XDR.Translator.Serializer.LoadInt(dis);
        idpCode = XDR.Translator.Serializer.LoadString(dis, "");
        // Cleared first so that loading into a reused object replaces the list instead of
        // appending to it.
        idpIdList.clear();
        int nCount;
        nCount = XDR.Translator.Serializer.LoadInt(dis);
        // A zero or negative count leaves the list empty.
        for(int i=0;i<nCount;i++){
            String mTmp = new String(XDR.Translator.Serializer.LoadString(dis, ""));
            idpIdList.addElement(mTmp);
        }
    }
    public int Load(byte[] bBuffer, int nOffset) throws XDR.XDRException, java.io.UnsupportedEncodingException {
        // Rejects a negative offset and any offset at or past the array end before any reading
        // starts.
        if(nOffset >= bBuffer.length || nOffset < 0){
            throw new XDR.XDRException("ReqGetMemberNoListByGameIdpIdList.Load() - Invalid value of offset");
        }
        ByteBuffer bb = ByteBuffer.wrap(bBuffer);
        bb.position(nOffset);
        if(bSubMessageFlag == false){
            int nMsgID = bb.getInt();
            if(67497866 != nMsgID){
                throw new XDRException("ReqGetMemberNoListByGameIdpIdList.Load() - Invalid message identifier");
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
        // Returns the number of bytes consumed from nOffset; for example, a read that starts at
        // offset 10 and ends at position 58 returns 48, so a caller can step to whatever follows.
        return bb.position() - nOffset;
    }
}
