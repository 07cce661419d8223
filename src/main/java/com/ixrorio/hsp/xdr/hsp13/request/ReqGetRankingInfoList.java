/*
 * Encodes and decodes a ranking-info-list request made of an optional message identifier, a nested
 * header and a game number. Every length, Load and Save method handles these in that order, and
 * the sub-message flag, false after construction, removes the identifier from all of them at once.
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

public class ReqGetRankingInfoList implements IMessage {
    //Message Constant
    public final static int nMsgID = 110839386;
    
    //Properties
    public ReqHeader header;
    /**
     * The only field besides the header; it stays 0 until set or loaded.
     */
    public int gameNo;
    
    //etc
    private boolean bSubMessageFlag;
    
    //Constructor
    public ReqGetRankingInfoList() {
        init();
    }
    
    //private functions
    private void init(){
        // The header is created once here and reused; Load decodes into it in place.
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
        nLen += Serializer.GetIntLength(gameNo);
        
        return nLen;
    }
    
    /**
     * With no strings in this message both length methods add the same parts, so the buffer in
     * Save() is sized by the same terms as GetLength.
     */
    public int GetMaxLength() throws XDRException {
        int nMaxLen = 0;

        if(!bSubMessageFlag)
            nMaxLen += Serializer.GetIntLength(nMsgID);

        nMaxLen += Serializer.GetMessageLength(header);
        nMaxLen += Serializer.GetIntLength(gameNo);
        
        return nMaxLen;
    }
        
    public String GetName() { return "ReqGetRankingInfoList"; }
    
    public boolean GetSubMessageFlag() { return bSubMessageFlag; }
    
    public int Load(byte[] buf, int offset) throws XDRException, UnsupportedEncodingException {
        // Rejects a negative offset or one at or past the end, which includes any empty array.
        if (offset >= buf.length || offset < 0)
            throw new XDRException("ReqGetRankingInfoList.Load() - Invalid value of offset");

        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.position(offset);
        
        if(!bSubMessageFlag) {
            if(nMsgID != bb.getInt())
                throw new XDRException("ReqGetRankingInfoList.Load() - Invalid message identifier");
        }
        
        Serializer.LoadMessage(bb, header);
        gameNo = Serializer.LoadInt(bb);

        // Returns bytes consumed: started with the flag off, this is the four identifier bytes
        // plus whatever the header and game number took.
        return bb.position() - offset;
    }
    
    public void Load(InputStream is) throws XDRException, IOException {
        // The stream version has no offset to check and returns nothing, so a caller cannot learn
        // how many bytes were read.
        DataInputStream dis = new DataInputStream(is);

        if(!bSubMessageFlag) {
            if(nMsgID != dis.readInt())
                throw new XDRException("ReqGetRankingInfoList.Load() - Invalid message identifier");
        }
        
        Serializer.LoadMessage(dis, header);
        gameNo = Serializer.LoadInt(dis);
        return;
    }
    
    public void Save(OutputStream os) throws XDRException, IOException {
        DataOutputStream dos = new DataOutputStream(os);

        if(!bSubMessageFlag){
            dos.writeInt(nMsgID);
        }
        
        Serializer.SaveMessage(dos, header);
        Serializer.SaveInt(dos, gameNo);

        return;
    }
    
    public byte[] Save() throws XDRException {
        int nLen = GetMaxLength();
        byte[] buffer = new byte[nLen];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        if (!bSubMessageFlag) {
            bb.putInt(nMsgID);
        }
        Serializer.SaveMessage(bb, header);
        Serializer.SaveInt(bb, gameNo);
        byte[] arrayData;
        // If Serializer writes exactly what its length methods report, the buffer itself is
        // returned; otherwise the written prefix is copied out.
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
