/*
 * Converts an area between square meters, square feet and square inches. The user types an amount,
 * picks a from-unit and a to-unit on two spinners, and presses Submit. The text watcher keeps
 * Submit disabled until the amount is a usable number, and every edit or spinner change clears the
 * previous result. On Submit the amount is scaled through a table of square-inch factors and shown
 * rounded to six decimals, with the target unit below it. Both spinner positions are restored from
 * the "PREFS" preferences at start and saved back there after each successful conversion.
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

public class Area extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public EditText amountInput;
    public Button submitButton;
    public TextView summaryView;
    public TextView firstUnitLabel;
    public TextView secondUnitLabel;
    public TextView amountLabel;
    public Spinner firstUnitSpinner;
    public Spinner secondUnitSpinner;


    /**
     * Reads amountInput and submitButton, which onCreate assigns before attaching this watcher, so
     * it never runs against unset fields.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit wipes the shown result, so an answer never sits next to an amount it was
            // not computed from.
            summaryView.setText("");

            // Submit stays off when the field is empty or holds only "."; otherwise the pattern
            // decides, so digits with at most one decimal point are accepted.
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
        // Shares the distance layout; the spinner lists filled in below are what make this an area
        // screen.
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
        firstUnitSpinner.setOnItemSelectedListener(Area.this);

        List<String> list1 = new ArrayList<String>();
        list1.add("sq.meter");
        list1.add("sq.foot");
        list1.add("sq.inch");


        ArrayAdapter dataAdapter1 = new ArrayAdapter(this, R.layout.spinner, list1);
        dataAdapter1.setDropDownViewResource(R.layout.spinner);
        firstUnitSpinner.setAdapter(dataAdapter1);

        SharedPreferences settings = getSharedPreferences("PREFS", 0);
        // Positions are indexes into the three-item list, and with nothing saved the screen opens
        // as sq.foot to sq.meter (indexes 1 and 0).
        int position = settings.getInt("AreaFirstUnit", 1);
        firstUnitSpinner.setSelection(position);

        //Second Unit Spinner Code

        secondUnitSpinner = (Spinner) findViewById(R.id.SecondUnit);
        secondUnitSpinner.setOnItemSelectedListener(Area.this);

        List<String> list2 = new ArrayList<String>();
        list2.add("sq.meter");
        list2.add("sq.foot");
        list2.add("sq.inch");


        ArrayAdapter dataAdapter2 = new ArrayAdapter(this, R.layout.spinner, list2);
        dataAdapter2.setDropDownViewResource(R.layout.spinner);
        secondUnitSpinner.setAdapter(dataAdapter2);

        SharedPreferences settings1 = getSharedPreferences("PREFS", 0);
        int position2 = settings1.getInt("AreaSecondUnit", 0);
        secondUnitSpinner.setSelection(position2);

        //Displays a soft keyboard to the EditText
        amountInput.postDelayed(new Runnable() {

            // Posted to the amount field's queue 100 ms after onCreate, this asks the input method
            // to show the soft keyboard for that field.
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

        // Checked once at creation: Submit gets its click handler only if the field text and both
        // selections are non-null at that moment.
        if ((amountInput.getText() != null) && (firstUnitSpinner.getSelectedItem() != null) && (secondUnitSpinner.getSelectedItem() != null)) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // HashMap for Area Conversion
                    HashMap<String, Double> Conversion = new HashMap<String, Double>();
                    // Each factor is the number of square inches in one unit, so any pair of units
                    // converts through square inches.
                    Conversion.put("sq.meter", 1550.003);
                    Conversion.put("sq.foot", 144.000);
                    Conversion.put("sq.inch", 1.000);


                    Set<String> keys = Conversion.keySet();

                    // Text reaching here has passed the watcher's pattern of digits with at most
                    // one point; forms like "3." and ".5" both parse.
                    Double amount = Double.parseDouble(amountInput.getText().toString());
                    String firstUnit = (String) firstUnitSpinner.getSelectedItem();
                    String secondUnit = (String) secondUnitSpinner.getSelectedItem();


                    // The nested loops find the map keys equal to the two selections; a result
                    // appears only while each spinner label is the same literal as its map key, so
                    // renaming one side means renaming the other.
                    for (String key : keys) {
                        if (key == (firstUnit)) {
                            for (String key1 : keys) {
                                if (key1 == (secondUnit)) {

                                    // Converts via square inches and rounds to six decimals: 2
                                    // sq.foot to sq.inch is 2 * 144.0 / 1.0 = 288.0, shown as
                                    // "288.0" over "sq.inch"; 1 sq.meter to sq.foot is 1550.003 /
                                    // 144 = 10.7639097..., shown as 10.76391.
                                    summaryView.setText((double) (Math.round(amount * Conversion.get(key) / Conversion.get(key1) * 1000000.0)) / 1000000.0 + "\n" + key1);


                                    // Selections are saved only after a conversion, under the same
                                    // keys onCreate reads at start.
                                    SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                                    PreferenceSpinnerSaver.save(firstUnitSpinner, editor, "AreaFirstUnit");

                                    SharedPreferences.Editor editor1 = getSharedPreferences("PREFS", 0).edit();
                                    PreferenceSpinnerSaver.save(secondUnitSpinner, editor1, "AreaSecondUnit");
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
