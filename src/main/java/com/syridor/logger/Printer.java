package com.syridor.logger;

import androidx.annotation.Nullable;

/**
 * One output of the Logger. isLoggable decides per call whether this printer writes.
 */
public abstract class Printer {

    public boolean isLoggable(int logLevel, @Nullable String tag) {
        return true;
    }

    protected abstract void print(int logLevel, String tag, String message);
}
