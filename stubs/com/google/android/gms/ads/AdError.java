// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad error.
package com.google.android.gms.ads;

public class AdError {

    /**
     * Drops its arguments, unlike the SDK's AdError, which keeps them.
     */
    public AdError(int code, String message, String domain) {
    }
}
