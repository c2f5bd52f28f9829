/*
 * Sizes a rectangular air duct from a flow rate, a depth and one chosen second value: width, loss
 * per length or velocity. From these it works out equivalent round diameter, velocity, Reynolds
 * number, friction factor and pressure loss, searching for the width when a loss or velocity
 * target is given. onCreate reads the "units" preference once and, for "2" or "1", fills the
 * spinner and installs a metric or an imperial submit handler. Imperial inputs are converted to
 * millimetres, l/s, the metric loss unit and m/s, run through the same formulas, and converted
 * back for display. The shared TextWatcher enables Submit and, like the spinner listener, hides
 * earlier results on every change; after a result, the spinner position is stored and restored on
 * the next onCreate.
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
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import util.NumberParser;
import util.PreferenceSpinnerSaver;
import util.RoundedValueDisplay;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

import static java.lang.Math.PI;
import static java.lang.Math.pow;

public class DuctSizing extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Results of the latest calculation, overwritten on each Submit. Diameter is always in mm,
     * velocity in m/s and loss in Pa/m, whatever the unit setting. After a width search they hold
     * the values for the last width tried.
     */
    public double equivalentDiameter;
    public double velocity;
    public double reynoldsNumber;
    public double frictionFactor;
    /**
     * frictionEstimate is the raw correlation value and frictionFactor the value after the 0.018
     * threshold rule; only frictionFactor is shown and used in the loss.
     */
    public double frictionEstimate;
    public double pressureLoss;

    /**
     * secondValueInput has no fixed meaning: its value is read as width, loss or velocity
     * according to the label selected in secondValueSpinner.
     */
    public EditText flowInput;
    public EditText depthInput;
    public EditText secondValueInput;
    public TextView flowInstruction;
    public TextView depthInstruction;
    public Spinner secondValueSpinner;
    /**
     * Error messages go to summaryText and results to summaryTable; the watcher and the spinner
     * listener hide both.
     */
    public TextView summaryText;
    public Button submitButton;
    public TableLayout summaryTable;
    /**
     * Six label/value rows of the result table. Row 6 is blanked in width mode and shows the found
     * width in the two search modes.
     */
    public TextView label1;
    public TextView value1;
    public TextView label2;
    public TextView value2;
    public TextView label3;
    public TextView value3;
    public TextView label4;
    public TextView value4;
    public TextView label5;
    public TextView value5;
    public TextView label6;
    public TextView value6;

    /**
     * One instance serves all three inputs, so an edit to any field re-evaluates every field, not
     * just the one that changed.
     */
    public TextWatcher textWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
        {

            // Shown results belong to the inputs they were computed from, so any edit hides them
            // until Submit is pressed again.
            summaryTable.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);

            // Submit is enabled only when all three fields are non-empty, match the number
            // pattern, and are not a lone '.', '-' or '-.'. So every enabled text is a number,
            // decimals included. The imperial handler relies on this before Double.parseDouble.
            if (TextLength.of(flowInput) != 0 && !TextContains.check(flowInput, ".") && TextLength.of(depthInput) != 0 && !TextContains.check(depthInput, ".") && TextLength.of(secondValueInput) != 0 && !TextContains.check(secondValueInput, ".") && TextMatcher.matches(flowInput, "^(-?)[0-9]*\\.?[0-9]*$") && TextMatcher.matches(depthInput, "^(-?)[0-9]*\\.?[0-9]*$") && TextMatcher.matches(secondValueInput, "^(-?)[0-9]*\\.?[0-9]*$") && !TextContains.check(flowInput, "-") && !TextContains.check(depthInput, "-") && !TextContains.check(secondValueInput, "-") && !TextContains.check(flowInput, "-.") && !TextContains.check(depthInput, "-.") && !TextContains.check(secondValueInput, "-."))
            {
                submitButton.setEnabled(true);
            }
            else
            {
                // Any failing condition disables Submit, so the click handlers are not reached
                // while a field is empty.
                submitButton.setEnabled(false);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {

        }

    };


    /**
     * Hides the soft keyboard through the window token of whichever view currently has focus, and
     * does nothing if no view has focus. Every submit outcome calls it after writing its message
     * or results.
     */
    public static void hideKeyboard(DuctSizing activity)
    {
        View view = activity.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duct_size);
        // Shows the action bar's up arrow; getSupportActionBar() returns null if the theme gives
        // no action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        submitButton = findViewById(R.id.Submit);


        summaryTable = findViewById(R.id.summary);
        label1 = findViewById(R.id.Out1Text);
        value1 = findViewById(R.id.Out1);
        label2 = findViewById(R.id.Out2Text);
        value2 = findViewById(R.id.Out2);
        label3 = findViewById(R.id.Out3Text);
        value3 = findViewById(R.id.Out3);
        label4 = findViewById(R.id.Out4Text);
        value4 = findViewById(R.id.Out4);
        label5 = findViewById(R.id.Out5Text);
        value5 = findViewById(R.id.Out5);
        label6 = findViewById(R.id.Out6Text);
        value6 = findViewById(R.id.Out6);
        flowInstruction = findViewById(R.id.LevelInstruction);
        depthInstruction = findViewById(R.id.DryBulbInstruction);
        flowInput = findViewById(R.id.Level);
        depthInput = findViewById(R.id.DryBulb);
        secondValueInput = findViewById(R.id.SecondStatus);
        secondValueSpinner = findViewById(R.id.SecondStatusSelection);
        summaryText = findViewById(R.id.summaryText);



        // Nothing is visible until a Submit writes a result or a message.
        summaryTable.setVisibility(View.GONE);
        summaryText.setVisibility(View.GONE);


        // The unit setting comes from the default shared preferences, with "2" (metric labels)
        // when unset. Only "2" and "1" are acted on, so any other value leaves the spinner without
        // items and Submit without a click handler.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        final String unitPreference = sharedPref.getString("units", "2");

        if (unitPreference.equals("2"))
        {

            flowInstruction.setText("Flow Rate l/s");
            depthInstruction.setText("Depth mm");

            secondValueSpinner.setOnItemSelectedListener(this);
            // These labels double as keys: the submit handler compares
            // getSelectedItem().toString() with these exact strings. Renaming one here means
            // changing every equals check in the metric handler.
            List<String> elements = new ArrayList<>();

            elements.add("Width mm");
            elements.add("Loss pa/m");
            elements.add("Velocity m/s");


            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner2, elements);
            adapter.setDropDownViewResource(R.layout.spinner2);
            secondValueSpinner.setAdapter(adapter);
            // Mode 0 is MODE_PRIVATE. The same "PREFS" file and key are written by
            // PreferenceSpinnerSaver after a result is shown.
            SharedPreferences recentInput = getSharedPreferences("PREFS", 0);


            // Defaults to position 1, the loss option, when nothing was saved. The stored value
            // goes straight to setSelection, so it must stay within the three items.
            int lastSelection = recentInput.getInt("RecDuctSi", 1);
            secondValueSpinner.setSelection(lastSelection);


        }
        else if (unitPreference.equals("1"))
        {

            flowInstruction.setText("Flow Rate CFM");
            depthInstruction.setText("Depth inch");

            secondValueSpinner.setOnItemSelectedListener(this);
            // Same order as the metric list, so a position means the same kind of input in both
            // systems, though each system keeps its own key.
            List<String> elements = new ArrayList<>();
            elements.add("Width inch");
            elements.add("in.WC/100ft");
            elements.add("Velocity fpm");

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner2, elements);
            adapter.setDropDownViewResource(R.layout.spinner2);
            secondValueSpinner.setAdapter(adapter);
            SharedPreferences recentInput = getSharedPreferences("PREFS", 0);


            int lastSelection = recentInput.getInt("RecDuctEn", 1);
            secondValueSpinner.setSelection(lastSelection);


        }


        // Showing the keyboard is posted 100 ms later instead of called now, so the request comes
        // after the layout has had time to attach flowInput to a window.
        flowInput.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(flowInput, 0);
            }
        }, 100);

        flowInput.addTextChangedListener(textWatcher);
        depthInput.addTextChangedListener(textWatcher);
        secondValueInput.addTextChangedListener(textWatcher);





        // Registered after setOnItemSelectedListener(this), so this listener is the one that
        // receives selections. Changing what the second value means hides results computed for the
        // former choice.
        secondValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                adapterView.getItemAtPosition(i);

                summaryTable.setVisibility(View.GONE);
                summaryText.setVisibility(View.GONE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });



        // The click handler is picked once here from the same unit string, so a changed setting
        // takes effect only when the activity is created again.
        if (unitPreference.equals("2"))
        {

            submitButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // getText() and getSelectedItem() are null-checked. A spinner with no items
                    // gives the generic "Invalid data input" from the else branch.
                    if (flowInput.getText() != null && depthInput.getText() != null && secondValueSpinner.getSelectedItem() != null && secondValueInput.getText() != null)
                    {


                        // The checks below run in a fixed order and return at the first failing
                        // input, so only one message is shown per Submit.
                        double inputFlow = NumberParser.parse(flowInput);
                        double inputDepth = NumberParser.parse(depthInput);

                        String selectedItem = secondValueSpinner.getSelectedItem().toString();
                        double inputSecondValue = NumberParser.parse(secondValueInput);


                        // Each check is written as !(low < x < high), so NaN also fails it. The
                        // bounds are exclusive: a flow of exactly 1 l/s is rejected and 1.5 l/s is
                        // accepted.
                        if (!(inputFlow > 1 && inputFlow < 500000))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Flow rate");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        // Depth and width share the exclusive range 24 to 10000 mm, so 25 mm is
                        // the smallest whole value accepted.
                        if (!(inputDepth > 24 && inputDepth < 10000))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Depth");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        if (selectedItem.equals("Width mm") && !(inputSecondValue > 24 && inputSecondValue < 10000))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Width");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        // Rejects aspect ratios above 15 in either direction. Depth 200 with width
                        // 3000 gives exactly 15 and passes; width 3025 gives 15.125 and fails.
                        if (selectedItem.equals("Width mm") && (((inputSecondValue / inputDepth) > 15) || ((inputDepth / inputSecondValue) > 15)))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, Aspect ratio is too high");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        // The loss target must lie strictly between 0.001 and 500, and the
                        // velocity target between 0.001 and 100. Similar bounds later judge the
                        // computed values.
                        if (selectedItem.equals("Loss pa/m") && !(inputSecondValue > 0.001 && inputSecondValue < 500))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Loss");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        if (selectedItem.equals("Velocity m/s") && !(inputSecondValue > 0.001 && inputSecondValue < 100))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Velocity");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }



                        // The branch conditions repeat checks that have all passed by now. Each
                        // valid label therefore reaches its own branch, and the final "Invalid
                        // data input" comes only from a label none of them names.
                        if (selectedItem.equals("Width mm") && (inputFlow > 1 && inputFlow < 500000) && (inputDepth > 24 && inputDepth < 10000) && (inputSecondValue > 24 && inputSecondValue < 10000))
                        {

                            // Equivalent round diameter of a rectangular duct, both sides in mm.
                            // For width 300 and depth 200: 1.3 × 60000^0.625 ≈ 1.3 × 969 ≈ 1260,
                            // divided by 500^0.25 ≈ 4.73, gives about 266 mm.
                            equivalentDiameter = 1.3 * pow((inputSecondValue * inputDepth), 0.625) / pow((inputSecondValue + inputDepth), 0.25);
                            // Flow in l/s divided by 1000 is m³/s, and D/1000/2 is the radius in
                            // metres, so this is flow over circular area. For 200 l/s in a 266 mm
                            // duct: 0.2 / 0.0557 ≈ 3.59 m/s.
                            velocity = ((inputFlow / 1000) / (PI * pow(((equivalentDiameter / 1000) / 2.0), 2)));



                            // Takes the diameter in mm and the velocity in m/s, so the constant
                            // must stay matched to those units. For the example: 66.4 × 266.4 ×
                            // 3.59 ≈ 63,500.
                            reynoldsNumber = 66.4 * equivalentDiameter * velocity;

                            double f1 = (0.2 / equivalentDiameter);



                            // Adds the Reynolds term to the diameter term f1, then takes 0.11
                            // times the fourth root. For the example: 68/63,500 ≈ 0.00107 plus
                            // 0.2/266.4 ≈ 0.00075 gives 0.00182; its fourth root is ≈ 0.2066, so
                            // the estimate is ≈ 0.0227.
                            double f = (68.0 / reynoldsNumber) + f1;
                            frictionEstimate = 0.11 * pow(f, 0.25);


                            // Estimates of 0.018 or more are used as they are. Smaller ones are
                            // mapped to 0.0028 + 0.85 × estimate, so 0.016 becomes 0.0164. The
                            // example's 0.0227 is kept.
                            if (frictionEstimate >= 0.018)
                            {
                                frictionFactor = frictionEstimate;
                            }
                            else
                            {
                                frictionFactor = 0.0028 + (0.85 * frictionEstimate);

                            }
                            // Multiplies into the loss; at 1.0 it leaves the result unchanged.
                            double adjustmentFactor = 1.0;


                            // Loss per metre as 0.5 × 1.2158 × v² × f / D, with the factor 1000
                            // turning the mm diameter into metres. For the example: 0.6079 × 12.87
                            // × (22.7 / 266.4) ≈ 0.67 Pa/m.
                            pressureLoss = 0.5 * 1.2158 * (pow(velocity, 2)) * ((1000 * frictionFactor * adjustmentFactor) / equivalentDiameter);

                            // Computed values outside these bounds produce the range message
                            // instead of the table, even though every input passed its own check.
                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100)
                            {

                                summaryTable.setVisibility(View.VISIBLE);


                                label1.setText("Eq. diameter- mm");
                                // Each value is scaled, rounded, and passed three times with its
                                // scale. The example diameter 266.4 becomes 2664 with scale 10,
                                // and velocity 3.588 becomes 359 with scale 100, keeping one and
                                // two decimals.
                                RoundedValueDisplay.show(Math.round(equivalentDiameter * 10), Math.round(equivalentDiameter * 10), Math.round(equivalentDiameter * 10), 10, value1);
                                label2.setText("Velocity- m/s");
                                RoundedValueDisplay.show(Math.round(velocity * 100), Math.round(velocity * 100), Math.round(velocity * 100), 100, value2);
                                label3.setText("Reynolds number");
                                // The Reynolds number is truncated to an int, not rounded, so
                                // 63,467.8 shows as 63467.
                                value3.setText(String.valueOf((int) reynoldsNumber));
                                label4.setText("friction factor");
                                RoundedValueDisplay.show(Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), 100000, value4);
                                label5.setText("Loss- pa/m");
                                RoundedValueDisplay.show(Math.round(pressureLoss * 100000), Math.round(pressureLoss * 100000), Math.round(pressureLoss * 100000), 100000, value5);
                                label6.setText("");
                                value6.setText("");

                                hideKeyboard(DuctSizing.this);


                                // The selection is saved only after a result is shown, so a failed
                                // Submit keeps the previously stored choice. "RecDuctSi" is the
                                // key onCreate reads for metric.
                                SharedPreferences recentInput = getSharedPreferences("PREFS", 0);
                                SharedPreferences.Editor editor = recentInput.edit();
                                PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RecDuctSi");


                                // Returning here skips the range message below, which is reached
                                // only when the computed bounds failed.
                                return;

                            }

                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Velocity outside normal range, please check input");
                            hideKeyboard(DuctSizing.this);
                            return;

                        }
                        else if (selectedItem.equals("Loss pa/m") && (inputFlow > 1 && inputFlow < 500000) && (inputDepth > 24 && inputDepth < 10000) && (inputSecondValue > 0.001 && inputSecondValue < 500))
                        {
                            // Widen the duct in 25 mm steps until the loss reaches the target or the aspect ratio exceeds 15
                            double iWidth = 0;
                            double aspectRatio;
                            // A do-while, so at least one width is tried; since iWidth starts at
                            // 0, the first is 25 mm. The answer is the first multiple of 25 mm
                            // whose loss is at or below the target. For flow 200 l/s, depth 200 mm
                            // and target 1.0 Pa/m: 250 mm gives about 1.03 Pa/m and 275 mm about
                            // 0.82, so 275 mm is reported.
                            do
                            {
                                iWidth += 25;

                                // Same formula chain as the width branch, with the trial width in
                                // place of an entered one.
                                equivalentDiameter = 1.3 * pow((iWidth * inputDepth), 0.625) / pow((iWidth + inputDepth), 0.25);
                                velocity = ((inputFlow / 1000) / (PI * pow(((equivalentDiameter / 1000) / 2.0), 2)));

                                reynoldsNumber = 66.4 * equivalentDiameter * velocity;

                                double f1 = (0.2 / equivalentDiameter);



                                double f = (68.0 / reynoldsNumber) + f1;
                                frictionEstimate = 0.11 * pow(f, 0.25);

                                if (frictionEstimate >= 0.018)
                                {
                                    frictionFactor = frictionEstimate;
                                }
                                else
                                {
                                    frictionFactor = 0.0028 + (0.85 * frictionEstimate);

                                }
                                double adjustmentFactor = 1.0;


                                pressureLoss = 0.5 * 1.2158 * (pow(velocity, 2)) * ((1000 * frictionFactor * adjustmentFactor) / equivalentDiameter);

                                // Only width over depth bounds the loop. If the target is never
                                // met, the loop ends at the first width whose ratio passes 15; for
                                // depth 200 that is 3025 mm.
                                aspectRatio = iWidth / inputDepth;
                            }
                            while (!(aspectRatio > 15) && pressureLoss > inputSecondValue);

                            // The table needs both ratios within 15. Depth over width fails when
                            // the target is met while the width is still under a fifteenth of the
                            // depth; for example, depth 400 at width 25 gives 16.
                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100 && aspectRatio <= 15 && inputDepth / iWidth <= 15)
                            {
                                summaryTable.setVisibility(View.VISIBLE);
                                label1.setText("Eq. diameter- mm");
                                RoundedValueDisplay.show(Math.round(equivalentDiameter * 10), Math.round(equivalentDiameter * 10), Math.round(equivalentDiameter * 10), 10, value1);
                                label2.setText("Velocity- m/s");
                                RoundedValueDisplay.show(Math.round(velocity * 100), Math.round(velocity * 100), Math.round(velocity * 100), 100, value2);
                                label3.setText("Reynolds number");
                                value3.setText(String.valueOf((int) reynoldsNumber));
                                label4.setText("friction factor");
                                RoundedValueDisplay.show(Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), 100000, value4);
                                label5.setText("Loss- pa/m");
                                RoundedValueDisplay.show(Math.round(pressureLoss * 100000), Math.round(pressureLoss * 100000), Math.round(pressureLoss * 100000), 100000, value5);
                                label6.setText("Width- mm");
                                // The width is always a multiple of 25, so the int cast loses
                                // nothing.
                                value6.setText(String.valueOf((int) iWidth));

                                hideKeyboard(DuctSizing.this);


                                SharedPreferences recentInput = getSharedPreferences("PREFS", 0);
                                SharedPreferences.Editor editor = recentInput.edit();
                                PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RecDuctSi");

                            }

                            // This message and the table never appear together, because the table
                            // requires both ratios within 15. No return follows, so the check
                            // below decides whether the message stays.
                            if (inputDepth / iWidth > 15 || aspectRatio > 15)
                            {

                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Aspect ratio is more than 15, please check your input");
                                hideKeyboard(DuctSizing.this);

                            }

                            // With computed values in range, the return keeps whatever was set
                            // above: the table or the aspect-ratio message. Otherwise the range
                            // message below overwrites an aspect-ratio message.
                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100)
                            {
                                return;
                            }

                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Velocity outside normal range, please check input");
                            hideKeyboard(DuctSizing.this);
                            return;

                        }
                        else if (selectedItem.equals("Velocity m/s") && (inputFlow > 1 && inputFlow < 500000) && (inputDepth > 24 && inputDepth < 10000) && (inputSecondValue > 0.001 && inputSecondValue < 100))
                        {
                            // Widen the duct in 25 mm steps until the velocity reaches the target or the aspect ratio exceeds 15
                            double iWidth = 0;
                            double aspectRatio;
                            // Same search, but it stops at the first width whose velocity is at or
                            // below the target. For flow 200 l/s, depth 200 mm and target 4 m/s:
                            // 250 mm gives about 4.27 m/s and 275 mm about 3.90, so 275 mm is
                            // reported.
                            do
                            {
                                iWidth += 25;

                                equivalentDiameter = 1.3 * pow((iWidth * inputDepth), 0.625) / pow((iWidth + inputDepth), 0.25);
                                velocity = ((inputFlow / 1000) / (PI * pow(((equivalentDiameter / 1000) / 2.0), 2)));

                                reynoldsNumber = 66.4 * equivalentDiameter * velocity;

                                double f1 = (0.2 / equivalentDiameter);



                                double f = (68.0 / reynoldsNumber) + f1;
                                frictionEstimate = 0.11 * pow(f, 0.25);

                                if (frictionEstimate >= 0.018)
                                {
                                    frictionFactor = frictionEstimate;
                                }
                                else
                                {
                                    frictionFactor = 0.0028 + (0.85 * frictionEstimate);

                                }
                                double adjustmentFactor = 1.0;


                                pressureLoss = 0.5 * 1.2158 * (pow(velocity, 2)) * ((1000 * frictionFactor * adjustmentFactor) / equivalentDiameter);

                                aspectRatio = iWidth / inputDepth;
                            }
                            while (!(aspectRatio > 15) && velocity > inputSecondValue);

                            // Same display rule as the loss search: computed bounds, plus both
                            // ratios within 15.
                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100 && aspectRatio <= 15 && inputDepth / iWidth <= 15)
                            {
                                summaryTable.setVisibility(View.VISIBLE);
                                label1.setText("Eq. diameter- mm");
                                RoundedValueDisplay.show(Math.round(equivalentDiameter * 10), Math.round(equivalentDiameter * 10), Math.round(equivalentDiameter * 10), 10, value1);
                                label2.setText("Velocity- m/s");
                                RoundedValueDisplay.show(Math.round(velocity * 100), Math.round(velocity * 100), Math.round(velocity * 100), 100, value2);
                                label3.setText("Reynolds number");
                                value3.setText(String.valueOf((int) reynoldsNumber));
                                label4.setText("friction factor");
                                RoundedValueDisplay.show(Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), 100000, value4);
                                label5.setText("Loss- pa/m");
                                RoundedValueDisplay.show(Math.round(pressureLoss * 100000), Math.round(pressureLoss * 100000), Math.round(pressureLoss * 100000), 100000, value5);
                                label6.setText("Width- mm");
                                value6.setText(String.valueOf((int) iWidth));

                                hideKeyboard(DuctSizing.this);


                                SharedPreferences recentInput = getSharedPreferences("PREFS", 0);
                                SharedPreferences.Editor editor = recentInput.edit();
                                PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RecDuctSi");

                            }

                            // For example, depth 400 with the target already met at width 25 gives
                            // 16 and lands here.
                            if (inputDepth / iWidth > 15 || aspectRatio > 15)
                            {

                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Aspect ratio is more than 15, please check your input");
                                hideKeyboard(DuctSizing.this);

                            }

                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100)
                            {
                                return;
                            }

                            // Reached when the computed loss or velocity fell outside the bounds
                            // above; it overwrites an aspect-ratio message if one was set.
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Pressure loss outside normal range, please check input");
                            hideKeyboard(DuctSizing.this);
                            return;

                        }


                        // Reached only when the selected label matches none of the three branches.
                        summaryText.setVisibility(View.VISIBLE);
                        summaryText.setText("Invalid data input");
                        hideKeyboard(DuctSizing.this);

                    }
                    else
                    {


                        // Shown when a field's text or the spinner selection is null.
                        summaryText.setVisibility(View.VISIBLE);
                        summaryText.setText("Invalid data input");

                        hideKeyboard(DuctSizing.this);

                    }

                }

            });

        }
        else if (unitPreference.equals("1"))
        {

            // Same flow as the metric handler, but inputs are converted to millimetres, l/s and
            // the metric loss and velocity units first. All checks and formulas below therefore
            // work on metric values.
            submitButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (flowInput.getText() != null && depthInput.getText() != null && secondValueSpinner.getSelectedItem() != null && secondValueInput.getText() != null)
                    {

                        // CFM times 0.47194745 gives l/s. Double.parseDouble throws
                        // NumberFormatException on text it cannot read; the watcher enables Submit
                        // only for non-empty numbers.
                        double inputFlow = Double.parseDouble(flowInput.getText().toString()) * 0.47194745;

                        // Inches times 25.4 give millimetres, so a 1-inch depth becomes 25.4 mm
                        // and passes the check above 24.
                        double inputDepth = Double.parseDouble(depthInput.getText().toString()) * 25.4;

                        String selectedItem = secondValueSpinner.getSelectedItem().toString();
                        String secondValueText = secondValueInput.getText().toString();
                        // Stays 0 if the label matches none of the three, which then ends at the
                        // generic "Invalid data input".
                        double inputSecondValue = 0;
                        if (selectedItem.equals("Width inch"))
                        {
                            inputSecondValue = Double.parseDouble(secondValueText) * 25.4;
                        }
                        if (selectedItem.equals("in.WC/100ft"))
                        {
                            // Converted with the same factor that the result display divides by,
                            // so a target entered in in.WC/100ft comes back in that unit in the
                            // shown loss.
                            inputSecondValue = Double.parseDouble(secondValueText) * 8.16404199475066;
                        }
                        if (selectedItem.equals("Velocity fpm"))
                        {
                            // Dividing fpm by 196.85039370079 gives m/s; for example, 800 fpm
                            // becomes about 4.06 m/s.
                            inputSecondValue = Double.parseDouble(secondValueText) / 196.85039370079;
                        }




                        // These are the metric bounds applied to converted values. Flow must
                        // exceed 1 l/s, about 2.12 CFM, so 2 CFM (0.94 l/s) fails and 3 CFM (1.42
                        // l/s) passes.
                        if (!(inputFlow > 1 && inputFlow < 500000))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Flow rate");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        if (!(inputDepth > 24 && inputDepth < 10000))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Depth");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        if (selectedItem.equals("Width inch") && !(inputSecondValue > 24 && inputSecondValue < 10000))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Width");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        // As in metric, a width of 16 in over a depth of 1 in gives 16 and is
                        // rejected.
                        if (selectedItem.equals("Width inch") && (((inputSecondValue / inputDepth) > 15) || ((inputDepth / inputSecondValue) > 15)))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, Aspect ratio is too high");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        // In entered units, the loss target must lie between about 0.000122 and
                        // 61.2 in.WC/100ft, and the velocity target must stay below about 19,685
                        // fpm.
                        if (selectedItem.equals("in.WC/100ft") && !(inputSecondValue > 0.001 && inputSecondValue < 500))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Loss");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }

                        if (selectedItem.equals("Velocity fpm") && !(inputSecondValue > 0.001 && inputSecondValue < 100))
                        {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Velocity");
                            hideKeyboard(DuctSizing.this);
                            return;
                        }



                        if (selectedItem.equals("Width inch") && (inputFlow > 1 && inputFlow < 500000) && (inputDepth > 24 && inputDepth < 10000) && (inputSecondValue > 24 && inputSecondValue < 10000))
                        {



                            // Identical formulas to the metric branch, on the converted millimetre
                            // and l/s values.
                            equivalentDiameter = 1.3 * pow((inputSecondValue * inputDepth), 0.625) / pow((inputSecondValue + inputDepth), 0.25);
                            velocity = ((inputFlow / 1000) / (PI * pow(((equivalentDiameter / 1000) / 2.0), 2)));



                            reynoldsNumber = 66.4 * equivalentDiameter * velocity;

                            double f1 = (0.2 / equivalentDiameter);



                            double f = (68.0 / reynoldsNumber) + f1;
                            frictionEstimate = 0.11 * pow(f, 0.25);


                            if (frictionEstimate >= 0.018)
                            {
                                frictionFactor = frictionEstimate;
                            }
                            else
                            {
                                frictionFactor = 0.0028 + (0.85 * frictionEstimate);

                            }
                            double adjustmentFactor = 1.0;


                            pressureLoss = 0.5 * 1.2158 * (pow(velocity, 2)) * ((1000 * frictionFactor * adjustmentFactor) / equivalentDiameter);

                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100)
                            {

                                summaryTable.setVisibility(View.VISIBLE);


                                label1.setText("Eq. diameter- in");
                                // Results are converted back for display. 266.4 mm × 0.0393701 ≈
                                // 10.49 in (1049 at scale 100); 3.588 m/s × 196.85 ≈ 706.3 fpm;
                                // 0.6677 Pa/m / 8.164 ≈ 0.0818 in.WC/100ft.
                                RoundedValueDisplay.show(Math.round(equivalentDiameter * 0.0393701 * 100), Math.round(equivalentDiameter * 0.0393701 * 100), Math.round(equivalentDiameter * 0.0393701 * 100), 100, value1);
                                label2.setText("Velocity- fpm");
                                RoundedValueDisplay.show(Math.round(velocity * 196.85039370079 * 100), Math.round(velocity * 196.85039370079 * 100), Math.round(velocity * 196.85039370079 * 100), 100, value2);
                                label3.setText("Reynolds number");
                                value3.setText(String.valueOf((int) reynoldsNumber));
                                label4.setText("friction factor");
                                RoundedValueDisplay.show(Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), 100000, value4);
                                label5.setText("Loss- in.WC/100ft");
                                RoundedValueDisplay.show(Math.round(pressureLoss / 8.16404199475066 * 100000), Math.round(pressureLoss / 8.16404199475066 * 100000), Math.round(pressureLoss / 8.16404199475066 * 100000), 100000, value5);
                                label6.setText("");
                                value6.setText("");
                                hideKeyboard(DuctSizing.this);


                                SharedPreferences recentInput = getSharedPreferences("PREFS", 0);
                                SharedPreferences.Editor editor = recentInput.edit();
                                // Stores under "RecDuctEn", the key onCreate reads for imperial,
                                // so the two unit systems remember separate positions.
                                PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RecDuctEn");



                                return;

                            }

                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Velocity outside normal range, please check input");
                            hideKeyboard(DuctSizing.this);
                            return;

                        }
                        else if (selectedItem.equals("in.WC/100ft") && (inputFlow > 1 && inputFlow < 500000) && (inputDepth > 24 && inputDepth < 10000) && (inputSecondValue > 0.001 && inputSecondValue < 500))
                        {
                            // Widen the duct in one-inch steps until the loss reaches the target or the aspect ratio exceeds 15
                            double iWidth = 0;
                            double aspectRatio;
                            do
                            {
                                // Steps of 25.4 mm make every trial width a whole number of
                                // inches. The answer is the first whole-inch width whose loss is
                                // at or below the converted target.
                                iWidth += 25.4;

                                equivalentDiameter = 1.3 * pow((iWidth * inputDepth), 0.625) / pow((iWidth + inputDepth), 0.25);
                                velocity = ((inputFlow / 1000) / (PI * pow(((equivalentDiameter / 1000) / 2.0), 2)));



                                reynoldsNumber = 66.4 * equivalentDiameter * velocity;

                                double f1 = (0.2 / equivalentDiameter);



                                double f = (68.0 / reynoldsNumber) + f1;
                                frictionEstimate = 0.11 * pow(f, 0.25);

                                if (frictionEstimate >= 0.018)
                                {
                                    frictionFactor = frictionEstimate;
                                }
                                else
                                {
                                    frictionFactor = 0.0028 + (0.85 * frictionEstimate);

                                }
                                double adjustmentFactor = 1.0;


                                pressureLoss = 0.5 * 1.2158 * (pow(velocity, 2)) * ((1000 * frictionFactor * adjustmentFactor) / equivalentDiameter);

                                aspectRatio = iWidth / inputDepth;
                            }
                            while (!(aspectRatio > 15) && pressureLoss > inputSecondValue);

                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100 && aspectRatio <= 15 && inputDepth / iWidth <= 15)
                            {
                                summaryTable.setVisibility(View.VISIBLE);
                                label1.setText("Eq. diameter- in");
                                RoundedValueDisplay.show(Math.round(equivalentDiameter * 0.0393701 * 100), Math.round(equivalentDiameter * 0.0393701 * 100), Math.round(equivalentDiameter * 0.0393701 * 100), 100, value1);
                                label2.setText("Velocity- fpm");
                                RoundedValueDisplay.show(Math.round(velocity * 196.85039370079 * 100), Math.round(velocity * 196.85039370079 * 100), Math.round(velocity * 196.85039370079 * 100), 100, value2);
                                label3.setText("Reynolds number");
                                value3.setText(String.valueOf((int) reynoldsNumber));
                                label4.setText("friction factor");
                                RoundedValueDisplay.show(Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), 100000, value4);
                                label5.setText("Loss- in.WC/100ft");
                                RoundedValueDisplay.show(Math.round(pressureLoss / 8.16404199475066 * 100000), Math.round(pressureLoss / 8.16404199475066 * 100000), Math.round(pressureLoss / 8.16404199475066 * 100000), 100000, value5);
                                label6.setText("Width- in");
                                // iWidth is a sum of 25.4 steps and may carry floating-point
                                // error, so Math.round brings it back to whole inches.
                                value6.setText(String.valueOf(Math.round(iWidth / 25.4)));
                                hideKeyboard(DuctSizing.this);

                                SharedPreferences recentInput = getSharedPreferences("PREFS", 0);
                                SharedPreferences.Editor editor = recentInput.edit();
                                PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RecDuctEn");

                            }

                            // The aspect-ratio message follows the same rule as in the metric
                            // searches: it is kept only if the range check below returns.
                            if (inputDepth / iWidth > 15 || aspectRatio > 15)
                            {

                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Aspect ratio is more than 15, please check your input");
                                hideKeyboard(DuctSizing.this);
                            }

                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100)
                            {
                                return;
                            }

                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Velocity outside normal range, please check input");
                            hideKeyboard(DuctSizing.this);
                            return;

                        }
                        else if (selectedItem.equals("Velocity fpm") && (inputFlow > 1 && inputFlow < 500000) && (inputDepth > 24 && inputDepth < 10000) && (inputSecondValue > 0.001 && inputSecondValue < 100))
                        {
                            // Widen the duct in one-inch steps until the velocity reaches the target or the aspect ratio exceeds 15
                            double iWidth = 0;
                            double aspectRatio;
                            do
                            {
                                // Whole-inch steps again, stopping at the first width whose
                                // velocity is at or below the target converted from fpm.
                                iWidth += 25.4;

                                equivalentDiameter = 1.3 * pow((iWidth * inputDepth), 0.625) / pow((iWidth + inputDepth), 0.25);
                                velocity = ((inputFlow / 1000) / (PI * pow(((equivalentDiameter / 1000) / 2.0), 2)));


                                reynoldsNumber = 66.4 * equivalentDiameter * velocity;

                                double f1 = (0.2 / equivalentDiameter);



                                double f = (68.0 / reynoldsNumber) + f1;
                                frictionEstimate = 0.11 * pow(f, 0.25);

                                if (frictionEstimate >= 0.018)
                                {
                                    frictionFactor = frictionEstimate;
                                }
                                else
                                {
                                    frictionFactor = 0.0028 + (0.85 * frictionEstimate);

                                }
                                double adjustmentFactor = 1.0;


                                pressureLoss = 0.5 * 1.2158 * (pow(velocity, 2)) * ((1000 * frictionFactor * adjustmentFactor) / equivalentDiameter);

                                aspectRatio = iWidth / inputDepth;
                            }
                            while (!(aspectRatio > 15) && velocity > inputSecondValue);

                            // The table needs the computed values in range and both ratios within
                            // 15; otherwise only the messages below can appear.
                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100 && aspectRatio <= 15 && inputDepth / iWidth <= 15)
                            {
                                summaryTable.setVisibility(View.VISIBLE);
                                label1.setText("Eq. diameter- in");
                                RoundedValueDisplay.show(Math.round(equivalentDiameter * 0.0393701 * 100), Math.round(equivalentDiameter * 0.0393701 * 100), Math.round(equivalentDiameter * 0.0393701 * 100), 100, value1);
                                label2.setText("Velocity- fpm");
                                RoundedValueDisplay.show(Math.round(velocity * 196.85039370079 * 100), Math.round(velocity * 196.85039370079 * 100), Math.round(velocity * 196.85039370079 * 100), 100, value2);
                                label3.setText("Reynolds number");
                                value3.setText(String.valueOf((int) reynoldsNumber));
                                label4.setText("friction factor");
                                RoundedValueDisplay.show(Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), Math.round(frictionFactor * 100000), 100000, value4);
                                label5.setText("Loss- in.WC/100ft");
                                RoundedValueDisplay.show(Math.round(pressureLoss / 8.16404199475066 * 100000), Math.round(pressureLoss / 8.16404199475066 * 100000), Math.round(pressureLoss / 8.16404199475066 * 100000), 100000, value5);
                                label6.setText("Width- in");
                                // The width is shown as a rounded whole number of inches, not in
                                // millimetres.
                                value6.setText(String.valueOf(Math.round(iWidth / 25.4)));
                                hideKeyboard(DuctSizing.this);

                                SharedPreferences recentInput = getSharedPreferences("PREFS", 0);
                                SharedPreferences.Editor editor = recentInput.edit();
                                PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RecDuctEn");

                            }

                            if (inputDepth / iWidth > 15 || aspectRatio > 15)
                            {

                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Aspect ratio is more than 15, please check your input");
                                hideKeyboard(DuctSizing.this);
                            }

                            if (pressureLoss > 0.0001 && pressureLoss < 500 && velocity > 0.001 && velocity < 100)
                            {
                                return;
                            }

                            summaryText.setVisibility(View.VISIBLE);
                            // Overwrites an aspect-ratio message when the computed loss or
                            // velocity is out of range.
                            summaryText.setText("Pressure loss outside normal range, please check input");
                            hideKeyboard(DuctSizing.this);
                            return;

                        }


                        // Reached only when the selected label matches none of the three imperial
                        // branches.
                        summaryText.setVisibility(View.VISIBLE);
                        summaryText.setText("Invalid data input");
                        hideKeyboard(DuctSizing.this);

                    }
                    else
                    {


                        // Shown when a field's text or the spinner selection is null.
                        summaryText.setVisibility(View.VISIBLE);
                        summaryText.setText("Invalid data input");
                        hideKeyboard(DuctSizing.this);

                    }

                }

            });

        }




    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
