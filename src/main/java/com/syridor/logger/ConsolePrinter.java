/*
 * Sends each line to logcat at the level it was logged with.
 */
package com.syridor.logger;

import android.util.Log;

/**
 * Writes to logcat under the configured tag.
 */
public class ConsolePrinter extends Printer {
    private final LogFormatBuilder format;

    public ConsolePrinter(LogFormatBuilder format) {
        this.format = format;
    }

    @Override
    protected void print(int logLevel, String tag, String message) {
        // A null tag falls back to the builder's tag, which is "Logger" unless tag() set another.
        Log.println(logLevel, tag == null ? format.tag : tag, message);
    }
}
