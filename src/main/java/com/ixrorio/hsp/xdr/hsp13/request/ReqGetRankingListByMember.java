/*
 * Encodes and decodes a request for rankings of one member: an optional message identifier, a
 * nested header, requester member number, member number, game number, then a count-prefixed list
 * of nested key messages. The length and Save methods walk the list and reject any element that is
 * not an IMessage, while both Load methods rebuild it from RankingKey objects. All six methods
 * keep the same field order, and the sub-message flag decides on each path whether the identifier
 * is present.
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
import java.util.Vector;

public class ReqGetRankingListByMember implements IMessage {
    //Message Constant
    public final static int nMsgID = 68300842;
    
    //Properties
    public ReqHeader header;
    public long requesterMemberNo;
    public long memberNo;
    public int gameNo;
    /**
     * A raw Vector, so any object can be added; only IMessage elements survive the length and save
     * methods, and a null element also fails their instanceof check.
     */
    public Vector rankingKeyList;
    
    //etc
    private boolean bSubMessageFlag;
    
    //Constructor
    public ReqGetRankingListByMember() {
        init();
    }
    
    //private functions
    private void init(){
        header = new ReqHeader();
        // Created here so size() works before any Load, giving an empty list that encodes as a
        // count of zero.
        rankingKeyList = new Vector();
        bSubMessageFlag = false;
    }
    
    // IMessage Interface Functions
    public int GetID() { return nMsgID; }
    
    public int GetLength() throws XDRException {
        int nLen = 0;

        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetLongLength(requesterMemberNo);
        nLen += Serializer.GetLongLength(memberNo);
        nLen += Serializer.GetIntLength(gameNo);
        // Four bytes for the element count that Save writes ahead of the list; with two keys of 12
        // bytes each this section would add 4 + 24 = 28.
        nLen += 4;
        
        for(int i=0; i<rankingKeyList.size(); i++) {
            Object obj = rankingKeyList.elementAt(i);
            // Checked before measuring; the first element that is not an IMessage throws, leaving
            // the length uncomputed.
            if( ! (obj instanceof IMessage) )
                throw new XDRException("ReqGetRankingListByMember.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            IMessage msg = (IMessage)obj;
            nLen += Serializer.GetMessageLength(msg);
        }
        
        return nLen;
    }
    
    public int GetMaxLength() throws XDRException {
        int nMaxLen = 0;

        if(!bSubMessageFlag)
            nMaxLen += Serializer.GetIntLength(nMsgID);

        nMaxLen += Serializer.GetMessageLength(header);
        nMaxLen += Serializer.GetLongLength(requesterMemberNo);
        nMaxLen += Serializer.GetLongLength(memberNo);
        nMaxLen += Serializer.GetIntLength(gameNo);
        // The list contributes identically to both bounds, as each element goes through
        // GetMessageLength here as well.
        nMaxLen += 4;
        
        for(int i=0; i<rankingKeyList.size(); i++) {
            Object obj = rankingKeyList.elementAt(i);
            if( ! (obj instanceof IMessage) )
                throw new XDRException("ReqGetRankingListByMember.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            IMessage msg = (IMessage)obj;
            nMaxLen += Serializer.GetMessageLength(msg);
        }
        
        return nMaxLen;
    }
        
    public String GetName() { return "ReqGetRankingListByMember"; }
    
    public boolean GetSubMessageFlag() { return bSubMessageFlag; }
    
    public int Load(byte[] buf, int offset) throws XDRException, UnsupportedEncodingException {
        if (offset >= buf.length || offset < 0)
            throw new XDRException("ReqGetRankingListByMember.Load() - Invalid value of offset");

        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.position(offset);
        
        if(!bSubMessageFlag) {
            if(nMsgID != bb.getInt())
                throw new XDRException("ReqGetRankingListByMember.Load() - Invalid message identifier");
        }
        
        Serializer.LoadMessage(bb, header);
        requesterMemberNo = Serializer.LoadLong(bb);
        memberNo = Serializer.LoadLong(bb);
        gameNo = Serializer.LoadInt(bb);
        
        // Clearing first keeps keys from an earlier decode out of the result when the object is
        // reused.
        rankingKeyList.clear();
        // The count is a signed int; zero or a negative value runs the loop zero times and leaves
        // the list empty.
        int len = Serializer.LoadInt(bb);
        for(int i=0; i<len; i++) {
            // Whatever IMessage types were saved, decoding always yields RankingKey instances.
            RankingKey element = new RankingKey();
            Serializer.LoadMessage(bb, element);
            rankingKeyList.addElement(element);
        }

        // Bytes consumed from offset, covering the header, the three numbers, the count and every
        // decoded key.
        return bb.position() - offset;
    }
    
    public void Load(InputStream is) throws XDRException, IOException {
        DataInputStream dis = new DataInputStream(is);

        if(!bSubMessageFlag) {
            if(nMsgID != dis.readInt())
                throw new XDRException("ReqGetRankingListByMember.Load() - Invalid message identifier");
        }
        
        Serializer.LoadMessage(dis, header);
        requesterMemberNo = Serializer.LoadLong(dis);
        memberNo = Serializer.LoadLong(dis);
        gameNo = Serializer.LoadInt(dis);
        
        rankingKeyList.clear();
        int len = Serializer.LoadInt(dis);
        for(int i=0; i<len; i++) {
            RankingKey element = new RankingKey();
            Serializer.LoadMessage(dis, element);
            rankingKeyList.addElement(element);
        }

        return;
    }
    
    public void Save(OutputStream os) throws XDRException, IOException {
        DataOutputStream dos = new DataOutputStream(os);

        if(!bSubMessageFlag){
            dos.writeInt(nMsgID);
        }
        
        Serializer.SaveMessage(dos, header);
        Serializer.SaveLong(dos, requesterMemberNo);
        Serializer.SaveLong(dos, memberNo);
        Serializer.SaveInt(dos, gameNo);
        
        // The count goes out before the loop, so an invalid element found midway leaves the count
        // and earlier elements already written to os.
        Serializer.SaveInt(dos, rankingKeyList.size());
        for(int i=0; i<rankingKeyList.size(); i++) {
            Object obj = rankingKeyList.elementAt(i);
            if( ! (obj instanceof IMessage) )
                throw new XDRException("ReqGetRankingListByMember.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage)obj);
        }
        
        return;
    }
    
    public byte[] Save() throws XDRException {
        // GetMaxLength walks the list first and throws on a non-IMessage element, so Save() fails
        // before writing anything to the buffer.
        int nLen = GetMaxLength();
        byte[] buffer = new byte[nLen];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        if (!bSubMessageFlag) {
            bb.putInt(nMsgID);
        }
        Serializer.SaveMessage(bb, header);
        Serializer.SaveLong(bb, requesterMemberNo);
        Serializer.SaveLong(bb, memberNo);
        Serializer.SaveInt(bb, gameNo);
        Serializer.SaveInt(bb, rankingKeyList.size());
        for(int i=0; i<rankingKeyList.size(); i++) {
            Object obj = rankingKeyList.elementAt(i);
            if( ! (obj instanceof IMessage) )
                throw new XDRException("ReqGetRankingListByMember.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(bb, (IMessage)obj);
        }

        byte[] arrayData;
        // Trims to bb.position() only when the written size differs from the computed bound;
        // otherwise buffer is returned as is.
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
