/*
 * Replacement of the Volcengine TOS SDK (not served here): TOSClientConfiguration, where and as whom
 * the client connects.
 */
package com.volcengine.tos;

import com.volcengine.tos.auth.StaticCredentials;
import com.volcengine.tos.transport.TransportConfig;

public class TOSClientConfiguration {
    private TransportConfig transportConfig = TransportConfig.builder().build();
    /**
     * Stored by region() but read by nothing in this stub, whereas the TOS SDK uses the region in
     * its request signature.
     */
    private String region;
    private String endpoint;
    private StaticCredentials credentials;

    public static Builder builder() {
        return new Builder();
    }

    public TransportConfig getTransportConfig() {
        return transportConfig;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public StaticCredentials getCredentials() {
        return credentials;
    }

    public static final class Builder {
        private final TOSClientConfiguration config = new TOSClientConfiguration();

        public Builder transportConfig(TransportConfig transportConfig) {
            config.transportConfig = transportConfig;
            return this;
        }

        public Builder region(String region) {
            config.region = region;
            return this;
        }

        public Builder endpoint(String endpoint) {
            config.endpoint = endpoint;
            return this;
        }

        public Builder credentials(StaticCredentials credentials) {
            config.credentials = credentials;
            return this;
        }

        public TOSClientConfiguration build() {
            return config;
        }
    }
}
