package cn.com.talletia.android.securityauth.http;

/**
 * Answer to SSODeviceHttpRequest (device information upload): result code and message.
 */
public class SSODeviceHttpResponse extends SSOHttpResponse {
	private static final long serialVersionUID = 1L;
}
