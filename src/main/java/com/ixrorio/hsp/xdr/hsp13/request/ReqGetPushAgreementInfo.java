/*
 * Encodes and decodes a push-agreement-info request: an optional message identifier, a nested
 * header, member number, game number, device token and device id. GetLength, GetMaxLength, both
 * Load methods and both Save methods must list these fields in the same order, since each reads or
 * writes them one after another through Serializer. Setting the sub-message flag drops the
 * identifier on every path, so sender and receiver must agree on it.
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

public class ReqGetPushAgreementInfo implements IMessage {
    //Message Constant
    public final static int nMsgID = 197032090;
    
    //Properties
    public ReqHeader header;
    public long memberNo;
    public int gameNo;
    public String deviceToken;
    public String deviceId;
    
    //etc
    private boolean bSubMessageFlag;
    
    //Constructor
    public ReqGetPushAgreementInfo() {
        init();
    }
    
    //private functions
    private void init(){
        // init runs only from the constructor, so the header object persists across Load calls and
        // is decoded into rather than replaced.
        header = new ReqHeader();
        bSubMessageFlag = false;
    }
    
    // IMessage Interface Functions
    public int GetID() { return nMsgID; }
    
    public int GetLength() throws XDRException {
        int nLen = 0;

        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetLongLength(memberNo);
        nLen += Serializer.GetIntLength(gameNo);
        nLen += Serializer.GetStringLength(deviceToken, "");
        nLen += Serializer.GetStringLength(deviceId, "");
        
        return nLen;
    }
    
    /**
     * Upper bound used by Save(); only the two strings differ from GetLength, measured here by
     * GetStringMaxLength.
     */
    public int GetMaxLength() throws XDRException {
        int nMaxLen = 0;

        if(!bSubMessageFlag)
            nMaxLen += Serializer.GetIntLength(nMsgID);

        nMaxLen += Serializer.GetMessageLength(header);
        nMaxLen += Serializer.GetLongLength(memberNo);
        nMaxLen += Serializer.GetIntLength(gameNo);
        nMaxLen += Serializer.GetStringMaxLength(deviceToken, "");
        nMaxLen += Serializer.GetStringMaxLength(deviceId, "");
        
        return nMaxLen;
    }
        
    public String GetName() { return "ReqGetPushAgreementInfo"; }
    
    public boolean GetSubMessageFlag() { return bSubMessageFlag; }
    
    public int Load(byte[] buf, int offset) throws XDRException, UnsupportedEncodingException {
        // offset must fall inside buf, but the check does not ensure enough bytes remain, so a
        // truncated buffer can still fail during the reads that follow.
        if (offset >= buf.length || offset < 0)
            throw new XDRException("ReqGetPushAgreementInfo.Load() - Invalid value of offset");

        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.position(offset);
        
        if(!bSubMessageFlag) {
            // Under the sub-message flag no identifier is read, so bytes produced with the flag
            // off would be misread here; the flag must match the writer's setting.
            if(nMsgID != bb.getInt())
                throw new XDRException("ReqGetPushAgreementInfo.Load() - Invalid message identifier");
        }
        
        Serializer.LoadMessage(bb, header);
        memberNo = Serializer.LoadLong(bb);
        gameNo = Serializer.LoadInt(bb);
        deviceToken = Serializer.LoadString(bb, "");
        deviceId = Serializer.LoadString(bb, "");
        
        // Bytes consumed from offset, so a caller decoding consecutive messages adds this to its
        // offset.
        return bb.position() - offset;
    }
    
    public void Load(InputStream is) throws XDRException, IOException {
        DataInputStream dis = new DataInputStream(is);

        if(!bSubMessageFlag) {
            if(nMsgID != dis.readInt())
                throw new XDRException("ReqGetPushAgreementInfo.Load() - Invalid message identifier");
        }
        
        Serializer.LoadMessage(dis, header);
        memberNo = Serializer.LoadLong(dis);
        gameNo = Serializer.LoadInt(dis);
        deviceToken = Serializer.LoadString(dis, "");
        deviceId = Serializer.LoadString(dis, "");
        return;
    }
    
    public void Save(OutputStream os) throws XDRException, IOException {
        DataOutputStream dos = new DataOutputStream(os);

        // The identifier comes first on the stream exactly as in Save(), both in big-endian order.
        if(!bSubMessageFlag){
            dos.writeInt(nMsgID);
        }
        
        Serializer.SaveMessage(dos, header);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveString(dos, deviceToken, "");
        Serializer.SaveString(dos, deviceId, "");
        
        return;
    }
    
    public byte[] Save() throws XDRException {
        // Allocates the worst-case size, writes every field, then returns either the whole buffer
        // on an exact fit or a trimmed copy holding bb.position() bytes.
        int nLen = GetMaxLength();
        byte[] buffer = new byte[nLen];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        byte[] arrayData;

        if (!bSubMessageFlag) {
            bb.putInt(nMsgID);
        }
        Serializer.SaveMessage(bb, header);
        Serializer.SaveLong(bb, memberNo);
        Serializer.SaveInt(bb, gameNo);
        Serializer.SaveString(bb, deviceToken, "");
        Serializer.SaveString(bb, deviceId, "");
        if (bb.position() != nLen) {
            arrayData = new byte[bb.position()];
            System.arraycopy(buffer, 0, arrayData, 0, bb.position());
        } else {
            arrayData = buffer;
        }

        return arrayData;
    }
    
    public void SetSubMessageFlag(boolean subMessageFlag) { this.bSubMessageFlag = subMessageFlag; }

}
