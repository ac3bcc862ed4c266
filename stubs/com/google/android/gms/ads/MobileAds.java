// Stand-in for the Google Mobile Ads SDK, which no registry here serves: SDK setup, plus a switch only tests set.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static RequestConfiguration requestConfiguration;
    private static boolean adsFilledForTests;

    /**
     * Does nothing here; the SDK starts its initialization.
     */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        if (requestConfiguration == null)
            return new RequestConfiguration.Builder().build();
        return requestConfiguration;
    }

    public static void setAdsFilledForTests(boolean filled) {
        adsFilledForTests = filled;
    }

    public static boolean areAdsFilledForTests() {
        return adsFilledForTests;
    }
}
