package com.syridor.logger;

/**
 * Console format: tag, and whether to add the thread name and the calling methods.
 */
public class LogFormatBuilder {
    boolean showThreadInfo = true;
    int methodCount = 2;
    int methodOffset;
    String tag = "Logger";

    public static LogFormatBuilder newBuilder() {
        return new LogFormatBuilder();
    }

    public LogFormatBuilder showThreadInfo(boolean showThreadInfo) {
        this.showThreadInfo = showThreadInfo;
        return this;
    }

    public LogFormatBuilder methodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }

    public LogFormatBuilder methodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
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
