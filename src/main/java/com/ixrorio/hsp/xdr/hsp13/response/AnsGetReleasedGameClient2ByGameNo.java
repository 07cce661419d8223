/*
 * Serializes a response made of a header, a list of Integer game numbers and a map from Integer
 * keys to game-client messages, to and from a byte array or a stream. The wire order is an
 * optional message ID, the header, a count and that many ints for gameNoList, then a count and
 * that many key/value pairs for gameClientMap. GetLength and GetMaxLength walk the same fields to
 * size the output, and the byte-array Save calls GetMaxLength to allocate its buffer before
 * writing. bSubMessageFlag is read by every sizing, loading and saving method, so it must be set
 * the same way on both sides before any of them runs.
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
import java.util.HashMap;
import java.util.Vector;

public class AnsGetReleasedGameClient2ByGameNo implements IMessage
{
  /**
   * Written first and checked first on load unless the sub-message flag is set; a mismatch makes
   * Load throw.
   */
  public static final int nMsgID = 142175082;
  public AnsHeader header = new AnsHeader();
  /**
   * Raw Vector; each element must be an Integer, or sizing and saving throw XDRException.
   */
  public Vector gameNoList = new Vector();

  /**
   * Raw HashMap; when saved, keys must be Integer and values IMessage, while Load always fills it
   * with GameClient2 values.
   */
  public HashMap gameClientMap = new HashMap();





  /**
   * When true, the leading message ID is left out of the length, the output and the expected
   * input.
   */
  private boolean bSubMessageFlag;
  public AnsGetReleasedGameClient2ByGameNo()
  {
    bSubMessageFlag = false;
  }
  public int GetID()
  {
    return nMsgID;
  }

  /**
   * Sums the byte counts of the fields in wire order and checks element types on the way, so a bad
   * entry fails here before anything is written.
   */
  public int GetLength() throws XDRException {
    int nLength = 0;
    if(! bSubMessageFlag)
      nLength += Serializer.GetIntLength(nMsgID);

    nLength += Serializer.GetMessageLength(header);


    // Counts the int element-count prefix that precedes the list on the wire.
    nLength += 4;
    for(int i = 0; i < gameNoList.size(); i++)
    {
        Object oElement = gameNoList.elementAt(i);
        if(false == (oElement instanceof Integer)) {
            throw new XDRException("AnsGetReleasedGameClient2ByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
        }
        nLength += Serializer.GetIntLength(((Integer)oElement).intValue());
    }

    // Snapshots the key set so each key can be read by index; HashMap gives no fixed order, so
    // pairs go out in whatever order the map yields at that moment.
    Vector keyElements = new Vector(gameClientMap.keySet());
    Object oKeyElement,     oValueElement;
    nLength += 4;
    for(int i = 0; i < keyElements.size(); i++)
    {
        oKeyElement = keyElements.elementAt(i);
        oValueElement = gameClientMap.get(oKeyElement);
        if(false == oKeyElement instanceof Integer) {
            throw new XDRException("AnsGetReleasedGameClient2ByGameNo.GetLength() - Invalid key type. Key must be Integer.");
        }
        nLength += Serializer.GetIntLength(((Integer)oKeyElement).intValue());
        if(false == oValueElement instanceof IMessage) {
          throw new XDRException("AnsGetReleasedGameClient2ByGameNo.GetLength() - Invalid value type. Value must be IMessage.");
        }
        nLength += Serializer.GetMessageLength((IMessage)oValueElement);
    }



    return nLength;
  }
  /**
   * Computes the same sum as GetLength, field for field; Save() uses it as the buffer size and
   * trims any unused tail afterwards.
   */
  public int GetMaxLength() throws XDRException {
    int nLength = 0;
    if(! bSubMessageFlag)
      nLength += Serializer.GetIntLength(nMsgID);

    nLength += Serializer.GetMessageLength(header);


    nLength += 4;
    for(int i = 0; i < gameNoList.size(); i++)
    {
        Object oElement = gameNoList.elementAt(i);
        if(false == (oElement instanceof Integer)) {
            throw new XDRException("AnsGetReleasedGameClient2ByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
        }
        nLength += Serializer.GetIntLength(((Integer)oElement).intValue());
    }

    Vector keyElements = new Vector(gameClientMap.keySet());
    Object oKeyElement,     oValueElement;
    nLength += 4;
    for(int i = 0; i < keyElements.size(); i++)
    {
        oKeyElement = keyElements.elementAt(i);
        oValueElement = gameClientMap.get(oKeyElement);
        if(false == oKeyElement instanceof Integer) {
            throw new XDRException("AnsGetReleasedGameClient2ByGameNo.GetLength() - Invalid key type. Key must be Integer.");
        }
        nLength += Serializer.GetIntLength(((Integer)oKeyElement).intValue());
        if(false == oValueElement instanceof IMessage) {
          throw new XDRException("AnsGetReleasedGameClient2ByGameNo.GetLength() - Invalid value type. Value must be IMessage.");
        }
        nLength += Serializer.GetMessageLength((IMessage)oValueElement);
    }



    return nLength;
  }
  public String GetName() {
    return "AnsGetReleasedGameClient2ByGameNo";
  }

  public boolean GetSubMessageFlag() {
      return bSubMessageFlag;
  }
  /**
   * Reads fields from byteBuff starting at nOffset and returns the number of bytes consumed; for
   * example, offset 10 ending at position 58 returns 48.
   */
  public int Load(byte[] byteBuff, int nOffset) throws XDRException, UnsupportedEncodingException {
    // The offset must lie in [0, length), so an empty array is always rejected.
    if(nOffset >= byteBuff.length || nOffset < 0)
      throw new XDRException("AnsGetReleasedGameClient2ByGameNo.Load() - Invalid value of offset");

    ByteBuffer stream = ByteBuffer.wrap(byteBuff);
    stream.position(nOffset);

    if(! bSubMessageFlag) {
      if(nMsgID != stream.getInt())
        throw new XDRException("AnsGetReleasedGameClient2ByGameNo.Load() - Invalid message identifier");
    }


    Serializer.LoadMessage(stream, header);


      // Existing contents are discarded, so a reused instance holds only what this call reads; a
      // count of zero or less leaves the list empty.
      gameNoList.clear();
      int nGameNoListLength = Serializer.LoadInt(stream);
      for(int i = 0; i < nGameNoListLength; i++) {
          Integer oElement = new Integer(Serializer.LoadInt(stream));
        gameNoList.addElement(oElement);
      }
      gameClientMap.clear();
      Integer oKey;
      GameClient2 oValue;
      // Each pair is an int key followed by a GameClient2; a repeated key replaces the earlier
      // value, so the map can end up with fewer entries than this count.
      int nLength = Serializer.LoadInt(stream);
      for(int i = 0; i < nLength; i++) {
      oKey = new Integer(Serializer.LoadInt(stream));
      oValue = new GameClient2();
      Serializer.LoadMessage(stream, oValue);
      gameClientMap.put(oKey, oValue);
      }





    return stream.position() - nOffset;
  }

  /**
   * Reads the same field sequence as the byte-array Load through a DataInputStream; it returns no
   * length and does not close the stream.
   */
  public void Load(InputStream stream) throws XDRException, IOException {
    DataInputStream dis = new DataInputStream(stream);

    if(! bSubMessageFlag) {
      if(nMsgID != dis.readInt()) {
        throw new XDRException("AnsGetReleasedGameClient2ByGameNo.Load() - Invalid message identifier");
      }
    }


    Serializer.LoadMessage(dis, header);


      gameNoList.clear();
      int nGameNoListLength = Serializer.LoadInt(dis);
      for(int i = 0; i < nGameNoListLength; i++) {
          Integer oElement = new Integer(Serializer.LoadInt(dis));
        gameNoList.addElement(oElement);
      }
      gameClientMap.clear();
      Integer oKey;
      GameClient2 oValue;
      int nLength = Serializer.LoadInt(dis);
      for(int i = 0; i < nLength; i++) {
      oKey = new Integer(Serializer.LoadInt(dis));
      oValue = new GameClient2();
      Serializer.LoadMessage(dis, oValue);
      gameClientMap.put(oKey, oValue);
      }





  }
  /**
   * Writes straight to the stream as it goes, so a type error on a later entry throws after the
   * ID, header and earlier entries are already written.
   */
  public void Save(OutputStream stream) throws XDRException, IOException{
    DataOutputStream dos = new DataOutputStream(stream);

    if(! bSubMessageFlag)
      dos.writeInt(nMsgID);


    Serializer.SaveMessage(dos, header);



      Serializer.SaveInt(dos, gameNoList.size());
      for(int i = 0; i < gameNoList.size(); i++)
      {
      Object oElement = gameNoList.elementAt(i);
        if(false == (oElement instanceof Integer)) {
            throw new XDRException("AnsGetReleasedGameClient2ByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
        }
        Serializer.SaveInt(dos, ((Integer)oElement).intValue());



      }
      Vector keyElements = new Vector(gameClientMap.keySet());
      Object oKeyElement,     oValueElement;
      int nLength = keyElements.size();
      Serializer.SaveInt(dos, nLength);
      for(int i = 0; i < nLength; i++){
      oKeyElement = keyElements.elementAt(i);
      oValueElement = gameClientMap.get(oKeyElement);

      if(false == oKeyElement instanceof Integer) {
            throw new XDRException("AnsGetReleasedGameClient2ByGameNo.Save() - Invalid key type. Key must be Integer.");
      }
      Serializer.SaveInt(dos, ((Integer)oKeyElement).intValue());

      if(false == oValueElement instanceof IMessage) {
          throw new XDRException("AnsGetReleasedGameClient2ByGameNo.Save() - Invalid value type. Value must be IMessage.");
      }
      Serializer.SaveMessage(dos, (IMessage)oValueElement);
      }





  }
  /**
   * Allocates GetMaxLength bytes, writes the same sequence as Save(OutputStream), and returns a
   * trimmed copy if fewer bytes were used. Because GetMaxLength already checks every element's
   * type, a bad element throws before the buffer is filled.
   */
  public byte[] Save() throws XDRException {
    int nBufferLength = GetMaxLength();
    byte[] byteBuff = new byte[nBufferLength];
    ByteBuffer stream = ByteBuffer.wrap(byteBuff);

    if(! bSubMessageFlag)
      stream.putInt(nMsgID);


    Serializer.SaveMessage(stream, header);



      Serializer.SaveInt(stream, gameNoList.size());
      for(int i = 0; i < gameNoList.size(); i++)
      {
      Object oElement = gameNoList.elementAt(i);
        if(false == (oElement instanceof Integer)) {
            throw new XDRException("AnsGetReleasedGameClient2ByGameNo.GetLength() - Invalid element type. Element type must be Integer.");
        }
        Serializer.SaveInt(stream, ((Integer)oElement).intValue());



      }
      Vector keyElements = new Vector(gameClientMap.keySet());
      Object oKeyElement,     oValueElement;
      int nLength = keyElements.size();
      Serializer.SaveInt(stream, nLength);
      for(int i = 0; i < nLength; i++){
      oKeyElement = keyElements.elementAt(i);
      oValueElement = gameClientMap.get(oKeyElement);

      if(false == oKeyElement instanceof Integer) {
            throw new XDRException("AnsGetReleasedGameClient2ByGameNo.Save() - Invalid key type. Key must be Integer.");
      }
      Serializer.SaveInt(stream, ((Integer)oKeyElement).intValue());

      if(false == oValueElement instanceof IMessage) {
          throw new XDRException("AnsGetReleasedGameClient2ByGameNo.Save() - Invalid value type. Value must be IMessage.");
      }
      Serializer.SaveMessage(stream, (IMessage)oValueElement);
      }




    byte[] copy = null;
    // A shorter array is copied only when the write position stops short of the buffer end;
    // otherwise the full buffer is returned as is.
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
