package com.syderio.net;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands out HTTP clients and takes them back for reuse.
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
		/**
		 * Over HttpURLConnection: httpclient's own connections (HttpClients.createDefault) fail to
		 * load beside the platform's org.apache.http.conn.ssl classes (NoSuchFieldError INSTANCE).
		 */
		public HttpResponse execute(HttpUriRequest request) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) request.getURI().toURL().openConnection();
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
			response.setEntity(new InputStreamEntity(in == null ? new ByteArrayInputStream(new byte[0]) : in, conn.getContentLength()));
			return response;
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
