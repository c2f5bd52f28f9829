/*
 * Sizes a linear slot diffuser: from a flow rate, a maximum neck velocity, a slot width and a slot
 * count, it finds how many 0.3 m sections are needed and the velocity that results. onCreate reads
 * the "units" preference once and sets up either the SI or the IP labels, width list and submit
 * handler, so the unit system stays fixed for the life of the activity. The text watcher turns the
 * submit button on or off and clears the result, and the spinner listener also clears it. After a
 * result passes the range check, the velocity text and spinner choices are written to the "PREFS"
 * file, and onCreate restores them as defaults the next time.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import util.NumberParser;
import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class LinearDiffuser extends AppCompatActivity implements OnItemSelectedListener{
	public Button submitButton;
	public Spinner slotNoSpinner,
	slotWidthSpinner;

	public EditText slotFlowInput,
	slotVelocityInput;

	public TextView summaryText,
	slotFlowInstruction,
	slotWidthInstruction,
	slotVelocityInstruction,
	slotNoInstruction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slot_diff);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		submitButton = (Button) findViewById(R.id.Submit);
		/*
		 * Capturing summary result text
		 */
		summaryText = (TextView) findViewById(R.id.summary);
		/*
		 * Capturing other editText inputs to change it text 
		 * upon user preferences units
		 */
		slotFlowInstruction = (TextView) findViewById(R.id.SlotFlowInstruction);
		slotFlowInput = (EditText) findViewById(R.id.SlotFlow);

		slotVelocityInstruction = (TextView) findViewById(R.id.SlotVelocityInstruction);
		slotVelocityInput = (EditText) findViewById(R.id.SlotVelocity);

		slotWidthInstruction = (TextView) findViewById(R.id.SlotWidthInstruction);

		slotNoInstruction = (TextView) findViewById(R.id.SlotNoInstruction);
		/*
		 * Change instructions text upon user preferences unit
		 */
		SharedPreferences unitPreference = PreferenceManager.getDefaultSharedPreferences(this);
		// Default "2" means SI when the user has never chosen a unit; only "2" and "1" get labels,
		// spinners and a submit handler below.
		String unitPreferenceValue = unitPreference.getString("units", "2");

		if (unitPreferenceValue.equals("2")){ // Equal to SI
			/*
			 * SI units
			 */
			slotFlowInstruction.setText("Flow rate in L/S");
			slotVelocityInstruction.setText("Max Neck V in m/s");
			slotWidthInstruction.setText("Slot width in mm");
			slotNoInstruction.setText("No. of slots");
			/*
			 * Get used review to Slot Velocity
			 */
			SharedPreferences LnDifVelSi = getSharedPreferences("PREFS", MODE_PRIVATE);
			// The velocity is stored as the raw text the user typed, so it is restored exactly,
			// with "2" m/s on first run. This setText runs before inputWatcher is attached, so it
			// does not change the submit button.
			String velSiSaved = LnDifVelSi.getString("LnDIffLastVelSi", "2");
			slotVelocityInput.setText(velSiSaved);
	        /*
			 * Fill slotWidthSpinner with values
			 */
			slotWidthSpinner = (Spinner) findViewById(R.id.SlotWidth);
			slotWidthSpinner.setOnItemSelectedListener(this);
			List<String> siUnits = new ArrayList<String>();

			// The saved choice is restored by position, not by value, so the order of this list
			// must not change.
			siUnits.add("18.75");
			siUnits.add("25");
			siUnits.add("37.5");
			siUnits.add("50");

			ArrayAdapter<String> siDataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner, siUnits);
			siDataAdapter.setDropDownViewResource(R.layout.spinner);
			slotWidthSpinner.setAdapter(siDataAdapter);
			/*
			 * Getting last saved slot width
			 */
			SharedPreferences siSlotWidthselectedSpinner = getSharedPreferences("PREFS", MODE_PRIVATE);
			// Restores the saved position; default 1 selects "25".
			slotWidthSpinner.setSelection(siSlotWidthselectedSpinner.getInt("LnDIffLastWidthSi", 1));
		} else if(unitPreferenceValue.equals("1")) { // Equal to IP
			/*
			 *IP units
			 */
			slotFlowInstruction.setText("Flow rate in CFM");
			slotVelocityInstruction.setText("Max Neck V in fpm");
			slotWidthInstruction.setText("Slot width in inches");
			slotNoInstruction.setText("No. of slots");
			/*
			 * Get used review to Slot Velocity
			 */
			SharedPreferences LnDifVelIp = getSharedPreferences("PREFS", MODE_PRIVATE);
			// IP velocity has its own key, default "400" fpm, so switching units never puts an m/s
			// value into the fpm field.
			String velIpSaved = LnDifVelIp.getString("LnDIffLastVelEn", "400");
			slotVelocityInput.setText(velIpSaved);
			/*
			 * Fill slotWidthSpinner with values
			 */
			slotWidthSpinner = (Spinner) findViewById(R.id.SlotWidth);
			slotWidthSpinner.setOnItemSelectedListener(this);
			List<String> enUnits = new ArrayList<String>();
			// Same positions as the SI list: each inch value times 25 gives its mm neighbour, for
			// example 0.75 and 18.75.
			enUnits.add("0.75");
			enUnits.add("1");
			enUnits.add("1.5");
			enUnits.add("2");

			ArrayAdapter<String> enDataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner, enUnits);
			enDataAdapter.setDropDownViewResource(R.layout.spinner);
			slotWidthSpinner.setAdapter(enDataAdapter);
			/*
			 * Getting last saved slot width
			 */
			SharedPreferences enSlotWidthselectedSpinner = getSharedPreferences("PREFS", MODE_PRIVATE);
			// Separate key from the SI width; default 1 selects "1" inch.
			slotWidthSpinner.setSelection(enSlotWidthselectedSpinner.getInt("LnDIffLastWidthEn", 1));
		}
		/*
		 * Fill slotNoSpinner with values
		 */
		slotNoSpinner = (Spinner) findViewById(R.id.SlotNo);    	
		slotNoSpinner.setOnItemSelectedListener(this);
		List<String> slotNo = new ArrayList<String>();      
		slotNo.add("1");
		slotNo.add("2");
		slotNo.add("3");
		slotNo.add("4");
		slotNo.add("5");
		slotNo.add("6");

		ArrayAdapter<String> slotNoAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner, slotNo);
		slotNoAdapter.setDropDownViewResource(R.layout.spinner);
		slotNoSpinner.setAdapter(slotNoAdapter);
		/*
		 * Getting last saved slot number
		 */
		SharedPreferences selectedSlotNo = getSharedPreferences("PREFS", MODE_PRIVATE);
		// Both unit systems share the slot count key; default position 2 selects "3" slots.
		slotNoSpinner.setSelection(selectedSlotNo.getInt("LnDIffSlotNo", 2));
		/*
		 * Open soft keyboard when activity start
		 */
		slotFlowInput.postDelayed(new Runnable(){

			@Override
			public void run() {
				InputMethodManager showKeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				showKeyboard.showSoftInput(slotFlowInput, 0);
			}}, 100);
		/*
		 * Enable submission button when user input data
		 */
		slotFlowInput.addTextChangedListener(inputWatcher);
		slotVelocityInput.addTextChangedListener(inputWatcher);
		// Replaces the activity itself, which was set as listener in the branches above, so any
		// change of width or slot count clears the summary.
		slotWidthSpinner.setOnItemSelectedListener(itemSelectedListener);
		slotNoSpinner.setOnItemSelectedListener(itemSelectedListener);
		/*
		 * Start calculation upon user preferences units
		 */
		if (unitPreferenceValue.equals("2")){ // Equal to SI
			// The SI and IP handlers differ in conversions, accepted ranges and save keys; which
			// one is attached is decided only once, here.
			submitButton.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {  
					// getSelectedItem is null when a spinner has no selection, so this guards
					// against an empty adapter.
					if(slotFlowInput.getText() != null && slotVelocityInput.getText() != null
							&& slotWidthSpinner.getSelectedItem() != null && slotNoSpinner.getSelectedItem() != null){

						// Submit stays disabled unless both fields hold non-empty numbers (see
						// inputWatcher), so the parsing here gets numeric input.
						double slotFlow = NumberParser.parse(slotFlowInput);              
						String slotVelocityString = slotVelocityInput.getText().toString();
						double slotVelocity = Double.parseDouble(slotVelocityString);
						double linearDifWidth = Double.parseDouble(slotWidthSpinner.getSelectedItem().toString());
						double slotNo = Double.parseDouble(slotNoSpinner.getSelectedItem().toString());

						// Worked SI example: 100 L/s, 2 m/s, 25 mm and 2 slots give 0.1 m3/s here.
						double LncDiff_Flow = slotFlow / 1000; // m3/s
						// Total open width of all slots in metres: 25 × 2 / 1000 = 0.05 m.
						double SlotWF = (linearDifWidth * slotNo ) / 1000;
						// Velocity if all the flow passed through one 0.3 m long section: 0.1 /
						// (0.05 × 0.3) ≈ 6.67 m/s.
						double FlowV = LncDiff_Flow / (SlotWF * 0.3);
						// Number of 0.3 m sections, rounded up so the actual velocity never
						// exceeds the entered maximum: 6.67 / 2 ≈ 3.33 gives 4.
						int LnDIffLeangth =  (int) Math.ceil(FlowV / slotVelocity);
						// Length in metres, kept to two decimals by scaling by 100 before
						// rounding: 4 × 0.3 = 1.2.
						double A = Math.round( (LnDIffLeangth * 0.3) * 100); 
						double SlotLeangth = A / 100;
						// Actual neck velocity over the chosen length, to two decimals: 0.1 / (4 ×
						// 0.05 × 0.3) ≈ 1.667, shown as 1.67.
						double RealNeckV = Math.round( (LncDiff_Flow / (LnDIffLeangth * SlotWF * 0.3) ) * 100);
						double RealNeckVelocity = RealNeckV / 100;
						// The results are computed before this check and shown only when flow is
						// above 4 L/s and velocity is strictly between 0.12 and 30 m/s; otherwise
						// they are dropped.
						if(slotFlow > 4 && slotVelocity > 0.12 && slotVelocity < 30 ){
							summaryText.setText("Slot Length is " + SlotLeangth + " m" + " @ V " + RealNeckVelocity +" m/s");  
							/*
							 * Apply last successful calculation to be used as default in next calculation 
							 */
							SharedPreferences LnDIffLastUsedSIVel = getSharedPreferences("PREFS", MODE_PRIVATE);
							SharedPreferences.Editor channelLastuseSiVelED = LnDIffLastUsedSIVel.edit();
							// Saved only after a valid result, so rejected input never becomes the
							// next default.
							channelLastuseSiVelED.putString("LnDIffLastVelSi", slotVelocityString);
							channelLastuseSiVelED.apply();

							SharedPreferences LnDIffLastUsedSIWidth = getSharedPreferences("PREFS", MODE_PRIVATE);
							SharedPreferences.Editor channelLastuseSiWidthED = LnDIffLastUsedSIWidth.edit();
							// Width and slot count go to PreferenceSpinnerSaver, each with its own
							// editor and key; onCreate reads these keys back with getInt and uses
							// them as spinner positions.
							PreferenceSpinnerSaver.save(slotWidthSpinner,channelLastuseSiWidthED,"LnDIffLastWidthSi");

							SharedPreferences LnDIffLastUsedSINo = getSharedPreferences("PREFS", MODE_PRIVATE);
							SharedPreferences.Editor channelLastuseSiNoED = LnDIffLastUsedSINo.edit();
							PreferenceSpinnerSaver.save(slotNoSpinner,channelLastuseSiNoED,"LnDIffSlotNo");
						}else{
							summaryText.setText("Invalid data input");
						}
					}
				}
			});
		} else if(unitPreferenceValue.equals("1")) { // Equal to IP
			submitButton.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {  
					if(slotFlowInput.getText() != null && slotVelocityInput.getText() != null
							&& slotWidthSpinner.getSelectedItem() != null && slotNoSpinner.getSelectedItem() != null){

						double LnDifFlow = NumberParser.parse(slotFlowInput);              
						String slotVelString = slotVelocityInput.getText().toString();
						double slotVelocity = Double.parseDouble(slotVelString);
						double slotWidth = Double.parseDouble(slotWidthSpinner.getSelectedItem().toString());
						double SlotNo = Double.parseDouble(slotNoSpinner.getSelectedItem().toString());

						// Worked IP example: 400 CFM, 400 fpm, 1 in and 2 slots give about 0.1888
						// m3/s, so the sizing itself runs in SI units.
						double LnDifFlowCFM = LnDifFlow / 2118.87750345377; //cfm to m3/s
						double MToIn_Conv = 25;
						// Inches are scaled by 25 to mm and then to metres: 1 × 25 × 2 / 1000 =
						// 0.05 m.
						double SlotWF = (slotWidth * MToIn_Conv * SlotNo ) / 1000;
						double FlowV = LnDifFlowCFM / (SlotWF * 0.3);
						// Maximum velocity in m/s: 400 / 196.8504 ≈ 2.032.
						double C = slotVelocity / 196.8504; // fpm to m/s
						// Same rounded-up count of 0.3 m sections as in SI: 12.59 / 2.032 ≈ 6.19
						// gives 7, and that count is printed directly with the ft unit.
						int LnDIffLeangth =  (int) Math.ceil(FlowV / C); /* Change m to feet */
						double D = LnDifFlowCFM / (LnDIffLeangth * SlotWF * 0.3); // m/s
						// Actual velocity converted back to fpm and rounded to a whole number:
						// 0.1888 / 0.105 ≈ 1.798 m/s, about 354 fpm.
						double RealNeckVelocity = Math.round(D * 196.8504 ); //m/s to fpm
						// IP acceptance: flow above 4 CFM and velocity strictly between 20 and
						// 5000 fpm.
						if(LnDifFlow > 4 && slotVelocity > 20 && slotVelocity < 5000 ){
							summaryText.setText("Slot Length is " + LnDIffLeangth + " ft" + " @ V " + (int)RealNeckVelocity +" fpm");  
							/*
							 * Apply last successful calculation to be used as default in next calculation 
							 */
							SharedPreferences LnDIffLastUsedEnVel = getSharedPreferences("PREFS", MODE_PRIVATE);
							SharedPreferences.Editor channelLastuseEnVelED = LnDIffLastUsedEnVel.edit();
							channelLastuseEnVelED.putString("LnDIffLastVelEn", slotVelString);
							channelLastuseEnVelED.apply();

							SharedPreferences LnDIffLastUsedEnWidth = getSharedPreferences("PREFS", MODE_PRIVATE);
							SharedPreferences.Editor channelLastuseEnWidthED = LnDIffLastUsedEnWidth.edit();
							PreferenceSpinnerSaver.save(slotWidthSpinner,channelLastuseEnWidthED,"LnDIffLastWidthEn");

							SharedPreferences LnDIffLastUsedEnNo = getSharedPreferences("PREFS", MODE_PRIVATE);
							SharedPreferences.Editor channelLastuseENNoED = LnDIffLastUsedEnNo.edit();
							// Same key as the SI slot count, so the slot choice carries over when
							// the units change.
							PreferenceSpinnerSaver.save(slotNoSpinner,channelLastuseENNoED,"LnDIffSlotNo");
						}else{
							summaryText.setText("Invalid data input");
						}
					}
				}
			});
		}
	}

	/**
	 * Attached to both spinners in onCreate; a new selection blanks the result calculated for the
	 * old one.
	 */
	public OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			parent.getItemAtPosition(position);
			summaryText.setText("");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Shared by both input fields: each keystroke checks both fields again, so editing one can
	 * turn submit on or off depending on the other.
	 */
	public TextWatcher inputWatcher =  new TextWatcher() {

		public void afterTextChanged(Editable s) {}
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {}
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			summaryText.setText("");
			// The summary is cleared on every edit. Submit is enabled only when both fields are
			// non-empty, are not a lone "." and match the number pattern; any other text disables it.
			if(TextLength.of(slotFlowInput) != 0 && !(TextContains.check(slotFlowInput,".")) 
					&& TextLength.of(slotVelocityInput) != 0 && !(TextContains.check(slotVelocityInput,".")) ) {
				// The pattern allows digits with at most one decimal point and nothing else:
				// "12.5" passes, while "1.2.3", "-1" and "1e3" fail.
				if(TextMatcher.matches(slotFlowInput, "^[0-9]*\\.?[0-9]*$")
						&& TextMatcher.matches(slotVelocityInput,"^[0-9]*\\.?[0-9]*$")){
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}else {
				submitButton.setEnabled(false);
			}
		}
	};
	/**
	 * The activity's own listener methods do nothing; the spinners use them only until onCreate
	 * swaps in itemSelectedListener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
