/*
 * Computes water velocity and friction head loss in a pipe with the Hazen–Williams formula in its
 * velocity form, from flow, internal diameter, roughness factor C and length. onCreate binds the
 * views, hides the temperature row and captions the fields from the "units" preference. It also
 * registers one shared TextWatcher on the four inputs, which hides old output and gates the submit
 * button. For the preference values "2" and "1" it then installs a matching click listener. The
 * imperial one converts gpm, inches and feet to l/s, mm and m first, so both run the same range
 * checks and formula in metric units. Results go to a two-row summary table and error messages to
 * a separate summary text.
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
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import util.NumberParser;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class Hazen extends AppCompatActivity implements  AdapterView.OnItemSelectedListener {

    public TableLayout summaryTable;
    /**
     * The out1 and out2 label/value pairs are filled with "Velocity" and "Loss" on success; the
     * instruction views are the field captions rewritten per unit system.
     */
    public TextView out1Label, out1Value, out2Label, out2Value, flowInstruction, diameterInstruction, tempInstruction, roughnessInstruction, lengthInstruction, summaryText;
    /**
     * tempInput is hidden in onCreate and is not read by either click listener; the other four
     * fields feed the calculation.
     */
    public EditText flowInput, diameterInput, lengthInput, tempInput, roughnessInput;
    public Button submitButton;

    /**
     * Hides the soft keyboard for whichever view currently has focus; when nothing is focused
     * there is no window token to use, so it does nothing.
     */
    public static void hideKeyboard(Hazen activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the darcy layout, so every id bound below must exist in that layout.
        setContentView(R.layout.darcy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The button
        submitButton = (Button) findViewById(R.id.Submit);

        // The out results
        summaryTable = findViewById(R.id.summary);
        out1Label =  findViewById(R.id.Out1Text);
        out1Value =  findViewById(R.id.Out1);
        out2Label =  findViewById(R.id.Out2Text);
        out2Value =  findViewById(R.id.Out2);
        summaryText = findViewById(R.id. summaryText);
        // Both output areas start hidden; a submit shows one of them, and the text watcher hides
        // both again on any edit.
        summaryTable.setVisibility(View.GONE);
        summaryText.setVisibility(View.GONE);

        // The user inputs
        flowInput = (EditText) findViewById(R.id.Flow);
        diameterInput = (EditText) findViewById(R.id.Diameter);
        tempInput = (EditText)findViewById(R.id.Temp);
        roughnessInput = (EditText) findViewById(R.id.roughness);
        lengthInput = (EditText) findViewById(R.id.Length);

        // The user interface
        flowInstruction = (TextView) findViewById(R.id.FlowInstruction);
        diameterInstruction = (TextView)findViewById(R.id.DiameterInstruction);
        tempInstruction = (TextView)findViewById(R.id.TempInstruction);
        roughnessInstruction = (TextView)findViewById(R.id.RoughnessInstruction);
        lengthInstruction = (TextView)findViewById(R.id.LengthInstruction);
        // Temperature not used
        tempInstruction.setVisibility(View.GONE);
        tempInput.setVisibility(View.GONE);

        // The user settings from global preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An unset preference falls back to "2" (metric); any value other than "1" or "2" keeps
        // the layout's own captions and leaves the submit button without a click listener.
        String UnitSetting = prefs.getString("units", "2");

        if (UnitSetting.equals("2")){
            flowInstruction.setText("Flow Rate l/s");
            diameterInstruction.setText("Internal Dia mm");
            roughnessInstruction.setText("Roughness factor");
            lengthInstruction.setText("pipe Length m");
        }else if (UnitSetting.equals("1")){
            flowInstruction.setText("Flow Rate gpm");
            diameterInstruction.setText("Internal Dia in");
            roughnessInstruction.setText("Roughness factor");
            lengthInstruction.setText("pipe Length ft");
        }

        // Posted with a 100 ms delay rather than called directly, so the keyboard request runs
        // after onCreate has returned.
        flowInput.postDelayed(new Runnable() {
            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(flowInput, 0);

            }
        }, 100);

        // Enable the submit button only while all inputs hold valid numbers
        flowInput.addTextChangedListener(textWatcher);
        diameterInput.addTextChangedListener(textWatcher);
        roughnessInput.addTextChangedListener(textWatcher);
        lengthInput.addTextChangedListener(textWatcher);

        // The listener is picked once here from the unit setting read above; changing the
        // preference takes effect only when the activity is created again.
        if (UnitSetting.equals("2")){

            // The submit button input validation and out

            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Editable flowinputFieldEditable = flowInput.getText();
                    Editable diameterinputFieldEditable = diameterInput.getText();
                    Editable roughnessinputFieldEditable = roughnessInput.getText();
                    Editable lengthinputFieldEditable = lengthInput.getText();
                    // This default message is shown only when one of the Editables is null; every
                    // range failure below replaces it with a field-specific message.
                    String message = "Invalid data input";

                    if (flowinputFieldEditable != null && diameterinputFieldEditable != null && roughnessinputFieldEditable != null && lengthinputFieldEditable != null) {
                        // Metric inputs are used as entered: flow in l/s, diameter in mm, C
                        // unitless, length in m.
                        double reader1 = NumberParser.parse(flowInput);
                        double reader2 = NumberParser.parse(diameterInput);
                        double reader3 = NumberParser.parse(roughnessInput);
                        double reader4 = NumberParser.parse(lengthInput);

                        // All bounds are exclusive, and the checks run flow, diameter, roughness,
                        // length in that order, so the first failing field names the message; for
                        // example a diameter of exactly 2 mm is rejected.
                        if (0.001 < reader1 && reader1 < 500000) {

                            if (2 < reader2 && reader2 < 10000) {
                                if (49 < reader3 && reader3 < 151) {
                                    if (0.01 < reader4 && reader4 < 10000) {

                                        if (0.01 < reader4 && reader4 < 10000 && 49 < reader3 && reader3 < 151 && 2 < reader2 &&reader2 < 10000 && 0.001 < reader1 && reader1 < 500000) {
                                            double Flow = reader1;
                                            double Dia = reader2;
                                            double C = reader3;
                                            double L = reader4;
                                            double mm2mt = 1000;
                                            double m3tol = 1000;
                                            // Velocity form of Hazen–Williams in SI units: hf =
                                            // 6.819·L·(V/C)^1.852·D^-1.167, with flow turned into
                                            // m³/s and diameter into m. Example: 10 l/s, 100 mm, C
                                            // 120, 100 m gives V ≈ 1.273 m/s and hf ≈ 2.21 m.
                                            double hf = (6.819 * L * Math.pow((((Flow/m3tol)/ (Math.PI * Math.pow((Dia / mm2mt) / 2, 2))) / C),1.852))* Math.pow((1/(Dia / mm2mt)),1.167);
                                            // Same mean velocity used inside hf, Q/A with A =
                                            // π(D/2)², so 0.01 m³/s in a 0.1 m pipe gives about
                                            // 1.27 m/s.
                                            double velocity = (Flow/m3tol)/ (Math.PI * Math.pow((Dia / mm2mt) / 2, 2));
                                            // The table is shown only when both results are in
                                            // range; otherwise it stays hidden and one of the
                                            // messages below is shown instead.
                                            if (1e-5 < hf && hf < 10000 && 0.001 < velocity && velocity < 1000) {
                                                summaryTable.setVisibility(View.VISIBLE);
                                                out1Label.setText("Velocity");
                                                out1Value.setText((double)Math.round(velocity * 100d) / 100 + " m/s");
                                                out2Label.setText("Loss");
                                                out2Value.setText((double)Math.round(hf * 100000d) / 100000 + " m wg");
                                                hideKeyboard(Hazen.this);
                                            }
                                            // These checks are separate ifs, so when both values
                                            // are out of range the velocity message, set last,
                                            // replaces the head loss message.
                                            if (!(1e-5 < hf && hf < 10000)) {
                                                summaryText.setVisibility(View.VISIBLE);
                                                summaryText.setText("Head loss outside normal range, please check input");
                                                hideKeyboard(Hazen.this);
                                            }
                                            if (!(0.001 < velocity && velocity < 1000)) {
                                                summaryText.setVisibility(View.VISIBLE);
                                                summaryText.setText("Velocity outside normal range, please check input");
                                                hideKeyboard(Hazen.this);
                                            }
                                            // Returning here skips the final setText below, which
                                            // would otherwise overwrite the range message with the
                                            // default text.
                                            return;
                                        } else
                                            summaryText.setVisibility(View.VISIBLE);
                                    }else {
                                        summaryText.setVisibility(View.VISIBLE);
                                        message = "Invalid data input, check Length";
                                    }
                                }else {
                                    summaryText.setVisibility(View.VISIBLE);
                                    message = "Invalid data input, check roughness factor";
                                }
                            }else {
                                summaryText.setVisibility(View.VISIBLE);
                                message = "Invalid data input, check Diameter";
                            }
                        }else { // When flow rate is out of range
                            summaryText.setVisibility(View.VISIBLE);
                            message = "Invalid data input, check Flow rate";
                        }
                    } else
                        summaryText.setVisibility(View.VISIBLE);
                    // Runs on every failure path, including null Editables, because each preceding
                    // else covers only its setVisibility line.
                    summaryText.setText(message);
                    hideKeyboard(Hazen.this);
                }
            });

        }else if (UnitSetting.equals("1")){

            // The submit button input validation and out
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Editable flowinputFieldEditable = flowInput.getText();
                    Editable diameterinputFieldEditable = diameterInput.getText();
                    Editable roughnessinputFieldEditable = roughnessInput.getText();
                    Editable lengthinputFieldEditable = lengthInput.getText();
                    String message = "Invalid data input";

                    if (flowinputFieldEditable != null && diameterinputFieldEditable != null && roughnessinputFieldEditable != null && lengthinputFieldEditable != null) {
                        // Converts gpm to l/s, inches to mm and feet to m, so the metric bounds
                        // and formula apply unchanged; for example 1 in becomes 25.4 mm.
                        double reader1 = Double.parseDouble(flowInput.getText().toString())*0.0630901964;
                        double reader2 = Double.parseDouble(diameterInput.getText().toString())*25.4;
                        // The roughness factor is unitless and is parsed without conversion.
                        double reader3 = NumberParser.parse(roughnessInput);
                        double reader4 = Double.parseDouble(lengthInput.getText().toString())*0.3048;

                        // Bounds are checked on the converted values, so the flow floor of 0.001
                        // l/s corresponds to about 0.0159 gpm.
                        if (0.001 < reader1 && reader1 < 500000) {

                            if (2 < reader2 && reader2 < 10000) {
                                if (49 < reader3 && reader3 < 151) {
                                    if (0.01 < reader4 && reader4 < 10000) {

                                        if (0.01 < reader4 && reader4 < 10000 && 49 < reader3 && reader3 < 151 && 2 < reader2 &&reader2 < 10000 && 0.001 < reader1 && reader1 < 500000) {
                                            double Flow = reader1;
                                            double Dia = reader2;
                                            double C = reader3;
                                            double L = reader4;
                                            double mm2mt = 1000;
                                            double m3tol = 1000;
                                            double hf = (6.819 * L * Math.pow((((Flow/m3tol)/ (Math.PI * Math.pow((Dia / mm2mt) / 2, 2))) / C),1.852))* Math.pow((1/(Dia / mm2mt)),1.167);
                                            double velocity = (Flow/m3tol)/ (Math.PI * Math.pow((Dia / mm2mt) / 2, 2));
                                            if (1e-5 < hf && hf < 10000 && 0.001 < velocity && velocity < 1000) {
                                                summaryTable.setVisibility(View.VISIBLE);
                                                out1Label.setText("Velocity");
                                                // Metric results are multiplied by 3.28084 to give
                                                // ft/s and ft before rounding to 2 and 5 decimals.
                                                out1Value.setText((double)Math.round(velocity*3.28084 * 100d) / 100 + " ft/s");
                                                out2Label.setText("Loss");
                                                out2Value.setText((double)Math.round(hf*3.28084 * 100000d) / 100000 + " ft wg");
                                                hideKeyboard(Hazen.this);
                                            }
                                            if (!(1e-5 < hf && hf < 10000)) {
                                                summaryText.setVisibility(View.VISIBLE);
                                                summaryText.setText("Head loss outside normal range, please check input");
                                                hideKeyboard(Hazen.this);
                                            }
                                            if (!(0.001 < velocity && velocity < 1000)) {
                                                summaryText.setVisibility(View.VISIBLE);
                                                summaryText.setText("Velocity outside normal range, please check input");
                                                hideKeyboard(Hazen.this);
                                            }
                                            return;
                                        } else
                                            summaryText.setVisibility(View.VISIBLE);
                                    }else {
                                        summaryText.setVisibility(View.VISIBLE);
                                        message = "Invalid data input, check Length";
                                    }
                                }else {
                                    summaryText.setVisibility(View.VISIBLE);
                                    message = "Invalid data input, check roughness factor";
                                }
                            }else {
                                summaryText.setVisibility(View.VISIBLE);
                                message = "Invalid data input, check Diameter";
                            }
                        }else { // When flow rate is out of range
                            summaryText.setVisibility(View.VISIBLE);
                            message = "Invalid data input, check Flow rate";
                        }
                    } else
                        summaryText.setVisibility(View.VISIBLE);

                    summaryText.setText(message);
                    hideKeyboard(Hazen.this);
                }
            });

        }
    }

    /**
     * Any edit hides the previous results and messages so no stale output is shown. Submit is
     * enabled only when all four visible fields are non-empty, are not a lone ".",
     * and match digits with at most one decimal point. No sign, exponent or comma is accepted. The
     * regex alone would accept an empty string, so the length checks are what reject it.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            summaryTable.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
            if (TextLength.of(flowInput) != 0 && !TextContains.check(flowInput,".") && TextLength.of(diameterInput) != 0 && !TextContains.check(diameterInput,".") && TextLength.of(roughnessInput) != 0 && !TextContains.check(roughnessInput,".") && TextLength.of(lengthInput) != 0 && !TextContains.check(lengthInput,".")&&
                    TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$") && TextMatcher.matches(diameterInput, "^[0-9]*\\.?[0-9]*$") && TextMatcher.matches(roughnessInput, "^[0-9]*\\.?[0-9]*$") && TextMatcher.matches(lengthInput, "^[0-9]*\\.?[0-9]*$"))  {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Both OnItemSelectedListener callbacks have empty bodies, so a selection changes nothing in
     * this activity.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
