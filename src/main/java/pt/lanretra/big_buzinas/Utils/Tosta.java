package pt.lanretra.big_buzinas.Utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <b>Tosta</b>
 * <p>
 * Class used to print small toast messages (texts on the screen that are displayed for a few seconds and then disappear).
 * <p>
 * Note: At the time the android operating system decides when the Toast has to disappear,
 * and these can take different times, even in the same android device.
 */
public class Tosta{
	
	public static void showTextSuccess(Context context, CharSequence text){
		showText(context, text, Toast.LENGTH_SHORT, true);
	}
	
	public static void showTextError(Context context, CharSequence text){
		showText(context, text, Toast.LENGTH_SHORT, false);
	}
	
	public static void showTextConclusion(Context context, CharSequence text, boolean success){
		showText(context, text, Toast.LENGTH_SHORT, success);
	}
	
	public static void showTextShort(Context context, CharSequence text){
		showText(context, text, Toast.LENGTH_SHORT, null);
	}
	
	public static void showTextLong(Context context, CharSequence text){
		showText(context, text, Toast.LENGTH_LONG, null);
	}
	
	/**
	 * The success flag is ignored; every variant shows a plain toast.
	 */
	public static void showText(Context con, CharSequence text, @Duration int duration, Boolean success){
		Toast.makeText(con, text, duration).show();
	}
	
	/**
	 * Deliberately shows nothing.
	 */
	public static void showTextDegug(Context con, CharSequence text){
	}
	
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({Toast.LENGTH_SHORT, Toast.LENGTH_LONG})
	public @interface Duration {}
}
