/*
 * Computes electric heater power from an airflow and a temperature rise, in kW for metric units or
 * hp for imperial units. onCreate binds the views, captions the two fields from the "units"
 * preference, and registers one watcher on both inputs that clears the result and gates the submit
 * button. It then installs a metric or imperial click listener chosen by the same preference. Each
 * listener parses both fields and computes the rounded power, but prints it only when both values
 * pass the range checks; otherwise it prints "Invalid data input".
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import util.NumberParser;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

/**
 * Electric air heater sizing from airflow and temperature rise.
 */
public class HeaterKw extends AppCompatActivity implements  AdapterView.OnItemSelectedListener {

    /**
     * summaryText is a single TextView holding either the result or the error message; there is no
     * separate results table.
     */
    public TextView flowInstruction, deltaTInstruction, summaryText;
    public EditText flowInput, deltaTInput;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heater);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The button
        submitButton = (Button) findViewById(R.id.Submit);

        // The out results
        summaryText = (TextView) findViewById(R.id.summary);

        // The user inputs
        flowInput = (EditText) findViewById(R.id.DiffFlow);
        // The temperature difference is read from the view with id DiffVelocity, and its caption
        // from DiffVelocityInstruction.
        deltaTInput = (EditText) findViewById(R.id.DiffVelocity);

        // The user interface
        flowInstruction = (TextView)findViewById(R.id.DiffFlowInstruction);
        deltaTInstruction = (TextView)findViewById(R.id.DiffVelocityInstruction);
        // The layout's heading view is retitled for this calculator.
        TextView score = (TextView) findViewById(R.id.score);
        score.setText("Electrical Heater");

        // The user settings from global preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String UnitSetting = prefs.getString("units", "2");

        if (UnitSetting.equals("2")){
            flowInstruction.setText("Flow rate in L/S");
            deltaTInstruction.setText("\u2206T in C");
        }else if (UnitSetting.equals("1")){
            flowInstruction.setText("Flow rate in CFM");
            deltaTInstruction.setText("\u2206T in F");
        }

        // Delayed by 100 ms so the keyboard request runs after onCreate has returned.
        flowInput.postDelayed(new Runnable() {
            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(flowInput, 0);

            }
        }, 100);

        // Enable the submit button only while both inputs hold valid numbers
        flowInput.addTextChangedListener(textWatcher);
        deltaTInput.addTextChangedListener(textWatcher);

        // With a setting other than "1" or "2" no click listener is installed, and submit does
        // nothing.
        if (UnitSetting.equals("2")){

            // The submit button input validation and out

            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Editable flowinputFieldEditable = flowInput.getText();
                    Editable deltaTinputFieldEditable = deltaTInput.getText();

                    if (flowinputFieldEditable != null && deltaTinputFieldEditable != null) {

                        double reader1 = NumberParser.parse(flowInput) ;
                        double reader2 = NumberParser.parse(deltaTInput);
                        // Flow in l/s over 1000 gives m³/s, times 1.209212 and ΔT in °C gives kW,
                        // rounded to 2 decimals. Example: 500 l/s and ΔT 10 gives 0.5·1.209212·10
                        // = 6.04606, shown as 6.05 kW.
                        double out = (double)Math.round((reader1/1000) * 1.209212 * reader2*100d)/100;



                        // The result is already computed, but it is shown only if flow is strictly
                        // between 4 and 500000 and ΔT is strictly between 0 and 550.
                        if (4 < reader1 && reader1 < 500000) {

                            if (0 < reader2 && reader2 < 550) {

                                summaryText.setText("Heater Power =" + out + " kW");

                            }else // When the temperature difference is out of range
                                summaryText.setText("Invalid data input");
                        }else // When flow is out of range
                            summaryText.setText("Invalid data input");
                    } else
                        summaryText.setText("Invalid data input");
                }
            });

        }else if (UnitSetting.equals("1")){

            // The submit button input validation and out
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Editable flowinputFieldEditable = flowInput.getText();
                    Editable deltaTinputFieldEditable = deltaTInput.getText();

                    if (flowinputFieldEditable != null && deltaTinputFieldEditable != null) {

                        double reader1 = NumberParser.parse(flowInput);
                        double reader2 = NumberParser.parse(deltaTInput);
                        // ΔT in °F over 1.8 gives °C, CFM over 2118.877… gives m³/s, and the kW
                        // result times 1.34102209 gives hp. Example: 1000 CFM and 20 °F gives
                        // about 6.341 kW, shown as 8.5 hp.
                        double out = (double)Math.round((reader2/1.8)*((reader1/2118.87750345377) * 1.209212)*1.34102209*100d)/100;



                        // The imperial bounds apply to the raw CFM and °F values and are wider
                        // than the metric ones: flow up to 1000000 and ΔT up to 1000.
                        if (4 < reader1 && reader1 < 1000000) {

                            if (0 < reader2 && reader2 < 1000) {

                                summaryText.setText("Heater Power =" + out + " hp");

                            }else // When the temperature difference is out of range
                                summaryText.setText("Invalid data input");
                        }else // When flow is out of range
                            summaryText.setText("Invalid data input");
                    } else
                        summaryText.setText("Invalid data input");
                }
            });

        }
    }

    /**
     * Any edit clears the previous result. Submit is enabled only when both fields are non-empty,
     * are not a lone ".", and match digits with at most one decimal point.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            summaryText.setText("");
            if (TextLength.of(flowInput) != 0 && !TextContains.check(flowInput,".") && TextLength.of(deltaTInput) != 0 && !TextContains.check(deltaTInput,".") &&
                    TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$") && TextMatcher.matches(deltaTInput, "^[0-9]*\\.?[0-9]*$"))  {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Both selection callbacks have empty bodies, so nothing here reacts to a selection.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
