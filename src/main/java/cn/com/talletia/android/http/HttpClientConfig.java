/*
 * Holds connection settings for the HTTP client and is built through the nested Builder. The
 * Builder starts from HttpManager's default timeouts and buffer size, lets callers override them
 * in a chain, and then Build() copies its values into a new config. The built object's fields stay
 * public and writable.
 */
package cn.com.talletia.android.http;

import javax.net.ssl.SSLSocketFactory;

public final class HttpClientConfig {

	public SSLSocketFactory sslSocketFactory;

	public int sslSocketFactoryHttpsPort;
	public int connectTimeOut;
	public int socketTimeOut;
	public boolean isNeedProxy = false;

	public int socketBufferSize;

	private HttpClientConfig(Builder builder) {
		this.sslSocketFactory = builder.sslSocketFactory;
		this.sslSocketFactoryHttpsPort = builder.sslSocketFactoryHttpsPort;
		this.connectTimeOut = builder.connectTimeOut;
		this.socketTimeOut = builder.socketTimeOut;
		this.isNeedProxy = builder.isNeedProxy;
		this.socketBufferSize = builder.socketBufferSize;
	}

	public static class Builder {

		SSLSocketFactory sslSocketFactory;

		int sslSocketFactoryHttpsPort;

		int connectTimeOut;

		int socketTimeOut;

		int socketBufferSize;

		boolean isNeedProxy = false;

		public Builder() {

			// Only the timeouts and buffer size get defaults here; the SSL factory stays null, the
			// HTTPS port stays 0 and proxy stays false until they are set.
			this.connectTimeOut = HttpManager.CONNECT_TIME_OUT;
			this.socketTimeOut = HttpManager.SOCKET_TIME_OUT;

			this.socketBufferSize = HttpManager.SOCKET_BUFFER_SIZE;
		}

		public HttpClientConfig Build() {
			return new HttpClientConfig(this);
		}

		public Builder connectTimeOut(int connectTimeOut) {
			this.connectTimeOut = connectTimeOut;
			return this;
		}

		public Builder copy() {
			// Starts from a fresh Builder's defaults and then overwrites all six fields, so the
			// copy matches this builder and later changes to either one do not affect the other.
			return new Builder().sslSocketFactory(sslSocketFactory, sslSocketFactoryHttpsPort)
					.connectTimeOut(connectTimeOut).socketTimeOut(socketTimeOut).proxy(isNeedProxy)
					.socketBufferSize(socketBufferSize);
		}

		public Builder proxy(boolean isNeedProxy) {
			this.isNeedProxy = isNeedProxy;
			return this;
		}

		public Builder socketBufferSize(int socketBufferSize) {
			this.socketBufferSize = socketBufferSize;
			return this;
		}

		public Builder socketTimeOut(int socketTimeOut) {
			this.socketTimeOut = socketTimeOut;
			return this;
		}

		public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory, int port) {
			this.sslSocketFactory = sslSocketFactory;
			this.sslSocketFactoryHttpsPort = port;
			return this;
		}
	}
}
