/*
 * Robolectric tests that drive the InMobi interstitial and rewarded positions through bidding and
 * plain loads, the request and show limits, and the failure paths. They also check BidLoadHelper's
 * wait arithmetic directly. Every test records listener and callback calls in order into calls, so
 * the assertions compare whole sequences. Limit counts persist in SharedPreferences per ad unit
 * id, so each test uses its own ids to keep the counts apart. bid() also marks the id as set up,
 * which a load needs in order to pass.
 */
package ads.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ads.admob.bean.AdmobTag;
import com.ads.admob.enums.SdkEnum;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import handler.LoadFailHandler;
import helper.BidLoadHelper;
import init.SdkInitRegistry;
import model.BidInfo;
import model.LoadContext;

@RunWith(RobolectricTestRunner.class)
public class InMobiPositionTest {
    /**
     * The activity is brought through setup() and supplies the SharedPreferences and the class
     * name that the helper uses.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** What the listener and the bid round's callback were told, in order. */
    private final List<String> calls = new ArrayList<>();
    /**
     * onLoadFail goes into the same list as the listener's calls, so the order between the two is
     * visible.
     */
    private final LoadFailHandler.LoadCallback callback = () -> calls.add("onLoadFail");
    private final LoadContext.Listener listener = new LoadContext.Listener() {
        @Override
        public void getSDKID(String sdkType, String sdkId) {
            calls.add("getSDKID " + sdkType + " " + sdkId);
        }

        @Override
        public void onFail(String msg) {
            calls.add("onFail " + msg);
        }
    };

    /**
     * Marks the id as set up as a side effect. Both periods are 3600 seconds, and a limit of 0
     * means no limit.
     */
    private static BidInfo bid(String adUnitId, String placementId, int bidMode, int requestLimit, int showLimit) {
        SdkInitRegistry.markInitialized(adUnitId);
        return new BidInfo("inmobi", adUnitId, placementId, bidMode, requestLimit, 3600, showLimit, 3600);
    }

    private LoadContext context(BidInfo bidInfo, LoadFailHandler.LoadCallback loadCallback) {
        return new LoadContext(activity, "sdk-1", bidInfo, "extra", listener, loadCallback);
    }

