/*
 * Replacement of the Volcengine TOS SDK (not served here): TransportConfig, the HTTP client's
 * connection count and timeouts.
 */
package com.volcengine.tos.transport;

public class TransportConfig {
    private int maxConnections = 1024;
    private int connectTimeoutMills = 10000;
    private int readTimeoutMills = 30000;
    private int writeTimeoutMills = 30000;

    public static Builder builder() {
        return new Builder();
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getConnectTimeoutMills() {
        return connectTimeoutMills;
    }

    public int getReadTimeoutMills() {
        return readTimeoutMills;
    }

    public int getWriteTimeoutMills() {
        return writeTimeoutMills;
    }

    public static final class Builder {
        private final TransportConfig config = new TransportConfig();

        public Builder maxConnections(int maxConnections) {
            config.maxConnections = maxConnections;
            return this;
        }

        public Builder connectTimeoutMills(int connectTimeoutMills) {
            config.connectTimeoutMills = connectTimeoutMills;
            return this;
        }

        public Builder readTimeoutMills(int readTimeoutMills) {
            config.readTimeoutMills = readTimeoutMills;
            return this;
        }

        public Builder writeTimeoutMills(int writeTimeoutMills) {
            config.writeTimeoutMills = writeTimeoutMills;
            return this;
        }

        public TransportConfig build() {
            return config;
        }
    }
}
