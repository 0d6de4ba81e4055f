package cn.com.talletia.android.http.https;

import android.annotation.SuppressLint;

import c.x;

import cn.com.talletia.android.http.util.LogTag;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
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
		// Returns null if the TLS context cannot be created or initialised, because every
		// exception is swallowed.
		SSLSocketFactory ssfFactory = null;
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context fall back to the platform defaults.
			sc.init(null, null, new SecureRandom());
			ssfFactory = sc.getSocketFactory();
		} catch (Exception e) {}
		return ssfFactory;
	}

	/***
	 * 使用系统默认的主机名校验
	 */
	static class TrustAllHostnameVerifier implements HostnameVerifier {
		/**
		 * Logs the hostname and session details at warn level, or "None" for a null session. The
		 * result comes only from the default verifier, whatever the class name says.
		 */
		@Override
		public boolean verify(String hostname, SSLSession session) {
			LogTag.w("ResponseHandler", "verify hostname : " + hostname + " : " + (null != session?(session.getProtocol() + " / " + Arrays.toString(session.getValueNames()) + "\n\t==" + session.toString()):"None"));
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
		x.a_2 builder = new x.a_2();
		// A null factory from a failed setup is passed on unchanged.
		builder.a(HttpsUtils.createSSLSocketFactory());
		builder.a(new TrustAllHostnameVerifier());
		builder.a();

	}
}
