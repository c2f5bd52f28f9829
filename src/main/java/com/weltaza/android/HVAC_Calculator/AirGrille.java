/*
 * Hosts a calculator screen that works out how many slot grilles of a chosen width and length are
 * needed to pass a given airflow at or below a maximum neck velocity. The "units" preference, read
 * once in onCreate, picks between metric (L/s, m/s, mm) and imperial (CFM, fpm, inches). That
 * choice sets the labels, the default velocity, the width list and the submit formula. Choosing a
 * width rebuilds the length spinner from a fixed table. A text watcher gates the submit button.
 * Submitting writes the count and the resulting velocity into the summary, and on valid input it
 * stores the velocity and width index in the "PREFS" store for the next visit.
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import util.FlowCalc;
import util.NumberParser;
import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class AirGrille extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
	public Button submitButton;
	public EditText flowInput;
	public EditText velocityInput;
	public Spinner widthSpinner;
	public Spinner slotNoSpinner;
    public TextView summaryView;
    public TextView flowLabel;
    public TextView velocityLabel;
    public TextView widthLabel;
    public TextView lengthLabel;
    /**
     * Length choices for the current width, refilled in place by the width listener and then bound
     * to the length spinner by populateSlotNoSpinner; it stays empty until the first width
     * selection event arrives.
     */
    public List<String> sizeOptions = new ArrayList<>();

    /**
     * Shared by both input fields, so an edit to either one re-checks both. Any keystroke clears
     * the previous result, so a summary never shows next to inputs that did not produce it.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // The pattern allows digits with at most one dot anywhere, so "12.5", "12." and ".5" match
        // while "1.2.3", "-3" and "1e3" do not, and the button stays disabled for those.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty the summary
            summaryView.setText("");
            // Enable the button only for non-empty numeric input
            // TextContains.check compares the whole text, so only a lone "." is turned away; decimals pass.
            if(	TextLength.of(flowInput) != 0 && ! TextContains.check(flowInput, ".") &&
                    TextLength.of(velocityInput) != 0 && ! TextContains.check(velocityInput, ".") &&
                    TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$") &&
                    TextMatcher.matches(velocityInput, "^[0-9]*\\.?[0-9]*$") )
                submitButton.setEnabled(true);
            else
                submitButton.setEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Builds the whole screen in one pass: finds views, reads the unit setting, fills the width
     * spinner and its listener for that unit, then attaches the shared watchers and a submit
     * handler that uses the same unit branch.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slot_diff);

        // Shows the Up arrow in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        submitButton = (Button) findViewById(R.id.Submit);
        summaryView = (TextView) findViewById(R.id.summary);
        flowLabel = (TextView) findViewById(R.id.SlotFlowInstruction);
		flowInput = (EditText) findViewById(R.id.SlotFlow);
        velocityLabel = (TextView) findViewById(R.id.SlotVelocityInstruction);
        velocityInput = (EditText) findViewById(R.id.SlotVelocity);
		widthLabel = (TextView) findViewById(R.id.SlotWidthInstruction);
        lengthLabel = (TextView) findViewById(R.id.SlotNoInstruction);

		// Reads the app-wide default preferences, where the unit choice lives; per-screen values
		// are read from the separate "PREFS" file further down.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// With no stored choice the value is "2", so the metric branch is the default.
		String units = prefs.getString("units", "2");

        // Metric branch: the labels state the units that the metric submit handler below assumes.
        if(units.equals("2")) {
			flowLabel.setText("Flow rate L/S");
			velocityLabel.setText("Max Neck V m/s");
			widthLabel.setText("Width in mm");
			lengthLabel.setText("Length in mm");

            // Set default velocity
            SharedPreferences mySharedPrefs = getSharedPreferences("PREFS", 0);
            // Restores the last accepted metric velocity as a string, or "2" m/s when none has
            // been saved yet.
            String velocityValue = mySharedPrefs.getString("AGrillLastVelSi", "2");
            velocityInput.setText(velocityValue);

            // render first spinner values
            slotNoSpinner = (Spinner) findViewById(R.id.SlotNo);
            widthSpinner = (Spinner) findViewById(R.id.SlotWidth);
            // This registration of the activity is overwritten by the anonymous listener set a few
            // lines below, so the width logic lives in that listener.
            widthSpinner.setOnItemSelectedListener(this);

            // Widths in millimetres. The list order matters because the width is persisted and
            // restored by position, not by value.
            List<String> options = new ArrayList<>();
            options.add("150");
            options.add("200");
            options.add("250");
            options.add("300");
            options.add("350");
            options.add("400");
            options.add("450");
            options.add("500");
            options.add("550");
            options.add("600");
            options.add("700");
            options.add("750");
            options.add("800");
            options.add("850");
            options.add("900");
            options.add("950");
            options.add("1000");
            options.add("1050");
            options.add("1100");
            options.add("1150");
            options.add("1200");
            // The same layout serves for the closed spinner and for its drop-down rows.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner, options);
            adapter.setDropDownViewResource(R.layout.spinner);
            widthSpinner.setAdapter(adapter);

            SharedPreferences myPrefs = getSharedPreferences("PREFS", 0);
            // Index 3 in this list is "300", so a first visit opens with a 300 mm width. The value
            // read here is an int position, written by PreferenceSpinnerSaver under the same key
            // on a valid submit.
            int lastSpinnerValue = myPrefs.getInt("AGrilleLastWidthSi", 3);

            // If the stored index came from a list of another length, it is used as it is; both
            // unit lists hold 21 entries, so an index in range for one is in range for the other.
            widthSpinner.setSelection(lastSpinnerValue); // restore the last value chosen

            // Each width selection clears the summary and swaps in that width's length list, so
            // the length spinner never offers sizes from a previous width.
            widthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    parent.getItemAtPosition(pos);
                    summaryView.setText("");

                    // The chain matches the selected item against the same literals used to fill
                    // the width list. Each branch lists lengths in ascending order, starting with
                    // the width itself.
                    if(widthSpinner.getSelectedItem() == "150") {
                        sizeOptions.clear();
                        sizeOptions.add("150");
                        sizeOptions.add("200");
                        sizeOptions.add("250");
                        sizeOptions.add("300");
                        sizeOptions.add("350");
                        sizeOptions.add("450");
                        sizeOptions.add("500");
                        sizeOptions.add("550");
                        sizeOptions.add("600");
                        sizeOptions.add("750");
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "200") {
                        sizeOptions.clear();
                        sizeOptions.add("200");
                        sizeOptions.add("300");
                        sizeOptions.add("450");
                        sizeOptions.add("675");
                        sizeOptions.add("750");
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "250") {
                        sizeOptions.clear();
                        sizeOptions.add("250");
                        sizeOptions.add("300");
                        sizeOptions.add("450");
                        sizeOptions.add("550");
                        sizeOptions.add("600");
                        sizeOptions.add("900");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "300") {
                        sizeOptions.clear();
                        sizeOptions.add("300");
                        sizeOptions.add("450");
                        sizeOptions.add("600");
                        sizeOptions.add("750");
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "350") {
                        sizeOptions.clear();
                        sizeOptions.add("350");
                        sizeOptions.add("450");
                        sizeOptions.add("600");
                        sizeOptions.add("900");
                    } else if(widthSpinner.getSelectedItem() == "400") {
                        sizeOptions.clear();
                        sizeOptions.add("400");
                        sizeOptions.add("450");
                        sizeOptions.add("600");
                        sizeOptions.add("750");
                        sizeOptions.add("900");
                    } else if(widthSpinner.getSelectedItem() == "450") {
                        sizeOptions.clear();
                        sizeOptions.add("450");
                        sizeOptions.add("600");
                        sizeOptions.add("750");
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "500") {
                        sizeOptions.clear();
                        sizeOptions.add("500");
                        sizeOptions.add("600");
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                    } else if(widthSpinner.getSelectedItem() == "550") {
                        sizeOptions.clear();
                        sizeOptions.add("550");
                        sizeOptions.add("600");
                        sizeOptions.add("1150");
                    } else if(widthSpinner.getSelectedItem() == "600") {
                        sizeOptions.clear();
                        sizeOptions.add("600");
                        sizeOptions.add("750");
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "700") {
                        sizeOptions.clear();
                        sizeOptions.add("700");
                        sizeOptions.add("750");
                        sizeOptions.add("900");
                    } else if(widthSpinner.getSelectedItem() == "750") {
                        sizeOptions.clear();
                        sizeOptions.add("750");
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "800") {
                        sizeOptions.clear();
                        sizeOptions.add("800");
                        sizeOptions.add("900");
                    } else if(widthSpinner.getSelectedItem() == "850") {
                        sizeOptions.clear();
                        sizeOptions.add("850");
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                        sizeOptions.add("1150");
                    } else if(widthSpinner.getSelectedItem() == "900") {
                        sizeOptions.clear();
                        sizeOptions.add("900");
                        sizeOptions.add("1050");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "950") {
                        sizeOptions.clear();
                        sizeOptions.add("950");
                        sizeOptions.add("1050");
                    } else if(widthSpinner.getSelectedItem() == "1000") {
                        sizeOptions.clear();
                        sizeOptions.add("1000");
                    } else if(widthSpinner.getSelectedItem() == "1050") {
                        sizeOptions.clear();
                        sizeOptions.add("1050");
                        sizeOptions.add("1200");
                    } else if(widthSpinner.getSelectedItem() == "1100") {
                        sizeOptions.clear();
                        sizeOptions.add("1100");
                    } else if(widthSpinner.getSelectedItem() == "1150") {
                        sizeOptions.clear();
                        sizeOptions.add("1150");
                    } else if(widthSpinner.getSelectedItem() == "1200") {
                        sizeOptions.clear();
                        sizeOptions.add("1200");
                    } else {
                        return;
                    }
                    // Only reached after a branch has refilled sizeOptions, so the new adapter
                    // always sees a non-empty list.
                    populateSlotNoSpinner();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } else if(units.equals("1")) {
			// Imperial branch: the CFM and fpm labels match the conversion factors in the imperial
			// submit handler.
			flowLabel.setText("Flow rate CFM");
			velocityLabel.setText("Max Neck V fpm");
			widthLabel.setText("Width in inches");
			lengthLabel.setText("Length in inches");

            // Set default velocity, read from persisted values
            SharedPreferences mySharedPrefs = getSharedPreferences("PREFS", 0);
            // Restores the last accepted imperial velocity, or "400" fpm when none has been saved,
            // under a key separate from the metric one so switching units never loads a value in
            // the wrong unit.
            String velocityValue = mySharedPrefs.getString("AGrillLastVelEn", "400");
            velocityInput.setText(velocityValue);

            // render first spinner values
            slotNoSpinner = (Spinner) findViewById(R.id.SlotNo);
            widthSpinner = (Spinner) findViewById(R.id.SlotWidth);
            widthSpinner.setOnItemSelectedListener(this);

            // Widths in inches, again restored by position.
            List<String> options = new ArrayList<>();

            options.add("6");
            options.add("8");
            options.add("10");
            options.add("12");
            options.add("14");
            options.add("16");
            options.add("18");
            options.add("20");
            options.add("22");
            options.add("24");
            options.add("28");
            options.add("30");
            options.add("32");
            options.add("34");
            options.add("36");
            options.add("38");
            options.add("40");
            options.add("42");
            options.add("44");
            options.add("46");
            options.add("48");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner, options);
            adapter.setDropDownViewResource(R.layout.spinner);
            widthSpinner.setAdapter(adapter);

            SharedPreferences myPrefs = getSharedPreferences("PREFS", 0);
            // Index 3 here is "12", so the first imperial visit opens at 12 inches.
            int lastSpinnerValue = myPrefs.getInt("AGrilleLastWidthEn", 3);

            widthSpinner.setSelection(lastSpinnerValue); // restore the last value chosen

            widthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    parent.getItemAtPosition(pos);
                    summaryView.setText("");

                    // Same scheme as the metric table: lengths ascend from the chosen width, so
                    // the first entry, selected by default, gives a square grille.
                    if(widthSpinner.getSelectedItem() == "6") {
                        sizeOptions.clear();
                        sizeOptions.add("6");
                        sizeOptions.add("8");
                        sizeOptions.add("10");
                        sizeOptions.add("12");
                        sizeOptions.add("14");
                        sizeOptions.add("18");
                        sizeOptions.add("20");
                        sizeOptions.add("22");
                        sizeOptions.add("24");
                        sizeOptions.add("30");
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "8") {
                        sizeOptions.clear();
                        sizeOptions.add("8");
                        sizeOptions.add("12");
                        sizeOptions.add("18");
                        sizeOptions.add("27");
                        sizeOptions.add("30");
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "10") {
                        sizeOptions.clear();
                        sizeOptions.add("10");
                        sizeOptions.add("12");
                        sizeOptions.add("18");
                        sizeOptions.add("22");
                        sizeOptions.add("24");
                        sizeOptions.add("36");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "12") {
                        sizeOptions.clear();
                        sizeOptions.add("12");
                        sizeOptions.add("18");
                        sizeOptions.add("24");
                        sizeOptions.add("30");
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "14") {
                        sizeOptions.clear();
                        sizeOptions.add("14");
                        sizeOptions.add("18");
                        sizeOptions.add("24");
                        sizeOptions.add("36");
                    } else if(widthSpinner.getSelectedItem() == "16") {
                        sizeOptions.clear();
                        sizeOptions.add("16");
                        sizeOptions.add("18");
                        sizeOptions.add("24");
                        sizeOptions.add("30");
                        sizeOptions.add("36");
                    } else if(widthSpinner.getSelectedItem() == "18") {
                        sizeOptions.clear();
                        sizeOptions.add("18");
                        sizeOptions.add("24");
                        sizeOptions.add("30");
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "20") {
                        sizeOptions.clear();
                        sizeOptions.add("20");
                        sizeOptions.add("24");
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                    } else if(widthSpinner.getSelectedItem() == "22") {
                        sizeOptions.clear();
                        sizeOptions.add("22");
                        sizeOptions.add("24");
                        sizeOptions.add("46");
                    } else if(widthSpinner.getSelectedItem() == "24") {
                        sizeOptions.clear();
                        sizeOptions.add("24");
                        sizeOptions.add("30");
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "28") {
                        sizeOptions.clear();
                        sizeOptions.add("28");
                        sizeOptions.add("30");
                        sizeOptions.add("36");
                    } else if(widthSpinner.getSelectedItem() == "30") {
                        sizeOptions.clear();
                        sizeOptions.add("30");
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "32") {
                        sizeOptions.clear();
                        sizeOptions.add("32");
                        sizeOptions.add("36");
                    } else if(widthSpinner.getSelectedItem() == "34") {
                        sizeOptions.clear();
                        sizeOptions.add("34");
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                        sizeOptions.add("46");
                    } else if(widthSpinner.getSelectedItem() == "36") {
                        sizeOptions.clear();
                        sizeOptions.add("36");
                        sizeOptions.add("42");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "38") {
                        sizeOptions.clear();
                        sizeOptions.add("38");
                        sizeOptions.add("42");
                    } else if(widthSpinner.getSelectedItem() == "40") {
                        sizeOptions.clear();
                        sizeOptions.add("40");
                    } else if(widthSpinner.getSelectedItem() == "42") {
                        sizeOptions.clear();
                        sizeOptions.add("42");
                        sizeOptions.add("48");
                    } else if(widthSpinner.getSelectedItem() == "44") {
                        sizeOptions.clear();
                        sizeOptions.add("44");
                    } else if(widthSpinner.getSelectedItem() == "46") {
                        sizeOptions.clear();
                        sizeOptions.add("46");
                    } else if(widthSpinner.getSelectedItem() == "48") {
                        sizeOptions.clear();
                        sizeOptions.add("48");
                    } else {
                        return;
                    }
                    populateSlotNoSpinner();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

		}

        // Show the keyboard automatically
        flowInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Deferred by 100 ms rather than called during onCreate itself. It then asks the
                // input method to open the soft keyboard on the flow field.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(flowInput, 0);
            }
        }, 100);

        // Add the TextWatcher to both EditText views
        flowInput.addTextChangedListener(textWatcher);
        // The watchers are attached only after the default velocity text has been set, so that
        // restore does not trigger the validity check or clear anything. The button keeps its
        // layout state until the user first edits a field.
        velocityInput.addTextChangedListener(textWatcher);

        // Changing only the length also clears the summary, so the shown count always matches the
        // current width and length.
        slotNoSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                parent.getItemAtPosition(pos);
                summaryView.setText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

		// Metric submit handler; the unit branch is fixed when the screen is created, so changing
		// the preference only takes effect the next time this activity is created.
		if(units.equals("2")) {
	    	submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// IF data entered
					if (flowInput.getText() != null && velocityInput.getText() != null && widthSpinner.getSelectedItem() != null && slotNoSpinner.getSelectedItem() != null) {
		    			// Flow goes through NumberParser, while velocity is parsed directly from
		    			// its text, which is also the exact string saved later as the default.
		    			double flow = NumberParser.parse(flowInput);
		    			String velStr = velocityInput.getText().toString();
		    			double velocity = Double.parseDouble(velStr);
                        double slotWSi = Double.parseDouble(widthSpinner.getSelectedItem().toString());
                        double slotNoSi = Double.parseDouble(slotNoSpinner.getSelectedItem().toString());
                        // L/s divided by 1000 gives m³/s, for example 200 L/s becomes 0.2 m³/s.
                        double FlowM3s = flow / 1000;   // conv to m3
                        // mm × mm divided by 1,000,000 gives m²: a 300 × 600 grille is 180000 /
                        // 1000000 = 0.18 m².
                        double AreaM2 = slotWSi * slotNoSi / 1000000;  // conv to m2

						// FlowCalc.count receives flow in m³/s, the area of one grille in m² and
						// the velocity limit in m/s; its result is truncated to an int and used as
						// the divisor below.
						int slotNo = (int) FlowCalc.count(FlowM3s, AreaM2, velocity);
						// Actual velocity across all grilles, rounded to three decimals by scaling
						// by 1000, rounding, then dividing in the next line. With 0.2 m³/s, 0.18
						// m² and a count of 1: 0.2 / 0.18 = 1.1111, giving 1111 and then 1.111
						// m/s.
						double VelAct = Math.round((FlowM3s / (AreaM2*slotNo))*1000 ) ;
						VelAct = VelAct/1000;

                        // The count and velocity are computed before this range check, but they
                        // are shown and the inputs stored only when flow exceeds 4 L/s and the
                        // velocity limit lies strictly between 0.12 and 30 m/s.
                        if(flow > 4 && velocity > 0.12 && velocity < 30) {
							summaryView.setText(slotNo+" Nos. @ V "+ VelAct + " m/s");
                            // Write last velocity to persisted data
                            SharedPreferences mySharedPrefs = getSharedPreferences("PREFS", 0);
                            SharedPreferences.Editor myEditor = mySharedPrefs.edit();
                            // apply() writes the velocity in the background, so the next visit
                            // starts with the last value accepted here.
                            myEditor.putString("AGrillLastVelSi", velStr).apply();
                            // Write Last Slot W to persisted data
                            SharedPreferences myPrefs = getSharedPreferences("PREFS", 0);
                            SharedPreferences.Editor prefsEditor = myPrefs.edit();
                            // Saves the width under the key read with getInt in onCreate, so the
                            // next metric visit reselects this width.
                            PreferenceSpinnerSaver.save(widthSpinner, prefsEditor, "AGrilleLastWidthSi");
                        } else {
		        			summaryView.setText("Invalid data input");
		        		} // IF flow

	    			}

	    		 } // on click method
			});
	    } else if(units.equals("1")) {
	    	// Imperial submit handler: it converts everything to SI, computes the count there, and
	    	// converts the velocity back to fpm for display.
	    	submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// IF data entered
					if (flowInput.getText() != null && velocityInput.getText() != null && widthSpinner.getSelectedItem() != null && slotNoSpinner.getSelectedItem() != null) {
		    			// As in the metric handler, flow goes through NumberParser while velocity
		    			// is parsed from the raw text that is later saved.
		    			double flow = NumberParser.parse(flowInput);

		    			String velStr = velocityInput.getText().toString();
		    			double velocity = Double.parseDouble(velStr);

		        		double slotWEn = Double.parseDouble(widthSpinner.getSelectedItem().toString());
		        		double slotNoEn = Double.parseDouble(slotNoSpinner.getSelectedItem().toString());

		        		// 1 m³/s equals about 2118.88 CFM, so 400 CFM becomes about 0.18878 m³/s.
		        		double FlowM3s = flow / 2118.87750345377;
		        		// Each inch is counted as 25 mm here, so 12 × 24 inches becomes 300 × 600
		        		// mm, which is 0.18 m².
		        		double AreaM2 = slotNoEn * 25 * (slotWEn * 25) / 1000000;  // conv to m2

		        		// 1 m/s equals about 196.85 fpm. The count is the area ratio needed (flow
		        		// over area gives the single-grille velocity) divided by the limit,
		        		// rounded up. For example 0.18878 / 0.18 = 1.0488 m/s against 400 / 196.85
		        		// = 2.032 m/s gives 0.516, and the ceiling of that is 1.
		        		int slotNo = (int) Math.ceil((FlowM3s / AreaM2) / (velocity / 196.8504));
						// Converts the actual velocity back to fpm and rounds to two decimals:
						// 1.048772 × 196.8504 = 206.4511, which gives 20645 after scaling and
						// rounding, and 206.45 fpm.
						double VelAct = Math.round((FlowM3s / (AreaM2*slotNo))*196.8504*100) / 100.0d;

                        // Imperial limits: flow above 4 CFM and a velocity limit strictly between
                        // 20 and 5000 fpm. Anything else shows the error text and stores nothing.
                        if(flow > 4 && velocity > 20 && velocity < 5000) {
                            // write summary view after round up
                            summaryView.setText(slotNo + " Nos. @ V " + VelAct + " fpm");
                            // Write last velocity to persisted data
                            SharedPreferences mySharedPrefs = getSharedPreferences("PREFS", 0);
                            SharedPreferences.Editor myEditor = mySharedPrefs.edit();
                            // Kept apart from the metric velocity key so that each unit system
                            // restores its own last value.
                            myEditor.putString("AGrillLastVelEn", velStr).apply();

                            // Write Last Slot W to persisted data
                            SharedPreferences myPrefs = getSharedPreferences("PREFS", 0);
                            SharedPreferences.Editor prefsEditor = myPrefs.edit();
                            // Stores the imperial width position under its own key, so the metric
                            // and imperial screens each reopen at their own last width.
                            PreferenceSpinnerSaver.save(widthSpinner, prefsEditor, "AGrilleLastWidthEn");
                        } else {
		        			summaryView.setText("Invalid data input");
		        		} // IF flow

	    			} // inner IF statement

	    		} // on click method
			});

	    }

	}

	/**
	 * Callback for the activity's own registration as a width listener; the anonymous listeners
	 * attached in onCreate are what respond to selections.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Interface counterpart that leaves the screen as it is when a spinner loses its selection.
	 */
	public void onNothingSelected(AdapterView<?> parent) {

	}

    /**
     * Binds the current sizeOptions list to the length spinner with a fresh adapter. It must run
     * after the width listener has refilled the list, and it needs slotNoSpinner to have been
     * looked up in onCreate.
     */
    public void populateSlotNoSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner, sizeOptions);
        adapter.setDropDownViewResource(R.layout.spinner);
        // Resetting to position 0 selects the first length in the list, which in every table
        // equals the chosen width.
        slotNoSpinner.setAdapter(adapter);
        // Reset selection
        slotNoSpinner.setSelection(0); // Resetting to the first item
    }

}
