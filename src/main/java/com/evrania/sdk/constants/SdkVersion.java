/*
 * Fixed SDK version name and its numeric code for reporting.
 */
package com.evrania.sdk.constants;

/**
 * 提供SdkVersion相关信息
 */
public final class SdkVersion {
    
    public static final String SDK_VERSION_NAME = "v3.0.3";
    
    public static final int SDK_VERSION_CODE = 303;
    
}
