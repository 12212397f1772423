/*
 * Runs an InMobi full-screen ad, built from the same InMobiInterstitial class, through the
 * Position and RewardPosition contracts. Both biddingLoad and load check, in this order: a
 * non-empty placement ID, the ad unit ID among SdkInitRegistry's initialized IDs, the request
 * limit, then the display limit. biddingLoad keeps its result in biddingState and msg for the
 * bidding getters. load reports to a LoadCallback or, if none is given, the reward listener, and
 * adds to a failedLoads vector that the caller owns. Passing every check builds a new ad object
 * and starts its load; isReady, biddingShow and playRewardVideo act on that object only when the
 * SDK reports it ready.
 */
package ads.inmobi;

import android.app.Activity;
import android.util.Log;

import com.ads.admob.bean.AdmobTag;
import com.ads.admob.bean.Position;
import com.ads.admob.bean.RewardPosition;
import com.ads.admob.enums.SdkEnum;
import com.ads.admob.utils.ValueUtils;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Date;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import handler.LoadFailHandler;
import helper.BidLoadHelper;
import init.SdkInitRegistry;
import model.BidInfo;
import model.LoadContext;

public class InMobiRewardVideoPosition extends Position implements RewardPosition {
    /**
     * Set from the BidInfo on each load and passed to BidLoadHelper.recordShow by both show paths.
     */
    public String adUnitId;
    /**
     * Null until a load passes every check; each such load replaces it, so isReady and both show
     * methods always act on the most recent object.
     */
    public com.inmobi.ads.InMobiInterstitial interstitialAd;
    /**
     * All three flags are set back to false just before a new ad object is created.
     */
    public boolean hasShown = false;
    public boolean hasError = false;
    public boolean hasLoaded = false;
    public boolean[] flags = {false, false, false, false, false, false};
    /**
     * Rebuilt as an empty map by each load that reaches the display-limit check.
     */
    public ConcurrentHashMap adCount = null;
    /**
     * Assigned only by biddingLoad, after the placement ID check; load() uses a local timestamp
     * instead.
     */
    public Date loadTime;
    /**
     * 0 at first, -1 after any biddingLoad rejection, and 2 once biddingShow runs, whether or not
     * an ad was shown.
     */
    public int biddingState = 0;
    /**
     * Stays at -1 in this class; getBiddingPrice and every reportLoadFail call here pass it along.
     */
    public int biddingPrice = -1;
    /**
     * Reason for the latest biddingLoad rejection, read by getBiddingFailMsg.
     */
    public String msg = "";
    /**
     * Assigned only in biddingLoad, from BidLoadHelper.resolveBidInfo.
     */
    public BidInfo bidInfo;

    @Override // com.ads.admob.bean.Position
    public SdkEnum getBiddingSdkEnum() {
        // Needs bidInfo, so a call before biddingLoad dereferences null and throws.
        return SdkEnum.get(this.bidInfo.getSdkType());
    }

    @Override // com.ads.admob.bean.Position
    public void setBidEcpm(int ecpm, int tag, SdkEnum maxEcpmSdk) {
    }

    @Override // com.ads.admob.bean.Position
    public int getBiddingState() {
        return this.biddingState;
    }

    @Override // com.ads.admob.bean.Position
    public int getBiddingPrice() {
        return this.biddingPrice;
    }

    @Override // com.ads.admob.bean.Position
    public String getBiddingFailMsg() {
        return this.msg;
    }

