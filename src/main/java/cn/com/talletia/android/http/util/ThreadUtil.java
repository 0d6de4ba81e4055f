/*
 * Helpers for choosing threads on Android: they detect whether the caller is on the main looper,
 * post work to the main looper through a Handler, or move work off the main thread.
 */
package cn.com.talletia.android.http.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
	
	public static boolean isMainLooper(){
		// True only when the calling thread's Looper is the process's main Looper; a thread with
		// no Looper gives false.
		return Looper.myLooper() == Looper.getMainLooper();
	}
	
	/**
	 * Reuses the given handler when there is one; otherwise it builds one on the main looper. The
	 * handler is returned so callers can keep it for later posts.
	 */
	public static Handler runInMainLooper(Context context,final Handler handler,final Runnable runnable) {
		Handler inHandler = handler;
		if(inHandler==null){
			inHandler = getHandlerInMainLooper(context,runnable);
		}
		if(inHandler!=null){
			inHandler.post(runnable);
		}
		return inHandler;
	}
	
	public static Handler getHandlerInMainLooper(Context context, final Runnable runnable) {
		Handler result = null;
		// The context's main looper is preferred, with the process main looper as the fallback.
		if(context!=null){
			result = new Handler(context.getMainLooper());
		}else if(Looper.getMainLooper()!=null){
			result = new Handler(Looper.getMainLooper());
		}else{
			// illegalArgument always throws, so when no looper is found this method exits by
			// exception rather than returning null.
			Exceptions.illegalArgument("Context cannot be NULL", context);
		}
		return result;
	}

	
	/**
	 * Creates a new Handler on every call. When neither the context nor the process main looper is
	 * available, the runnable is silently skipped.
	 */
	public static void runInMainLooper(Context context, final Runnable runnable) {
		if(context!=null){
			new Handler(context.getMainLooper()).post(runnable);
		}else if(Looper.getMainLooper()!=null){
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
	
	public static void runInAsync(Runnable runnable) {
		// Only main-thread callers get a new thread. Any other caller runs the runnable
		// synchronously and is blocked until it finishes.
		if (isMainLooper()) {
			new Thread(runnable).start();
		} else {
			runnable.run();
		}
	}
}
