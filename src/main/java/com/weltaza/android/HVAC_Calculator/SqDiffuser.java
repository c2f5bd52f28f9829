/*
 * Works out how many square ceiling diffusers of each neck size, from 150×150 to 450×450 mm (6" to
 * 18"), carry a given airflow within a maximum neck velocity, and shows the actual velocity for
 * each size. The "units" preference is read once in onCreate. It chooses the labels, the prefilled
 * velocity and whether the SI or the imperial click handler is attached. A shared TextWatcher
 * clears the result and gates Submit on plain decimal input. Only an in-range calculation saves
 * the typed velocity under the square-specific "PREFS" key for the next launch.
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

import util.FlowCalc;
import util.NumberParser;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

import androidx.appcompat.app.AppCompatActivity;

public class SqDiffuser extends AppCompatActivity  implements AdapterView.OnItemSelectedListener {
    /**
     * These views are assigned in onCreate before any listener is attached, because the watcher
     * and the click handlers read them at event time.
     */
    public Button submitButton;
    public TextView velocityInstructionView;
    public EditText velocityInput;
    public TextView flowInstructionView;
    public EditText flowInput;
    public TextView summaryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.diffuser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        submitButton = (Button) findViewById(R.id.Submit);
        summaryView = (TextView) findViewById(R.id.summary);
        flowInstructionView = (TextView) findViewById(R.id.DiffFlowInstruction);
        flowInput = (EditText) findViewById(R.id.DiffFlow);
        velocityInstructionView = (TextView) findViewById(R.id.DiffVelocityInstruction);
        velocityInput = (EditText) findViewById(R.id.DiffVelocity);

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference counts as SI ("2"). A value other than "1" or "2" leaves Submit
        // without a click handler.
        String mUnits = mPrefs.getString("units", "2");

        if (mUnits.equals("2")) {
            flowInstructionView.setText("Flow rate in L/S");
            velocityInstructionView.setText("Max Neck V in m/s");
            SharedPreferences mPref = getSharedPreferences("PREFS",MODE_PRIVATE);
            // The key differs from the round calculator's, so each screen remembers its own
            // velocity. The default is 2 m/s, or 400 fpm in the imperial branch.
            String mLastVel = mPref.getString("SqDIffLastVelSi", "2");
            velocityInput.setText(mLastVel);
        } else if (mUnits.equals("1")) {
            flowInstructionView.setText("Flow rate in CFM");
            velocityInstructionView.setText("Max Neck V in fpm");
            SharedPreferences mPref = getSharedPreferences("PREFS",MODE_PRIVATE);
            String mLastVel = mPref.getString("SqDIffLastVelEn", "400");
            velocityInput.setText(mLastVel);
        }
        // The keyboard request is posted with a 100 ms delay instead of being made directly in
        // onCreate.
        flowInput.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      InputMethodManager keyboard = (InputMethodManager)
                                              getSystemService(Context.INPUT_METHOD_SERVICE);
                                      keyboard.showSoftInput(flowInput, 0);
                                  }
                              }
                ,100);
        // One watcher serves both fields, so a change to either re-evaluates both for the Submit
        // state. The prefilled velocity above was set before this, so it triggered no check.
        flowInput.addTextChangedListener(this.textWatcher);
        velocityInput.addTextChangedListener(this.textWatcher);
        if (mUnits.equals("2")){
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    if (flowInput.getText() == null || velocityInput.getText() == null) {
                        summaryView.setText("Invalid data input");
                    } else {
                        double mFlowInput = NumberParser.parse(flowInput);
                        String mLastVelSi = velocityInput.getText().toString();
                        // The text is parsed as is, which depends on the watcher having allowed
                        // only digits with at most one dot. The string is kept for saving.
                        double mVelocity = Double.parseDouble(mLastVelSi);
                        // L/s to m3/s
                        double mFlow = mFlowInput / 1000;

                        // neck areas in m2 of the 150 to 450 mm square diffusers
                        int mA150 = (int) FlowCalc.count(mFlow, 0.022500, mVelocity);
                        // Each neck area gets its own count from the same flow and velocity, so
                        // the five lines are alternatives.
                        int mA225 = (int) FlowCalc.count(mFlow, 0.050625, mVelocity);
                        int mA300 = (int) FlowCalc.count(mFlow, 0.0900, mVelocity);
                        int mA375 = (int) FlowCalc.count(mFlow, 0.140625, mVelocity);
                        int mA450 = (int) FlowCalc.count(mFlow, 0.2025, mVelocity);


                        // The velocity is rounded to two decimals. For example, 0.3 m3/s over 4
                        // necks of 0.0225 m2 is 3.333..., shown as 3.33 m/s.
                        double mV150 = (double) Math.round(mFlow / (mA150 * 0.0225) * 100) / 100;
                        double mV225 = (double) Math.round(mFlow / (mA225 * 0.050625) * 100) / 100;
                        double mV300 = (double) Math.round(mFlow / (mA300 * 0.0900) * 100) / 100;
                        double mV375 = (double) Math.round(mFlow / (mA375 * 0.140625) * 100) / 100;
                        double mV450 = (double) Math.round(mFlow / (mA450 * 0.2025) * 100) / 100;


                        // Results are computed first but displayed only when flow is over 4 and
                        // under 500000 L/s and velocity is over 0.12 and under 30 m/s. Otherwise
                        // they are discarded and nothing is saved.
                        if (mFlowInput > 4 && mFlowInput < 500000 && mVelocity > 0.12 && mVelocity < 30) {
                            summaryView.setText(mA150 + " Nos. 150X150 @ V " + mV150 + " m/s" +
                                    "\n" + mA225 + " Nos. 225X225 @ V " + mV225 + " m/s" +
                                    "\n" + mA300 + " Nos. 300X300 @ V " + mV300 + " m/s" +
                                    "\n" + mA375 + " Nos. 375X375 @ V " + mV375 + " m/s" +
                                    "\n" + mA450 + " Nos. 450X450 @ V " + mV450 + " m/s" + "\n");
                            SharedPreferences mPref = getSharedPreferences("PREFS",MODE_PRIVATE);
                            mPref.edit().putString("SqDIffLastVelSi", mLastVelSi).apply();
                        } else {
                            summaryView.setText("Invalid data input");
                        }
                    }
                }
            });
        } else if (mUnits.equals("1")){
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (flowInput.getText() == null || velocityInput.getText() == null) {
                        summaryView.setText("Invalid data input");
                    } else {


                        double mFlowInput = NumberParser.parse(flowInput);
                        String mLastVelEn = velocityInput.getText().toString();
                        double mVelocityInput = Double.parseDouble(mLastVelEn);

                        // CFM to m3/s and fpm to m/s
                        double mFlow = mFlowInput / 2118.87750345377;
                        // Converting to SI lets the same square neck areas serve both unit
                        // systems.
                        double mVelocity = mVelocityInput / 196.8504;

                        // The 6"X6" count is an inline ceiling. For example, 400 CFM at 400 fpm is
                        // 0.18878 m3/s at 2.032 m/s, and 0.18878 / 0.0225 / 2.032 = 4.13 rounds up
                        // to 5.
                        int mA150 = (int) Math.ceil(mFlow / 0.022500 / mVelocity);
                        int mA225 = (int) FlowCalc.count(mFlow, 0.050625, mVelocity);
                        int mA300 = (int) FlowCalc.count(mFlow, 0.0900, mVelocity);
                        int mA375 = (int) FlowCalc.count(mFlow, 0.140625, mVelocity);
                        int mA450 = (int) FlowCalc.count(mFlow, 0.2025, mVelocity);

                        // The int cast truncates the fpm value. In the example, 0.18878 / (5 ×
                        // 0.0225) = 1.6781 m/s, and × 196.8504 = 330.33, shown as 330 fpm.
                        int mV150 = (int) (mFlow / (mA150 * 0.022500) * 196.8504);
                        int mV225 = (int) (mFlow / (mA225 * 0.050625) * 196.8504);
                        int mV300 = (int) (mFlow / (mA300 * 0.0900) * 196.8504);
                        int mV375 = (int) (mFlow / (mA375 * 0.140625) * 196.8504);
                        int mV450 = (int) (mFlow / (mA450 * 0.2025) * 196.8504);


                        // These limits check the raw CFM and fpm entries, not the converted
                        // values.
                        if (mFlowInput > 4 && mFlowInput < 1000000 && mVelocityInput > 20 && mVelocityInput < 5000) {
                            summaryView.setText(mA150 + " Nos. 6\"X6\" @ V " + mV150 + " fpm" +
                                    "\n" + mA225 + " Nos. 9\"X9\" @ V " + mV225 + " fpm" +
                                    "\n" + mA300 + " Nos. 12\"X12\" @ V " + mV300 + " fpm" +
                                    "\n" + mA375 + " Nos. 15\"X15\" @ V " + mV375 + " fpm" +
                                    "\n" + mA450 + " Nos. 18\"X18\" @ V " + mV450 + " fpm" + "\n");
                            SharedPreferences mPref = getSharedPreferences("PREFS",MODE_PRIVATE);
                            mPref.edit().putString("SqDIffLastVelEn", mLastVelEn).apply();
                        } else {
                            summaryView.setText("Invalid data input");
                        }
                    }
                }
            });
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The old result is cleared on every edit so it never sits beside changed inputs.
            summaryView.setText("");
            // Any failed check disables submit: zero length, a lone ".", or a field not matching
            // the number pattern.
            if (TextLength.of(flowInput) == 0 || TextContains.check(flowInput,".")|| TextLength.of(velocityInput) == 0 || TextContains.check(velocityInput,".") || !TextMatcher.matches(flowInput,"^[0-9]*\\.?[0-9]*$")|| !TextMatcher.matches(velocityInput,"^[0-9]*\\.?[0-9]*$")) {
                submitButton.setEnabled(false);
            }else {
                submitButton.setEnabled(true);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
