/*
 * Encodes and decodes a profile reply, either as a byte array or over a stream. The reply holds a
 * header, several int, boolean and string fields, and lists of IdpInfo messages, ints and
 * PunishInfo messages. GetLength and GetMaxLength walk the fields in the same fixed order that
 * both Save methods write and both Load methods read. That order is the wire format, so any change
 * to it must be made in all six methods together. Save() sizes its buffer from GetMaxLength and
 * trims it to the bytes written, and the sub-message flag read by every method drops the leading
 * message ID when the reply is nested.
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

public class AnsGetProfileDetail implements IMessage {
    /**
     * Written first in a standalone message and checked on load; a different value makes Load
     * throw before any field is read.
     */
    public final static int nMsgID = 84555530;

    // Members
    public AnsHeader header;
    public int adminGameNo;
    public int age;
    public boolean exposeAge;
    public boolean exposeGender;
    public String gameUserData;
    public String gender;
    /**
     * Each element is measured, written and read through the Serializer message calls, so its own
     * encoding decides how many bytes it takes.
     */
    public Vector<IdpInfo> idpInfoList;
    public boolean nicknameChanged;
    public String phoneNo;
    /**
     * Held as Integer objects; each one is counted with GetIntLength and written with SaveInt.
     */
    public Vector<Integer> playedGameNoList;
    public Vector<PunishInfo> punishInfoList;
    public String todayWord;

    /**
     * When true, the message ID is neither counted, written nor expected, so the writer and the
     * reader must agree on this flag.
     */
    private boolean bSubMessageFlag;

    public AnsGetProfileDetail()
    {
        header = new AnsHeader();
        adminGameNo = 0;
        age = 0;
        exposeAge = false;
        exposeGender = false;
        // The string fields start as null and are handed to the serializer unchanged by the length
        // and save methods.
        gameUserData = null;
        gender = null;
        idpInfoList = new Vector<IdpInfo>();
        nicknameChanged = false;
        phoneNo = null;
        playedGameNoList = new Vector<Integer>();
        punishInfoList = new Vector<PunishInfo>();
        todayWord = null;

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

        // The ID adds to the length only for a standalone message, matching the conditional write
        // in Save.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(adminGameNo);
        nLength += Serializer.GetIntLength(age);
        nLength += Serializer.GetBooleanLength(exposeAge);
        nLength += Serializer.GetBooleanLength(exposeGender);
        // Strings are measured with the same extra argument that SaveString and LoadString
        // receive, which keeps all three calls in step.
        nLength += Serializer.GetStringLength(gameUserData, "");
        nLength += Serializer.GetStringLength(gender, "");
        // These 4 bytes account for the count that Save writes ahead of the idpInfoList elements.
        nLength += 4;
        for (int i = 0; i < idpInfoList.size(); i++) {
            Object obj = idpInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetProfileDetail.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetBooleanLength(nicknameChanged);
        nLength += Serializer.GetStringLength(phoneNo, "");
        // Count slot for playedGameNoList, followed by one int per element.
        nLength += 4;
        for (int i = 0; i < playedGameNoList.size(); i++) {
            Object obj = playedGameNoList.elementAt(i);
            if (!(obj instanceof Integer))
                throw new XDRException("AnsGetProfileDetail.GetLength() - Invalid element type. Element type must be Integer.");
            nLength += Serializer.GetIntLength(((Integer) obj).intValue());
        }
        // Count slot for punishInfoList, followed by each nested message.
        nLength += 4;
        for (int i = 0; i < punishInfoList.size(); i++) {
            Object obj = punishInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetProfileDetail.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetStringLength(todayWord, "");
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Walks the fields the same way as GetLength, except that the four string fields use
        // GetStringMaxLength. Save() sizes its buffer from this sum, so it must not fall below the
        // bytes actually written, or the ByteBuffer throws on overflow.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(adminGameNo);
        nLength += Serializer.GetIntLength(age);
        nLength += Serializer.GetBooleanLength(exposeAge);
        nLength += Serializer.GetBooleanLength(exposeGender);
        nLength += Serializer.GetStringMaxLength(gameUserData, "");
        nLength += Serializer.GetStringMaxLength(gender, "");
        nLength += 4;
        for (int i = 0; i < idpInfoList.size(); i++) {
            Object obj = idpInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetProfileDetail.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetBooleanLength(nicknameChanged);
        nLength += Serializer.GetStringMaxLength(phoneNo, "");
        nLength += 4;
        for (int i = 0; i < playedGameNoList.size(); i++) {
            Object obj = playedGameNoList.elementAt(i);
            if (!(obj instanceof Integer))
                throw new XDRException("AnsGetProfileDetail.GetLength() - Invalid element type. Element type must be Integer.");
            nLength += Serializer.GetIntLength(((Integer) obj).intValue());
        }
        nLength += 4;
        for (int i = 0; i < punishInfoList.size(); i++) {
            Object obj = punishInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetProfileDetail.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            nLength += Serializer.GetMessageLength((IMessage) obj);
        }
        nLength += Serializer.GetStringMaxLength(todayWord, "");
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "AnsGetProfileDetail";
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
        // Rejects a negative offset, and also an offset equal to the array length, where nothing
        // is left to read.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("AnsGetProfileDetail.Load() - Invalid value of offset");

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // With the flag clear, the first int must equal nMsgID; with it set, the header is read
        // from the offset directly.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("AnsGetProfileDetail.Load() - Invalid message identifier");

        // Fields are read in exactly the order Save writes them; moving any single line here would
        // shift every later field.
        Serializer.LoadMessage(buffer, header);
        adminGameNo = Serializer.LoadInt(buffer);
        age = Serializer.LoadInt(buffer);
        exposeAge = Serializer.LoadBoolean(buffer);
        exposeGender = Serializer.LoadBoolean(buffer);
        gameUserData = Serializer.LoadString(buffer, "");
        gender = Serializer.LoadString(buffer, "");
        // Each list is cleared before its count is read, so a reused instance ends up with exactly
        // the loaded elements. A zero or negative count leaves the list empty.
        idpInfoList.clear();
        int nIdpInfoListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nIdpInfoListCount; i++) {
            // A fresh element is created for each entry, so no two list slots share an object.
            IdpInfo element = new IdpInfo();
            Serializer.LoadMessage(buffer, element);
            idpInfoList.addElement(element);
        }
        // These scalar fields sit between the lists on the wire and must be read at this point to
        // match Save.
        nicknameChanged = Serializer.LoadBoolean(buffer);
        phoneNo = Serializer.LoadString(buffer, "");
        playedGameNoList.clear();
        int nPlayedGameNoListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nPlayedGameNoListCount; i++) {
            Integer element = Integer.valueOf(Serializer.LoadInt(buffer));
            playedGameNoList.addElement(element);
        }
        punishInfoList.clear();
        int nPunishInfoListCount = Serializer.LoadInt(buffer);
        for (int i = 0; i < nPunishInfoListCount; i++) {
            PunishInfo element = new PunishInfo();
            Serializer.LoadMessage(buffer, element);
            punishInfoList.addElement(element);
        }
        todayWord = Serializer.LoadString(buffer, "");

        // Returns the bytes consumed. For example, starting at offset 4 and ending at position 104
        // gives 100, which lets a caller step past this message inside a larger array.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // The stream form reads the same sequence but returns no byte count and skips the offset
        // check.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("AnsGetProfileDetail.Load() - Invalid message identifier");

        Serializer.LoadMessage(dis, header);
        adminGameNo = Serializer.LoadInt(dis);
        age = Serializer.LoadInt(dis);
        exposeAge = Serializer.LoadBoolean(dis);
        exposeGender = Serializer.LoadBoolean(dis);
        gameUserData = Serializer.LoadString(dis, "");
        gender = Serializer.LoadString(dis, "");
        idpInfoList.clear();
        int nIdpInfoListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nIdpInfoListCount; i++) {
            IdpInfo element = new IdpInfo();
            Serializer.LoadMessage(dis, element);
            idpInfoList.addElement(element);
        }
        nicknameChanged = Serializer.LoadBoolean(dis);
        phoneNo = Serializer.LoadString(dis, "");
        playedGameNoList.clear();
        int nPlayedGameNoListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nPlayedGameNoListCount; i++) {
            Integer element = Integer.valueOf(Serializer.LoadInt(dis));
            playedGameNoList.addElement(element);
        }
        punishInfoList.clear();
        int nPunishInfoListCount = Serializer.LoadInt(dis);
        for (int i = 0; i < nPunishInfoListCount; i++) {
            PunishInfo element = new PunishInfo();
            Serializer.LoadMessage(dis, element);
            punishInfoList.addElement(element);
        }
        todayWord = Serializer.LoadString(dis, "");
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        DataOutputStream dos = new DataOutputStream(outputStream);

        // Writes go directly to the stream, so a bad list element throws after the earlier fields
        // are already out.
        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveMessage(dos, header);
        Serializer.SaveInt(dos, adminGameNo);
        Serializer.SaveInt(dos, age);
        Serializer.SaveBoolean(dos, exposeAge);
        Serializer.SaveBoolean(dos, exposeGender);
        Serializer.SaveString(dos, gameUserData, "");
        Serializer.SaveString(dos, gender, "");
        // The count is written before the elements so that Load knows how many IdpInfo messages to
        // read.
        Serializer.SaveInt(dos, idpInfoList.size());
        for (int i = 0; i < idpInfoList.size(); i++) {
            Object obj = idpInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetProfileDetail.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage) obj);
        }
        Serializer.SaveBoolean(dos, nicknameChanged);
        Serializer.SaveString(dos, phoneNo, "");
        // The count goes first so that Load knows how many ints follow.
        Serializer.SaveInt(dos, playedGameNoList.size());
        for (int i = 0; i < playedGameNoList.size(); i++) {
            Object obj = playedGameNoList.elementAt(i);
            if (!(obj instanceof Integer))
                throw new XDRException("AnsGetProfileDetail.Save() - Invalid element type. Element type must be Integer.");
            Serializer.SaveInt(dos, ((Integer) obj).intValue());
        }
        // Count for the PunishInfo messages that follow.
        Serializer.SaveInt(dos, punishInfoList.size());
        for (int i = 0; i < punishInfoList.size(); i++) {
            Object obj = punishInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetProfileDetail.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(dos, (IMessage) obj);
        }
        Serializer.SaveString(dos, todayWord, "");
    }

    public byte[] Save() throws XDRException
    {
        // Sized by GetMaxLength and trimmed below to the bytes actually written.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        // The ID is written only for a standalone message; a nested one starts at the header.
        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveMessage(buffer, header);
        Serializer.SaveInt(buffer, adminGameNo);
        Serializer.SaveInt(buffer, age);
        Serializer.SaveBoolean(buffer, exposeAge);
        Serializer.SaveBoolean(buffer, exposeGender);
        Serializer.SaveString(buffer, gameUserData, "");
        Serializer.SaveString(buffer, gender, "");
        Serializer.SaveInt(buffer, idpInfoList.size());
        for (int i = 0; i < idpInfoList.size(); i++) {
            Object obj = idpInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetProfileDetail.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(buffer, (IMessage) obj);
        }
        Serializer.SaveBoolean(buffer, nicknameChanged);
        Serializer.SaveString(buffer, phoneNo, "");
        Serializer.SaveInt(buffer, playedGameNoList.size());
        for (int i = 0; i < playedGameNoList.size(); i++) {
            Object obj = playedGameNoList.elementAt(i);
            if (!(obj instanceof Integer))
                throw new XDRException("AnsGetProfileDetail.Save() - Invalid element type. Element type must be Integer.");
            Serializer.SaveInt(buffer, ((Integer) obj).intValue());
        }
        Serializer.SaveInt(buffer, punishInfoList.size());
        for (int i = 0; i < punishInfoList.size(); i++) {
            Object obj = punishInfoList.elementAt(i);
            if (!(obj instanceof IMessage))
                throw new XDRException("AnsGetProfileDetail.Save() - Invalid element type. Element type must be XDR.IMessage.");
            Serializer.SaveMessage(buffer, (IMessage) obj);
        }
        Serializer.SaveString(buffer, todayWord, "");

        // Example: with a 200-byte estimate and 150 bytes written, a 150-byte copy is returned; if
        // exactly 200 were written, the array is returned as is.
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
        // Set this before calling any length, load or save method, since each one consults it.
        bSubMessageFlag = bFlag;
    }
}
