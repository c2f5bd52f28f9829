/*
 * Converts an amount of power between five units by scaling it through BTU per hour as a common
 * base. Two spinners pick the "from" and "to" units. Their positions are read from the "PREFS"
 * preference file at start and written back after each conversion, so the screen reopens with the
 * last units converted. A text watcher clears the result and enables the submit button only for
 * unsigned decimal text, and changing either spinner also clears the result.
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextMatcher;
import util.TextLength;

public class Power extends AppCompatActivity implements OnItemSelectedListener {

	public TextView firstUnitLabel, secondUnitLabel, amountLabel, summaryView;
	public Spinner firstUnitSpinner, secondUnitSpinner;
	public EditText amountInput;
	public Button submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distance); //we are using the same layouts

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		submitButton = (Button) findViewById(R.id.Submit);
		summaryView = (TextView) findViewById(R.id.summary);
		
		firstUnitLabel = (TextView) findViewById(R.id.FirstUnitInstruction);
		secondUnitLabel = (TextView) findViewById(R.id.SecondUnitInstruction);
		amountLabel = (TextView) findViewById(R.id.AmountInstruction);

		amountInput = (EditText) findViewById(R.id.Amount);
		
		//SET THE FROM AND TO TEXT
		firstUnitLabel.setText("From");
		secondUnitLabel.setText("To");
		amountLabel.setText("Amount");
		
		firstUnitSpinner = (Spinner) findViewById(R.id.FirstUnit);
		firstUnitSpinner.setOnItemSelectedListener(this);

		// Saved selections are list positions, not names, so this order fixes what the stored
		// indices and the defaults mean. Reordering either list changes which unit a previously
		// saved position selects.
		List<String> pow = new ArrayList<String>();
		pow.add("BTU/hour");
		pow.add("watt");
		pow.add("kW");
		pow.add("HP");
		pow.add("ref.ton");

		ArrayAdapter<String> dataAdapterFirst = new ArrayAdapter<String>(this, R.layout.spinner, pow);

		//for dropdown
		dataAdapterFirst.setDropDownViewResource(R.layout.spinner);

		//for the actual spinner
		firstUnitSpinner.setAdapter(dataAdapterFirst);
		//load previous selection from shared preferences
		SharedPreferences sharedPrefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		// With nothing saved, this defaults to position 3, which is HP.
		firstUnitSpinner.setSelection(sharedPrefs.getInt("PowerFirstUnit", 3));

		
		secondUnitSpinner = (Spinner) findViewById(R.id.SecondUnit);
		secondUnitSpinner.setOnItemSelectedListener(this);

		List<String> powTo = new ArrayList<String>();
		powTo.add("BTU/hour");
		powTo.add("watt");
		powTo.add("kW");
		powTo.add("HP");
		powTo.add("ref.ton");

		ArrayAdapter<String> dataAdapterSecond = new ArrayAdapter<String>(this, R.layout.spinner, powTo);

		//for dropdown
		dataAdapterSecond.setDropDownViewResource(R.layout.spinner);

		//for the actual spinner
		secondUnitSpinner.setAdapter(dataAdapterSecond);
		//load previous selection from shared preferences
		SharedPreferences sharedPrefsSecond = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		// With nothing saved, this defaults to position 2, which is kW.
		secondUnitSpinner.setSelection(sharedPrefsSecond.getInt("PowerSecondUnit", 2));

		//PRODUCE A KEYBOARD
		amountInput.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager keyboard = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(amountInput, 0);
			}
		}, 100);


		// The watcher is a field set up when the activity object is built, so it already exists
		// here. It reads summaryView and amountInput only when the text changes, which is after
		// both are assigned above.
		amountInput.addTextChangedListener(amountWatcher);

		// Changing either unit clears any result that was computed for the previous pair.
		firstUnitSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.getItemAtPosition(position);
				summaryView.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		secondUnitSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.getItemAtPosition(position);
				summaryView.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}				
		});

		// If any of these is null, onCreate stops here and the submit button gets no click
		// listener.
		if((amountInput.getText() == null) || (firstUnitSpinner.getSelectedItem() == null) || (secondUnitSpinner.getSelectedItem() == null)) {
			return;
		}

		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All in one version. convert to base and then to result
				
				//All units converted to BTU/Hour
				HashMap<String, Double> powMap =  new HashMap<String, Double>();
				// Each value is BTU/hour per one of that unit, so a conversion multiplies by the
				// "from" factor and divides by the "to" factor. Example: 1 ref.ton to kW is 12000
				// / 3415.179, about 3.513725.
				powMap.put("BTU/hour", new Double(1));
				powMap.put("watt", new Double(3.415179));
				powMap.put("kW", new Double(3415.179));
				powMap.put("HP", new Double(2546.699));
				powMap.put("ref.ton", new Double(12000));

				Set<String> powers = powMap.keySet();

				// parseDouble relies on the watcher having allowed only unsigned decimal text
				// before the button could be pressed.
				Double powerVal = Double.parseDouble(amountInput.getText().toString());
				String firstThing = (String) firstUnitSpinner.getSelectedItem();
				String secondThing = (String) secondUnitSpinner.getSelectedItem();

				//loop through each "from" power
				for(String from : powers){
					if(from == firstThing){
						//loop through each "to" power
						for(String to : powers){
							if(to == secondThing){

								// Multiplying by 1,000,000, rounding and dividing back keeps six
								// decimal places. Math.round returns a long, so a scaled product
								// above about 9.22e18 saturates, which caps displayed results near
								// 9.22e12.
								double temp = Math.round(powerVal * powMap.get(from) / powMap.get(to) * 1000000);
								summaryView.setText((temp / 1000000.0) + "\n" + to);

								//save selections to shared preferences
								SharedPreferences sharedPrefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPrefs.edit();
								PreferenceSpinnerSaver.save(firstUnitSpinner, editor, "PowerFirstUnit");

								SharedPreferences sharedPrefsSecond = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
								SharedPreferences.Editor editorSecond = sharedPrefsSecond.edit();
								PreferenceSpinnerSaver.save(secondUnitSpinner, editorSecond, "PowerSecondUnit");
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Applies the same input rule as the pipe sizing screen: non-empty, digits with at most one
	 * dot, and no sign.
	 */
	public TextWatcher amountWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any edit makes the shown result stale, so it is cleared before the button state is
			// worked out again.
			summaryView.setText("");
			// TextContains.check compares the whole text, so only a lone "." is turned away; decimals pass.
			if ((TextLength.of(amountInput) == 0) || TextContains.check(amountInput, ".") || !TextMatcher.matches(amountInput, "^[0-9]*\\.?[0-9]*$")) {
				submitButton.setEnabled(false);
			} else {
				submitButton.setEnabled(true);
			}
		}
	};


	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
