/*
 * Launches the app the way the launcher would, captures the splash window, and lets three seconds
 * of main-looper time pass so the splash can start its next activity. It then builds the master
 * activity from the intent the splash started and captures that window too. Both captures go
 * through save(), which needs a laid-out window.
 */
package pt.lanretra.big_buzinas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app as a phone would under Robolectric, from the manifest's launcher
 * activity to the master screen, and saves a PNG of each screen under target/screens/.
 * Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so the splash receives the same action
        // and category as a real launch.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Activity_SplashScreen.class, launcher).setup().get();
        save(splash, "1_splash");

        // idleFor moves the paused main looper's clock ahead and runs any delayed posts due by
        // then. getNextStartedActivity then returns the intent the splash passed to startActivity,
        // or null if it started none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity master = Robolectric.buildActivity(Activity_Master.class, next).setup().get();
        // Runs tasks posted during setup, so the master screen has settled before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        save(master, "2_master");
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a view with zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
