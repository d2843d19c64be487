/*
 * Preference screen built from R.xml.preferences. It listens to the show-monster-stats preference
 * and copies each new value into ApplicationData.
 */
package com.bravavia.sw.catalog.view.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.bravavia.sw.catalog.ApplicationData;
import com.bravavia.sw.catalog.R;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Only this preference gets the listener, so onPreferenceChange never sees another key.
        findPreference(getString(R.string.preference_key_show_monster_stats)).setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast needs a boolean preference; returning true lets the framework store the new
        // value as well.
        ApplicationData.setShowMonsterStats((Boolean) newValue);
        return true;
    }
}
