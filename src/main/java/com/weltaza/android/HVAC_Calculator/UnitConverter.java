/*
 * Shows a menu screen in which each tappable text view opens one converter activity through an
 * explicit intent. Before wiring the menu, it reads the "purchase" flag from the "MyPref" store.
 * Without a purchase, it initializes the ads SDK and loads a banner into the ad view. With a
 * purchase, it removes that view from the layout. The pause, resume and destroy callbacks pass
 * through to the ad view so the banner follows the activity's lifecycle.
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

public class UnitConverter extends AppCompatActivity {

    /**
     * Kept in a field so the lifecycle callbacks below can reach the banner after onCreate
     * returns.
     */
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_converter);

        adView = (AdView) findViewById(R.id.adView);

        // Ads are shown only when no purchase was made
        SharedPreferences purchase = getSharedPreferences("MyPref", 0);
        // getBoolean falls back to false, so a device that never stored the flag is treated as
        // unpurchased and gets ads.
        Boolean purchaseFlag = purchase.getBoolean("purchase", false);
        if (purchaseFlag.equals(false)) {
            // The completion callback is empty, and the ad request below is built and loaded right
            // away without waiting for initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus adInitStatus) {

                }
            });
            // View.setMinimumHeight takes pixels, so the banner view reserves at least 90 px.
            adView.setMinimumHeight(90);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);

        } else if (purchaseFlag.equals(true)) {
            // GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
            adView.setVisibility(View.GONE);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView flow = (TextView)findViewById(R.id.Flow);
        flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All seven menu entries follow this pattern: an explicit intent names the target
                // activity class, which is started on top of this menu so back returns here.
                Intent intent = new Intent(UnitConverter.this, Flow.class);
                startActivity(intent);
            }
        });


        TextView power = (TextView)findViewById(R.id.Power);
        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnitConverter.this, Power.class);
                startActivity(intent);
            }
        });

        TextView velocity = (TextView)findViewById(R.id.Velocity);
        velocity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnitConverter.this, Velocity.class);
                startActivity(intent);
            }
        });

        TextView pressure = (TextView)findViewById(R.id.Pressure);
        pressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnitConverter.this, Pressure.class);
                startActivity(intent);
            }
        });

        TextView temperature = (TextView)findViewById(R.id.Temperature);
        temperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnitConverter.this, Temperature.class);
                startActivity(intent);
            }
        });

        TextView distance = (TextView)findViewById(R.id.Distance);
        distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnitConverter.this, Distance.class);
                startActivity(intent);
            }
        });

        TextView area = (TextView)findViewById(R.id.Area);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnitConverter.this, Area.class);
                startActivity(intent);
            }
        });
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The ad is paused before super.onPause and, in onResume, resumed after super.onResume;
        // these calls also run when a purchase hid the view, since only null is checked.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Releases the ad view before the activity's own teardown in super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
