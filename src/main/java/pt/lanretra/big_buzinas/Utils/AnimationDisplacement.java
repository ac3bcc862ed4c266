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

/**
 * Moves and scales one view onto another's screen position, then hides the target while the source
 * plays its appear animation.
 */
public class AnimationDisplacement
{

	private Animation aparece;
	private Animation desaparece;
	private int timeAmin=300;
	private ViewGroup fatheOfAll;
	private OnAplyAnimationSetHorn listener;
	
	/**
	 * linearLayoutAtual must be a ViewGroup; its clipping is disabled so animated children can be
	 * drawn outside their bounds.
	 */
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
	 * Appear runs 30% and disappear 60% of the time, e.g. 300 ms gives 90 ms and 180 ms; call
	 * after the three-argument constructor or the loaded animations keep their XML durations.
	 */
	public void setAnimationTime(int ms)
	{
		timeAmin=ms;
		
		if(aparece!=null)
			aparece.setDuration((long) (timeAmin*0.3));
		
		if(desaparece!=null)
			desaparece.setDuration((long) (timeAmin*0.6));
	}
	
	public void startAnimation(View nonEdtableText, View edtableText)
	{
		startAnimation(nonEdtableText,edtableText,listener);
	}
	
	public void startAnimation(final View nonEdtableText, final View edtableText,final OnAplyAnimationSetHorn listener)
	{
		//verifica se esta tudo a null
		if(nonEdtableText==null||edtableText==null)
			return; 
		
		this.listener=listener;

		float heightFinish=edtableText.getWidth();
		float heightStart=nonEdtableText.getWidth();
			
		// Width ratio used for both axes, e.g. 200/100 gives 2.0; a source width of 0 makes this
		// infinite.
		float scaleX =(heightFinish/heightStart);
		
		
		// disable clipping on every parent up to fatheOfAll so the animation can leave their bounds
		ViewParent parentView=nonEdtableText.getParent();
		// Stops at the first ancestor whose id equals fatheOfAll's id, so ancestors sharing that
		// id also end the walk.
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
		int locationO[]=new int[2];
		
		nonEdtableText.getLocationOnScreen(locationO);
		start_x=locationO[0];
		start_y=locationO[1];

		edtableText.getLocationOnScreen(locationO);
		// Target offset centres the scaled source inside edtableText, e.g. width 200, source 50
		// scaled by 2 gives offset 50.
		finish_x=locationO[0]+((edtableText.getWidth()-((int)(nonEdtableText.getWidth()*scaleX)))/2);
		finish_y=locationO[1]+((edtableText.getHeight()-((int)(nonEdtableText.getHeight()*scaleX)))/2);
		
		TranslateAnimation translation = new TranslateAnimation(0, finish_x-start_x, 0, finish_y-start_y);
				translation.setFillAfter(false);
				translation.setZAdjustment(Animation.ZORDER_TOP);
		
		
		ScaleAnimation scaleTextView = new ScaleAnimation(1, scaleX, 1,scaleX);
		scaleTextView.setFillAfter(false);	
		
		// Shared interpolator; the set duration overrides its children's durations.
		AnimationSet disapear = new AnimationSet(true);
		disapear.setDuration(timeAmin);
		disapear.addAnimation(scaleTextView);
		disapear.addAnimation(translation);
			
	    disapear.setAnimationListener(new Animation.AnimationListener()
		{
			
			@Override public void onAnimationStart(Animation animation)
			{
				if(desaparece!=null)
					edtableText.startAnimation(desaparece);
				
			}
		
			@Override public void onAnimationRepeat(Animation animation)
			{
			}
		
			// Runs the listener before the appear animation and shows edtableText again.
			@Override public void onAnimationEnd(Animation animation)
			{
				if(listener!=null)
				listener.onAnimationEnd();
				
				if(aparece!=null)
					nonEdtableText.startAnimation(aparece);
				
				edtableText.setVisibility(View.VISIBLE);	
			}
		});
			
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
			edtableText.setVisibility(View.INVISIBLE);	
				
			}
		});
		else
		{
			// Without a disappear animation the target is hidden immediately.
			edtableText.setVisibility(View.INVISIBLE);
		}
		
        nonEdtableText.startAnimation(disapear);
			
	}
	
	public interface OnAplyAnimationSetHorn
	{
		void onAnimationEnd();
	}


}
