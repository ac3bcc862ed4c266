package pt.lanretra.rentcomps;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import pt.lanretra.rentcomps.listners.OnSplashFinished;

/**
 * Shows a splash until its time is up, or sooner once checkIsLoaded() is true, then calls the
 * listener and closes itself.
 */
public class ActivitySplash extends Activity {

    private static final int TICK = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSplashFinished listener;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The check runs every TICK ms, so with ms = 3000 the splash ends at the first tick at
            // or after 3000 ms, which is no later than 3100 ms.
            if (checkIsLoaded() || SystemClock.uptimeMillis() >= endTime) {
                // The listener is always set by setSplashDisplayTimer before any tick is posted.
                listener.onTimeFinish();
                // Finished so Back from the next screen does not return here.
                finish();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public void setSplashDisplayTimer(int ms, OnSplashFinished listener) {
        this.listener = listener;
        // uptimeMillis is the clock Handler delays use, so endTime and the ticks are measured
        // alike.
        endTime = SystemClock.uptimeMillis() + ms;
        // Removing first means a second call restarts the timer with one pending tick, not two.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    public void setBackgraund(int drawable) {
        View view = new View(this);
        view.setBackgroundResource(drawable);
        setContentView(view);
    }

    /**
     * Overridden to end the splash early once what it waits for is ready.
     */
    public boolean checkIsLoaded() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // A splash left early opens nothing.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
