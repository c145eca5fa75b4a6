/*
 * Makes blocking HTTP exchanges with HttpURLConnection and returns the body decoded as UTF-8. It
 * keeps no state between calls, and as a network call it must run off the main thread.
 */
package brasaria.tools.android.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import brasaria.tools.android.logs.Logs;

public class Brasaria_Go_Http {

	public Brasaria_Go_Http(Context context) {
	}

	/**
	 * Sends data to url with the headers, as the body of a POST or as the query of a GET, and tries
	 * again up to retryTimes more times; returns the answer's body, null on any failure.
	 */
	public String Get_HttpString(String url, String data, boolean useCaches, boolean isPost,
			Map<String, String> header, int retryTimes) {
		// retryTimes 2 allows up to 3 tries; a negative value makes no try and returns null.
		for (int i = 0; i <= retryTimes; i++) {
			HttpURLConnection conn = null;
			try {
				// For a GET, data is appended exactly as given, so it must already be
				// query-encoded; null data gives the bare URL.
				conn = (HttpURLConnection) new URL(isPost || data == null ? url : url + "?" + data).openConnection();
				conn.setUseCaches(useCaches);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				for (Map.Entry<String, String> entry : header.entrySet())
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				if (isPost) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						// A POST with null data throws here, and that counts as one failed try.
						out.write(data.getBytes("UTF-8"));
					}
				}
				// Any status other than 200 moves on to the next try without reading the body; the
				// finally block still disconnects.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					continue;
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					byte[] buf = new byte[4096];
					// Stops at the end of the stream; read returns 0 only for an empty buffer, and
					// buf is never empty.
					for (int n; (n = in.read(buf)) > 0;)
						body.write(buf, 0, n);
				}
				return body.toString("UTF-8");
			} catch (Exception e) {
				Logs.e("info", "Get_HttpString is error, e == " + e);
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}
		return null;
	}
}
