/*
 * Encodes strings to bytes in a named charset, or in the platform default when the name is null,
 * empty or unsupported. Serializer keeps one instance per thread. It takes the byte count from the
 * returned buffer's position, or lets the second Encode write a four-byte length prefix itself.
 * Both Encode methods pass the string through one fixed char buffer in chunks, so an instance
 * holds mutable state between calls.
 */
package XDR.Translator;

import java.nio.Buffer;

final class StringEncoder
{
  private final java.nio.CharBuffer in = java.nio.CharBuffer.allocate(8096);

  /**
   * tempChars is the backing array of in, so copying characters into it fills the buffer the
   * encoder reads from.
   */
  private final char[] tempChars = in.array();

  private java.nio.charset.Charset charset = null;

  private java.nio.charset.CharsetEncoder encoder = null;

  /**
   * Reused across calls and only ever grown, so the buffer returned by Encode is overwritten by
   * the next call.
   */
  private byte[] destination = null;

  public StringEncoder(String charset)
  {
    this.charset = java.nio.charset.Charset.defaultCharset();

    if (charset != null && charset.length() > 0 && java.nio.charset.Charset.isSupported(charset))
      this.charset = java.nio.charset.Charset.forName(charset);

    // Malformed or unmappable characters become replacement bytes instead of raising an error.
    encoder = this.charset.newEncoder()
      .onMalformedInput(java.nio.charset.CodingErrorAction.REPLACE)
      .onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPLACE);
  }

  public final java.nio.ByteBuffer Encode(String value) 
  {
    java.nio.ByteBuffer out;
    
    // The default-charset path moves position to the limit so that position() gives the byte
    // count, as on the encoder path.
    if (this.charset == java.nio.charset.Charset.defaultCharset())
    {
      out = java.nio.ByteBuffer.wrap(value.getBytes());
      
      ((Buffer)out).position(out.limit());
    }
    else
    {
      encoder.reset();

      if (destination == null)
        destination = new byte[(int)(value.length() * encoder.maxBytesPerChar())];
      else
      {
        int maxSize = (int)(value.length() * encoder.maxBytesPerChar());

        if (destination.length < maxSize)
          destination = new byte[maxSize];
      }

      out = java.nio.ByteBuffer.wrap(destination);

      int lastIndex = 0;

      boolean flag = false;

      while (!flag)
      {
        int length = value.length() - lastIndex;

        if (length > tempChars.length)
          length = tempChars.length;

        // A chunk never ends on a high surrogate. For 10000 chars with a high surrogate at index
        // 8095, the first chunk is 8095 chars, so the pair stays together.
        if (lastIndex + length < value.length() && Character.isHighSurrogate(value.charAt(lastIndex + length - 1)))
          length--;

        value.getChars(lastIndex, lastIndex + length, tempChars, 0);

        ((Buffer)in).clear();

        ((Buffer)in).limit(length);

        lastIndex += length;

        if (lastIndex == value.length())
          flag = true;
        else
          flag = false;

        encoder.encode(this.in, out, flag);
      }

      encoder.flush(out);
    }

    return out;
  }

  public final void Encode(java.nio.ByteBuffer out, String value)
  {
    encoder.reset();

    int start = out.position();

    // Место под длину строки заполняется после кодирования.
    ((Buffer)out).position(start + 4);

    int lastIndex = 0;

    boolean flag = false;

    while (!flag)
    {
      int length = value.length() - lastIndex;

      if (length > tempChars.length)
        length = tempChars.length;

      if (lastIndex + length < value.length() && Character.isHighSurrogate(value.charAt(lastIndex + length - 1)))
        length--;

      value.getChars(lastIndex, lastIndex + length, tempChars, 0);

      ((Buffer)in).clear();

      ((Buffer)in).limit(length);

      lastIndex += length;

      if (lastIndex == value.length())
        flag = true;
      else
        flag = false;

      // The caller's buffer is not sized ahead here, so running out of room is reported as an
      // overflow.
      if (encoder.encode(this.in, out, flag).isOverflow())
        throw new java.nio.BufferOverflowException();
    }

    encoder.flush(out);

    int end = out.position();

    ((Buffer)out).position(start);

    // For "abc" in UTF-8 starting at position 10, bytes 14–16 are written, end is 17 and the
    // prefix is 3.
    out.putInt(end - start - 4);

    ((Buffer)out).position(end);

  }

  public final int getMaxLength(String value)
  {
    // Upper bound taken before encoding: 5 chars at 2.0 bytes per char give 10.
    return (int)(value.length() * encoder.maxBytesPerChar());
  }
}
