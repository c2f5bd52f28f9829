/*
 * Converts a length between foot, inch, Yard, centimeter, meter and millimeter. Two spinners
 * choose the source and target units, and the amount field feeds a text watcher that gates the
 * Submit button. Any edit or unit change clears the last answer. Submit scales the amount through
 * a millimeter-based factor table, rounds it to six decimals and prints it above the target unit
 * name. The chosen spinner positions are kept in the "PREFS" preferences: they are read with
 * defaults in onCreate and written after every successful conversion.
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
import java.util.Set;

import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class Distance extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public EditText amountInput;
    public Button submitButton;
    public TextView summaryView;
    public TextView firstUnitLabel;
    public TextView secondUnitLabel;
    public TextView amountLabel;
    public Spinner firstUnitSpinner;
    public Spinner secondUnitSpinner;


    /**
     * Uses amountInput and submitButton, which onCreate assigns before it attaches this watcher.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing on every keystroke stops an old answer from showing beside a new amount.
            summaryView.setText("");

            // Empty text, or text that is only ".", keeps Submit off. Otherwise the pattern decides,
            // and it accepts digits with at most one decimal point.
            if ((TextLength.of(amountInput) == 0) || (TextContains.check(amountInput, ".")))
                submitButton.setEnabled(false);
            else
                submitButton.setEnabled(TextMatcher.matches(amountInput, "^[0-9]*\\.?[0-9]*$"));

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        submitButton = findViewById(R.id.Submit);
        summaryView = findViewById(R.id.summary);
        firstUnitLabel = findViewById(R.id.FirstUnitInstruction);
        secondUnitLabel = findViewById(R.id.SecondUnitInstruction);
        amountLabel = findViewById(R.id.AmountInstruction);
        amountInput = findViewById(R.id.Amount);

        firstUnitLabel.setText("From");
        secondUnitLabel.setText("To");
        amountLabel.setText("Amount");

        //First Unit Spinner Code

        firstUnitSpinner = (Spinner) findViewById(R.id.FirstUnit);
        firstUnitSpinner.setOnItemSelectedListener(Distance.this);

        List<String> list1 = new ArrayList<String>();
        list1.add("foot");
        list1.add("inch");
        // "Yard" is capitalised here and must stay spelled exactly as the conversion key for a
        // result to appear.
        list1.add("Yard");
        list1.add("centimeter");
        list1.add("meter");
        list1.add("millimeter");


        ArrayAdapter dataAdapter1 = new ArrayAdapter(this, R.layout.spinner, list1);
        dataAdapter1.setDropDownViewResource(R.layout.spinner);
        firstUnitSpinner.setAdapter(dataAdapter1);

        SharedPreferences settings = getSharedPreferences("PREFS", 0);
        // With nothing stored the screen opens as foot (index 0) to meter (index 4); a stored
        // value is a position in this six-item list, so reordering the list changes what saved
        // preferences select.
        int position = settings.getInt("DistFirstUnit", 0);
        firstUnitSpinner.setSelection(position);

        //Second Unit Spinner Code

        secondUnitSpinner = (Spinner) findViewById(R.id.SecondUnit);
        secondUnitSpinner.setOnItemSelectedListener(Distance.this);

        List<String> list2 = new ArrayList<String>();
        list2.add("foot");
        list2.add("inch");
        list2.add("Yard");
        list2.add("centimeter");
        list2.add("meter");
        list2.add("millimeter");


        ArrayAdapter dataAdapter2 = new ArrayAdapter(this, R.layout.spinner, list2);
        dataAdapter2.setDropDownViewResource(R.layout.spinner);
        secondUnitSpinner.setAdapter(dataAdapter2);

        SharedPreferences settings1 = getSharedPreferences("PREFS", 0);
        int position2 = settings1.getInt("DistSecondUnit", 4);
        secondUnitSpinner.setSelection(position2);

        //Displays a soft keyboard to the EditText
        amountInput.postDelayed(new Runnable() {

            // Runs 100 ms after being posted to the field's queue and requests the soft keyboard
            // for the amount field.
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(amountInput, 0);

            }
        }, 100);

        //Enables the Submit button only while the amount is a non-empty number other than "."
        amountInput.addTextChangedListener(textWatcher);

        //Delete the calculated answer if the spinner item is changed so as to allow the user to input another amount
        firstUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                parentView.getItemAtPosition(position);
                summaryView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        secondUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                parentView.getItemAtPosition(position);
                summaryView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Evaluated only once in onCreate; if any of these were null at that point, Submit would
        // have no click handler for the life of the screen.
        if ((amountInput.getText() != null) && (firstUnitSpinner.getSelectedItem() != null) && (secondUnitSpinner.getSelectedItem() != null)) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // HashMap for Distance Conversion
                    HashMap<String, Double> Conversion = new HashMap<String, Double>();
                    // Factors are millimeters per unit, so the ratio of two factors converts any
                    // pair of units.
                    Conversion.put("foot", 304.80);
                    Conversion.put("inch", 25.40);
                    Conversion.put("Yard", 914.40);
                    Conversion.put("centimeter", 10.000);
                    Conversion.put("meter", 1000.000);
                    Conversion.put("millimeter", 1.000);


                    Set<String> keys = Conversion.keySet();

                    // Only text the watcher let through reaches this point; shapes such as "3." or
                    // ".5" are valid for Double.parseDouble.
                    Double amount = Double.parseDouble(amountInput.getText().toString());
                    String firstUnit = (String) firstUnitSpinner.getSelectedItem();
                    String secondUnit = (String) secondUnitSpinner.getSelectedItem();


                    // The outer loop finds the source key and the inner one the target key by
                    // comparing each against the selected spinner item; a match needs the spinner
                    // label and the map key to be the same literal string.
                    for (String key : keys) {
                        if (key == (firstUnit)) {
                            for (String key1 : keys) {
                                if (key1 == (secondUnit)) {

                                    // Example: 3 foot to meter is 3 * 304.8 / 1000 = 0.9144, and
                                    // scaling by 1,000,000, rounding and dividing back gives
                                    // 0.9144, displayed as "0.9144" with "meter" on the next line;
                                    // 1 inch to centimeter gives 25.4 / 10 = 2.54.
                                    summaryView.setText((double) (Math.round(amount * Conversion.get(key) / Conversion.get(key1) * 1000000.0)) / 1000000.0 + "\n" + key1);


                                    // Both selections are saved under the keys onCreate reads, so
                                    // the next visit starts with this pair.
                                    SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                                    PreferenceSpinnerSaver.save(firstUnitSpinner, editor, "DistFirstUnit");

                                    SharedPreferences.Editor editor1 = getSharedPreferences("PREFS", 0).edit();
                                    PreferenceSpinnerSaver.save(secondUnitSpinner, editor1, "DistSecondUnit");
                                }
                            }
                        }
                    }
                }
            });


        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }

}
