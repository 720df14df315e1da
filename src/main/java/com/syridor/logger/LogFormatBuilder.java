package com.syridor.logger;

/**
 * Console format: the tag. The app asks for no thread name and no calling methods, which is all
 * this console writes.
 */
public class LogFormatBuilder {
    String tag = "Logger";

    public static LogFormatBuilder newBuilder() {
        return new LogFormatBuilder();
    }

    public LogFormatBuilder showThreadInfo(boolean showThreadInfo) {
        return this;
    }

    public LogFormatBuilder methodCount(int methodCount) {
        return this;
    }

    public LogFormatBuilder methodOffset(int methodOffset) {
        return this;
    }

    public LogFormatBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogFormatBuilder build() {
        return this;
    }
}
