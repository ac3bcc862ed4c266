package pt.lanretra.big_buzinas;

import android.content.Intent;
import android.os.Bundle;

import pt.lanretra.rentcomps.ActivitySplash;
import pt.lanretra.rentcomps.listners.OnSplashFinished;

public class Activity_SplashScreen extends ActivitySplash implements OnSplashFinished {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // After 3000 ms, or sooner once checkIsLoaded() is true, onTimeFinish opens the master screen,
        // with this activity as listener.
        super.setSplashDisplayTimer(3000, this);
        super.setBackgraund(R.drawable.bg_splash_scrren_gradient_laranja);


        App.adMob().initAnuncioGrande("YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    @Override
    public void onTimeFinish() {
        startActivity(new Intent(this, Activity_Master.class));
    }

    /**
     * Reports whether the interstitial has loaded, using the same shared ad object the master
     * screen uses.
     */
    @Override
    public boolean checkIsLoaded() {
        return App.adMob().isLoaded();
    }
}
