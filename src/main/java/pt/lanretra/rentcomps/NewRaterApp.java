package pt.lanretra.rentcomps;

import android.content.Context;
import android.content.SharedPreferences;

import pt.lanretra.rentcomps.dialogs.DialogSimpleRate;

/**
 * Counts the calls to showRateDialog (one per start of the main screen) and shows the rate
 * dialog once, when the count reaches STARTS_TO_RATE.
 */
public class NewRaterApp {

    static final int STARTS_TO_RATE = 5;
    private static final String PREFS = "pt.lanretra.rentcomps.NewRaterApp";
    private static final String KEY_STARTS = "starts";

    private static NewRaterApp instance;
    private Context context;

    private NewRaterApp() {
    }

    /**
     * The context is replaced on every call, so the dialog opens on the latest activity rather
     * than on one already destroyed.
     */
    public static NewRaterApp getInstance(Context context) {
        if (instance == null)
            instance = new NewRaterApp();
        instance.context = context;
        return instance;
    }

    public void showRateDialog() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count is read before it is incremented, so the first call stores 1.
        int starts = prefs.getInt(KEY_STARTS, 0) + 1;
        // apply writes to disk later, but the next getInt already sees the new value.
        prefs.edit().putInt(KEY_STARTS, starts).apply();
        // Equality rather than >= means the dialog shows on the fifth call only; the sixth and
        // later calls keep counting but never show it.
        if (starts == STARTS_TO_RATE) {
            DialogSimpleRate.show(context);
        }
    }
}
