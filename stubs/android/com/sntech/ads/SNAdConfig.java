/*
 * Stand-in for the SN ads SDK (com.sntech.ads), an outside ad SDK that can't be had here.
 * SNAdConfig holds what TrackManager.initAd gives the SDK (app id, debug flag, channel).
 * Only the members the app calls, plus the getters the SNAdSdk stand-in reads.
 */
package com.sntech.ads;

public final class SNAdConfig {
    private final String appId;
    private final boolean debug;
    private final String channel;

    private SNAdConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        channel = builder.channel;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return "SNAdConfig{appId='" + appId + "', debug=" + debug + ", channel='" + channel + "'}";
    }

    public static final class Builder {
        private String appId;
        private boolean debug;
        private String channel;

        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public SNAdConfig build() {
            return new SNAdConfig(this);
        }
    }
}
