package XDR.Translator;

import XDR.IMessage;
import XDR.XDRException;

import java.lang.ref.SoftReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Сериализатор объектов.
 */
public final class Serializer
{
  private static ThreadLocal decoder = new ThreadLocal();

  /**
   * Each thread keeps its own StringEncoder, because the encoder reuses internal buffers between
   * calls. The value sits behind a SoftReference, so it may be cleared under memory pressure and
   * is then rebuilt on the next call.
   */
  private static ThreadLocal encoder = new ThreadLocal();

  /**
   * Charset name the cached StringEncoder of this thread was built for.
   */
  private static ThreadLocal encoderCharset = new ThreadLocal();

  /**
   * Получить длину поля типа boolean в байтах.
   *
   * @return Длина поля типа boolean в байтах.
   * @param value Поле типа boolean.
   */
  public static int GetBooleanLength(boolean value)
  {
    return 1;
  }
  /**
   * Получить длину массива типа boolean в байтах.
   *
   * @return Длина массива типа boolean в байтах.
   * @param values Массив boolean.
   */
  public static int GetBooleanLength(boolean[] values)
  {
    return 1 * values.length;
  }
  /**
   * Получить длину поля типа byte в байтах.
   *
   * @return Длина поля типа byte в байтах.
   * @param value Поле типа byte.
   */
  public static int GetByteLength(byte value)
  {
    return 1;
  }
  /**
   * Получить длину массива типа byte в байтах.
   *
   * @return Длина массива типа byte в байтах.
   * @param values Массив байт.
   */
  public static int GetByteLength(byte[] values)
  {
    return 1 * values.length;
  }
  /**
   * Получить длину поля типа char в байтах.
   *
   * @return Длина поля типа char в байтах.
   * @param value Поле типа char.
   */
  public static int GetCharLength(char value)
  {
    return 2;
  }
  /**
   * Получить длину массива типа char в байтах.
   *
   * @return Длина массива типа char в байтах.
   * @param values Массив char.
   */
  public static int GetCharLength(char[] values)
  {
    return 2 * values.length;
  }
  /**
   * Получить длину поля типа double в байтах.
   *
   * @return Длина поля типа double в байтах.
   * @param value Поле типа double.
   */
  public static int GetDoubleLength(double value)
  {
    return 8;
  }
  /**
   * Получить длину массива типа double в байтах.
   *
   * @return Длина массива типа double в байтах.
   * @param values Массив double.
   */
  public static int GetDoubleLength(double[] values)
  {
    return 8 * values.length;
  }
  /**
   * Получить длину поля типа float в байтах.
   *
   * @return Длина поля типа float в байтах.
   * @param value Поле типа float.
   */
  public static int GetFloatLength(float value)
  {
    return 4;
  }
  /**
   * Получить длину массива типа float в байтах.
   *
   * @return Длина массива типа float в байтах.
   * @param values Массив float.
   */
  public static int GetFloatLength(float[] values)
  {
    return 4 * values.length;
  }
  /**
   * Получить длину поля типа int в байтах.
   *
   * @return Длина поля типа int в байтах.
   * @param value Поле типа int.
   */
  public static int GetIntLength(int value)
  {
    return 4;
  }
  /**
   * Получить длину массива типа int в байтах.
   *
   * @return Длина массива типа int в байтах.
   * @param values Массив int.
   */
  public static int GetIntLength(int[] values)
  {
    return 4 * values.length;
  }
  /**
   * Получить длину поля типа long в байтах.
   *
   * @return Длина поля типа long в байтах.
   * @param value Поле типа long.
   */
  public static int GetLongLength(long value)
  {
    return 8;
  }
  /**
   * Получить длину массива типа long в байтах.
   *
   * @return Длина массива типа long в байтах.
   * @param values Массив long.
   */
  public static int GetLongLength(long[] values)
  {
    return 8 * values.length;
  }
  /**
   * Получить длину сообщения в байтах.
   *
   * @return Длина сообщения в байтах.
   * @param value Сообщение.
   * @throws XDRException Ошибка обработки.
   */
  public static int GetMessageLength(IMessage value) throws XDRException
  {
    // The length is measured with the sub-message flag set, the same state SaveMessage and
    // LoadMessage use for nested objects. The caller's flag is put back afterwards.
    boolean flag = value.GetSubMessageFlag();

    value.SetSubMessageFlag(true);

    int length = value.GetLength();

    value.SetSubMessageFlag(flag);

    return length;
  }
  /**
   * Получить длину массива сообщений в байтах.
   *
   * @return Длина массива сообщений в байтах.
   * @param values Массив сообщений.
   * @throws XDRException Ошибка обработки.
   */
  public static int GetMessageLength(IMessage[] values) throws XDRException
  {
    // Only the nested lengths are summed and no element count is added, because the array forms in
    // this class never write one.
    int length = 0;

    for (int index = 0; index < values.length; index++)
      length += GetMessageLength(values[index]);

    return length;
  }
  /**
   * Получить длину поля типа short в байтах.
   *
   * @return Длина поля типа short в байтах.
   * @param value Поле типа short.
   */
  public static int GetShortLength(short value)
  {
    return 2;
  }
  /**
   * Получить длину массива типа short в байтах.
   *
   * @return Длина массива типа short в байтах.
   * @param values Массив short.
   */
  public static int GetShortLength(short[] values)
  {
    return 2 * values.length;
  }
  /**
   * Получить длину поля типа String в байтах.
   *
   * @return Длина поля типа String в байтах.
   * @param value Поле типа String.
   */
  public static int GetStringLength(String value)
  {
    // An empty charset name means the platform default charset; see StringEncoder.
    return GetStringLength(value, "");
  }
  /**
   * Получить длину поля типа String в байтах.
   *
   * @return Длина поля типа String в байтах.
   * @param value Поле типа String.
   */
  public static int GetStringLength(String value, String charset)
  {
    int length;

    // Null and empty strings both cost only the 4-byte length prefix, matching SaveString, which
    // writes 0 for them.
    if (value == null || value.length() == 0)
      length = 4;
    else
    {
      StringEncoder encoder = (StringEncoder)deref(Serializer.encoder);

      if (encoder == null || !charset.equals(encoderCharset.get()))
      {
        encoder = new StringEncoder(charset);

        set(Serializer.encoder, encoder);
        encoderCharset.set(charset);
      }

      // The string is encoded in full just to count its bytes, and the prefix adds 4. For "abc"
      // with a UTF-8 encoder this gives 4 + 3 = 7.
      length = 4 + encoder.Encode(value).position();
    }

    return length;
  }
  /**
   * Получить длину массива типа String в байтах.
   *
   * @return Длина массива типа String в байтах.
   * @param values Массив String.
   */
  public static int GetStringLength(String[] values)
  {
    return GetStringLength(values, "");
  }
  /**
   * Получить длину массива типа String в байтах.
   *
   * @return Длина массива типа String в байтах.
   * @param values Массив String.
   */
  public static int GetStringLength(String[] values, String charset)
  {
    int length = 0;

    for (int index = 0; index < values.length; index++)
      length += Serializer.GetStringLength(values[index], charset);

    return length;
  }
  /**
   * Получить максимальную длину поля типа String в байтах.
   *
   * @return Длина поля типа String в байтах.
   * @param value Поле типа String.
   */
  public static int GetStringMaxLength(String value)
  {
    return GetStringMaxLength(value, "");
  }
  /**
   * Получить максимальную длину поля типа String в байтах.
   *
   * @return Длина поля типа String в байтах.
   * @param value Поле типа String.
   */
  public static int GetStringMaxLength(String value, String charset)
  {
    int length;

    if (value == null || value.length() == 0)
      length = 4;
    else
    {
      StringEncoder encoder = (StringEncoder)deref(Serializer.encoder);

      if (encoder == null || !charset.equals(encoderCharset.get()))
      {
        encoder = new StringEncoder(charset);

        set(Serializer.encoder, encoder);
        encoderCharset.set(charset);
      }

      // This is an upper bound computed without encoding: characters times the encoder's
      // maxBytesPerChar, plus the prefix. Ten characters with a UTF-8 encoder (3.0 bytes per char)
      // give 4 + 30 = 34.
      length = 4 + encoder.getMaxLength(value);
    }

    return length;
  }
  /**
   * Получить максимальную длину массива типа String в байтах.
   *
   * @return Длина массива типа String в байтах.
   * @param values Массив String.
   */
  public static int GetStringMaxLength(String[] values)
  {
    return GetStringMaxLength(values, "");
  }
  /**
   * Получить максимальную длину массива типа String в байтах.
   *
   * @return Длина массива типа String в байтах.
   * @param values Массив String.
   */
  public static int GetStringMaxLength(String[] values, String charset)
  {
    int length = 0;

    for (int index = 0; index < values.length; index++)
      length += Serializer.GetStringMaxLength(values[index], charset);

    return length;
  }
  /**
   * The array forms write and read no element count. The caller must size the array to exactly
   * what was saved, and every slot is filled in order.
   */
  public static void LoadBoolean(java.io.DataInputStream in, boolean[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadBoolean(in);
  }
  public static void LoadBoolean(java.nio.ByteBuffer in, boolean[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadBoolean(in);
  }
  public static boolean LoadBoolean(java.io.DataInputStream in) throws java.io.IOException
  {
    return in.readBoolean();
  }
  /**
   * Any non-zero byte reads as true, the same rule DataInputStream.readBoolean applies.
   */
  public static boolean LoadBoolean(java.nio.ByteBuffer in)
  {
    return in.get() != 0;
  }
  public static byte LoadByte(java.io.DataInputStream in) throws java.io.IOException
  {
    return in.readByte();
  }
  public static byte LoadByte(java.nio.ByteBuffer in)
  {
    return in.get();
  }
  public static void LoadByte(java.io.DataInputStream in, byte[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadByte(in);
  }
  public static void LoadByte(java.nio.ByteBuffer in, byte[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadByte(in);
  }
  public static char LoadChar(java.io.DataInputStream in) throws java.io.IOException
  {
    return in.readChar();
  }
  /**
   * ByteBuffer reads follow the buffer's byte order, while DataInputStream is always big-endian.
   * The two forms agree only while the buffer keeps its default big-endian order.
   */
  public static char LoadChar(java.nio.ByteBuffer in)
  {
    return in.getChar();
  }
  public static void LoadChar(java.io.DataInputStream in, char[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadChar(in);
  }
  public static void LoadChar(java.nio.ByteBuffer in, char[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadChar(in);
  }
  public static double LoadDouble(java.io.DataInputStream in) throws java.io.IOException
  {
    return in.readDouble();
  }
  public static double LoadDouble(java.nio.ByteBuffer in)
  {
    return in.getDouble();
  }
  public static void LoadDouble(java.io.DataInputStream in, double[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadDouble(in);
  }
  public static void LoadDouble(java.nio.ByteBuffer in, double[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadDouble(in);
  }
  public static float LoadFloat(java.io.DataInputStream in) throws java.io.IOException
  {
    return in.readFloat();
  }
  public static float LoadFloat(java.nio.ByteBuffer in)
  {
    return in.getFloat();
  }
  public static void LoadFloat(java.io.DataInputStream in, float[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadFloat(in);
  }
  public static void LoadFloat(java.nio.ByteBuffer in, float[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadFloat(in);
  }
  public static int LoadInt(java.io.DataInputStream in) throws java.io.IOException
  {
    return in.readInt();
  }
  public static int LoadInt(java.nio.ByteBuffer in)
  {
    return in.getInt();
  }
  public static void LoadInt(java.io.DataInputStream in, int[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadInt(in);
  }
  public static void LoadInt(java.nio.ByteBuffer in, int[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadInt(in);
  }
  public static long LoadLong(java.io.DataInputStream in) throws java.io.IOException
  {
    return in.readLong();
  }
  public static long LoadLong(java.nio.ByteBuffer in)
  {
    return in.getLong();
  }
  public static void LoadLong(java.io.DataInputStream in, long[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadLong(in);
  }
  public static void LoadLong(java.nio.ByteBuffer in, long[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadLong(in);
  }
  /**
   * The flag is raised for the nested load and restored in finally, even when Load throws, so the
   * object's own setting is kept.
   */
  public static void LoadMessage(java.io.DataInputStream in, IMessage obj) throws XDRException, java.io.IOException
  {
    boolean old = obj.GetSubMessageFlag();

    obj.SetSubMessageFlag(true);

    try
    {
      obj.Load(in);
    }
    finally
    {
      obj.SetSubMessageFlag(old);
    }
  }
  public static void LoadMessage(java.io.DataInputStream in, IMessage[] obj) throws XDRException, java.io.IOException
  {
    for (int index = 0; index < obj.length; index++)
      LoadMessage(in, obj[index]);
  }
  public static void LoadMessage(java.nio.ByteBuffer in, IMessage obj) throws XDRException, java.io.UnsupportedEncodingException
  {
    boolean old = obj.GetSubMessageFlag();

    obj.SetSubMessageFlag(true);

    // The buffer must expose its backing array with arrayOffset zero, since position() is passed
    // as an index into that array. Load returns the bytes consumed, so the position moves past the
    // message. The cast to Buffer keeps the call bound to Buffer.position(int), which older
    // runtimes also provide.
    try
    {
      ((Buffer)in).position(obj.Load(in.array(), in.position()) + in.position());
    }
    finally
    {
      obj.SetSubMessageFlag(old);
    }
  }
  public static void LoadMessage(java.nio.ByteBuffer in, IMessage[] obj) throws XDRException, java.io.UnsupportedEncodingException
  {
    for (int index = 0; index < obj.length; index++)
      LoadMessage(in, obj[index]);
  }
  public static short LoadShort(java.io.DataInputStream in) throws java.io.IOException
  {
    return in.readShort();
  }
  public static short LoadShort(java.nio.ByteBuffer in)
  {
    return in.getShort();
  }
  public static void LoadShort(java.io.DataInputStream in, short[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadShort(in);
  }
  public static void LoadShort(java.nio.ByteBuffer in, short[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadShort(in);
  }
  public static String LoadString(java.io.DataInputStream in) throws java.io.IOException
  {
    return Serializer.LoadString(in, "");
  }
  public static String LoadString(java.io.DataInputStream in, String charset) throws java.io.IOException
  {
    // A length of zero or below yields an empty string and consumes no further bytes, so null is
    // never returned.
    int length = in.readInt();

    String out;

    if (length > 0)
    {
      // Bytes are gathered in chunks, so a large declared length is only allocated as data
      // actually arrives. A stream that ends early fails with EOFException.
      byte[] buffer = readBytes(in, length);

      // An empty charset name decodes with the platform default charset.
      if (charset.length() > 0)
        out = new String(buffer, charset);
      else
        out = new String(buffer);
    }
    else
      out = new String();

    return out;
  }
  public static String LoadString(java.nio.ByteBuffer in) throws java.io.UnsupportedEncodingException
  {
    return LoadString(in, "");
  }
  public static String LoadString(java.nio.ByteBuffer in, String charset) throws java.io.UnsupportedEncodingException
  {
    int length = in.getInt();
    String out;

    if (length > 0)
    {
      // The length is compared with remaining(), which is bounded by the limit rather than the
      // array size, so bytes past the limit are never decoded.
      if (length > in.remaining())
        throw new java.nio.BufferUnderflowException();

      // This has the same array-backed, zero-offset requirement as LoadMessage. The string is
      // decoded straight from the array, and the position is then moved past it.
      byte[] buffer = in.array();
      int offset = in.position();

      if (charset.length() > 0)
        out = new String(buffer, offset, length, charset);
      else
        out = new String(buffer, offset, length);
      ((Buffer)in).position(offset + length);
    }
    else
      out = new String();

    return out;
  }
  public static void LoadString(java.io.DataInputStream in, String[] buffer) throws java.io.IOException
  {
    LoadString(in, buffer, "");
  }
  public static void LoadString(java.io.DataInputStream in, String[] buffer, String charset) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadString(in, charset);
  }
  public static void LoadString(java.nio.ByteBuffer in, String[] buffer) throws java.io.UnsupportedEncodingException
  {
    LoadString(in, buffer, "");
  }
  public static void LoadString(java.nio.ByteBuffer in, String[] buffer, String charset) throws java.io.UnsupportedEncodingException
  {
    for (int index = 0; index < buffer.length; index++)
      buffer[index] = LoadString(in, charset);
  }
  public static void SaveBoolean(java.io.DataOutputStream out, boolean value) throws java.io.IOException
  {
    out.writeBoolean(value);
  }
  public static void SaveBoolean(java.io.DataOutputStream out, boolean[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveBoolean(out, buffer[index]);
  }
  public static void SaveBoolean(java.nio.ByteBuffer out, boolean value)
  {
    // Only 1 or 0 is written, so the single byte counted by GetBooleanLength always holds.
    out.put((byte)(value ? 1 : 0));
  }
  public static void SaveBoolean(java.nio.ByteBuffer out, boolean[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      SaveBoolean(out, buffer[index]);
  }
  public static void SaveByte(java.io.DataOutputStream out, byte value) throws java.io.IOException
  {
    out.writeByte(value);
  }
  public static void SaveByte(java.io.DataOutputStream out, byte[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      Serializer.SaveByte(out, buffer[index]);
  }
  public static void SaveByte(java.nio.ByteBuffer out, byte value)
  {
    out.put(value);
  }
  public static void SaveByte(java.nio.ByteBuffer out, byte[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      Serializer.SaveByte(out, buffer[index]);
  }
  public static void SaveChar(java.io.DataOutputStream out, char value) throws java.io.IOException
  {
    out.writeChar(value);
  }
  public static void SaveChar(java.io.DataOutputStream out, char[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveChar(out, buffer[index]);
  }
  public static void SaveChar(java.nio.ByteBuffer out, char value)
  {
    out.putChar(value);
  }
  public static void SaveChar(java.nio.ByteBuffer out, char[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      SaveChar(out, buffer[index]);
  }
  public static void SaveDouble(java.io.DataOutputStream out, double value) throws java.io.IOException
  {
    out.writeDouble(value);
  }
  public static void SaveDouble(java.io.DataOutputStream out, double[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveDouble(out, buffer[index]);
  }
  public static void SaveDouble(java.nio.ByteBuffer out, double value)
  {
    out.putDouble(value);
  }
  public static void SaveDouble(java.nio.ByteBuffer out, double[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      SaveDouble(out, buffer[index]);
  }
  public static void SaveFloat(java.io.DataOutputStream out, float value) throws java.io.IOException
  {
    out.writeFloat(value);
  }
  public static void SaveFloat(java.io.DataOutputStream out, float[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveFloat(out, buffer[index]);
  }
  public static void SaveFloat(java.nio.ByteBuffer out, float value)
  {
    out.putFloat(value);
  }
  public static void SaveFloat(java.nio.ByteBuffer out, float[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      SaveFloat(out, buffer[index]);
  }
  public static void SaveInt(java.io.DataOutputStream out, int value) throws java.io.IOException
  {
    out.writeInt(value);
  }
  public static void SaveInt(java.io.DataOutputStream out, int[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveInt(out, buffer[index]);
  }
  public static void SaveInt(java.nio.ByteBuffer out, int value)
  {
    out.putInt(value);
  }
  public static void SaveInt(java.nio.ByteBuffer out, int[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      SaveInt(out, buffer[index]);
  }
  public static void SaveLong(java.io.DataOutputStream out, long value) throws java.io.IOException
  {
    out.writeLong(value);
  }
  public static void SaveLong(java.io.DataOutputStream out, long[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveLong(out, buffer[index]);
  }
  public static void SaveLong(java.nio.ByteBuffer out, long value)
  {
    out.putLong(value);
  }
  public static void SaveLong(java.nio.ByteBuffer out, long[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      SaveLong(out, buffer[index]);
  }
  /**
   * The flag is handled as in LoadMessage and restored in finally.
   */
  public static void SaveMessage(java.io.DataOutputStream out, IMessage value) throws XDRException, java.io.IOException
  {
    boolean old = value.GetSubMessageFlag();

    value.SetSubMessageFlag(true);

    try
    {
      value.Save(out);
    }
    finally
    {
      value.SetSubMessageFlag(old);
    }
  }
  public static void SaveMessage(java.io.DataOutputStream out, IMessage[] buffer) throws XDRException, java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveMessage(out, buffer[index]);
  }
  public static void SaveMessage(java.nio.ByteBuffer out, IMessage value) throws XDRException
  {
    boolean old = value.GetSubMessageFlag();

    value.SetSubMessageFlag(true);

    try
    {
      // Save() builds the whole message as an array, which is then copied in. If the buffer has
      // less room, put throws BufferOverflowException without writing anything, and the flag is
      // still restored.
      out.put(value.Save());
    }
    finally
    {
      value.SetSubMessageFlag(old);
    }
  }
  public static void SaveMessage(java.nio.ByteBuffer out, IMessage[] buffer) throws XDRException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveMessage(out, buffer[index]);
  }
  public static void SaveShort(java.io.DataOutputStream out, short value) throws java.io.IOException
  {
    out.writeShort(value);
  }
  public static void SaveShort(java.io.DataOutputStream out, short[] buffer) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveShort(out, buffer[index]);
  }
  public static void SaveShort(java.nio.ByteBuffer out, short value)
  {
    out.putShort(value);
  }
  public static void SaveShort(java.nio.ByteBuffer out, short[] buffer)
  {
    for (int index = 0; index < buffer.length; index++)
      SaveShort(out, buffer[index]);
  }
  public static void SaveString(java.io.DataOutputStream out, String value) throws java.io.IOException
  {
    SaveString(out, value, "");
  }
  public static void SaveString(java.io.DataOutputStream out, String value, String charset) throws java.io.IOException
  {
    // Null and empty are written identically as length 0, so both load back as an empty string.
    if (value == null || value.length() == 0)
      out.writeInt(0);
    else
    {
      StringEncoder encoder = (StringEncoder)deref(Serializer.encoder);

      if (encoder == null || !charset.equals(encoderCharset.get()))
      {
        encoder = new StringEncoder(charset);

        set(Serializer.encoder, encoder);
        encoderCharset.set(charset);
      }

      // The position of the returned buffer is the byte count, so the prefix counts bytes, not
      // characters. With a UTF-8 encoder, "abc" goes out as 00 00 00 03 61 62 63. The array may be
      // the encoder's reused destination, so it is written out before any other Encode call on
      // this thread.
      ByteBuffer out1 = encoder.Encode(value);

      out.writeInt(out1.position());
      out.write(out1.array(), 0, out1.position());
    }

  }
  public static void SaveString(java.io.DataOutputStream out, String[] buffer) throws java.io.IOException
  {
    SaveString(out, buffer, "");
  }
  public static void SaveString(java.io.DataOutputStream out, String[] buffer, String charset) throws java.io.IOException
  {
    for (int index = 0; index < buffer.length; index++)
      SaveString(out, buffer[index], charset);
  }
  public static void SaveString(java.nio.ByteBuffer out, String value)
  {
    SaveString(out, value, "");
  }
  public static void SaveString(java.nio.ByteBuffer out, String value, String charset)
  {
    if (value == null || value.length() == 0)
      out.putInt(0);
    else
    {
      StringEncoder encoder = (StringEncoder)deref(Serializer.encoder);

      if (encoder == null || !charset.equals(encoderCharset.get()))
      {
        encoder = new StringEncoder(charset);

        set(Serializer.encoder, encoder);
        encoderCharset.set(charset);
      }

      // Encode writes the 4-byte prefix itself and fills it in after encoding, so nothing is put
      // here first.
      encoder.Encode(out, value);
    }
  }
  public static void SaveString(java.nio.ByteBuffer out, String[] buffer)
  {
    SaveString(out, buffer, "");
  }
  public static void SaveString(java.nio.ByteBuffer out, String[] buffer, String charset)
  {
    for (int index = 0; index < buffer.length; index++)
      SaveString(out, buffer[index], charset);
  }
  /**
   * Прочитать заданное количество байт из потока порциями.
   */
  private static byte[] readBytes(java.io.DataInputStream in, int length) throws java.io.IOException
  {
    // At most 8192 bytes are read at a time. Lengths up to that are read in one call; for 20000
    // the loop reads 8192, 8192 and 3616.
    byte[] chunk = new byte[Math.min(length, 8192)];

    if (chunk.length == length)
    {
      in.readFully(chunk);

      return chunk;
    }

    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(chunk.length);
    int remaining = length;

    while (remaining > 0)
    {
      int count = Math.min(remaining, chunk.length);

      in.readFully(chunk, 0, count);
      out.write(chunk, 0, count);
      remaining -= count;
    }

    return out.toByteArray();
  }
  /**
   * Получить объект из мягкой ссылки, хранящейся в потоковой переменной.
   */
  private static Object deref(ThreadLocal local)
  {
    // The result is null when this thread never stored a value or when the collector cleared the
    // soft reference.
    SoftReference reference = (SoftReference)local.get();

    return reference == null ? null : reference.get();
  }
  /**
   * Сохранить объект в потоковой переменной через мягкую ссылку.
   */
  private static void set(ThreadLocal local, Object value)
  {
    local.set(new SoftReference(value));
  }
}
