/*
 * Carries a coin-balance answer, a header followed by three long balances, and converts it to and
 * from bytes through the XDR Serializer. Both Load methods and both Save methods walk the fields
 * in the same order: the message ID unless the sub-message flag is set, then header, free, paid
 * and total. That order is the wire layout, so all four methods must change together. The length
 * methods size the encoding that Save() writes.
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

public class AnsGetCoinBalance implements IMessage {
    /**
     * Adds each field's serialized size in wire order; the header's share comes from the header
     * itself, so the total follows its contents.
     */
    public int GetLength() throws XDRException {
        int nTotalLength = 0;

        if (bSubMessageFlag == false) {
            nTotalLength += Serializer.GetIntLength(AnsGetCoinBalance.nMsgID);
        }

        nTotalLength += Serializer.GetMessageLength(this.header);
        nTotalLength += Serializer.GetLongLength(this.freeCoinBalance);
        nTotalLength += Serializer.GetLongLength(this.paidCoinBalance);
        nTotalLength += Serializer.GetLongLength(this.totalCoinBalance);

        return nTotalLength;
    }

    public int GetMaxLength() throws XDRException {
        int nTotalLength = 0;

        if (bSubMessageFlag == false) {
            nTotalLength += Serializer.GetIntLength(AnsGetCoinBalance.nMsgID);
        }

        nTotalLength += Serializer.GetMessageLength(this.header);
        nTotalLength += Serializer.GetLongLength(this.freeCoinBalance);
        nTotalLength += Serializer.GetLongLength(this.paidCoinBalance);
        nTotalLength += Serializer.GetLongLength(this.totalCoinBalance);

        return nTotalLength;
    }

    public int Load(byte[] inBuf, int nReadBegin) throws XDRException, UnsupportedEncodingException {
        // The offset must lie in 0 to inBuf.length - 1, so an empty array is always rejected
        // before any read.
        if ((nReadBegin >= inBuf.length)||(nReadBegin < 0)) {
            throw new XDRException("AnsGetCoinBalance.Load() - Invalid value of offset");
        }

        ByteBuffer buf = ByteBuffer.wrap(inBuf);

        buf.position(nReadBegin);

        if (bSubMessageFlag == false) {
            // Reads the message identifier(4 bytes).
            if (AnsGetCoinBalance.nMsgID != buf.getInt()) {
                throw new XDRException("AnsGetCoinBalance.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(buf, header);
        freeCoinBalance = Serializer.LoadLong(buf);
        paidCoinBalance = Serializer.LoadLong(buf);
        totalCoinBalance = Serializer.LoadLong(buf);

        // Returns the bytes consumed from nReadBegin, including the 4-byte ID when the flag is
        // off, so a caller can advance to whatever follows.
        return (buf.position() - nReadBegin);
    }

    /**
     * Reads the same layout from a stream; a short stream fails inside the reads, and no byte
     * count is returned.
     */
    public void Load(InputStream in) throws XDRException, IOException {
        DataInputStream din = new DataInputStream(in);

        if (bSubMessageFlag == false) {
            // Reads the message identifier(4 bytes).
            if (AnsGetCoinBalance.nMsgID != din.readInt()) {
                throw new XDRException("AnsGetCoinBalance.Load() - Invalid message identifier");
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
            dout.writeInt(AnsGetCoinBalance.nMsgID);
        }

        Serializer.SaveMessage(dout, header);
        Serializer.SaveLong(dout, freeCoinBalance);
        Serializer.SaveLong(dout, paidCoinBalance);
        Serializer.SaveLong(dout, totalCoinBalance);
    }

    public byte[] Save() throws XDRException {
        byte[] inBuf = new byte[GetMaxLength()];
        ByteBuffer buf = ByteBuffer.wrap(inBuf);

        if (bSubMessageFlag == false) {
            // Writes the message identifier(4 bytes).
            buf.putInt(AnsGetCoinBalance.nMsgID);
        }


        Serializer.SaveMessage(buf, header);
        Serializer.SaveLong(buf, freeCoinBalance);
        Serializer.SaveLong(buf, paidCoinBalance);
        Serializer.SaveLong(buf, totalCoinBalance);

        // The scratch array came from GetMaxLength; if fewer bytes were written, only the written
        // prefix is copied out, so the result is exactly the encoding.
        if (buf.position() != inBuf.length) {
            byte[] inBufSmaller = new byte[buf.position()];
            System.arraycopy(inBuf, 0, inBufSmaller, 0, buf.position());
            return inBufSmaller;
        } else {
            return inBuf;
        }
    }

    /**
     * A true flag drops the 4-byte ID from length, load and save alike; writer and reader must use
     * the same setting or every field shifts by 4 bytes.
     */
    public void SetSubMessageFlag(boolean _bSubMessageFlag) {
        bSubMessageFlag = _bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    public int GetID() {
        return AnsGetCoinBalance.nMsgID;
    }

    public String GetName() {
        return "AnsGetCoinBalance";
    }

    public AnsHeader header = new AnsHeader();
    public long freeCoinBalance;
    public long paidCoinBalance;
    /**
     * Sent as its own value; nothing here derives it from, or checks it against, the free and paid
     * balances.
     */
    public long totalCoinBalance;

    private boolean bSubMessageFlag; 

    /**
     * Written first, and checked first on load, while the sub-message flag is off.
     */
    public static final int nMsgID = 220560106;
}
