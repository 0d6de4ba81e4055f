/*
 * Routes the update module's log calls either to Android's Log or to a printer installed with
 * setPrinter, adding an "AppUpdate: " prefix to every tag. Each method checks the static printer
 * at call time, so a printer set later applies to the following calls and setting null goes back
 * to Android logging. If the printer throws, the message is logged through Log.w with that
 * exception instead, so the exception is not passed to the caller.
 */
package cn.com.talletia.android.appupdate.util;

import android.util.Log;

public class Logger {
	private static UpdateLogPrinter logPrinter = null;
	public static void setPrinter(UpdateLogPrinter printer) {
		logPrinter = printer;
	}
	
	private static final String PREFIX = "AppUpdate: ";

	/** 
     * Default interface for logging. 
     * Developers can implement a class of this type, then register it  
     * using setPrinter, in order to get log messages in a custom way.
     */
    public static interface UpdateLogPrinter {
        public void d (String tag, String text);
        public void i (String tag, String text);
        public void w (String tag, String text);
        public void e (String tag, String text);
    }
    
    public static void d(String tag, String message) {
        if (logPrinter == null) {
            Log.d(PREFIX + tag, message);
        } else {
            try {
                logPrinter.d(PREFIX + tag, message);
            } catch(Exception e) {
                // The fallback is always warn level, whatever level was asked for, and carries the
                // printer's exception rather than any original one.
                Log.w(PREFIX + tag, message, e);
            }
        }
    }

    public static void i(String tag, String message) {
        if (logPrinter == null) {
            Log.i(PREFIX + tag, message);
        } else {
            try {
                logPrinter.i(PREFIX + tag, message);
            } catch(Exception e) {
                Log.w(PREFIX + tag, message, e);
            }
        }
    }

    public static void w(String tag, String message) {
        if (logPrinter == null) {
            Log.w(PREFIX + tag, message);
        } else {
            try {
                logPrinter.w(PREFIX + tag, message);
            } catch(Exception e) {
                Log.w(PREFIX + tag, message, e);
            }
        }
    }

    public static void w(String tag, String message, Throwable e) {
        if (logPrinter == null) {
            Log.w(PREFIX + tag, message, e);
        } else {
            try {
                // The printer interface takes only strings, so the throwable's stack trace is
                // appended to the message text after " : ".
                logPrinter.w(PREFIX + tag, message + " : " + Log.getStackTraceString(e));
            } catch(Exception e1) {
                Log.w(PREFIX + tag, message, e1);
            }
        }
    }	
    
    public static void e(String tag, String message, Throwable t) {
        if (logPrinter == null) {
            Log.e(PREFIX + tag, message, t);
        } else {
            try {
                logPrinter.e(PREFIX + tag, message + " : " + Log.getStackTraceString(t));
            } catch(Exception e) {
                Log.w(PREFIX + tag, message, e);
            }
        }	    	
    }
}
