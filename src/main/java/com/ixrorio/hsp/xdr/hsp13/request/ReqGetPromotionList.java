/*
 * Encodes and decodes a promotion-list request as an optional message identifier, a nested header,
 * then member number, game number, game version, device info, device id and country code. The
 * length, Load and Save methods all walk these fields in the same order through Serializer, so a
 * field change must be made in all six. The sub-message flag, false after construction, controls
 * whether the identifier is written and expected.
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

public class ReqGetPromotionList implements IMessage {
    //Message Constant
    public final static int nMsgID = 133036266;
    
    //Properties
    public ReqHeader header;
    public long memberNo;
    public int gameNo;
    public String gameVersion;
    public int deviceInfo;
    public String deviceId;
    public String countryCode;
    
    //etc
    private boolean bSubMessageFlag;
    
    //Constructor
    public ReqGetPromotionList() {
        init();
    }
    
    //private functions
    private void init(){
        // Creating the header here gives the length and save methods a nested message to encode
        // even if the caller never assigns one; Load decodes into this same instance.
        header = new ReqHeader();
        bSubMessageFlag = false;
    }
    
    // IMessage Interface Functions
    public int GetID() { return nMsgID; }
    
    public int GetLength() throws XDRException {
        int nLen = 0;

        // A sub-message is framed by its enclosing message, so the identifier is skipped; the same
        // test in Load and Save keeps the counted, written and expected bytes in step.
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetLongLength(memberNo);
        nLen += Serializer.GetIntLength(gameNo);
        nLen += Serializer.GetStringLength(gameVersion, "");
        nLen += Serializer.GetIntLength(deviceInfo);
        nLen += Serializer.GetStringLength(deviceId, "");
        nLen += Serializer.GetStringLength(countryCode, "");
        
        return nLen;
    }
    
    /**
     * Matches GetLength except that the three strings are measured with GetStringMaxLength; Save()
     * sizes its scratch buffer from this bound.
     */
    public int GetMaxLength() throws XDRException {
        int nMaxLen = 0;

        if(!bSubMessageFlag)
            nMaxLen += Serializer.GetIntLength(nMsgID);

        nMaxLen += Serializer.GetMessageLength(header);
        nMaxLen += Serializer.GetLongLength(memberNo);
        nMaxLen += Serializer.GetIntLength(gameNo);
        nMaxLen += Serializer.GetStringMaxLength(gameVersion, "");
        nMaxLen += Serializer.GetIntLength(deviceInfo);
        nMaxLen += Serializer.GetStringMaxLength(deviceId, "");
        nMaxLen += Serializer.GetStringMaxLength(countryCode, "");
        
        return nMaxLen;
    }
        
    public String GetName() { return "ReqGetPromotionList"; }
    
    public boolean GetSubMessageFlag() { return bSubMessageFlag; }
    
    public int Load(byte[] buf, int offset) throws XDRException, UnsupportedEncodingException {
        // An empty array is rejected even at offset 0, because 0 >= 0 holds; an offset equal to
        // the array length fails the same way.
        if (offset >= buf.length || offset < 0)
            throw new XDRException("ReqGetPromotionList.Load() - Invalid value of offset");

        // wrap shares buf without copying, and every read advances bb's position from offset,
        // which is what the return value measures.
        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.position(offset);
        
        if(!bSubMessageFlag) {
            // getInt consumes four bytes in big-endian order; a mismatch throws before the header
            // or any field is decoded.
            if(nMsgID != bb.getInt())
                throw new XDRException("ReqGetPromotionList.Load() - Invalid message identifier");
        }
        
        Serializer.LoadMessage(bb, header);
        memberNo = Serializer.LoadLong(bb);//8
        gameNo = Serializer.LoadInt(bb);//4
        gameVersion = Serializer.LoadString(bb, "");
        deviceInfo = Serializer.LoadInt(bb);//4
        deviceId = Serializer.LoadString(bb, "");
        countryCode = Serializer.LoadString(bb, "");

        // Returns the bytes consumed rather than the end position: starting at offset 10 and
        // finishing at position 58 gives 48, letting a caller step to whatever follows.
        return bb.position() - offset;
    }
    
    public void Load(InputStream is) throws XDRException, IOException {
        // No bounds are checked on this path; readInt throws EOFException if the stream ends
        // before the identifier.
        DataInputStream dis = new DataInputStream(is);

        if(!bSubMessageFlag) {
            if(nMsgID != dis.readInt())
                throw new XDRException("ReqGetPromotionList.Load() - Invalid message identifier");
        }
        
        Serializer.LoadMessage(dis, header);
        memberNo = Serializer.LoadLong(dis);
        gameNo = Serializer.LoadInt(dis);
        gameVersion = Serializer.LoadString(dis, "");
        deviceInfo = Serializer.LoadInt(dis);
        deviceId = Serializer.LoadString(dis, "");
        countryCode = Serializer.LoadString(dis, "");
        return;
    }
    
    public void Save(OutputStream os) throws XDRException, IOException {
        DataOutputStream dos = new DataOutputStream(os);

        if(!bSubMessageFlag){
            dos.writeInt(nMsgID);
        }
        
        Serializer.SaveMessage(dos, header);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveInt(dos, gameNo);
        Serializer.SaveString(dos, gameVersion, "");
        Serializer.SaveInt(dos, deviceInfo);
        Serializer.SaveString(dos, deviceId, "");
        Serializer.SaveString(dos, countryCode, "");

        return;
    }
    
    public byte[] Save() throws XDRException {
        // The buffer is sized for the worst case; if the fields encode shorter, the used prefix of
        // bb.position() bytes is copied out, and only an exact fit returns the buffer itself.
        int nLen = GetMaxLength();
        byte[] buffer = new byte[nLen];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        if (!bSubMessageFlag) {
            bb.putInt(nMsgID);
        }
        Serializer.SaveMessage(bb, header);
        Serializer.SaveLong(bb, memberNo);
        Serializer.SaveInt(bb, gameNo);
        Serializer.SaveString(bb, gameVersion, "");
        Serializer.SaveInt(bb, deviceInfo);
        Serializer.SaveString(bb, deviceId, "");
        Serializer.SaveString(bb, countryCode, "");
        byte[] arrayData;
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
