/*
 * Parses a URI string into its scheme, authority and a map of query parameters keyed by
 * lower-cased name. createUriData is the only way to build one, and it returns null when the
 * string is null or the constructor throws. Values decoded by URLEncodedUtils are used when that
 * parse succeeds; otherwise the raw query is split by hand.
 */
package com.ixrorio.hsp.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public final class UriData {
    private static final String TAG = "UriData";
    
    // variable
    private URI mUri = null;
    /**
     * Keys are lower-cased, so a query of "A=1&a=2" keeps only a=2.
     */
    private final Map mParameter = new HashMap();
    
    public static UriData createUriData(String uriString) {
        UriData uriData = null;
        if (uriString != null) {
            try {
                uriData = new UriData(uriString);
            } catch (Exception e) {
                Log.d(TAG, e.toString(), e);
            }
        }
        return uriData;
    }

    // constructor
    private UriData(String uriString) throws URISyntaxException {
        Log.v(TAG, "URI String = " + uriString);
        mUri = new URI(uriString);
        Log.v(TAG, "URI scheme: " + mUri.getScheme());
        Log.v(TAG, "URI action: " + mUri.getAuthority());
        try {
            List<NameValuePair> paramList = URLEncodedUtils.parse(mUri, StringUtil.DEFAULT_CHARSET);
            Log.v(TAG, "URI param: " + paramList);
            for (NameValuePair nvPair : paramList){
                mParameter.put(nvPair.getName().toLowerCase(), nvPair.getValue());
            }
        } catch (IllegalArgumentException e) {
            // uri string가 url encoded string이 아닌 경우 (e.g. http://...?url=http://...)
            Log.w(TAG, "URI String is not url encoded");
            int queryStringIndex = uriString.indexOf("?");
            if (queryStringIndex != -1) {
                int delimiterIndex = -1;
                String queryString = uriString.substring(queryStringIndex+1, uriString.length());
                int beginIndex = 0;
                do {
                    delimiterIndex = queryString.indexOf("&", beginIndex);
                    String param = null;
                    if (delimiterIndex == -1) {
                        param = queryString.substring(beginIndex, queryString.length());
                    } else {
                        param = queryString.substring(beginIndex, delimiterIndex);
                        beginIndex = delimiterIndex + 1;
                    }
                    setParameter(param);
                } while (delimiterIndex != -1);
            }
        }
    }
    
    /**
     * Splits at the first '='. A piece without '=' makes substring throw, and that exception
     * escapes the constructor, so createUriData returns null.
     */
    private void setParameter(String param) {
        int delimiterIndex = param.indexOf("=");
        String name = param.substring(0, delimiterIndex);
        String value = param.substring(delimiterIndex+1, param.length());
        Log.v(TAG, "URI param: " + name + "=" + value);
        mParameter.put(name.toLowerCase(), value);
    }

    public String getAction() {
        return mUri.getAuthority();
    }

    public String getParameter(String name) {
        // parameter names are stored in lower case
        return name == null ? null : (String) mParameter.get(name.toLowerCase());
    }

    /**
     * Returns the internal map itself, so changes made by the caller show up in later lookups.
     */
    public Map getParameter() {
        return mParameter;
    }

    public String getScheme() {
        return mUri.getScheme().toUpperCase();
    }
    
    @Override
    public String toString() {
        return mUri + "?" + mParameter;
    }
}
