/*
 * Suggests a pipe diameter for a flow rate the user types in. In onCreate it reads the stored
 * "units" preference once, which picks either litres per second with answers in millimetres or US
 * gallons per minute with answers in inches. A text watcher clears the old answer on each edit and
 * enables the submit button only for non-empty unsigned decimal text, so the click handler parses
 * without checking the format. The click handler walks one ascending list of inclusive upper
 * bounds in L/s. The GPM handler first converts its input to L/s, so both handlers share the same
 * bounds.
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class PipeSizing extends AppCompatActivity {
	public EditText flowInput;
	public Button submitButton;
	public TextView summaryView;
	public TextView promptView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pipe_sizing);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		flowInput = (EditText) findViewById(R.id.Attempt);
		submitButton = (Button) findViewById(R.id.Submit);
		summaryView = (TextView) findViewById(R.id.summary);
		promptView= (TextView) findViewById(R.id.score);
		// The preference is read only here, and both the prompt and the attached click handler
		// depend on it, so a changed setting takes effect only when the activity is created again.
		// A missing value falls back to "2" (L/s). A value other than "1" or "2" leaves the prompt
		// unset and the button with no click handler.
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
		String units= prefs.getString("units","2");
		if(units.equals("2")) {
			promptView.setText("Enter flow rate in L/S");
		}
		else if(units.equals("1")){
			promptView.setText("Enter flow rate in GPM");
		}

		// Starts disabled because the field starts empty; only the watcher below turns it on.
		submitButton.setEnabled(false);
		// The 100 ms delay makes the keyboard request run on the UI thread after onCreate has
		// returned and the layout is in place.
		flowInput.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager keyboard = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(flowInput, 0);
			}
		}, 100);

		flowInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cleared on every keystroke so that a diameter is not left showing beside a value
				// it was not computed for.
				summaryView.setText("");
				// TextContains.check compares the whole text, so only a lone "." is turned away; decimals pass.
				if ((TextLength.of(flowInput) == 0)||(TextContains.check(flowInput, "." )) ||!TextMatcher.matches(flowInput, "^[0-9]*\\.?[0-9]*$")) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			}
		});
		// Only one click handler is attached, chosen by the units value read above. Both handlers
		// use the same bands and differ only in the input conversion and the labels.
		if(units.equals("2")) {
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (flowInput.getText() != null) {

						double flowLitres;

						// Double.valueOf accepts the shapes the watcher lets through, such as "5."
						// giving 5.0 and ".5" giving 0.5.
						flowLitres = (Double.valueOf(flowInput.getText().toString()));


						// Zero, written as "0", "00" or "0.0", is rejected here. Since negatives
						// cannot be typed, every other value is positive and falls into the bands
						// below.
						if (flowLitres == 0) {
							summaryView.setText("Invalid flow rate");
						}

						else if (flowLitres <= 0.228) {
							summaryView.setText("Pipe Diameter = 20 mm");
						} else if (flowLitres <= 0.426) {
							summaryView.setText("Pipe Diameter = 25 mm");
						} else if (flowLitres <= 0.926) {
							summaryView.setText("Pipe Diameter = 32 mm");
						} else if (flowLitres <= 1.42) {
							summaryView.setText("Pipe Diameter = 40 mm");
						} else if (flowLitres <= 2.72) {
							summaryView.setText("Pipe Diameter = 50 mm");
						} else if (flowLitres <= 5.55) {
							summaryView.setText("Pipe Diameter = 65 mm");
						} else if (flowLitres <= 8.6) {
							summaryView.setText("Pipe Diameter = 80 mm");
						} else if (flowLitres <= 17.5) {
							summaryView.setText("Pipe Diameter = 100 mm");
						} else if (flowLitres <= 30.7) {
							summaryView.setText("Pipe Diameter = 125 mm");
						} else if (flowLitres <= 46.5) {
							summaryView.setText("Pipe Diameter = 150 mm");
						} else if (flowLitres <= 76) {
							summaryView.setText("Pipe Diameter = 200 mm");
						} else if (flowLitres <= 96) {
							summaryView.setText("Pipe Diameter = 250 mm");
						} else if (flowLitres <= 145) {
							summaryView.setText("Pipe Diameter = 300 mm");
						} else if (flowLitres <= 182) {
							summaryView.setText("Pipe Diameter = 350 mm");
						} else if (flowLitres <= 255) {
							summaryView.setText("Pipe Diameter = 400 mm");
						} else if (flowLitres <= 340) {
							summaryView.setText("Pipe Diameter = 450 mm");
						} else if (flowLitres <= 440) {
							summaryView.setText("Pipe Diameter = 500 mm");
						} else if (flowLitres <= 560) {
							summaryView.setText("Pipe Diameter = 550 mm");
						} else if (flowLitres <= 690) {
							summaryView.setText("Pipe Diameter = 600 mm");
						} else if (flowLitres <= 1000) {
							summaryView.setText("Pipe Diameter = 650 mm");
						} else if (flowLitres <= 1210) {
							summaryView.setText("Pipe Diameter = 700 mm");
						} else if (flowLitres <= 1350) {
							summaryView.setText("Pipe Diameter = 750 mm");
						} else if (flowLitres <= 1550) {
							summaryView.setText("Pipe Diameter = 800 mm");
						} else if (flowLitres <= 1750) {
							summaryView.setText("Pipe Diameter = 850 mm");
						} else if (flowLitres <= 2000) {
							summaryView.setText("Pipe Diameter = 900 mm");
						} else if (flowLitres <= 2450) {
							summaryView.setText("Pipe Diameter = 1000 mm");
						} else if (flowLitres <= 2700) {
							summaryView.setText("Pipe Diameter = 1050 mm");
						} else if (flowLitres <= 2950) {
							summaryView.setText("Pipe Diameter = 1100 mm");
						} else if (flowLitres <= 4500) {
							summaryView.setText("Pipe Diameter = 1200 mm");
						} else if (flowLitres <= 5500) {
							summaryView.setText("Pipe Diameter = 1350 mm");
						} else if (flowLitres <= 6500) {
							summaryView.setText("Pipe Diameter = 1500 mm");
						} else if (flowLitres <= 7500) {
							summaryView.setText("Pipe Diameter = 1650 mm");
						} else if (flowLitres <= 9000) {
							summaryView.setText("Pipe Diameter = 1800 mm");
						} else if (flowLitres > 9000) {
							summaryView.setText("Too much flow rate");
						} else {
							summaryView.setText("Invalid flow rate");
						}




					}
				}
			});
		}
		else if (units.equals("1"))
		{
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (flowInput.getText() != null) {

						double flowLitres;
						// 0.0630901964 is the number of litres per second in one US gallon per
						// minute, so the GPM input is tested against the same L/s bounds as the
						// metric handler. Example: 10 GPM becomes about 0.631 L/s, which lands in
						// the 0.926 band and reads 1.25 inches.
						flowLitres = Double.valueOf(flowInput.getText().toString()) * 0.0630901964;


						// Each inch label sits at the same step as the millimetre size in the metric
						// table, from 20 mm matching 0.75 inches up to 1800 mm matching 72 inches.
						if (flowLitres == 0) {
							summaryView.setText("Invalid flow rate");
						}

						else if (flowLitres <= 0.228) {
							summaryView.setText("Pipe Diameter =0.75 inches");
						} else if (flowLitres <= 0.426) {
							summaryView.setText("Pipe Diameter = 1 inches");
						} else if (flowLitres <= 0.926) {
							summaryView.setText("Pipe Diameter = 1.25 inches");
						} else if (flowLitres <= 1.42) {
							summaryView.setText("Pipe Diameter = 1.5 inches");
						} else if (flowLitres <= 2.72) {
							summaryView.setText("Pipe Diameter = 2 inches");
						} else if (flowLitres <= 5.55) {
							summaryView.setText("Pipe Diameter = 2.5 inches");
						} else if (flowLitres <= 8.6) {
							summaryView.setText("Pipe Diameter = 3 inches");
						} else if (flowLitres <= 17.5) {
							summaryView.setText("Pipe Diameter = 4 inches");
						} else if (flowLitres <= 30.7) {
							summaryView.setText("Pipe Diameter = 5 inches");
						} else if (flowLitres <= 46.5) {
							summaryView.setText("Pipe Diameter = 6 inches");
						} else if (flowLitres <= 76) {
							summaryView.setText("Pipe Diameter = 8 inches");
						} else if (flowLitres <= 96) {
							summaryView.setText("Pipe Diameter = 10 inches");
						} else if (flowLitres <= 145) {
							summaryView.setText("Pipe Diameter = 12 inches");
						} else if (flowLitres <= 182) {
							summaryView.setText("Pipe Diameter = 14 inches");
						} else if (flowLitres <= 255) {
							summaryView.setText("Pipe Diameter = 16 inches");
						} else if (flowLitres <= 340) {
							summaryView.setText("Pipe Diameter = 18 inches");
						} else if (flowLitres <= 440) {
							summaryView.setText("Pipe Diameter = 20 inches");
						} else if (flowLitres <= 560) {
							summaryView.setText("Pipe Diameter = 22 inches");
						} else if (flowLitres <= 690) {
							summaryView.setText("Pipe Diameter = 24 inches");
						} else if (flowLitres <= 1000) {
							summaryView.setText("Pipe Diameter = 26 inches");
						} else if (flowLitres <= 1210) {
							summaryView.setText("Pipe Diameter = 28 inches");
						} else if (flowLitres <= 1350) {
							summaryView.setText("Pipe Diameter = 30 inches");
						} else if (flowLitres <= 1550) {
							summaryView.setText("Pipe Diameter = 32 inches");
						} else if (flowLitres <= 1750) {
							summaryView.setText("Pipe Diameter = 34 inches");
						} else if (flowLitres <= 2000) {
							summaryView.setText("Pipe Diameter = 36 inches");
						} else if (flowLitres <= 2450) {
							summaryView.setText("Pipe Diameter = 40 inches");
						} else if (flowLitres <= 2700) {
							summaryView.setText("Pipe Diameter = 42 inches");
						} else if (flowLitres <= 2950) {
							summaryView.setText("Pipe Diameter = 44 inches");
						} else if (flowLitres <= 4500) {
							summaryView.setText("Pipe Diameter = 48 inches");
						} else if (flowLitres <= 5500) {
							summaryView.setText("Pipe Diameter = 54 inches");
						} else if (flowLitres <= 6500) {
							summaryView.setText("Pipe Diameter = 60 inches");
						} else if (flowLitres <= 7500) {
							summaryView.setText("Pipe Diameter = 66 inches");
						} else if (flowLitres <= 9000) {
							summaryView.setText("Pipe Diameter = 72 inches");
						} else if (flowLitres > 9000) {
							summaryView.setText("Too much flow rate");
						} else {
							summaryView.setText("Invalid flow rate");
						}




					}
				}
			});
		}
	}
}
