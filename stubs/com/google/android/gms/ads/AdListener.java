// Stand-in for the ad SDK: it loads nothing and reports not loaded, so no ad shows.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
