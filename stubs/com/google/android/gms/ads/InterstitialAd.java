/*
 * Stand-in for the ad network's InterstitialAd: there is no ad network here. loadAd makes it
 * loaded at once; show() shows nothing and closes at once, calling the listener's onAdClosed, so
 * the screens' own close paths run. A shown ad is used up until it is loaded again.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No ad network here: any unit loads.
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
