/*
 * Encodes and decodes one request as a flat, untagged sequence: an optional 32-bit identifier, the
 * request header, the string and int fields in declaration order, then three nested messages.
 * GetLength and GetMaxLength size that sequence. The two Save methods write it to a stream or to a
 * new byte array, and the two Load methods read it back in the same order into this object's
 * fields. bSubMessageFlag is the only shared state; while it is set, every method skips the
 * identifier.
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

public class ReqToastAutoLogin
  implements IMessage
{
  /**
   * Created at construction and filled in place by Load rather than replaced, so a reference held
   * to it sees the loaded values; oAuthProfile, oAuthData and biData behave the same way.
   */
  public ReqHeader header = new ReqHeader();
  public String serviceDomain;
  public String oAuthProvider;
  public int gameNo;
  public String clientID;
  public String clientUUID;
  public String token;
  public String endpoint;
  public String reserved;
  public ToastLoginReqOAuthProfile oAuthProfile = new ToastLoginReqOAuthProfile();
  public ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
  public ToastLoginReqBiData biData = new ToastLoginReqBiData();
  /**
   * False from the constructor; while true the identifier is left out of sizing, writing and
   * reading alike.
   */
  private boolean bSubMessageFlag;
  /**
   * Equals the literal repeated in GetLength, GetMaxLength, GetID, both Save methods and both Load
   * methods, so changing the identifier means changing every one of them.
   */
  public static final int nMsgID = 60203786;

  public ReqToastAutoLogin()
  {
    this.bSubMessageFlag = false;
  }

  @Override
  public int GetLength()
    throws XDRException
  {
    // Adds one term per item in the same order Save writes them; an item added to Save without a
    // term here makes this result smaller than what is actually written.
    int nSize = 0;

    if (!this.bSubMessageFlag)
    {
      nSize += Serializer.GetIntLength(60203786);
    }
    nSize += Serializer.GetMessageLength(this.header);
    nSize += Serializer.GetStringLength(this.serviceDomain, "");
    nSize += Serializer.GetStringLength(this.oAuthProvider, "");
    nSize += Serializer.GetIntLength(this.gameNo);
    nSize += Serializer.GetStringLength(this.clientID, "");
    nSize += Serializer.GetStringLength(this.clientUUID, "");
    nSize += Serializer.GetStringLength(this.token, "");
    nSize += Serializer.GetStringLength(this.endpoint, "");
    nSize += Serializer.GetStringLength(this.reserved, "");
    nSize += Serializer.GetMessageLength(this.oAuthProfile);
    nSize += Serializer.GetMessageLength(this.oAuthData);
    nSize += Serializer.GetMessageLength(this.biData);

    return nSize;
  }

  public int GetMaxLength()
    throws XDRException
  {
    // Differs from GetLength only for the strings, which use their maximum size; the header and
    // nested messages still contribute their current length. Save() allocates its working array
    // from this value.
    int nSize = 0;

    if (!this.bSubMessageFlag)
    {
      nSize += Serializer.GetIntLength(60203786);
    }
    nSize += Serializer.GetMessageLength(this.header);
    nSize += Serializer.GetStringMaxLength(this.serviceDomain, "");
    nSize += Serializer.GetStringMaxLength(this.oAuthProvider, "");
    nSize += Serializer.GetIntLength(this.gameNo);
    nSize += Serializer.GetStringMaxLength(this.clientID, "");
    nSize += Serializer.GetStringMaxLength(this.clientUUID, "");
    nSize += Serializer.GetStringMaxLength(this.token, "");
    nSize += Serializer.GetStringMaxLength(this.endpoint, "");
    nSize += Serializer.GetStringMaxLength(this.reserved, "");
    nSize += Serializer.GetMessageLength(this.oAuthProfile);
    nSize += Serializer.GetMessageLength(this.oAuthData);
    nSize += Serializer.GetMessageLength(this.biData);

    return nSize;
  }

  @Override
  public int GetID()
  {
    return 60203786;
  }

  @Override
  public String GetName()
  {
    return "ReqToastAutoLogin";
  }

  @Override
  public boolean GetSubMessageFlag()
  {
    return this.bSubMessageFlag;
  }

  @Override
  public void Save(OutputStream os)
    throws XDRException, IOException
  {
    // Both DataOutputStream and a freshly wrapped ByteBuffer write big-endian, so this path and
    // Save() emit the identifier as the same four bytes.
    DataOutputStream dos = new DataOutputStream(os);

    if (!this.bSubMessageFlag)
    {
      dos.writeInt(60203786);
    }

    Serializer.SaveMessage(dos, this.header);
    Serializer.SaveString(dos, this.serviceDomain, "");
    Serializer.SaveString(dos, this.oAuthProvider, "");
    Serializer.SaveInt(dos, this.gameNo);
    Serializer.SaveString(dos, this.clientID, "");
    Serializer.SaveString(dos, this.clientUUID, "");
    Serializer.SaveString(dos, this.token, "");
    Serializer.SaveString(dos, this.endpoint, "");
    Serializer.SaveString(dos, this.reserved, "");
    Serializer.SaveMessage(dos, this.oAuthProfile);
    Serializer.SaveMessage(dos, this.oAuthData);
    Serializer.SaveMessage(dos, this.biData);
  }

  @Override
  public void Load(InputStream is)
    throws XDRException, IOException
  {
    // Fields are read with no tags, purely by position, so a reordering in Save or here shifts
    // every later field; a failure partway leaves the fields read before it already overwritten.
    DataInputStream dis = new DataInputStream(is);

    if (!this.bSubMessageFlag)
    {
      // With fewer than four bytes left, readInt throws EOFException before this comparison is
      // reached.
      if (60203786 != dis.readInt()) {
        throw new XDRException("ReqToastAutoLogin.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(dis, this.header);
    this.serviceDomain = Serializer.LoadString(dis, "");
    this.oAuthProvider = Serializer.LoadString(dis, "");
    this.gameNo = Serializer.LoadInt(dis);
    this.clientID = Serializer.LoadString(dis, "");
    this.clientUUID = Serializer.LoadString(dis, "");
    this.token = Serializer.LoadString(dis, "");
    this.endpoint = Serializer.LoadString(dis, "");
    this.reserved = Serializer.LoadString(dis, "");
    Serializer.LoadMessage(dis, this.oAuthProfile);
    Serializer.LoadMessage(dis, this.oAuthData);
    Serializer.LoadMessage(dis, this.biData);
  }

  @Override
  public byte[] Save()
    throws XDRException
  {
    // Writes into an upper-bound array, then trims it. If GetMaxLength gives 200 and the writes
    // stop at position 150, a new 150-byte copy is returned; if they stop at exactly 200, this
    // array is returned uncopied.
    byte[] arResult = new byte[GetMaxLength()];
    ByteBuffer buf = ByteBuffer.wrap(arResult);

    if (!this.bSubMessageFlag)
    {
      buf.putInt(60203786);
    }

    Serializer.SaveMessage(buf, this.header);
    Serializer.SaveString(buf, this.serviceDomain, "");
    Serializer.SaveString(buf, this.oAuthProvider, "");
    Serializer.SaveInt(buf, this.gameNo);
    Serializer.SaveString(buf, this.clientID, "");
    Serializer.SaveString(buf, this.clientUUID, "");
    Serializer.SaveString(buf, this.token, "");
    Serializer.SaveString(buf, this.endpoint, "");
    Serializer.SaveString(buf, this.reserved, "");
    Serializer.SaveMessage(buf, this.oAuthProfile);
    Serializer.SaveMessage(buf, this.oAuthData);
    Serializer.SaveMessage(buf, this.biData);

    byte[] arbuf = null;

    if (buf.position() != arResult.length)
    {
      arbuf = new byte[buf.position()];
      System.arraycopy(arResult, 0, arbuf, 0, buf.position());
    }
    else {
      arbuf = arResult;
    }

    return arbuf;
  }

  @Override
  public int Load(byte[] ibuf, int offset)
    throws XDRException, UnsupportedEncodingException
  {
    // offset must point at an existing byte: for a 10-byte array, 0 through 9 pass, while 10 or -1
    // throw; overrunning the end later surfaces as a BufferUnderflowException from the ByteBuffer
    // reads.
    if ((offset >= ibuf.length) || (offset < 0)) {
      throw new XDRException("ReqToastAutoLogin.Load() - Invalid value of offset");
    }
    // Setting the position through a Buffer cast binds the call to Buffer.position(int), which
    // exists on every JDK, rather than the ByteBuffer override found only on newer ones.
    ByteBuffer buf = ByteBuffer.wrap(ibuf);
    ((Buffer) buf).position(offset);
    if (!this.bSubMessageFlag)
    {
      if (60203786 != buf.getInt())
        throw new XDRException("ReqToastAutoLogin.Load() - Invalid message identifier");
    }
    Serializer.LoadMessage(buf, this.header);
    this.serviceDomain = Serializer.LoadString(buf, "");
    this.oAuthProvider = Serializer.LoadString(buf, "");
    this.gameNo = Serializer.LoadInt(buf);
    this.clientID = Serializer.LoadString(buf, "");
    this.clientUUID = Serializer.LoadString(buf, "");
    this.token = Serializer.LoadString(buf, "");
    this.endpoint = Serializer.LoadString(buf, "");
    this.reserved = Serializer.LoadString(buf, "");
    Serializer.LoadMessage(buf, this.oAuthProfile);
    Serializer.LoadMessage(buf, this.oAuthData);
    Serializer.LoadMessage(buf, this.biData);

    // Returns the byte count consumed, not the end position: starting at offset 8 and ending at
    // 120 gives 112, which a caller adds to offset to reach whatever follows.
    return buf.position() - offset;
  }

  /**
   * Writer and reader must agree on this flag; if only one side sets it, the four identifier bytes
   * shift every field that follows.
   */
  @Override
  public void SetSubMessageFlag(boolean bFlag)
  {
    this.bSubMessageFlag = bFlag;
  }
}
