/*
 * Carries one load's fixed inputs: the activity, sdk id, BidInfo, extra, listener and an optional
 * bid-round callback. It also holds two mutable pieces: the uuid made by prepare() and the
 * position bound by BidLoadHelper.resolveBidInfo. LoadFailHandler reads the callback, the listener
 * and the position from it to report a failure.
 */
package model;

import android.app.Activity;

import com.ads.admob.bean.Position;

import java.util.UUID;

import handler.LoadFailHandler;

/**
 * One slot load as the caller sets it up.
 */
public class LoadContext {
    /**
     * The slot's listener, for interstitial and rewarded slots alike.
     */
    public interface Listener {
        void getSDKID(String sdkType, String sdkId);

        void onFail(String msg);
    }

    private final Activity context;
    private final String sdkId;
    private final BidInfo bidInfo;
    private final String extra;
    private final Listener listener;
    private final LoadFailHandler.LoadCallback loadCallback;
    /**
     * Null until prepare() runs; each prepare() call replaces it.
     */
    private String uuid;
    /**
     * The slot that bids with this context; its failure message reaches the listener.
     */
    public Position position;

    /**
     * @param loadCallback the bid round's callback, or null outside a bid
     */
    public LoadContext(Activity context, String sdkId, BidInfo bidInfo, String extra, Listener listener,
                       LoadFailHandler.LoadCallback loadCallback) {
        this.context = context;
        this.sdkId = sdkId;
        this.bidInfo = bidInfo;
        this.extra = extra;
        this.listener = listener;
        // A null callback is stored as it is, and notifyBidFail on such a context throws
        // NullPointerException.
        this.loadCallback = loadCallback;
    }

    /**
     * Starts a request: it gets a fresh uuid.
     */
    public void prepare() {
        this.uuid = UUID.randomUUID().toString();
    }

    public String getUuid() {
        return this.uuid;
    }

    public Activity getContext() {
        return this.context;
    }

    public String getSdkId() {
        return this.sdkId;
    }

    public BidInfo getBidInfo() {
        return this.bidInfo;
    }

    public String getExtra() {
        return this.extra;
    }

    public Listener getInterstitialListener() {
        return this.listener;
    }

    /**
     * This returns the same listener as getInterstitialListener; there is no separate rewarded
     * listener.
     */
    public Listener getRewardListener() {
        return this.listener;
    }

    public LoadFailHandler.LoadCallback getLoadCallback() {
        return this.loadCallback;
    }
}
