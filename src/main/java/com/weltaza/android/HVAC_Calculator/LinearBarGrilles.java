package com.weltaza.android.HVAC_Calculator;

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
    public EditText staticInput;

    public Spinner widthSpinner;
    public Button submitButton;

    public TextView flowInstructionView;
    public TextView staticInstructionView;
    public TextView efficiencyInstructionView;

    // Enables the submit button only when both inputs hold a valid number
    public TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            summaryView.setText("");
            // TextContains.check compares the whole text, so only a lone "." is turned away; decimals pass.
            if (TextLength.of(flowInput) == 0 || TextContains.check(flowInput, ".") || TextLength.of(staticInput) == 0 || TextContains.check(staticInput, ".") || !TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$") || !TextMatcher.matches(staticInput, "^[0-9]*\\.?[0-9]*$")) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        }
    };

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reuses the fan layout. The "static" field holds the maximum neck velocity, and the
        // "efficiency" spinner holds the grille width.
        setContentView(R.layout.fans_kw);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        submitButton = findViewById(R.id.Submit);
        summaryView = findViewById(R.id.summary);

        flowInstructionView = findViewById(R.id.FanFlowInstruction);
        flowInput = findViewById(R.id.FanFlow);
        staticInstructionView = findViewById(R.id.FanStaticInstruction);
        staticInput = findViewById(R.id.FanStatic);

        efficiencyInstructionView = findViewById(R.id.FanEFFInstruction);
        String string = PreferenceManager.getDefaultSharedPreferences(this).getString("units", "2");
        if (string.equals("2")) {
            flowInstructionView.setText("Flow rate in L/S");
            staticInstructionView.setText("Max Neck V in m/s");
            efficiencyInstructionView.setText("Grille width in mm");
            // Pre-fills the last velocity accepted in SI, or 2 m/s the first time.
            staticInput.setText(getSharedPreferences("PREFS", 0).getString("LnBarLastVelSi", "2"));
            widthSpinner = findViewById(R.id.FanEFF);
            widthSpinner.setOnItemSelectedListener(this);
            List arrayList = new ArrayList();
            arrayList.add("50");
            arrayList.add("62.5");
            arrayList.add("75");
            arrayList.add("87.5");
            arrayList.add("100");
            arrayList.add("125");
            arrayList.add("150");
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner, arrayList);
            arrayAdapter.setDropDownViewResource(R.layout.spinner);
            widthSpinner.setAdapter(arrayAdapter);
            // The stored value is a list index, not a width. The default 4 selects "100" mm, or
            // "4" in in the imperial list. Both lists have 7 entries, so a saved index stays in
            // range.
            widthSpinner.setSelection(getSharedPreferences("PREFS", 0).getInt("LnBarLastWidthSi", 4));
        } else if (string.equals("1")) {
            flowInstructionView.setText("Flow rate in CFM");
            staticInstructionView.setText("Max Neck V in fpm");
            efficiencyInstructionView.setText("Grille width in inches");
            // Pre-fills the last velocity accepted in imperial, or 400 fpm the first time.
            staticInput.setText(getSharedPreferences("PREFS", 0).getString("LnBarLastVelEn", "400"));

            widthSpinner = findViewById(R.id.FanEFF);
            widthSpinner.setOnItemSelectedListener(this);
            List arrayList2 = new ArrayList();
            arrayList2.add("2");
            arrayList2.add("2.5");
            arrayList2.add("3");
            arrayList2.add("3.5");
            arrayList2.add("4");
            arrayList2.add("5");
            arrayList2.add("6");
            ArrayAdapter arrayAdapter2 = new ArrayAdapter(this, R.layout.spinner, arrayList2);
            arrayAdapter2.setDropDownViewResource(R.layout.spinner);
            widthSpinner.setAdapter(arrayAdapter2);
            widthSpinner.setSelection(getSharedPreferences("PREFS", 0).getInt("LnBarLastWidthEn", 4));
        }
        flowInput.postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) LinearBarGrilles.this.getSystemService("input_method")).showSoftInput(flowInput, 0);
            }
        }, 100);
        flowInput.addTextChangedListener(textWatcher);
        staticInput.addTextChangedListener(textWatcher);
        // Replaces the listener set above, so changing the width clears any shown result.
        widthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                adapterView.getItemAtPosition(i);
                summaryView.setText("");
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        if (string.equals("2")) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (flowInput.getText() != null && staticInput.getText() != null && widthSpinner.getSelectedItem() != null) {
                        double flow = NumberParser.parse(flowInput);
                        String velocityText = staticInput.getText().toString();
                        // This is parsed directly, so the text watcher's check is what keeps
                        // non-numeric text from reaching this call.
                        double velocity = Double.parseDouble(velocityText);
                        double width = Double.parseDouble(widthSpinner.getSelectedItem().toString());
                        double flowM3 = flow / 1000.0;
                        double widthM = width / 1000.0;
                        // Number of 0.3 m grille sections needed
                        double sections = (int) Math.ceil(flowM3 / (widthM * 0.3) / velocity);
                        double length = Math.round(sections * 0.3 * 100.0) / 100.0;
                        double actualVelocity = Math.round(flowM3 / (sections * widthM * 0.3) * 100.0) / 100.0;
                        // Validated after computing. Velocity must lie strictly between 0.12 and
                        // 30 m/s, and flow must exceed 4 L/s.
                        if (flow <= 4.0d || velocity <= 0.12d || velocity >= 30.0d) {
                            summaryView.setText("Invalid data input");
                            return;
                        }
                        summaryView.setText("Grille Length is " + length + " m @ V " + actualVelocity + " m/s");
                        // The velocity is stored only after a result is accepted, so rejected
                        // input is never pre-filled next time.
                        getSharedPreferences("PREFS", 0).edit().putString("LnBarLastVelSi", velocityText).apply();

                        SharedPreferences.Editor edit = getSharedPreferences("PREFS", 0).edit();
                        PreferenceSpinnerSaver.save(widthSpinner, edit, "LnBarLastWidthSi");
                    }
                }
            });
        } else if (string.equals("1")) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (flowInput.getText() != null && staticInput.getText() != null && widthSpinner.getSelectedItem() != null) {
                        double flow = NumberParser.parse(flowInput);
                        String velocityText = staticInput.getText().toString();
                        double velocity = Double.parseDouble(velocityText);
                        double width = Double.parseDouble(widthSpinner.getSelectedItem().toString());
                        double flowM3 = flow / 2118.87750345377;
                        // Converts inches to metres at 25 mm per inch.
                        double widthM = width * 25.0 / 1000.0;
                        // Number of 0.3 m (about 1 ft) grille sections needed
                        int lengthFt = (int) Math.ceil(flowM3 / (widthM * 0.3) / (velocity / 196.8504));
                        double sections = lengthFt;
                        // The int cast truncates instead of rounding. In the example, 387.1
                        // becomes 387 fpm.
                        int actualVelocity = (int) (flowM3 / (sections * widthM * 0.3) * 196.8504);
                        // Velocity must lie strictly between 20 and 5000 fpm, and flow must exceed
                        // 4 CFM.
                        if (flow <= 4.0d || velocity <= 20.0d || velocity >= 5000.0d) {
                            summaryView.setText("Invalid data input");
                            return;
                        }
                        summaryView.setText("Grille Length is " + lengthFt + " ft @ V " + actualVelocity + " fpm");
                        getSharedPreferences("PREFS", 0).edit().putString("LnBarLastVelEn", velocityText).apply();
                        SharedPreferences.Editor edit = getSharedPreferences("PREFS", 0).edit();
                        PreferenceSpinnerSaver.save(widthSpinner, edit, "LnBarLastWidthEn");
                    }
                }
            });
        }
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
