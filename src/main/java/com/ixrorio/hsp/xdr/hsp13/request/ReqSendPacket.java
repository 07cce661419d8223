/*
 * Encodes and decodes one request holding a header, a game number, a variable-length byte list,
 * two member numbers and a type, through the XDR Serializer. The byte list travels as an int count
 * followed by one Serializer byte per element, which is why the length methods add a fixed 4 and
 * then loop over the elements. Every Load and Save path uses the same field order, and the 4-byte
 * ID prefix appears only when the sub-message flag is false. The byte-array Save sizes its buffer
 * with GetMaxLength and trims to the bytes written.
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

public class ReqSendPacket implements IMessage {
    /**
     * Written first on top-level messages and checked against the first int on load.
     */
    public final static int nMsgID = 228553130;

    // Members
    public ReqHeader header;
    public int gameNo;
    /**
     * Held as a Vector of boxed Byte values. Every method re-checks element types because generic
     * types are erased at run time, so a raw insertion could store another type, which the checks
     * report as an XDRException instead of a ClassCastException.
     */
    public Vector<Byte> packet;
    public long receiverMemberNo;
    public long senderMemberNo;
    public int type;

    /**
     * When true, the ID prefix is left out of the length, the output and the check on input; both
     * sides must agree.
     */
    private boolean bSubMessageFlag;

    public ReqSendPacket()
    {
        header = new ReqHeader();
        gameNo = 0;
        // Starts empty so that the length and Save methods can loop over it and Load can clear and
        // refill it in place.
        packet = new Vector<Byte>();
        receiverMemberNo = 0;
        senderMemberNo = 0;
        type = 0;

        bSubMessageFlag = false;
    }

    /**
     * GetID
     */
    public int GetID()
    {
        return nMsgID;
    }

    /**
     * GetLength
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        // Reserves room for the element count that Save writes before the bytes. For example,
        // three elements add 4 plus three byte terms.
        nLength += 4;
        for (int i = 0; i < packet.size(); i++) {
            Object obj = packet.elementAt(i);
            // A non-Byte element aborts the size calculation. Because Save() calls GetMaxLength
            // first, it throws before allocating.
            if (!(obj instanceof Byte))
                throw new XDRException("ReqSendPacket.GetLength() - Invalid element type. Element type must be Byte.");
            nLength += Serializer.GetByteLength(((Byte) obj).byteValue());
        }
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetIntLength(type);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        // Repeats GetLength term for term, since the byte list has no separate maximum. The buffer
        // Save() allocates is sized from this sum.
        nLength += 4;
        for (int i = 0; i < packet.size(); i++) {
            Object obj = packet.elementAt(i);
            if (!(obj instanceof Byte))
                throw new XDRException("ReqSendPacket.GetLength() - Invalid element type. Element type must be Byte.");
            nLength += Serializer.GetByteLength(((Byte) obj).byteValue());
        }
        nLength += Serializer.GetLongLength(receiverMemberNo);
        nLength += Serializer.GetLongLength(senderMemberNo);
        nLength += Serializer.GetIntLength(type);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "ReqSendPacket";
    }

    /**
     * GetSubMessageFlag
     */
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }

    /**
     * Load
     */
    public int Load(byte[] pBuffer,int nOffset) throws XDRException,UnsupportedEncodingException
    {
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("ReqSendPacket.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("ReqSendPacket.Load() - Invalid message identifier");

        Serializer.LoadMessage(buffer, header);
        gameNo = Serializer.LoadInt(buffer);
        // Cleared first so that a reused object holds only the bytes from this input instead of
        // appending to earlier ones.
        packet.clear();
        // A count of zero or below runs the loop no times and leaves packet empty. Otherwise each
        // element is read as one Serializer byte and boxed with Byte.valueOf.
        int nPacketCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nPacketCount; i++) {
            Byte element = Byte.valueOf(Serializer.LoadByte(buffer));
            packet.addElement(element);
        }
        receiverMemberNo = Serializer.LoadLong(buffer);
        senderMemberNo = Serializer.LoadLong(buffer);
        type = Serializer.LoadInt(buffer);

        // Returns the bytes consumed from nOffset, which covers the header, the count and all
        // elements.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        DataInputStream dis = new DataInputStream(inputStream);

        // Same layout as the array Load, read from a stream with no offset check and no count
        // returned.
        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("ReqSendPacket.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        gameNo = Serializer.LoadInt(dis);
        // Clearing before reading the count keeps the list equal to this message's bytes only.
        packet.clear();
        int nPacketCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nPacketCount; i++) {
            Byte element = Byte.valueOf(Serializer.LoadByte(dis));
            packet.addElement(element);
        }
        receiverMemberNo = Serializer.LoadLong(dis);
        senderMemberNo = Serializer.LoadLong(dis);
        type = Serializer.LoadInt(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveInt(dos, gameNo);
        // The count comes from packet.size() before the loop checks element types. An invalid
        // element therefore throws after the count and the earlier bytes are already on the
        // stream.
        Serializer.SaveInt(dos, packet.size());
        for (int i = 0; i < packet.size(); i++) {
            Object obj = packet.elementAt(i);
            if (!(obj instanceof Byte))
                throw new XDRException("ReqSendPacket.Save() - Invalid element type. Element type must be Byte.");
            Serializer.SaveByte(dos, ((Byte) obj).byteValue());
        }
        Serializer.SaveLong(dos, receiverMemberNo);
        Serializer.SaveLong(dos, senderMemberNo);
        Serializer.SaveInt(dos, type);
    }

    public byte[] Save() throws XDRException
    {
        // GetMaxLength runs the same element-type check, so an invalid element throws here before
        // anything is written to the new array.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, gameNo);
        Serializer.SaveInt(buffer, packet.size());
        for (int i = 0; i < packet.size(); i++) {
            Object obj = packet.elementAt(i);
            if (!(obj instanceof Byte))
                throw new XDRException("ReqSendPacket.Save() - Invalid element type. Element type must be Byte.");
            Serializer.SaveByte(buffer, ((Byte) obj).byteValue());
        }
        Serializer.SaveLong(buffer, receiverMemberNo);
        Serializer.SaveLong(buffer, senderMemberNo);
        Serializer.SaveInt(buffer, type);

        // Trims the array when fewer bytes were used than allocated. For example, a bound of 60
        // with 52 bytes written returns a 52-byte copy.
        if(buffer.position() != pBuffer.length) {
            newBuffer = new byte[buffer.position()];
            System.arraycopy(pBuffer,0,newBuffer,0,buffer.position());
        }
        else {
            newBuffer = pBuffer;
        }

        return newBuffer;
    }

    /**
     * SetSubMessageFlag
     */
    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }
}
