// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an interstitial ad; its load fails unless a test fills ads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.Objects;

public class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    private InterstitialAd() {
    }

    /**
     * This stub ignores the context, ad unit ID and request the SDK uses to fetch an ad; only the
     * test flag decides the outcome.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback) {
        final boolean filled = MobileAds.areAdsFilledForTests();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (filled)
                    callback.onAdLoaded(new InterstitialAd());
                else
                    callback.onAdFailedToLoad(new LoadAdError(2, "Network error.", "com.google.android.gms.ads"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void show(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        // Unlike the SDK, nothing is displayed here; shown and dismissed fire back to back.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Fields are read here, since the caller sets the paid-event listener after show.
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
                if (onPaidEventListener != null)
                    onPaidEventListener.onPaidEvent(new AdValue());
            }
        });
    }
}
