/*
 * Picks the BidInfo a slot bids with, enforces per-ad-unit request and show limits over a sliding
 * window, records shows and logs load failures as JSON. The two limit checks and recordShow share
 * one preferences file, with keys made of a prefix plus the ad unit id. check() both reads and
 * rewrites that store, and drops times that have left the window. resolveBidInfo must run before
 * any failure path that reaches LoadFailHandler.notifyBidFailDefault, because that method reads
 * the position it binds.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ads.admob.bean.AdmobTag;
import com.ads.admob.bean.Position;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import model.BidInfo;
import model.LoadContext;

/**
 * The checks and reports shared by the slots' loads. Requests and shows are counted per ad unit
 * id in SharedPreferences, as comma-separated times in milliseconds.
 */
public final class BidLoadHelper {
    /**
     * One file holds both counters, and the two prefixes keep an ad unit's request times and show
     * times under separate keys.
     */
    private static final String PREFS = "bid_load_limits";
    private static final String REQUESTS = "request_";
    private static final String SHOWS = "show_";

    private BidLoadHelper() {
    }

    /**
     * Returns the BidInfo to bid with, {@code bid} or else the context's, and binds the position
     * to the context.
     */
    public static BidInfo resolveBidInfo(LoadContext ctx, BidInfo bid, Position position) {
        // The position is bound first, so that a later failure can hand the listener this
        // position's message.
        ctx.position = position;
        return bid != null ? bid : ctx.getBidInfo();
    }

    /**
     * Within the request limit, records this request and returns -1; else returns the whole
     * seconds, at least 1, until the oldest counted request leaves the period.
     */
    public static int checkRequestLimit(Activity activity, BidInfo bidInfo, Date time) {
        // Only an allowed request is recorded, so a refused one does not push the wait further
        // out.
        return check(activity, REQUESTS, bidInfo.getAdUnitId(), bidInfo.requestLimit, bidInfo.requestPeriod, time, true, null);
    }

    /**
     * The same rule over the recorded shows of the ad unit; puts their count into adCount under
     * the ad unit id and records nothing.
     */
    public static int checkShowLimit(Activity activity, BidInfo bidInfo, Date time, ConcurrentHashMap adCount) {
        // adCount gets the count even when showLimit is 0, because check() fills it before the
        // no-limit return.
        return check(activity, SHOWS, bidInfo.getAdUnitId(), bidInfo.showLimit, bidInfo.showPeriod, time, false, adCount);
    }

    /**
     * Records one show of the ad unit, now.
     */
    public static void recordShow(Activity activity, String adUnitId) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The list is appended to without pruning; old times are removed only when a later show
        // check under its limit rewrites the key.
        String times = prefs.getString(SHOWS + adUnitId, "");
        // The time comes from the clock, not from a given Date, so a check made at a chosen time
        // compares against real times.
        prefs.edit().putString(SHOWS + adUnitId, (times.isEmpty() ? "" : times + ",") + System.currentTimeMillis()).apply();
    }

    private static int check(Activity activity, String prefix, String adUnitId, int limit, int periodSeconds, Date time, boolean record, ConcurrentHashMap adCount) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = prefix + adUnitId;
        long now = time.getTime();
        // The period is multiplied as a long, so long periods don't overflow int. The window is
        // (from, now]: for a 60-second period at t0+60000, a time of exactly t0 is out.
        long from = now - periodSeconds * 1000L;
        List<Long> counted = new ArrayList<>();
        // An empty store splits into one empty item, which is skipped. A stored item that is not a
        // number makes Long.parseLong throw NumberFormatException out of the check.
        for (String item : prefs.getString(key, "").split(",")) {
            if (!item.isEmpty() && Long.parseLong(item) > from) {
                counted.add(Long.parseLong(item));
            }
        }
        // The count is filled before the limit test, so callers see it for allowed, refused and
        // unlimited checks alike.
        if (adCount != null) {
            adCount.put(adUnitId, counted.size());
        }
        // A limit of 0 or below means no limit: nothing is recorded and the store is not
        // rewritten, so old times stay in it.
        if (limit <= 0) {
            return -1;
        }
        if (counted.size() >= limit) {
            // This is the ceiling of the milliseconds until the oldest counted time leaves the
            // window. With limit 3, a 60-second period and times t0, t0+1s and t0+2s, a check at
            // t0+10s gives from = t0-50s and (50000+999)/1000 = 50; at t0+59.999s it gives 1. A
            // refusal returns before writing, so nothing is recorded or pruned.
            return (int) Math.max(1, (Collections.min(counted) - from + 999) / 1000);
        }
        if (record) {
            // Only request checks record now; show checks only read and prune.
            counted.add(now);
        }
        // Times that left the period are dropped from the store, so it stays small.
        prefs.edit().putString(key, TextUtils.join(",", counted)).apply();
        return -1;
    }

    /**
     * Writes one load-failure report, every field it is given, as one JSON line to the log.
     */
    public static void reportLoadFail(LoadContext ctx, String adUnitId, int biddingPrice, Date loadTime, Activity activity, String uuid,
                                      String sdkType, String code, String msg, String sdkId, String extra, String placementId) {
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("adUnitId", adUnitId);
        report.put("biddingPrice", biddingPrice);
        // loadTime and activity must be non-null, because their methods are called here.
        report.put("loadTime", loadTime.getTime());
        report.put("activity", activity.getClass().getName());
        report.put("uuid", uuid);
        report.put("sdkType", sdkType);
        report.put("code", code);
        report.put("msg", msg);
        report.put("sdkId", sdkId);
        report.put("extra", extra);
        report.put("placementId", placementId);
        Log.i(AdmobTag.QbManagerHolder_p, new JSONObject(report).toString());
    }
}
