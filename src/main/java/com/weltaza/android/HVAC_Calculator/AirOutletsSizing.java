/*
 * Shows a menu of five air-outlet types and opens the matching screen when one is tapped, with a
 * banner ad at the bottom unless a purchase has been recorded. onCreate reads the boolean
 * "purchase" from the private "MyPref" preferences. When that flag is false or absent, the Mobile
 * Ads SDK is initialized and an ad request is loaded into adView; otherwise the view is removed
 * from the layout. The lifecycle overrides then pause, resume and destroy that same adView so it
 * follows the activity.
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

public class AirOutletsSizing extends AppCompatActivity {


    /**
     * Looked up in onCreate whether or not ads are shown, so the lifecycle methods below still
     * call into it when it is hidden.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_outlets_sizing);


        adView = findViewById(R.id.adView);
        SharedPreferences purchase =
                getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key reads as false, so a device with no recorded purchase gets ads.
        Boolean purchaseFlag = purchase.getBoolean("purchase", false);

        if (purchaseFlag.equals(false)) {
        // The completion callback is empty, and the request below is built and loaded right away
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {


            }});

            // The minimum height is in pixels, reserving 90 px for the banner.
            adView.setMinimumHeight(90);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

        } else if (purchaseFlag.equals(true)) {
            // GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
            adView.setVisibility(View.GONE);


        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView linearSlot = findViewById(R.id.LinearSlot);

        // Each row opens its own screen through an explicit Intent, and no extras are passed.
        linearSlot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AirOutletsSizing.this, LinearDiffuser.class);
                startActivity(myIntent);
            }
        });

        TextView squareDiffuser = findViewById(R.id.SquareDiffuser);

        squareDiffuser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AirOutletsSizing.this, SqDiffuser.class);
                startActivity(myIntent);
            }
        });

        TextView roundDiffuser = findViewById(R.id.RoundDiffuser);

        roundDiffuser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AirOutletsSizing.this, RoDiffuser.class);
                startActivity(myIntent);
            }
        });

        TextView linearBarGrille = findViewById(R.id.LinearBarGrille);

        linearBarGrille.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AirOutletsSizing.this, LinearBarGrilles.class);
                startActivity(myIntent);
            }
        });

        TextView airGrille = findViewById(R.id.AirGrille);

        airGrille.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(AirOutletsSizing.this, AirGrille.class);
                startActivity(myIntent);
            }
        });

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The ad is paused before the superclass call, while onResume resumes it only after
     * super.onResume, so ad work stays inside the activity's foreground period.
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
