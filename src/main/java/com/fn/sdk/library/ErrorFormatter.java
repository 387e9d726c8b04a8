/*
 * Builds the message text given to reportError, e.g. ("A","3",107,"x") gives {[A-3] code:107,
 * message:x}.
 */
package com.fn.sdk.library;

public class ErrorFormatter {
    public static String formatError(String channelName, String channelNumber, int errorCode, String message) {
        return String.format("{[%s-%s] code:%d, message:%s}", channelName, channelNumber, errorCode, message);
    }
}
