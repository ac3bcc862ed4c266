/*
 * Shows a menu resource as a popup anchored to a view and passes each chosen item to a click
 * listener.
 */
package pt.lanretra.rentcomps.optionsPopUpList;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class OptionsPopupWindow {

    /**
     * Shows menuRes on the anchor; a chosen item reaches onItemSelected as a View with the
     * item's id.
     */
    public static void openPopup(final View anchor, int menuRes, final View.OnClickListener onItemSelected,
                                 PopupMenu.OnDismissListener onDismiss) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.inflate(menuRes);
        popupMenu.setOnDismissListener(onDismiss);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A throwaway View carries the menu item's id, so a single View.OnClickListener
                // can switch on getId() for both real buttons and menu choices.
                View v = new View(anchor.getContext());
                v.setId(item.getItemId());
                onItemSelected.onClick(v);
                // Returning true marks the menu click as handled.
                return true;
            }
        });
        popupMenu.show();
    }
}
