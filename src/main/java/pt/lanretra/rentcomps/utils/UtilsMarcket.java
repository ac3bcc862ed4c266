/*
 * Starts one of two outside activities: a chooser for sharing plain text, or a market search for
 * the publisher's apps.
 */
package pt.lanretra.rentcomps.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UtilsMarcket {

    public static void shareThisApp(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser wrapper asks the user every time instead of going straight to a remembered
        // default app.
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void openMyStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:lanretra")));
    }
}
