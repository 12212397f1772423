/*
 * Stand-in for the InMobi SDK's interstitial event listener (an outside ad service): no members.
 */
package com.inmobi.ads.listeners;

/**
 * Has no callbacks, unlike InMobi's.
 */
public abstract class InterstitialAdEventListener {
}
