/*
 * Sizes a linear bar grille. From an air flow, a maximum neck velocity and a width picked from a
 * spinner, it counts how many 0.3 m sections are needed and reports the resulting length and the
 * velocity actually reached. The "units" preference is read once in onCreate. It chooses the
 * labels, the width list, the stored defaults and which click listener is installed. The last
 * velocity text and width selection are kept in the "PREFS" file under separate metric and
 * imperial keys, written after a successful calculation and read back as starting values next
 * time.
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
import java.util.List;

import util.NumberParser;
import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class LinearBarGrilles extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public TextView summaryView;
    public EditText flowInput;
    public EditText velocityInput;

    public Spinner widthSpinner;
    public Button submitButton;

    public TextView flowInstructionView;
    public TextView velocityInstructionView;
    public TextView widthInstructionView;

    // Enables the submit button only when both inputs hold a valid number
    public TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            summaryView.setText("");
            // TextContains.check compares the whole text, so only a lone "." is turned away; decimals pass.
            if (TextLength.of(flowInput) == 0 || TextContains.check(flowInput, ".") || TextLength.of(velocityInput) == 0 || TextContains.check(velocityInput, ".") || !TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$") || !TextMatcher.matches(velocityInput, "^[0-9]*\\.?[0-9]*$")) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the fan layout: its static pressure field takes the maximum neck velocity, and its
        // efficiency spinner the grille width.
        setContentView(R.layout.fans_kw);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        submitButton = findViewById(R.id.Submit);
        summaryView = findViewById(R.id.summary);

        flowInstructionView = findViewById(R.id.FanFlowInstruction);
        flowInput = findViewById(R.id.FanFlow);
        velocityInstructionView = findViewById(R.id.FanStaticInstruction);
        velocityInput = findViewById(R.id.FanStatic);

        widthInstructionView = findViewById(R.id.FanEFFInstruction);
        String units = PreferenceManager.getDefaultSharedPreferences(this).getString("units", "2");
        if (units.equals("2")) {
            flowInstructionView.setText("Flow rate in L/S");
            velocityInstructionView.setText("Max Neck V in m/s");
            widthInstructionView.setText("Grille width in mm");
            // Metric and imperial values use separate keys, so a stored m/s figure never lands in
            // a field labelled fpm; with nothing stored it starts at 2.
            velocityInput.setText(getSharedPreferences("PREFS", 0).getString("LnBarLastVelSi", "2"));
            widthSpinner = findViewById(R.id.FanEFF);
            widthSpinner.setOnItemSelectedListener(this);
            List<String> widths = new ArrayList<>();
            widths.add("50");
            widths.add("62.5");
            widths.add("75");
            widths.add("87.5");
            widths.add("100");
            widths.add("125");
            widths.add("150");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner, widths);
            adapter.setDropDownViewResource(R.layout.spinner);
            widthSpinner.setAdapter(adapter);
            // With nothing stored, index 4 selects "100" mm.
            widthSpinner.setSelection(getSharedPreferences("PREFS", 0).getInt("LnBarLastWidthSi", 4));
        } else if (units.equals("1")) {
            flowInstructionView.setText("Flow rate in CFM");
            velocityInstructionView.setText("Max Neck V in fpm");
            widthInstructionView.setText("Grille width in inches");
            // Starts at 400 fpm when nothing has been stored.
            velocityInput.setText(getSharedPreferences("PREFS", 0).getString("LnBarLastVelEn", "400"));

            widthSpinner = findViewById(R.id.FanEFF);
            widthSpinner.setOnItemSelectedListener(this);
            List<String> widths = new ArrayList<>();
            widths.add("2");
            widths.add("2.5");
            widths.add("3");
            widths.add("3.5");
            widths.add("4");
            widths.add("5");
            widths.add("6");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner, widths);
            adapter.setDropDownViewResource(R.layout.spinner);
            widthSpinner.setAdapter(adapter);
            // Index 4 here selects "4" inches.
            widthSpinner.setSelection(getSharedPreferences("PREFS", 0).getInt("LnBarLastWidthEn", 4));
        }
        flowInput.postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(flowInput, 0);
            }
        }, 100);
        flowInput.addTextChangedListener(textWatcher);
        velocityInput.addTextChangedListener(textWatcher);
        // A spinner keeps one item listener, so this one takes over from the activity registered
        // above: a new width clears the shown result just as a text edit does.
        widthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position);
                summaryView.setText("");
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (units.equals("2")) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // If any value is missing the click does nothing at all, not even the error
                    // message.
                    if (flowInput.getText() != null && velocityInput.getText() != null && widthSpinner.getSelectedItem() != null) {
                        double flow = NumberParser.parse(flowInput);
                        // Kept as typed so the exact text can be stored after a valid result.
                        String velocityText = velocityInput.getText().toString();
                        double velocity = Double.parseDouble(velocityText);
                        double width = Double.parseDouble(widthSpinner.getSelectedItem().toString());
                        // Litres per second and millimetres become cubic metres per second and
                        // metres, so the section area is in square metres.
                        double flowM3 = flow / 1000.0;
                        double widthM = width / 1000.0;
                        // Number of 0.3 m grille sections needed
                        double sections = (int) Math.ceil(flowM3 / (widthM * 0.3) / velocity);
                        // 9 sections give 2.7 m; the two-decimal rounding hides floating-point
                        // noise such as 2.6999999.
                        double length = Math.round(sections * 0.3 * 100.0) / 100.0;
                        // With 9 sections: 0.5 / (9 × 0.1 × 0.3) = 1.85185, shown as 1.85 m/s.
                        double actualVelocity = Math.round(flowM3 / (sections * widthM * 0.3) * 100.0) / 100.0;
                        // Checked after computing, so out-of-range input shows only the error and
                        // nothing is saved; velocity must lie strictly between 0.12 and 30 m/s and
                        // flow above 4.
                        if (flow <= 4 || velocity <= 0.12 || velocity >= 30) {
                            summaryView.setText("Invalid data input");
                            return;
                        }
                        summaryView.setText("Grille Length is " + length + " m @ V " + actualVelocity + " m/s");
                        // Saved only after a valid result, so the next launch starts from the last
                        // velocity that produced one.
                        getSharedPreferences("PREFS", 0).edit().putString("LnBarLastVelSi", velocityText).apply();

                        SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                        // Hands over a fresh editor and the key that onCreate reads the starting
                        // width selection from.
                        PreferenceSpinnerSaver.save(widthSpinner, editor, "LnBarLastWidthSi");
                    }
                }
            });
        } else if (units.equals("1")) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (flowInput.getText() != null && velocityInput.getText() != null && widthSpinner.getSelectedItem() != null) {
                        double flow = NumberParser.parse(flowInput);
                        String velocityText = velocityInput.getText().toString();
                        double velocity = Double.parseDouble(velocityText);
                        double width = Double.parseDouble(widthSpinner.getSelectedItem().toString());
                        // Converts CFM with the same 2118.87750345377 divisor as the humidifier
                        // screen, and inches to metres at 25 mm per inch, so the metric section
                        // formula can be reused.
                        double flowM3 = flow / 2118.87750345377;
                        double widthM = width * 25.0 / 1000.0;
                        // Number of 0.3 m (about 1 ft) grille sections needed
                        int lengthFt = (int) Math.ceil(flowM3 / (widthM * 0.3) / (velocity / 196.8504));
                        double sections = lengthFt;
                        // The int cast truncates rather than rounds: 0.47195 / (8 × 0.1 × 0.3) ×
                        // 196.8504 = 387.1, shown as 387 fpm.
                        int actualVelocity = (int) (flowM3 / (sections * widthM * 0.3) * 196.8504);
                        // Imperial limits: velocity strictly between 20 and 5000 fpm, flow above
                        // 4.
                        if (flow <= 4 || velocity <= 20 || velocity >= 5000) {
                            summaryView.setText("Invalid data input");
                            return;
                        }
                        summaryView.setText("Grille Length is " + lengthFt + " ft @ V " + actualVelocity + " fpm");
                        getSharedPreferences("PREFS", 0).edit().putString("LnBarLastVelEn", velocityText).apply();
                        SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                        PreferenceSpinnerSaver.save(widthSpinner, editor, "LnBarLastWidthEn");
                    }
                }
            });
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
