/*
 * Settings screen built from R.xml.settings, which also listens for changes to the default
 * SharedPreferences. A dedicated preference resets ringtones through RingtoneUtils. When a list
 * preference changes, its summary is set to the label of the chosen entry.
 */
package pt.lanretra.big_buzinas;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import pt.lanretra.big_buzinas.Utils.RingtoneUtils;

/**
 * Settings screen; also the preference change listener of sharedPreferences.
 */
public class Fragment_Settings extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    Context context;
    SharedPreferences sharedPreferences;

    public static Fragment_Settings newInstance(Context context) {
        Fragment_Settings mFragment = new Fragment_Settings();
        mFragment.context = context;
        return mFragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registration happens while the preferences are being created, so changes made on this
        // screen reach onSharedPreferenceChanged.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // The settings XML must contain a preference with the key resetSoud; otherwise
        // findPreference returns null and the next line fails.
        Preference resetsound = findPreference("resetSoud");
        resetsound.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                RingtoneUtils.resetRingtones(getContext());
                return true;
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


        // QUAL É O PREFERENCE ALTERADO
        Preference pref = findPreference(key);

        // Only list preferences get a new summary, taken from the entries array at the index of
        // the stored value.
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            int prefIndex = listPref.findIndexOfValue(sharedPreferences.getString(key, ""));
            // findIndexOfValue returns -1 for a value that is not among the entries, and in that
            // case the summary is left unchanged.
            if (prefIndex >= 0) {
                pref.setSummary(listPref.getEntries()[prefIndex]);
            }
        }
        else if (pref != null && pref.getKey().equals("btn_remove_ad")) {
            // The listener returns false, so the click is not marked as handled.
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return false;
                }
            });

        }
    }
}
