package com.calvobex.playbase.record;

/**
 * Play-position records. Every source plays from its start, so no record is kept and the
 * configuration changes nothing.
 */
public final class RecordManager {

    public static void setRecordConfig(RecordConfig recordConfig) {
    }

    public static final class RecordConfig {

        public static final class Builder {

            public Builder setMaxRecordCount(int maxRecordCount) {
                return this;
            }

            public RecordConfig build() {
                return new RecordConfig();
            }
        }
    }
}
