/*
 * Writes SDK messages to the Android log, mostly only when FnConfig reports debug mode. The tag is
 * built from sdkVersion, an optional tag and the error code. Most writers append buildCallerTrace,
 * which walks the current stack past AdLog's own frames and formats the next two frames as
 * indented "Class.method (File:line)" lines. logErrorWhen skips both the debug check and the
 * trace.
 */
package com.fn.sdk.library;

import android.util.Log;

import com.fn.sdk.config.FnConfig;

/**
 * Log tool
 */
public final class AdLog {
    /**
     * Version
     */
    public static String sdkVersion = "4.3.1346";

    /**
     * Scans from index 3 and returns the index just before the first frame outside AdLog. It
     * returns -1 when no frame from there on lies outside AdLog.
     */
    public static int findCallerIndex(StackTraceElement[] elements) {
        for (int i = 3; i < elements.length; i++) {
            if (!elements[i].getClassName().equals(AdLog.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    public static String buildCallerTrace() {
		try {
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			final int callerIndex = findCallerIndex(elements);
			int stackDepth = 2;
			// Clamps the depth near the bottom of the stack: with 6 frames and callerIndex 5, 7 >
			// 6 gives a depth of 0 and an empty trace.
			if ((callerIndex + stackDepth) > elements.length) {
				stackDepth = elements.length - (callerIndex + 1);
			}
			StringBuilder stringBuilder = new StringBuilder();
			String indents = "    ";
			// Counts down, so frame callerIndex + 2 prints first and the direct caller prints
			// last, each line four spaces deeper.
			for (int i = stackDepth; i > 0; i--) {
				int newIndex = callerIndex + i;
				if (newIndex >= elements.length)
					continue;
				stringBuilder.append("\n");
				stringBuilder.append(indents);
				stringBuilder.append(simpleClassName(elements[newIndex].getClassName()));
				stringBuilder.append(".");
				stringBuilder.append(elements[newIndex].getMethodName());
				stringBuilder.append(" ");
				stringBuilder.append("(");
				stringBuilder.append(elements[newIndex].getFileName());
				stringBuilder.append(":");
				stringBuilder.append(elements[newIndex].getLineNumber());
				stringBuilder.append(")");
				indents = indents + "    ";
			}
			return stringBuilder.toString();
		}catch (Exception e){
			Log.w(sdkVersion, e);
		}
        return "";
    }

    /**
     * Keeps the text after the last dot, so "a.b.Outer$Inner" becomes "Outer$Inner". A name
     * without a dot comes back whole.
     */
    public static String simpleClassName(String className){
        return className.substring(className.lastIndexOf(".") + 1);
    }

    /**
     * Build SDK log
     * @param error error
     */
    public static void logError(SdkError error) {
        if (FnConfig.config().isDebug()) {
            Log.e(sdkVersion + "-" + error.getCode(), error.getMessage() + buildCallerTrace());
        }
    }

    /**
     * Logs regardless of the debug flag, only when condition is true, and adds no caller trace.
     */
    public static void logErrorWhen(SdkError error, boolean condition) {
        if (condition) {
            Log.e(sdkVersion + error.getCode(), error.getMessage());
        }
    }

    public static void logErrorTagged(String tag, SdkError error) {
        if (FnConfig.config().isDebug()) {
            // A blank tag puts the code right after sdkVersion. Otherwise the tag is wrapped as
            // "-[tag]-" between them.
            Log.e(sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : ("-[" + tag + "]-")) + error.getCode(), error.getMessage() + buildCallerTrace());
        }
    }

    public static void logDebugTagged(String tag, String message) {
        if (FnConfig.config().isDebug()) {
            // The dash is added only for a non-blank tag, but the tag itself is always appended.
            Log.d(sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : ("-")) + tag, message + buildCallerTrace());
        }
    }

    public static void logFailure(SdkError error) {
        if (FnConfig.config().isDebug()) {
            // Unlike logError, no dash separates the version from the code.
            Log.e(sdkVersion + error.getCode(), error.getMessage() + buildCallerTrace());
        }
    }

    public static void logInfo(String message) {
        logInfoTagged("", message);
    }

    public static void logInfoTagged(String tag, String message) {
        if (FnConfig.config().isDebug()) {
            Log.e(sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : ("-")) + tag, message + buildCallerTrace());
        }
    }

    public static void logWarning(String message) {
        if (FnConfig.config().isDebug()) {
            Log.e(sdkVersion + "-", message + buildCallerTrace());
        }
    }

    public static void logWarningTagged(String tag, String message) {
        if (FnConfig.config().isDebug()) {
            Log.e(sdkVersion + ((tag == null || tag.trim().length() == 0) ? "" : ("-")) + tag, message + buildCallerTrace());
        }
    }
}
