/*
 * Names of the application meta-data entries read for SDK settings: game id, channel id, operating
 * platform and the Google public key.
 */
package com.evrania.sdk.constants;

/**
 * 读取应用基本设置的Key
 */
public final class MetaKeys {
    /**
     * R2当前给游戏分配的GameId
     */
    public static final String GAME_ID_META_KEY = "R2_GAME_ID";

    /**
     * 渠道唯一的ID
     */
    public static final String CHANNEL_ID_META_KEY = "R2_CHANNEL_ID";



    public static final String OP_PLATFORM_META_KEY = "R2_OP_PLATFORM";
    /**
     * Google公开的Key
     */
    public static final String IAB_PUBLIC_KEY_META_KEY = "GOOGLE_IAB_PUBLIC_KEY";
}
