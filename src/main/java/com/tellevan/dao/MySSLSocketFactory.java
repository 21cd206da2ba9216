/*
 * Makes plain HTTP calls over HttpURLConnection. getinfo sends form-encoded POST bodies and get
 * sends GETs. Both go through open, which sets 15-second timeouts, and read, which turns a 200
 * response into a UTF-8 string and always disconnects.
 */
package com.tellevan.dao;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求：表单 POST，返回服务器的应答文本
 */
public class MySSLSocketFactory {

	private static final int TIMEOUT = 15000;

	/**
	 * 以 UTF-8 表单编码 POST 参数，返回应答内容；连接失败或状态码不是 200 时抛出异常
	 */
	public static String getinfo(String url, List<NameValuePair> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Names and values are URL-encoded and joined with &, and a null value becomes empty:
			// a with null plus b with "x y" gives a=&b=x+y.
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** 读取应答，用完断开连接 */
	static String read(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any status other than 200 is an error, and its message holds the code and the
				// URL.
				throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buffer.write(b, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			// Runs whether reading succeeds or throws.
			conn.disconnect();
		}
	}

	/** GET 请求，返回应答内容 */
	public static String get(String url) throws IOException {
		return read(open(url));
	}
}
