/*
 * Small view helpers: one walks up the parent chain to find a view with a given id, and one
 * scrolls a ListView by pixels, using a hidden AbsListView method on old Android releases.
 */
package pt.lanretra.droidcomps.utils;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Method;

public class GuiUtils {

    /**
     * Walks from start up through parents, the topmost view included, and returns the first view
     * with the id.
     */
    public static View findParentViewById(View start, int withId) {
        View viewAux = start;

        while (viewAux != null) {
            if (viewAux.getId() == withId) {
                return viewAux;
            }
            // The walk ends when the parent is not a View, which leads to the null returned below.
            viewAux = viewAux.getParent() instanceof View ? (View) viewAux.getParent() : null;
        }

        return null;
    }

    public static void scrollListBy(ListView listView, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            listView.scrollListBy(y);
        } else {
            // Negated so that the reflected call moves the list the same way scrollListBy(y) does
            // on newer releases.
            y = -y;
            trackMotionScroll(listView, y, y);
        }
    }

    private static void trackMotionScroll(ListView listView, int deltaY, int incrementalDeltaY) {
        try {
            Method declaredMethod = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(listView, deltaY, incrementalDeltaY);
        } catch (Exception e) {
            // Any reflection failure, such as the method being absent, comes back as an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
