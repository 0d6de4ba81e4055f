/*
 * Builds and classifies exceptions for the HTTP layer. It creates formatted
 * IllegalArgumentExceptions, optionally reporting one before throwing it, and recognises
 * IOExceptions whose text marks a cancelled call or a closed socket.
 */
package cn.com.talletia.android.http.util;

import android.text.TextUtils;

import cn.com.talletia.error.BaseException;
import cn.com.talletia.error.ErrorDispatcher;

import java.io.IOException;

public class Exceptions {
	private static final String EXCEPTION_MSG_TAG_CANCEL = "Canceled";
	private static final String EXCEPTION_MSG_TAG_SOCKET_CLOSE = "Socket closed";
	
	public static Exception create(String format, Object... args) {
		// Returns the exception without throwing it; the caller decides whether to throw.
		return new IllegalArgumentException(String.format(format, args));
	}

	public static void illegalArgument(String msg, Object... params) {
		// The exception is reported to ErrorDispatcher first and then thrown, so this method never
		// returns normally.
		IllegalArgumentException e = new IllegalArgumentException(String.format(msg, params));
		ErrorDispatcher.dispatch(new BaseException(e));
		throw e;
	}
	
	public static boolean isCanceled(Throwable throwable){
		if (throwable instanceof IOException) {
			String errorMsg = throwable.getMessage();
			// Only an IOException with a non-empty message counts. After trimming, the message
			// must equal one of the two tags exactly, so " Canceled " matches, while "canceled" or
			// a null message returns false.
			if(!TextUtils.isEmpty(errorMsg) && (errorMsg.trim().equals(EXCEPTION_MSG_TAG_CANCEL)
					|| errorMsg.trim().equals(EXCEPTION_MSG_TAG_SOCKET_CLOSE))){
				return true;
			}
		}
		return false;
	}
	
}
