/*
 * Converts a typed amount between celsius and fahrenheit and shows the result with the target unit
 * name on the line below. onCreate sets up two spinners whose positions are restored from the
 * "PREFS" store, a text watcher that enables the submit button only for a plain number, and a
 * click listener that computes the result. Every edit to the amount and every spinner change
 * clears the summary, so a result is only shown next to the inputs that produced it. A shown
 * conversion writes both spinner positions back under the same keys that onCreate reads.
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
import java.util.List;

import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class Temperature extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    public Button submitButton;
    public EditText amountInput;
    public TextView summaryView, firstUnitLabel, secondUnitLabel, amountLabel;
    public Spinner firstUnitSpinner, secondUnitSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Reuses the distance layout for its view IDs, so the three instruction labels are set in
        // code to read From, To and Amount.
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
        // activity's own empty callbacks are not what runs for this spinner.
        firstUnitSpinner.setOnItemSelectedListener(this);
        List<String>firstUnitCategory = new ArrayList<String>();
        firstUnitCategory.add("celsius");
        firstUnitCategory.add("fahrenheit");
        ArrayAdapter<String> firstUnitDataAdapter = new ArrayAdapter<String>(this, R.layout.spinner, firstUnitCategory);
        firstUnitDataAdapter.setDropDownViewResource(R.layout.spinner);
        firstUnitSpinner.setAdapter(firstUnitDataAdapter);
        SharedPreferences preferencesFirst = getSharedPreferences("PREFS", 0);
        // With nothing saved yet, default position 1 selects fahrenheit here and default 0 selects
        // celsius for the second spinner, so a first visit converts fahrenheit to celsius.
        int spinnerFirst = preferencesFirst.getInt("TempFirstUnit", 1);
        firstUnitSpinner.setSelection(spinnerFirst);

        secondUnitSpinner = (Spinner) findViewById(R.id.SecondUnit);
        secondUnitSpinner.setOnItemSelectedListener(this);
        List<String>secondUnitCategory = new ArrayList<String>();
        secondUnitCategory.add("celsius");
        secondUnitCategory.add("fahrenheit");
        ArrayAdapter<String> secondUnitDataAdapter = new ArrayAdapter<String>(this, R.layout.spinner, secondUnitCategory);
        secondUnitDataAdapter.setDropDownViewResource(R.layout.spinner);
        secondUnitSpinner.setAdapter(secondUnitDataAdapter);
        SharedPreferences preferencesSecond = getSharedPreferences("PREFS", 0);
        int spinnerSecond = preferencesSecond.getInt("TempSecondUnit", 0);
        secondUnitSpinner.setSelection(spinnerSecond);

        // Shows the soft keyboard for the amount field 100 ms later by posting to the view,
        // instead of calling it directly from onCreate.
        amountInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(amountInput, 0);
            }
        }, 100);

        amountInput.addTextChangedListener(textWatcher);

        // Clearing the summary on any new selection keeps an old result from standing beside units
        // that did not produce it; the getItemAtPosition result is discarded.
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

        // This check runs once in onCreate, before any typing; the click listener is attached only
        // if it passes then.
        if (amountInput.getText() != null && firstUnitSpinner.getSelectedItem() != null && secondUnitSpinner.getSelectedItem() != null){
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double answer;
                    // Parses the text the watcher accepted, such as "37.5"; the selected items are
                    // the strings added to the lists above.
                    Double amount = Double.parseDouble(amountInput.getText().toString());
                    final String firstUnit = (String) firstUnitSpinner.getSelectedItem();
                    final String secondUnit = (String) secondUnitSpinner.getSelectedItem();
                    // Multiplies by 100, rounds, then divides by 100 to keep two decimals: 20
                    // celsius gives 20*1.8+32 = 68, so 6800 rounds to 6800 and the summary shows
                    // "68.0" above "fahrenheit".
                    if (firstUnit == "celsius" && secondUnit == "fahrenheit"){
                        answer = Math.round((amount*1.8 + 32)*100);
                        answer = answer/100;
                        summaryView.setText(answer + "\n" + secondUnit);
                    }
                    else if (firstUnit == "fahrenheit" && secondUnit == "celsius"){
                        answer = Math.round(((amount - 32)/1.8)*100);
                        answer = answer/100;
                        summaryView.setText(answer + "\n" + secondUnit);
                    }
                    else if (firstUnit == "fahrenheit" && secondUnit == "fahrenheit"){
                        summaryView.setText(amount + "\n" + secondUnit);
                    }
                    else if (firstUnit == "celsius" && secondUnit == "celsius"){
                        summaryView.setText(amount + "\n" + secondUnit);
                    }
                    else {
                        return;
                    }
                    // Save the latest spinner selections
                    SharedPreferences.Editor editorFirst = getSharedPreferences("PREFS", 0).edit();
                    // These keys are the same ones read in onCreate when the spinners are
                    // restored.
                    PreferenceSpinnerSaver.save(firstUnitSpinner, editorFirst, "TempFirstUnit");

                    SharedPreferences.Editor editorSecond = getSharedPreferences("PREFS", 0).edit();
                    PreferenceSpinnerSaver.save(secondUnitSpinner, editorSecond, "TempSecondUnit");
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
                // "1.2.3" or "-4", because the pattern allows only digits with at most one dot.
                submitButton.setEnabled(false);
            } else {
                // Accepts forms such as "12", "12.5", "12." and ".5", each of which
                // Double.parseDouble in the click listener reads as a number.
                submitButton.setEnabled(true);
            }
        }
    };


}
