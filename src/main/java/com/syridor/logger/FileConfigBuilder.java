package com.syridor.logger;

/**
 * File output: the folder that holds one yyyyMMdd.log file per day, and the tag.
 */
public class FileConfigBuilder {
    String folder;
    String tag = "Logger";

    public static FileConfigBuilder newBuilder() {
        return new FileConfigBuilder();
    }

    public FileConfigBuilder folder(String folder) {
        this.folder = folder;
        return this;
    }

    public FileConfigBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public FileConfigBuilder build() {
        return this;
    }
}
