package com.ixrorio.hsp.util;

import com.ixrorio.hsp.HSPCore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpUtil {

    public static final class HttpResult {

        private final Object mContent;
        private final int mStatusCode;

        HttpResult(int statusCode, Object content) {
            this.mStatusCode = statusCode;
            this.mContent = content;
        }

        public Object getContent() {
            return this.mContent;
        }

        public int getStatusCode() {
            return this.mStatusCode;
        }
    }

    public static enum ResponseType {
        NONE, STRING, BITMAP;
    }

    private static final String	TAG	= "HttpUtil";

    private HttpUtil() {
    }

    /**
     * Request REST url with DELETE method and return the result with the
     * content in {@link String}
     *
     * @param url request URL
     * @return result of the request, or null on error
     */
    public static HttpResult queryRESTUrlWithDELETE(String url) {
        HttpDelete httpDelete = new HttpDelete(url);
        return queryRESTurl(httpDelete, ResponseType.STRING);
    }

    /**
     * Request REST url with GET method and return the result with the
     * content of the given response type
     *
     * @param url request URL
     * @return result of the request, or null on error
     */
    public static HttpResult queryRESTUrlWithGET(String url, List headers, ResponseType responseType ) {
        HttpGet httpget = new HttpGet(url);
        httpget.setHeader("Connection", "close");
        if (headers != null) {
        	for (Iterator iter = headers.listIterator(); iter.hasNext(); ) {
        		NameValuePair pair = (NameValuePair)iter.next();
        		httpget.addHeader(pair.getName(), pair.getValue());
        	}
        }
        return queryRESTurl(httpget, responseType);
    }

    /**
     * Request REST url with POST method and return the result with the
     * content in {@link String}
     *
     * @param url request URL
     * @return result of the request, or null on error
     */
    public static HttpResult queryRESTUrlWithPOST(String url, HttpEntity entity) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        return queryRESTurl(httpPost, ResponseType.STRING);
    }

   /**
   * Execute the given request and return the result with the content of
   * the given response type
   *
   * @return result of the request, or null on error
   */
   public static HttpResult queryRESTurl(HttpRequestBase httpRequest, ResponseType responseType) {
       Log.d(TAG, "queryRESTurl: " + httpRequest.getURI());
       HttpClient httpclient = new DefaultHttpClient();
       try {
       		HttpParams params = httpclient.getParams();

           	int timeout = 10 * 1000;
           	if (HSPCore.getInstance() != null) {
           		timeout = (int)HSPCore.getInstance().getConfiguration().getTimeoutHTTP() * 1000;
           	}
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);

           // Execute HTTP Request
           HttpResponse response = httpclient.execute(httpRequest);
           Log.i(TAG, "Request=" + httpRequest + "[Status: "+response.getStatusLine().toString()+" ]");

           // Get hold of the response entity
           Object content = null;
           int statusCode = response.getStatusLine().getStatusCode();
           HttpEntity entity = response.getEntity();
           if ((statusCode == HttpStatus.SC_OK) && (entity != null)) {
        	   if (responseType == ResponseType.STRING) {
        		   InputStream instream = entity.getContent();

        		  if (entity.getContentEncoding() != null && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
        			  instream = new GZIPInputStream(instream);
        		  }
        		   content = StringUtil.convertStreamToString(instream);
        	   }
        	   else if (responseType == ResponseType.BITMAP) {
        		   InputStream instream = new BufferedHttpEntity(entity).getContent();

        		   content = BitmapUtil.resizeBitmap(instream);
        	   }
           }
           else {
        	   if (entity != null) {
			       InputStream instream = entity.getContent();
			       if (entity.getContentEncoding() != null && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
			           instream = new GZIPInputStream(instream);
			       }
			       content = StringUtil.convertStreamToString(instream);
        	   }
        	   else {
        		   if (response.getStatusLine() != null) {
        			   content = response.getStatusLine().toString();
        		   }
        	   }
           }

           return new HttpResult(statusCode, content);
       }
       catch (ClientProtocolException e) {
           Log.e(TAG, "There was a protocol based error", e);
       }
       catch (IOException e) {
           Log.e(TAG, "There was an IO Stream related error", e);
       }
       catch (Exception e) {
           Log.e(TAG, "what", e);
       }
       finally {
           httpclient.getConnectionManager().shutdown();
       }
       return null;
   }

}
