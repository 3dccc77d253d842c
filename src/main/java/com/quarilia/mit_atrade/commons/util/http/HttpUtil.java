/*
 * Sends params as a URL-encoded form in a blocking POST and returns the response body as UTF-8
 * text, whatever the status code. Any failure, from encoding through reading, becomes an
 * ApiException with the generic code and message. The finally block disconnects the connection on
 * every path.
 */
package com.quarilia.mit_atrade.commons.util.http;

import com.quarilia.mit_atrade.commons.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP工具：以表单POST参数，返回响应正文
 */
public final class HttpUtil {
	/**
	 * Milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 10000;

	public static String request(String url, Map<String, String> params) throws ApiException {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value is sent as empty; e.g. {a=1, b=null} becomes a=1&b=, in the map's
				// iteration order.
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// Status 400 and above reads the error stream, so the server's error body is still
			// returned.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// getErrorStream can be null, in which case the returned body is empty.
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				result.write(buffer, 0, n);
			}
			return result.toString("UTF-8");
		} catch (Exception e) {
			throw new ApiException(ApiException.ERROR_CODE, ApiException.ERROR_MSG);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
