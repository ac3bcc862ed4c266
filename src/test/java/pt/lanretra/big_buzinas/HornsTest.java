/*
 * Robolectric tests of the horns and settings screens, driven through real views and touch events.
 * They cover choosing a horn, press-and-hold playback with shake, flash and vibration, a locked
 * horn unlocked by a rewarded video, setting ringtones from the popup, and settings that change
 * playback. Private state is reached by reflection: the fragment's sound field and
 * SoundsBase.getSoundPool lead to the shadow SoundPool, whose recorded playbacks show what was
 * played. Vibration runs on its own thread, so the tests that check it poll with real sleeps, and
 * Vibrate's static state is reset around each test.
 */
package pt.lanretra.big_buzinas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.lanretra.big_buzinas.AppFlowTest.idle;
import static pt.lanretra.big_buzinas.AppFlowTest.select;
import static pt.lanretra.big_buzinas.AppFlowTest.startMaster;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import pt.lanretra.big_buzinas.Utils.PrefManager;
import pt.lanretra.big_buzinas.Utils.ResourceUtils;
import pt.lanretra.big_buzinas.Utils.Sounds;
import pt.lanretra.big_buzinas.Utils.Vibrate;
import pt.lanretra.droidcomps.manager.sound.SoundsBase;

/** Jobs 6 to 10: pick a horn, play it, a locked horn, the ringtone popup and the settings. */
@RunWith(RobolectricTestRunner.class)
public class HornsTest {

    @Before
    public void resetSingletons() throws Exception {
        PrefManager.instance = null;
        ResourceUtils.instance = null;
        // Vibrate keeps its vibrator in a private static field; setting it to null by reflection
        // stops the previous test's service from carrying over.
        Field vibrator = Vibrate.class.getDeclaredField("vibrator");
        vibrator.setAccessible(true);
        vibrator.set(null, null);
    }

    @After
    public void stop() {
        // Stops any vibration still running so that it cannot spill into the next test.
        Vibrate.stopVibrate();
        MobileAds.setAdsFilledForTests(false);
    }

    private static View horns(Activity_Master master) {
        // Root view of the fragment that is in the content container now; callers expect it to be
        // the horns fragment.
        return master.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
    }

    private static void pick(Activity_Master master, int position) {
        // The selector's first child holds one view per horn, so position indexes the horns
        // directly.
        ViewGroup row = (ViewGroup) ((ViewGroup) horns(master).findViewById(R.id.bozinhasSelector)).getChildAt(0);
        row.getChildAt(position).performClick();
        // Advances looper time by a second so work queued by the click has finished before the
        // asserts.
        idle(1000);
    }

