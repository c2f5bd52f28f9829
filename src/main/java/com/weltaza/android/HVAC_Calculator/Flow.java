/*
 * Converts an amount between four flow units picked in two spinners: GPM, cubic metres per hour,
 * litres per second and CFM. Each unit maps to the number of GPM that one of it equals. A click
 * converts the amount into GPM with the first factor and out again with the second, rounds to six
 * decimals, and shows the number above the target unit's label. A TextWatcher gates Submit on a
 * numeric amount. Both spinner positions are read from the "PREFS" file and written back after a
 * conversion, so the last converted pair is restored.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class Flow extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
	public Button Submit;
	public TextView summaryText ,FirstUnitInstruction, SecondUnitInstruction, AmountInstruction;
	public EditText Amount;
	public Spinner FirstUnit;
	public Spinner secondUnit;
	public TextWatcher InputWatcher = new TextWatcher() {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			summaryText.setText("");
			// TextContains.check compares the whole text, so only a lone "." is turned away; decimals pass.
			Submit.setEnabled(TextLength.of(Amount) != 0
					&& !TextContains.check(Amount, ".")
					&& TextMatcher.matches(Amount, "^[0-9]*\\.?[0-9]*$"));
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen reuses the layout named distance, so that layout has to provide every id
		// looked up below.
		setContentView(R.layout.distance);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Submit=(Button)findViewById(R.id.Submit);
		
		summaryText = (TextView) findViewById(R.id.summary);
		FirstUnitInstruction = (TextView) findViewById(R.id.FirstUnitInstruction);
        SecondUnitInstruction = (TextView) findViewById(R.id.SecondUnitInstruction);
		AmountInstruction = (TextView) findViewById(R.id.AmountInstruction);
		Amount = (EditText) findViewById(R.id.Amount);
		
		FirstUnitInstruction.setText("From");
		SecondUnitInstruction.setText("To");
		AmountInstruction.setText("Amount");
		   	
		FirstUnit = (Spinner) findViewById(R.id.FirstUnit);
		FirstUnit.setOnItemSelectedListener(this);
		// The labels must match the keys of mult_units exactly. Both spinners use the same four
		// labels in the same order, so a stored position means the same unit in either one.
		List<String> list = new ArrayList<String>();
		list.add("GPM");
		list.add("cu.meter/hr");
		list.add("l/s");
		list.add("CFM");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner);
		FirstUnit.setAdapter(dataAdapter);

		SharedPreferences f_settingsT = this.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
	     int Memory1 = f_settingsT.getInt("FlowFirstUnit", 3); //Default is cfm
		FirstUnit.setSelection(Memory1);

		secondUnit = (Spinner) findViewById(R.id.SecondUnit);
		secondUnit.setOnItemSelectedListener(this);
		List<String> list_2 = new ArrayList<String>();
		list_2.add("GPM");
		list_2.add("cu.meter/hr");
		list_2.add("l/s");
		list_2.add("CFM");

		ArrayAdapter<String> dataAdapter_2 = new ArrayAdapter<String>(this, R.layout.spinner, list_2);
		dataAdapter_2.setDropDownViewResource(R.layout.spinner);
		secondUnit.setAdapter(dataAdapter_2);
		
		SharedPreferences f_settings2T = this.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
	     int Memory2 = f_settings2T.getInt("FlowSecondUnit", 2); //Default is l/s
			secondUnit.setSelection(Memory2);

		Amount.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	           InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	           inm.showSoftInput(Amount, 0);
	        }
	    }, 100);	
		Amount.addTextChangedListener(InputWatcher);
		FirstUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            parent.getItemAtPosition(position);
	            summaryText.setText("");
	            }
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
		});
		secondUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            parent.getItemAtPosition(position);
	            summaryText.setText("");
	            }
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
		});
		// Checked once while onCreate runs, not on each click; the handler is attached only if
		// this holds at that moment.
		if (Amount.getText() != null 
				&& FirstUnit.getSelectedItem() != null
				&& secondUnit.getSelectedItem() != null){
		Submit.setOnClickListener(new View.OnClickListener() {
 		   @Override
 		   public void onClick(View view) {			
 			//conversion
				HashMap<String, Double> mult_units = new HashMap<String, Double>();
		mult_units.put("GPM", new Double(1));
		mult_units.put("cu.meter/hr", new Double(4.402868));
		mult_units.put("l/s", new Double(15.850320));
		mult_units.put("CFM", new Double(7.480519));
									    
		Set<String> first = mult_units.keySet();
		Double Amo_1 = Double.parseDouble(Amount.getText().toString());

		String FirstUnit_1 = (String) FirstUnit.getSelectedItem();
		String SecondUnit_1 = (String) secondUnit.getSelectedItem();
			
		// Matching uses ==, which relies on the map keys and the spinner labels being the same
		// string literals, so keep both as literals.
		for (String str : first) {
            if (str == FirstUnit_1){
            Set<String> first_2 = mult_units.keySet();
                for (String str2 : first_2) {
                	if (str2 == SecondUnit_1){

	// Example: 2 l/s to CFM is 2 × 15.850320 = 31.70064 GPM, and dividing by 7.480519 gives ≈
	// 4.2377594.
	double GPM_by_Amount=((Amo_1*mult_units.get(str))/mult_units.get(str2));
	//round to 6 decimal
	double Multi=1000000;
	// Scaling by a million, rounding and scaling back keeps six decimals: 4.2377594 becomes
	// 4237759.4, which rounds to 4237759 and comes back as 4.237759.
	double GPM_by_Amount2=GPM_by_Amount*Multi;
	double MultiRounded=Math.round(GPM_by_Amount2);
	GPM_by_Amount=MultiRounded/Multi;	
	// Shows the number, then the target unit on its own line.
	summaryText.setText(GPM_by_Amount + "\n" + str2 );
	//saving the choice of units
	SharedPreferences f_settingsL = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
SharedPreferences.Editor ed1 = f_settingsL.edit();
// Positions are saved only after a conversion has run, so both spinners come back with the last
// converted pair.
PreferenceSpinnerSaver.save(FirstUnit, ed1, "FlowFirstUnit");
SharedPreferences f_settings2L = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
SharedPreferences.Editor ed2 = f_settings2L.edit();
PreferenceSpinnerSaver.save(secondUnit, ed2, "FlowSecondUnit");
}}
}}
		
		    			}
			
				});
		}
	}//end OnCreate

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
}
