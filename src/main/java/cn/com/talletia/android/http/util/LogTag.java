/*
 * Wraps LoggerManager so that debug, info, verbose, warning and error logs are written only while
 * HttpManager.DEBUG_FLAG is set. The static helpers send each message under the given tag, or
 * under HttpManager.TAG_HTTP when no tag is given. handleException is not gated by the flag; it
 * maps a throwable to a NetWorkErrorCode and reports it.
 */
package cn.com.talletia.android.http.util;

import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.exception.NetWorkErrorCode;
import cn.com.talletia.log.logger.core.LoggerManager;
import cn.com.talletia.log.logger.core.ConfigBuilder;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class LogTag {
	public static final String[] DEFAULT_TRACE_FILTERS = { "cn.com.talletia.app.base.",
			"cn.com.talletia.android.http.util.LogTag", "java.net." };
	public static final String [] DEFAULT_TRACE_UNFILTERS = {"cn.com.talletia."};
	/**
	 * Logger configuration built once when the class loads, from the two tag arrays and a maximum
	 * length of 3.
	 */
	static final ConfigBuilder loggerStacker = new ConfigBuilder()
			.addExcludeTags(DEFAULT_TRACE_UNFILTERS)
			.addIncludeTags(DEFAULT_TRACE_FILTERS).setMaxLength(3);

	public static void d(String logInfo) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(HttpManager.TAG_HTTP).debug(logInfo);
	}

	public static void d(String tag, String logInfo) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).debug(logInfo);
	}

	public static void d(String tag, String logInfo, Throwable e) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).debug(logInfo, e);
	}

	public static void e(String tag, String errorInfo) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).error(errorInfo);
	}

	public static void e(String tag, String errorInfo, Throwable e) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).error(errorInfo, e);
	}

	/**
	 * Timeout and connection failures report logInfo under their specific code. ClassCastException
	 * and every other throwable report the throwable itself and ignore logInfo. None of these
	 * branches checks DEBUG_FLAG.
	 */
	public static void handleException(String logInfo, Throwable e) {
		NetWorkErrorCode errorCode;
		// SocketTimeoutException is tested before the connect cases, so a read timeout gets the
		// socket-timeout code rather than a connect code.
		if (e instanceof SocketTimeoutException) {
			errorCode = NetWorkErrorCode.httpSockedTimeOutFailed();
		} else if (e instanceof ConnectException
				|| e instanceof ConnectTimeoutException) {
			errorCode = NetWorkErrorCode.httpConnectTimeOutFailed();
		} else if (e instanceof ClassCastException) {
			NetWorkErrorCode.httpResponCastFailed().exception(e);
			return;
		} else {
			NetWorkErrorCode.httpFailed().exception(e);
			return;
		}
		errorCode.exception(logInfo);
	}

	public static void i(String tag, String content) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).info(content);
	}

	public static void i(String tag, String content, Throwable t) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).info(content, t);
	}

	public static void v(String tag, String content) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).verbose(content);
	}

	public static void w(String tag, String content) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).warn(content);
	}

	public static void w(String tag, String content, Throwable t) {
		if (!HttpManager.DEBUG_FLAG)
			return;
		LoggerManager.setTag(tag).warn(content, t);
	}

	/**
	 * Instance form that delegates to the static version with an empty log text. That text is only
	 * used by the timeout branches.
	 */
	public void handleException(Throwable e) {
		LogTag.handleException("", e);
	}
}
