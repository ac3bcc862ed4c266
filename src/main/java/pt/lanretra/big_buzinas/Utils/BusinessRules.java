/*
 * Keeps the default enabled flag for each of the sixteen sounds; hasSoundsToEnable returns true as
 * soon as any stored flag is off.
 */
package pt.lanretra.big_buzinas.Utils;

import android.content.Context;

public class BusinessRules
{

	public static boolean hasSoundsToEnable(Context context)
	{
		int i=0;
		for(boolean b:BusinessRules.enableSoundDefault)
		{
			if(!PrefManager.getInstance(context).itenEnabled(i))
			{
			return true;
			}
			i++;
		}

		return false;
		
	}
	
	public static boolean enableSoundDefault[]={true,true,true,true,true,true,true,true,true,true,true,false,false,false,true,true};




}
