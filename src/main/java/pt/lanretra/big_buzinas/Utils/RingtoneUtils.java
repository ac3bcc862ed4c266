/*
 * Sets and plays system default sounds from the app's raw resources, assigns a raw sound to one
 * contact, and clears the defaults. setRingtone, playRingtone and resetRingtones first call
 * checkPermission. On Android 6 and later, when permission is missing, it opens the write-settings
 * screen and returns false, so the caller has to repeat the action after the user grants it. Any
 * exception is caught and printed, and outside the contact path it is also shown as a long toast.
 */
package pt.lanretra.big_buzinas.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Settings;
import android.widget.Toast;

public class RingtoneUtils
{	
	public static void setRingtone(Context context,int typeRingtone,int resourceNumber)
	{
    
    	try
    	{
    		if(checkPermission(context))
    		{
    			
    			// The raw resource is addressed by its entry name in an android.resource URI, e.g.
    			// package/raw/carro for R.raw.carro.
    			String resourceName= context.getResources().getResourceEntryName(resourceNumber);
    			Uri myUri =  Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + resourceName);        
    			// typeRingtone is one of the RingtoneManager TYPE_ constants, and the new sound is
    			// played straight after it is set.
    			RingtoneManager.setActualDefaultRingtoneUri(context, typeRingtone, myUri);
    			RingtoneManager.getRingtone(context, myUri).play();
    		}
    	}
    	catch(Exception e)
    	{
    		Toast.makeText(context, "The application was unable to obtain permission to change system settings.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
    	}

	}
	
	public static void playRingtone(Context context, int typeRingtone)
	{
    	try
    	{
    		if(checkPermission(context))
    		{
    			Uri defaultUri = RingtoneManager.getDefaultUri(typeRingtone);
    			Ringtone ringtone = RingtoneManager.getRingtone(context, defaultUri);
    			ringtone.play();
    		}
    	}
    	catch(Exception e)
    	{
    		Toast.makeText(context, "The application was unable to obtain permission to change system settings.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
    	}

	}
	
	public static void setRingtoneToSpecificContact(Context context,String phoneNumber, int resourceNumber)
	{
		try
		{
			String resourceName= context.getResources().getResourceEntryName(resourceNumber);
			Uri myUri =  Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + resourceName); 
			   // The number is looked up through PhoneLookup, and only the first matching contact
			   // receives the ringtone.
			   final Uri phoneUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, phoneNumber);
			    final Cursor cursor = context.getContentResolver().query(phoneUri,
			            new String[] { PhoneLookup._ID, PhoneLookup.LOOKUP_KEY }, null, null, null);
			    cursor.moveToFirst();

			    try
			    {
			        long contactId = cursor.getLong(0);
			        String lookupKey = cursor.getString(1);

			        final Uri contactUri = Contacts.getLookupUri(contactId, lookupKey);

			        // A null lookup URI ends the method without writing, and the finally block
			        // still closes the cursor.
			        if (contactUri == null) {
			            return;
			        }

			        ContentValues values = new ContentValues(1);
			        values.put(ContactsContract.Data.CUSTOM_RINGTONE, myUri.toString());
			        context.getContentResolver().update(contactUri, values, null, null);
			    } finally {
			        cursor.close();
			    }
		}
		catch(Exception e)
		{
            e.printStackTrace();
		}

	}
	
	public static void resetRingtones(Context context)
	{
		try
    	{
    		if(checkPermission(context))
    		{	
    			// Writes null as the default for alarm, notification and ringtone in turn.
    			RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_ALARM, null);
    			RingtoneManager.setActualDefaultRingtoneUri(context,  RingtoneManager.TYPE_NOTIFICATION, null);        
    			RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_RINGTONE, null);
    		}
    	}
    	catch(Exception e)
    	{
    		Toast.makeText(context, "The application was unable to obtain permission to change system settings.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
    	}

	}


	@SuppressWarnings("deprecation")
	public static boolean checkPermission(Context context)
	{
    	// Below Android 6 there is no runtime check, and the result is always true.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)		// Android 6 +
		{
			// Verificar permissao
			if (!Settings.System.canWrite(context))				// No possuimos permissao
			{
				// Pedimos a permissao
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + context.getPackageName()));
				// NEW_TASK is needed because the given context may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
				return false;
			}
			else
			{
				return true;
			}
		}
		
		return true;
	}
}
