/*
 * Request message made of a header, two strings, a game number and a list of ID strings, with
 * size, save and load methods for both streams and byte arrays. On the wire it is the identifier
 * int unless the sub-message flag is set, then the header, serviceDomain, oauthProvider, gameNo,
 * the list count and each list string. Unlike similar requests, the two strings come before
 * gameNo, so every method here must keep that order or encoded bytes stop lining up. GetMaxLength
 * bounds the buffer that the byte-array Save fills and then trims.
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

public class ReqGetMemberNoListByOauthIdList implements IMessage
{
    public ReqHeader header = new ReqHeader();
    public String serviceDomain;
    public String oauthProvider;
    public int gameNo;
    /**
     * Every element must be a String; the sizing and saving loops throw XDRException at the first
     * element of any other type.
     */
    public Vector oauthIdList = new Vector();
    
    public static final int nMsgID = 125032874;
    /**
     * When true, no identifier is counted, written or expected on read, as for a message embedded
     * inside another; both sides must use the same setting.
     */
    private boolean bSubMessageFlag = false;
    public int GetID() { return 125032874; }
    public int GetLength() throws XDR.XDRException {
        int nLength = 0;
        if(bSubMessageFlag == false){
            nLength += XDR.Translator.Serializer.GetIntLength(125032874);
        }
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        nLength += XDR.Translator.Serializer.GetStringLength(serviceDomain, "");
        nLength += XDR.Translator.Serializer.GetStringLength(oauthProvider, "");
        nLength += XDR.Translator.Serializer.GetIntLength(gameNo);
        // Four bytes for the list count written between gameNo and the strings.
        nLength += 4;
        for(int i=0;i<oauthIdList.size();i++){
            Object obj = oauthIdList.elementAt(i);
            if(obj instanceof String){
                nLength += XDR.Translator.Serializer.GetStringLength((String)obj, "");
            }
            else{
                throw new XDRException("ReqGetMemberNoListByOauthIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        return nLength;
    }
    public int GetMaxLength() throws XDR.XDRException {
        int nLength = 0;
        if(bSubMessageFlag == false){
            nLength += XDR.Translator.Serializer.GetIntLength(125032874);
        }
        nLength += XDR.Translator.Serializer.GetMessageLength(header);
        // These max-length terms make the total an upper bound on the bytes Save() writes, since
        // Save() allocates this many bytes before writing.
        nLength += XDR.Translator.Serializer.GetStringMaxLength(serviceDomain, "");
        nLength += XDR.Translator.Serializer.GetStringMaxLength(oauthProvider, "");
        nLength += XDR.Translator.Serializer.GetIntLength(gameNo);
        nLength += 4;
        for(int i=0;i<oauthIdList.size();i++){
            Object obj = oauthIdList.elementAt(i);
            if(obj instanceof String){
                nLength += XDR.Translator.Serializer.GetStringMaxLength((String)obj, "");
            }
            else{
                throw new XDRException("ReqGetMemberNoListByOauthIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        return nLength;
    }
    public String GetName() { return "ReqGetMemberNoListByOauthIdList"; }
    public boolean GetSubMessageFlag() { return bSubMessageFlag; }
    public void SetSubMessageFlag(boolean bSubMessageFlag) { this.bSubMessageFlag = bSubMessageFlag; }
    public void Save(OutputStream out) throws XDR.XDRException, java.io.IOException {
        DataOutputStream dos = new DataOutputStream(out);
        if(bSubMessageFlag == false){
            int nMsgID = 125032874;
            dos.writeInt(nMsgID);
        }
        XDR.Translator.Serializer.SaveMessage(dos, header);
        // serviceDomain and oauthProvider are written ahead of gameNo; Load reads them back in
        // this same order.
        XDR.Translator.Serializer.SaveString(dos, serviceDomain, "");
        XDR.Translator.Serializer.SaveString(dos, oauthProvider, "");
        XDR.Translator.Serializer.SaveInt(dos, gameNo);
        // The count tells Load how many strings follow.
        XDR.Translator.Serializer.SaveInt(dos, oauthIdList.size());
        for(int i=0;i<oauthIdList.size();i++){
            Object obj = oauthIdList.elementAt(i);
            if(obj instanceof String){
                XDR.Translator.Serializer.SaveString(dos, (String)obj, "");
            }
            else{
                // By now the identifier, header, both strings and gameNo have reached out, so a
                // failure leaves a partial message on the stream.
                throw new XDRException("ReqGetMemberNoListByOauthIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
    }
    public byte[] Save() throws XDR.XDRException {
        // Sized by the bound, not the exact length; the surplus is removed once writing is done.
        int nLength = GetMaxLength();
        byte[] bBuffer = new byte[nLength];
        ByteBuffer bb = ByteBuffer.wrap(bBuffer);
        if(bSubMessageFlag == false){
            int nMsgID = 125032874;
            bb.putInt(nMsgID);
        }
        XDR.Translator.Serializer.SaveMessage(bb, header);
        XDR.Translator.Serializer.SaveString(bb, serviceDomain, "");
        XDR.Translator.Serializer.SaveString(bb, oauthProvider, "");
        XDR.Translator.Serializer.SaveInt(bb, gameNo);
        XDR.Translator.Serializer.SaveInt(bb, oauthIdList.size());
        for(int i=0;i<oauthIdList.size();i++){
            Object obj = oauthIdList.elementAt(i);
            if(obj instanceof String){
                XDR.Translator.Serializer.SaveString(bb, (String)obj, "");
            }
            else{
                throw new XDRException("ReqGetMemberNoListByOauthIdList.GetLength() - Invalid element type. Element type must be String.");
            }
        }
        // When the bound overshoots, only the written bytes are kept; for example, a 200-byte
        // buffer with 150 bytes written returns a 150-byte array.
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
            // Checked before any field changes, so on a mismatch the current values remain.
            if(125032874 != nMsgID){
                throw new XDRException("ReqGetMemberNoListByOauthIdList.Load() - Invalid message identifier");
            }
        }
        XDR.Translator.Serializer.LoadMessage(dis, header);
        serviceDomain = XDR.Translator.Serializer.LoadString(dis, "");
        oauthProvider = XDR.Translator.Serializer.LoadString(dis, "");
        gameNo = XDR.Translator.Serializer.LoadInt(dis);
        // Cleared so a reused instance ends up with only the strings from this load.
        oauthIdList.clear();
        int nCount;
        nCount = XDR.Translator.Serializer.LoadInt(dis);
        // One string is read per count; a count of zero or less yields an empty list.
        for(int i=0;i<nCount;i++){
            String mTmp = new String(XDR.Translator.Serializer.LoadString(dis, ""));
            oauthIdList.addElement(mTmp);
        }
    }
    public int Load(byte[] bBuffer, int nOffset) throws XDR.XDRException, java.io.UnsupportedEncodingException {
        // Guards the starting offset: negative values and offsets at or beyond the array length
        // throw.
        if(nOffset >= bBuffer.length || nOffset < 0){
            throw new XDR.XDRException("ReqGetMemberNoListByOauthIdList.Load() - Invalid value of offset");
        }
        ByteBuffer bb = ByteBuffer.wrap(bBuffer);
        // Reading starts at nOffset, so several messages can sit one after another in one array.
        bb.position(nOffset);
        if(bSubMessageFlag == false){
            int nMsgID = bb.getInt();
            if(125032874 != nMsgID){
                throw new XDRException("ReqGetMemberNoListByOauthIdList.Load() - Invalid message identifier");
            }
        }
        XDR.Translator.Serializer.LoadMessage(bb, header);
        serviceDomain = XDR.Translator.Serializer.LoadString(bb, "");
        oauthProvider = XDR.Translator.Serializer.LoadString(bb, "");
        gameNo = XDR.Translator.Serializer.LoadInt(bb);
        oauthIdList.clear();
        int nCount;
        nCount = XDR.Translator.Serializer.LoadInt(bb);
        for(int i=0;i<nCount;i++){
            String mTmp = new String(XDR.Translator.Serializer.LoadString(bb, ""));
            oauthIdList.addElement(mTmp);
        }
        // Returns how far the read advanced; from offset 100 to position 164 that is 64 bytes, the
        // offset of the next message being nOffset plus this value.
        return bb.position() - nOffset;
    }
}
