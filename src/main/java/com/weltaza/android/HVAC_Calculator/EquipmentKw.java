/*
 * Lists four equipment rows and opens FansKw, PumpsKw, HeaterKw or HumidifierKw when the matching
 * row is tapped. A banner ad is loaded at the bottom unless the "purchase" flag in the private
 * "MyPref" preferences is true; in that case the ad view is hidden. onPause, onResume and
 * onDestroy pass the activity's lifecycle on to that ad view.
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.appcompat.app.AppCompatActivity;

public class EquipmentKw extends AppCompatActivity {


    /**
     * Kept as a field because the lifecycle methods need it; onCreate assigns it whether or not
     * ads are shown.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_kw);

        adView = findViewById(R.id.adView);
        SharedPreferences purchase =
                getSharedPreferences("MyPref", MODE_PRIVATE);
        // Defaults to false, so ads appear until a purchase has been saved under this key.
        Boolean purchaseFlag = purchase.getBoolean("purchase", false);

        if (purchaseFlag.equals(false)) {
        // The empty callback means nothing waits for initialization, and the request is loaded
        // immediately after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {


            }});

            adView.setMinimumHeight(90);
            AdRequest.Builder builder = new AdRequest.Builder();

            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

        } else if (purchaseFlag.equals(true)) {
            // GONE removes the banner's space as well as hiding it.
            adView.setVisibility(View.GONE);


        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView fansKw = findViewById(R.id.FansKW);

        fansKw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EquipmentKw.this, FansKw.class);
                startActivity(myIntent);
            }
        });

        TextView pumpsKw = findViewById(R.id.PumpsKW);

        pumpsKw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EquipmentKw.this, PumpsKw.class);
                startActivity(myIntent);
            }
        });

        TextView heater = findViewById(R.id.Heater);

        heater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EquipmentKw.this, HeaterKw.class);
                startActivity(myIntent);
            }
        });

        TextView steamHumidifier = findViewById(R.id.Electric_steam_humidifier);

        steamHumidifier.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EquipmentKw.this, HumidifierKw.class);
                startActivity(myIntent);
            }
        });

    }

    /**
     * Releases the ad view before the superclass tears the activity down.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The ad is paused before super.onPause and resumed after super.onResume, so ad work stays
     * within the activity's visible period.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
