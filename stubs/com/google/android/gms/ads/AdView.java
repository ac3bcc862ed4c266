// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner view; its load fails unless a test fills ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Size and unit id are ignored, unlike the SDK's AdView.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean filled = MobileAds.areAdsFilledForTests();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read here, since the caller may set the listener after loadAd returns.
                if (adListener == null)
                    return;
                if (filled)
                    adListener.onAdLoaded();
                else
                    adListener.onAdFailedToLoad(new LoadAdError(2, "Network error.", "com.google.android.gms.ads"));
            }
        });
    }
}
