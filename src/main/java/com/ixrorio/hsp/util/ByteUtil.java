/*
 * Conversions between byte arrays and ints, longs, hex or decimal strings and Byte vectors, plus
 * array equality, join, split and right-padding. Multi-byte integers are always big-endian: the
 * toBytes writers and the toInt/toLong and getInt/getLong readers agree on byte order.
 * getInt/getLong log and return -1 on a short array, while toInt/toLong assume the array is long
 * enough.
 */
package com.ixrorio.hsp.util;

import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;
import java.util.Vector;

public final class ByteUtil {

	private static final String TAG = "ByteUtil";

	/**
	 * getInt / getLong 에서 byte[] 를 int / long 으로 변환할 때 사용하는 byte order
	 */
	private static final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

	private ByteUtil() {
	}

	/**
	 * Two nulls, or the same reference, count as equal.
	 */
	public static boolean equals(byte[] b1, byte[] b2) {
		if (b1 == b2)
			return true;
		if (b1 == null || b2 == null)
			return false;
		if (b1.length != b2.length)
			return false;

		for (int i = 0; i < b1.length; i++) {
			if (b1[i] != b2[i])
				return false;
		}
		return true;
	}

	public static int getInt(byte[] src, int offset) {
		// A too-short or null source returns -1, which is also the value of four 0xFF bytes, so
		// callers cannot tell the two apart by result alone.
		if (src == null || src.length < offset + 4) {
			Log.e(TAG, "getInt overflow: src=" + src + ", offset=" + offset);
			return -1;
		}
		int n = 0;
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			// The top byte needs no 0xFF mask because its sign extension is shifted out past bit
			// 31. The lower bytes are masked so negative values do not set higher bits.
			n = src[offset + 0] << 24;
			n |= ((src[offset + 1]) & 0xFF) << 16;
			n |= ((src[offset + 2]) & 0xFF) << 8;
			n |= (src[offset + 3]) & 0xFF;
		} else {
			n = src[offset + 3] << 24;
			n |= ((src[offset + 2]) & 0xFF) << 16;
			n |= ((src[offset + 1]) & 0xFF) << 8;
			n |= (src[offset + 0]) & 0xFF;
		}
		return n;
	}

	public static long getLong(byte[] src, int offset) {
		if (src == null || src.length < offset + 8) {
			Log.e(TAG, "getLong overflow: src=" + src + ", offset=" + offset);
			return -1L;
		}
		long n = 0;
		if (byteOrder == ByteOrder.BIG_ENDIAN) {
			// The long cast happens before the mask and shift; shifting an int by 32 or more would
			// wrap the shift distance.
			n = (long) src[offset + 0] << 56;
			n |= ((long) src[offset + 1] & 0xFF) << 48;
			n |= ((long) src[offset + 2] & 0xFF) << 40;
			n |= ((long) src[offset + 3] & 0xFF) << 32;
			n |= ((long) src[offset + 4] & 0xFF) << 24;
			n |= ((long) src[offset + 5] & 0xFF) << 16;
			n |= ((long) src[offset + 6] & 0xFF) << 8;
			n |= (long) src[offset + 7] & 0xFF;
		} else {
			n = (long) src[offset + 7] << 56;
			n |= ((long) src[offset + 6] & 0xFF) << 48;
			n |= ((long) src[offset + 5] & 0xFF) << 40;
			n |= ((long) src[offset + 4] & 0xFF) << 32;
			n |= ((long) src[offset + 3] & 0xFF) << 24;
			n |= ((long) src[offset + 2] & 0xFF) << 16;
			n |= ((long) src[offset + 1] & 0xFF) << 8;
			n |= (long) src[offset + 0] & 0xFF;
		}
		return n;
	}

	public static long getUUID() {
		UUID uuidA = UUID.randomUUID();
		UUID uuidB = UUID.randomUUID();

		// Combines halves of two independent random UUIDs into a single 64-bit random value; it is
		// not itself a UUID.
		return uuidA.getLeastSignificantBits() ^ uuidB.getMostSignificantBits();
	}

	public static byte[] hexStringToBytes(String s) {
		if (s == null)
			return null;

		int len = s.length();
		if (len % 2 == 1)
			throw new IllegalArgumentException("For input string: \"" + s
					+ "\"");

		byte[] b = new byte[len / 2];

		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Short.parseShort(s.substring(i * 2, i * 2 + 2), 16);

		return b;
	}

	public static byte[] join(byte[][] bytesArray) {
		if (bytesArray == null)
			throw new NullPointerException("The bytesArray parameter is null.");

		int total = 0;
		for (byte[] bytes : bytesArray) {
			// A null element inside the array throws NullPointerException here.
			total += bytes.length;
		}

		byte[] b = new byte[total];

		int pos = 0;
		for (byte[] bytes : bytesArray) {
			System.arraycopy(bytes, 0, b, pos, bytes.length);
			pos += bytes.length;
		}

		return b;
	}

	public static byte[] rpad(byte[] src, int len, byte pad) {
		// When src is already at least len long, the same array is returned rather than a copy.
		// Example: {1,2} with len 4 and pad 0 gives {1,2,0,0}.
		byte[] b = src;

		if (b.length < len) {
			b = new byte[len];
			Arrays.fill(b, pad);
			System.arraycopy(src, 0, b, 0, src.length);
		}

		return b;
	}

	public static byte[][] split(byte[] src, int size) {
		if (src == null)
			throw new NullPointerException("The bytes parameter is null.");
		if (size <= 0)
			throw new IllegalArgumentException(
					"The size parameter must be more than 0.");

		// Full chunks come first, then one shorter chunk for the remainder. Ten bytes with size 4
		// give chunks of 4, 4 and 2; an empty source gives an empty array.
		int count = src.length / size;
		int remain = src.length % size;

		byte[][] bytesArray = remain > 0 ? new byte[count + 1][]
				: new byte[count][];

		for (int i = 0; i < count; i++) {
			bytesArray[i] = new byte[size];
			System.arraycopy(src, i * size, bytesArray[i], 0, size);
		}

		if (remain > 0) {
			bytesArray[count] = new byte[remain];
			System.arraycopy(src, count * size, bytesArray[count], 0, remain);
		}

		return bytesArray;
	}

	public static byte toByte(String s, byte defaultValue) {
		byte b = defaultValue;
		try {
			// Null, out-of-range or non-numeric text returns the default instead of throwing.
			b = Byte.parseByte(s);
		} catch (Exception e) {
		}
		return b;
	}

	public static byte[] toByte(Vector src) {
		if (src == null)
			return new byte[0];

		// Every element must be a Byte. Another type throws ArrayStoreException, and a null
		// element throws on byteValue().
		Byte[] temp = (Byte[]) src.toArray(new Byte[0]);
		byte[] dest = new byte[temp.length];
		for (int i = 0; i < temp.length; i++)
			dest[i] = temp[i].byteValue();
		return dest;
	}

	public static Byte toByteObject(String s, Byte defaultValue) {
		Byte b = defaultValue;
		try {
			b = new Byte(s);
		} catch (Exception e) {
		}
		return b;
	}

	public static void toBytes(int n, byte[] dest, int offset) {
		for (int i = 0; i < 4; i++)
			dest[i + offset] = (byte) (n >> (3 - i) * 8);
	}

	public static void toBytes(long n, byte[] dest, int offset) {
		for (int i = 0; i < 8; i++)
			dest[i + offset] = (byte) (n >> (7 - i) * 8);
	}

	public static byte[] toBytes(int n) {
		byte[] b = new byte[4];
		toBytes(n, b, 0);
		return b;
	}

	public static byte[] toBytes(long n) {
		byte[] b = new byte[8];
		toBytes(n, b, 0);
		return b;
	}

	public static byte[] toBytes(String src, int radix) {
		if (src == null)
			return null;

		int size = 0;
		// Each byte takes a fixed-width group: 2 hex digits, or 3 decimal or octal digits.
		// "255001" in radix 10 gives {-1, 1}, and "377" in radix 8 gives {-1}.
		if (radix == 16)
			size = 2;
		else if (radix == 10 || radix == 8)
			size = 3;
		else
			throw new IllegalArgumentException("For input radix: \"" + radix
					+ "\"");

		int len = src.length();
		if (len % size != 0)
			throw new IllegalArgumentException("For input string: \"" + src
					+ "\"");

		byte[] b = new byte[len / size];

		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Short.parseShort(
					src.substring(i * size, i * size + size), radix);

		return b;
	}

	public static String toHexString(byte data) {
		StringBuffer sb = new StringBuffer(3);
		// Masking before the shift keeps negative bytes in range 0-f, so each byte always gives
		// two lowercase characters; -1 gives "ff".
		sb.append(Integer.toString((data & 0xF0) >> 4, 16));
		sb.append(Integer.toString(data & 0x0F, 16));
		return sb.toString();
	}

	public static String toHexString(byte[] data) {
		if (data == null)
			return null;

		StringBuffer sb = new StringBuffer();
		for (int i = 0, size = data.length; i < size; i++) {
			sb.append(Integer.toString((data[i] & 0xF0) >> 4, 16));
			sb.append(Integer.toString(data[i] & 0x0F, 16));
		}
		return sb.toString();
	}

	public static int toInt(byte[] data) {
		return toInt(data, 0);
	}

	public static int toInt(byte[] data, int offset) {
		int n = 0;
		for (int i = 0; i < 4; i++)
			n = (n << 8) + (data[i + offset] & 0xFF);
		return n;
	}

	public static long toLong(byte[] data) {
		return toLong(data, 0);
	}

	public static long toLong(byte[] data, int offset) {
		long n = 0;
		for (int i = 0; i < 8; i++)
			n = (n << 8) + (data[i + offset] & 0xFF);
		return n;
	}

	public static Vector toVector(byte[] src) {
		if (src == null)
			return new Vector();

		Vector dest = new Vector(src.length);
		for (int i = 0; i < src.length; i++)
			dest.add(Byte.valueOf(src[i]));
		return dest;
	}

	public static int unsignedByte(byte v) {
		// Removes sign extension. -1 becomes 255, and -128 becomes 128.
		return v & 0xFF;
	}

}
