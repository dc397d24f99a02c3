package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.AdError of Facebook's Audience Network SDK (not served as a jar): why a
 * load failed.
 */
public final class AdError {

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
