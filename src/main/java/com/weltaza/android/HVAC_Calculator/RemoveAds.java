/*
 * Shows a padded TextView as the whole screen, starts the "remove_ads" purchase through
 * PlayBilling in onCreate, and writes the outcome into that view when the listener answers, so
 * each time the screen is created a new purchase starts.
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import billing.PlayBilling;

/**
 * Buys the remove-ads item. A paid answer stores MyPref "purchase" = true, which hides the banners
 * and the Remove Ads menu item; an unpaid one stores nothing.
 */
public class RemoveAds extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final TextView message = new TextView(this);
        message.setPadding(32, 32, 32, 32);
        setContentView(message);
        PlayBilling.purchase("remove_ads", new PlayBilling.PurchaseListener() {
            @Override
            public void onPurchaseResult(boolean paid) {
                if (paid) {
                    // Mode 0 is Context.MODE_PRIVATE; apply writes to disk in the background, but
                    // other screens reading MyPref in this process see the new value at once.
                    SharedPreferences.Editor editor = getSharedPreferences("MyPref", 0).edit();
                    editor.putBoolean("purchase", true);
                    editor.apply();
                    message.setText("Ads removed. Thank you for your purchase.");
                } else {
                    message.setText("The purchase did not complete. Ads stay on.");
                }
            }
        });
    }
}
