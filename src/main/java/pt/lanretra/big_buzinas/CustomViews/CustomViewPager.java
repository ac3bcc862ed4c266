/*
 * A ViewPager that watches each touch gesture and tells an OnSwipeOutListener when the user drags
 * right past the first page or releases a leftward drag on the last one. Each ACTION_DOWN resets
 * the touch state: the start x and whether a swipe-out was already reported. Every event is still
 * passed to the ViewPager, so normal paging keeps working. setOnSwipeOutListener has to be called
 * before such a swipe happens, since the listener is invoked directly.
 */
package pt.lanretra.big_buzinas.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager
{
	/**
	 * Pixels per dp, read once at construction, used to turn the 30 dp drag threshold into pixels.
	 */
	private float density;
	OnSwipeOutListener mListener;
	float mStartDragX;
	boolean mSwipedOut;


	public CustomViewPager(Context context)
	{
		super(context);
		 density = getResources().getDisplayMetrics().density;
	}
	

	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}
	
	public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartDragX = x;
                mSwipedOut = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag right past 30 dp on the first page, e.g. 90 px at density 3.0; reported
                // once per drag.
                if (!mSwipedOut && getCurrentItem() == 0 && x - mStartDragX > (30 * density)) {
                    mSwipedOut = true;
                    mListener.onSwipeOutAtStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only an upward release left of the start on the last page reports onSwipeOutAtEnd.
                if (getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1 && x < mStartDragX)
                    mListener.onSwipeOutAtEnd();
                else
                    mStartDragX = 0;
                break;
        }

        // The base class gets every event, so page scrolling happens whether or not a swipe-out
        // was reported.
        return super.onTouchEvent(event);
    }

	   public static interface OnSwipeOutListener {
	        public void onSwipeOutAtStart();
	        public void onSwipeOutAtEnd();
	    }
}
