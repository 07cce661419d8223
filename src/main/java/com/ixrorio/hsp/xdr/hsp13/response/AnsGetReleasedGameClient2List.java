/*
 * Serializes a response holding a header and a list of game-client messages, to and from a byte
 * array or a stream. The wire order is an optional message ID, the header, an element count, then
 * each element as a nested message. GetMaxLength sizes the buffer that the byte-array Save fills,
 * and every method honours bSubMessageFlag, which decides whether the ID is present.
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

public class AnsGetReleasedGameClient2List implements IMessage
{
  public static final int nMsgID = 47028362;
  public AnsHeader header = new AnsHeader();
  /**
   * Raw Vector; saving accepts any IMessage, but Load always rebuilds the elements as GameClient2.
   */
  public Vector gameClientList = new Vector();






  /**
   * When true, the message ID is neither counted, nor written, nor checked on load.
   */
  private boolean bSubMessageFlag;
  public AnsGetReleasedGameClient2List()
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


    // The fixed 4 covers the int count written before the elements.
    nLength += 4;
    for(int i = 0; i < gameClientList.size(); i++)
    {
        Object oElement = gameClientList.elementAt(i);
        if(false == (oElement instanceof IMessage)) {
            throw new XDRException("AnsGetReleasedGameClient2List.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
        nLength += Serializer.GetMessageLength((IMessage)oElement);
    }




    return nLength;
  }
  /**
   * Same sum as GetLength; its result becomes the buffer size in Save(), so it must stay in step
   * with the write order.
   */
  public int GetMaxLength() throws XDRException {
    int nLength = 0;
    if(! bSubMessageFlag)
      nLength += Serializer.GetIntLength(nMsgID);

    nLength += Serializer.GetMessageLength(header);


    nLength += 4;
    for(int i = 0; i < gameClientList.size(); i++)
    {
        Object oElement = gameClientList.elementAt(i);
        if(false == (oElement instanceof IMessage)) {
            throw new XDRException("AnsGetReleasedGameClient2List.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
        nLength += Serializer.GetMessageLength((IMessage)oElement);
    }




    return nLength;
  }
  public String GetName() {
    return "AnsGetReleasedGameClient2List";
  }

  public boolean GetSubMessageFlag() {
      return bSubMessageFlag;
  }
  /**
   * Returns the bytes consumed from nOffset; the offset must be within [0, length), so an empty
   * array throws.
   */
  public int Load(byte[] byteBuff, int nOffset) throws XDRException, UnsupportedEncodingException {
    if(nOffset >= byteBuff.length || nOffset < 0)
      throw new XDRException("AnsGetReleasedGameClient2List.Load() - Invalid value of offset");

    ByteBuffer stream = ByteBuffer.wrap(byteBuff);
    stream.position(nOffset);

    // With the flag off, the first int must equal nMsgID, or loading stops with an exception
    // before the header is read.
    if(! bSubMessageFlag) {
      if(nMsgID != stream.getInt())
        throw new XDRException("AnsGetReleasedGameClient2List.Load() - Invalid message identifier");
    }


    Serializer.LoadMessage(stream, header);


      // Cleared first so a reused instance keeps only the loaded elements; a count of zero or less
      // leaves the list empty.
      gameClientList.clear();
      int nGameClientListLength = Serializer.LoadInt(stream);
      for(int i = 0; i < nGameClientListLength; i++) {
          GameClient2 oElement = new GameClient2();
          Serializer.LoadMessage(stream, oElement);
        gameClientList.addElement(oElement);
      }




    return stream.position() - nOffset;
  }

  /**
   * Follows the byte-array Load step for step, but returns no length and leaves the stream open.
   */
  public void Load(InputStream stream) throws XDRException, IOException {
    DataInputStream dis = new DataInputStream(stream);

    if(! bSubMessageFlag) {
      if(nMsgID != dis.readInt()) {
        throw new XDRException("AnsGetReleasedGameClient2List.Load() - Invalid message identifier");
      }
    }


    Serializer.LoadMessage(dis, header);


      gameClientList.clear();
      int nGameClientListLength = Serializer.LoadInt(dis);
      for(int i = 0; i < nGameClientListLength; i++) {
          GameClient2 oElement = new GameClient2();
          Serializer.LoadMessage(dis, oElement);
        gameClientList.addElement(oElement);
      }




  }
  /**
   * Output goes out as it is produced, so an invalid element throws after the earlier bytes are
   * already on the stream.
   */
  public void Save(OutputStream stream) throws XDRException, IOException{
    DataOutputStream dos = new DataOutputStream(stream);

    if(! bSubMessageFlag)
      dos.writeInt(nMsgID);


    Serializer.SaveMessage(dos, header);



      Serializer.SaveInt(dos, gameClientList.size());
      for(int i = 0; i < gameClientList.size(); i++)
      {
      Object oElement = gameClientList.elementAt(i);
        if(false == (oElement instanceof IMessage)) {
            throw new XDRException("AnsGetReleasedGameClient2List.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
        Serializer.SaveMessage(dos, (IMessage)oElement);
      }




  }
  /**
   * Type checks in GetMaxLength run first, so a non-IMessage element fails before anything is
   * written into the buffer.
   */
  public byte[] Save() throws XDRException {
    int nBufferLength = GetMaxLength();
    byte[] byteBuff = new byte[nBufferLength];
    ByteBuffer stream = ByteBuffer.wrap(byteBuff);

    if(! bSubMessageFlag)
      stream.putInt(nMsgID);


    Serializer.SaveMessage(stream, header);



      Serializer.SaveInt(stream, gameClientList.size());
      for(int i = 0; i < gameClientList.size(); i++)
      {
      Object oElement = gameClientList.elementAt(i);
        if(false == (oElement instanceof IMessage)) {
            throw new XDRException("AnsGetReleasedGameClient2List.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
        Serializer.SaveMessage(stream, (IMessage)oElement);
      }




    byte[] copy = null;
    // Trims only when fewer bytes were written than GetMaxLength reserved.
    if (stream.position() != byteBuff.length) {
        copy = new byte[stream.position()];
        System.arraycopy(byteBuff, 0, copy, 0, stream.position());
    }
    else {
        copy = byteBuff;
    }


    return copy;
  }

  public void SetSubMessageFlag(boolean boolFlag)
  {
      bSubMessageFlag = boolFlag;
  }
}
