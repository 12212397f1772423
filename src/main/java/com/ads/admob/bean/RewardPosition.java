/*
 * A slot's readiness check and the call that plays its video.
 */
package com.ads.admob.bean;

import android.app.Activity;

/**
 * A slot whose loaded ad is played as a rewarded video.
 */
public interface RewardPosition {
    boolean isReady();

    void playRewardVideo(Activity activity);
}
