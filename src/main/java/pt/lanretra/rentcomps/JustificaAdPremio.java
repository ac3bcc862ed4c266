/*
 * Builds and shows a dialog with the given title, message and optional icon. Only the positive
 * button calls the listener's onClick_show; cancel just dismisses the dialog.
 */
package pt.lanretra.rentcomps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import pt.lanretra.rentcomps.dialogs.MyInterface_JustificaAdPremio;

/**
 * Explains why an ad is offered as the price of a reward; the positive button hands over to the
 * listener.
 */
public class JustificaAdPremio {

    public static void showJustificaoDialog(Context context, String title, String message, String button,
                                            Integer icon, final MyInterface_JustificaAdPremio listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is captured when the dialog is built and is called only on
                        // the positive button, once per press.
                        listener.onClick_show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        // The icon is a resource id; when it is null no icon is set.
        if (icon != null) {
            builder.setIcon(icon);
        }
        // show() creates and displays the dialog in one call and returns nothing to the caller
        // here, so this method gives no handle to dismiss it.
        builder.show();
    }
}
