/*
 * Shows a two-item duct menu: one row opens DuctSizing and the other opens RoDuctSizing, each
 * through a plain explicit Intent with no extras.
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Duct extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.duct);

        // Enables the up arrow; this needs a theme that provides an action bar, because
        // getSupportActionBar() returns null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView recDuct = findViewById(R.id.RecDuct);

        recDuct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Duct.this, DuctSizing.class);
                startActivity(myIntent);
            }
        });

        TextView roDuct = findViewById(R.id.RoDuct);

        roDuct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Duct.this, RoDuctSizing.class);
                startActivity(myIntent);
            }
        });
    }

    /**
     * These lifecycle overrides only call the superclass, since this screen has no ad view to
     * pause or release.
     */
    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    @Override
    public void onPause() {


        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
