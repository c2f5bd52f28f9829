/*
 * Works out a pump motor size from flow rate, head and an efficiency picked from a spinner,
 * rounding the result up to the next size in a fixed list. onCreate reads the "units" preference
 * once. When it is "2" or "1", onCreate relabels the three prompts and installs a submit listener
 * that holds either the metric kW formula and size ladder or the US hp formula and ladder; any
 * other value installs no submit listener. A single TextWatcher on both inputs blanks the result
 * and enables submit only while both fields pass its checks, and a spinner listener blanks the
 * result on each selection. The chosen efficiency is saved under "PumpKwEffLast" on each submit
 * that passes the input thresholds, and it is restored as the spinner selection on the next start,
 * defaulting to position 2.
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

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import util.NumberParser;
import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

/**
 * Registers itself as the spinner's item listener first, but a later anonymous listener in
 * onCreate replaces it.
 */
public class PumpsKw extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * View references are filled by findViewById in onCreate; the submit listeners and the
     * TextWatcher read them only when they fire, so they must be assigned before those listeners
     * are attached.
     */
    public Spinner effSpinner;
    public Button submitButton;
    public TextView summaryView;
    public TextView flowInstruction;
    public EditText flowInput;
    public TextView headInstruction;
    public EditText headInput;
    public TextView effInstruction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.pumps_kw);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each id must exist in pumps_kw; findViewById returns null otherwise, and the later
        // setText or listener calls on that field would throw.
        submitButton = findViewById(R.id.Submit);
        summaryView = findViewById(R.id.summary);
        flowInstruction = findViewById(R.id.PumpFlowInstruction);
        flowInput = findViewById(R.id.PumpFlow);
        headInstruction = findViewById(R.id.PumpHeadInstruction);
        headInput = findViewById(R.id.PumpHead);
        effInstruction = findViewById(R.id.PumpEFFInstruction);

//---------Units------------------
        String units = PreferenceManager.getDefaultSharedPreferences(this).getString("units", "2"); // Get Preference
        // When the key is absent the default "2" gives metric labels and "1" gives US labels. Any
        // other stored value leaves the layout's own prompt texts and, further down, leaves submit
        // with no click listener.
        if (units.equals("2")) {
            // Only the flow and head prompts change with the unit system; the efficiency prompt
            // reads the same in both.
            flowInstruction.setText("Flow rate in L/S");
            headInstruction.setText("Head in mt water");
            effInstruction.setText("Efficiency in %");
        } else if (units.equals("1")) {
            flowInstruction.setText("Flow rate in GPM");
            headInstruction.setText("Head in ft water");
            effInstruction.setText("Efficiency in %");
        }
//---------End Units------------------

        effSpinner = findViewById(R.id.PumpEFF);
        // This registration does not last, because a Spinner holds a single item listener and
        // setOnItemSelectedListener is called again below.
        effSpinner.setOnItemSelectedListener(this);
        // Efficiency choices are percent strings that the submit handlers parse with
        // Double.parseDouble, so every entry must stay a plain number; position 2 is "60".
        ArrayList<String> EFFlist = new ArrayList<>();
        EFFlist.add("50");
        EFFlist.add("55");
        EFFlist.add("60");
        EFFlist.add("65");
        EFFlist.add("70");
        EFFlist.add("75");
        EFFlist.add("80");
        EFFlist.add("85");
        EFFlist.add("90");
        EFFlist.add("95");
        // The same spinner layout serves both the closed view and the drop-down rows.
        ArrayAdapter<String> EFFAdapter = new ArrayAdapter<>(this, R.layout.spinner, EFFlist);
        EFFAdapter.setDropDownViewResource(R.layout.spinner);
        effSpinner.setAdapter(EFFAdapter);
        // The "PREFS" file is separate from the default preferences that hold "units".
        final SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        // Restores a saved position, not a value, so reordering the list above changes which
        // efficiency a stored index selects; the default is 2, which is "60".
        effSpinner.setSelection(prefs.getInt("PumpKwEffLast", 2));

        //*** Open keyboard  ***
        flowInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after being posted, after onCreate has returned; the 0 flag asks for
                // no extra show options.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(flowInput, 0);
            }
        }, 100);

        // One watcher serves both fields because its check reads both fields each time either one
        // changes.
        flowInput.addTextChangedListener(textWatcher);
        headInput.addTextChangedListener(textWatcher);

        // Replaces the activity as item listener, so a new efficiency choice blanks any result
        // that was computed with the previous one.
        effSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View V, int position, long id) {
                parent.getItemAtPosition(position);
                summaryView.setText("");
            }

            // Nothing needs clearing when the selection empties.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

