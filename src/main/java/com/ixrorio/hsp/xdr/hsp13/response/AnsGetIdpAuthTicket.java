/*
 * Serializes a response holding an AnsHeader and a counted list of IdpAuthTicketItem messages,
 * either into a byte array or onto a stream, and rebuilds it from either source. The length
 * methods and both Save forms walk the fields in one order: optional message ID, header, item
 * count, items. Save() first asks GetMaxLength for a buffer size and trims afterwards. Both Load
 * forms check the ID unless the sub-message flag is set, load the existing header in place and
 * replace the list contents with freshly built items.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetIdpAuthTicket implements IMessage {
    public AnsHeader header;
    /**
     * Typed by generics, yet sizing and saving still test each element against IMessage at run
     * time and throw XDRException on failure.
     */
    public Vector<IdpAuthTicketItem> idpAuthTicketItemList;
    /**
     * Same value GetID returns and the one written before the header; the methods repeat it as a
     * literal, so a change must touch each use.
     */
    public static final int nMsgID = 108138250;
    /**
     * Set by SetSubMessageFlag; while true, every length, save and load path skips the message ID.
     */
    private boolean bSubMessageFlag;

    public AnsGetIdpAuthTicket() {
        header = new AnsHeader();
        idpAuthTicketItemList = new Vector<IdpAuthTicketItem>();
        bSubMessageFlag = false;
    }

    @Override
    public int GetID() {
        return 108138250;
    }

    /**
     * Adds the optional ID, the header, 4 bytes for the item count, then each item's own length.
     * An empty list still costs those 4 bytes.
     */
    public int GetMaxLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag)
            nLength += Serializer.GetIntLength(108138250);
        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int nIndex = 0; nIndex < idpAuthTicketItemList.size(); nIndex++) {
            Object elm = idpAuthTicketItemList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetIdpAuthTicket.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage)elm);
        }

        return nLength;
    }

    @Override
    public int GetLength() throws XDRException {
        int nLength = 0;
        if (!bSubMessageFlag)
            nLength += Serializer.GetIntLength(108138250);
        nLength += Serializer.GetMessageLength(header);
        nLength += 4;
        for (int nIndex = 0; nIndex < idpAuthTicketItemList.size(); nIndex++) {
            Object elm = idpAuthTicketItemList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetIdpAuthTicket.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage)elm);
        }

        return nLength;
    }

    @Override
    public String GetName() {
        return "AnsGetIdpAuthTicket";
    }

    @Override
    public byte[] Save() throws XDRException {
        // Allocates the full estimate up front; writing then fills the buffer through the
        // ByteBuffer's position.
        int nMaxLength = GetMaxLength();
        byte bBuffer[] = new byte[nMaxLength];
        ByteBuffer bByteBuffer = ByteBuffer.wrap(bBuffer);
        if (!bSubMessageFlag)
            bByteBuffer.putInt(108138250);
        Serializer.SaveMessage(bByteBuffer, header);
        Serializer.SaveInt(bByteBuffer, idpAuthTicketItemList.size());
        for (int nIndex = 0; nIndex < idpAuthTicketItemList.size(); nIndex++) {
            Object elm = idpAuthTicketItemList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetIdpAuthTicket.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(bByteBuffer, (IMessage)elm);
        }

        // If fewer bytes were written than reserved, only the written prefix is copied out, e.g.
        // 60 reserved and 52 written gives a 52-byte array.
        if (bByteBuffer.position() != bBuffer.length) {
            byte bActualBuffer[] = new byte[bByteBuffer.position()];
            System.arraycopy(bBuffer, 0, bActualBuffer, 0, bByteBuffer.position());
            bBuffer = bActualBuffer;
        }
        return bBuffer;
    }

    @Override
    public void Save(OutputStream bOutputStream) throws XDRException, IOException {
        DataOutputStream bOutputStream2 = new DataOutputStream(bOutputStream);
        if (!bSubMessageFlag)
            bOutputStream2.writeInt(108138250);
        Serializer.SaveMessage(bOutputStream2, header);
        // The count goes out before the items so Load knows how many to read; it must come from
        // the same list that the loop then writes.
        Serializer.SaveInt(bOutputStream2, idpAuthTicketItemList.size());
        for (int nIndex = 0; nIndex < idpAuthTicketItemList.size(); nIndex++) {
            Object elm = idpAuthTicketItemList.elementAt(nIndex);
            if (!(elm instanceof IMessage))
                throw new XDRException("AnsGetIdpAuthTicket.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            // An exception here leaves the stream holding a partial message, since everything
            // before the failing item was already written.
            Serializer.SaveMessage(bOutputStream2, (IMessage)elm);
        }

    }

    @Override
    public int Load(byte bBuffer[], int nOffset) throws XDRException, UnsupportedEncodingException {
        // Offsets below zero or at or past the end are refused before any reading.
        if (nOffset >= bBuffer.length || nOffset < 0)
            throw new XDRException("AnsGetIdpAuthTicket.Load() - Invalid value of offset");
        ByteBuffer bByteBuffer = ByteBuffer.wrap(bBuffer);
        ((Buffer) bByteBuffer).position(nOffset);
        // The ID is consumed only when the flag is clear; with the flag set the header is read
        // from nOffset directly.
        if (!bSubMessageFlag && 108138250 != bByteBuffer.getInt())
            throw new XDRException("AnsGetIdpAuthTicket.Load() - Invalid message identifier");
        Serializer.LoadMessage(bByteBuffer, header);
        // Emptied so the loaded items replace, rather than extend, what the object held before.
        idpAuthTicketItemList.clear();
        int nIdpAuthTicketItemListCount = Serializer.LoadInt(bByteBuffer);
        for (int nIndex = 0; nIndex < nIdpAuthTicketItemListCount; nIndex++) {
            IdpAuthTicketItem idpAuthTicketItem = new IdpAuthTicketItem();
            Serializer.LoadMessage(bByteBuffer, idpAuthTicketItem);
            idpAuthTicketItemList.addElement(idpAuthTicketItem);
        }

        // Bytes read from nOffset, for example 120 when decoding stops at position 130 after
        // starting at 10.
        return bByteBuffer.position() - nOffset;
    }

    @Override
    public void Load(InputStream bInputStream) throws XDRException, IOException {
        DataInputStream bInputStream2 = new DataInputStream(bInputStream);
        // Mirrors the array form; the DataInputStream wrapper is left open so the caller's stream
        // is not closed.
        if (!bSubMessageFlag && 108138250 != bInputStream2.readInt())
            throw new XDRException("AnsGetIdpAuthTicket.Load() - Invalid message identifier");
        Serializer.LoadMessage(bInputStream2, header);
        idpAuthTicketItemList.clear();
        int nIdpAuthTicketItemListCount = Serializer.LoadInt(bInputStream2);
        for (int nIndex = 0; nIndex < nIdpAuthTicketItemListCount; nIndex++) {
            IdpAuthTicketItem idpAuthTicketItem = new IdpAuthTicketItem();
            Serializer.LoadMessage(bInputStream2, idpAuthTicketItem);
            idpAuthTicketItemList.addElement(idpAuthTicketItem);
        }

    }

    @Override
    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    @Override
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }
}
