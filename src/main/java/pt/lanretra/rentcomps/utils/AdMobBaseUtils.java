/*
 * Wraps the Google Mobile Ads SDK so an app can show banner, native, interstitial and rewarded
 * ads. Subclasses supply the app id and a network extras bundle. The constructor initializes
 * MobileAds and an optional max content rating before any ad call. Every ad unit id is built as
 * getAdmobId() + "/" + key, and every load uses a request from getAdRequest(). The enable flag
 * gates banner, native and interstitial loading and interstitial showing, while interstitial
 * pacing relies on the shared counters, so initAnuncioGrande with limits must run before
 * showAnuncioGrandeCount.
 */
package pt.lanretra.rentcomps.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class AdMobBaseUtils {

    private Context context;
    private InterstitialAd interstitialAd;
    /**
     * When false, create returns an AdView with no size, unit or load, createNative returns null,
     * initAnuncioGrande loads nothing and showAnuncioGrande returns false; rewarded ads ignore
     * this flag.
     */
    private boolean enable = true;
    /**
     * Pacing state for showAnuncioGrandeCount: COUNT counts calls since the last shown
     * interstitial, COUNT_MAX is the threshold, and INCREMENT_IN is added to it after each show.
     */
    private int INCREMENT_IN = 0;
    private int COUNT_MAX = 0;
    private int COUNT = 0;
    private final int AD_INITED = 1;
    private final int AD_SHOWING = 2;
    private final int AD_SHOWED = 3;
    /**
     * Starts at -1 before any load; AD_INITED after initAnuncioGrande, AD_SHOWING after show,
     * AD_SHOWED once a paid event arrives; initAnuncioGrande reloads only when no ad is held or
     * the state is AD_SHOWED.
     */
    private int stateInterstitial = -1;

    protected abstract String getAppId();

    protected abstract Bundle getNetworkExtrasBundle();

    /**
     * A null or empty result makes start() leave the global max content rating unchanged.
     */
    protected String getMaxAdContentRating() {
        return "";
    }

    /**
     * Receives the debug test-device list; getAdRequest ignores the returned value, so entries
     * must be added to the given list in place.
     */
    protected List<String> addTestDevices(List<String> testDevicesList) {
        return testDevicesList;
    }

    /**
     * When true, getAdRequest registers test device ids and loadRewardedVideo always uses the test
     * ad unit.
     */
    protected boolean isDebug() {
        return false;
    }

    /**
     * Prefix for every ad unit id; each create or load method appends "/" and its key.
     */
    protected String getAdmobId() {
        return "ca-app-pub-0000000000000000";
    }

    /**
     * Being private, it keeps subclasses from bypassing the Context constructor, so start() always
     * runs.
     */
    private AdMobBaseUtils() {
    }

    public AdMobBaseUtils(Context context) {
        start(context);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The stored context is used for every later AdView, loader and load call; the rating is
     * merged into the existing global configuration rather than replacing it.
     */
    private void start(Context context) {
        this.context = context;
        MobileAds.initialize(context);

        if (getMaxAdContentRating() != null && !getMaxAdContentRating().isEmpty())
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating(getMaxAdContentRating()).build());
    }

    /**
     * Runs for every load, so in debug mode the global test-device configuration is rewritten on
     * each request.
     */
    private AdRequest getAdRequest() {
        if (isDebug()) {
            List<String> list = new ArrayList<>();
            list.add("B3EEABB8EE11C2BE770B684D95219ECB");
            list.add("649318C1AC41C2CE5E1100C3BAF6BB98");
            list.add("9E740204B8EE15BE1E51360AE9F79328");
            list.add("29939AF2A3DD30B0314E67646B87BB60");
            list.add("ABABF16B3F4EE04FE6B68DE25E9804DE");

            addTestDevices(list);

            // Built from the global request configuration, so a max content rating set in start() is
            // kept.
            RequestConfiguration configuration =
                    MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(list).build();
            MobileAds.setRequestConfiguration(configuration);

        }

        // Extras are attached under AdMobAdapter only when the subclass returns a non-null bundle.
        Bundle extras = getNetworkExtrasBundle();
        AdRequest.Builder builder = new AdRequest.Builder();
        if (extras != null)
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder.build();
    }

    /**
     * Full-width, auto-height adaptive size for a banner that fills the container.
     */
    public void createAndAdd(@NonNull final String AD_ID, final View ll_adMob) {
        createAndAdd(AD_ID, new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT), ll_adMob);
    }

    public void createAndAdd(@NonNull final String AD_ID, int width, int hight, final View ll_adMob) {
        createAndAdd(AD_ID, new AdSize(width, hight), ll_adMob);
    }

    /**
     * The view replaces the container's children only after a successful load; on failure, or when
     * disabled, the container is left as it was.
     */
    public void createAndAddWhenLoaded(@NonNull final String AD_ID, AdSize size, final View ll_adMob) {
        create(AD_ID, size, new AdViewListener() {
            @Override
            public void onAdLoaded(AdView adView) {
                add(adView, ll_adMob);
            }
        });
    }

    /**
     * Adds the view at once, before it loads; when disabled, an empty AdView still replaces the
     * container's children.
     */
    public void createAndAdd(@NonNull final String AD_ID, AdSize size, View ll_adMob) {
        AdView adView = create(AD_ID, size);
        add(adView, ll_adMob);
    }

    /**
     * The listener marks the view loaded by setting its tag to true, which isLoaded(AdView) reads,
     * then calls the optional callback.
     */
    public AdView create(@NonNull final String AD_ID, AdSize size, final AdViewListener litner) {
        final AdView adView = create(AD_ID, size);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setTag(true);
                if (litner != null)
                    litner.onAdLoaded(adView);
            }
        });
        return adView;
    }

    /**
     * A null size falls back to BANNER.
     */
    public AdView create(@NonNull final String AD_ID, AdSize size) {
        if (size == null)
            size = AdSize.BANNER;
        final AdView adView = new AdView(context);
        if (enable) {
            adView.setAdSize(size);
            adView.setAdUnitId(getAdmobId() + "/" + AD_ID);
            AdRequest adRequest = getAdRequest();
            adView.loadAd(adRequest);
        }
        return adView;
    }

    /**
     * True only after the three-argument create saw a load; views from the two-argument create
     * never get the tag, so they always report false.
     */
    public boolean isLoaded(AdView adView) {
        return adView != null && adView.getTag() instanceof Boolean && (boolean) adView.getTag();
    }

    /**
     * True only when the view's tag is the Boolean true, following the same convention as the
     * banner check.
     */
    public boolean isLoaded(NativeAdView adView) {
        return adView != null && adView.getTag() instanceof Boolean && (boolean) adView.getTag();
    }

    /**
     * The container must be a LinearLayout, or the cast throws; clearing it first keeps one banner
     * per container.
     */
    public void add(AdView adView, View ll_adMob) {
        LinearLayout ll_ad = (LinearLayout) ll_adMob;
        ll_ad.removeAllViews();
        ll_ad.addView(adView);
    }

    public void createAndAddNative(@NonNull final String AD_ID, final View ll_adMob) {
        createAndAddNative(AD_ID, AdSize.BANNER, ll_adMob);
    }

    public void createAndAddNative(@NonNull final String AD_ID, AdSize size, View ll_adMob) {
        NativeAdView adView = createNative(AD_ID, size);
        addNative(adView, ll_adMob);
    }

    /**
     * Returns null when ads are disabled; addNative then adds nothing.
     */
    public NativeAdView createNative(@NonNull final String AD_ID, AdSize size) {
        if (size == null)
            size = new AdSize(324, 250);
        NativeAdView adView = null;
        if (enable) {

            adView = new NativeAdView(context);

            // Uses the same unit-id scheme and shared request as banners.
            AdLoader adLoader = new AdLoader.Builder(context, getAdmobId() + "/" + AD_ID)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .build())
                    .build();

            adLoader.loadAd(getAdRequest());
        }
        return adView;
    }

    /**
     * Unlike add(), existing children are kept, so repeated calls stack views; a null adView is
     * not added.
     */
    public void addNative(NativeAdView adView, View ll_adMob) {
        // The container must be a LinearLayout, or the cast throws.
        LinearLayout ll_ad = (LinearLayout) ll_adMob;
        if (adView != null)
            ll_ad.addView(adView);
    }

    /**
     * Calls while an unshown ad is held do nothing, so a loaded ad is not replaced; the state
     * becomes AD_INITED even when disabled and nothing loads.
     */
    public void initAnuncioGrande(@NonNull final String AD_ID) {
        if (interstitialAd == null || stateInterstitial == AD_SHOWED) {
            if (enable) {
                InterstitialAd.load(context, getAdmobId() + "/" + AD_ID, getAdRequest(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd _interstitialAd) {
                        // Each of the three full-screen callbacks clears the field, so isLoaded()
                        // turns false and the next initAnuncioGrande loads a fresh ad.
                        interstitialAd = _interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                interstitialAd = null;

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad, so showAnuncioGrande returns false until a
                        // later init succeeds.
                        interstitialAd = null;
                    }
                });
            }
            stateInterstitial = AD_INITED;
        }

    }

    /**
     * Overwrites both limits but leaves COUNT as it is, so calls counted earlier still apply.
     */
    public void initAnuncioGrande(@NonNull final String AD_ID, int count_max, int increment_in) {
        initAnuncioGrande(AD_ID);
        COUNT_MAX = count_max;
        INCREMENT_IN = increment_in;
    }

    public void initAnuncioGrande(@NonNull final String AD_ID, int count_max) {
        initAnuncioGrande(AD_ID);
        COUNT_MAX = count_max;
    }

    /**
     * Returns true as soon as show is requested; the paid-event listener later advances the state
     * to AD_SHOWED.
     */
    public boolean showAnuncioGrande(@NonNull Activity activity) {
        if (enable && interstitialAd != null) {
            interstitialAd.show(activity);
            stateInterstitial = AD_SHOWING;

            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    stateInterstitial = AD_SHOWED;
                }
            });

            return true;
        } else {
            return false;
        }
    }

    /**
     * Example with COUNT_MAX 3 and INCREMENT_IN 2: the third call shows an ad and the threshold
     * becomes 5. If no ad is loaded when the threshold is reached, COUNT keeps growing, so the
     * next call that finds an ad shows it. It always ends with initAnuncioGrande to request the
     * next ad.
     */
    public void showAnuncioGrandeCount(@NonNull Activity activity, @NonNull final String AD_ID) {
        COUNT++;
        if (COUNT >= COUNT_MAX) {
            if (showAnuncioGrande(activity)) {
                COUNT = 0;
                COUNT_MAX += INCREMENT_IN;
            }
        }
        initAnuncioGrande(AD_ID);
    }

    /**
     * Shows without any counting and then requests the next interstitial.
     */
    public void showAnuncioGrandeAndInit(@NonNull Activity activity, @NonNull final String AD_ID) {
        showAnuncioGrande(activity);
        initAnuncioGrande(AD_ID);
    }

    /**
     * Reports only the interstitial, not banners or rewarded ads.
     */
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    /**
     * Converts pixel width to dp and truncates, e.g. 1080 px at density 2.75 gives 392.7, returned
     * as 392.
     */
    private int getWhithDP(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        float dpWidth = widthPixels / density;
        return (int) dpWidth;
    }

    /**
     * Holds one item per registered key in registration order; getLoadedRewardedVideo returns the
     * first item holding an ad.
     */
    private ArrayList<RewardedVideoAdItem> rewardedVideoAdList = new ArrayList<>();

    /**
     * Each item starts loading before it is added; duplicate keys create separate items, and
     * getRewardedVideoById finds only the first.
     */
    public void initRewardedVideoAd(@NonNull String... keysAd) {
        for (String key : keysAd) {
            RewardedVideoAdItem rewardedVideoAdItem = new RewardedVideoAdItem(key);
            loadRewardedVideo(rewardedVideoAdItem);
            rewardedVideoAdList.add(rewardedVideoAdItem);
        }
    }

    /**
     * Reloads only items without an ad, such as those cleared after being shown or those whose
     * load failed.
     */
    public void loadRewardedVideoList() {
        for (RewardedVideoAdItem rewardedVideoAdItem : rewardedVideoAdList) {
            if (!rewardedVideoAdItem.isLoaded())
                loadRewardedVideo(rewardedVideoAdItem);
        }
    }

    public RewardedVideoAdItem getLoadedRewardedVideo() {
        for (RewardedVideoAdItem item : rewardedVideoAdList) {
            if (item.isLoaded()) {
                return item;
            }
        }
        return null;
    }

    /**
     * The ad arrives asynchronously and is stored on the item; a failed load leaves it empty for
     * loadRewardedVideoList to retry.
     */
    public void loadRewardedVideo(final RewardedVideoAdItem rewardedVideoAdItem) {
        // Test ad unit, used in debug mode or when no item is given
        String id = "ca-app-pub-3940256099942544/5224354917";
        if (rewardedVideoAdItem != null && !isDebug())
            id = getAdmobId() + "/" + rewardedVideoAdItem.keyAd;

        RewardedAd.load(context, id,
                getAdRequest(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        rewardedVideoAdItem.rewardedAd = rewardedAd;
                    }
                });

    }

    /**
     * Matches keys with equals; a missing key returns null, which showRewardedVideoAd reports
     * through onNotLoadComplete.
     */
    public RewardedVideoAdItem getRewardedVideoById(String keyConnect) {
        for (RewardedVideoAdItem item : rewardedVideoAdList) {
            if (item.keyAd.equals(keyConnect)) {
                return item;
            }
        }
        return null;
    }

    public boolean showRewardedVideoAd(Activity activity, final String keyAd, final AdRewardedListener listner) {
        return showRewardedVideoAd(activity, getRewardedVideoById(keyAd), listner);
    }

    /**
     * The callback is attached before show so no event is missed. Earning the reward calls
     * onDetectFim(true), and both the reward and a dismissal clear the ad, so the item must be
     * reloaded before it can be shown again. When the item is missing or not loaded,
     * onNotLoadComplete is called and false is returned.
     */
    public boolean showRewardedVideoAd(Activity activity, final RewardedVideoAdItem rewardedVideoAdItem, final AdRewardedListener listner) {
        if (rewardedVideoAdItem != null && rewardedVideoAdItem.isLoaded()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    Log.v("#JM#", "onAdShowedFullScreenContent ");

                    // Called when ad is shown.
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.v("#JM#", "onAdDismissedFullScreenContent ");
                    // Called when ad is dismissed.
                    rewardedVideoAdItem.rewardedAd = null;
                }
            };

            OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.v("#JM#", "onUserEarnedReward ");
                    listner.onDetectFim(true);
                    rewardedVideoAdItem.rewardedAd = null;
                    // Handle the reward.
                }
            };

            rewardedVideoAdItem.rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
            rewardedVideoAdItem.rewardedAd.show(activity, onUserEarnedRewardListener);

            return true;
        } else {
            listner.onNotLoadComplete();
            return false;
        }
    }

    /**
     * An inner class bound to its outer instance, pairing a key with its current ad; the ad is set
     * by loadRewardedVideo and cleared after showing.
     */
    public class RewardedVideoAdItem {
        RewardedAd rewardedAd;
        String keyAd;

        public boolean isLoaded() {
            return rewardedAd != null;
        }

        public String getKeyAd() {
            return keyAd;
        }

        public RewardedAd getRewardedAd() {
            return rewardedAd;
        }

        public RewardedVideoAdItem(String keyAd) {
            this.keyAd = keyAd;
        }

        public RewardedVideoAdItem(RewardedAd rewardedAd, String keyAd) {
            this.rewardedAd = rewardedAd;
            this.keyAd = keyAd;
        }
    }

    /**
     * onDetectFim(true) fires only when the user earns the reward; onNotLoadComplete fires when no
     * loaded item is available to show.
     */
    public interface AdRewardedListener {
        void onDetectFim(boolean value);

        void onNotLoadComplete();
    }

    /**
     * Callback for the three-argument create, run only after the banner has loaded.
     */
    interface AdViewListener {
        void onAdLoaded(AdView adView);
    }
}
