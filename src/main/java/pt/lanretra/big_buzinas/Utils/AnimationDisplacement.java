/*
 * Animates a source view moving from its place to the centre of a target view while scaling to the
 * target's width, and runs optional disappear and appear animations around it. The constructors
 * turn off clipping on the given ancestor. startAnimation turns clipping off on each ancestor
 * between the two, then hides the target and runs the move. When the move ends it calls the
 * listener, plays the appear animation on the source and shows the target. Durations come from
 * timeAmin, which setAnimationTime splits among the three animations.
 */
package pt.lanretra.big_buzinas.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationDisplacement
{

	private Animation aparece;
	private Animation desaparece;
	private int timeAmin=300;
	/**
	 * Ancestor at which the upward clipping walk stops. The constructor cast requires the given
	 * view to be a ViewGroup.
	 */
	private ViewGroup fatheOfAll;
	private OnAplyAnimationSetHorn listener;
	
	public AnimationDisplacement(Context context,View linearLayoutAtual) 
	{
		fatheOfAll=(ViewGroup) linearLayoutAtual;
		fatheOfAll.setClipChildren(false);
		fatheOfAll.setClipToPadding(false);
	}

	public AnimationDisplacement(Context context,View linearLayoutAtual,Integer aparece,Integer desaparece) 
	{
		fatheOfAll=(ViewGroup) linearLayoutAtual;
		fatheOfAll.setClipChildren(false);
		fatheOfAll.setClipToPadding(false);
		
		if(aparece!=null)
			this.aparece = AnimationUtils.loadAnimation(context, aparece);
			
		if(desaparece!=null)
		this.desaparece = AnimationUtils.loadAnimation(context, desaparece);
	}
	
	public void setAnimationListener(OnAplyAnimationSetHorn listener)
	{
		this.listener=listener;
		
	}
	
	/**
	 * The move takes the full time, the appear animation 30% of it and the disappear animation
	 * 60%; for example, 300 ms gives 90 ms and 180 ms. Loaded animations keep their XML durations
	 * until this is called.
	 */
	public void setAnimationTime(int ms)
	{
		timeAmin=ms;
		
		if(aparece!=null)
			aparece.setDuration((long) (timeAmin*0.3));
		
		if(desaparece!=null)
			desaparece.setDuration((long) (timeAmin*0.6));
	}
	
	public void startAnimation(View sourceView, View targetView)
	{
		startAnimation(sourceView,targetView,listener);
	}
	
	public void startAnimation(final View sourceView, final View targetView,final OnAplyAnimationSetHorn listener)
	{
		//verifica se esta tudo a null
		if(sourceView==null||targetView==null)
			return; 
		
		this.listener=listener;

		float widthFinish=targetView.getWidth();
		float widthStart=sourceView.getWidth();
			
		// One factor serves both axes and comes from the widths, so the source keeps its aspect
		// ratio; for example, a 50 px source into a 200 px target gives 4.
		float scaleX =(widthFinish/widthStart);
		
		
		// disable clipping on every parent up to fatheOfAll so the animation can leave their bounds
		ViewParent parentView=sourceView.getParent();
		while(parentView!=null&&parentView instanceof ViewGroup&&((View)parentView).getId()!=fatheOfAll.getId())
		{
			((ViewGroup)parentView).setClipChildren(false);
			((ViewGroup)parentView).setClipToPadding(false);
			
			parentView=parentView.getParent();
		}
		
		int start_x;
		int start_y;
		int finish_x;
		int finish_y;
		int location[]=new int[2];
		
		sourceView.getLocationOnScreen(location);
		start_x=location[0];
		start_y=location[1];

		targetView.getLocationOnScreen(location);
		// Target offset centres the scaled source inside targetView, e.g. width 200, source 50
		// scaled by 2 gives offset 50.
		finish_x=location[0]+((targetView.getWidth()-((int)(sourceView.getWidth()*scaleX)))/2);
		finish_y=location[1]+((targetView.getHeight()-((int)(sourceView.getHeight()*scaleX)))/2);
		
		// Offsets are screen coordinates taken relative to the source's start. For example, a 50
		// px source at (100, 500) and a 200 px target at (300, 100) with scale 4 give a move of
		// (200, -400).
		TranslateAnimation translation = new TranslateAnimation(0, finish_x-start_x, 0, finish_y-start_y);
				translation.setFillAfter(false);
				translation.setZAdjustment(Animation.ZORDER_TOP);
		
		
		ScaleAnimation scaleTextView = new ScaleAnimation(1, scaleX, 1,scaleX);
		scaleTextView.setFillAfter(false);	
		
		// true makes both children share the set's interpolator, and the set's duration applies to
		// the scale and the move together.
		AnimationSet displacement = new AnimationSet(true);
		displacement.setDuration(timeAmin);
		displacement.addAnimation(scaleTextView);
		displacement.addAnimation(translation);
			
	    displacement.setAnimationListener(new Animation.AnimationListener()
		{
			
			@Override public void onAnimationStart(Animation animation)
			{
				if(desaparece!=null)
					targetView.startAnimation(desaparece);
				
			}
		
			@Override public void onAnimationRepeat(Animation animation)
			{
			}
		
			// Runs the listener before the appear animation and shows targetView again.
			@Override public void onAnimationEnd(Animation animation)
			{
				if(listener!=null)
				listener.onAnimationEnd();
				
				if(aparece!=null)
					sourceView.startAnimation(aparece);
				
				targetView.setVisibility(View.VISIBLE);	
			}
		});
			
		// The target is hidden when the disappear animation ends, or right away if there is none;
		// the end of the move makes it visible again.
		if(desaparece!=null)
		desaparece.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation)
			{
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
	
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
			targetView.setVisibility(View.INVISIBLE);	
				
			}
		});
		else
		{
			targetView.setVisibility(View.INVISIBLE);
		}
		
        sourceView.startAnimation(displacement);
			
	}
	
	public interface OnAplyAnimationSetHorn
	{
		void onAnimationEnd();
	}


}
