/*
 * Stand-in for the ad network's AdListener: there is no ad network here. InterstitialAd (also a
 * stand-in) calls onAdClosed when its shown ad closes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
