package com.syderio.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;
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
		private final CloseableHttpClient client = HttpClients.createDefault();

		public HttpResponse execute(HttpUriRequest request) throws IOException {
			return client.execute(request);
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
