// Stand-in for the ad SDK: it loads nothing and reports not loaded, so no ad shows.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
