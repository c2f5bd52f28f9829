/*
 * Computes friction loss for water in a round pipe from five entries: flow rate, internal
 * diameter, temperature, absolute roughness and length. One text watcher shared by all five fields
 * hides old results and enables the submit button only when every field passes its text checks.
 * onCreate reads the "units" preference once, labels the fields for metric or imperial entry, and
 * attaches the click listener for that unit system. Each listener works in l/s, mm, °C and m,
 * range-checks the entries, picks density and viscosity by temperature band, searches for the
 * friction factor, then fills the summary table or shows a message.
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

/**
 * Activity for the calculator. It is declared as an AdapterView.OnItemSelectedListener, but both
 * selection callbacks have empty bodies. Every view reference is a public field filled in
 * onCreate, so each is null until onCreate has run.
 */
public class Darcy extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Five numeric entry fields. Each click listener reads all five again on every click, and all
     * five share flowWatcher.
     */
    public EditText flowInput;
    public EditText diameterInput;
    public EditText tempInput;
    public EditText roughnessInput;
    public EditText lengthInput;
    /**
     * flowWatcher enables or disables this button on every edit. A click runs whichever
     * unit-specific listener onCreate attached.
     */
    public Button submitButton;

    /**
     * Hidden at start and after any edit. It is made visible only when a calculation gives head
     * loss and velocity inside their accepted ranges.
     */
    public TableLayout summaryTable;
    /**
     * Single line used for every validation and range message. Like the table, any edit hides it
     * again.
     */
    public TextView summaryText;
    /**
     * Four label/value pairs. On success they receive velocity, Reynolds number, friction factor
     * and loss, in that order.
     */
    public TextView out1Label;
    public TextView out1Value;
    public TextView out2Label;
    public TextView out2Value;
    public TextView out3Label;
    public TextView out3Value;
    public TextView out4Label;
    public TextView out4Value;

    /**
     * Caption beside each entry field. onCreate rewrites it to name the units the chosen unit
     * system expects.
     */
    public TextView flowInstruction;
    public TextView diameterInstruction;
    public TextView tempInstruction;
    public TextView roughnessInstruction;
    public TextView lengthInstruction;




    /**
     * The same watcher instance is registered on all five inputs, so an edit in any field
     * re-evaluates the whole form rather than only the edited field.
     */
    public TextWatcher flowWatcher = new TextWatcher() {
        // Empty. All the work happens in onTextChanged.
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        // Runs on every change in any of the five fields, including programmatic ones.
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Clears earlier output first, so a table or message never stays on screen beside
            // entries it was not computed from.
            summaryTable.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);

            // The button is enabled only if, for each of the five fields, TextLength.of is
            // non-zero, TextContains.check with "." is false, and TextMatcher.matches accepts the
            // pattern of digits with at most one dot. Any single failing field disables it.
            // Because && short-circuits, evaluation stops at the first failing test, in the order
            // flow, diameter, roughness, length, temperature.
            if (
                    TextLength.of(flowInput) != 0
                    && !TextContains.check(flowInput, ".")
                    && TextLength.of(diameterInput) != 0
                    && !TextContains.check(diameterInput, ".")
                    && TextLength.of(roughnessInput) != 0
                    && !TextContains.check(roughnessInput, ".")
                    && TextLength.of(lengthInput) != 0
                    && !TextContains.check(lengthInput, ".")
                    && TextLength.of(tempInput) != 0
                    && !TextContains.check(tempInput, ".")

                    &&
                    TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$")
                            && TextMatcher.matches(diameterInput, "^[0-9]*\\.?[0-9]*$")
                            && TextMatcher.matches(roughnessInput, "^[0-9]*\\.?[0-9]*$")
                            && TextMatcher.matches(lengthInput, "^[0-9]*\\.?[0-9]*$")
                            && TextMatcher.matches(tempInput, "^[0-9]*\\.?[0-9]*$")
            ) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * These two empty bodies satisfy AdapterView.OnItemSelectedListener. A selection changes no
     * state in this activity.
     */
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }

    /**
     * Closes the soft keyboard once a result or message has been written. When no view has focus
     * there is no window token to pass, so the call does nothing.
     */
    public static void hideKeyboard(Darcy activity) {
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.darcy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The lookups must come after setContentView, because findViewById searches the layout
        // that call inflated.
        submitButton = (Button)findViewById(R.id.Submit);
        summaryTable = (TableLayout)findViewById(R.id.summary);
        out1Label = (TextView)findViewById(R.id.Out1Text);
        out1Value = (TextView)findViewById(R.id.Out1);
        out2Label = (TextView)findViewById(R.id.Out2Text);
        out2Value = (TextView)findViewById(R.id.Out2);
        out3Label = (TextView)findViewById(R.id.Out3Text);
        out3Value = (TextView)findViewById(R.id.Out3);
        out4Label = (TextView)findViewById(R.id.Out4Text);
        out4Value = (TextView)findViewById(R.id.Out4);
        summaryText = (TextView)findViewById(R.id.summaryText);
        // Output starts hidden and appears only after a submit click.
        summaryTable.setVisibility(View.GONE);
        summaryText.setVisibility(View.GONE);

        flowInput = (EditText)findViewById(R.id.Flow);
        diameterInput = (EditText)findViewById(R.id.Diameter);
        tempInput = (EditText)findViewById(R.id.Temp);
        roughnessInput = (EditText)findViewById(R.id.roughness);
        lengthInput = (EditText)findViewById(R.id.Length);
        flowInstruction = (TextView)findViewById(R.id.FlowInstruction);
        diameterInstruction = (TextView)findViewById(R.id.DiameterInstruction);
        tempInstruction = (TextView)findViewById(R.id.TempInstruction);
        roughnessInstruction = (TextView)findViewById(R.id.RoughnessInstruction);
        lengthInstruction = (TextView)findViewById(R.id.LengthInstruction);
        // The preference is read once here, so a change to "units" takes effect only when the
        // activity is created again. When the key is missing it defaults to "2", which selects the
        // metric captions and listener.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        String units = SP.getString("units", "2");


        // Metric captions. For any value other than "2" or "1", neither branch runs and the
        // captions keep whatever text the layout gives them.
        if (units.equals("2")){
            flowInstruction.setText("Flow Rate l/s");
            diameterInstruction.setText("Internal Dia mm");
            tempInstruction.setText("Temp. C");
            roughnessInstruction.setText("abs. roughness mm");
            lengthInstruction.setText("pipe Length m");

        }
        else if (units.equals("1")){
            // Imperial captions. The matching click listener converts these units to metric before
            // calculating.
            flowInstruction.setText("Flow Rate gpm");
            diameterInstruction.setText("Internal Dia in");
            tempInstruction.setText("Temp. F");
            roughnessInstruction.setText("abs. roughness in");
            lengthInstruction.setText("pipe Length ft");
        }

        // The keyboard request for the flow field is posted with a 100 ms delay instead of being
        // made immediately, so it runs after onCreate has returned and the field has been attached
        // to the window.
        flowInput.postDelayed(new Runnable() {
            public void run() {
                // The service is looked up inside run, when the delayed task actually executes.
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //noinspection ConstantConditions
                inputMethodManager.showSoftInput(flowInput, 0);
            }
        }, 100);

        // All five registrations share one watcher, so the button's enabled state reflects the
        // full form after every edit.
        flowInput.addTextChangedListener(flowWatcher);
        diameterInput.addTextChangedListener(flowWatcher);
        tempInput.addTextChangedListener(flowWatcher);
        roughnessInput.addTextChangedListener(flowWatcher);
        lengthInput.addTextChangedListener(flowWatcher);

        // The listener is chosen once, by unit system. If units is neither "2" nor "1", no click
        // listener is attached and clicking the button does nothing.
        if (units.equals("2")){
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //if no data was entered do nothing and show message
                    //noinspection ConstantConditions
                    if (!(flowInput.getText() == null || diameterInput.getText() == null || tempInput.getText() == null || roughnessInput.getText() == null || lengthInput.getText() == null)) {
                        // Metric entries are used as typed, in the units given in the trailing
                        // notes. No conversion happens before the range checks.
                        double flowRate = NumberParser.parse(flowInput); //l/s
                        double diameter = NumberParser.parse(diameterInput); //mm
                        double temperature = NumberParser.parse(tempInput); //C
                        double absoluteRoughness = NumberParser.parse(roughnessInput);  //mm
                        double length = NumberParser.parse(lengthInput); //m
                        //defaults
                        double velocity=0;
                        double viscosity=0.0014715;
                        double densitySI=999.9;
                        double reynoldsNumber;
                        // The calculation sets this back to 0.1 immediately before the search
                        // starts.
                        double frictionFactor=0.1;
                        double head_loss;


                        // The checks run in the order flow, diameter, temperature, roughness,
                        // length, and the chain stops at the first failure, so a click names only
                        // one field. Accepted ranges: flow above 0.001 and below 500000, diameter
                        // above 2 and below 10000, temperature above 0 up to and including 100,
                        // roughness above 0 and below 10, length above 0.01 and below 10000. A NaN
                        // entry fails its check, because every comparison with NaN is false.
                        if (!(flowRate > 0.001 && flowRate < 500000)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Flow rate");
                            // Every message path closes the keyboard, just as the success path
                            // does.
                            hideKeyboard(Darcy.this);
                        }
                        else if (!(diameter > 2 && diameter < 10000)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Diameter");
                            hideKeyboard(Darcy.this);
                        }
                        else if (!(temperature > 0 && temperature <= 100)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Temperature");
                            hideKeyboard(Darcy.this);
                        }
                        else if (!(absoluteRoughness > 0 && absoluteRoughness < 10)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check roughness");
                            hideKeyboard(Darcy.this);
                        }
                        else if (!(length > 0.01 && length < 10000)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Length");
                            hideKeyboard(Darcy.this);
                        }
                        else if (length > 0.01 && length < 10000 && absoluteRoughness > 0 && absoluteRoughness < 10 && temperature > 0 && temperature <= 100 && diameter > 2 && diameter < 10000 && flowRate > 0.001 && flowRate < 500000){
                            //calculate velocity
                            velocity = (flowRate/1000)/(Math.PI * Math.pow(((diameter/1000)/2),2));
                            // Each if covers one band that excludes its lower bound and includes
                            // its upper bound. The bands are 1 °C wide up to 40 °C. Because they
                            // do not overlap, exactly one pair of assignments runs for any
                            // accepted temperature. Example: 19.5 °C falls in the band above 19 up
                            // to 20 and sets 0.0010016 and 998.2.
                            if (temperature <=1 && temperature>0){
                                viscosity=0.0017308;
                                densitySI=999.9;
                            }
                            if (temperature<=2 && temperature>1){
                                viscosity=0.0016735;
                                densitySI=999.9;
                            }
                            if (temperature<=3 && temperature>2){
                                viscosity=0.0016190;
                                densitySI=1000.0;
                            }
                            if (temperature<=4 && temperature>3){
                                viscosity=0.0015673;
                                densitySI=1000.0;
                            }
                            if (temperature<=5 && temperature>4){
                                viscosity=0.0015182;
                                densitySI=1000.0;
                            }
                            if (temperature<=6 && temperature>5){
                                viscosity=0.0014715;
                                densitySI=999.9;
                            }
                            if (temperature<=7 && temperature>6){
                                viscosity=0.0014271;
                                densitySI=999.9;
                            }
                            if (temperature<=8 && temperature>7){
                                viscosity=0.0013847;
                                densitySI=999.9;
                            }
                            if (temperature<=9 && temperature>8){
                                viscosity=0.0013444;
                                densitySI=999.8;
                            }
                            if (temperature<=10 && temperature>9){
                                viscosity=0.0013059;
                                densitySI=999.7;
                            }
                            if (temperature<=11 && temperature>10){
                                viscosity=0.0012692;
                                densitySI=999.6;
                            }
                            if (temperature<=12 && temperature>11){
                                viscosity=0.001234;
                                densitySI=999.5;
                            }
                            if (temperature<=13 && temperature>12){
                                viscosity=0.0012005;
                                densitySI=999.4;
                            }
                            if (temperature<=14 && temperature>13){
                                viscosity=0.0011683;
                                densitySI=999.2;
                            }
                            if (temperature<=15 && temperature>14){
                                viscosity=0.0011375;
                                densitySI=999.1;
                            }
                            if (temperature<=16 && temperature>15){
                                viscosity=0.0011081;
                                densitySI=998.9;
                            }
                            if (temperature<=17 && temperature>16){
                                viscosity=0.0010798;
                                densitySI=998.8;
                            }
                            if (temperature<=18 && temperature>17){
                                viscosity=0.0010526;
                                densitySI=998.6;
                            }
                            if (temperature<=19 && temperature>18){
                                viscosity=0.0010266;
                                densitySI=998.4;
                            }
                            if (temperature<=20 && temperature>19){
                                viscosity=0.0010016;
                                densitySI=998.2;
                            }
                            if (temperature<=21 && temperature>20){
                                viscosity=0.0009775;
                                densitySI=998.0;
                            }
                            if (temperature<=22 && temperature>21){
                                viscosity=0.0009544;
                                densitySI=997.8;
                            }
                            if (temperature<=23 && temperature>22){
                                viscosity=0.0009321;
                                densitySI=997.5;
                            }
                            if (temperature<=24 && temperature>23){
                                viscosity=0.0009107;
                                densitySI=997.3;
                            }
                            if (temperature<=25 && temperature>24){
                                viscosity=0.0008900;
                                densitySI=997.0;
                            }
                            if (temperature<=26 && temperature>25){
                                viscosity=0.0008701;
                                densitySI=996.8;
                            }
                            if (temperature<=27 && temperature>26){
                                viscosity=0.0008509;
                                densitySI=996.5;
                            }
                            if (temperature<=28 && temperature>27){
                                viscosity=0.0008324;
                                densitySI=996.2;
                            }
                            if (temperature<=29 && temperature>28){
                                viscosity=0.0008145;
                                densitySI=995.9;
                            }
                            if (temperature<=30 && temperature>29){
                                viscosity=0.0007972;
                                densitySI=995.6;
                            }
                            if (temperature<=31 && temperature>30){
                                viscosity=0.0007805;
                                densitySI=995.3;
                            }
                            if (temperature<=32 && temperature>31){
                                viscosity=0.0007644;
                                densitySI=995.0;
                            }
                            if (temperature<=33 && temperature>32){
                                viscosity=0.0007488;
                                densitySI=994.7;
                            }
                            if (temperature<=34 && temperature>33){
                                viscosity=0.0007337;
                                densitySI=994.4;
                            }
                            if (temperature<=35 && temperature>34){
                                viscosity=0.0007191;
                                densitySI=994.0;
                            }
                            if (temperature<=36 && temperature>35){
                                viscosity=0.0007050;
                                densitySI=993.7;
                            }
                            if (temperature<=37 && temperature>36){
                                viscosity=0.0006913;
                                densitySI=993.3;
                            }
                            if (temperature<=38 && temperature>37){
                                viscosity=0.0006780;
                                densitySI=993.0;
                            }
                            if (temperature<=39 && temperature>38){
                                viscosity=0.0006652;
                                densitySI=992.6;
                            }
                            if (temperature<=40 && temperature>39){
                                viscosity=0.0006527;
                                densitySI=992.2;
                            }
                            // Above 40 °C the bands widen to 5 °C, and above 80 °C to 10 °C. Every
                            // temperature inside a band gets the same pair, with no interpolation
                            // between bands.
                            if (temperature<=45 && temperature>40){
                                viscosity=0.0005958;
                                densitySI=990.2;
                            }
                            if (temperature<=50 && temperature>45){
                                viscosity=0.0005465;
                                densitySI=988.0;
                            }
                            if (temperature<=55 && temperature>50){
                                viscosity=0.0005036;
                                densitySI=985.7;
                            }
                            if (temperature<=60 && temperature>55){
                                viscosity=0.0004660;
                                densitySI=983.2;
                            }
                            if (temperature<=65 && temperature>60){
                                viscosity=0.0004329;
                                densitySI=980.6;
                            }
                            if (temperature<=70 && temperature>65){
                                viscosity=0.0004035;
                                densitySI=977.8;
                            }
                            if (temperature<=75 && temperature>70){
                                viscosity=0.0003774;
                                densitySI=974.8;
                            }
                            if (temperature<=80 && temperature>75){
                                viscosity=0.0003540;
                                densitySI=971.8;
                            }
                            if (temperature<=90 && temperature>80){
                                viscosity=0.0003149;
                                densitySI=965.3;
                            }
                            // The last band closes at exactly 100, the top of the accepted range,
                            // so an entry of 100 still receives a pair.
                            if (temperature<=100 && temperature>90){
                                viscosity=0.0002825;
                                densitySI=958.4;
                            }
                            // Reynolds number is diameter in metres times velocity times density,
                            // divided by viscosity. Example: 0.05 × 0.509 × 998.2 / 0.0010016 ≈
                            // 25,400.
                            reynoldsNumber = ((diameter/1000)*(velocity)*densitySI)/viscosity;
                            //BEGIN CALCULATIONS FOR FRICTION FACTOR USING ERROR TOLERANCE METHOD
                            frictionFactor = 0.1; //start value for friction factor
                            // step the friction factor down until both sides of the equation are nearly equal
                            do {
                                // The do-while subtracts 0.00001 before the first test, so at
                                // least one step is taken and the largest possible result is
                                // 0.09999. The condition divides 1/√f by 1.74 −
                                // 2·log10(18.7/(Re·√f) + 2ε/D), with roughness ε and diameter D in
                                // metres. Where that divisor is positive, lowering f raises the
                                // ratio, and the loop stops once the ratio reaches 0.99999.
                                // Example: Re ≈ 25,400 with 0.05 mm roughness in a 50 mm pipe
                                // stops near f ≈ 0.027, after roughly 7,300 steps.
                                frictionFactor = frictionFactor-0.00001;
                            } while (1/Math.sqrt(frictionFactor) / (1.74-2*Math.log10(18.7/(reynoldsNumber*Math.sqrt(frictionFactor))+(2*(absoluteRoughness/1000))/(diameter/1000))) < 0.99999);

                            //calculate head loss
                            head_loss = ((Math.pow(velocity, 2)/19.6)*(((length)/(diameter/1000))*frictionFactor));
                            //check that velocity is within normal operating ranges
                            if (head_loss > 0.00001 && head_loss < 10000 && velocity > 0.001 && velocity < 1000) {
                                // Reached only when head loss, computed as v²/19.6 × (L/D) × f,
                                // lies between 0.00001 and 10000, and velocity lies between 0.001
                                // and 1000. Example: 10 m of the 50 mm pipe at 0.509 m/s with f ≈
                                // 0.027 gives 0.2594/19.6 × 200 × 0.027 ≈ 0.0715 m.
                                summaryTable.setVisibility(View.VISIBLE);

                                //display to output elements
                                out1Label.setText("Velocity");
                                // Rounds to three decimals by scaling by 1000, rounding to a long
                                // and dividing by 1000.0, so 0.50930 is shown as 0.509 m/s.
                                out1Value.setText(Math.round(velocity*1000)/1000.0 + " m/s");
                                out2Label.setText("Reynolds number");
                                // The int cast truncates rather than rounds, so 25,379.6 is shown
                                // as 25379.
                                out2Value.setText(String.valueOf((int)reynoldsNumber));
                                out3Label.setText("friction factor");
                                // Shown to five decimals, the same resolution as the 0.00001 step
                                // of the search.
                                out3Value.setText(""+ Math.round(frictionFactor*100000)/100000.0);
                                out4Label.setText("Loss");
                                // Loss is rounded to five decimals the same way; the example above
                                // shows roughly 0.0715 m wg.
                                out4Value.setText(Math.round(head_loss*100000)/100000.0 + " m wg");


                                //hide keyboard
                                hideKeyboard(Darcy.this);
                            }

                            // These two checks run separately from the success block. When both
                            // fail, the velocity message is written last and replaces the
                            // head-loss message. A NaN loss fails this range test too.
                            if (!(head_loss > 0.00001 && head_loss < 10000)){
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Head loss outside normal range, please check input");
                                hideKeyboard(Darcy.this);
                            }
                            if (!(velocity > 0.001 && velocity < 1000)){
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Velocity outside normal range, please check input");
                                //hide keyboard
                                hideKeyboard(Darcy.this);
                            }


                        }
                        else {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input");
                            hideKeyboard(Darcy.this);
                        }

                    }
                    else {
                        // Shown when any of the five getText() calls returned null.
                        summaryText.setVisibility(View.VISIBLE);
                        summaryText.setText("Invalid data input");
                        hideKeyboard(Darcy.this);
                    }
                }

            });


        }
        else if (units.equals("1")) {
            // Imperial listener. It applies the same range checks, band table, search and formulas
            // as the metric one. Entries are converted to metric as they are read, and velocity
            // and loss are converted back for display.
            submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if no data was entered do nothing and show message
                //noinspection ConstantConditions
                if (!(flowInput.getText() == null || diameterInput.getText() == null || tempInput.getText() == null || roughnessInput.getText() == null || lengthInput.getText() == null)) {
                        // Conversions: gpm × 0.0630901964 to l/s, inches × 25.4 to mm, (°F − 32) ×
                        // 5/9 to °C, and feet × 0.3048 to m. Example: 10 gpm becomes 0.631 l/s,
                        // and 68 °F becomes 20 °C. These entries are parsed with
                        // Double.parseDouble directly instead of NumberParser.
                        double flowRate = (Double.parseDouble(flowInput.getText().toString()))*0.0630901964; //l/s
                        double diameter = (Double.parseDouble(diameterInput.getText().toString()))*25.4; //mm
                        double temperature = (((Double.parseDouble(tempInput.getText().toString()))-32)*(5.0/9.0)); //C
                        double absoluteRoughness = (Double.parseDouble(roughnessInput.getText().toString()))*25.4;  //mm
                        double length = (Double.parseDouble(lengthInput.getText().toString()))*0.3048; //m

                        //defaults
                        double velocity=0;
                        double viscosity=0.0014715;
                        double densitySI=999.9;
                        double reynoldsNumber;
                        double frictionFactor=0.1;
                        double head_loss;


                        // The limits apply after conversion. The temperature window of above 0 up
                        // to 100 °C therefore means above 32 °F, diameter must exceed about 0.079
                        // in, and roughness must stay below about 0.394 in.
                        if (!(flowRate > 0.001 && flowRate < 500000)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Flow rate");
                            hideKeyboard(Darcy.this);
                        }
                        else if (!(diameter > 2 && diameter < 10000)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Diameter");
                            hideKeyboard(Darcy.this);
                        }
                        else if (!(temperature > 0 && temperature <= 100)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Temperature");
                            hideKeyboard(Darcy.this);
                        }
                        else if (!(absoluteRoughness > 0 && absoluteRoughness < 10)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check roughness");
                            hideKeyboard(Darcy.this);
                        }
                        else if (!(length > 0.01 && length < 10000)){
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input, check Length");
                            hideKeyboard(Darcy.this);
                        }
                        else if (length > 0.01 && length < 10000 && absoluteRoughness > 0 && absoluteRoughness < 10 && temperature > 0 && temperature <= 100 && diameter > 2 && diameter < 10000 && flowRate > 0.001 && flowRate < 500000) {
                            //calculate velocity
                            velocity = (flowRate / 1000) / (Math.PI * Math.pow(((diameter / 1000.0) / 2), 2));
                            // This band table duplicates the metric listener's. A change to one
                            // copy must be repeated in the other, or the two unit systems will
                            // give different results for the same pipe.
                            if (temperature <= 1 && temperature > 0) {
                                viscosity = 0.0017308;
                                densitySI = 999.9;
                            }
                            if (temperature <= 2 && temperature > 1) {
                                viscosity = 0.0016735;
                                densitySI = 999.9;
                            }
                            if (temperature <= 3 && temperature > 2) {
                                viscosity = 0.0016190;
                                densitySI = 1000.0;
                            }
                            if (temperature <= 4 && temperature > 3) {
                                viscosity = 0.0015673;
                                densitySI = 1000.0;
                            }
                            if (temperature <= 5 && temperature > 4) {
                                viscosity = 0.0015182;
                                densitySI = 1000.0;
                            }
                            if (temperature <= 6 && temperature > 5) {
                                viscosity = 0.0014715;
                                densitySI = 999.9;
                            }
                            if (temperature <= 7 && temperature > 6) {
                                viscosity = 0.0014271;
                                densitySI = 999.9;
                            }
                            if (temperature <= 8 && temperature > 7) {
                                viscosity = 0.0013847;
                                densitySI = 999.9;
                            }
                            if (temperature <= 9 && temperature > 8) {
                                viscosity = 0.0013444;
                                densitySI = 999.8;
                            }
                            if (temperature <= 10 && temperature > 9) {
                                viscosity = 0.0013059;
                                densitySI = 999.7;
                            }
                            if (temperature <= 11 && temperature > 10) {
                                viscosity = 0.0012692;
                                densitySI = 999.6;
                            }
                            if (temperature <= 12 && temperature > 11) {
                                viscosity = 0.001234;
                                densitySI = 999.5;
                            }
                            if (temperature <= 13 && temperature > 12) {
                                viscosity = 0.0012005;
                                densitySI = 999.4;
                            }
                            if (temperature <= 14 && temperature > 13) {
                                viscosity = 0.0011683;
                                densitySI = 999.2;
                            }
                            if (temperature <= 15 && temperature > 14) {
                                viscosity = 0.0011375;
                                densitySI = 999.1;
                            }
                            if (temperature <= 16 && temperature > 15) {
                                viscosity = 0.0011081;
                                densitySI = 998.9;
                            }
                            if (temperature <= 17 && temperature > 16) {
                                viscosity = 0.0010798;
                                densitySI = 998.8;
                            }
                            if (temperature <= 18 && temperature > 17) {
                                viscosity = 0.0010526;
                                densitySI = 998.6;
                            }
                            if (temperature <= 19 && temperature > 18) {
                                viscosity = 0.0010266;
                                densitySI = 998.4;
                            }
                            if (temperature <= 20 && temperature > 19) {
                                viscosity = 0.0010016;
                                densitySI = 998.2;
                            }
                            if (temperature <= 21 && temperature > 20) {
                                viscosity = 0.0009775;
                                densitySI = 998.0;
                            }
                            if (temperature <= 22 && temperature > 21) {
                                viscosity = 0.0009544;
                                densitySI = 997.8;
                            }
                            if (temperature <= 23 && temperature > 22) {
                                viscosity = 0.0009321;
                                densitySI = 997.5;
                            }
                            if (temperature <= 24 && temperature > 23) {
                                viscosity = 0.0009107;
                                densitySI = 997.3;
                            }
                            if (temperature <= 25 && temperature > 24) {
                                viscosity = 0.0008900;
                                densitySI = 997.0;
                            }
                            if (temperature <= 26 && temperature > 25) {
                                viscosity = 0.0008701;
                                densitySI = 996.8;
                            }
                            if (temperature <= 27 && temperature > 26) {
                                viscosity = 0.0008509;
                                densitySI = 996.5;
                            }
                            if (temperature <= 28 && temperature > 27) {
                                viscosity = 0.0008324;
                                densitySI = 996.2;
                            }
                            if (temperature <= 29 && temperature > 28) {
                                viscosity = 0.0008145;
                                densitySI = 995.9;
                            }
                            if (temperature <= 30 && temperature > 29) {
                                viscosity = 0.0007972;
                                densitySI = 995.6;
                            }
                            if (temperature <= 31 && temperature > 30) {
                                viscosity = 0.0007805;
                                densitySI = 995.3;
                            }
                            if (temperature <= 32 && temperature > 31) {
                                viscosity = 0.0007644;
                                densitySI = 995.0;
                            }
                            if (temperature <= 33 && temperature > 32) {
                                viscosity = 0.0007488;
                                densitySI = 994.7;
                            }
                            if (temperature <= 34 && temperature > 33) {
                                viscosity = 0.0007337;
                                densitySI = 994.4;
                            }
                            if (temperature <= 35 && temperature > 34) {
                                viscosity = 0.0007191;
                                densitySI = 994.0;
                            }
                            if (temperature <= 36 && temperature > 35) {
                                viscosity = 0.0007050;
                                densitySI = 993.7;
                            }
                            if (temperature <= 37 && temperature > 36) {
                                viscosity = 0.0006913;
                                densitySI = 993.3;
                            }
                            if (temperature <= 38 && temperature > 37) {
                                viscosity = 0.0006780;
                                densitySI = 993.0;
                            }
                            if (temperature <= 39 && temperature > 38) {
                                viscosity = 0.0006652;
                                densitySI = 992.6;
                            }
                            if (temperature <= 40 && temperature > 39) {
                                viscosity = 0.0006527;
                                densitySI = 992.2;
                            }
                            if (temperature <= 45 && temperature > 40) {
                                viscosity = 0.0005958;
                                densitySI = 990.2;
                            }
                            if (temperature <= 50 && temperature > 45) {
                                viscosity = 0.0005465;
                                densitySI = 988.0;
                            }
                            if (temperature <= 55 && temperature > 50) {
                                viscosity = 0.0005036;
                                densitySI = 985.7;
                            }
                            if (temperature <= 60 && temperature > 55) {
                                viscosity = 0.0004660;
                                densitySI = 983.2;
                            }
                            if (temperature <= 65 && temperature > 60) {
                                viscosity = 0.0004329;
                                densitySI = 980.6;
                            }
                            if (temperature <= 70 && temperature > 65) {
                                viscosity = 0.0004035;
                                densitySI = 977.8;
                            }
                            if (temperature <= 75 && temperature > 70) {
                                viscosity = 0.0003774;
                                densitySI = 974.8;
                            }
                            if (temperature <= 80 && temperature > 75) {
                                viscosity = 0.0003540;
                                densitySI = 971.8;
                            }
                            if (temperature <= 90 && temperature > 80) {
                                viscosity = 0.0003149;
                                densitySI = 965.3;
                            }
                            if (temperature <= 100 && temperature > 90) {
                                viscosity = 0.0002825;
                                densitySI = 958.4;
                            }
                            // Uses 1000.0 where the metric copy uses 1000. With a double numerator
                            // both divisions give the same value.
                            reynoldsNumber = ((diameter / 1000.0) * (velocity) * densitySI) / viscosity;
                            //BEGIN CALCULATIONS FOR FRICTION FACTOR USING ERROR TOLERANCE METHOD
                            frictionFactor = 0.1; //start value for friction factor
                            // step the friction factor down until both sides of the equation are nearly equal
                            do {
                                // The same stepping search as in the metric listener, run on the
                                // converted metric values.
                                frictionFactor = frictionFactor - 0.00001;
                            } while (1 / Math.sqrt(frictionFactor) / (1.74 - 2 * Math.log10(18.7 / (reynoldsNumber * Math.sqrt(frictionFactor)) + (2 * (absoluteRoughness / 1000)) / (diameter / 1000))) < 0.99999);

                            //calculate head loss
                            head_loss = ((Math.pow(velocity, 2) / 19.6) * (((length) / (diameter / 1000.0)) * frictionFactor));
                            //check that velocity is within normal operating ranges
                            if (head_loss > 0.00001 && head_loss < 10000 && velocity > 0.001 && velocity < 1000) {
                                summaryTable.setVisibility(View.VISIBLE);

                                //display to output elements
                                out1Label.setText("Velocity");
                                // Velocity is multiplied by 3.28084 to turn m/s into ft/s before
                                // the three-decimal rounding. Example: 0.509 m/s is shown as 1.67
                                // ft/s.
                                out1Value.setText(Math.round(velocity * 3.28084 * 1000) / 1000.0 + " ft/s");
                                out2Label.setText("Reynolds number");
                                // Reynolds number and friction factor are dimensionless, so they
                                // are shown unconverted.
                                out2Value.setText(String.valueOf((int) reynoldsNumber));
                                out3Label.setText("friction factor");
                                out3Value.setText("" + Math.round(frictionFactor*100000)/100000.0);
                                out4Label.setText("Loss");
                                // Loss is multiplied by 3.28084 to give feet before rounding to
                                // five decimals, so 0.0715 m becomes about 0.2346 ft.
                                out4Value.setText(Math.round(head_loss * 3.28084 * 100000) / 100000.0 + " ft wg");


                                //hide keyboard
                                hideKeyboard(Darcy.this);
                            }

                            // As in the metric listener, a failing velocity check that follows
                            // overwrites any head-loss message.
                            if (!(head_loss > 0.00001 && head_loss < 10000)) {
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Head loss outside normal range, please check input");
                                hideKeyboard(Darcy.this);
                            }
                            if (!(velocity > 0.001 && velocity < 1000)) {
                                summaryText.setVisibility(View.VISIBLE);
                                summaryText.setText("Velocity outside normal range, please check input");
                                //hide keyboard
                                hideKeyboard(Darcy.this);
                            }
                        }
                        else {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText("Invalid data input");
                            hideKeyboard(Darcy.this);
                        }

                    }
                else {
                    // Shown when any of the five getText() calls returned null.
                    summaryText.setVisibility(View.VISIBLE);
                    summaryText.setText("Invalid data input");
                    hideKeyboard(Darcy.this);
                }
            }

        });
    }


    }



}
