/*
 * A RelativeLayout whose every constructor reads the stored background setting and, when it is
 * off, makes the view's own background transparent.
 */
package pt.lanretra.big_buzinas.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import pt.lanretra.big_buzinas.Utils.PrefManager;

public class CustomRelativeLayout extends RelativeLayout
{
	private Boolean backGroundCollor=null;
	public CustomRelativeLayout(Context context)
	{
		super(context);
		costumBackgraund(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		costumBackgraund(context);

	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		costumBackgraund(context);

	}
	
	private void costumBackgraund(Context context)
	{
		if(backGroundCollor==null)
		backGroundCollor=PrefManager.getInstance(context).backGroundCollor();
		
		
		// With the setting false the colour has alpha 0 and is fully transparent. When it is true,
		// the background from XML or the theme is left as is.
		if(!backGroundCollor)
			setBackgroundColor(0x00ffffff);

	}
	

}
