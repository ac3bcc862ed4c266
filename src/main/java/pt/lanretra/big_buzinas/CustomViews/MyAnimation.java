/*
 * An endlessly repeating linear Animation of 100 ms cycles that changes nothing on its view.
 * applyTransformation and initialize only write the interpolated time, alpha and sizes to the
 * verbose log.
 */
package pt.lanretra.big_buzinas.CustomViews;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class MyAnimation extends Animation
{
	 private int duration;
	 private View _view;
	 private int _finishHeight;

	public MyAnimation(View view, int duration) 
	{
		this._view=view;
		this.duration=duration;
		setDuration(100);
		setInterpolator(new LinearInterpolator());
		// RESTART combined with INFINITE repeats means the animation never ends on its own and
		// keeps cycling until it is cancelled or cleared.
		setRepeatMode(Animation.RESTART);
		setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,Transformation t)
	{
		Log.v("#JM#Amin", "interpolatedTime: "+interpolatedTime+"       getAlpha: "+t.getAlpha());
		
	}

	@Override
	public boolean willChangeBounds() 
	{
		return true;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth,int parentHeight) 
	{
	super.initialize(width, height, parentWidth, parentHeight);
	 	Log.v("#JM#init", "width: "+width+"     height: "+height);

    }

	@SuppressWarnings("removal")
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	

}
