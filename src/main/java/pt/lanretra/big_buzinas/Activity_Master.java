/*
 * Hosts the app's main screen: a toolbar and navigation drawer whose item taps go through
 * selectFragment, which swaps the content fragment, sets the title and keeps the drawer's checked
 * item in step. correntFragment holds the id of the content screen being shown and is shared by
 * selectFragment and onBackPressed, so Back returns to the main screen before leaving the
 * activity. onCreate also sets up banner, interstitial and, conditionally, rewarded ads through
 * App.adMob(), then asks NewRaterApp to show its rating dialog.
 */
package pt.lanretra.big_buzinas;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.navigation.NavigationView;

import pt.lanretra.big_buzinas.Utils.BusinessRules;
import pt.lanretra.big_buzinas.Utils.FragmentWorkFlow;
import pt.lanretra.rentcomps.NewRaterApp;
import pt.lanretra.rentcomps.utils.UtilsMarcket;

public class Activity_Master extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    /**
     * Starts as the main screen id; only the two content cases in selectFragment change it, so the
     * share and store items never stay checked.
     */
    private int correntFragment = R.id.navigation_main;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._master_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        //Registar
        drawer.setDrawerListener(toggle);

        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Must run after navigationView is assigned, because selectFragment ends by calling
        // setCheckedItem on it.
        selectFragment(R.id.navigation_main);


        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT);
        App.adMob().createAndAddWhenLoaded("YOUR_BANNER_AD_UNIT_ID", adSize, findViewById(R.id.ll_ad));
        App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        App.adMob().initAnuncioGrande("YOUR_INTERSTITIAL_AD_UNIT_ID", 2, 3);


        // Rewarded ads are only prepared when BusinessRules reports sounds that can still be
        // enabled.
        if (BusinessRules.hasSoundsToEnable(this)) {
            App.adMob().initRewardedVideoAd("YOUR_REWARDED_AD_UNIT_ID_1", "YOUR_REWARDED_AD_UNIT_ID_2");
            Log.v("#JM#", "hasSoundsToEnable = true");
        } else {
            Log.v("#JM#", "hasSoundsToEnable = false");
        }

        NewRaterApp.getInstance(this).showRateDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private DrawerLayout drawer;

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        selectFragment(item.getItemId());

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * For navigation_main or navigation_config a new fragment replaces the content and an
     * interstitial may be shown. share and more_apps hand off to UtilsMarcket without changing
     * correntFragment, and an unknown id does nothing but re-check the current item. Example:
     * tapping nav_share while on settings leaves correntFragment at navigation_config, so settings
     * stays checked.
     */
    void selectFragment(int fragmentID) {
        switch (fragmentID) {
            case R.id.navigation_main:
                FragmentWorkFlow.replaceFragment(this, Fragment_HorizontalBar.newInstance());
                setTitle(getString(R.string.title_main));
                App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                correntFragment = fragmentID;
                break;
            case R.id.navigation_config:
                FragmentWorkFlow.replaceFragment(this, Fragment_Settings.newInstance(this));
                setTitle(getString(R.string.title_configs));
                App.adMob().showAnuncioGrandeCount(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                correntFragment = fragmentID;
                break;
            case R.id.nav_share:
                UtilsMarcket.shareThisApp(this, getString(R.string.share_text));
                break;
            case R.id.more_apps:
                UtilsMarcket.openMyStore(this);
                break;
        }
        navigationView.setCheckedItem(correntFragment);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise any non-main screen goes back to the main
        // one, and only from the main screen does the default action run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (correntFragment == R.id.navigation_main) {
                super.onBackPressed();
            } else {
                selectFragment(R.id.navigation_main);
            }
        }
    }

    Fragment_HorizontalBar horizontalBarFragment;
    Fragment_Settings settingsFragment;

    /**
     * Creates the fragment on first call and returns the same instance afterwards.
     */
    private Fragment getHorizontalBarFragment() {
        if (horizontalBarFragment == null) {
            horizontalBarFragment = Fragment_HorizontalBar.newInstance();
        }
        return horizontalBarFragment;
    }


    /**
     * Same lazy pattern as above, built with this activity as its argument.
     */
    private Fragment getSettingsFragment() {
        if (settingsFragment == null) {
            settingsFragment = Fragment_Settings.newInstance(this);
        }
        return settingsFragment;
    }


}
