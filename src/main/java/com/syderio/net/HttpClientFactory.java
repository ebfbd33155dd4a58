package com.syderio.net;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands out HTTP clients and takes them back for reuse. A client makes its requests over
 * HttpURLConnection (the Apache client's own connections need SSL classes that clash with the
 * older copies that Android holds) and answers with the whole body read.
 */
public class HttpClientFactory {
	private static final List<MyHttpClient> idle = new ArrayList<MyHttpClient>();

	public static MyHttpClient getHttpClient() {
		synchronized (idle) {
			if (!idle.isEmpty()) {
				return idle.remove(idle.size() - 1);
			}
		}
		return new MyHttpClient();
	}

	public static class MyHttpClient {

		public HttpResponse execute(HttpUriRequest request) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
			try {
				conn.setRequestMethod(request.getMethod());
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				int code = conn.getResponseCode();
				InputStream in = code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					in.close();
				}
				HttpResponse resp = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
				resp.setEntity(new ByteArrayEntity(body.toByteArray()));
				return resp;
			} finally {
				conn.disconnect();
			}
		}

		/**
		 * Gives the client back to the factory.
		 */
		public void recycle() {
			synchronized (idle) {
				idle.add(this);
			}
		}
	}
}
