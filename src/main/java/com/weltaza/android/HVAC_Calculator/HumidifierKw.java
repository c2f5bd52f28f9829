/*
 * Computes the electric power and steam output of a steam humidifier from an air flow rate and a
 * humidity-ratio difference (ΔW). The "units" preference is read once in onCreate. It sets the
 * field labels and decides which of two click listeners is installed. A shared text watcher
 * enables submit only while both fields hold acceptable text. A click parses the fields, computes,
 * range-checks and writes the result or an error into the summary view.
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.Context;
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

public class HumidifierKw extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public TextView summaryView;
    public EditText flowInput;
    public EditText deltaWInput;

    public Button submitButton;

    public TextView flowInstructionView;
    public TextView deltaWInstructionView;

    // Enables the submit button only when both inputs hold a valid number
    public TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit wipes the last result, so an answer never sits next to inputs it was not
            // computed from.
            summaryView.setText("");
            // The regex allows digits with at most one decimal point but also matches an empty
            // string, which is why the length checks are still needed.
            if (TextLength.of(flowInput) == 0 || TextContains.check(flowInput, ".") || TextLength.of(deltaWInput) == 0 || TextContains.check(deltaWInput, ".") || !TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$") || !TextMatcher.matches(deltaWInput, "^[0-9]*\\.?[0-9]*$")) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heater);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        submitButton = findViewById(R.id.Submit);
        summaryView = findViewById(R.id.summary);

        flowInstructionView = findViewById(R.id.DiffFlowInstruction);
        flowInput = findViewById(R.id.DiffFlow);
        deltaWInstructionView = findViewById(R.id.DiffVelocityInstruction);
        deltaWInput = findViewById(R.id.DiffVelocity);
        ((TextView) findViewById(R.id.score)).setText("Electrical Steam Humidifier.");
        // "2" is used when nothing is stored; only "2" and "1" set labels here and a click
        // listener below.
        String units = PreferenceManager.getDefaultSharedPreferences(this).getString("units", "2");
        if (units.equals("2")) {
            flowInstructionView.setText("Flow rate in L/S");
            deltaWInstructionView.setText("\u2206W kg.H2O/kg.DA");
        } else if (units.equals("1")) {
            flowInstructionView.setText("Flow rate in CFM");
            deltaWInstructionView.setText("\u2206W lb.H2O/lb.DA");
        }
        // The keyboard request is posted 100 ms later rather than made during onCreate, so it runs
        // once the field is in the laid-out window.
        flowInput.postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(flowInput, 0);
            }
        }, 100);
        flowInput.addTextChangedListener(textWatcher);
        deltaWInput.addTextChangedListener(textWatcher);
        if (units.equals("2")) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String message = "Invalid data input";
                    if (flowInput.getText() == null || deltaWInput.getText() == null) {
                        summaryView.setText(message);
                        return;
                    }
                    double flow = NumberParser.parse(flowInput);
                    double deltaW = NumberParser.parse(deltaWInput);
                    // Rounded to two decimals by scaling by 100, rounding and dividing back.
                    // Example: 100 L/s and ΔW 0.005 give 0.1 × 3010 × 0.005 = 1.505, then / 0.9 =
                    // 1.6722, shown as 1.67 kW.
                    double power = Math.round(flow / 1000.0 * 3010.0 * deltaW / 0.9 * 100.0) / 100.0;
                    // Built from the already rounded power, so that rounding carries over: 1.67 kW
                    // gives about 2.1965, shown as 2.2 kg/hr.
                    double steamCapacity = Math.round(0.9 * power * 3415.179 / 1060.0 * 0.4535924 * 100.0) / 100.0;
                    // Both values are computed before this check, but out-of-range input only
                    // shows the error; flow must lie strictly between 4 and 500000 and ΔW strictly
                    // between 0 and 550.
                    if (flow <= 4 || flow >= 500000 || deltaW <= 0 || deltaW >= 550) {
                        summaryView.setText(message);
                        return;
                    }
                    summaryView.setText("Humidifier Power= " + power + " kW\nSteam Capacity= " + steamCapacity + " kg/hr");
                }
            });
        } else if (units.equals("1")) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String message = "Invalid data input";
                    if (flowInput.getText() == null || deltaWInput.getText() == null) {
                        summaryView.setText(message);
                        return;
                    }
                    double flow = NumberParser.parse(flowInput);
                    double deltaW = NumberParser.parse(deltaWInput);
                    // Same formula as the metric branch, with flow divided by 2118.87750345377 and
                    // the result multiplied by 1.34102209 for hp. Example: 212 CFM and ΔW 0.005
                    // give 1.6731 before that factor and 2.2437 after, shown as 2.24 hp.
                    double power = Math.round(flow / 2118.87750345377 * 3010.0 * deltaW / 0.9 * 1.34102209 * 100.0) / 100.0;
                    // Dividing by 1.34102209 undoes the hp factor, and 0.4535924 × 2.2046244201838
                    // is close to 1, so this is about 0.9 × kW × 3415.179 / 1060: 2.24 hp gives
                    // about 4.84 lbs/hr.
                    double steamCapacity = Math.round(power / 1.34102209 * 0.9 * 3415.179 / 1060.0 * 0.4535924 * 2.2046244201838 * 100.0) / 100.0;
                    // The imperial limits are wider: flow strictly between 4 and 1000000, ΔW
                    // strictly between 0 and 1000.
                    if (flow <= 4 || flow >= 1000000 || deltaW <= 0 || deltaW >= 1000) {
                        summaryView.setText(message);
                        return;
                    }
                    summaryView.setText("Humidifier Power= " + power + " hp\nSteam Capacity= " + steamCapacity + " lbs/hr");
                }
            });
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
