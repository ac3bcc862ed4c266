package pt.lanretra.big_buzinas.Utils;

import android.content.Context;

/**
 * Class that looks up resources of the Android project by their names
 * instead of their ID's.
 */
public class ResourceUtils {

	//Variables
	private Context context;
	/**
	 * Lazily created singleton holding the first context passed.
	 */
	public static ResourceUtils instance;
	
	/**
	 * Constructor
	 * @param con Context to load system resources
	 */
	public ResourceUtils(Context con){
		this.context = con;
		
	}
	
	public static ResourceUtils getInstance(Context context)
	{
		if(instance==null)
		{
			instance=new ResourceUtils(context);
		}
		return instance;
	}
	
	
	/**
	 * Returns the generic resource pretended 
	 * @param resourceName Name of resource
	 * @return Return ID of the resource, 0 if not found
	 */
	public int getResourceId(String resourceName){
		return context.getResources().getIdentifier(resourceName, "id", context.getPackageName());
	}
	
	
	/**
	 * Returns the drawable resource pretended 
	 * @param resourceName Name of resource
	 * @return Return ID of the resource, 0 if not found
	 */
	public int getResourceIdDrawable(String resourceName){
		return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
	}
	
	/**
	 * Returns the layout resource pretended 
	 * @param resourceName Name of resource
	 * @return Return ID of the resource, 0 if not found
	 */
	public int getResourceIdLayout(String resourceName){
		return context.getResources().getIdentifier(resourceName, "layout", context.getPackageName());
	}
	
	
	
	
	/**
	 * Substitutes the final part of a string with a predefined mask 
	 * @param mask Mask that is to be inserted (String)
	 * @param tx String to be manipulated
	 * @return String resultant from the mask fusion
	 */
	public String putMask(String mask, String tx){
		// Overwrites the last mask.length() chars, e.g. "12345" with "xy" gives "123xy"; tx
		// shorter than mask throws.
		tx=tx.substring(0,tx.length()-mask.length());
		tx+=mask;
		
		return tx;
	}
	
	/**
	 * Substitutes the final part of a string with a predefined mask 
	 * @param mask Mask that is to be inserted (int)
	 * @param tx String to be manipulated
	 * @return String resultant from the mask fusion
	 */
	public String putMask(int mask, String tx){
		// Uses the decimal length of mask, e.g. 42 on "abcdef" gives "abcd42".
		tx=tx.substring(0,tx.length()-String.valueOf(mask).length());
		tx+=mask;
		
		return tx;
	}	
	

	
}
