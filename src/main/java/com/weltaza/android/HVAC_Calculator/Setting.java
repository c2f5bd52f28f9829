package com.weltaza.android.HVAC_Calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import compat.BaseActivity;

import prefxml.PreferenceXmlInflater;

/**
 * Shows PrefsFragment in android.R.id.content, with an up button in the action bar.
 */
public class Setting extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        // operation 2 replaces whatever fragment is in the content view
        transaction.f(android.R.id.content, new PrefsFragment(), null, 2);
        transaction.d();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static class PrefsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Inflates R.xml.setting and installs it as this fragment's preference screen
            PreferenceManager preferenceManager = this.a0;
            // Must run after the fragment's own onCreate; a null a0 fails at once with this
            // message.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context sContext = l();
            // e is set only around inflation and applying the pending editor, then cleared below.
            preferenceManager.e = true;
            PreferenceXmlInflater comple = new PreferenceXmlInflater(sContext, preferenceManager);
            XmlResourceParser parser = sContext.getResources().getXml(R.xml.setting);
            Preference p;
            try {
                p = comple.inflate(parser, null);
            } finally {
                // The parser is closed even when inflate throws.
                parser.close();
            }
            // R.xml.setting must have a PreferenceScreen at its root, or this cast throws
            // ClassCastException.
            PreferenceScreen screen = (PreferenceScreen) p;
            Preference root = screen;
            root.q(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
                editor.apply();
            }
            preferenceManager.e = false;
            if (rootKey != null) {
                root = screen.F(rootKey);
                // A key that finds nothing also throws here, since null is never an instance.
                if (!(root instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen screen1 = (PreferenceScreen) root;
            boolean result = false;
            PreferenceManager PM = this.a0;
            PreferenceGroup pp = PM.g;
            // Only a different screen is installed. The old one gets t() first, and passing the
            // same screen again leaves result false.
            if (screen1 != pp) {
                if (pp != null) {
                    pp.t();
                }
                PM.g = screen1;
                result = true;
            }
            if (result && screen1 != null) {
                this.c0_3 = true;
                // message 1 asks the handler to bind the new screen
                if (this.d0 && !this.f0.hasMessages(1)) {
                    this.f0.obtainMessage(1).sendToTarget();
                }
            }

        }
    }
}
