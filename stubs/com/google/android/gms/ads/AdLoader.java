// Stand-in for the Google Mobile Ads SDK, which no registry here serves: loads a native ad; it fails unless a test fills ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /**
     * Makes no network request, unlike the SDK. The outcome comes only from
     * MobileAds.areAdsFilledForTests(), read when loadAd is called.
     */
    public void loadAd(AdRequest adRequest) {
        final boolean filled = MobileAds.areAdsFilledForTests();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    if (nativeAdListener != null)
                        nativeAdListener.onNativeAdLoaded(new NativeAd());
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(2, "Network error.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public static class Builder {

        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored here, unlike in the SDK.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}
