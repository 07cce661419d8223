/*
 * Builds and parses one request whose wire form is an optional 32-bit identifier, a request
 * header, seven string and int fields, and two nested messages, always in that order. GetLength
 * and GetMaxLength predict the encoded size. Save(OutputStream) streams the fields, while Save()
 * fills an array sized by GetMaxLength and trims it. Each Load reverses its Save, checking the
 * identifier first unless bSubMessageFlag is set. That flag must be set the same way on both ends
 * before any call, because nothing on the wire records it.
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

public class ReqToastCheckLoginStatus
  implements IMessage
{
  /**
   * Never null after construction; Load fills this object and the two nested messages in place
   * instead of assigning new ones.
   */
  public ReqHeader header = new ReqHeader();
  public String serviceDomain;
  public String oAuthProvider;
  public int gameNo;
  public String clientID;
  public String clientUUID;
  public String token;
  public String reserved;
  public ToastLoginReqOAuthProfile oAuthProfile = new ToastLoginReqOAuthProfile();
  public ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
  private boolean bSubMessageFlag;
  /**
   * The same number appears as a literal in every method below; keep them identical or Load
   * rejects what Save wrote.
   */
  public static final int nMsgID = 27645098;

  public ReqToastCheckLoginStatus()
  {
    this.bSubMessageFlag = false;
  }

  @Override
  public int GetLength()
    throws XDRException
  {
    // Each term matches one write in Save, in the same order; this is the exact size, while
    // GetMaxLength gives the bound used for allocation.
    int nSize = 0;

    if (!this.bSubMessageFlag)
    {
      nSize += Serializer.GetIntLength(27645098);
    }
    nSize += Serializer.GetMessageLength(this.header);
    nSize += Serializer.GetStringLength(this.serviceDomain, "");
    nSize += Serializer.GetStringLength(this.oAuthProvider, "");
    nSize += Serializer.GetIntLength(this.gameNo);
    nSize += Serializer.GetStringLength(this.clientID, "");
    nSize += Serializer.GetStringLength(this.clientUUID, "");
    nSize += Serializer.GetStringLength(this.token, "");
    nSize += Serializer.GetStringLength(this.reserved, "");
    nSize += Serializer.GetMessageLength(this.oAuthProfile);
    nSize += Serializer.GetMessageLength(this.oAuthData);

    return nSize;
  }

  public int GetMaxLength()
    throws XDRException
  {
    // Strings use their maximum size here, but nested messages use their current length, so Save()
    // can allocate from this before anything is written.
    int nSize = 0;

    if (!this.bSubMessageFlag)
    {
      nSize += Serializer.GetIntLength(27645098);
    }
    nSize += Serializer.GetMessageLength(this.header);
    nSize += Serializer.GetStringMaxLength(this.serviceDomain, "");
    nSize += Serializer.GetStringMaxLength(this.oAuthProvider, "");
    nSize += Serializer.GetIntLength(this.gameNo);
    nSize += Serializer.GetStringMaxLength(this.clientID, "");
    nSize += Serializer.GetStringMaxLength(this.clientUUID, "");
    nSize += Serializer.GetStringMaxLength(this.token, "");
    nSize += Serializer.GetStringMaxLength(this.reserved, "");
    nSize += Serializer.GetMessageLength(this.oAuthProfile);
    nSize += Serializer.GetMessageLength(this.oAuthData);

    return nSize;
  }

  @Override
  public int GetID()
  {
    return 27645098;
  }

  @Override
  public String GetName()
  {
    return "ReqToastCheckLoginStatus";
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
    // DataOutputStream writes the identifier big-endian, which matches the default order of the
    // ByteBuffer used in Save().
    DataOutputStream dos = new DataOutputStream(os);

    if (!this.bSubMessageFlag)
    {
      dos.writeInt(27645098);
    }

    Serializer.SaveMessage(dos, this.header);
    Serializer.SaveString(dos, this.serviceDomain, "");
    Serializer.SaveString(dos, this.oAuthProvider, "");
    Serializer.SaveInt(dos, this.gameNo);
    Serializer.SaveString(dos, this.clientID, "");
    Serializer.SaveString(dos, this.clientUUID, "");
    Serializer.SaveString(dos, this.token, "");
    Serializer.SaveString(dos, this.reserved, "");
    Serializer.SaveMessage(dos, this.oAuthProfile);
    Serializer.SaveMessage(dos, this.oAuthData);
  }

  @Override
  public void Load(InputStream is)
    throws XDRException, IOException
  {
    // Reads by position only, with no field tags; a field read out of order here silently puts
    // bytes into the wrong member instead of failing.
    DataInputStream dis = new DataInputStream(is);

    if (!this.bSubMessageFlag)
    {
      // A mismatch throws before any field is touched; when the stream runs dry, readInt throws
      // EOFException instead.
      if (27645098 != dis.readInt()) {
        throw new XDRException("ReqToastCheckLoginStatus.Load() - Invalid message identifier");
      }
    }
    Serializer.LoadMessage(dis, this.header);
    this.serviceDomain = Serializer.LoadString(dis, "");
    this.oAuthProvider = Serializer.LoadString(dis, "");
    this.gameNo = Serializer.LoadInt(dis);
    this.clientID = Serializer.LoadString(dis, "");
    this.clientUUID = Serializer.LoadString(dis, "");
    this.token = Serializer.LoadString(dis, "");
    this.reserved = Serializer.LoadString(dis, "");
    Serializer.LoadMessage(dis, this.oAuthProfile);
    Serializer.LoadMessage(dis, this.oAuthData);
  }

  @Override
  public byte[] Save()
    throws XDRException
  {
    // The array is sized for the worst case. If 180 bytes are allocated and 172 are written, the
    // last branch returns a 172-byte copy; if all 180 are written, the same array comes back.
    byte[] arResult = new byte[GetMaxLength()];
    ByteBuffer buf = ByteBuffer.wrap(arResult);

    if (!this.bSubMessageFlag)
    {
      buf.putInt(27645098);
    }

    Serializer.SaveMessage(buf, this.header);
    Serializer.SaveString(buf, this.serviceDomain, "");
    Serializer.SaveString(buf, this.oAuthProvider, "");
    Serializer.SaveInt(buf, this.gameNo);
    Serializer.SaveString(buf, this.clientID, "");
    Serializer.SaveString(buf, this.clientUUID, "");
    Serializer.SaveString(buf, this.token, "");
    Serializer.SaveString(buf, this.reserved, "");
    Serializer.SaveMessage(buf, this.oAuthProfile);
    Serializer.SaveMessage(buf, this.oAuthData);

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
    // Only offsets from 0 to ibuf.length - 1 pass; an array with too few bytes after a valid
    // offset fails later in the ByteBuffer reads.
    if ((offset >= ibuf.length) || (offset < 0)) {
      throw new XDRException("ReqToastCheckLoginStatus.Load() - Invalid value of offset");
    }
    // Going through Buffer for position(int) keeps the call valid on runtimes where ByteBuffer
    // lacks its own override of that method.
    ByteBuffer buf = ByteBuffer.wrap(ibuf);
    ((Buffer) buf).position(offset);
    if (!this.bSubMessageFlag)
    {
      if (27645098 != buf.getInt())
        throw new XDRException("ReqToastCheckLoginStatus.Load() - Invalid message identifier");
    }
    Serializer.LoadMessage(buf, this.header);
    this.serviceDomain = Serializer.LoadString(buf, "");
    this.oAuthProvider = Serializer.LoadString(buf, "");
    this.gameNo = Serializer.LoadInt(buf);
    this.clientID = Serializer.LoadString(buf, "");
    this.clientUUID = Serializer.LoadString(buf, "");
    this.token = Serializer.LoadString(buf, "");
    this.reserved = Serializer.LoadString(buf, "");
    Serializer.LoadMessage(buf, this.oAuthProfile);
    Serializer.LoadMessage(buf, this.oAuthData);

    // Gives the number of bytes this message occupied, so a caller parsing several messages from
    // one array adds it to offset to continue.
    return buf.position() - offset;
  }

  @Override
  public void SetSubMessageFlag(boolean bFlag)
  {
    // Must be set the same way on the writing and reading sides; a mismatch misaligns every field
    // by the identifier's four bytes.
    this.bSubMessageFlag = bFlag;
  }
}
