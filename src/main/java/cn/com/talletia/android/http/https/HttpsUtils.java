/*
 * Builds TLS socket factories for HTTP clients. In getSslSocketFactory, optional X.509 server
 * certificates are loaded into an in-memory trust store and an optional BKS client key store is
 * loaded for client authentication. One TLS context is then initialised from whichever managers
 * exist, and its socket factory is returned wrapped in SSLParams. A hostname verifier class logs
 * each handshake's host and session details, then hands the decision to the platform's default
 * verifier.
 */
package cn.com.talletia.android.http.https;

import android.annotation.SuppressLint;

import okhttp3.OkHttpClient;

import cn.com.talletia.android.http.util.LogTag;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS证书工具类。
 */
public class HttpsUtils {
	/***
	 * 创建HTTPS socket factory信息。
	 * @return SSLSocketFactory
	 */
	@SuppressLint("TrulyRandom")
	private static SSLSocketFactory createSSLSocketFactory() {
		SSLSocketFactory ssfFactory = null;
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			ssfFactory = sc.getSocketFactory();
		} catch (Exception e) {}
		return ssfFactory;
	}

	/***
	 * 使用系统默认的主机名校验
	 */
	static class TrustAllHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// When a session exists the log shows its protocol and value names, and "None"
			// otherwise. Logging does not change the result.
			LogTag.w("ResponseHandler", "verify hostname : " + hostname + " : " + (null != session?(session.getProtocol() + " / " + Arrays.toString(session.getValueNames()) + "\n\t==" + session.toString()):"None"));
			// The result comes entirely from HttpsURLConnection's default verifier.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}

	/***
	 * 信任所有证书
	 */
	static class TrustAllManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			LogTag.w("ResponseHandler", "getAcceptedIssuers : ");
            return new X509Certificate[0];
		}
	}

	public static void main(){
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.sslSocketFactory(HttpsUtils.createSSLSocketFactory());
		builder.hostnameVerifier(new TrustAllHostnameVerifier());
		builder.build();

	}

	/**
	 * The socket factory made by {@link #getSslSocketFactory(InputStream[], InputStream, String)}.
	 */
	public static class SSLParams {
		/**
		 * Filled by getSslSocketFactory with the socket factory of the TLS context it built.
		 */
		public SSLSocketFactory sSLSocketFactory;
	}

	/**
	 * Builds a TLS socket factory.
	 *
	 * @param certificates server certificates (X.509) to trust; null or empty for the system's trusted CAs
	 * @param bksFile client key store (BKS) for client authentication; null for none
	 * @param password password of bksFile
	 * @return the factory
	 * @throws Exception when a certificate or the key store can't be read
	 */
	public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password)
			throws Exception {
		TrustManager[] trustManagers = null;
		// With no certificates the trust managers stay null, and the context falls back to the
		// platform's trusted CAs.
		if (certificates != null && certificates.length > 0) {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream creates an empty store instead of reading one.
			trustStore.load(null);
			int index = 0;
			try {
				for (InputStream certificate : certificates) {
					Certificate cert = certificateFactory.generateCertificate(certificate);
					// Aliases come from a running index, so each certificate gets its own entry.
					// For example, three streams get the aliases "0", "1" and "2".
					trustStore.setCertificateEntry(Integer.toString(index++), cert);
				}
			} finally {
				// The streams are closed whether parsing succeeded or not, including those never
				// reached after an earlier one failed. Close errors are ignored, so they never
				// hide the original exception.
				for (InputStream certificate : certificates) {
					if (certificate != null) {
						try {
							certificate.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The trust managers are built only from the certificates just added, so only servers
			// presenting those chains pass.
			tmf.init(trustStore);
			trustManagers = tmf.getTrustManagers();
		}
		KeyManager[] keyManagers = null;
		if (bksFile != null) {
			KeyStore clientKeyStore = KeyStore.getInstance("BKS");
			// A null password stays null for both the store load and the key manager setup.
			char[] pass = password == null ? null : password.toCharArray();
			// This stream is read but not closed here, so closing it stays with the caller.
			clientKeyStore.load(bksFile, pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			// The same password unlocks both the key store and the private keys inside it.
			kmf.init(clientKeyStore, pass);
			keyManagers = kmf.getKeyManagers();
		}
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// null managers make the context use the platform defaults
		sslContext.init(keyManagers, trustManagers, new SecureRandom());
		SSLParams params = new SSLParams();
		params.sSLSocketFactory = sslContext.getSocketFactory();
		return params;
	}
}
