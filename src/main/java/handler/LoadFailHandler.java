/*
 * Routes a failed load by bid mode: bid mode 1 goes to the bid round's callback, and the other
 * modes go to the slot's listener with the bound position's message. Both methods read everything
 * they need from the LoadContext.
 */
package handler;

import model.LoadContext;

/**
 * Tells the caller that a load failed.
 */
public final class LoadFailHandler {
    /**
     * The bid round's callback.
     */
    public interface LoadCallback {
        void onLoadFail();
    }

    private LoadFailHandler() {
    }

    /**
     * Bid mode 1: tells the bid round at once.
     */
    public static void notifyBidFail(LoadContext ctx) {
        // Throws NullPointerException when the context was built with a null callback, as it is
        // outside a bid.
        ctx.getLoadCallback().onLoadFail();
    }

    /**
     * Other bid modes: gives the slot's listener the bound position's failure message.
     */
    public static void notifyBidFailDefault(LoadContext ctx) {
        // Needs ctx.position to be bound first, as resolveBidInfo does; otherwise this throws
        // NullPointerException.
        ctx.getInterstitialListener().onFail(ctx.position.getBiddingFailMsg());
    }
}
