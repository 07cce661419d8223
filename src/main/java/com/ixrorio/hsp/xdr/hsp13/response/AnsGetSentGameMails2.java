/*
 * Serializes a response holding a header, a list of mail messages and a separate total count, to
 * and from a byte array or a stream. The wire order is an optional message ID, the header, a list
 * count, each mail as a nested message, then totalCount. GetMaxLength sizes the buffer for the
 * byte-array Save, and in every method bSubMessageFlag decides whether the ID is present.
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
import java.util.Vector;

public class AnsGetSentGameMails2 implements IMessage
{
  public static final int nMsgID = 195075242;
  public AnsHeader header = new AnsHeader();
  /**
   * Raw Vector; saving accepts any IMessage, while Load always rebuilds each element as Mail.
   */
  public Vector mailList = new Vector();
  /**
   * Written after the list and loaded on its own, so it need not match mailList.size().
   */
  public int totalCount;






  /**
   * When true, the message ID is neither counted, nor written, nor checked on load.
   */
  private boolean bSubMessageFlag;
  public AnsGetSentGameMails2()
  {
    bSubMessageFlag = false;
  }
  public int GetID()
  {
    return nMsgID;
  }

  public int GetLength() throws XDRException {
    int nLength = 0;
    if(! bSubMessageFlag)
      nLength += Serializer.GetIntLength(nMsgID);

    nLength += Serializer.GetMessageLength(header);


    // Counts the int prefix holding the number of mails.
    nLength += 4;
    for(int i = 0; i < mailList.size(); i++)
    {
        Object oElement = mailList.elementAt(i);
        if(false == (oElement instanceof IMessage)) {
            throw new XDRException("AnsGetSentGameMails2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
        nLength += Serializer.GetMessageLength((IMessage)oElement);
    }

    // The total count comes last on the wire, so it is added after the list.
    nLength += Serializer.GetIntLength(totalCount);



    return nLength;
  }
  public int GetMaxLength() throws XDRException {
    int nLength = 0;
    if(! bSubMessageFlag)
      nLength += Serializer.GetIntLength(nMsgID);

    nLength += Serializer.GetMessageLength(header);


    nLength += 4;
    for(int i = 0; i < mailList.size(); i++)
    {
        Object oElement = mailList.elementAt(i);
        if(false == (oElement instanceof IMessage)) {
            throw new XDRException("AnsGetSentGameMails2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
        nLength += Serializer.GetMessageLength((IMessage)oElement);
    }

      nLength += Serializer.GetIntLength(totalCount);



    return nLength;
  }
  public String GetName() {
    return "AnsGetSentGameMails2";
  }

  public boolean GetSubMessageFlag() {
      return bSubMessageFlag;
  }
  /**
   * Returns the bytes consumed from nOffset; for example, starting at 0 and ending at position 40
   * gives 40. Offsets outside [0, length) throw.
   */
  public int Load(byte[] byteBuff, int nOffset) throws XDRException, UnsupportedEncodingException {
    if(nOffset >= byteBuff.length || nOffset < 0)
      throw new XDRException("AnsGetSentGameMails2.Load() - Invalid value of offset");

    ByteBuffer stream = ByteBuffer.wrap(byteBuff);
    stream.position(nOffset);

    if(! bSubMessageFlag) {
      if(nMsgID != stream.getInt())
        throw new XDRException("AnsGetSentGameMails2.Load() - Invalid message identifier");
    }


    Serializer.LoadMessage(stream, header);


      // Previous mails are dropped, and a count of zero or less yields an empty list.
      mailList.clear();
      int nMailListLength = Serializer.LoadInt(stream);
      for(int i = 0; i < nMailListLength; i++) {
          Mail oElement = new Mail();
          Serializer.LoadMessage(stream, oElement);
        mailList.addElement(oElement);
      }
      // Read only after all mails, matching the write order in both Save methods.
      totalCount = Serializer.LoadInt(stream);



    return stream.position() - nOffset;
  }

  /**
   * Reads the same sequence as the byte-array Load through a DataInputStream; no length is
   * returned and the stream stays open.
   */
  public void Load(InputStream stream) throws XDRException, IOException {
    DataInputStream dis = new DataInputStream(stream);

    if(! bSubMessageFlag) {
      if(nMsgID != dis.readInt()) {
        throw new XDRException("AnsGetSentGameMails2.Load() - Invalid message identifier");
      }
    }


    Serializer.LoadMessage(dis, header);


      mailList.clear();
      int nMailListLength = Serializer.LoadInt(dis);
      for(int i = 0; i < nMailListLength; i++) {
          Mail oElement = new Mail();
          Serializer.LoadMessage(dis, oElement);
        mailList.addElement(oElement);
      }
      totalCount = Serializer.LoadInt(dis);



  }
  /**
   * Writes directly, so a bad element throws after the earlier part is already on the stream, and
   * totalCount is then never written.
   */
  public void Save(OutputStream stream) throws XDRException, IOException{
    DataOutputStream dos = new DataOutputStream(stream);

    if(! bSubMessageFlag)
      dos.writeInt(nMsgID);


    Serializer.SaveMessage(dos, header);



      Serializer.SaveInt(dos, mailList.size());
      for(int i = 0; i < mailList.size(); i++)
      {
      Object oElement = mailList.elementAt(i);
        if(false == (oElement instanceof IMessage)) {
            throw new XDRException("AnsGetSentGameMails2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
        Serializer.SaveMessage(dos, (IMessage)oElement);
      }

    Serializer.SaveInt(dos, totalCount);



  }
  /**
   * GetMaxLength checks element types before any byte goes into the buffer; the buffer is then
   * trimmed if fewer bytes were written.
   */
  public byte[] Save() throws XDRException {
    int nBufferLength = GetMaxLength();
    byte[] byteBuff = new byte[nBufferLength];
    ByteBuffer stream = ByteBuffer.wrap(byteBuff);

    if(! bSubMessageFlag)
      stream.putInt(nMsgID);


    Serializer.SaveMessage(stream, header);



      Serializer.SaveInt(stream, mailList.size());
      for(int i = 0; i < mailList.size(); i++)
      {
      Object oElement = mailList.elementAt(i);
        if(false == (oElement instanceof IMessage)) {
            throw new XDRException("AnsGetSentGameMails2.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
        Serializer.SaveMessage(stream, (IMessage)oElement);
      }

      Serializer.SaveInt(stream, totalCount);



    byte[] copy = null;
    if (stream.position() != byteBuff.length) {
        copy = new byte[stream.position()];
        System.arraycopy(byteBuff, 0, copy, 0, stream.position());
    }
    else {
        copy = byteBuff;
    }


    return copy;
  }

  /**
   * Must match on the saving and the loading side, since it decides whether the first int is the
   * message ID.
   */
  public void SetSubMessageFlag(boolean boolFlag)
  {
      bSubMessageFlag = boolFlag;
  }
}