//------------- Metric ----------------
        if (units.equals("2")) {
            // Metric handler: flow in L/S and head in mt water, with the result in kW.
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // If either field has no text or the spinner has no item, the click is ignored
                    // and nothing is shown.
                    if (flowInput.getText() == null || headInput.getText() == null || effSpinner.getSelectedItem() == null) {
                        return;
                    } else {
                        // A NaN here fails the threshold test below, because every comparison with
                        // NaN is false, so it also reaches the invalid-input message.
                        double flow = NumberParser.parse(flowInput);
                        double head = NumberParser.parse(headInput);
                        // The value always comes from the list built in onCreate, so eff lies
                        // between 50 and 95 and the divisor below is never zero.
                        double eff = Double.parseDouble(effSpinner.getSelectedItem().toString());
                        // Both inputs must exceed 0.25. The test is written as a negated
                        // conjunction so that NaN also stops here, and the spinner choice is saved
                        // only after this passes.
                        if (!(flow > 0.25 && head > 0.25)) {
                            summaryView.setText("Invalid data input");
                            return;
                        }
                        // kW = flow × head / (103.2 × eff/100). Example: 10 L/s, 20 m and 70% give
                        // 200 / 72.24 ≈ 2.77, which is past the 2.2 step and reports 3.7 kW.
                        double power = ((1 * flow * head) / (103.2 * (eff / 100)));
                        SharedPreferences.Editor editor = getSharedPreferences("PREFS", MODE_PRIVATE).edit();
                        // Passes the spinner, the editor and the same key that onCreate reads back
                        // to PreferenceSpinnerSaver.
                        PreferenceSpinnerSaver.save(effSpinner, editor, "PumpKwEffLast");
                        // The ladder reports the smallest listed motor size that is at least the
                        // computed power. Each bound is inclusive, so exactly 0.75 reports 0.75 kW
                        // and 0.751 reports 1.1 kW. The branches must stay in ascending order
                        // because the first match returns.
                        if (power <= 0) {
                            summaryView.setText("Invalid data input");
                            return;
                        } else if (power <= 0.06) {
                            summaryView.setText("Pump Power = 0.06 kW");
                            return;
                        } else if (power <= 0.09) {
                            summaryView.setText("Pump Power = 0.09 kW");
                            return;
                        } else if (power <= 0.12) {
                            summaryView.setText("Pump Power = 0.12 kW");
                            return;
                        } else if (power <= 0.18) {
                            summaryView.setText("Pump Power = 0.18 kW");
                            return;
                        } else if (power <= 0.25) {
                            summaryView.setText("Pump Power = 0.25 kW");
                            return;
                        } else if (power <= 0.37) {
                            summaryView.setText("Pump Power = 0.37 kW");
                            return;
                        } else if (power <= 0.55) {
                            summaryView.setText("Pump Power = 0.55 kW");
                            return;
                        } else if (power <= 0.75) {
                            summaryView.setText("Pump Power = 0.75 kW");
                            return;
                        } else if (power <= 1.1) {
                            summaryView.setText("Pump Power = 1.1 kW");
                            return;
                        } else if (power <= 1.5) {
                            summaryView.setText("Pump Power = 1.5 kW");
                            return;
                        } else if (power <= 2.2) {
                            summaryView.setText("Pump Power = 2.2 kW");
                            return;
                        } else if (power <= 3.7) {
                            summaryView.setText("Pump Power = 3.7 kW");
                            return;
                        } else if (power <= 5.5) {
                            summaryView.setText("Pump Power = 5.5 kW");
                            return;
                        } else if (power <= 7.5) {
                            summaryView.setText("Pump Power = 7.5 kW");
                            return;
                        } else if (power <= 9.2) {
                            summaryView.setText("Pump Power = 9.2 kW");
                            return;
                        } else if (power <= 11.0) {
                            summaryView.setText("Pump Power = 11 kW");
                            return;
                        } else if (power <= 15.0) {
                            summaryView.setText("Pump Power = 15 kW");
                            return;
                        } else if (power <= 18.5) {
                            summaryView.setText("Pump Power = 18.5 kW");
                            return;
                        } else if (power <= 22.0) {
                            summaryView.setText("Pump Power = 22 kW");
                            return;
                        } else if (power <= 30.0) {
                            summaryView.setText("Pump Power = 30 kW");
                            return;
                        } else if (power <= 37.0) {
                            summaryView.setText("Pump Power = 37 kW");
                            return;
                        } else if (power <= 45.0) {
                            summaryView.setText("Pump Power = 45 kW");
                            return;
                        } else if (power <= 55.0) {
                            summaryView.setText("Pump Power = 55 kW");
                            return;
                        } else if (power <= 75.0) {
                            summaryView.setText("Pump Power = 75 kW");
                            return;
                        } else if (power <= 90.0) {
                            summaryView.setText("Pump Power = 90 kW");
                            return;
                        } else if (power <= 110.0) {
                            summaryView.setText("Pump Power = 110 kW");
                            return;
                        } else if (power <= 150.0) {
                            summaryView.setText("Pump Power = 150 kW");
                            return;
                        } else if (power <= 185.0) {
                            summaryView.setText("Pump Power = 185 kW");
                            return;
                        } else if (power <= 220.0) {
                            summaryView.setText("Pump Power = 220 kW");
                            return;
                        } else if (power <= 260.0) {
                            summaryView.setText("Pump Power = 260 kW");
                            return;
                        } else if (power <= 300.0) {
                            summaryView.setText("Pump Power = 300 kW");
                            return;
                        } else if (power <= 330.0) {
                            summaryView.setText("Pump Power = 330 kW");
                            return;
                        } else if (power <= 370.0) {
                            summaryView.setText("Pump Power = 370 kW");
                            return;
                        } else if (power <= 400.0) {
                            summaryView.setText("Pump Power = 400 kW");
                            return;
                        } else if (power <= 450.0) {
                            summaryView.setText("Pump Power = 450 kW");
                            return;
                        } else if (power <= 480.0) {
                            summaryView.setText("Pump Power = 480 kW");
                            return;
                        } else if (power <= 515.0) {
                            summaryView.setText("Pump Power = 515 kW");
                            return;
                        } else if (power <= 560.0) {
                            summaryView.setText("Pump Power = 560 kW");
                            return;
                        } else if (power <= 590.0) {
                            summaryView.setText("Pump Power = 590 kW");
                            return;
                        } else if (power <= 670.0) {
                            summaryView.setText("Pump Power = 670 kW");
                            return;
                        } else if (power > 670.0) {
                            summaryView.setText("Too much kw check input\nor use non-standard motors");
                            return;
                        }
                        // Reached only when the result is not a number
                        summaryView.setText("Invalid data input");
                    }
                }
            });

            //------------- US ----------------
        } else if (units.equals("1")) {
            // US handler: flow in GPM and head in ft water, with the result in hp. The guard,
            // parsing and saving follow the metric handler.
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // If either field has no text or the spinner has no item, the click is
                    // ignored.
                    if (flowInput.getText() == null || headInput.getText() == null || effSpinner.getSelectedItem() == null) {
                        return;
                    } else {
                        double flow = NumberParser.parse(flowInput);
                        double head = NumberParser.parse(headInput);
                        double eff = Double.parseDouble(effSpinner.getSelectedItem().toString());
                        // US thresholds differ from the metric ones: flow must exceed 4 and head
                        // must exceed 0.5, and NaN fails the same way.
                        if (!(flow > 4 && head > 0.5)) {
                            summaryView.setText("Invalid data input");
                            return;
                        }
                        // Flow and head are scaled by the GPM-to-L/s and foot-to-metre factors,
                        // passed through the metric formula, then multiplied by 1.35. Example: 100
                        // GPM, 50 ft and 70% give 6.309 × 15.24 ≈ 96.15, then / 72.24 ≈ 1.331,
                        // then × 1.35 ≈ 1.80, which reports 2 hp.
                        double hp = (((flow * 0.0630901964) * (head * 0.3048)) * 1) / (103.2 * (eff / 100)) * 1.35;
                        SharedPreferences.Editor editor = getSharedPreferences("PREFS", MODE_PRIVATE).edit();
                        PreferenceSpinnerSaver.save(effSpinner, editor, "PumpKwEffLast");
                        // Same rounding-up rule as the metric ladder, over hp sizes with inclusive
                        // bounds: 0.5 reports 0.5 hp and 0.51 reports 0.75 hp. The order must stay
                        // ascending.
                        if (hp <= 0) {
                            summaryView.setText("Invalid data input");
                            return;
                        } else if (hp <= 0.08) {
                            summaryView.setText("Pump Power = 0.08 hp");
                            return;
                        } else if (hp <= 0.12) {
                            summaryView.setText("Pump Power = 0.12 hp");
                            return;
                        } else if (hp <= 0.16) {
                            summaryView.setText("Pump Power = 0.16 hp");
                            return;
                        } else if (hp <= 0.25) {
                            summaryView.setText("Pump Power = 0.25 hp");
                            return;
                        } else if (hp <= 0.33) {
                            summaryView.setText("Pump Power = 0.33 hp");
                            return;
                        } else if (hp <= 0.5) {
                            summaryView.setText("Pump Power = 0.5 hp");
                            return;
                        } else if (hp <= 0.75) {
                            summaryView.setText("Pump Power = 0.75 hp");
                            return;
                        } else if (hp <= 1.0) {
                            summaryView.setText("Pump Power = 1 hp");
                            return;
                        } else if (hp <= 1.5) {
                            summaryView.setText("Pump Power = 1.5 hp");
                            return;
                        } else if (hp <= 2.0) {
                            summaryView.setText("Pump Power = 2 hp");
                            return;
                        } else if (hp <= 3.0) {
                            summaryView.setText("Pump Power = 3 hp");
                            return;
                        } else if (hp <= 5.0) {
                            summaryView.setText("Pump Power = 5 hp");
                            return;
                        } else if (hp <= 7.5) {
                            summaryView.setText("Pump Power = 7.5 hp");
                            return;
                        } else if (hp <= 10.0) {
                            summaryView.setText("Pump Power = 10 hp");
                            return;
                        } else if (hp <= 12.5) {
                            summaryView.setText("Pump Power = 12.5 hp");
                            return;
                        } else if (hp <= 15.0) {
                            summaryView.setText("Pump Power = 15 hp");
                            return;
                        } else if (hp <= 20.0) {
                            summaryView.setText("Pump Power = 20 hp");
                            return;
                        } else if (hp <= 25.0) {
                            summaryView.setText("Pump Power = 25 hp");
                            return;
                        } else if (hp <= 30.0) {
                            summaryView.setText("Pump Power = 30 hp");
                            return;
                        } else if (hp <= 40.0) {
                            summaryView.setText("Pump Power = 40 hp");
                            return;
                        } else if (hp <= 50.0) {
                            summaryView.setText("Pump Power = 50 hp");
                            return;
                        } else if (hp <= 60.0) {
                            summaryView.setText("Pump Power = 60 hp");
                            return;
                        } else if (hp <= 75.0) {
                            summaryView.setText("Pump Power = 75 hp");
                            return;
                        } else if (hp <= 100.0) {
                            summaryView.setText("Pump Power = 100 hp");
                            return;
                        } else if (hp <= 125.0) {
                            summaryView.setText("Pump Power = 125 hp");
                            return;
                        } else if (hp <= 150.0) {
                            summaryView.setText("Pump Power = 150 hp");
                            return;
                        } else if (hp <= 200.0) {
                            summaryView.setText("Pump Power = 200 hp");
                            return;
                        } else if (hp <= 250.0) {
                            summaryView.setText("Pump Power = 250 hp");
                            return;
                        } else if (hp <= 300.0) {
                            summaryView.setText("Pump Power = 300 hp");
                            return;
                        } else if (hp <= 350.0) {
                            summaryView.setText("Pump Power = 350 hp");
                            return;
                        } else if (hp <= 400.0) {
                            summaryView.setText("Pump Power = 400 hp");
                            return;
                        } else if (hp <= 450.0) {
                            summaryView.setText("Pump Power = 450 hp");
                            return;
                        } else if (hp <= 500.0) {
                            summaryView.setText("Pump Power = 500 hp");
                            return;
                        } else if (hp <= 550.0) {
                            summaryView.setText("Pump Power = 550 hp");
                            return;
                        } else if (hp <= 600.0) {
                            summaryView.setText("Pump Power = 600 hp");
                            return;
                        } else if (hp <= 650.0) {
                            summaryView.setText("Pump Power = 650 hp");
                            return;
                        } else if (hp <= 700.0) {
                            summaryView.setText("Pump Power = 700 hp");
                            return;
                        } else if (hp <= 750.0) {
                            summaryView.setText("Pump Power = 750 hp");
                            return;
                        } else if (hp <= 800.0) {
                            summaryView.setText("Pump Power = 800 hp");
                            return;
                        } else if (hp <= 900.0) {
                            summaryView.setText("Pump Power = 900 hp");
                            return;
                        } else if (hp > 900.0) {
                            summaryView.setText("Too much hp check input\nor use non-standard motors");
                            return;
                        }
                        // Reached only when the result is not a number
                        summaryView.setText("Invalid data input");
                    }
                }
            });
        }
    }

    /**
     * Required by OnItemSelectedListener. The spinner's listener is replaced in onCreate, so
     * effSpinner selections never reach these two methods.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Built by a field initializer when the activity is constructed, but its body reads
     * summaryView, the inputs and submitButton only when text changes, after onCreate has assigned
     * them.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        // Left empty because only onTextChanged does work; this method and afterTextChanged exist
        // only to satisfy TextWatcher.
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to either field makes the shown result stale, so it is cleared before the
            // inputs are rechecked.
            summaryView.setText("");
            // Submit stays disabled while either field is empty, is a lone ".", or fails the
            // digits-with-optional-dot pattern, so whole numbers and decimals can be submitted.
            if ((TextLength.of(flowInput) == 0) || (TextContains.check(flowInput, ".")) ||
                    (TextLength.of(headInput) == 0) || TextContains.check(headInput, ".") ||
                    !TextMatcher.matches(headInput, "^[0-9]*\\.?[0-9]*$") ||
                    !TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$")) {
                // Submit's enabled state is recomputed on every edit, so it always reflects the
                // current contents of both fields.
                submitButton.setEnabled(false);
            } else submitButton.setEnabled(true);
        }

        public void afterTextChanged(Editable s) {
        }
    };
}
