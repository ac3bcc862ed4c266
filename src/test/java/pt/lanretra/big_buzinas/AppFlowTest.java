/*
 * Robolectric tests of the app's main flow: the splash handing over to the main screen, drawer
 * navigation and Back, the share and more-apps items, and the rate dialog. AdsTest and HornsTest
 * reuse the static helpers startMaster, select and idle. Those helpers return a fully set up
 * activity and then drain the main looper, so all three test classes share that behaviour.
 * Singletons are reset before each test, and ad filling is switched off after each one.
 */
package pt.lanretra.big_buzinas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import pt.lanretra.big_buzinas.Utils.PrefManager;
import pt.lanretra.big_buzinas.Utils.ResourceUtils;

/** Jobs 1 to 5: the start, the drawer, share, more apps and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Before
    public void resetSingletons() {
        // Both singletons keep state across tests in one JVM; clearing them lets each test start
        // from the fresh application's preferences.
        PrefManager.instance = null;
        ResourceUtils.instance = null;
    }

    @After
    public void emptyAds() {
        // Keeps a test that filled ads from changing the ad state the next test sees.
        MobileAds.setAdsFilledForTests(false);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, so posted
        // delays such as the splash timer can be stepped through exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Activity_Master startMaster() {
        // setup() drives the activity through create, start, post-create, resume and visible; the
        // zero-length idle then runs the work posted during startup.
        Activity_Master master = Robolectric.buildActivity(Activity_Master.class).setup().get();
        idle(0);
        return master;
    }

    static void select(Activity_Master master, int itemId) {
        NavigationView nav = master.findViewById(R.id.nav_view);
        // Goes through the navigation menu the way a tap on the item would, so the activity's
        // item-selected handling runs.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle(0);
    }

    private static ActivityController<Activity_SplashScreen> startSplash() {
        // A launcher intent aimed at the app's own package, like the one used when the app starts
        // from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("pt.lanretra.big_buzinas");
        return Robolectric.buildActivity(Activity_SplashScreen.class, launcher).setup();
    }

    @Test
    public void splashOpensTheHornsScreenWhenItsTimeIsUp() {
        Activity_SplashScreen splash = startSplash().get();
        // Nothing has started by 2900 ms, and the next screen has started by 3100 ms, so the
        // splash ends between those two moments.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Master.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The master activity is built from the captured intent, because Robolectric records
        // started activities but does not launch them.
        Activity_Master master = Robolectric.buildActivity(Activity_Master.class, next).setup().get();
        assertEquals(master.getString(R.string.title_main), master.getTitle().toString());
        assertTrue(master.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof Fragment_HorizontalBar);
    }

    @Test
    public void splashEndsEarlyOnceTheInterstitialLoadedAndOpensNothingWhenLeft() {
        MobileAds.setAdsFilledForTests(true);
        Activity_SplashScreen splash = startSplash().get();
        // With filling on, the splash is already finishing after 200 ms, long before its timer
        // would run out.
        idle(200);
        assertTrue(splash.isFinishing());
        assertEquals(1, shadowOf(splash).getNextStartedActivity() != null ? 1 : 0);

        MobileAds.setAdsFilledForTests(false);
        ActivityController<Activity_SplashScreen> left = startSplash();
        // The splash is destroyed before its time is up; even after 5000 ms more, nothing may have
        // been started from it.
        left.pause().stop().destroy();
        idle(5000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void drawerSwitchesScreensAndBackReturnsToTheHorns() {
        Activity_Master master = startMaster();
        NavigationView nav = master.findViewById(R.id.nav_view);
        DrawerLayout drawer = master.findViewById(R.id.drawer_layout);

        select(master, R.id.navigation_config);
        assertEquals(master.getString(R.string.title_configs), master.getTitle().toString());
        // Selecting settings changes the title, the checked menu item and the fragment together.
        assertEquals(R.id.navigation_config, nav.getCheckedItem().getItemId());
        assertTrue(master.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof Fragment_Settings);

        // Back from the settings screen returns to the horns screen instead of closing the
        // activity.
        master.onBackPressed();
        idle(0);
        assertEquals(master.getString(R.string.title_main), master.getTitle().toString());
        assertEquals(R.id.navigation_main, nav.getCheckedItem().getItemId());
        assertTrue(master.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof Fragment_HorizontalBar);
        assertFalse(master.isFinishing());

        // The drawer is opened without animation, and Back must then close it first. Closing is
        // animated by a scroller, so the loop advances time and calls computeScroll to step it
        // forward.
        drawer.openDrawer(GravityCompat.START, false);
        master.onBackPressed();
        for (int i = 0; i < 5; i++) {
            idle(100);
            drawer.computeScroll(); // what drawing does each frame
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(master.isFinishing());

        // With the drawer closed and the horns screen already showing, Back finally finishes the
        // activity.
        master.onBackPressed();
        assertTrue(master.isFinishing());
    }

    @Test
    public void shareSendsTheShareTextAndKeepsTheScreenChecked() {
        Activity_Master master = startMaster();
        select(master, R.id.nav_share);

        // Sharing starts a chooser that wraps an ACTION_SEND carrying the share text.
        Intent chooser = shadowOf(master).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(master.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        NavigationView nav = master.findViewById(R.id.nav_view);
        // Share starts another activity and is not a screen of its own, so the checked item stays
        // on the horns screen.
        assertEquals(R.id.navigation_main, nav.getCheckedItem().getItemId());
    }

    @Test
    public void moreAppsOpensTheStore() {
        Activity_Master master = startMaster();
        select(master, R.id.more_apps);

        Intent store = shadowOf(master).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the scheme is checked here, not the rest of the store address.
        assertEquals("market", store.getData().getScheme());
    }

    @Test
    public void rateDialogShowsAtTheSetStartAndOnTheTwelfthHorn() {
        // Each call builds a new activity in the same test application, so the start count carries
        // over; starts one to four show no dialog.
        for (int i = 1; i < 5; i++) {
            startMaster();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        Activity_Master master = startMaster();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // The fifth start shows the rate dialog.
        assertTrue(rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent store = shadowOf(master).getNextStartedActivity();
        // Rate opens the market details page for the app's own package.
        assertEquals("market://details?id=pt.lanretra.big_buzinas", store.getDataString());

        // Clearing the recorded dialogs means the null check below sees only dialogs from the
        // sixth start.
        ShadowAlertDialog.reset();
        master = startMaster();
        // The sixth start shows no dialog, so the start-count dialog appears only once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The selector's first child is the row of horn items, and index 11 is the twelfth horn.
        ViewGroup row = (ViewGroup) ((ViewGroup) master.findViewById(R.id.bozinhasSelector)).getChildAt(0);
        row.getChildAt(11).performClick();
        // Only the fact that a dialog is showing is checked; the test name says it is the rate
        // dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
