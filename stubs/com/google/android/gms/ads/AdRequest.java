package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (not served as a jar):
 * a request for one ad, and the error codes a failed load reports.
 */
public final class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
