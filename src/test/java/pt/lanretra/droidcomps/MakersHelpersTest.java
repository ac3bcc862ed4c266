/*
 * Checks helpers from the app and its component library under Robolectric, each test starting from
 * a fresh resumed FragmentActivity prepared in setUp. Results are read from real pixels, shadowed
 * system services, or counters held in one-element arrays that lambdas can change. Protected or
 * hidden members are reached through anonymous subclasses or reflection. Some behaviour runs on
 * its own timing; the vibration test polls in real time, while the others idle the main looper.
 */
package pt.lanretra.droidcomps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.*;
import android.graphics.*;
import android.hardware.camera2.*;
import android.media.SoundPool;
import android.net.Uri;
import android.os.*;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;

import pt.lanretra.big_buzinas.CustomViews.CustomViewPager;
import pt.lanretra.big_buzinas.Utils.*;
import pt.lanretra.big_buzinas.Utils.permissions.PermissionsControl;
import pt.lanretra.call_log_clear.*;
import pt.lanretra.droidcomps.manager.flash.FlashManager;
import pt.lanretra.droidcomps.utils.GuiUtils;
import pt.lanretra.droidcomps.utils.bitmaps.BitmapUtils;
import pt.lanretra.droidcomps.view.BaseView;
import pt.lanretra.droidcomps.view.settingsview.SettingItemView;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which the text and bitmap
 * assertions read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakersHelpersTest {
    private Application app;
    /**
     * Kept so a test can drive the activity through lifecycle states, as the flash test does with
     * pause.
     */
    private ActivityController<FragmentActivity> ctl;
    private FragmentActivity act;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ctl = Robolectric.buildActivity(FragmentActivity.class).setup();
        act = ctl.get();
        FrameLayout content = new FrameLayout(act);
        // The fragment helpers are checked against R.id.fragment_content, so the content view
        // carries that id before any test runs.
        content.setId(R.id.fragment_content);
        act.setContentView(content);
    }

    /**
     * Returns the y of the first row holding a pixel with alpha above 127, scanning down from the
     * top or up from the bottom, or -1 when no pixel qualifies. For example, on a 100-row bitmap
     * scanned from the bottom, i = 0 checks y = 99.
     */
    private static int firstRow(Bitmap b, boolean fromTop) {
        for (int i = 0; i < b.getHeight(); i++) {
            int y = fromTop ? i : b.getHeight() - 1 - i;
            for (int x = 0; x < b.getWidth(); x++) if (Color.alpha(b.getPixel(x, y)) > 127) return y;
        }
        return -1;
    }

    /** Top/Bottom put the text edge at y; hit tests include a corner of the circle's square; map/limited. */
    @Test
    public void baseViewPlacesTextAndHitTests() {
        // The instance initializer of an anonymous subclass runs the checks inside a BaseView, so
        // its inherited helpers can be called unqualified.
        new BaseView(app) {{
            Paint p = new Paint();
            p.setTextSize(30);
            Bitmap top = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            drawText(new Canvas(top), 50, 20, "HEH", p, Paint.Align.CENTER, TextVertAlign.Top);
            Bitmap bottom = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            drawText(new Canvas(bottom), 50, 80, "HEH", p, Paint.Align.CENTER, TextVertAlign.Bottom);
            // The tolerance of 1 allows for antialiasing. Top puts the first inked row at y = 20,
            // and Bottom puts the last inked row at 79, just above y = 80.
            assertEquals(20, firstRow(top, true), 1);
            assertEquals(79, firstRow(bottom, false), 1);
            Bitmap lines = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            // A transparent paint leaves every pixel at alpha 0, so this only checks that the
            // multi-line Middle path completes without drawing anything opaque.
            p.setColor(Color.TRANSPARENT);
            drawText(new Canvas(lines), 50, 50, "H\nH", p, Paint.Align.CENTER, TextVertAlign.Middle);
            assertEquals(-1, firstRow(lines, true));

            // The last two arguments are the point. (20,10) on the edge counts as inside, while
            // (21,15), one unit past x = 20, does not.
            assertTrue(insideRectangle(10, 10, 20, 20, 20, 10));
            assertFalse(insideRectangle(10, 10, 20, 20, 21, 15));
            // A side of 10 about (50,50) spans 45 to 55, so (54,46) is inside and (56,50) falls
            // outside.
            assertTrue(insideRectByCenter(50, 50, 10, 54, 46));
            assertFalse(insideRectByCenter(50, 50, 10, 56, 50));
            assertTrue(insideCircle(50, 50, 10, 50, 59));
            // (58,58) lies within the circle's bounding square but about 11.3 from the centre, so
            // the hit test goes by distance, not by the box.
            assertFalse(insideCircle(50, 50, 10, 58, 58));
            assertFalse(insideCircle(50, 50, 10, 61, 50));

            assertEquals(50, map(5, 0, 10, 0, 100), 1e-9);
            // An empty input range, from 2 to 2, must throw ArithmeticException rather than return
            // a value.
            assertThrows(ArithmeticException.class, () -> map(1, 2, 2, 0, 1));
            assertEquals(0, limited(-3, 0, 10), 0);
            assertEquals(10, limited(13, 0, 10), 0);
            assertEquals(7, limited(7, 0, 10), 0);
        }};
    }

    /** Mask, tint, resize, rotation and a base64 round trip, checked on pixels. */
    @Test
    public void baseViewBitmaps() {
        new BaseView(app) {{
            Bitmap circle = getBitmap(R.drawable.i01);
            int c = circle.getPixel(48, 48);
            // The result takes the mask's 48 by 48 size, so the source centre (48,48) lands at
            // (24,24). (47,5) is opaque in the source but transparent after masking, because it
            // lies outside the mask's opaque area.
            Bitmap masked = putMask(R.drawable.i01, R.drawable.circle_select);
            assertEquals(Arrays.asList(48, 48), Arrays.asList(masked.getWidth(), masked.getHeight()));
            assertEquals(c, masked.getPixel(24, 24));
            assertNotEquals(0, circle.getPixel(47, 5));
            assertEquals(0, masked.getPixel(47, 5));

            // Opaque pixels take the tint colour while the transparent corner stays 0, so the tint
            // follows the source's alpha.
            Bitmap red = tintImage(circle, Color.RED);
            assertEquals(Color.RED, red.getPixel(48, 48));
            assertEquals(0, red.getPixel(0, 0));

            // The resize ignores the aspect ratio, and the centre pixel survives at (20,10).
            Bitmap small = resize(circle, 40, 20);
            assertEquals(Arrays.asList(40, 20), Arrays.asList(small.getWidth(), small.getHeight()));
            assertEquals(c, small.getPixel(20, 10));

            Bitmap half = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            half.eraseColor(Color.BLUE);
            Canvas cv = new Canvas(half);
            // The left 20 columns become red and the right 20 stay blue.
            cv.clipRect(0, 0, 20, 20);
            cv.drawColor(Color.RED);
            // Rotating by 90 degrees clockwise moves the left half to the top. Red therefore lands
            // at (10,5) and blue at (10,35); a counter-clockwise turn would swap them.
            Bitmap turned = BitmapUtils.rotateImage(half, 90);
            assertEquals(Arrays.asList(20, 40), Arrays.asList(turned.getWidth(), turned.getHeight()));
            assertEquals(Color.RED, turned.getPixel(10, 5));
            assertEquals(Color.BLUE, turned.getPixel(10, 35));

            String b64 = BitmapUtils.convertToBase64(half);
            // The data-URI prefix must be skipped by the decoder. sameAs compares size, config and
            // every pixel, so the PNG round trip must be exact.
            Bitmap back = BitmapUtils.convertFromBase64("data:image/png;base64," + b64);
            assertTrue(back.sameAs(half));
        }};
    }

    /** Attributes fill the row, an empty summary is hidden, a tap on the row toggles a checkable child. */
    @Test
    public void settingItemViewShowsAttributesAndTogglesCheckable() {
        // The view is wrapped in the app theme so the row's layout and themed attributes resolve.
        Context ctx = new ContextThemeWrapper(app, R.style.AppTheme);
        // buildAttributeSet supplies the attributes as if they were inflated from XML.
        SettingItemView full = new SettingItemView(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.icon, "@drawable/i01").addAttribute(R.attr.title, "Shake")
                .addAttribute(R.attr.summary, "On press").build());
        assertEquals("Shake", full.getTitleTv().getText().toString());
        assertEquals("On press", full.getSummaryTv().getText().toString());
        assertEquals(View.VISIBLE, full.getSummaryTv().getVisibility());
        assertEquals(96, full.getImageView().getDrawable().getIntrinsicWidth());
        SettingItemView bare = new SettingItemView(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Flash").addAttribute(R.attr.summary, "").build());
        assertEquals(View.GONE, bare.getSummaryTv().getVisibility());
        // The middle argument is a string resource id, which becomes the title.
        bare.setInfo(null, R.string.pref_loop, null);
        assertEquals(ctx.getString(R.string.pref_loop), bare.getTitleTv().getText().toString());
        CheckBox box = new CheckBox(ctx);
        // The parent check shows that children added to the row are placed in its action
        // container, not in the row itself.
        full.addView(box);
        assertSame(full.getActionContent(), box.getParent());
        // Each click on the row's click area toggles the checkbox: first to checked, then back to
        // unchecked.
        full.findViewById(R.id.click).performClick();
        assertTrue(box.isChecked());
        full.findViewById(R.id.click).performClick();
        assertFalse(box.isChecked());
    }

    /** The torch of the first camera with a flash goes on and off, and off when the owner pauses. */
    @Test
    public void flashManagerTurnsTorchOnAndOffAndOffOnPause() throws Exception {
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics none = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(none).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera 0 has no flash and camera 1 has one, so the manager must skip 0 and drive 1.
        shadowOf(cm).addCamera("0", none);
        shadowOf(cm).addCamera("1", flash);
        // Records an off state for camera 0, so the later check that it stayed off reads a stored
        // value.
        cm.setTorchMode("0", false);
        FlashManager fm = new FlashManager(act);
        fm.init(act);
        fm.setFlashLight(true);
        assertTrue(shadowOf(cm).getTorchMode("1"));
        assertFalse(shadowOf(cm).getTorchMode("0"));
        fm.setFlashLight(false);
        assertFalse(shadowOf(cm).getTorchMode("1"));
        fm.setFlashLight(true);
        // Pausing the activity must turn the lit torch off, so the manager follows its owner's
        // lifecycle.
        ctl.pause();
        assertFalse(shadowOf(cm).getTorchMode("1"));
        // With the flash camera gone, switching must not throw; nothing else is asserted.
        shadowOf(cm).removeCamera("1");
        fm.setFlashLight(true);
        fm.setFlashLight(false);
    }

    /** Ancestor lookup by id, stored strings with a default, and a tree document's path after the colon. */
    @Test
    public void findParentViewByIdSpUtilAndDocumentPath() {
        LinearLayout outer = new LinearLayout(app), mid = new LinearLayout(app);
        View leaf = new View(app);
        mid.setId(7);
        outer.addView(mid);
        mid.addView(leaf);
        // The lookup walks up through ancestors from the leaf and returns null when no ancestor
        // has the id.
        assertSame(mid, GuiUtils.findParentViewById(leaf, 7));
        assertNull(GuiUtils.findParentViewById(leaf, 8));

        SpUtil.storeString(app, "folder", "Music");
        assertEquals("Music", SpUtil.getString(app, "folder", "none"));
        assertEquals("none", SpUtil.getString(app, "other", "none"));
        // The tree's document id decodes to primary:Music/Horns, and the expected path is the part
        // after the colon.
        DocumentFile tree = DocumentFile.fromTreeUri(app,
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic%2FHorns"));
        assertEquals("Music/Horns", StorageXUtilsKt.getAbsolutePath(tree));
    }

    /** A held permission calls the listener; a missing one is requested and the listener hears the activity's grant. */
    @Test
    public void permissionsControlGrantedCallsListenerMissingAsks() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionsControl pc = new PermissionsControl(act);
        int[] calls = {0};
        // A permission already held returns true and calls the listener at once, without asking
        // the activity.
        assertTrue(pc.requestPermissions_Camera(() -> calls[0]++));
        assertEquals(1, calls[0]);
        assertNull(shadowOf(act).getLastRequestedPermission());
        // The missing contacts permissions return false and leave the listener uncalled until a
        // result arrives.
        assertFalse(pc.requestPermissions_Contacts(() -> calls[0]++));
        assertEquals(1, calls[0]);
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        // The low 16 bits carry the code the control chose, 4 for contacts.
        assertEquals(4, asked.requestCode & 0xffff);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                asked.requestedPermissions);
        // The listener fires after the grant is fed through the activity, so the control hears the
        // activity's result callback.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, calls[0]);

        AppOpsManager appOps = act.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), act.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Write-settings goes through app ops, and when it is refused the control opens the system
        // settings screen for a result.
        assertFalse(pc.requestPermissions_WriteSettings(() -> calls[0]++));
        Intent settings = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), act.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The listener fires on a cancelled result once the mode is allowed, so the control
        // rechecks the permission itself instead of trusting the result code.
        shadowOf(act).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(3, calls[0]);
    }

    /**
     * Answers phone lookups. A query whose last segment is 912345678 yields one row with id 7 and
     * lookup key lk7, and any other number gives an empty cursor. The last update's uri and values
     * are kept for the assertions.
     */
    public static class FakeContacts extends ContentProvider {
        Uri updatedUri;
        ContentValues updated;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "lookup"});
            if ("912345678".equals(uri.getLastPathSegment())) c.addRow(new Object[]{7L, "lk7"});
            return c;
        }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { updatedUri = uri; updated = v; return 1; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
    }

    /** A known number gets the raw tone as its custom ringtone; an unknown one changes nothing. */
    @Test
    public void ringtoneForContactSetsCustomRingtoneOnlyForKnownNumber() {
        // Registered under the contacts authority, so ContactsContract URIs reach this fake.
        FakeContacts contacts = Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
        RingtoneUtils.setRingtoneToSpecificContact(app, "000", R.raw.alerta);
        assertNull(contacts.updated);
        RingtoneUtils.setRingtoneToSpecificContact(app, "912345678", R.raw.alerta);
        // The update targets the lookup URI built from id 7 and key lk7. The ringtone value names
        // the raw resource by package, type and entry name.
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "lk7"), contacts.updatedUri);
        assertEquals("android.resource://pt.lanretra.big_buzinas/raw/alerta",
                contacts.updated.getAsString(ContactsContract.Data.CUSTOM_RINGTONE));
    }

    /** A pattern buzzes its even entries only; the odd ones are pauses. */
    @Test
    public void vibratePatternBuzzesEvenEntriesOnly() throws Exception {
        Field f = Vibrate.class.getDeclaredField("vibrator");
        f.setAccessible(true);
        // Resets the static vibrator field to null, so Vibrate does not reuse an instance kept
        // from an earlier test.
        f.set(null, null);
        ShadowVibrator sv = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        Vibrate.vibrate(app, new int[]{20, 40, 30, 10});
        List<Long> seen = new ArrayList<>();
        // The loop polls the shadow's last duration every 2 ms and records each new non-zero
        // value. It stops 1 s after the last change, or after 5 s in all.
        long end = System.currentTimeMillis() + 5000, quiet = end;
        while (System.currentTimeMillis() < Math.min(end, quiet)) {
            long ms = sv.getMilliseconds();
            if (ms != 0 && (seen.isEmpty() || seen.get(seen.size() - 1) != ms)) {
                seen.add(ms);
                quiet = System.currentTimeMillis() + 1000;
            }
            Thread.sleep(2);
        }
        // Entries 0 and 2 (20 and 30) are buzz lengths; 40 and 10 are pauses and never show as
        // durations.
        assertEquals(Arrays.asList(20L, 30L), seen);
    }

    /** A drag right past 30dp on the first page reports start once; an up left of the start on the last page reports end. */
    @Test
    public void customViewPagerReportsSwipeOut() {
        CustomViewPager vp = new CustomViewPager(app);
        vp.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object o) { return view == o; }
            @Override public Object instantiateItem(ViewGroup c, int position) { View v = new View(app); c.addView(v); return v; }
            @Override public void destroyItem(ViewGroup c, int position, Object o) { c.removeView((View) o); }
        });
        act.setContentView(vp);
        // Idling lets the pager lay out and create its pages before any touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        int[] n = {0, 0};
        vp.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override public void onSwipeOutAtStart() { n[0]++; }
            @Override public void onSwipeOutAtEnd() { n[1]++; }
        });
        // The thresholds are in dp, so the offsets are scaled by density; 31 dp sits just past the
        // 30 dp limit.
        float d = app.getResources().getDisplayMetrics().density;
        touch(vp, MotionEvent.ACTION_DOWN, 100);
        // A move left, and then right to only 20 dp from the down point, must not fire.
        touch(vp, MotionEvent.ACTION_MOVE, 100 - 31 * d);
        touch(vp, MotionEvent.ACTION_MOVE, 100 + 20 * d);
        assertEquals(0, n[0]);
        // Crossing 30 dp to the right fires start once; the further move to 40 dp must not fire
        // again.
        touch(vp, MotionEvent.ACTION_MOVE, 100 + 31 * d);
        touch(vp, MotionEvent.ACTION_MOVE, 100 + 40 * d);
        assertEquals(1, n[0]);
        // On the first page, an up left of the down point does not report end.
        touch(vp, MotionEvent.ACTION_UP, 60);
        assertEquals(0, n[1]);
        vp.setCurrentItem(1, false);
        touch(vp, MotionEvent.ACTION_DOWN, 100);
        // On the last page, a rightward drag no longer reports start.
        touch(vp, MotionEvent.ACTION_MOVE, 100 + 31 * d);
        assertEquals(1, n[0]);
        touch(vp, MotionEvent.ACTION_UP, 60);
        assertEquals(1, n[1]);
        touch(vp, MotionEvent.ACTION_DOWN, 100);
        // An up right of the down point, at 140 against 100, does not report end.
        touch(vp, MotionEvent.ACTION_UP, 140);
        assertEquals(1, n[1]);
    }

    /** The load listener hears once, when the last of the list's sounds has loaded. */
    @Test
    public void soundsTellTheListenerOnceAllHaveLoaded() throws Exception {
        Sounds sounds = new Sounds(app);
        int[] calls = {0};
        sounds.setOnLoadCompleteListener(() -> calls[0]++);
        // The sound pool is hidden, so reflection fetches it to reach its shadow.
        java.lang.reflect.Method pool = pt.lanretra.droidcomps.manager.sound.SoundsBase.class.getDeclaredMethod("getSoundPool");
        pool.setAccessible(true);
        ShadowSoundPool shadow = shadowOf((SoundPool) pool.invoke(sounds));
        for (int i = 0; i < 16; i++) {
            // The 16 sounds load in turn; the count must stay 0 until index 15, then be exactly 1.
            shadow.notifyResourceLoaded(sounds.getSoundId(i), true);
            assertEquals(i == 15 ? 1 : 0, calls[0]);
        }
    }

    private static void touch(View v, int action, float x) {
        // Calls onTouchEvent directly, skipping dispatch and interception. y stays at 10, and both
        // event times are 0.
        v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    /** Add/replace with addtoback name back stack entries by tag; popping restores the earlier fragment. */
    @Test
    public void fragmentWorkFlowBackStackRestoresPrevious() {
        Fragment first = new Fragment(), second = new Fragment(), third = new Fragment();
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentWorkFlow.addFragment(act, first);
        // Replacing with the back-stack flag removes the first fragment and records the entry
        // under the name second.
        FragmentWorkFlow.replaceFragment(act, second, true, "second");
        FragmentWorkFlow.addFragment(act, third, true, "third");
        // Fragment commits run asynchronously, so the looper is idled before the back stack is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fm.getBackStackEntryCount());
        assertEquals("second", fm.getBackStackEntryAt(0).getName());
        assertEquals("third", fm.getBackStackEntryAt(1).getName());
        assertSame(third, fm.findFragmentById(R.id.fragment_content));
        assertFalse(first.isAdded());
        // Popping undoes the add of the third fragment and shows the second again; the next pop
        // undoes the replace and brings back the first.
        fm.popBackStackImmediate();
        assertSame(second, fm.findFragmentById(R.id.fragment_content));
        assertFalse(third.isAdded());
        fm.popBackStackImmediate();
        assertSame(first, fm.findFragmentById(R.id.fragment_content));
        assertFalse(second.isAdded());
    }
}
