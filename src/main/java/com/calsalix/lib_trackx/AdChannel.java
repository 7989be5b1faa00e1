package com.calsalix.lib_trackx;

/**
 * 渠道（应用商店）。{@link #toString()} 返回渠道名，与清单 UMENG_CHANNEL 的取值一致（如 "vivo"），
 * 作为请求头 channel、config 请求的 channel 以及 SN 广告 SDK 的渠道。
 * <p>由渠道名取常量：{@code AdChannel.valueOf(channel.toUpperCase(Locale.ROOT))}。</p>
 */
public enum AdChannel {
    HUAWEI("huawei"),
    HONOR("honor"),
    XIAOMI("xiaomi"),
    OPPO("oppo"),
    VIVO("vivo");

    private final String mChannel;

    AdChannel(String channel) {
        mChannel = channel;
    }

    @Override
    public String toString() {
        return mChannel;
    }
}
