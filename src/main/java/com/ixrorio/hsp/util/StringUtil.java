/*
 * String helpers for reading streams, measuring UTF-8 byte length, URL-encoding values and
 * building query strings. makeParamString and makeRequestURLString encode each value through
 * getUrlEncodedString. SimpleJsonParser uses isEmpty as its blank-input check.
 */
package com.ixrorio.hsp.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class StringUtil {
    public static final String DEFAULT_CHARSET = "UTF-8";

    private static final String TAG = "StringUtil";
    
    private StringUtil() {
        // private constructor
    }

    /**
     * Reads line by line with the platform default charset and appends "\n" after every line, so
     * "a\r\nb" becomes "a\nb\n". The stream is closed in the finally block. An IOException during
     * the read returns the text read so far, and a null stream gives null.
     */
    public static String convertStreamToString(InputStream is) {
        String retValue;
        if (is == null) {
            retValue = null;
        } else {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
            retValue = sb.toString();
        }
        return retValue;
    }

    /**
     * Counts bytes in UTF-8, e.g. "a" is 1 and "é" is 2. A null string gives 0.
     */
    public static int getTextByteLength(String string) {
        int retValue = 0;
        if (string != null) {
            try {
                retValue = string.getBytes(DEFAULT_CHARSET).length;
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        return retValue;
    }

    /**
     * Form-encodes with URLEncoder, so "a b&c" becomes "a+b%26c". On an encoding error the input
     * is returned unchanged.
     */
    public static String getUrlEncodedString(String string) {
        String retValue = string;
        try {
            retValue = URLEncoder.encode(retValue, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString(), e);
        }

        return retValue;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * s must not be null. After the swap, trim removes leading and trailing characters up to
     * U+0020, so "" and " \t" both count as blank.
     */
    public static boolean isSpace(String s) {
    	// the full-width space (U+3000) also counts as blank
        return s.replaceAll("\u3000", " ").trim().length() == 0;
    }
    
    /**
     * Joins entries in the map's iteration order as key=value pairs separated by '&'. Keys are
     * appended as is, values are encoded, and a null value becomes empty, e.g. {q="a b"} gives
     * "q=a+b". A null map gives an empty string.
     */
    public static String makeParamString(Map paramMap) {
        StringBuilder builder = new StringBuilder();
        String retValue;
        if (paramMap == null) {
            retValue = "";
        } else {
            boolean isFirst = true;
            for (Object entryObj : paramMap.entrySet()) {
                Map.Entry entry = (Map.Entry)entryObj;
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append('&');
                }
                builder.append((String)entry.getKey());
                builder.append('=');
                if (entry.getValue() == null) {
                    builder.append(StringUtil.getUrlEncodedString(""));
                } else {
                    builder.append(StringUtil.getUrlEncodedString((String)entry.getValue()));
                }
            }
            retValue = builder.toString();
        }
        return retValue;
    }

    public static String makeRequestURLString(String baseUrl, Map paramMap) {
        String retValue;
        if (baseUrl == null) {
            retValue = null;
        } else if (paramMap == null) {
            retValue = baseUrl;
        } else {
            String hash = "";

            if (baseUrl.contains("#")) {
                hash = baseUrl.substring( baseUrl.indexOf("#") );
                baseUrl = baseUrl.replace(hash, "");
            }

            StringBuilder builder = new StringBuilder();
            builder.append(baseUrl);

            boolean isFirst = true;
            for (Object entryObj : paramMap.entrySet()) {
                Map.Entry entry = (Map.Entry)entryObj;
                String key = (String)entry.getKey();
                // A key already present after '?' or '&' in the base query is skipped, leaving the
                // existing value in place.
                if( baseUrl.contains("?") )
                {
                	if( baseUrl.matches(".*\\?" + key + "\\=.*") )
                		continue;
	                if( baseUrl.matches(".*\\&" + key + "\\=.*") )
	                	continue;
                }
                if (isFirst) {
                    isFirst = false;
                    builder.append(baseUrl.contains("?") ? '&' : '?');
                } else {
                    builder.append('&');
                }

                builder.append( key );
                builder.append('=');
                if (entry.getValue() == null) {
                    builder.append(StringUtil.getUrlEncodedString(""));
                } else {
                    builder.append(StringUtil.getUrlEncodedString((String)entry.getValue()));
                }
            }

            if( !TextUtils.isEmpty(hash) )
            	builder.append(hash);

            retValue = builder.toString();
        }
        return retValue;
    }

    /**
     * Reads the whole stream in 4096-char chunks without changing line endings and without closing
     * the stream. An IOException leaves as an unchecked throw through sneakyThrow.
     */
    public static String toString(InputStream stream){
        try {
            StringBuilder builder = new StringBuilder();
            InputStreamReader reader = new InputStreamReader(stream);
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked exception propagates unchanged. The caller's throw of the return value is never
        // reached.
        throw (T) thrown;
    }
}
