/*
 * Immutable inputs for one slot: the SDK type, the ad unit and placement ids, the bid mode, and
 * the limit pairs that BidLoadHelper.check reads directly through its public fields.
 */
package model;

/**
 * What the caller knows of one slot. Each limit is a count per period of seconds; a count of 0
 * means no limit.
 */
public class BidInfo {
    private final String sdkType;
    private final String adUnitId;
    private final String placementId;
    /**
     * A value of 1 sends bid failures to the bid round's callback; any other value sends them to
     * the listener, through LoadFailHandler.
     */
    private final int bidMode;
    public final int requestLimit;
    /**
     * Periods are in seconds; check() turns them into a window in milliseconds.
     */
    public final int requestPeriod;
    public final int showLimit;
    public final int showPeriod;

    public BidInfo(String sdkType, String adUnitId, String placementId, int bidMode,
                   int requestLimit, int requestPeriod, int showLimit, int showPeriod) {
        this.sdkType = sdkType;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.bidMode = bidMode;
        this.requestLimit = requestLimit;
        this.requestPeriod = requestPeriod;
        this.showLimit = showLimit;
        this.showPeriod = showPeriod;
    }

    public String getSdkType() {
        return this.sdkType;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public int getBidMode() {
        return this.bidMode;
    }
}
