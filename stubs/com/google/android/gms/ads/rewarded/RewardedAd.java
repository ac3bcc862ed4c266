// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a rewarded ad; its load fails unless a test fills ads.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.util.Objects;

public class RewardedAd {

    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd() {
    }

    /**
     * Unlike the SDK, this stub fetches nothing and ignores its context, ad unit ID and request;
     * the test flag alone decides the outcome.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback callback) {
        final boolean filled = MobileAds.areAdsFilledForTests();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (filled)
                    callback.onAdLoaded(new RewardedAd());
                else
                    callback.onAdFailedToLoad(new LoadAdError(2, "Network error.", "com.google.android.gms.ads"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        Objects.requireNonNull(activity, "activity");
        // Nothing is displayed, unlike the SDK: shown, reward and dismissed fire at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null)
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                if (listener != null)
                    listener.onUserEarnedReward(new RewardItem());
                if (fullScreenContentCallback != null)
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
