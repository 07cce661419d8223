/*
 * Sends one HTTP or HTTPS request per call and returns the response body as a string. Each public
 * execute overload fills in defaults for method, timeouts and SSL, then delegates to
 * requestHttpClient. That method builds a fresh client (plain, or SSL with a socket factory chosen
 * by host name), builds the request with getHttpMethod, and shuts the client down afterwards. Any
 * status other than 200 ends the call with an exception instead of a return value. The map
 * overload adds query parameters to the URL and parses the JSON reply into a read-only map.
 */
package com.ixrorio.hsp.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpsUtil {

    /**
     * Socket factory that checks server certificates against the system's trusted certificates; used for test servers.
     */
    static class EasySSLSocketFactory extends SSLSocketFactory {
        /**
         * Both createSocket overrides take their sockets from this context, so its trust manager,
         * not the trust store passed to the superclass, checks server certificates for those
         * sockets.
         */
        private final SSLContext	sslContext;

        EasySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            this.sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store initialises the factory with the platform's default trusted
            // certificates; the first manager it returns is cast to X509TrustManager, and that
            // cast throws ClassCastException if it is of another kind.
            tmf.init((KeyStore) null);
            final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
            // Client checks are left empty, while server checks and accepted issuers go to the
            // default manager, so a chain the default rejects raises CertificateException here
            // too.
            TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {}

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    defaultTm.checkServerTrusted(chain, authType);
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return defaultTm.getAcceptedIssuers();
                }
            };
            // No key managers are given and the default random source is used, so the wrapper
            // above is what checks server certificates.
            this.sslContext.init(null, new TrustManager[] { tm }, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
    }

    public static enum Method {
        GET, POST, PUT, DELETE
    }

    /**
     * Both defaults are 20 seconds and apply when a caller gives no timeout or a negative one.
     */
    private static final int	CONNECTION_TIMEOUT_MILLISEC	= 20 * 1000;
    private static final int	SOCKET_TIMEOUT_MILLISEC	= 20 * 1000;

    private static final String	TAG	= "HttpsUtil";

    private HttpsUtil() {
    }

    public static String execute(String url) {
        return requestHttpClient(url, Method.GET, null, null, CONNECTION_TIMEOUT_MILLISEC,
                SOCKET_TIMEOUT_MILLISEC, false);
    }

    public static String execute(String url, int timeout) {
        return requestHttpClient(url, Method.GET, null, null, timeout, timeout, false);
    }

    /**
     * A negative timeout falls back to 20 seconds; zero or a positive value is used as given for
     * both the connection and the socket timeout.
     */
    public static String execute(String url, Method method, List params, String json,
            int timeout, boolean isSSL) {
        if (timeout < 0) {
            timeout = CONNECTION_TIMEOUT_MILLISEC;
        }
        return requestHttpClient(url, method, params, json, timeout, timeout, isSSL);
    }

    public static String execute(String url, Method method, List params, String json,
                                 boolean isSSL) {
        return requestHttpClient(url, method, params, json, CONNECTION_TIMEOUT_MILLISEC,
                SOCKET_TIMEOUT_MILLISEC, isSSL);
    }

    public static String execute(String url, boolean isSSL) {
        return requestHttpClient(url, Method.GET, null, null, CONNECTION_TIMEOUT_MILLISEC,
                SOCKET_TIMEOUT_MILLISEC, isSSL);
    }

    /**
     * Appends params to url through StringUtil, sends a plain GET with the default timeouts, and
     * wraps the parsed JSON in a map that rejects changes.
     */
    public static Map execute(String url, Map params) {
    	return Collections.unmodifiableMap(
    			SimpleJsonParser.json2Map(execute(StringUtil.makeRequestURLString(url, params)))
    			);
	}

    /**
     * Client for non-SSL requests, with HttpClient's default scheme handling and only the two
     * timeouts set.
     */
    private static HttpClient getDefaultHttpClient(int connectionTimeout, int socketTimeout) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        return new DefaultHttpClient(params);
    }

    @SneakyThrows
    private static HttpRequestBase getHttpMethod(String url, Method method, List params, String json) {
        HttpRequestBase httpRequest = null;
        // A null method makes this switch throw NullPointerException; a constant without a case
        // leaves httpRequest null.
        switch (method) {
        case GET:
            // GET and DELETE ignore params and json, so any query must already be part of the URL.
            httpRequest = new HttpGet(url);
            break;
        case POST:
            httpRequest = new HttpPost(url);
            if (params != null) {
                ((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }
            // When both params and json are given, this second setEntity replaces the form entity,
            // so the JSON body is what gets sent.
            if (json != null) {
                ((HttpPost) httpRequest).setEntity(new StringEntity(json, "UTF-8"));
            }
            break;
        case PUT:
            httpRequest = new HttpPut(url);
            if (params != null) {
                ((HttpPut) httpRequest).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }
            // Same order as POST: a json body replaces form params.
            if (json != null) {
                ((HttpPut) httpRequest).setEntity(new StringEntity(json, "UTF-8"));
            }
            break;
        case DELETE:
            httpRequest = new HttpDelete(url);
            break;
        default:
            break;
        }
        return httpRequest;
    }

    @SneakyThrows
    private static HttpClient getSslHttpClient(String url, int connectionTimeout, int socketTimeout) {
    	HttpParams params = new BasicHttpParams();
    	HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
    	HttpConnectionParams.setSoTimeout(params, socketTimeout);

        // load(null, null) creates an empty store, which KeyStore requires before use; this store
        // is what the test-server factory receives.
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);

        SSLSocketFactory sf;
        // Real hosts get the standard factory and prefixed test hosts get EasySSLSocketFactory;
        // both branches set the strict host name verifier, so the certificate name must match the
        // host either way.
        if (isRealHost(url)) {
            Log.d(TAG, "Real Server : Set STRICT_HOSTNAME_VERIFIER");
            // Real servers are checked against the system's trusted certificates
            sf = new SSLSocketFactory((KeyStore) null);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } else {
            Log.d(TAG, "Test Server : Set STRICT_HOSTNAME_VERIFIER");
            sf = new EasySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }

        // Only https is registered, with 443 as its default port, so this client has no scheme for
        // plain http URLs.
        Scheme sslScheme = new Scheme("https", sf, 443);// https port 443
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(sslScheme);

        // Each call gets its own manager, which requestHttpClient shuts down afterwards, so no
        // connection is reused across calls.
        SingleClientConnManager cm = new SingleClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(cm, params);
    }

    /**
     * A host counts as real unless its lower-cased form contains local-, dev-, alpha- or beta-
     * anywhere; for example Beta-Api becomes beta-api and counts as a test host. A URL that cannot
     * be parsed or has no host counts as real and gets the standard factory.
     */
    private static boolean isRealHost(String url) {
        String host;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            return true;
        }
        if (host == null) {
            return true;
        }
        host = host.toLowerCase();
        return !host.contains("local-") && !host.contains("dev-") && !host.contains("alpha-") && !host.contains("beta-");
    }

    /**
     * SneakyThrows lets checked exceptions such as HttpException and IOException escape without a
     * throws clause, so callers of every execute overload receive them undeclared.
     */
    @SneakyThrows
    private static String requestHttpClient(String url, Method method, List params, String json,
            int connectionTimeout, int socketTimeout, boolean isSSL) {
		HttpClient httpClient = null;
        InputStream is = null;
        String result = null;
		try {
		    if (isSSL) {
		        httpClient = getSslHttpClient(url, connectionTimeout, socketTimeout);
		    } else {
		        httpClient = getDefaultHttpClient(connectionTimeout, socketTimeout);
		    }

			HttpResponse response = httpClient.execute(getHttpMethod(url, method, params, json));
			int status = response.getStatusLine().getStatusCode();
			Log.d(TAG, "Status:[" + status + "]");

			// Any status but 200, other 2xx codes included, throws with the code as its message;
			// the finally block still runs and no result is returned.
			if (status != HttpStatus.SC_OK) {
				throw new HttpException(String.valueOf(status));
			}
            HttpEntity entity = response.getEntity();
			// With no entity, result stays null, so a 200 reply without a body returns null.
			if (entity != null) {
				is = entity.getContent();
				result = StringUtil.toString(is);
				Log.d(TAG, "Result of convertion: [" + result + "]");
			}
		} finally {
			// The response stream is closed before the connection manager is shut down, and an
			// IOException while closing is only logged, never thrown.
			try {
				if (is != null) {
					is.close();
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				Log.e(TAG, "Fail to close the objects", e);
			}
		}

		return result;
	}

}
