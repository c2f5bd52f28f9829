/*
 * Works out how many round ceiling diffusers of each neck size, from 150 to 450 mm (6 to 18 inch),
 * carry a given airflow within a maximum neck velocity, and shows the actual velocity for each
 * size. onCreate reads the "units" preference once. From it, onCreate picks the labels, the
 * remembered velocity and one of two click handlers, SI or imperial. A shared TextWatcher on both
 * fields clears the last result and enables Submit only for plain decimal input. An accepted
 * calculation stores the typed velocity in the private "PREFS" file so the next launch prefills
 * it.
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

public class RoDiffuser extends AppCompatActivity  implements AdapterView.OnItemSelectedListener {
    /**
     * These views are looked up in onCreate. The watcher and the click handlers read them only
     * when an event fires, so they must be assigned before any listener is attached.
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

        // The unit system falls back to "2", which is treated as SI. A value other than "1" or "2"
        // sets no labels and no velocity, and attaches no click handler, so Submit then does
        // nothing.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String mUnits = mPrefs.getString("units", "2");

        if (mUnits.equals("2")) {
            flowInstructionView.setText("Flow rate in L/S");
            velocityInstructionView.setText("Max Neck V in m/s");
            SharedPreferences mPref = getSharedPreferences("PREFS",MODE_PRIVATE);
            // This is the last accepted SI velocity as raw text, or 2 the first time. SI and
            // imperial use separate keys, so switching units does not load a velocity in the other
            // unit.
            String mLastVel = mPref.getString("RdDIffLastVelSi", "2");
            // This runs before the watcher is attached, so the prefill does not trigger the enable
            // check.
            velocityInput.setText(mLastVel);
        } else if (mUnits.equals("1")) {
            flowInstructionView.setText("Flow rate in CFM");
            velocityInstructionView.setText("Max Neck V in fpm");
            SharedPreferences mPref = getSharedPreferences("PREFS",MODE_PRIVATE);
            String mLastVel = mPref.getString("RdDIffLastVelEn", "400");
            velocityInput.setText(mLastVel);
        }
        // The soft keyboard for the flow field is requested from the view's message queue after
        // 100 ms rather than directly inside onCreate.
        flowInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(flowInput, 0);
            }
        }
                ,100);
        // Both fields share one watcher, so editing either one re-checks both.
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
                        // parseDouble throws NumberFormatException on non-numeric text, so this
                        // relies on the watcher enabling Submit only after its length and pattern
                        // checks. The raw string is kept so it can be saved exactly as typed.
                        double mVelocity = Double.parseDouble(mLastVelSi);
                        // L/s to m3/s
                        double mFlow = mFlowInput / 1000;
                        // neck areas in m2 of the 150 to 450 mm round diffusers
                        int mA150 = (int) FlowCalc.count(mFlow, 0.017671459, mVelocity);
                        // Every size is counted against the same flow and velocity, so each line
                        // of the result is a separate alternative, not part of a combination.
                        int mA200 = (int) FlowCalc.count(mFlow, 0.031415927, mVelocity);
                        int mA250 = (int) FlowCalc.count(mFlow, 0.049087385, mVelocity);
                        int mA300 = (int) FlowCalc.count(mFlow, 0.070685835, mVelocity);
                        int mA350 = (int) FlowCalc.count(mFlow, 0.096211275, mVelocity);
                        int mA400 = (int) FlowCalc.count(mFlow, 0.125663706, mVelocity);
                        int mA450 = (int) FlowCalc.count(mFlow, 0.159043128, mVelocity);

                        // The actual neck velocity for that count is rounded to two decimals by
                        // Math.round(v * 100) / 100. For example, 0.3 m3/s over 9 necks of
                        // 0.017671459 m2 is 1.886..., shown as 1.89 m/s.
                        double mV150 = (double) Math.round(mFlow / (mA150 * 0.017671459) * 100) / 100;
                        double mV200 = (double) Math.round(mFlow / (mA200 * 0.031415927) * 100) / 100;
                        double mV250 = (double) Math.round(mFlow / (mA250 * 0.049087385) * 100) / 100;
                        double mV300 = (double) Math.round(mFlow / (mA300 * 0.070685835) * 100) / 100;
                        double mV350 = (double) Math.round(mFlow / (mA350 * 0.096211275) * 100) / 100;
                        double mV400 = (double) Math.round(mFlow / (mA400 * 0.125663706) * 100) / 100;
                        double mV450 = (double) Math.round(mFlow / (mA450 * 0.159043128) * 100) / 100;

                        // Everything above is computed first but shown only when flow is over 4
                        // and under 500000 L/s and velocity is over 0.12 and under 30 m/s. The
                        // velocity is saved only on this accepted path.
                        if (mFlowInput > 4 && mFlowInput < 500000 && mVelocity > 0.12 && mVelocity < 30) {
                            summaryView.setText(mA150 + " Nos. 150 Dia. @ V " + mV150 + " m/s" +
                                    "\n" + mA200 + " Nos. 200 Dia. @ V " + mV200 + " m/s" +
                                    "\n" + mA250 + " Nos. 250 Dia. @ V " + mV250 + " m/s" +
                                    "\n" + mA300 + " Nos. 300 Dia. @ V " + mV300 + " m/s" +
                                    "\n" + mA350 + " Nos. 350 Dia. @ V " + mV350 + " m/s" +
                                    "\n" + mA400 + " Nos. 400 Dia. @ V " + mV400 + " m/s" +
                                    "\n" + mA450 + " Nos. 450 Dia. @ V " + mV450 + " m/s" + "\n");
                            SharedPreferences mPref = getSharedPreferences("PREFS",MODE_PRIVATE);
                            mPref.edit().putString("RdDIffLastVelSi", mLastVelSi).apply();
                        } else {
                            summaryView.setText("Invalid data input");
                        }
                    }
                }
            });
        } else if (mUnits.equals("1")){
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (flowInput.getText() == null || velocityInput.getText() == null) {
                        summaryView.setText("Invalid data input");
                    } else {

                        double mFlowInput = NumberParser.parse(flowInput);
                        String mLastVelEn = velocityInput.getText().toString();
                        double mVelocityInput = Double.parseDouble(mLastVelEn);

                        // CFM to m3/s and fpm to m/s
                        double mFlow = mFlowInput / 2118.87750345377;
                        double mVelocity = mVelocityInput / 196.8504;

                        // The 6" count is an inline ceiling of flow / area / velocity. For
                        // example, 400 CFM at 400 fpm is 0.18878 m3/s at 2.032 m/s, and 0.18878 /
                        // 0.017671459 / 2.032 = 5.26 rounds up to 6.
                        int mA150 = (int) Math.ceil(mFlow / 0.017671459 / mVelocity);
                        int mA200 =  (int) FlowCalc.count(mFlow, 0.031415927, mVelocity);
                        int mA250 = (int) FlowCalc.count(mFlow, 0.049087385, mVelocity);
                        int mA300 = (int) FlowCalc.count(mFlow, 0.070685835, mVelocity);
                        int mA350 = (int) FlowCalc.count(mFlow, 0.096211275, mVelocity);
                        int mA400 = (int) FlowCalc.count(mFlow, 0.125663706, mVelocity);
                        int mA450 = (int) FlowCalc.count(mFlow, 0.159043128, mVelocity);

                        // Velocities are converted back to fpm and truncated by the int cast, not
                        // rounded. Continuing the example, 0.18878 / (6 × 0.017671459) = 1.7805
                        // m/s, and × 196.8504 = 350.49, shown as 350 fpm.
                        int mV150 =  (int) (mFlow / (mA150 * 0.017671459) * 196.8504);
                        int mV200 = (int) (mFlow / (mA200 * 0.031415927) * 196.8504);
                        int mV250 = (int) (mFlow / (mA250 * 0.049087385) * 196.8504);
                        int mV300 = (int) (mFlow / (mA300 * 0.070685835) * 196.8504);
                        int mV350 = (int) (mFlow / (mA350 * 0.096211275) * 196.8504);
                        int mV400 = (int) (mFlow / (mA400 * 0.125663706) * 196.8504);
                        int mV450 = (int) (mFlow / (mA450 * 0.159043128) * 196.8504);

                        // The limits apply to the raw CFM and fpm values, not to the converted SI
                        // ones.
                        if (mFlowInput > 4 && mFlowInput < 1000000 && mVelocityInput > 20 && mVelocityInput < 5000) {
                            summaryView.setText(mA150 + " Nos. 6\" Dia. @ V " + mV150 + " fpm" +
                                    "\n" + mA200 + " Nos. 8\" Dia. @ V " + mV200 + " fpm" +
                                    "\n" + mA250 + " Nos. 10\" Dia. @ V " + mV250 + " fpm" +
                                    "\n" + mA300 + " Nos. 12\" Dia. @ V " + mV300 + " fpm" +
                                    "\n" + mA350 + " Nos. 14\" Dia. @ V " + mV350 + " fpm" +
                                    "\n" + mA400 + " Nos. 16\" Dia. @ V " + mV400 + " fpm" +
                                    "\n" + mA450 + " Nos. 18\" Dia. @ V " + mV450 + " fpm" + "\n");
                            SharedPreferences mPref = getSharedPreferences("PREFS",MODE_PRIVATE);
                            mPref.edit().putString("RdDIffLastVelEn", mLastVelEn).apply();
                        } else {
                            summaryView.setText("Invalid data input");
                        }
                    }
                }
            });
        }
    }

    /**
     * The watcher is built with the activity instance, before onCreate, but it touches the view
     * fields only when text changes, after they have been assigned.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Clearing the summary on each edit keeps an old result from standing beside changed
            // inputs.
            summaryView.setText("");
            // Submit is enabled only when both fields have non-zero length, neither is a lone ".",
            // and both match the number pattern.
            boolean enabled = TextLength.of(flowInput) != 0 && !TextContains.check(flowInput, ".") && TextLength.of(velocityInput) != 0 && !TextContains.check(velocityInput, ".") && TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$") && TextMatcher.matches(velocityInput, "^[0-9]*\\.?[0-9]*$");
            submitButton.setEnabled(enabled);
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
