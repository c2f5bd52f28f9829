package com.weltaza.android.HVAC_Calculator;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows PrefsFragment in android.R.id.content, with an up button in the action bar.
 */
public class Setting extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replaces whatever fragment is in the content view
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static class PrefsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Inflates R.xml.setting and installs it as this fragment's preference screen
            setPreferencesFromResource(R.xml.setting, rootKey);
        }
    }
}
