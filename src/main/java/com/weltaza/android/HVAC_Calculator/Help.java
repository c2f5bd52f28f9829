/*
 * Shows fixed help notes for the fan power, pipe sizing and air outlet calculators as formatted
 * text.
 */
package com.weltaza.android.HVAC_Calculator;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Help extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView helpText = findViewById(R.id.HelpText);

        String helpnotes = "<b>Fan power notes:</b> <br>- GPM used is the US GPM.<br>- Result power is rounded up to the nearest standard step.<br>- Fans static pressure is valid for AHU, FCU and fan section. but note you should enter the total static pressure not only the external static pressure.<br><br><b>Pipe sizing notes:</b> <br>- Criteria used is: (1.8:2.4 m/s) or MAX. 4 mt/100mt<br><br><b>Air Outlets Sizing notes:</b> <br>- Linear slot and liner bar lengths are rounded up to the nearest standard step which is multiples of 1-foot length.";
        // Html.fromHtml turns the b and br tags into bold text and line breaks; without it the
        // tags would appear literally.
        helpText.setText(Html.fromHtml(helpnotes));

    }
}
