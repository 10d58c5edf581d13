/*
 * Stand-in for the ad service's SDK, which can't reach its service from here: only what the app
 * calls, serving one plain stand-in ad.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
