/*
 * Runs one whole session the way a caller would. It sets up a listener and a callback that print,
 * marks one ad unit, does an interstitial bid load and show, then a rewarded plain load and play
 * on the same context, then a plain load of an unmarked unit. It ends by printing which adapter
 * SdkLevelAdapter makes and the first two ThrowableDetails items. Output goes to standard out
 * only, and nothing is asserted.
 */
package example;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

import ads.inmobi.InMobiInterstitialPosition;
import ads.inmobi.InMobiRewardVideoPosition;
import app.compat.SdkLevelAdapter;
import init.SdkInitRegistry;
import model.BidInfo;
import model.LoadContext;
import unnamed.ThrowableDetails;

/**
 * The caller's part, on Robolectric's Activity: run it with {@code mvn -B test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadContext.Listener listener = new LoadContext.Listener() {
            @Override
            public void getSDKID(String sdkType, String sdkId) {
                System.out.println("listener.getSDKID(" + sdkType + ", " + sdkId + ")");
            }

            @Override
            public void onFail(String msg) {
                System.out.println("listener.onFail(" + msg + ")");
            }
        };
        // Only unit-1 is marked, so unit-2 below fails the set-up check.
        SdkInitRegistry.markInitialized("unit-1");
        // Bid mode 2, at most 5 requests a minute and 3 shows an hour.
        BidInfo bidInfo = new BidInfo("inmobi", "unit-1", "1234567890", 2, 5, 60, 3, 3600);
        LoadContext ctx = new LoadContext(activity, "sdk-1", bidInfo, "extra", listener,
                () -> System.out.println("bid round told: load failed"));

        InMobiInterstitialPosition interstitial = new InMobiInterstitialPosition();
        // No BidInfo argument is passed; the context carries it.
        interstitial.biddingLoad(ctx, null);
        interstitial.biddingShow(activity);
        System.out.println("interstitial: state " + interstitial.getBiddingState() + ", price " + interstitial.getBiddingPrice()
                + ", msg '" + interstitial.getBiddingFailMsg() + "', sdk " + interstitial.getBiddingSdkEnum());

        InMobiRewardVideoPosition rewarded = new InMobiRewardVideoPosition();
        // Reuses the same context and ad unit, so this load shares its request and show counts
        // with the interstitial.
        rewarded.load(ctx, null, new Vector());
        System.out.println("rewarded: isReady " + rewarded.isReady());
        rewarded.playRewardVideo(activity);
        System.out.println("rewarded: played, isReady " + rewarded.isReady());

        BidInfo notSetUp = new BidInfo("inmobi", "unit-2", "1234567891", 2, 0, 0, 0, 0);
        // No callback and bid mode 2, so the failure is expected to reach the listener.
        new InMobiInterstitialPosition().load(new LoadContext(activity, "sdk-1", notSetUp, "extra", listener, null), null, new Vector());

        System.out.println("adapter: " + new SdkLevelAdapter().createAdapter().getClass().getName());
        // Takes the first two items only, the class name and the text, and leaves out the long
        // trace string.
        System.out.println("details: " + ThrowableDetails.getThrowableDetails(new IllegalStateException("example failure")).subList(0, 2));
    }
}
