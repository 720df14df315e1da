package com.syridor.logger;

import android.util.Log;

/**
 * Writes to logcat under the configured tag, with the thread and the calling methods when asked.
 */
public class ConsolePrinter extends Printer {
    private final LogFormatBuilder format;

    public ConsolePrinter(LogFormatBuilder format) {
        this.format = format;
    }

    @Override
    protected void print(int logLevel, String tag, String message) {
        StringBuilder sb = new StringBuilder();
        if (format.showThreadInfo) {
            sb.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < format.methodCount && format.methodOffset + i < trace.length; i++) {
            StackTraceElement e = trace[format.methodOffset + i];
            sb.append(e.getClassName()).append('.').append(e.getMethodName()).append(" (").append(e.getFileName())
                    .append(':').append(e.getLineNumber()).append(") ");
        }
        Log.println(logLevel, tag == null ? format.tag : tag, sb.append(message).toString());
    }
}
