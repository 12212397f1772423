/*
 * Maps the sdkType strings that BidInfo carries to enum constants, with a linear search over
 * values().
 */
package com.ads.admob.enums;

/**
 * The ad SDKs, each by the sdkType code that a BidInfo carries.
 */
public enum SdkEnum {
    INMOBI("inmobi");

    public final String code;

    SdkEnum(String code) {
        this.code = code;
    }

    /**
     * Returns the SDK with this code, or null for an unknown code.
     */
    public static SdkEnum get(String code) {
        for (SdkEnum sdk : values()) {
            // The match is exact and case-sensitive, and a null code matches no constant, so both
            // give null.
            if (sdk.code.equals(code)) {
                return sdk;
            }
        }
        return null;
    }
}
