/*
 * Stand-in for the InMobi SDK's interstitial ad, which is an outside ad service and not rebuilt
 * here: it has an ad at once on load() and shows it once.
 */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
    }

    /**
     * Ready at once here, unlike InMobi, which loads asynchronously.
     */
    public void load() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
    }
}
