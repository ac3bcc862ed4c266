/*
 * Gives AdMobBaseUtils its app id and network extras, and holds the ad unit id constants for the
 * app's interstitial, banner and rewarded ads.
 */
package pt.lanretra.big_buzinas.Utils;

import android.content.Context;
import android.os.Bundle;

import pt.lanretra.rentcomps.utils.AdMobBaseUtils;

public class AdMobUtils extends AdMobBaseUtils
{
	public AdMobUtils(Context context)
	{
		super(context);
	}

	final static String ADMOB_MY_ID="ca-app-pub-XXXXXXXXXXXXXXXX";
	
	
    public final static String APP_ID 		   		  ="YOUR_APP_ID";
    public final static String bozinhas_intercalar    ="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public final static String bozinhas_banner_large  ="YOUR_LARGE_BANNER_AD_UNIT_ID";
    public final static String bozinas_premio_1		  ="YOUR_REWARDED_AD_UNIT_ID_1";
    public final static String bozinas_premio_2		  ="YOUR_REWARDED_AD_UNIT_ID_2";    
    public final static String bozinhas_banner_normal ="YOUR_BANNER_AD_UNIT_ID";
    
 
    @Override
	protected String getAppId() 
	{
		// The id handed to the base class is ADMOB_MY_ID, not APP_ID.
		return ADMOB_MY_ID;
	}

	
	@Override
	protected Bundle getNetworkExtrasBundle() 
	{
		// No extras bundle is supplied to the base class.
		return null;
	}



}
