/*
 * Converts a speed between FPM, mph, km/hr and m/s by scaling through feet per minute. onCreate
 * fills both spinners with the same four labels and restores their positions from "PREFS". It also
 * attaches a text watcher that enables submit only for a plain non-negative number. On submit, the
 * amount is multiplied by the from-unit's factor, divided by the to-unit's factor, rounded to six
 * decimals and shown above the target unit. Editing the amount or changing either spinner clears
 * the result, and each shown conversion stores both spinner positions under the keys read at
 * startup.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class Velocity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public Button submitButton;
    public EditText amountInput;
    public TextView summaryView, firstUnitLabel, secondUnitLabel, amountLabel;
    public Spinner firstUnitSpinner, secondUnitSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the distance layout's view IDs; the labels are set in code to read From, To and
        // Amount.
        setContentView(R.layout.distance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        submitButton = (Button) findViewById(R.id.Submit);
        summaryView = (TextView) findViewById(R.id.summary);
        firstUnitLabel = (TextView) findViewById(R.id.FirstUnitInstruction);
        secondUnitLabel = (TextView) findViewById(R.id.SecondUnitInstruction);
        amountLabel = (TextView) findViewById(R.id.AmountInstruction);
        amountInput = (EditText) findViewById(R.id.Amount);

        firstUnitLabel.setText("From");
        secondUnitLabel.setText("To");
        amountLabel.setText("Amount");

        firstUnitSpinner = (Spinner) findViewById(R.id.FirstUnit);
        // This registration is replaced by the anonymous listener set further down, so the
        // activity's own empty callbacks are not what runs.
        firstUnitSpinner.setOnItemSelectedListener(this);
        List<String> firstUnitCategory = new ArrayList<String>();
        firstUnitCategory.add("FPM");
        firstUnitCategory.add("mph");
        firstUnitCategory.add("km/hr");
        firstUnitCategory.add("m/s");
        ArrayAdapter<String> firstUnitDataAdapter = new ArrayAdapter<String>(this, R.layout.spinner, firstUnitCategory);
        firstUnitDataAdapter.setDropDownViewResource(R.layout.spinner);
        firstUnitSpinner.setAdapter(firstUnitDataAdapter);
        SharedPreferences preferencesFirst = getSharedPreferences("PREFS", 0);
        // Default 0 here and 3 for the second spinner make a first visit, with nothing saved,
        // convert FPM to m/s.
        int spinnerFirst = preferencesFirst.getInt("VelFirstUnit", 0);
        firstUnitSpinner.setSelection(spinnerFirst);

        secondUnitSpinner = (Spinner) findViewById(R.id.SecondUnit);
        secondUnitSpinner.setOnItemSelectedListener(this);
        List<String> secondUnitCategory = new ArrayList<String>();
        secondUnitCategory.add("FPM");
        secondUnitCategory.add("mph");
        secondUnitCategory.add("km/hr");
        secondUnitCategory.add("m/s");
        ArrayAdapter<String> secondUnitDataAdapter = new ArrayAdapter<String>(this, R.layout.spinner, secondUnitCategory);
        secondUnitDataAdapter.setDropDownViewResource(R.layout.spinner);
        secondUnitSpinner.setAdapter(secondUnitDataAdapter);
        SharedPreferences preferencesSecond = getSharedPreferences("PREFS", 0);
        int spinnerSecond = preferencesSecond.getInt("VelSecondUnit", 3);
        secondUnitSpinner.setSelection(spinnerSecond);

        // Shows the soft keyboard for the amount field 100 ms later by posting to the view instead
        // of calling it directly from onCreate.
        amountInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(amountInput, 0);
            }
        }, 100);

        amountInput.addTextChangedListener(textWatcher);

        // Clearing on each selection keeps an old result from sitting beside units that did not
        // produce it; the getItemAtPosition result is discarded.
        firstUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                parent.getItemAtPosition(pos);
                summaryView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        secondUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                parent.getItemAtPosition(pos);
                summaryView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // This check runs once in onCreate; if it fails, submit never gets a click listener.
        if (amountInput.getText() != null && firstUnitSpinner.getSelectedItem() != null && secondUnitSpinner.getSelectedItem() != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each value is how many feet per minute one unit equals: 1 mph is 5280 ft
                    // over 60 min = 88, and 1 m/s is about 3.28084 ft times 60 = 196.8504. The map
                    // is rebuilt on every click.
                    Map<String, Double> UnitsAndConversions = new HashMap<>();
                    UnitsAndConversions.put("FPM", 1.0);
                    UnitsAndConversions.put("mph", 88.0);
                    UnitsAndConversions.put("km/hr", 54.68066);
                    UnitsAndConversions.put("m/s", 196.8504);

                    Set<String> units = UnitsAndConversions.keySet();

                    // Parses the text the watcher accepted, so forms like "12." and ".5" read as
                    // 12.0 and 0.5.
                    Double amount = Double.parseDouble(amountInput.getText().toString());
                    final String firstUnit = (String) firstUnitSpinner.getSelectedItem();
                    final String secondUnit = (String) secondUnitSpinner.getSelectedItem();

                    // Skips keys until it reaches the selected from-unit; the inner loop then does
                    // the same for the to-unit, so the conversion and the save run only inside
                    // both matches.
                    for (String i : units) {
                        if (i != firstUnit) {
                            continue;
                        }
                        for (String b : units) {
                            if (b != secondUnit) {
                                continue;
                            }
                            // Converts to FPM and back out, then rounds to six decimals: 1 mph to
                            // m/s is 88/196.8504 ≈ 0.44703999, and times 1000000 that rounds to
                            // 447040, shown as "0.44704". The same unit twice divides a factor by
                            // itself, so 5 stays 5.0.
                            summaryView.setText(Math.round(amount * UnitsAndConversions.get(i) / UnitsAndConversions.get(b) * 1000000) / 1000000.0 + "\n" + b);
                            // Save the latest spinner selections
                            SharedPreferences.Editor editorFirst = getSharedPreferences("PREFS", 0).edit();
                            // These are the keys read in onCreate, and they are written only after
                            // a result is shown.
                            PreferenceSpinnerSaver.save(firstUnitSpinner, editorFirst, "VelFirstUnit");

                            SharedPreferences.Editor editorSecond = getSharedPreferences("PREFS", 0).edit();
                            PreferenceSpinnerSaver.save(secondUnitSpinner, editorSecond, "VelSecondUnit");
                        }
                    }
                }


            });

        }
    }

    /**
     * These activity-level callbacks stay empty; each spinner gets its own listener in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }


    // Enables the submit button only while the amount is a valid number
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit clears the last result before the amount is checked again.
            summaryView.setText("");

            // TextContains.check compares the whole text, so only a lone "." is turned away; decimals pass.
            if (TextLength.of(amountInput) == 0 || TextContains.check(amountInput, ".") || !TextMatcher.matches(amountInput, "^[0-9]*\\.?[0-9]*$")) {
                // Reached for an empty field, a lone dot, or text the pattern rejects, such as
                // "1.2.3" or "-3", because the pattern allows only digits with at most one dot.
                submitButton.setEnabled(false);
            } else {
                // Accepts forms such as "12", "12.5", "12." and ".5", each of which
                // Double.parseDouble in the click listener reads as a number.
                submitButton.setEnabled(true);
            }
        }
    };


}
