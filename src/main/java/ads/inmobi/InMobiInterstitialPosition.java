/*
 * Wraps one InMobi interstitial as an ad Position with two entry points: biddingLoad for the
 * bidding flow and load for the plain flow. biddingLoad stores its outcome in biddingState and
 * msg, which getBiddingState and getBiddingFailMsg read. load reports failures to a LoadCallback
 * or the interstitial listener and adds to a failedLoads vector that the caller owns. Both methods
 * check, in this order: a non-empty placement ID, the ad unit ID among SdkInitRegistry's
 * initialized IDs, the request limit, then the display limit. Only when every check passes do they
 * build a new InMobiInterstitial and start its load. biddingShow later shows that ad only if the
 * SDK reports it ready.
 */
package ads.inmobi;

import android.app.Activity;
import android.util.Log;

import com.ads.admob.bean.AdmobTag;
import com.ads.admob.bean.Position;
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

public class InMobiInterstitialPosition extends Position {
    /**
     * Copied from the BidInfo on each load; biddingShow passes it to BidLoadHelper.recordShow so
     * the display is recorded under this ad unit.
     */
    public String adUnitId;
    /**
     * Null until a load passes every check; each such load replaces it with a new SDK object, and
     * biddingShow checks for null before calling isReady.
     */
    public com.inmobi.ads.InMobiInterstitial interstitialAd;
    /**
     * Set back to false together with hasError and hasLoaded just before each new ad object is
     * created.
     */
    public boolean hasShown = false;
    public boolean hasError = false;
    public boolean hasLoaded = false;
    public boolean[] flags = {false, false, false, false, false, false};
    /**
     * Recreated empty by each load that reaches the display-limit check and handed to
     * BidLoadHelper.checkShowLimit, so no map carries over between loads.
     */
    public ConcurrentHashMap adCount = null;
    /**
     * Assigned only in biddingLoad, after the placement ID check; the same instant goes to both
     * limit checks and to reportLoadFail.
     */
    public Date loadTime;
    /**
     * 0 before any bid, -1 after any biddingLoad rejection, and 2 once biddingShow runs;
     * getBiddingState returns it unchanged.
     */
    public int biddingState = 0;
    /**
     * Starts at -1, and no method in this class assigns it; it is passed to every reportLoadFail
     * call here.
     */
    public int biddingPrice = -1;
    /**
     * Text of the latest biddingLoad rejection; only biddingLoad's failure branches set it.
     */
    public String msg = "";
    /**
     * Set by biddingLoad from BidLoadHelper.resolveBidInfo; load() reads its own BidInfo from the
     * LoadContext instead.
     */
    public BidInfo bidInfo;

    @Override // com.ads.admob.bean.Position
    public SdkEnum getBiddingSdkEnum() {
        // Depends on bidInfo, so a call before biddingLoad has run dereferences null and throws
        // NullPointerException.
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

    @Override // com.ads.admob.bean.Position
    public void biddingShow(Activity activity) {
        // The state becomes 2 before readiness is checked, so it reads 2 even when no ad was ready
        // and nothing was shown.
        this.biddingState = 2;
        com.inmobi.ads.InMobiInterstitial inMobiInterstitial = this.interstitialAd;
        if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
            this.interstitialAd.show();
            // Recorded only after show() was actually called.
            BidLoadHelper.recordShow(activity, this.adUnitId);
        }
    }

