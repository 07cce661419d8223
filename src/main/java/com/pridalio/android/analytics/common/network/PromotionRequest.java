/*
 * Sends the JSON text of a RequestData as an HTTP POST to a given URL and returns the response
 * body as a string. The connection is opened in request() and disconnected when it finishes;
 * close() disconnects again and clears the URL, so after close() the instance cannot send again.
 */
package com.pridalio.android.analytics.common.network;

import android.annotation.SuppressLint;

import com.pridalio.android.analytics.common.interfaces.IRequest;
import com.pridalio.android.analytics.common.utils.Tracer;
import com.pridalio.android.analytics.model.RequestData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

@SuppressLint("TrulyRandom")
public class PromotionRequest implements IRequest {
	private static final String TAG 		= "PromotionRequest";
	HttpURLConnection mConnection;
	/**
	 * Set only for https URLs, and then the same object as mConnection.
	 */
	HttpsURLConnection mHttpsUrlConnection;
	RequestData mRequestData;
	String mUrl;

	public PromotionRequest(RequestData requestData, String url) {
		mRequestData = requestData;
		mUrl = url;
	}

	@Override
	public void close() {
		if (mConnection != null) {
			mConnection.disconnect();
		}
		if (mHttpsUrlConnection != null) {
			mHttpsUrlConnection.disconnect();
		}

		mConnection = null;
		mHttpsUrlConnection = null;
		mUrl = null;
	}

	@Override
	public String request() throws Exception {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			URL url = new URL(mUrl);

			// Any other protocol is cast to HttpURLConnection, which throws ClassCastException for
			// a non-HTTP scheme such as ftp.
			if (url.getProtocol().equals("https")) {
				mHttpsUrlConnection = (HttpsURLConnection) url.openConnection();
				mConnection = mHttpsUrlConnection;
			} else {
				mConnection = (HttpURLConnection) url.openConnection();
			}

			// Both timeouts are ten seconds, so a stalled server ends in a SocketTimeoutException
			// that is logged and rethrown.
			mConnection.setConnectTimeout(10000);
			mConnection.setReadTimeout(10000);
			mConnection.setRequestMethod("POST");
			mConnection.setRequestProperty("Content-Type", "application/json");
			mConnection.setRequestProperty("Accept", "application/json");
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.connect();

			// POST로 파라메터 전송 할 때
			OutputStream conOs = mConnection.getOutputStream();
			BufferedWriter requestWriter = new BufferedWriter(
					new OutputStreamWriter(conOs, "UTF-8"));
			requestWriter.write(mRequestData.getJsonData());
			requestWriter.flush();
			requestWriter.close();
			conOs.close();
			// 요청을 하고
			// 응답이 정상이면
			if (mConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// InputStream으로 서버로 부터 응답을 받는다
				reader = new BufferedReader(new InputStreamReader(
						mConnection.getInputStream()));
				for (;;) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					// Line endings become a plain newline and one is added after the last line, so
					// a body "a\r\nb" comes back as "a\nb\n".
					sb.append(line + "\n");
				}

				reader.close();

			} else {
				// Any status other than 200, including other 2xx codes, becomes an exception
				// carrying the code and message.
				throw new Exception("PromotionRequestException "
						+ mConnection.getResponseCode() + " "
						+ mConnection.getResponseMessage());
			}
		} catch (Exception e) {
			// Failures are logged and then rethrown unchanged, so the caller still sees the
			// original exception.
			Tracer.error(TAG, e.getMessage());
			throw e;
		} finally {
			// Disconnect runs on success and failure alike, and close() may call disconnect again
			// on the same object.
			if (mConnection != null) {
				mConnection.disconnect();
			}
		}
		return sb.toString();
	}
}
