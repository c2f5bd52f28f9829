/*
 * Sizes round air ducts: from a flow rate and one of diameter, pressure loss per length or
 * velocity, it works out velocity, Reynolds number, friction factor, loss per length and, when not
 * given, the diameter. onCreate reads the unit setting once, fills the spinner with that system's
 * labels and installs a matching Submit click handler. The imperial handler converts its inputs to
 * metric values, runs the same formulas as the metric one and converts the results back for
 * display. A shared text watcher hides stale results on every edit and decides whether Submit is
 * enabled. After each successful result, the spinner choice is saved in a private preferences
 * file, under a separate key for each unit system.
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

/**
 * A single screen whose logic sits almost entirely in onCreate. Both unit systems share the same
 * widgets and result fields, and every result rewrites the row labels, so the table always names
 * the units of the calculation that filled it.
 */
public class RoDuctSizing extends AppCompatActivity implements AdapterView.OnItemSelectedListener
 {
  /**
   * Label and value views come in pairs, one pair per table row: velocity, Reynolds number,
   * friction factor, loss and diameter. A successful result sets every label and every value,
   * leaving the diameter row blank when the diameter was the input.
   */
  public TextView velocityLabel;
  public TextView reynoldsLabel;
  public TextView frictionLabel;
  public TextView lossLabel;
  public TextView sizeLabel;
  public TextView velocityValue;
  public TextView reynoldsValue;
  public TextView frictionValue;
  public TextView lossValue;
  public TextView sizeValue;
  /**
   * The instruction and input for this second field are hidden in onCreate, and no code here makes
   * them visible again.
   */
  public TextView depthInstruction;
  public TextView flowInstruction;
  /**
   * Single line used for every error or range message. Each setText replaces the previous text, so
   * when two messages apply in one click, the later one is the one shown.
   */
  public TextView summaryText;
  public EditText flowInput;
  public EditText depthInput;
  /**
   * What this number means depends on the spinner choice: a diameter, a loss per length, or a
   * velocity, in the units named by the selected label.
   */
  public EditText secondValueInput;
  public Button submitButton;
  public Spinner secondValueSpinner;
  public TableLayout summaryTable;
  /**
   * Results of the latest calculation, always held in metric (m/s, Pa/m, mm) even when imperial
   * units are set. The imperial handler converts only at display time. Each click overwrites them,
   * and they keep their values between clicks.
   */
  public double velocity;
  public double reynoldsNumber;
  public double frictionFactor;
  public double pressureLoss;
  /**
   * Written only by the two search loops. When the user enters the diameter, the formulas use the
   * input value directly and this field keeps whatever an earlier search left in it.
   */
  public double diameter;
  /**
   * The friction factor before the correction applied below 0.018. It is kept separately so the
   * branch can choose between the raw value and the corrected one.
   */
  public double rawFrictionFactor;
  /**
   * Does all the setup: finds the views, hides the output, builds the spinner for the chosen unit
   * system and installs the watcher and click handlers. The units string read here is captured by
   * the click handlers, so a later change to the setting only takes effect when the activity is
   * created again.
   */
  @Override public void onCreate(Bundle savedInstanceState)
   {
    super.onCreate(savedInstanceState);
     {
      setContentView(R.layout.duct_size);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      submitButton = (Button) findViewById(R.id.Submit);
      summaryTable = (TableLayout) findViewById(R.id.summary);
      velocityLabel = (TextView) findViewById(R.id.Out1Text);
      velocityValue = (TextView) findViewById(R.id.Out1);
      reynoldsLabel = (TextView) findViewById(R.id.Out2Text);
      reynoldsValue = (TextView) findViewById(R.id.Out2);
      frictionLabel = (TextView) findViewById(R.id.Out3Text);
      frictionValue = (TextView) findViewById(R.id.Out3);
      lossLabel = (TextView) findViewById(R.id.Out4Text);
      lossValue = (TextView) findViewById(R.id.Out4);
      sizeLabel = (TextView) findViewById(R.id.Out5Text);
      sizeValue = (TextView) findViewById(R.id.Out5);
      flowInstruction = (TextView) findViewById(R.id.LevelInstruction);
      depthInstruction = (TextView) findViewById(R.id.DryBulbInstruction);
      flowInput = (EditText) findViewById(R.id.Level);
      depthInput = (EditText) findViewById(R.id.DryBulb);
      secondValueInput = (EditText) findViewById(R.id.SecondStatus);
      secondValueSpinner = (Spinner) findViewById(R.id.SecondStatusSelection);
      summaryText = (TextView) findViewById(R.id.summaryText);
      // Results and messages stay hidden until a calculation produces one.
      summaryTable.setVisibility(View.GONE);
      summaryText.setVisibility(View.GONE);
      depthInstruction.setVisibility(View.GONE);
      depthInput.setVisibility(View.GONE);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      String units = prefs.getString("units", "2");
       {
        if (units.equals("2"))
         {
          flowInstruction.setText("Flow Rate l/s");
            secondValueSpinner.setOnItemSelectedListener(this);
             {
              // These labels are the exact strings the click handler compares with equals.
              // Renaming one here without changing its test sends that choice to the plain
              // "Invalid data input" message.
              List < String > spinnerCategories = new ArrayList < String > ();
              spinnerCategories.add("Dia. mm");
              spinnerCategories.add("Loss pa/m");
              spinnerCategories.add("Velocity m/s");
              ArrayAdapter < String > dataAdapter = new ArrayAdapter < String > (this, R.layout.spinner2, spinnerCategories);
              dataAdapter.setDropDownViewResource(R.layout.spinner2);
              secondValueSpinner.setAdapter(dataAdapter);
               {
                // Mode 0 is a private file. Metric and imperial each keep their own key, so
                // switching units restores that system's last choice. When nothing has been saved
                // yet, the default index 1 selects the loss entry.
                SharedPreferences preferences = getSharedPreferences("PREFS", 0);
                secondValueSpinner.setSelection(preferences.getInt("RoDuctSi", 1));
               }
             }
         }
         else
        if (units.equals("1"))
         {
          flowInstruction.setText("Flow Rate CFM");
            secondValueSpinner.setOnItemSelectedListener(this);
             {
              // The same rule applies to the imperial labels: they must match the equals tests in
              // the imperial click handler character for character.
              List < String > spinnerCategories = new ArrayList < String > ();
              spinnerCategories.add("Dia. inch");
              spinnerCategories.add("in.WC/100ft");
              spinnerCategories.add("Velocity fpm");
              ArrayAdapter < String > dataAdapter = new ArrayAdapter < String > (this, R.layout.spinner2, spinnerCategories);
              dataAdapter.setDropDownViewResource(R.layout.spinner2);
              secondValueSpinner.setAdapter(dataAdapter);
               {
                SharedPreferences preferences = getSharedPreferences("PREFS", 0);
                // The default index 1 selects "in.WC/100ft" when no choice has been saved for
                // imperial units.
                secondValueSpinner.setSelection(preferences.getInt("RoDuctEn", 1));
               }
             }
         }
       }
      // The show request runs 100 ms later on the view's message queue rather than during
      // onCreate, after the layout has been set up.
      flowInput.postDelayed(new Runnable()
       {
        public void run()
         {
          InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          keyboard.showSoftInput(flowInput, 0);
         }
       }, 100);
      // One watcher serves both inputs, and it checks both fields every time, so editing either
      // one re-evaluates whether Submit can be enabled.
      flowInput.addTextChangedListener(inputWatcher);
      secondValueInput.addTextChangedListener(inputWatcher);
      // This takes the spinner's only listener slot and replaces the one set earlier. Choosing a
      // different quantity hides the table and the message, so a result is never shown under a
      // label it was not computed for.
      secondValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
      public void onItemSelected(AdapterView < ? > parent, View view, int position, long id)
      {parent.getItemAtPosition(position);
       {
        summaryTable.setVisibility(View.GONE);
        summaryText.setVisibility(View.GONE);}
        }
    public void onNothingSelected(AdapterView < ? > parent)
       {
       }
      });
       {
        if (units.equals("2"))
           {
          submitButton.setOnClickListener(new View.OnClickListener()
            {
              @Override public void onClick(View v)
               {
                // getSelectedItem is null when the spinner has no items. In that case the click
                // only shows "Invalid data input".
                if ((flowInput.getText() != null) && (secondValueSpinner.getSelectedItem() != null) && (secondValueInput.getText() != null))
                 {
                  {
                   {
                    double rounded;
                    String selectedItem = secondValueSpinner.getSelectedItem().toString();
                    double inputFlow = NumberParser.parse(flowInput);
                    double inputSecondValue = NumberParser.parse(secondValueInput);
                    // Both bounds are exclusive, in l/s: 1 is rejected while 1.01 is accepted.
                    if ((inputFlow > 1) && (inputFlow < 500000))
                     {
                       {
                        if (selectedItem.equals("Dia. mm"))
       // selectedItem will be checked for string using .equals(“some string”);
                         {
                          // Diameter in mm, accepted strictly between 24 and 10000. The same
                          // ceiling limits the search loops in the other two branches.
                          if ((inputSecondValue > 24) && (inputSecondValue < 10000))
                           {
                            // Flow in l/s divided by 1000 gives m³/s, and the diameter in mm
                            // divided by 1000 gives metres. For example, 100 l/s through 200 mm
                            // gives 0.1 / (π × 0.1²) ≈ 3.183 m/s.
                            velocity = (inputFlow / 1000) / (Math.PI * Math.pow(((inputSecondValue / 1000) / 2), 2));
                            // The diameter stays in mm here. With 3.183 m/s and 200 mm the result
                            // is 3.183 × 66.4 × 200 ≈ 42270.
                            reynoldsNumber = velocity * (66.4 * inputSecondValue);
                             // Continuing the example: 68 / 42270 ≈ 0.001609 and 0.2 / 200 =
                             // 0.001, which sum to 0.002609. Its fourth root is ≈ 0.2260, and
                             // multiplying by 0.11 gives ≈ 0.02486.
                             rawFrictionFactor = Math.pow((68 / reynoldsNumber + (0.2 / (inputSecondValue))), 0.25) * 0.11;
                             // At or above 0.018 the raw value is used unchanged, so 0.02486
                             // passes straight through.
                             if (rawFrictionFactor >= 0.018)
                              {
                                frictionFactor = rawFrictionFactor;
                              }
                               else
                             {
                              // Below 0.018 it is scaled and shifted. For example, 0.015 becomes
                              // 0.85 × 0.015 + 0.0028 = 0.01555, and at exactly 0.018 this form
                              // would give 0.0181, so the two pieces almost meet.
                              frictionFactor = 0.85 * rawFrictionFactor + 0.0028;
                             }
                             // Loss per metre: v² × 1.2158 / 2 × f × 1000 / D, with D in mm. For
                             // the example, 10.132 × 0.6079 × (0.02486 × 1000 / 200) ≈ 0.766 Pa/m.
                             pressureLoss = Math.pow(velocity, 2) * 1.2158 / 2 * (frictionFactor * 1000 * 1 / inputSecondValue);
                             // The else-if below tests the exact opposite of this condition, so
                             // each calculation ends with either the table or the range message.
                             if ((pressureLoss > 0.0001) && (pressureLoss < 500) && (velocity > 0.001) && (velocity < 100))
                              {
                                summaryTable.setVisibility(View.VISIBLE);
                                velocityLabel.setText("Velocity- m/s");
                                // Values are scaled and rounded to whole numbers before display,
                                // with the scale passed alongside. For example, 3.183 m/s becomes
                                // 318 with a scale of 100.
                                rounded = Math.round(velocity * 100);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100, velocityValue);
                                reynoldsLabel.setText("Reynolds number");
                                // The int cast drops the fraction, so 42270.4 is shown as 42270.
                                reynoldsValue.setText(String.valueOf((int) reynoldsNumber));
                                frictionLabel.setText("friction factor");
                                rounded = Math.round(frictionFactor * 100000);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100000, frictionValue);
                                lossLabel.setText("Loss- pa/m");
                                rounded = Math.round(pressureLoss * 100000);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100000, lossValue);
                                // The diameter row is blank here because the diameter was the
                                // input.
                                sizeLabel.setText("");
                                sizeValue.setText("");
                                hideKeyboard(RoDuctSizing.this);
                                 {
                                  // The spinner choice is saved only after a successful result.
                                  // Errors leave the stored choice unchanged.
                                  SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                                  PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RoDuctSi");
                                 }
                              }
                              else
                              if ((pressureLoss <= 0.0001) || (pressureLoss >= 500) || (velocity <= 0.001) || (velocity >= 100))
                               {
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Velocity outside normal range, please check input");
                               }
                           }
                           else
                           {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Diameter");
                           }
                         }
                         else
                        if (selectedItem.equals("Loss pa/m"))
       // selectedItem will be checked for string using .equals(“some string”);
                         {
                          // The target loss is accepted strictly between 0.001 and 500 Pa/m.
                          if ((inputSecondValue > 0.001) && (inputSecondValue < 500))
                           {
                            // Starts from zero so that the first pass inside the loop tries 25 mm.
                            // It also clears any value left by a previous search.
                            diameter = 0;
                            // grow the diameter in steps until the loss drops to the requested value
                            do
                            {
                             // Each pass repeats the velocity, Reynolds, friction and loss steps
                             // for the next multiple of 25 mm. For 100 l/s and a 1 Pa/m target,
                             // 175 mm gives about 1.48 Pa/m and 200 mm gives about 0.77 Pa/m, so
                             // the search stops at 200.
                             diameter = diameter + 25;
                             velocity = (inputFlow / 1000) / (Math.PI * Math.pow(((diameter / 1000) / 2), 2));
                             reynoldsNumber = diameter * 66.4 * velocity;
                             rawFrictionFactor = Math.pow((68 / reynoldsNumber + (0.2 / (diameter))), 0.25) * 0.11;
                             if (rawFrictionFactor >= 0.018)
                              {
                                frictionFactor = rawFrictionFactor;
                              }
                               else
                             {
                              frictionFactor = 0.85 * rawFrictionFactor + 0.0028;
                             }
                             pressureLoss = Math.pow(velocity, 2) * 1.2158 / 2 * (frictionFactor * 1000 * 1 / diameter);
                            }
                            while (!((diameter > 10000) || (pressureLoss <= inputSecondValue)));
                             // The added diameter test keeps a search that ran past the ceiling
                             // from being shown as a result.
                             if ((pressureLoss > 0.0001) && (pressureLoss < 500) && (velocity > 0.001) && (velocity < 100) && (diameter <= 10000))
                              {
                                summaryTable.setVisibility(View.VISIBLE);
                                velocityLabel.setText("Velocity- m/s");
                                rounded = Math.round(velocity * 100);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100, velocityValue);
                                reynoldsLabel.setText("Reynolds number");
                                reynoldsValue.setText(String.valueOf((int) reynoldsNumber));
                                frictionLabel.setText("friction factor");
                                rounded = Math.round(frictionFactor * 100000);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100000, frictionValue);
                                lossLabel.setText("Loss- pa/m");
                                rounded = Math.round(pressureLoss * 100000);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100000, lossValue);
                                sizeLabel.setText("Diameter- mm");
                                // The searched diameter is always an exact multiple of 25, so the
                                // int cast loses nothing.
                                sizeValue.setText(String.valueOf((int) diameter));
                                hideKeyboard(RoDuctSizing.this);
                                 {
                                  SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                                  PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RoDuctSi");
                                 }
                              }
                              else
                              if ((pressureLoss <= 0.0001) || (pressureLoss >= 500) || (velocity <= 0.001) || (velocity >= 100))
                               {
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Velocity outside normal range, please check input");
                                hideKeyboard(RoDuctSizing.this);
                               }
                            // This runs after the range check, so when the ceiling was passed, its
                            // message replaces any range message set just above.
                            if (diameter > 10000)
                             {
                              summaryText.setVisibility(View.VISIBLE);
                              summaryText.setText("Diameter will be more than 10000 mm, please check your input");
                             }
                           }
                           else
                           {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Loss");
                           }
                         }
                         else
                          if (selectedItem.equals("Velocity m/s"))
       // selectedItem will be checked for string using .equals(“some string”);
                           {
                            // The target velocity is accepted strictly between 0.001 and 100 m/s.
                            if ((inputSecondValue > 0.001) && (inputSecondValue < 100))
                             {
                              diameter = 0;
                              // grow the diameter in steps until the velocity drops to the requested value
                              do
                              {
                               // This search stops on velocity instead of loss. For 100 l/s and a
                               // 4 m/s target, 175 mm gives about 4.16 m/s and 200 mm gives about
                               // 3.18 m/s, so the result is 200 mm.
                               diameter = diameter + 25;
                               velocity = (inputFlow / 1000) / (Math.PI * Math.pow(((diameter / 1000) / 2), 2));
                               reynoldsNumber = diameter * 66.4 * velocity;
                               rawFrictionFactor = Math.pow((68 / reynoldsNumber + (0.2 / (diameter))), 0.25) * 0.11;
                               if (rawFrictionFactor >= 0.018)
                                {
                                  frictionFactor = rawFrictionFactor;
                                }
                                 else
                               {
                                frictionFactor = 0.85 * rawFrictionFactor + 0.0028;
                               }
                               pressureLoss = Math.pow(velocity, 2) * 1.2158 / 2 * (frictionFactor * 1000 * 1 / diameter);
                              }
                              while (!((diameter > 10000) || (velocity <= inputSecondValue)));
                               if ((pressureLoss > 0.0001) && (pressureLoss < 500) && (velocity > 0.001) && (velocity < 100) && (diameter <= 10000))
                                {
                                  summaryTable.setVisibility(View.VISIBLE);
                                  velocityLabel.setText("Velocity- m/s");
                                  rounded = Math.round(velocity * 100);
                                  RoundedValueDisplay.show(rounded, rounded, rounded, 100, velocityValue);
                                  reynoldsLabel.setText("Reynolds number");
                                  reynoldsValue.setText(String.valueOf((int) reynoldsNumber));
                                  frictionLabel.setText("friction factor");
                                  rounded = Math.round(frictionFactor * 100000);
                                  RoundedValueDisplay.show(rounded, rounded, rounded, 100000, frictionValue);
                                  lossLabel.setText("Loss- pa/m");
                                  rounded = Math.round(pressureLoss * 100000);
                                  RoundedValueDisplay.show(rounded, rounded, rounded, 100000, lossValue);
                                  sizeLabel.setText("Diameter- mm");
                                  sizeValue.setText(String.valueOf((int) diameter));
                                  hideKeyboard(RoDuctSizing.this);
                                   {
                                    SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                                    PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RoDuctSi");
                                   }
                                }
                                else
                                if ((pressureLoss <= 0.0001) || (pressureLoss >= 500) || (velocity <= 0.001) || (velocity >= 100))
                                 {
                                  summaryText.setVisibility(View.VISIBLE);
                                  summaryText.setText("Pressure loss outside normal range, please check input");
                                  hideKeyboard(RoDuctSizing.this);
                                 }
                              if (diameter > 10000)
                               {
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Diameter will be more than 10000 mm, please check your input");
                               }
                             }
                             else
                             {
                              summaryText.setVisibility(View.VISIBLE);
                              summaryText.setText("Invalid data input, check Velocity");
                             }
                           }
                           else
                           {
                            // Reached only when the selected label matches none of the three
                            // metric strings.
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input");
                           }
                       }
                     }
                     else
                     {
                      summaryText.setVisibility(View.VISIBLE);
                      // Shown when the flow is at or below 1, or at or above 500000 l/s.
                      summaryText.setText("Invalid data input, check Flow rate");
                     }
                   }
                  }
                 }
                 else
                 {
                  summaryText.setVisibility(View.VISIBLE);
                  summaryText.setText("Invalid data input");
                 }
                // Runs on every click, whatever the outcome, so the keyboard also closes after an
                // error message.
                hideKeyboard(RoDuctSizing.this);
               }
            });
           }
         else
        if (units.equals("1"))
         {
          submitButton.setOnClickListener(new View.OnClickListener()
            {
              @Override public void onClick(View v)
               {
                // Same structure as the metric handler. Inputs are converted to l/s and metric
                // units first, checked against the same metric limits, and only the displayed
                // results are converted back.
                if ((flowInput.getText() != null) && (secondValueSpinner.getSelectedItem() != null) && (secondValueInput.getText() != null))
                 {
                  {
                   {
                    double rounded;
                    double inputFlow;
                    // inputSecondValue stays 0 only when the selection matches none of the three
                    // labels. That case falls through to the plain "Invalid data input" message.
                    double inputSecondValue = 0;
                    String selectedItem = secondValueSpinner.getSelectedItem().toString();
                    // Unlike the metric handler, the raw texts are read with Double.parseDouble
                    // here. Clicks arrive only while the watcher has Submit enabled.
                    String secondValueText = secondValueInput.getText().toString();
                    // convert CFM to l/s
                    inputFlow = Double.parseDouble(flowInput.getText().toString()) * 0.47194745;
                    if (selectedItem.equals("Dia. inch"))
       // selectedItem will be checked for string using .equals(“some string”);
                     {
                      // Inches to millimetres, for example 8 in × 25.4 = 203.2 mm.
                      inputSecondValue = Double.parseDouble(secondValueText) * 25.4;
                     }
                    if (selectedItem.equals("in.WC/100ft"))
       // selectedItem will be checked for string using .equals(“some string”);
                     {
                      inputSecondValue = Double.parseDouble(secondValueText) * 8.16404199475066;
                     }
                    if (selectedItem.equals("Velocity fpm"))
       // selectedItem will be checked for string using .equals(“some string”);
                     {
                      inputSecondValue = (Double.parseDouble(secondValueText) / 196.85039370079);
                     }
                    // The limits stay in l/s, so in CFM the accepted range is roughly 2.12 to
                    // 1,059,000.
                    if ((inputFlow > 1) && (inputFlow < 500000))
                     {
                       {
                        if (selectedItem.equals("Dia. inch"))
       // selectedItem will be checked for string using .equals(“some string”);
                         {
                          // Limits stay in mm, which accepts about 0.945 in up to about 393.7 in.
                          if ((inputSecondValue > 24) && (inputSecondValue < 10000))
                           {
                            velocity = (inputFlow / 1000) / (Math.PI * Math.pow(((inputSecondValue / 1000) / 2), 2));
                            reynoldsNumber = velocity * (66.4 * inputSecondValue);
                             rawFrictionFactor = Math.pow((68 / reynoldsNumber + (0.2 / (inputSecondValue ))), 0.25) * 0.11;
                             if (rawFrictionFactor >= 0.018)
                              {
                                frictionFactor = rawFrictionFactor;
                              }
                               else
                             {
                              frictionFactor = 0.85 * rawFrictionFactor + 0.0028;
                             }
                             pressureLoss = Math.pow(velocity, 2) * 1.2158 / 2 * (frictionFactor * 1000 * 1 / inputSecondValue);
                             if ((pressureLoss > 0.0001) && (pressureLoss < 500) && (velocity > 0.001) && (velocity < 100))
                              {
                                summaryTable.setVisibility(View.VISIBLE);
                                velocityLabel.setText("Velocity- fpm");
                                // Velocity goes back to fpm before rounding, so 3.183 m/s becomes
                                // ≈ 626.6 fpm and is displayed from 62659 with a scale of 100.
                                rounded = Math.round(velocity * 196.85039370079 * 100);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100, velocityValue);
                                reynoldsLabel.setText("Reynolds number");
                                reynoldsValue.setText(String.valueOf((int) reynoldsNumber));
                                frictionLabel.setText("friction factor");
                                rounded = Math.round(frictionFactor * 100000);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100000, frictionValue);
                                lossLabel.setText("Loss- in.WC/100ft");
                                // Loss goes back to in.WC/100ft, so 0.766 Pa/m shows as ≈ 0.0938.
                                rounded = Math.round(pressureLoss / 8.16404199475066 * 100000);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100000, lossValue);
                                sizeLabel.setText("");
                                sizeValue.setText("");
                                hideKeyboard(RoDuctSizing.this);
                                 {
                                  SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                                  PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RoDuctEn");
                                 }
                              }
                              else
                              if ((pressureLoss <= 0.0001) || (pressureLoss >= 500) || (velocity <= 0.001) || (velocity >= 100))
                               {
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Velocity outside normal range, please check input");
                               }
                           }
                           else
                           {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Diameter");
                           }
                         }
                         else
                        if (selectedItem.equals("in.WC/100ft"))
       // selectedItem will be checked for string using .equals(“some string”);
                         {
                          // The bounds are in Pa/m after conversion, so in.WC/100ft inputs from
                          // about 0.000122 up to about 61.2 are accepted.
                          if ((inputSecondValue > 0.001) && (inputSecondValue < 500))
                           {
                            diameter = 0;
                            // grow the diameter one inch at a time until the loss drops to the requested value
                            do
                            {
                             // Steps of 25.4 mm mean each pass tries the next whole inch. The
                             // ceiling is first passed at 10007.6 mm, after 394 passes.
                             diameter = diameter + 25.4;
                             velocity = (inputFlow / 1000) / (Math.PI * Math.pow(((diameter / 1000) / 2), 2));
                             reynoldsNumber = velocity * (diameter * 66.4);
                             rawFrictionFactor = Math.pow((68 / reynoldsNumber + (0.2 / (diameter))), 0.25) * 0.11;
                             if (rawFrictionFactor >= 0.018)
                              {
                                frictionFactor = rawFrictionFactor;
                              }
                               else
                             {
                              frictionFactor = 0.85 * rawFrictionFactor + 0.0028;
                             }
                             pressureLoss = Math.pow(velocity, 2) * 1.2158 / 2 * (frictionFactor * 1000 * 1 / diameter);
                            }
                            while (!((diameter > 10000) || (pressureLoss <= inputSecondValue)));
                             if ((pressureLoss > 0.0001) && (pressureLoss < 500) && (velocity > 0.001) && (velocity < 100) && (diameter <= 10000))
                              {
                                summaryTable.setVisibility(View.VISIBLE);
                                velocityLabel.setText("Velocity- fpm");
                                rounded = Math.round(velocity * 196.85039370079 * 100);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100, velocityValue);
                                reynoldsLabel.setText("Reynolds number");
                                reynoldsValue.setText(String.valueOf((int) reynoldsNumber));
                                frictionLabel.setText("friction factor");
                                rounded = Math.round(frictionFactor * 100000);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100000, frictionValue);
                                lossLabel.setText("Loss- in.WC/100ft");
                                rounded = Math.round(pressureLoss / 8.16404199475066 * 100000);
                                RoundedValueDisplay.show(rounded, rounded, rounded, 100000, lossValue);
                                sizeLabel.setText("Diameter- in");
                                // The diameter is always a whole number of 25.4 mm steps, so
                                // dividing and rounding gives that inch count, for example 203.2
                                // mm gives 8.
                                rounded = Math.round(diameter / 25.4);
                                sizeValue.setText(String.valueOf((int) rounded));
                                hideKeyboard(RoDuctSizing.this);
                                 {
                                  SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                                  PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RoDuctEn");
                                 }
                              }
                              else
                              if ((pressureLoss <= 0.0001) || (pressureLoss >= 500) || (velocity <= 0.001) || (velocity >= 100))
                               {
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Velocity outside normal range, please check input");
                                hideKeyboard(RoDuctSizing.this);
                               }
                            if (diameter > 10000)
                             {
                              summaryText.setVisibility(View.VISIBLE);
                              // The ceiling is checked in mm, and the message reports it in mm
                              // even under imperial units.
                              summaryText.setText("Diameter will be more than 10000 mm, please check your input");
                             }
                           }
                           else
                           {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Loss");
                           }
                         }
                         else
                          if (selectedItem.equals("Velocity fpm"))
       // selectedItem will be checked for string using .equals(“some string”);
                           {
                            // The bounds are in m/s after conversion, so fpm inputs from about
                            // 0.197 up to about 19685 are accepted.
                            if ((inputSecondValue > 0.001) && (inputSecondValue < 100))
                             {
                              diameter = 0;
                              // grow the diameter one inch at a time until the velocity drops to the requested value
                              do
                              {
                               // Inch-step velocity search. For 212 CFM, which is ≈ 100 l/s, and
                               // an 800 fpm target (≈ 4.064 m/s), 7 in (177.8 mm) gives ≈ 4.03 m/s
                               // and ends the search at 7 in.
                               diameter = diameter + 25.4;
                               velocity = (inputFlow / 1000) / (Math.PI * Math.pow(((diameter / 1000) / 2), 2));
                               reynoldsNumber = diameter * 66.4 * velocity;
                               rawFrictionFactor = Math.pow((68 / reynoldsNumber + (0.2 / (diameter))), 0.25) * 0.11;
                               if (rawFrictionFactor >= 0.018)
                                {
                                  frictionFactor = rawFrictionFactor;
                                }
                                 else
                               {
                                frictionFactor = 0.85 * rawFrictionFactor + 0.0028;
                               }
                               pressureLoss = Math.pow(velocity, 2) * 1.2158 / 2 * (frictionFactor * 1000 * 1 / diameter);
                              }
                              while (!((diameter > 10000) || (velocity <= inputSecondValue)));
                               if ((pressureLoss > 0.0001) && (pressureLoss < 500) && (velocity > 0.001) && (velocity < 100) && (diameter <= 10000))
                                {
                                  summaryTable.setVisibility(View.VISIBLE);
                                  velocityLabel.setText("Velocity- fpm");
                                  rounded = Math.round(velocity * 196.85039370079 * 100);
                                  RoundedValueDisplay.show(rounded, rounded, rounded, 100, velocityValue);
                                  reynoldsLabel.setText("Reynolds number");
                                  reynoldsValue.setText(String.valueOf((int) reynoldsNumber));
                                  frictionLabel.setText("friction factor");
                                  rounded = Math.round(frictionFactor * 100000);
                                  RoundedValueDisplay.show(rounded, rounded, rounded, 100000, frictionValue);
                                  lossLabel.setText("Loss- in.WC/100ft");
                                  rounded = Math.round(pressureLoss / 8.16404199475066 * 100000);
                                  RoundedValueDisplay.show(rounded, rounded, rounded, 100000, lossValue);
                                  sizeLabel.setText("Diameter- in");
                                  rounded = Math.round(diameter / 25.4);
                                  sizeValue.setText(String.valueOf((int) rounded));
                                  hideKeyboard(RoDuctSizing.this);
                                   {
                                    SharedPreferences.Editor editor = getSharedPreferences("PREFS", 0).edit();
                                    PreferenceSpinnerSaver.save(secondValueSpinner, editor, "RoDuctEn");
                                   }
                                }
                                else
                                if ((pressureLoss <= 0.0001) || (pressureLoss >= 500) || (velocity <= 0.001) || (velocity >= 100))
                                 {
                                  summaryText.setVisibility(View.VISIBLE);
                                  summaryText.setText("Pressure loss outside normal range, please check input");
                                  hideKeyboard(RoDuctSizing.this);
                                 }
                              if (diameter > 10000)
                               {
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Diameter will be more than 10000 mm, please check your input");
                               }
                             }
                             else
                             {
                              summaryText.setVisibility(View.VISIBLE);
                              summaryText.setText("Invalid data input, check Velocity");
                             }
                           }
                           else
                           {
                            // Reached only when the selected label matches none of the three
                            // imperial strings.
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input");
                           }
                       }
                     }
                     else
                     {
                      summaryText.setVisibility(View.VISIBLE);
                      summaryText.setText("Invalid data input, check Flow rate");
                     }
                   }
                  }
                 }
                 else
                 {
                  summaryText.setVisibility(View.VISIBLE);
                  summaryText.setText("Invalid data input");
                 }
                hideKeyboard(RoDuctSizing.this);
               }
            });
           }
       }
     }
   }
  /**
   * These empty bodies satisfy the listener interface the class declares. Hiding results on a new
   * selection is done by the anonymous listener installed in onCreate.
   */
  @Override public void onItemSelected(AdapterView < ? > parent, View view, int position, long id)
   {
   }
  @Override public void onNothingSelected(AdapterView < ? > parent)
   {
   }
  /**
   * This is created when the activity object is built, before onCreate, but its callbacks read the
   * views only after onCreate has found them and registered the watcher.
   */
  public TextWatcher inputWatcher = new TextWatcher()
   {
     @Override public void onTextChanged(CharSequence s, int start, int before, int count)
      {
       // Any edit hides the last result, so the numbers on screen always belong to the current
       // inputs.
       summaryTable.setVisibility(View.GONE);
       summaryText.setVisibility(View.GONE);
       // Submit is enabled only when every helper test here passes for both fields. The pattern
       // allows an optional leading minus, digits and at most one dot, so "12", "1.5" and "-3"
       // match, while "1.2.3" and "1e3" do not.
       if ((TextLength.of(flowInput) != 0) && (!TextContains.check(flowInput, ".")) && (TextLength.of(secondValueInput) != 0) && (!TextContains.check(secondValueInput, ".")) && (TextMatcher.matches(flowInput, "^(-?)[0-9]*\\.?[0-9]*$")) && (TextMatcher.matches(secondValueInput, "^(-?)[0-9]*\\.?[0-9]*$")))
        {
        // For text that passed the first tests, a second round of helper checks on "-" and "-."
        // decides whether the button is enabled.
        if (!TextContains.check(flowInput, "-") && !TextContains.check(secondValueInput, "-") && !TextContains.check(flowInput, "-.") && !TextContains.check(secondValueInput, "-."))
        {
          submitButton.setEnabled(true);
        }
         else
         {
          submitButton.setEnabled(false);
         }
        }
         else
        {
         submitButton.setEnabled(false);
        }
      }
     @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }
     @Override public void afterTextChanged(Editable s)
      {
      }
   };
  /**
   * Static, taking the activity as an argument so the click listeners can pass RoDuctSizing.this.
   * It does nothing when no view has focus, because there is then no window token to hide the
   * keyboard from.
   */
  public static void hideKeyboard(RoDuctSizing activity)
   {
    View view = activity.getCurrentFocus();
    if (view != null)
     {
      InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // Flag 0 asks for the keyboard to be hidden without any extra conditions.
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
     }
   }
 }
