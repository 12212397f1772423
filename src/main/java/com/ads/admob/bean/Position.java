/*
 * Abstract ad slot with two ways in: biddingLoad followed by biddingShow in a bid round, or a
 * plain load. The bid outcome is read back through the getBidding* getters. sdkType is a public
 * field that nothing here sets.
 */
package com.ads.admob.bean;

import android.app.Activity;

import com.ads.admob.enums.SdkEnum;

import java.util.Vector;

import handler.LoadFailHandler;
import model.BidInfo;
import model.LoadContext;

/**
 * One ad slot of an ad SDK, loaded either in a bid round or plainly.
 */
public abstract class Position {
    public String sdkType;

    public abstract SdkEnum getBiddingSdkEnum();

    public abstract void setBidEcpm(int ecpm, int tag, SdkEnum maxEcpmSdk);

    public abstract int getBiddingState();

    public abstract int getBiddingPrice();

    public abstract String getBiddingFailMsg();

    public abstract void biddingShow(Activity activity);

    /**
     * bid may be null; BidLoadHelper.resolveBidInfo then falls back to the context's BidInfo.
     */
    public abstract void biddingLoad(LoadContext paramWrapper, BidInfo bid);

    public abstract void load(LoadContext paramWrapper, LoadFailHandler.LoadCallback loadCallback, Vector failedLoads);
}
