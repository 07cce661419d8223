/*
 * Encodes and decodes a request made of two nested headers, a ReqHeader and a DeliveryHeader,
 * followed by a counted list of long values held in itemDeliverySequences. The list goes on the
 * wire as a 4-byte element count followed by each element in order, and both loads rebuild it from
 * that count. The length and save paths accept only Long elements and raise XDRException on
 * anything else, null included. The sub-message flag decides whether the 4-byte nMsgID leads the
 * encoding, and writer and reader must agree on it. Save() sizes its buffer with GetMaxLength,
 * writes, and trims the result to the bytes actually written.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReqFinishItemDelivery implements IMessage {

    /*----------------------------------------------------------------------------------------------------------------------------
     * CONSTANTS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public static final int nMsgID = 191471914;

    /*----------------------------------------------------------------------------------------------------------------------------
     * VARIABLE DECLARATION
     ----------------------------------------------------------------------------------------------------------------------------*/
    public ReqHeader header;
    public DeliveryHeader deliveryHeader;
    /**
     * Raw Vector whose elements must be Long. The type is checked only when lengths are computed
     * or the message is saved, not when elements are added.
     */
    public Vector itemDeliverySequences;



    /*----------------------------------------------------------------------------------------------------------------------------
     * PRIVATE VARIABLE DECLARATION
     ----------------------------------------------------------------------------------------------------------------------------*/
    private boolean bSubMessageFlag;
    

    /*----------------------------------------------------------------------------------------------------------------------------
     * CONSTRUCTORS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public ReqFinishItemDelivery() {
        header = new ReqHeader();
        deliveryHeader = new DeliveryHeader();
        // Starts empty, which encodes as a count of zero with no elements after it.
        itemDeliverySequences = new Vector();
        bSubMessageFlag = false;
    }

    /*----------------------------------------------------------------------------------------------------------------------------
     * METHODS
     ----------------------------------------------------------------------------------------------------------------------------*/
    public int GetID() {
        return nMsgID;
    }

    public int GetLength() throws XDRException {
        int nLen = 0;
        
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetMessageLength(deliveryHeader);
        // element count
        nLen += 4;
        // Example: three Long elements add the 4 count bytes plus three long lengths, and an empty
        // list adds only the 4.
        for(int i = 0; i < itemDeliverySequences.size(); i++) {
            Object obj = itemDeliverySequences.elementAt(i);
            if(obj instanceof Long) {
                nLen += Serializer.GetLongLength(((Long)obj).longValue());
            } else {
                // A null fails instanceof as well, so a null or non-Long element stops the sum,
                // and Save() fails before it allocates anything.
                throw new XDRException("ReqFinishItemDelivery.GetLength() - Invalid element type. Element type must be Long.");
            }
        }
       
        return nLen;
    }
    
    /**
     * Computes the same sum as GetLength, element type check included. Save() uses this bound to
     * size its buffer.
     */
    public int GetMaxLength() throws XDRException {
        int nLen = 0;
        
        if(!bSubMessageFlag)
            nLen += Serializer.GetIntLength(nMsgID);

        nLen += Serializer.GetMessageLength(header);
        nLen += Serializer.GetMessageLength(deliveryHeader);
        // element count
        nLen += 4;
        for(int i = 0; i < itemDeliverySequences.size(); i++) {
            Object obj = itemDeliverySequences.elementAt(i);
            if(obj instanceof Long) {
                nLen += Serializer.GetLongLength(((Long)obj).longValue());
            } else {
                throw new XDRException("ReqFinishItemDelivery.GetLength() - Invalid element type. Element type must be Long.");
            }
        }
       
        return nLen;
    }

    public String GetName() {
        return "ReqFinishItemDelivery";
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    public int Load(byte[] byteMsg, int nOffset)
        throws XDRException, UnsupportedEncodingException {
        
        if(nOffset >= byteMsg.length || nOffset < 0) {
            throw new XDRException("ReqFinishItemDelivery.Load() - Invalid value of offset");
        }
        
        ByteBuffer byteBuf= ByteBuffer.wrap(byteMsg);
        ((Buffer) byteBuf).position(nOffset);
        
        int nRealMsgID;
        if(!bSubMessageFlag) {
            nRealMsgID = byteBuf.getInt();
            if(nMsgID != nRealMsgID) {
                throw new XDRException("ReqFinishItemDelivery.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(byteBuf, header);
        Serializer.LoadMessage(byteBuf, deliveryHeader);
        // Clearing first makes a load replace the list rather than add to elements left from an
        // earlier load or set by the caller.
        itemDeliverySequences.clear();
        // The count is taken from the data. A zero or negative value leaves the list empty;
        // otherwise exactly that many longs are read.
        int nVarLen = Serializer.LoadInt(byteBuf);
        for(int i = 0; i < nVarLen; i++) {
            // Each value is boxed so that the list holds Long, the only element type the length
            // and save methods accept.
            Long obj = new Long(Serializer.LoadLong(byteBuf));
            itemDeliverySequences.addElement(obj);
        }
       
        // The bytes consumed cover the identifier when present, both headers, the count and one
        // long per element.
        return byteBuf.position() - nOffset;
    }

    public void Load(InputStream in)
        throws XDRException, IOException {
        
        DataInputStream din = new DataInputStream(in);
        int nRealMsgID;
        if(!bSubMessageFlag) {
            nRealMsgID = din.readInt();
            if(nMsgID != nRealMsgID) {
                throw new XDRException("ReqFinishItemDelivery.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(din, header);
        Serializer.LoadMessage(din, deliveryHeader);
        // Cleared here too, so stream and array loads leave the list in the same state.
        itemDeliverySequences.clear();
        int nVarLen = Serializer.LoadInt(din);
        for(int i = 0; i < nVarLen; i++) {
            Long obj = new Long(Serializer.LoadLong(din));
            itemDeliverySequences.addElement(obj);
        }
       
    }

    public void Save(OutputStream out)
        throws XDRException, IOException {
        
        DataOutputStream dout = new DataOutputStream(out);
        if(!bSubMessageFlag)
            dout.writeInt(nMsgID);

        Serializer.SaveMessage(dout, header);
        Serializer.SaveMessage(dout, deliveryHeader);
        // size() is written before the loop, so the count on the wire matches the number of
        // elements that follow whenever every element passes the type check.
        Serializer.SaveInt(dout, itemDeliverySequences.size());
        for(int i = 0; i < itemDeliverySequences.size(); i++) {
            Object obj = itemDeliverySequences.elementAt(i);
            if(obj instanceof Long) {
                Serializer.SaveLong(dout, ((Long)obj).longValue());
            } else {
                // By this point the identifier, both headers, the count and any earlier elements
                // have already gone to the stream, so a bad element leaves a partial message
                // there.
                throw new XDRException("ReqFinishItemDelivery.GetLength() - Invalid element type. Element type must be Long.");
            }
        }
       
    }

    public byte[] Save() throws XDRException {
        byte[] byteMsg;
        ByteBuffer byteBuf;

        // GetMaxLength runs the same type check first, so a bad element throws before any byte is
        // written into this buffer.
        byteMsg = new byte[GetMaxLength()];
        byteBuf = ByteBuffer.wrap(byteMsg);
        if(!bSubMessageFlag)
            byteBuf.putInt(nMsgID);

        Serializer.SaveMessage(byteBuf, header);
        Serializer.SaveMessage(byteBuf, deliveryHeader);
        Serializer.SaveInt(byteBuf, itemDeliverySequences.size());
        for(int i = 0; i < itemDeliverySequences.size(); i++) {
            Object obj = itemDeliverySequences.elementAt(i);
            if(obj instanceof Long) {
                Serializer.SaveLong(byteBuf, ((Long)obj).longValue());
            } else {
                throw new XDRException("ReqFinishItemDelivery.GetLength() - Invalid element type. Element type must be Long.");
            }
        }
       
        // Trims the array to the written bytes whenever the reserved size and the written size
        // differ.
        if(byteBuf.position() != byteMsg.length) {
            byte[] byteTmp = new byte[byteBuf.position()];
            System.arraycopy(byteMsg, 0, byteTmp, 0, byteBuf.position());
            byteMsg = byteTmp;
        }

        return byteMsg;
    }

    /**
     * Must match the reader's flag. With the flag on, neither Save writes nMsgID and neither Load
     * expects it.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }

}
