/*
 * Holds the log tag under which BidLoadHelper writes its failure reports.
 */
package com.ads.admob.bean;

/**
 * Log tags.
 */
public final class AdmobTag {
    public static final String QbManagerHolder_p = "QbManagerHolder_p";

    private AdmobTag() {
    }
}