    @Override
    public void biddingShow(Activity activity) {
        // The state is set before readiness is checked, so it reports 2 even if nothing is
        // displayed.
        this.biddingState = 2;
        com.inmobi.ads.InMobiInterstitial inMobiInterstitial = this.interstitialAd;
        if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
            this.interstitialAd.show();
            // Counted only after show() was called on a ready ad.
            BidLoadHelper.recordShow(activity, this.adUnitId);
        }
    }

    @Override
    public boolean isReady() {
        com.inmobi.ads.InMobiInterstitial inMobiInterstitial = this.interstitialAd;
        // False both when no ad object was ever built and when the SDK has not yet finished
        // loading it.
        return inMobiInterstitial != null && inMobiInterstitial.isReady();
    }

    @Override
    public void playRewardVideo(Activity activity) {
        // Shows the ad for reward playback without touching biddingState; with no ad object it
        // returns at once, and with an unready one it does nothing.
        com.inmobi.ads.InMobiInterstitial inMobiInterstitial = this.interstitialAd;
        if (inMobiInterstitial == null) {
            return;
        }
        if (inMobiInterstitial.isReady()) {
            this.interstitialAd.show();
            // As in biddingShow, the display is recorded for adUnitId only when show() actually
            // ran.
            BidLoadHelper.recordShow(activity, this.adUnitId);
        }
    }

    @Override
    public void biddingLoad(LoadContext paramWrapper, BidInfo bid) {
        paramWrapper.prepare();
        String sdk_id = paramWrapper.getSdkId();
        String uuid = paramWrapper.getUuid();
        Activity activity = paramWrapper.getContext();
        // Every later check uses this resolved BidInfo rather than the bid argument.
        this.bidInfo = BidLoadHelper.resolveBidInfo(paramWrapper, bid, this);
        this.adUnitId = this.bidInfo.getAdUnitId();
        this.sdkType = this.bidInfo.getSdkType();
        // An empty placement ID fails without setting loadTime and, unlike the later rejections,
        // without a reportLoadFail call.
        if (this.bidInfo.getPlacementId().isEmpty()) {
            Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadRewardVideo_InMobiRewardVideo_该类型代码位ID没有申请，请联系管理员");
            this.msg = "该类型代码位ID没有申请，请联系管理员";
            this.biddingState = -1;
            // Bid mode 1 selects notifyBidFail and every other mode takes notifyBidFailDefault,
            // here and in each branch below.
            if (this.bidInfo.getBidMode() == 1) {
                LoadFailHandler.notifyBidFail(paramWrapper);
            } else {
                LoadFailHandler.notifyBidFailDefault(paramWrapper);
            }
        } else {
            // One timestamp feeds both limit checks and all reports for this attempt.
            this.loadTime = new Date();
            // The lookup uses the ad unit ID, not the placement ID.
            if (!SdkInitRegistry.getInitializedIds(activity).contains(this.bidInfo.getAdUnitId())) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___PositionInitState_load___未初始化");
                this.msg = "请求失败，未初始化";
                this.biddingState = -1;
                if (this.bidInfo.getBidMode() == 1) {
                    LoadFailHandler.notifyBidFail(paramWrapper);
                } else {
                    LoadFailHandler.notifyBidFailDefault(paramWrapper);
                }
                // This failure is reported with the same code string, "7", as the limit failures
                // below.
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, this.loadTime, activity, uuid, this.bidInfo.getSdkType(), "7", "请求失败，未初始化", sdk_id, paramWrapper.getExtra(), this.bidInfo.getPlacementId());
                return;
            }
            // A result of -1 lets the load proceed; any other number is the wait in seconds, so a
            // return of 45 gives a message asking to retry in 45 seconds.
            int loadtimecount = BidLoadHelper.checkRequestLimit(activity, this.bidInfo, this.loadTime);
            if (-1 != loadtimecount) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadRewardVideo_InMobiRewardVideo_超过请求次数，请" + loadtimecount + "秒后再试");
                this.msg = "超过请求次数，请" + loadtimecount + "秒后再试";
                this.biddingState = -1;
                if (this.bidInfo.getBidMode() == 1) {
                    LoadFailHandler.notifyBidFail(paramWrapper);
                } else {
                    LoadFailHandler.notifyBidFailDefault(paramWrapper);
                }
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, this.loadTime, activity, uuid, this.bidInfo.getSdkType(), "7", this.msg, sdk_id, paramWrapper.getExtra(), this.bidInfo.getPlacementId());
                return;
            }
            // A new map replaces the previous one, so checkShowLimit gets an empty map on every
            // attempt.
            this.adCount = new ConcurrentHashMap();
            // Uses the same convention as the request limit: -1 passes, and other values are
            // seconds to wait.
            int shownumcount = BidLoadHelper.checkShowLimit(activity, this.bidInfo, this.loadTime, this.adCount);
            if (-1 != shownumcount) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadRewardVideo_InMobiRewardVideo_超过展现次数，请" + shownumcount + "秒后再试");
                this.msg = "超过展现次数，请" + shownumcount + "秒后再试";
                this.biddingState = -1;
                if (this.bidInfo.getBidMode() == 1) {
                    LoadFailHandler.notifyBidFail(paramWrapper);
                } else {
                    LoadFailHandler.notifyBidFailDefault(paramWrapper);
                }
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, this.loadTime, activity, uuid, this.bidInfo.getSdkType(), "7", this.msg, sdk_id, paramWrapper.getExtra(), this.bidInfo.getPlacementId());
                return;
            }
            // Reached only when every check passed, and it goes to the reward listener rather than
            // the interstitial one.
            paramWrapper.getRewardListener().getSDKID(this.bidInfo.getSdkType(), sdk_id);
            // Reset before the ad object is built so that earlier outcomes do not carry over.
            this.hasLoaded = false;
            this.hasError = false;
            this.hasShown = false;
            Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___InMobiRewardVideo_TbAppTest_loadId=" + this.bidInfo.getPlacementId());
            // ValueUtils.getLong turns the placement ID string into a long; any earlier ad object
            // is dropped in favor of this one.
            this.interstitialAd = new com.inmobi.ads.InMobiInterstitial(activity, ValueUtils.getLong(this.bidInfo.getPlacementId()), new InterstitialAdEventListener() {});
            // Starts the SDK request and returns; readiness is seen later only through isReady on
            // this object.
            this.interstitialAd.load();
        }
    }

    @Override // com.ads.admob.bean.Position
    public void load(LoadContext paramWrapper, LoadFailHandler.LoadCallback loadCallback, Vector failedLoads) {
        paramWrapper.prepare();
        String sdk_id = paramWrapper.getSdkId();
        String uuid = paramWrapper.getUuid();
        Activity activity = paramWrapper.getContext();
        // The BidInfo is taken from the context, and bidInfo, msg and biddingState keep their
        // earlier values.
        BidInfo loadInfo = paramWrapper.getBidInfo();
        this.adUnitId = loadInfo.getAdUnitId();
        this.sdkType = loadInfo.getSdkType();
        // This rejection adds to failedLoads and informs loadCallback if present, but sends no
        // listener message and no report.
        if (loadInfo.getPlacementId().isEmpty()) {
            Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadRewardVideo_InMobiRewardVideo_该类型代码位ID没有申请，请联系管理员");
            failedLoads.add(1);
            if (loadCallback != null) {
                loadCallback.onLoadFail();
            }
        } else {
            // A local time, so this path does not update loadTime.
            Date nowtime = new Date();
            if (!SdkInitRegistry.getInitializedIds(activity).contains(loadInfo.getAdUnitId())) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___PositionInitState_load___未初始化");
                // With a callback, the failure goes there; without one, the reward listener gets
                // the message through onFail.
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                } else {
                    paramWrapper.getRewardListener().onFail("请求失败，未初始化");
                }
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, nowtime, activity, uuid, loadInfo.getSdkType(), "7", "请求失败，未初始化", sdk_id, paramWrapper.getExtra(), loadInfo.getPlacementId());
                return;
            }
            int loadtimecount = BidLoadHelper.checkRequestLimit(activity, loadInfo, nowtime);
            if (-1 != loadtimecount) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadRewardVideo_InMobiRewardVideo_超过请求次数，请" + loadtimecount + "秒后再试");
                // Adds one Integer 1 to the caller's vector for a rejection in this branch.
                failedLoads.add(1);
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                } else {
                    paramWrapper.getRewardListener().onFail("超过请求次数，请" + loadtimecount + "秒后再试");
                }
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, nowtime, activity, uuid, loadInfo.getSdkType(), "7", "超过请求次数，请" + loadtimecount + "秒后再试", sdk_id, paramWrapper.getExtra(), loadInfo.getPlacementId());
                return;
            }
            // A fresh map before the display check, as in biddingLoad.
            this.adCount = new ConcurrentHashMap();
            int shownumcount = BidLoadHelper.checkShowLimit(activity, loadInfo, nowtime, this.adCount);
            if (-1 != shownumcount) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadRewardVideo_InMobiRewardVideo_超过展现次数，请" + shownumcount + "秒后再试");
                failedLoads.add(1);
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                } else {
                    paramWrapper.getRewardListener().onFail("超过展现次数，请" + shownumcount + "秒后再试");
                }
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, nowtime, activity, uuid, loadInfo.getSdkType(), "7", "超过展现次数，请" + shownumcount + "秒后再试", sdk_id, paramWrapper.getExtra(), loadInfo.getPlacementId());
                return;
            }
            // From here on, the steps match biddingLoad's success path except that no debug line
            // logs the placement ID.
            paramWrapper.getRewardListener().getSDKID(loadInfo.getSdkType(), sdk_id);
            this.hasLoaded = false;
            this.hasError = false;
            this.hasShown = false;
            this.interstitialAd = new com.inmobi.ads.InMobiInterstitial(activity, ValueUtils.getLong(loadInfo.getPlacementId()), new InterstitialAdEventListener() {});
            this.interstitialAd.load();
        }
    }
}