    /**
     * Only lines that start with a brace are parsed, so other log lines under the tag don't break
     * the JSONObject parsing.
     */
    private static List<JSONObject> reports() throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdmobTag.QbManagerHolder_p)) {
            if (item.msg.startsWith("{")) {
                reports.add(new JSONObject(item.msg));
            }
        }
        return reports;
    }

    @Test
    public void interstitialBiddingLoadThenShow() {
        InMobiInterstitialPosition position = new InMobiInterstitialPosition();
        // Bid mode 1 with a callback and no BidInfo argument; the context carries the BidInfo.
        position.biddingLoad(context(bid("unit-a", "1001", 1, 0, 0), callback), null);
        // A successful load tells only the listener, passing the sdk type and the context's sdk
        // id.
        assertEquals(List.of("getSDKID inmobi sdk-1"), calls);
        assertTrue(position.interstitialAd.isReady());
        assertEquals(SdkEnum.INMOBI, position.getBiddingSdkEnum());

        position.biddingShow(activity);
        // 2 is the state expected after a show; the failing tests below expect -1.
        assertEquals(2, position.getBiddingState());
        assertFalse(position.interstitialAd.isReady());
    }

    @Test
    public void interstitialPlainLoadWithAndWithoutCallback() {
        InMobiInterstitialPosition position = new InMobiInterstitialPosition();
        // Plain load in bid mode 0, with no callback in either the context or the argument.
        position.load(context(bid("unit-b", "1002", 0, 0, 0), null), null, new Vector());
        assertEquals(List.of("getSDKID inmobi sdk-1"), calls);
        assertTrue(position.interstitialAd.isReady());

        // Past the request limit of 1: with a callback only it is told, else the listener.
        calls.clear();
        // With a request limit of 1 per 3600 seconds, the first load takes the only slot and the
        // next two are refused.
        BidInfo limited = bid("unit-c", "1003", 0, 1, 0);
        Vector failedLoads = new Vector();
        position.load(context(limited, null), null, failedLoads);
        position.load(context(limited, null), callback, failedLoads);
        position.load(context(limited, null), null, failedLoads);
        assertEquals("getSDKID inmobi sdk-1", calls.get(0));
        assertEquals("onLoadFail", calls.get(1));
        assertTrue(calls.get(2).matches("onFail 超过请求次数，请\\d+秒后再试"));
        // Both refused loads are added to the shared failedLoads, and the successful one is not.
        assertEquals(2, failedLoads.size());
    }

    @Test
    public void rewardedPlainLoadThenPlay() {
        InMobiRewardVideoPosition position = new InMobiRewardVideoPosition();
        assertFalse(position.isReady());
        position.load(context(bid("unit-d", "1004", 0, 0, 0), null), null, new Vector());
        assertTrue(position.isReady());
        // Playing uses up the ad, so the position reads not ready afterwards.
        position.playRewardVideo(activity);
        assertFalse(position.isReady());
    }

    @Test
    public void rewardedBiddingLoadThenShow() {
        InMobiRewardVideoPosition position = new InMobiRewardVideoPosition();
        position.biddingLoad(context(bid("unit-e", "1005", 1, 0, 0), callback), null);
        assertEquals(List.of("getSDKID inmobi sdk-1"), calls);
        assertTrue(position.isReady());
        position.biddingShow(activity);
        assertEquals(2, position.getBiddingState());
        assertFalse(position.isReady());
    }

    @Test
    public void showLimitRefusesTheLoadAfterNShows() throws Exception {
        // Both positions share the show limit of 2 through the ad unit unit-f; there is no request
        // limit.
        BidInfo bidInfo = bid("unit-f", "1006", 1, 0, 2);
        InMobiRewardVideoPosition rewarded = new InMobiRewardVideoPosition();
        rewarded.load(context(bidInfo, null), null, new Vector());
        rewarded.playRewardVideo(activity);
        InMobiInterstitialPosition interstitial = new InMobiInterstitialPosition();
        interstitial.biddingLoad(context(bidInfo, callback), null);
        interstitial.biddingShow(activity);
        // Two successful loads give two getSDKID calls; the play and the show are expected to
        // count as the two shows.
        assertEquals(2, calls.size());

        calls.clear();
        rewarded.load(context(bidInfo, null), null, new Vector());
        // The third load sees 2 shows in the window and is refused; with no callback, the listener
        // gets the show-limit message with its wait.
        assertTrue(calls.get(0).matches("onFail 超过展现次数，请\\d+秒后再试"));
        // In bid mode 1 with a callback, the refusal goes to the callback, and the position keeps
        // state -1 and the message.
        interstitial.biddingLoad(context(bidInfo, callback), null);
        assertEquals("onLoadFail", calls.get(1));
        assertEquals(-1, interstitial.getBiddingState());
        assertTrue(interstitial.getBiddingFailMsg().matches("超过展现次数，请\\d+秒后再试"));
        // The position's adCount is expected to hold the 2 shows counted by checkShowLimit.
        assertEquals(2, interstitial.adCount.get("unit-f"));
        // One failure report is expected for each refused load.
        assertEquals(2, reports().size());
    }

    @Test
    public void emptyPlacementFailsByBidModeWithoutReport() {
        InMobiInterstitialPosition position = new InMobiInterstitialPosition();
        // An empty placement id fails the load: in mode 1 the callback is told, and in mode 2 the
        // listener gets a fixed message.
        position.biddingLoad(context(bid("unit-g", "", 1, 0, 0), callback), null);
        position.biddingLoad(context(bid("unit-g", "", 2, 0, 0), callback), null);
        assertEquals(List.of("onLoadFail", "onFail 该类型代码位ID没有申请，请联系管理员"), calls);
        assertEquals(-1, position.getBiddingState());
        // No SDK ad object is made for an empty placement.
        assertEquals(null, position.interstitialAd);

        Vector failedLoads = new Vector();
        // A plain load with an empty placement is added to failedLoads and tells neither the
        // listener nor the callback.
        position.load(context(bid("unit-g", "", 0, 0, 0), null), null, failedLoads);
        assertEquals(1, failedLoads.size());
        assertEquals(2, calls.size());
    }

    @Test
    public void notInitializedFailsAndReportsEveryField() throws Exception {
        // Built without bid(), so unit-never is never marked as set up; bid mode 2 and no limits.
        BidInfo never = new BidInfo("inmobi", "unit-never", "1007", 2, 0, 0, 0, 0);
        InMobiRewardVideoPosition position = new InMobiRewardVideoPosition();
        LoadContext ctx = context(never, callback);
        position.biddingLoad(ctx, null);
        // Bid mode 2 sends the failure to the listener only; neither the callback nor getSDKID is
        // called.
        assertEquals(List.of("onFail 请求失败，未初始化"), calls);
        assertFalse(position.isReady());

        JSONObject report = reports().get(0);
        assertEquals("unit-never", report.getString("adUnitId"));
        // The report carries -1 as the price, and its other fields match what the position and the
        // context hold.
        assertEquals(-1, report.getInt("biddingPrice"));
        assertEquals(position.loadTime.getTime(), report.getLong("loadTime"));
        // getString would throw on a missing or null uuid, so the load must have called prepare()
        // on this context.
        assertEquals(ctx.getUuid(), report.getString("uuid"));
        assertEquals("inmobi", report.getString("sdkType"));
        // code is a String parameter of reportLoadFail, so it arrives as text.
        assertEquals("7", report.getString("code"));
        assertEquals("请求失败，未初始化", report.getString("msg"));
        assertEquals("sdk-1", report.getString("sdkId"));
        assertEquals("extra", report.getString("extra"));
        assertEquals("1007", report.getString("placementId"));
        // Robolectric built a plain Activity, so that class name is reported.
        assertEquals(Activity.class.getName(), report.getString("activity"));
    }

    @Test
    public void requestLimitAllowsNThenGivesTheWait() {
        BidInfo bidInfo = new BidInfo("inmobi", "unit-h", "1008", 1, 3, 60, 0, 0);
        long t0 = 1_000_000_000L;
        for (int i = 0; i < 3; i++) {
            // Three requests one second apart all fit and are recorded.
            assertEquals(-1, BidLoadHelper.checkRequestLimit(activity, bidInfo, new Date(t0 + i * 1000L)));
        }
        // At t0+10s, from = t0-50s, and the oldest time, t0, leaves after 50000 ms, so the wait is
        // 50.
        assertEquals(50, BidLoadHelper.checkRequestLimit(activity, bidInfo, new Date(t0 + 10_000)));
        // One millisecond before t0 leaves the window: (1+999)/1000 gives 1.
        assertEquals(1, BidLoadHelper.checkRequestLimit(activity, bidInfo, new Date(t0 + 59_999)));
        // The oldest request has left the period; refused requests were not counted.
        assertEquals(-1, BidLoadHelper.checkRequestLimit(activity, bidInfo, new Date(t0 + 60_000)));
        // Now t0+1000 is the oldest time and from is t0+500, so 500 ms rounds up to 1 second.
        assertEquals(1, BidLoadHelper.checkRequestLimit(activity, bidInfo, new Date(t0 + 60_500)));
    }
}
