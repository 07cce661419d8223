/*
 * Serializes one request carrying a header, the fields serviceDomain, oAuthProvider, gameNo,
 * machineID, mac and udid, and no nested messages, preceded by a 32-bit identifier unless
 * bSubMessageFlag is set. The size methods, the two Save methods and the two Load methods all walk
 * the fields in the same order; that order is the whole wire format.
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

public class ReqToastGetDefaultMemberNo
  implements IMessage
{
  /**
   * Created with the object and loaded in place, so only its contents change across Load calls.
   */
  public ReqHeader header = new ReqHeader();
  public String serviceDomain;
  public String oAuthProvider;
  public int gameNo;
  public String machineID;
  public String mac;
  public String udid;
  private boolean bSubMessageFlag;
  /**
   * Must stay equal to the identifier literal used in every method here.
   */
  public static final int nMsgID = 26012090;

  public ReqToastGetDefaultMemberNo()
  {
    this.bSubMessageFlag = false;
  }

  @Override
  public int GetLength()
    throws XDRException
  {
    // Sums the identifier, the header and each field in write order; this is the exact size for
    // the current values.
    int nSize = 0;

    if (!this.bSubMessageFlag)
    {
      nSize += Serializer.GetIntLength(26012090);
    }
    nSize += Serializer.GetMessageLength(this.header);
    nSize += Serializer.GetStringLength(this.serviceDomain, "");
    nSize += Serializer.GetStringLength(this.oAuthProvider, "");
    nSize += Serializer.GetIntLength(this.gameNo);
    nSize += Serializer.GetStringLength(this.machineID, "");
    nSize += Serializer.GetStringLength(this.mac, "");
    nSize += Serializer.GetStringLength(this.udid, "");

    return nSize;
  }

  public int GetMaxLength()
    throws XDRException
  {
    // Uses each string's maximum size, giving the bound that Save() allocates before trimming.
    int nSize = 0;

    if (!this.bSubMessageFlag)
    {
      nSize += Serializer.GetIntLength(26012090);
    }
    nSize += Serializer.GetMessageLength(this.header);
    nSize += Serializer.GetStringMaxLength(this.serviceDomain, "");
    nSize += Serializer.GetStringMaxLength(this.oAuthProvider, "");
    nSize += Serializer.GetIntLength(this.gameNo);
    nSize += Serializer.GetStringMaxLength(this.machineID, "");
    nSize += Serializer.GetStringMaxLength(this.mac, "");
    nSize += Serializer.GetStringMaxLength(this.udid, "");

    return nSize;
  }

  @Override
  public int GetID()
  {
    return 26012090;
  }

  @Override
  public String GetName()
  {
    return "ReqToastGetDefaultMemberNo";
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
    DataOutputStream dos = new DataOutputStream(os);

    if (!this.bSubMessageFlag)
    {
      // Big-endian, as is Save()'s ByteBuffer by default, so both forms start with identical
      // bytes.
      dos.writeInt(26012090);
    }

    Serializer.SaveMessage(dos, this.header);
    Serializer.SaveString(dos, this.serviceDomain, "");
    Serializer.SaveString(dos, this.oAuthProvider, "");
    Serializer.SaveInt(dos, this.gameNo);
    Serializer.SaveString(dos, this.machineID, "");
    Serializer.SaveString(dos, this.mac, "");
    Serializer.SaveString(dos, this.udid, "");
  }

  @Override
  public void Load(InputStream is)
    throws XDRException, IOException
  {
    DataInputStream dis = new DataInputStream(is);

    // Checks the identifier before reading anything; a wrong value throws with every field
    // untouched.
    if (!this.bSubMessageFlag)
    {
      if (26012090 != dis.readInt()) {
        throw new XDRException("ReqToastGetDefaultMemberNo.Load() - Invalid message identifier");
      }
    }
    // Reads proceed without tags, so an exception on a later field leaves earlier fields already
    // replaced.
    Serializer.LoadMessage(dis, this.header);
    this.serviceDomain = Serializer.LoadString(dis, "");
    this.oAuthProvider = Serializer.LoadString(dis, "");
    this.gameNo = Serializer.LoadInt(dis);
    this.machineID = Serializer.LoadString(dis, "");
    this.mac = Serializer.LoadString(dis, "");
    this.udid = Serializer.LoadString(dis, "");
  }

  @Override
  public byte[] Save()
    throws XDRException
  {
    // Example: a bound of 120 with 96 bytes written returns a new 96-byte array; only when the
    // writes fill all 120 bytes is this array returned as is.
    byte[] arResult = new byte[GetMaxLength()];
    ByteBuffer buf = ByteBuffer.wrap(arResult);

    if (!this.bSubMessageFlag)
    {
      buf.putInt(26012090);
    }

    Serializer.SaveMessage(buf, this.header);
    Serializer.SaveString(buf, this.serviceDomain, "");
    Serializer.SaveString(buf, this.oAuthProvider, "");
    Serializer.SaveInt(buf, this.gameNo);
    Serializer.SaveString(buf, this.machineID, "");
    Serializer.SaveString(buf, this.mac, "");
    Serializer.SaveString(buf, this.udid, "");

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
    // Rejects an offset outside 0 to ibuf.length - 1; a buffer that is too short after that shows
    // up as BufferUnderflowException from the reads.
    if ((offset >= ibuf.length) || (offset < 0)) {
      throw new XDRException("ReqToastGetDefaultMemberNo.Load() - Invalid value of offset");
    }
    // The Buffer cast makes position(int) resolve to the method present on all JDKs.
    ByteBuffer buf = ByteBuffer.wrap(ibuf);
    ((Buffer) buf).position(offset);
    if (!this.bSubMessageFlag)
    {
      if (26012090 != buf.getInt())
        throw new XDRException("ReqToastGetDefaultMemberNo.Load() - Invalid message identifier");
    }
    Serializer.LoadMessage(buf, this.header);
    this.serviceDomain = Serializer.LoadString(buf, "");
    this.oAuthProvider = Serializer.LoadString(buf, "");
    this.gameNo = Serializer.LoadInt(buf);
    this.machineID = Serializer.LoadString(buf, "");
    this.mac = Serializer.LoadString(buf, "");
    this.udid = Serializer.LoadString(buf, "");

    // Bytes consumed from offset: starting at 4 and ending at 70 returns 66.
    return buf.position() - offset;
  }

  @Override
  public void SetSubMessageFlag(boolean bFlag)
  {
    // Set it identically before Save and Load; otherwise the identifier bytes misalign every field
    // after them.
    this.bSubMessageFlag = bFlag;
  }
}
