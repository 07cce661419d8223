/*
 * Carries a coin-balance answer with the same layout as AnsGetCoinBalance, header then free, paid
 * and total balances as longs, but under its own message ID. Because only the ID differs, a Load
 * with the sub-message flag off rejects the other class's bytes, while with the flag on nothing
 * tells the two apart. Reading and writing both walk the fields in one fixed order that forms the
 * wire layout.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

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

public class AnsGetCoinBalance2 implements IMessage {
    /**
     * Totals the per-field sizes from Serializer, counting the ID only when this is not a
     * sub-message.
     */
    public int GetLength() throws XDRException {
        int nTotalLength = 0;

        if (bSubMessageFlag == false) {
            nTotalLength += Serializer.GetIntLength(AnsGetCoinBalance2.nMsgID);
        }

        nTotalLength += Serializer.GetMessageLength(this.header);
        nTotalLength += Serializer.GetLongLength(this.freeCoinBalance);
        nTotalLength += Serializer.GetLongLength(this.paidCoinBalance);
        nTotalLength += Serializer.GetLongLength(this.totalCoinBalance);

        return nTotalLength;
    }

    /**
     * Gives the same total as GetLength, and Save() allocates exactly this many bytes before
     * writing.
     */
    public int GetMaxLength() throws XDRException {
        int nTotalLength = 0;

        if (bSubMessageFlag == false) {
            nTotalLength += Serializer.GetIntLength(AnsGetCoinBalance2.nMsgID);
        }

        nTotalLength += Serializer.GetMessageLength(this.header);
        nTotalLength += Serializer.GetLongLength(this.freeCoinBalance);
        nTotalLength += Serializer.GetLongLength(this.paidCoinBalance);
        nTotalLength += Serializer.GetLongLength(this.totalCoinBalance);

        return nTotalLength;
    }

    public int Load(byte[] inBuf, int nReadBegin) throws XDRException, UnsupportedEncodingException {
        // Rejects a negative offset or one at or past the end, which includes every offset into an
        // empty array.
        if ((nReadBegin >= inBuf.length)||(nReadBegin < 0)) {
            throw new XDRException("AnsGetCoinBalance2.Load() - Invalid value of offset");
        }

        ByteBuffer buf = ByteBuffer.wrap(inBuf);

        buf.position(nReadBegin);

        // buf.getInt reads 4 bytes and throws BufferUnderflowException if fewer remain; a mismatch
        // stops the load before any field is changed.
        if (bSubMessageFlag == false) {
            // Reads the message identifier(4 bytes).
            if (AnsGetCoinBalance2.nMsgID != buf.getInt()) {
                throw new XDRException("AnsGetCoinBalance2.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(buf, header);
        freeCoinBalance = Serializer.LoadLong(buf);
        paidCoinBalance = Serializer.LoadLong(buf);
        totalCoinBalance = Serializer.LoadLong(buf);

        // The difference between the final and starting positions is the message's encoded size,
        // for example the ID's 4 bytes plus the header and three longs.
        return (buf.position() - nReadBegin);
    }

    public void Load(InputStream in) throws XDRException, IOException {
        DataInputStream din = new DataInputStream(in);

        if (bSubMessageFlag == false) {
            // Reads the message identifier(4 bytes).
            if (AnsGetCoinBalance2.nMsgID != din.readInt()) {
                throw new XDRException("AnsGetCoinBalance2.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(din, header);
        freeCoinBalance = Serializer.LoadLong(din);
        paidCoinBalance = Serializer.LoadLong(din);
        totalCoinBalance = Serializer.LoadLong(din);
    }

    public void Save(OutputStream out) throws XDRException, IOException {
        DataOutputStream dout = new DataOutputStream(out);

        if (bSubMessageFlag == false) {
            // Writes the message identifier(4 bytes).
            dout.writeInt(AnsGetCoinBalance2.nMsgID);
        }

        Serializer.SaveMessage(dout, header);
        Serializer.SaveLong(dout, freeCoinBalance);
        Serializer.SaveLong(dout, paidCoinBalance);
        Serializer.SaveLong(dout, totalCoinBalance);
    }

    /**
     * Builds the whole encoding in memory; the trim below returns a copy only when fewer bytes
     * were written than were allocated.
     */
    public byte[] Save() throws XDRException {
        byte[] inBuf = new byte[GetMaxLength()];
        ByteBuffer buf = ByteBuffer.wrap(inBuf);

        if (bSubMessageFlag == false) {
            // Writes the message identifier(4 bytes).
            buf.putInt(AnsGetCoinBalance2.nMsgID);
        }


        Serializer.SaveMessage(buf, header);
        Serializer.SaveLong(buf, freeCoinBalance);
        Serializer.SaveLong(buf, paidCoinBalance);
        Serializer.SaveLong(buf, totalCoinBalance);

        if (buf.position() != inBuf.length) {
            byte[] inBufSmaller = new byte[buf.position()];
            System.arraycopy(inBuf, 0, inBufSmaller, 0, buf.position());
            return inBufSmaller;
        } else {
            return inBuf;
        }
    }

    public void SetSubMessageFlag(boolean _bSubMessageFlag) {
        bSubMessageFlag = _bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    public int GetID() {
        return AnsGetCoinBalance2.nMsgID;
    }

    public String GetName() {
        return "AnsGetCoinBalance2";
    }

    /**
     * Allocated up front, so Load fills an existing header and Save always has one to write.
     */
    public AnsHeader header = new AnsHeader();
    public long freeCoinBalance;
    public long paidCoinBalance;
    public long totalCoinBalance;

    private boolean bSubMessageFlag; 

    /**
     * Distinct from AnsGetCoinBalance's ID, which is what separates the two otherwise identical
     * layouts on the wire.
     */
    public static final int nMsgID = 28798282;
}
