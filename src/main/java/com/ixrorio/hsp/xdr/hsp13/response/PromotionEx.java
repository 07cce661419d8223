/*
 * Holds one promotion record of seven ints, twelve strings and one boolean, and reads and writes
 * it as an optional int message ID followed by those twenty fields in the order they are declared.
 * GetLength and GetMaxLength size the layout, the array and stream Load methods fill the fields
 * from it, and the array and stream Save methods emit it. Each of these six methods lists the
 * fields in the same order, so adding, removing or moving a field means editing all six alike. The
 * shared bSubMessageFlag decides whether the leading ID is counted, written and checked.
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

public class PromotionEx implements IMessage {
    /**
     * First int of the layout when bSubMessageFlag is false; Load throws XDRException on any other
     * value.
     */
    public final static int nMsgID = 33744810;

    // Members
    public int adhostGameNo;
    public String adhostGamePlatform;
    /**
     * The only boolean field; it sits between adhostGamePlatform and appId in every read, write
     * and size step.
     */
    public boolean allowAlreadyInstalledUser;
    public String appId;
    public String bubbleText;
    public String buttonUrl;
    public String imageLandUrl;
    public String imagePageUrl;
    public String imagePortUrl;
    public String impressionType;
    public String promotionName;
    /**
     * promotionNo and promotionType follow promotionName as two consecutive ints. Swapping their
     * order in one method alone would still load without error, but it would exchange the two
     * values.
     */
    public int promotionNo;
    public int promotionType;
    public String rewardCode;
    public int rewardGameNo;
    public String rewardType;
    public int rewardValue;
    public int serviceType;
    public String storeUrl;
    /**
     * The last field on the wire; both Load methods stop after reading it.
     */
    public int targetGameNo;

    /**
     * True drops the ID from sizing, writing and reading, so both ends must use the same setting;
     * it starts false.
     */
    private boolean bSubMessageFlag;

    /**
     * Strings start null, ints zero and the boolean false; the flag also starts false, so a new
     * instance writes and expects the ID.
     */
    public PromotionEx()
    {
        adhostGameNo = 0;
        adhostGamePlatform = null;
        allowAlreadyInstalledUser = false;
        appId = null;
        bubbleText = null;
        buttonUrl = null;
        imageLandUrl = null;
        imagePageUrl = null;
        imagePortUrl = null;
        impressionType = null;
        promotionName = null;
        promotionNo = 0;
        promotionType = 0;
        rewardCode = null;
        rewardGameNo = 0;
        rewardType = null;
        rewardValue = 0;
        serviceType = 0;
        storeUrl = null;
        targetGameNo = 0;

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
        // Adds each field's Serializer-reported size in declaration order, starting with the ID
        // when the flag is false.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetIntLength(adhostGameNo);
        nLength += Serializer.GetStringLength(adhostGamePlatform, "");
        nLength += Serializer.GetBooleanLength(allowAlreadyInstalledUser);
        nLength += Serializer.GetStringLength(appId, "");
        nLength += Serializer.GetStringLength(bubbleText, "");
        nLength += Serializer.GetStringLength(buttonUrl, "");
        nLength += Serializer.GetStringLength(imageLandUrl, "");
        nLength += Serializer.GetStringLength(imagePageUrl, "");
        nLength += Serializer.GetStringLength(imagePortUrl, "");
        nLength += Serializer.GetStringLength(impressionType, "");
        nLength += Serializer.GetStringLength(promotionName, "");
        nLength += Serializer.GetIntLength(promotionNo);
        nLength += Serializer.GetIntLength(promotionType);
        nLength += Serializer.GetStringLength(rewardCode, "");
        nLength += Serializer.GetIntLength(rewardGameNo);
        nLength += Serializer.GetStringLength(rewardType, "");
        nLength += Serializer.GetIntLength(rewardValue);
        nLength += Serializer.GetIntLength(serviceType);
        nLength += Serializer.GetStringLength(storeUrl, "");
        nLength += Serializer.GetIntLength(targetGameNo);
        return nLength;
    }

    /**
     * GetMaxLength
     */
    public int GetMaxLength() throws XDRException
    {
        // Only the twelve string terms use the maximum variant; the ints and the boolean count as
        // they do in GetLength. Save() allocates its buffer from this total, so it must cover
        // every write.
        int nLength = 0;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetIntLength(adhostGameNo);
        nLength += Serializer.GetStringMaxLength(adhostGamePlatform, "");
        nLength += Serializer.GetBooleanLength(allowAlreadyInstalledUser);
        nLength += Serializer.GetStringMaxLength(appId, "");
        nLength += Serializer.GetStringMaxLength(bubbleText, "");
        nLength += Serializer.GetStringMaxLength(buttonUrl, "");
        nLength += Serializer.GetStringMaxLength(imageLandUrl, "");
        nLength += Serializer.GetStringMaxLength(imagePageUrl, "");
        nLength += Serializer.GetStringMaxLength(imagePortUrl, "");
        nLength += Serializer.GetStringMaxLength(impressionType, "");
        nLength += Serializer.GetStringMaxLength(promotionName, "");
        nLength += Serializer.GetIntLength(promotionNo);
        nLength += Serializer.GetIntLength(promotionType);
        nLength += Serializer.GetStringMaxLength(rewardCode, "");
        nLength += Serializer.GetIntLength(rewardGameNo);
        nLength += Serializer.GetStringMaxLength(rewardType, "");
        nLength += Serializer.GetIntLength(rewardValue);
        nLength += Serializer.GetIntLength(serviceType);
        nLength += Serializer.GetStringMaxLength(storeUrl, "");
        nLength += Serializer.GetIntLength(targetGameNo);
        return nLength;
    }

    /**
     * GetName
     */
    public String GetName()
    {
        return "PromotionEx";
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
        // Valid offsets are 0 to pBuffer.length - 1, so an empty array always throws. An offset
        // two bytes before the end passes here, but getInt then throws BufferUnderflowException
        // when the ID is expected.
        if( nOffset >= pBuffer.length || nOffset < 0 )
            throw new XDRException("PromotionEx.Load() - Invalid value of offset");

        // wrap shares pBuffer without copying and reads big-endian, the order DataOutputStream
        // writes in the stream Save.
        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);
        ((Buffer) buffer).position(nOffset);

        // The && short-circuits, so with the flag set no bytes are consumed for the ID.
        if( !bSubMessageFlag && nMsgID != buffer.getInt() )
            throw new XDRException("PromotionEx.Load() - Invalid message identifier");

        // Each field is assigned as soon as it is read, so an exception part-way leaves the
        // earlier fields holding new values and the later ones holding the old.
        adhostGameNo = Serializer.LoadInt(buffer);
        adhostGamePlatform = Serializer.LoadString(buffer, "");
        allowAlreadyInstalledUser = Serializer.LoadBoolean(buffer);
        appId = Serializer.LoadString(buffer, "");
        bubbleText = Serializer.LoadString(buffer, "");
        buttonUrl = Serializer.LoadString(buffer, "");
        imageLandUrl = Serializer.LoadString(buffer, "");
        imagePageUrl = Serializer.LoadString(buffer, "");
        imagePortUrl = Serializer.LoadString(buffer, "");
        impressionType = Serializer.LoadString(buffer, "");
        promotionName = Serializer.LoadString(buffer, "");
        promotionNo = Serializer.LoadInt(buffer);
        promotionType = Serializer.LoadInt(buffer);
        rewardCode = Serializer.LoadString(buffer, "");
        rewardGameNo = Serializer.LoadInt(buffer);
        rewardType = Serializer.LoadString(buffer, "");
        rewardValue = Serializer.LoadInt(buffer);
        serviceType = Serializer.LoadInt(buffer);
        storeUrl = Serializer.LoadString(buffer, "");
        targetGameNo = Serializer.LoadInt(buffer);

        // Returns the bytes consumed, not the end position: offset 8 with reading ending at 200
        // gives 192, which a caller adds to its offset to find the next message.
        return (buffer.position()-nOffset);
    }

    /**
     * Load
     */
    public void Load(InputStream inputStream) throws XDRException,IOException
    {
        // The stream form returns no count and does not close inputStream; readInt throws
        // EOFException when fewer than four bytes remain for the ID.
        DataInputStream dis = new DataInputStream(inputStream);

        if( !bSubMessageFlag && nMsgID != dis.readInt() )
            throw new XDRException("PromotionEx.Load() - Invalid message identifier");

        adhostGameNo = Serializer.LoadInt(dis);
        adhostGamePlatform = Serializer.LoadString(dis, "");
        allowAlreadyInstalledUser = Serializer.LoadBoolean(dis);
        appId = Serializer.LoadString(dis, "");
        bubbleText = Serializer.LoadString(dis, "");
        buttonUrl = Serializer.LoadString(dis, "");
        imageLandUrl = Serializer.LoadString(dis, "");
        imagePageUrl = Serializer.LoadString(dis, "");
        imagePortUrl = Serializer.LoadString(dis, "");
        impressionType = Serializer.LoadString(dis, "");
        promotionName = Serializer.LoadString(dis, "");
        promotionNo = Serializer.LoadInt(dis);
        promotionType = Serializer.LoadInt(dis);
        rewardCode = Serializer.LoadString(dis, "");
        rewardGameNo = Serializer.LoadInt(dis);
        rewardType = Serializer.LoadString(dis, "");
        rewardValue = Serializer.LoadInt(dis);
        serviceType = Serializer.LoadInt(dis);
        storeUrl = Serializer.LoadString(dis, "");
        targetGameNo = Serializer.LoadInt(dis);
    }

    /**
     * Save
     */
    public void Save(OutputStream outputStream) throws XDRException,IOException
    {
        // Writes straight to the caller's stream with no size computed first, and leaves that
        // stream open; the field order must match both Load methods.
        DataOutputStream dos = new DataOutputStream(outputStream);

        if(!bSubMessageFlag)
            dos.writeInt(nMsgID);

        Serializer.SaveInt(dos, adhostGameNo);
        Serializer.SaveString(dos, adhostGamePlatform, "");
        Serializer.SaveBoolean(dos, allowAlreadyInstalledUser);
        Serializer.SaveString(dos, appId, "");
        Serializer.SaveString(dos, bubbleText, "");
        Serializer.SaveString(dos, buttonUrl, "");
        Serializer.SaveString(dos, imageLandUrl, "");
        Serializer.SaveString(dos, imagePageUrl, "");
        Serializer.SaveString(dos, imagePortUrl, "");
        Serializer.SaveString(dos, impressionType, "");
        Serializer.SaveString(dos, promotionName, "");
        Serializer.SaveInt(dos, promotionNo);
        Serializer.SaveInt(dos, promotionType);
        Serializer.SaveString(dos, rewardCode, "");
        Serializer.SaveInt(dos, rewardGameNo);
        Serializer.SaveString(dos, rewardType, "");
        Serializer.SaveInt(dos, rewardValue);
        Serializer.SaveInt(dos, serviceType);
        Serializer.SaveString(dos, storeUrl, "");
        Serializer.SaveInt(dos, targetGameNo);
    }

    public byte[] Save() throws XDRException
    {
        // Allocated at the GetMaxLength upper bound so that all twenty field writes fit in one
        // array.
        byte[] pBuffer = new byte[GetMaxLength()];
        byte[] newBuffer;

        ByteBuffer buffer = ByteBuffer.wrap(pBuffer);

        // putInt writes the ID big-endian, the same order dos.writeInt uses in the stream Save, so
        // both forms produce identical bytes for it.
        if(!bSubMessageFlag)
            buffer.putInt(nMsgID);

        Serializer.SaveInt(buffer, adhostGameNo);
        Serializer.SaveString(buffer, adhostGamePlatform, "");
        Serializer.SaveBoolean(buffer, allowAlreadyInstalledUser);
        Serializer.SaveString(buffer, appId, "");
        Serializer.SaveString(buffer, bubbleText, "");
        Serializer.SaveString(buffer, buttonUrl, "");
        Serializer.SaveString(buffer, imageLandUrl, "");
        Serializer.SaveString(buffer, imagePageUrl, "");
        Serializer.SaveString(buffer, imagePortUrl, "");
        Serializer.SaveString(buffer, impressionType, "");
        Serializer.SaveString(buffer, promotionName, "");
        Serializer.SaveInt(buffer, promotionNo);
        Serializer.SaveInt(buffer, promotionType);
        Serializer.SaveString(buffer, rewardCode, "");
        Serializer.SaveInt(buffer, rewardGameNo);
        Serializer.SaveString(buffer, rewardType, "");
        Serializer.SaveInt(buffer, rewardValue);
        Serializer.SaveInt(buffer, serviceType);
        Serializer.SaveString(buffer, storeUrl, "");
        Serializer.SaveInt(buffer, targetGameNo);

        // Trims to what was written: 300 bytes allocated with 212 used returns a new 212-byte
        // copy, while an exact fit returns pBuffer itself without copying.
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
        // Must be set the same way before a Save and its matching Load; a mismatch shifts the read
        // by the four ID bytes.
        bSubMessageFlag = bFlag;
    }
}