    @Override // com.ads.admob.bean.Position
    public void biddingLoad(LoadContext paramWrapper, BidInfo bid) {
        paramWrapper.prepare();
        String sdk_id = paramWrapper.getSdkId();
        String uuid = paramWrapper.getUuid();
        Activity activity = paramWrapper.getContext();
        // Every later step uses this resolved BidInfo, not the raw bid argument.
        this.bidInfo = BidLoadHelper.resolveBidInfo(paramWrapper, bid, this);
        this.adUnitId = this.bidInfo.getAdUnitId();
        this.sdkType = this.bidInfo.getSdkType();
        // An empty placement ID ends the attempt at once: loadTime is not set and, unlike the
        // later rejections, nothing goes to reportLoadFail.
        if (this.bidInfo.getPlacementId().isEmpty()) {
            Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadInterstitial_InMobiInteraction_该类型代码位ID没有申请，请联系管理员");
            this.msg = "该类型代码位ID没有申请，请联系管理员";
            this.biddingState = -1;
            // Bid mode 1 uses notifyBidFail and any other mode uses notifyBidFailDefault; each
            // failure branch below repeats this split.
            if (this.bidInfo.getBidMode() == 1) {
                LoadFailHandler.notifyBidFail(paramWrapper);
            } else {
                LoadFailHandler.notifyBidFailDefault(paramWrapper);
            }
        } else {
            // Taken once and shared by both limit checks and every failure report, so they all
            // refer to the same instant.
            this.loadTime = new Date();
            // The lookup uses the ad unit ID, not the placement ID, against the set of initialized
            // IDs for this activity.
            if (!SdkInitRegistry.getInitializedIds(activity).contains(this.bidInfo.getAdUnitId())) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___PositionInitState_load___未初始化");
                this.msg = "请求失败，未初始化";
                this.biddingState = -1;
                if (this.bidInfo.getBidMode() == 1) {
                    LoadFailHandler.notifyBidFail(paramWrapper);
                } else {
                    LoadFailHandler.notifyBidFailDefault(paramWrapper);
                }
                // Every reportLoadFail call in this class passes "7" as the code string.
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, this.loadTime, activity, uuid, this.bidInfo.getSdkType(), "7", "请求失败，未初始化", sdk_id, paramWrapper.getExtra(), this.bidInfo.getPlacementId());
                return;
            }
            // -1 lets the load go on; any other value is a wait in seconds and is placed in msg,
            // so a return of 30 gives a message asking to retry after 30 seconds.
            int loadtimecount = BidLoadHelper.checkRequestLimit(activity, this.bidInfo, this.loadTime);
            if (-1 != loadtimecount) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadInterstitial_InMobiInteraction_超过请求次数，请" + loadtimecount + "秒后再试");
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
            // A new map replaces any map from an earlier load before the display check reads it.
            this.adCount = new ConcurrentHashMap();
            // Follows the same convention as the request check: -1 passes, and any other number is
            // the wait in seconds.
            int shownumcount = BidLoadHelper.checkShowLimit(activity, this.bidInfo, this.loadTime, this.adCount);
            if (-1 != shownumcount) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadInterstitial_InMobiInteraction_超过展现次数，请" + shownumcount + "秒后再试");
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
            // Reached only after every check passes, so a rejected load never calls getSDKID.
            paramWrapper.getInterstitialListener().getSDKID(this.bidInfo.getSdkType(), sdk_id);
            // Cleared before the new ad object exists, so flags from a previous ad do not carry
            // over into this one.
            this.hasLoaded = false;
            this.hasError = false;
            this.hasShown = false;
            Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___InMobiInteraction_TbAppTest_loadId=" + this.bidInfo.getPlacementId());
            // ValueUtils.getLong turns the placement ID string into the long the SDK constructor
            // takes; any previous ad object is simply replaced.
            this.interstitialAd = new com.inmobi.ads.InMobiInterstitial(activity, ValueUtils.getLong(this.bidInfo.getPlacementId()), new InterstitialAdEventListener() {});
            // Starts the SDK request; this method returns without waiting for the result.
            this.interstitialAd.load();
        }
    }

    @Override // com.ads.admob.bean.Position
    public void load(LoadContext paramWrapper, LoadFailHandler.LoadCallback loadCallback, Vector failedLoads) {
        paramWrapper.prepare();
        String sdk_id = paramWrapper.getSdkId();
        String uuid = paramWrapper.getUuid();
        Activity activity = paramWrapper.getContext();
        // Unlike biddingLoad, the BidInfo comes straight from the context, and bidInfo, msg and
        // biddingState are left as they were.
        BidInfo loadInfo = paramWrapper.getBidInfo();
        this.adUnitId = loadInfo.getAdUnitId();
        this.sdkType = loadInfo.getSdkType();
        // With an empty placement ID, one failure is added to failedLoads and the callback is told
        // if present; no listener message and no reportLoadFail call follow.
        if (loadInfo.getPlacementId().isEmpty()) {
            Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadInterstitial_InMobiInteraction_该类型代码位ID没有申请，请联系管理员");
            failedLoads.add(1);
            if (loadCallback != null) {
                loadCallback.onLoadFail();
            }
        } else {
            // A local timestamp, so this path never updates the loadTime field.
            Date nowtime = new Date();
            if (!SdkInitRegistry.getInitializedIds(activity).contains(loadInfo.getAdUnitId())) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___PositionInitState_load___未初始化");
                // The failure goes to loadCallback when one is given; otherwise the interstitial
                // listener receives the message through onFail.
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                } else {
                    paramWrapper.getInterstitialListener().onFail("请求失败，未初始化");
                }
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, nowtime, activity, uuid, loadInfo.getSdkType(), "7", "请求失败，未初始化", sdk_id, paramWrapper.getExtra(), loadInfo.getPlacementId());
                return;
            }
            int loadtimecount = BidLoadHelper.checkRequestLimit(activity, loadInfo, nowtime);
            if (-1 != loadtimecount) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadInterstitial_InMobiInteraction_超过请求次数，请" + loadtimecount + "秒后再试");
                // Each rejection in this branch adds one element, the Integer 1, to the caller's
                // failedLoads vector.
                failedLoads.add(1);
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                } else {
                    paramWrapper.getInterstitialListener().onFail("超过请求次数，请" + loadtimecount + "秒后再试");
                }
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, nowtime, activity, uuid, loadInfo.getSdkType(), "7", "超过请求次数，请" + loadtimecount + "秒后再试", sdk_id, paramWrapper.getExtra(), loadInfo.getPlacementId());
                return;
            }
            // As in biddingLoad, the count map is replaced before the display check.
            this.adCount = new ConcurrentHashMap();
            int shownumcount = BidLoadHelper.checkShowLimit(activity, loadInfo, nowtime, this.adCount);
            if (-1 != shownumcount) {
                Log.d(AdmobTag.QbManagerHolder_p, "___" + android.os.Process.myPid() + "___loadInterstitial_InMobiInteraction_超过展现次数，请" + shownumcount + "秒后再试");
                failedLoads.add(1);
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                } else {
                    paramWrapper.getInterstitialListener().onFail("超过展现次数，请" + shownumcount + "秒后再试");
                }
                BidLoadHelper.reportLoadFail(paramWrapper, this.adUnitId, this.biddingPrice, nowtime, activity, uuid, loadInfo.getSdkType(), "7", "超过展现次数，请" + shownumcount + "秒后再试", sdk_id, paramWrapper.getExtra(), loadInfo.getPlacementId());
                return;
            }
            // From here on, the steps match biddingLoad's success path except for the debug line
            // that logs the placement ID.
            paramWrapper.getInterstitialListener().getSDKID(loadInfo.getSdkType(), sdk_id);
            this.hasLoaded = false;
            this.hasError = false;
            this.hasShown = false;
            this.interstitialAd = new com.inmobi.ads.InMobiInterstitial(activity, ValueUtils.getLong(loadInfo.getPlacementId()), new InterstitialAdEventListener() {});
            this.interstitialAd.load();
        }
    }
}
