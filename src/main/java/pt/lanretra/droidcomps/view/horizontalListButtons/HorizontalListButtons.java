/*
 * Builds a horizontally scrolling row of item views that a subclass supplies, and keeps one of
 * them highlighted. Both constructors call init(), which creates the single inner LinearLayout
 * that holds the row. refresh() then rebuilds the row from getCount() and getView(). Each item's
 * click first highlights it through setSelectedItem and then passes its position and getItemId()
 * to the optional listener. Nothing can be selected until refresh has added items.
 */
package pt.lanretra.droidcomps.view.horizontalListButtons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal scrolling row of items built by the subclass; one item at a time is marked as
 * checked.
 */
public abstract class HorizontalListButtons extends HorizontalScrollView {

    /**
     * Sole child of the scroll view, so child indices here are the same indices the abstract
     * methods receive.
     */
    private LinearLayout linearLayout;
    private OnItemClickListener onItemClickListener;

    public HorizontalListButtons(Context context) {
        super(context);
        init();
    }

    public HorizontalListButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than the view so the scroll view can scroll
        // it, and match-parent fills the height.
        addView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public abstract int getCount();

    public abstract int getItemId(int index);

    public abstract View getView(int index, LayoutInflater layoutInflater, ViewGroup father);

    public abstract Integer getDrawableChecked();

    public void refresh() {
        // Clearing first stops repeated refreshes from appending duplicate items; the highlight
        // goes away with the old views.
        linearLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < getCount(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            View item = getView(i, inflater, linearLayout);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItem(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, getItemId(position));
                    }
                }
            });
            linearLayout.addView(item);
        }
    }

    /**
     * Marks the item at position without calling the listener.
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (i == position) {
                // setBackgroundResource takes an int, so the Integer from getDrawableChecked is
                // unboxed here and must not be null.
                child.setBackgroundResource(getDrawableChecked());
            } else {
                // Every other child has its background cleared, so a position outside the row
                // leaves no item marked.
                child.setBackground(null);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View viewClicked, int itemPosition, int itemId);
    }
}
