package com.calvobex.playbase.record;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the last play position of each source, keeping at most maxRecordCount entries (the
 * oldest go first).
 */
public final class RecordManager {
    private static RecordConfig config = new RecordConfig.Builder().build();
    private static final Map<String, Integer> records = new LinkedHashMap<String, Integer>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > config.maxRecordCount;
        }
    };

    public static void setRecordConfig(RecordConfig recordConfig) {
        config = recordConfig;
    }

    public static synchronized void record(String key, int positionMs) {
        records.put(key, positionMs);
    }

    public static synchronized int getRecord(String key) {
        Integer position = records.get(key);
        return position == null ? 0 : position;
    }

    public static synchronized void reset(String key) {
        records.remove(key);
    }

    public static final class RecordConfig {
        final int maxRecordCount;

        private RecordConfig(int maxRecordCount) {
            this.maxRecordCount = maxRecordCount;
        }

        public static final class Builder {
            private int maxRecordCount = 200;

            public Builder setMaxRecordCount(int maxRecordCount) {
                this.maxRecordCount = maxRecordCount;
                return this;
            }

            public RecordConfig build() {
                return new RecordConfig(maxRecordCount);
            }
        }
    }
}
