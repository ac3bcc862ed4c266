/*
 * Reads and writes the app's settings in the default SharedPreferences through one shared instance
 * and one editor, and each setter commits at once. Some values are stored as strings: background
 * holds a number, and Background holds "1" or "2". These are separate keys, because keys are
 * case-sensitive.
 */
package pt.lanretra.big_buzinas.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PrefManager
{

	public static PrefManager instance=null;
	/**
	 * Only the first Context passed is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static PrefManager getInstance(Context context)
	{
		if(instance==null)
			instance=new PrefManager(context);
		
		return instance;
	}
	
  private static final String APP_SHARED_PREFS = "pt.lanretra.apito_canino";
  private SharedPreferences appSharedPrefs;
  private SharedPreferences.Editor prefsEditor;

  public PrefManager(Context context)
  {
    this.appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    this.prefsEditor = appSharedPrefs.edit();
  }
 

  /**
   * Stored as a string, as background(int) writes it.
   */
  public int background()
  {
	  // A stored value that is not a decimal integer makes parseInt throw NumberFormatException.
	  return Integer.parseInt(appSharedPrefs.getString("background", "1"));
  }
  
  public int volume()
  {
 	  return appSharedPrefs.getInt("volume",100); 
  }
  
  public Boolean vibrate() 
  {
	  return appSharedPrefs.getBoolean("vibrate",true); 
  }

  public Boolean flashScreen() 
  {
	  return appSharedPrefs.getBoolean("flash_screen",true); 
  }

  public void background(int background)
  {
	    prefsEditor.putString("background", String.valueOf(background));
	    prefsEditor.commit();
  }

  public boolean itenEnabled(int id) 
  {
	 // The key is itenEnabled plus the index, e.g. itenEnabled11, which defaults to
	 // enableSoundDefault[11], false. Since the default is read on every call, an id outside 0 to
	 // 15 throws ArrayIndexOutOfBoundsException.
	 return appSharedPrefs.getBoolean("itenEnabled"+id, BusinessRules.enableSoundDefault[id]);
  }
  
  public void itenEnabled(int id,boolean value) 
  {
	    prefsEditor.putBoolean("itenEnabled"+id, value);
	    prefsEditor.commit();
  }

  public boolean FirstTimeLaunch() 
  {
	 return appSharedPrefs.getBoolean("first-time", true); 
  }
  
  public void FirstTimeLaunch(boolean value) 
  {
	    prefsEditor.putBoolean("first-time", value);
	    prefsEditor.commit();
  }
  
  public boolean backGroundCollor() 
  {
	 // True only when "1" is stored; the default "2" makes it false.
	 return appSharedPrefs.getString("Background", "2").equals("1"); 
  }
  
  public void backGroundCollor(boolean value) 
  {
	    prefsEditor.putString("Background", value?"1":"2");
	    prefsEditor.commit();
  }

  public boolean loop() 
  {
  	 return appSharedPrefs.getBoolean("loop",true); 
  }
  
  public void loop(boolean loop) 
  {
	    prefsEditor.putBoolean("loop", loop);
	    prefsEditor.commit();
  }
  
}