    /** Delivered through the window at the view's centre, as a phone does: a hidden view gets nothing. */
    private static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the window, matching the root view that dispatches the
        // event, and down and up use the same centre point.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    private static Sounds sound(Activity_Master master) throws Exception {
        // Reads the fragment's private sound field, the Sounds instance that plays the current
        // horn.
        Field sound = Fragment_HorizontalBar.class.getDeclaredField("sound");
        sound.setAccessible(true);
        return (Sounds) sound.get(master.getSupportFragmentManager().findFragmentById(R.id.fragment_content));
    }

    private static ShadowSoundPool soundPool(Activity_Master master) throws Exception {
        // getSoundPool is declared in SoundsBase, so it is looked up there and then invoked on the
        // Sounds instance.
        Method soundPool = SoundsBase.class.getDeclaredMethod("getSoundPool");
        soundPool.setAccessible(true);
        return shadowOf((SoundPool) soundPool.invoke(sound(master)));
    }

    private static long vibration(Activity_Master master) throws InterruptedException {
        ShadowVibrator vibrator = shadowOf(master.getSystemService(Vibrator.class));
        // Polls up to 50 times with 20 ms sleeps, about one second in all, because vibration
        // starts on another thread; returns 0 if none began in that time.
        for (int i = 0; i < 50 && vibrator.getMilliseconds() == 0; i++) {
            Thread.sleep(20);
        }
        return vibrator.getMilliseconds();
    }

    private static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the real menu item, as a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static String setting(String name) {
        // Reads the current system setting, which is null when it is unset.
        return Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), name);
    }

    @Test
    public void pickingAHornMarksItShowsItsIconAndTakesItsColourWhenColoured() {
        Activity_Master master = startMaster();
        pick(master, 3);
        ViewGroup row = (ViewGroup) ((ViewGroup) horns(master).findViewById(R.id.bozinhasSelector)).getChildAt(0);
        // The picked item carries the checked background and the first item has none, as in a
        // single-selection row.
        assertNotNull(row.getChildAt(3).getBackground());
        assertNull(row.getChildAt(0).getBackground());
        ImageView icon = row.getChildAt(3).findViewById(R.id.iv_icon);
        // assertSame shows that the big button uses the very drawable of the picked item's icon.
        assertSame(icon.getDrawable(), ((ImageView) horns(master).findViewById(R.id.iv_som)).getDrawable());
        assertEquals(0x00ffffff, ((ColorDrawable) horns(master).getBackground()).getColor());

        // The coloured-background preference is read on the next start, so a new activity is built
        // to see it.
        PrefManager.getInstance(master).backGroundCollor(true);
        master = startMaster();
        pick(master, 3);
        int[] colours = master.getResources().getIntArray(R.array.array_bg_color);
        // The colour is picked by position modulo the array length; with, say, 12 colours,
        // position 3 gives index 3 and position 14 would give 2.
        assertEquals(colours[3 % colours.length], ((ColorDrawable) horns(master).getBackground()).getColor());
    }

    @Test
    public void pressingPlaysShakesFlashesAndVibratesUntilReleased() throws Exception {
        Activity_Master master = startMaster();
        pick(master, 2);
        View button = horns(master).findViewById(R.id.iv_som);
        View flash = horns(master).findViewById(R.id.bd_efect);

        touch(button, MotionEvent.ACTION_DOWN);
        List<ShadowSoundPool.Playback> played = soundPool(master).getResourcePlaybacks(R.raw.buzina_lata);
        assertEquals(1, played.size());
        // Holding down plays horn 2's sound once and looped; -1 means loop forever in SoundPool.
        // The volume is full.
        assertEquals(-1, played.get(0).loop);
        assertEquals(1f, played.get(0).leftVolume, 0.001);
        assertTrue(sound(master).isPlaying());
        // A non-null animation shows that the shake has started.
        assertNotNull(button.getAnimation());
        assertEquals(View.VISIBLE, flash.getVisibility());
        // A 100 ms vibration is recorded once the vibrating thread has run.
        assertEquals(100, vibration(master));

        touch(button, MotionEvent.ACTION_UP);
        // Releasing undoes every effect: the sound stops, the animation is cleared, the flash is
        // hidden and Vibrate.vibra turns false.
        assertFalse(sound(master).isPlaying());
        assertNull(button.getAnimation());
        assertEquals(View.INVISIBLE, flash.getVisibility());
        assertFalse(Vibrate.vibra);
    }

    /** A release that comes before the vibrating thread has run still ends the vibration. */
    @Test
    public void quickTapsStopTheVibration() throws Exception {
        Activity_Master master = startMaster();
        View button = horns(master).findViewById(R.id.iv_som);
        for (int tap = 0; tap < 20; tap++) {
            // Down and up are sent back to back, likely before the vibrating thread can begin, and
            // vibra must read false after each short real wait.
            touch(button, MotionEvent.ACTION_DOWN);
            touch(button, MotionEvent.ACTION_UP);
            Thread.sleep(20);
            assertFalse(Vibrate.vibra);
        }
        // Idling the looper and then sleeping in real time gives any late vibration time to begin;
        // the device vibrator must still be off.
        idle(200);
        Thread.sleep(300);
        assertFalse(shadowOf(master.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void lockedHornOffersTheVideoAndPlaysOnceItWasWatched() throws Exception {
        Activity_Master master = startMaster();
        // Horn 12 is one of the locked horns, 11 to 13, that the later test unlocks.
        pick(master, 12);
        touch(horns(master).findViewById(R.id.iv_som), MotionEvent.ACTION_DOWN);
        // Pressing a locked horn opens the reward offer dialog instead of playing.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(master.getString(R.string.premio_titulo), shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With filling off no video is ready, so accepting shows a toast and the horn plays
        // nothing.
        idle(0);
        assertEquals("The video is loading.\nTry again please.", ShadowToast.getTextOfLatestToast());
        assertTrue(soundPool(master).getResourcePlaybacks(R.raw.ole).isEmpty());

        MobileAds.setAdsFilledForTests(true);
        // A new start with filling on has rewarded videos loaded.
        master = startMaster();
        pick(master, 12);
        horns(master).findViewById(R.id.ib_setRingTone).performClick();
        // On a locked horn the ringtone button also opens a dialog, not the ringtone popup.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        View button = horns(master).findViewById(R.id.iv_som);
        touch(button, MotionEvent.ACTION_DOWN);
        // Accepting the offer shows the loaded video; as in AdsTest, after idling it completes
        // with a reward, which unlocks the horn.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        touch(button, MotionEvent.ACTION_UP);
        touch(button, MotionEvent.ACTION_DOWN);
        // After the release, the next press plays ole exactly once.
        assertEquals(1, soundPool(master).getResourcePlaybacks(R.raw.ole).size());
    }

    @Test
    public void noRewardedVideoIsPreparedOnceEveryHornIsUnlocked() {
        MobileAds.setAdsFilledForTests(true);
        for (int position = 11; position <= 13; position++) {
            // Unlocks horns 11 to 13, the ones that otherwise need a reward.
            PrefManager.getInstance(RuntimeEnvironment.getApplication()).itenEnabled(position, true);
        }
        startMaster();
        // With nothing left to unlock, no rewarded video is loaded even though filling is on.
        assertNull(App.adMob().getLoadedRewardedVideo());
        // itenEnabled also reports position 15 as enabled, though it was not set above.
        assertTrue(PrefManager.getInstance(RuntimeEnvironment.getApplication()).itenEnabled(15));
    }

    @Test
    public void ringtonePopupSetsEachDefaultAndResetClearsThem() {
        Activity_Master master = startMaster();
        pick(master, 1);
        horns(master).findViewById(R.id.ib_setRingTone).performClick();
        // The expected value is an android.resource URI naming horn 1's raw resource.
        String boguinhas = "android.resource://pt.lanretra.big_buzinas/raw/boguinhas";
        // Each popup choice writes the same URI to one system setting: ringtone, notification or
        // alarm.
        choose(R.id.ringtone_default);
        assertEquals(boguinhas, setting(Settings.System.RINGTONE));
        choose(R.id.ringtone_notification);
        assertEquals(boguinhas, setting(Settings.System.NOTIFICATION_SOUND));
        choose(R.id.ringtone_alarm);
        assertEquals(boguinhas, setting(Settings.System.ALARM_ALERT));
        // Reset removes all three settings, so each reads back as null.
        choose(R.id.ringtone_reset);
        assertNull(setting(Settings.System.RINGTONE));
        assertNull(setting(Settings.System.NOTIFICATION_SOUND));
        assertNull(setting(Settings.System.ALARM_ALERT));

        // With the write-settings app-op denied, choosing writes nothing and instead opens the
        // screen that grants that permission for this package.
        shadowOf(master.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), master.getPackageName(), AppOpsManager.MODE_ERRORED);
        choose(R.id.ringtone_default);
        assertNull(setting(Settings.System.RINGTONE));
        Intent asked = shadowOf(master).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:pt.lanretra.big_buzinas", asked.getDataString());

        // Registers Media under the media authority so that the queries made by setSong reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        Fragment_HorizontalBar horns = (Fragment_HorizontalBar) master.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(horns.setSong(master, RingtoneManager.TYPE_ALARM, R.raw.ole, "ole"));
        // The stored alarm is the query URI the provider recorded with /5, the _id of its only
        // row, appended.
        assertEquals(Media.uri + "/5", setting(Settings.System.ALARM_ALERT));
    }

    /** MediaStore with one row, id 5, for any file asked about. */
    public static class Media extends ContentProvider {
        static Uri uri;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Records the queried URI for the later assert.
            Media.uri = uri;
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            // Echoes the first selection argument back as _data, so any file path that is asked
            // about finds a match.
            c.addRow(new Object[]{5L, a[0]});
            return c;
        }
        /**
         * Reports one row updated for every update.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        @Override public String getType(Uri u) { return "audio/mpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
    }

    private static void tap(Fragment_Settings settings, int title) {
        // Finds a preference row by its visible title and clicks it; throws if there is no such
        // row.
        RecyclerView list = settings.getListView();
        // Only the children laid out right now are searched, so a row scrolled off screen is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text.getText().toString().equals(settings.getString(title))) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + settings.getString(title));
    }

    @Test
    public void settingsChangeWhatTheHornsDo() throws Exception {
        Activity_Master master = startMaster();
        select(master, R.id.navigation_config);
        Fragment_Settings settings = (Fragment_Settings) master.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Each tap turns off a preference that is on by default, as the earlier test saw
        // vibration, flash and looping with defaults.
        tap(settings, R.string.pref_vibrate);
        tap(settings, R.string.pref_flash_screen);
        tap(settings, R.string.pref_loop);
        ((SeekBarPreference) settings.findPreference("volume")).setValue(40);
        ListPreference background = settings.findPreference("Background");
        background.setValue("1");
        // Value "1" of the Background list has the coloured entry as its summary.
        assertEquals(master.getString(R.string.pref_background_coloured), background.getSummary().toString());
        // A ringtone is set first so that the reset row can be seen to clear it.
        RingtoneManager.setActualDefaultRingtoneUri(master, RingtoneManager.TYPE_RINGTONE, Uri.parse("content://media/1"));
        tap(settings, R.string.ringtone_reset);
        assertNull(setting(Settings.System.RINGTONE));

        // Back returns to the horns screen, where the new settings take effect.
        master.onBackPressed();
        idle(0);
        AudioManager audio = master.getSystemService(AudioManager.class);
        // A volume of 40 out of 100 sets the alarm stream to 40% of its maximum, rounded; with a
        // maximum of 7, 0.4 × 7 = 2.8 gives 3.
        assertEquals(Math.round(0.4f * audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        PrefManager.getInstance(master).background(3);
        // The background preference is written to 3 directly, and PrefManager reads it back.
        assertEquals(3, PrefManager.getInstance(master).background());
        View button = horns(master).findViewById(R.id.iv_som);
        touch(button, MotionEvent.ACTION_DOWN);
        // Horn 0 plays alerta once without looping, at volume 0.4 from the 40 set above.
        ShadowSoundPool.Playback played = soundPool(master).getResourcePlaybacks(R.raw.alerta).get(0);
        assertEquals(0, played.loop);
        assertEquals(0.4f, played.leftVolume, 0.001);
        assertEquals(View.INVISIBLE, horns(master).findViewById(R.id.bd_efect).getVisibility());
        // With vibration off, no vibration appears within the second of polling.
        assertEquals(0, vibration(master));
        int[] colours = master.getResources().getIntArray(R.array.array_bg_color);
        // With the coloured background and horn 0 current, index 0 % length = 0 gives the first
        // colour.
        assertEquals(colours[0], ((ColorDrawable) horns(master).getBackground()).getColor());
    }
}
