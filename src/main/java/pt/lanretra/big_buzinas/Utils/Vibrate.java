/*
 * Drives the device vibrator from static state: one cached Vibrator and a volatile flag shared
 * with background threads. startVibrate starts a thread that pulses until stopVibrate clears the
 * flag. The array form of vibrate plays a buzz-and-pause pattern on its own thread. Each entry
 * point calls initVibrate first, so the service is fetched before any pulse.
 */
package pt.lanretra.big_buzinas.Utils;

import android.content.Context;
import android.os.Vibrator;

public class Vibrate {

    /**
     * Filled once from the first context passed in and reused by every later call; later contexts
     * are ignored.
     */
    static Vibrator vibrator;
    /**
     * Volatile so the pulse thread sees the change that stopVibrate makes from another thread.
     */
    public static volatile boolean vibra;

    //-------------public se outros

    public static void startVibrate(final Context context) {
        initVibrate(context);

        if (context != null) {
            // The flag is shared, so a second start adds another thread and one stop ends both.
            vibra = true;
            Thread newThread = new Thread() {
                @Override
                public void run() {
                    try {
                        while (vibra) {
                            initVibrate(context);

                            doVibrate(100);
                            // Waiting as long as the pulse lasts makes pulses follow back to back,
                            // and the loop notices a cleared flag within about 100 ms.
                            sleep(100);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            newThread.start();
        }
    }

    public static void stopVibrate() {
        vibra = false;
    }

    public static void vibrate(Context context, int milliseconds) {
        initVibrate(context);
        vibrator.vibrate(milliseconds);
    }

    public static void vibrate(Context context, final int[] milliseconds) {
        initVibrate(context);
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean buzz = true;
                    // Entries alternate buzz and silence, starting with buzz: {200, 100, 300}
                    // buzzes 200 ms, pauses 100 ms, then buzzes 300 ms.
                    for (int step : milliseconds) {
                        if (buzz)
                            doVibrate(step);
                        sleep(step);
                        buzz = !buzz;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    //-------------privates

    private static void initVibrate(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    private static void doVibrate(long milliseconds) {
        try {
            if (vibrator != null) {
                vibrator.vibrate(milliseconds);
            }
        } catch (Exception ex) {

        }
    }
}
