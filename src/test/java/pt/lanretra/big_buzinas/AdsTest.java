/*
 * Robolectric tests of the ad helpers: where the banner and interstitial appear on the main
 * screen, the counted interstitial that shows after a number of screen changes, the enable switch,
 * and the rewarded-video list. Ads come back empty unless MobileAds.setAdsFilledForTests(true) is
 * called. The After hook switches filling off again so one test does not leave filled ads for the
 * next. Singletons are cleared before each test so preferences and resources are rebuilt.
 */
package pt.lanretra.big_buzinas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pt.lanretra.big_buzinas.AppFlowTest.startMaster;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.lanretra.big_buzinas.Utils.AdMobUtils;
import pt.lanretra.big_buzinas.Utils.PrefManager;
import pt.lanretra.big_buzinas.Utils.ResourceUtils;
import pt.lanretra.rentcomps.utils.AdMobBaseUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String ID = "unit";
    /**
     * Records the listener callbacks in order, so a test can compare the whole sequence at once.
     */
    private final List<String> events = new ArrayList<>();
    private final AdMobBaseUtils.AdRewardedListener listener = new AdMobBaseUtils.AdRewardedListener() {
        @Override
        public void onDetectFim(boolean value) {
            events.add("fim " + value);
        }

        @Override
        public void onNotLoadComplete() {
            events.add("notLoaded");
        }
    };

    @Before
    public void reset() {
        // Static singletons persist across tests in one JVM; clearing them makes each test build
        // them again against its own application.
        PrefManager.instance = null;
        ResourceUtils.instance = null;
    }

    @After
    public void unfill() {
        MobileAds.setAdsFilledForTests(false);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so loads and callbacks posted there complete
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).get();
    }

    @Test
    public void byDefaultNoBannerAndNoInterstitial() {
        Activity_Master master = startMaster();
        // With filling off, no banner view is added to the ad container.
        assertEquals(0, ((ViewGroup) master.findViewById(R.id.ll_ad)).getChildCount());
        assertFalse(App.adMob().isLoaded());
    }

    @Test
    public void filledAdsShowBannerAndInterstitialOnCountedScreenChanges() {
        MobileAds.setAdsFilledForTests(true);
        Activity_Master master = startMaster();
        ViewGroup llAd = master.findViewById(R.id.ll_ad);
        assertEquals(1, llAd.getChildCount());
        assertTrue(llAd.getChildAt(0) instanceof AdView);
        assertTrue(App.adMob().isLoaded());

        // Opening counts twice against a first threshold of 2, so the first change shows; each
        // show raises the threshold by 3 (5 changes, then 8). The reference is dropped on show
        // and a new ad loads on the next change, once the shown one has been paid for.
        Menu menu = ((com.google.android.material.navigation.NavigationView)
                master.findViewById(R.id.nav_view)).getMenu();
        List<Integer> shown = new ArrayList<>();
        for (int change = 1; change <= 15; change++) {
            // Alternating between two destinations makes every iteration a real screen change.
            menu.performIdentifierAction(change % 2 == 1 ? R.id.navigation_config : R.id.navigation_main, 0);
            idle();
            // A show drops the held ad, so isLoaded being false right after a change marks that
            // change as one that showed.
            if (!App.adMob().isLoaded()) shown.add(change);
        }
        // Shows come at change 1, then 1 + 5 = 6, then 6 + 8 = 14; change 15 is only one change
        // after the third show, far short of the next gap.
        assertEquals(Arrays.asList(1, 6, 14), shown);
        // The banner is still the only ad view after fifteen changes, so screen changes do not add
        // more banners.
        assertEquals(1, llAd.getChildCount());
    }

    @Test
    public void countedShowRetriesOnNextCallWhenNothingWasLoaded() {
        AdMobUtils ads = new AdMobUtils(RuntimeEnvironment.getApplication());
        Activity activity = activity();
        // Filling is still off here, so the load this starts yields no ad.
        ads.initAnuncioGrande(ID, 2, 3);
        ads.showAnuncioGrandeCount(activity, ID);
        ads.showAnuncioGrandeCount(activity, ID); // count reached, nothing loaded
        idle();
        MobileAds.setAdsFilledForTests(true);
        ads.showAnuncioGrandeCount(activity, ID); // still nothing held; starts a load
        idle();
        // The load started by the third call finished during the idle.
        assertTrue(ads.isLoaded());
        // This checks that reaching the count with nothing loaded did not reset it: the first call
        // with an ad ready shows it at once.
        ads.showAnuncioGrandeCount(activity, ID); // count was kept, so this shows at once
        idle();
        assertFalse(ads.isLoaded());
    }

    @Test
    public void disabledAdsLoadNothing() {
        MobileAds.setAdsFilledForTests(true);
        AdMobUtils ads = new AdMobUtils(RuntimeEnvironment.getApplication());
        // The helper is disabled before any load is requested, so switching filling on above has
        // no effect.
        ads.setEnable(false);
        // create still returns a banner view while disabled; the asserts below show that it never
        // loads.
        AdView banner = ads.create(ID, AdSize.BANNER, null);
        ads.initAnuncioGrande(ID);
        idle();
        assertNotNull(banner);
        assertFalse(ads.isLoaded(banner));
        assertFalse(ads.isLoaded());
        assertFalse(ads.showAnuncioGrande(activity()));
        LinearLayout nativeAds = new LinearLayout(RuntimeEnvironment.getApplication());
        ads.createAndAddNative(ID, nativeAds);
        assertEquals(0, nativeAds.getChildCount());
    }

    @Test
    public void rewardedVideoPicksFirstLoadedAndRewardsWhenWatched() {
        AdMobUtils ads = new AdMobUtils(RuntimeEnvironment.getApplication());
        Activity activity = activity();
        // "a" is requested while filling is off and stays unloaded; "b" and "c" are requested once
        // filling is on, and both load.
        ads.initRewardedVideoAd("a");
        MobileAds.setAdsFilledForTests(true);
        ads.initRewardedVideoAd("b", "c");
        idle();
        // The first loaded item in request order is returned, skipping the unloaded "a".
        AdMobBaseUtils.RewardedVideoAdItem first = ads.getLoadedRewardedVideo();
        assertEquals("b", first.getKeyAd());

        // Asking by key for an item that is unloaded or unknown returns false and reports
        // notLoaded to the listener each time.
        assertFalse(ads.showRewardedVideoAd(activity, "a", listener));
        assertFalse(ads.showRewardedVideoAd(activity, "unknown", listener));
        assertEquals(Arrays.asList("notLoaded", "notLoaded"), events);

        events.clear();
        // Showing an item uses it up: after idling the listener gets "fim true", and the next
        // loaded item is now "c".
        assertTrue(ads.showRewardedVideoAd(activity, first, listener));
        idle();
        assertEquals(Arrays.asList("fim true"), events);
        assertEquals("c", ads.getLoadedRewardedVideo().getKeyAd());

        // Reloading fills the unloaded items, so "a" is first again.
        ads.loadRewardedVideoList();
        idle();
        assertEquals("a", ads.getLoadedRewardedVideo().getKeyAd());
    }
}
