// Stand-in for the ad service's interstitial (an ad service is not rebuilt). With no ad server an ad
// never loads: isLoaded stays false, and loadAd reports nothing, as a request still under way would.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
