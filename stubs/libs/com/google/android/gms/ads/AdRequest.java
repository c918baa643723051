package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads request: carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    /** Makes a request. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
