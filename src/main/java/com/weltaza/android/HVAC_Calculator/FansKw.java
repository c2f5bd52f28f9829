/*
 * Estimates fan motor power from a flow rate, a total static pressure and an efficiency picked
 * from a spinner, then reports the next listed motor size. onCreate reads the "units" preference
 * once. It uses that value both to label the inputs and to choose which click handler Submit gets:
 * "2" turns L/s and Pa into a kW result, and "1" turns CFM and inch WC into an hp result. A shared
 * TextWatcher clears the result and enables Submit only while both fields hold a number pattern.
 * The efficiency spinner's position is read from the "PREFS" file under "FanKwEffLast" and written
 * back after an accepted calculation, so the last choice comes back next time.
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

import androidx.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import util.NumberParser;
import util.PreferenceSpinnerSaver;
import util.TextContains;
import util.TextLength;
import util.TextMatcher;

public class FansKw extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Instruction labels get their text from the "units" preference; summaryText shows either a
	 * motor size or an error message, and it is blanked on any input change.
	 */
	public TextView summaryText ,FanFlowInstruction, FanStaticInstruction, FanEFFInstruction;
	/**
	 * Flow and static-pressure inputs, parsed through NumberParser on each click.
	 */
	public EditText FanFlow1, FanStatic1;
	/**
	 * Its enabled state is driven by InputWatcher; which click handler it gets depends on the
	 * units preference.
	 */
	public Button Submit;
	/**
	 * Efficiency percentage: its selected label is parsed as a number, and its position, not its
	 * value, is persisted under "FanKwEffLast".
	 */
	public Spinner FanEFF;
	/**
	 * One watcher serves both fields and re-checks both whichever one changed, so Submit tracks
	 * the pair as a whole. It calls into summaryText and Submit, which are assigned only in
	 * onCreate, so it must not be attached before them.
	 */
	public TextWatcher InputWatcher = new TextWatcher() {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// Any edit clears the previous result first, so an answer computed from older values
			// is not left on screen.
			summaryText.setText("");
			// Both fields are tested against the same pattern: optional digits, at most one dot,
			// then optional digits.
			// TextContains.check compares the whole text, so only a lone "." is turned away; decimals pass.
			Submit.setEnabled(TextLength.of(FanFlow1) != 0
					&& !TextContains.check(FanFlow1, ".")
					&& TextLength.of(FanStatic1) != 0
					&& !TextContains.check(FanStatic1, ".")
					&& TextMatcher.matches(FanFlow1, "^[0-9]*\\.?[0-9]*$")
					&& TextMatcher.matches(FanStatic1, "^[0-9]*\\.?[0-9]*$"));
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_kw);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Submit=(Button)findViewById(R.id.Submit);
		
		summaryText = (TextView) findViewById(R.id.summary);
		FanFlowInstruction = (TextView) findViewById(R.id.FanFlowInstruction);
		FanFlow1 = (EditText) findViewById(R.id.FanFlow);
        FanStaticInstruction = (TextView) findViewById(R.id.FanStaticInstruction);
		FanStatic1 = (EditText) findViewById(R.id.FanStatic);
        FanEFFInstruction = (TextView) findViewById(R.id.FanEFFInstruction);
		
		SharedPreferences settings_2 = PreferenceManager.getDefaultSharedPreferences(this);
	    // A missing setting falls back to "2", so a fresh install gets the L/s, Pa and kW path.
	    String Units_choice = settings_2.getString("units", "2" );
		if (Units_choice.equals("2")){
			FanFlowInstruction.setText("Flow rate in L/S");
			FanStaticInstruction.setText("Total SP in pa");
			FanEFFInstruction.setText("Efficiency in %");
		}else{
			// A value other than "1" or "2" leaves the layout's own label text and, further down,
			// attaches no click handler to Submit.
			if (Units_choice.equals("1")){
				FanFlowInstruction.setText("Flow rate in CFM");
				FanStaticInstruction.setText("Total SP inch WC");
				FanEFFInstruction.setText("Efficiency in %");
			}
		}
		   	
		FanEFF = (Spinner) findViewById(R.id.FanEFF);
		FanEFF.setOnItemSelectedListener(this);
		// Positions follow list order, 0 for "50" up to 9 for "95"; the index stored under
		// "FanKwEffLast" refers to these positions, so reordering the list changes what a stored
		// value means.
		List<String> list = new ArrayList<String>();
		list.add("50");
		list.add("55");
		list.add("60");
		list.add("65");
		list.add("70");
		list.add("75");
		list.add("80");
		list.add("85");
		list.add("90");
		list.add("95");
		// The same row layout serves both the closed spinner and its drop-down list.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner);
		FanEFF.setAdapter(dataAdapter);
		// The same "PREFS" file also holds the Flow screen's unit positions; the keys differ, so
		// the entries do not collide.
		SharedPreferences f_settingsT = this.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
	     // The stored value is a list position, not a percentage.
	     int effMemory = f_settingsT.getInt("FanKwEffLast", 2); //Default is 60%
			FanEFF.setSelection(effMemory);
		
		// Deferred by 100 ms so the keyboard request runs after the activity's views are in place;
		// a request made while onCreate is still running can be ignored by the input method.
		FanFlow1.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	           InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	           inm.showSoftInput(FanFlow1, 0);
	        }
	    }, 100);	
		// Attached only after Submit and summaryText are assigned, since the watcher calls into
		// both on its first change.
		FanFlow1.addTextChangedListener(InputWatcher);
		FanStatic1.addTextChangedListener(InputWatcher);
		
		// Replaces the listener set on FanEFF earlier, because a spinner keeps a single
		// item-selected listener; this one is what runs when the efficiency changes.
		FanEFF.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            parent.getItemAtPosition(position);
	            // Changing the efficiency blanks the result so a shown figure matches the current
	            // selection.
	            summaryText.setText("");
	            }
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
		});
		// The handler is chosen once here; a later change to the "units" setting takes effect only
		// when the activity is created again.
		if (Units_choice.equals("2")){
			Submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Both fields and the spinner are checked before parsing; if any check fails,
					// the click does nothing and shows no message.
					if (FanFlow1.getText() != null 
							&& FanStatic1.getText() != null 
							&& FanEFF.getSelectedItem() != null){
			
				double Flow = NumberParser.parse(FanFlow1);
				// The spinner labels are plain numbers, so "60" parses to 60.0 and becomes 0.60 in
				// the formula below.
				double faneff = Double.parseDouble(FanEFF.getSelectedItem().toString());
			// Both bounds are strict: a flow or static pressure of exactly 5 gives "Invalid data
			// input". FanStatic1 is parsed here and again below.
			if ((Double.compare(Flow, 5) > 0) 
				&& (Double.compare(NumberParser.parse(FanStatic1), 5) > 0)){	
				double fstatic = NumberParser.parse(FanStatic1);
				// Worked example for 1000 L/s at 500 Pa and 60 %: 500 × 0.000102 × 1000 = 51, and
				// the divisor 0.60 × 103.2 = 61.92, so hp1 ≈ 0.824, which the ladder reports as
				// 1.1 kW. Despite its name, hp1 is compared against kW sizes on this path.
				double hp1 = fstatic * 0.000102 * Flow * 1 / ((faneff / 100) * 103.2);

				// Saving happens for any input that passes the bounds and before the size check,
				// so the efficiency is remembered even when the result is the too-large message.
				SharedPreferences f_settingsL = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
				SharedPreferences.Editor edL = f_settingsL.edit();
				 //Save the effeciency value
				PreferenceSpinnerSaver.save(FanEFF, edL, "FanKwEffLast");
				// hp1 must be above zero to reach the size ladder; otherwise "Invalid data input"
				// is shown.
				if ((Double.compare(hp1, 0) > 0) 
				){
					// Ascending checks with <= pick the smallest listed size not below hp1. A
					// value exactly on a step, such as 0.06, takes that step, while 0.0601 moves
					// up to 0.09. A new size must be inserted in ascending order, or the later
					// steps become unreachable.
					if ((Double.compare(hp1, 0.06) <= 0)){
						summaryText.setText("Fan Power = 0.06 kW");
					}
							else if ((Double.compare(hp1, 0.09) <= 0)){
								summaryText.setText("Fan Power = 0.09 kW");
							}
									else if ((Double.compare(hp1, 0.12) <= 0)){
										summaryText.setText("Fan Power = 0.12 kW");
									}
											else if ((Double.compare(hp1, 0.18) <= 0)){
												summaryText.setText("Fan Power = 0.18 kW");
											}
													else if ((Double.compare(hp1, 0.25) <= 0)){
														summaryText.setText("Fan Power = 0.25 kW");
													}
															else if ((Double.compare(hp1, 0.37) <= 0)){
																summaryText.setText("Fan Power = 0.37 kW");
															}
																	else if ((Double.compare(hp1, 0.55) <= 0)){
																		summaryText.setText("Fan Power = 0.55 kW");
																	}
																			else if ((Double.compare(hp1, 0.75) <= 0)){
																				summaryText.setText("Fan Power = 0.75 kW");
																			}
																					else if ((Double.compare(hp1, 1.1) <= 0)){
																						summaryText.setText("Fan Power = 1.1 kW");
																					}
																							else if ((Double.compare(hp1, 1.5) <= 0)){
																								summaryText.setText("Fan Power = 1.5 kW");
																							}
																									else if ((Double.compare(hp1, 2.2) <= 0)){
																										summaryText.setText("Fan Power = 2.2 kW");
																									}
																											else if ((Double.compare(hp1, 3.7) <= 0)){
																												summaryText.setText("Fan Power = 3.7 kW");
																											}
																													else if ((Double.compare(hp1, 5.5) <= 0)){
																														summaryText.setText("Fan Power = 5.5 kW");
																													}
																															else if ((Double.compare(hp1, 7.5) <= 0)){
																																summaryText.setText("Fan Power = 7.5 kW");
																															}
																																	else if ((Double.compare(hp1, 9.2) <= 0)){
																																		summaryText.setText("Fan Power = 9.2 kW");
																																	}
																																			else if ((Double.compare(hp1, 11) <= 0)){
																																				summaryText.setText("Fan Power = 11 kW");
																																			}
																																					else if ((Double.compare(hp1, 15) <= 0)){
																																						summaryText.setText("Fan Power = 15 kW");
																																					}
																																							else if ((Double.compare(hp1, 18.5) <= 0)){
																																								summaryText.setText("Fan Power = 18.5 kW");
																																							}
																																									else if ((Double.compare(hp1, 22) <= 0)){
																																										summaryText.setText("Fan Power = 22 kW");
																																									}
																																											else if ((Double.compare(hp1, 30) <= 0)){
																																												summaryText.setText("Fan Power = 30 kW");
																																											}
																																													else if ((Double.compare(hp1, 37) <= 0)){
																																														summaryText.setText("Fan Power = 37 kW");
																																													}
																																															else if ((Double.compare(hp1, 45) <= 0)){
																																																summaryText.setText("Fan Power = 45 kW");
																																															}
																																																	else if ((Double.compare(hp1, 55) <= 0)){
																																																		summaryText.setText("Fan Power = 55 kW");
																																																	}
																																																			else if ((Double.compare(hp1, 75) <= 0)){
																																																				// The gaps widen here: a result of 60 lies between
																																																				// 55 and 75 and reports 75 kW.
																																																				summaryText.setText("Fan Power = 75 kW");
																																																			}
																																																					else if ((Double.compare(hp1, 90) <= 0)){
																																																						summaryText.setText("Fan Power = 90 kW");
																																																					}
																																																							else if ((Double.compare(hp1, 110) <= 0)){
																																																								summaryText.setText("Fan Power = 110 kW");
																																																							}
																																																									else if ((Double.compare(hp1, 150) <= 0)){
																																																										summaryText.setText("Fan Power = 150 kW");
																																																									}
																																																											else if ((Double.compare(hp1, 185) <= 0)){
																																																												summaryText.setText("Fan Power = 185 kW");
																																																											}
																																																													else if ((Double.compare(hp1, 220) <= 0)){
																																																														summaryText.setText("Fan Power = 220 kW");
																																																													}
																																																															else if ((Double.compare(hp1, 260) <= 0)){
																																																																summaryText.setText("Fan Power = 260 kW");
																																																															}
																																																																	else if ((Double.compare(hp1, 300) <= 0)){
																																																																		summaryText.setText("Fan Power = 300 kW");
																																																																	}
																																																																			else if ((Double.compare(hp1, 330) <= 0)){
																																																																				summaryText.setText("Fan Power = 330 kW");
																																																																			}
																																																																					else if ((Double.compare(hp1, 370) <= 0)){
																																																																						summaryText.setText("Fan Power = 370 kW");
																																																																					}
																																																																							else if ((Double.compare(hp1, 400) <= 0)){
																																																																								summaryText.setText("Fan Power = 400 kW");
																																																																							}
																																																																									else if ((Double.compare(hp1, 450) <= 0)){
																																																																										summaryText.setText("Fan Power = 450 kW");
																																																																									}
																																																																											else if ((Double.compare(hp1, 480) <= 0)){
																																																																												summaryText.setText("Fan Power = 480 kW");
																																																																											}
																																																																													else if ((Double.compare(hp1, 515) <= 0)){
																																																																														summaryText.setText("Fan Power = 515 kW");
																																																																													}
																																																																															else if ((Double.compare(hp1, 560) <= 0)){
																																																																																summaryText.setText("Fan Power = 560 kW");
																																																																															}
																																																																																	else if ((Double.compare(hp1, 590) <= 0)){
																																																																																		summaryText.setText("Fan Power = 590 kW");
																																																																																	}
																																																																																			else if ((Double.compare(hp1, 670) <= 0)){
																																																																																				summaryText.setText("Fan Power = 670 kW");
																																																																																			}
																																																																																					else if ((Double.compare(hp1, 670) > 0)){
																																																																																						summaryText.setText("Too much kw check input\n" +
																																																																																								"or use non-standard motors");
																																																																																					}
				}
								
								else
							summaryText.setText("Invalid data input");	 
			}
						else
					summaryText.setText("Invalid data input");							
		  
  		}
			}
			
				});
			}else{
				// The units "1" path has the same structure as the one above, but with CFM and
				// inch WC inputs, its own bounds and formula, and results in hp.
				if (Units_choice.equals("1")){
			Submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (FanFlow1.getText() != null 
								&& FanStatic1.getText() != null 
								&& FanEFF.getSelectedItem() != null){
				
					double Flow = NumberParser.parse(FanFlow1);
					double faneff = Double.parseDouble(FanEFF.getSelectedItem().toString());
				// The lower bounds differ from the other path: flow must exceed 10 and static
				// pressure must exceed 0.02, both strictly.
				if ((Double.compare(Flow, 10) > 0) 
					&& (Double.compare(NumberParser.parse(FanStatic1), 0.02) > 0)){	
					double fstatic = NumberParser.parse(FanStatic1);
				
					// Worked example for 2000 CFM at 1 inch WC and 60 %: 2000 / 2.11888 ≈ 943.9,
					// times 0.025375 ≈ 23.95, divided by 61.92 ≈ 0.3868, times 1.35 ≈ 0.522, which
					// the ladder reports as 0.75 hp.
					double hp1 = fstatic * 0.025375 * (Flow /2.11888) * 1 / ((faneff / 100) * 103.2) * 1.35;	
					
					// The same rule as the kW path applies: the efficiency position is saved for
					// any input inside the bounds, before the size check.
					SharedPreferences f_settingsL = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
					SharedPreferences.Editor edL = f_settingsL.edit();
					 //Save the effeciency value
					PreferenceSpinnerSaver.save(FanEFF, edL, "FanKwEffLast");

					if ((Double.compare(hp1, 0) > 0) 
					){
						// The same ascending <= ladder, in hp: 0.522 passes 0.5 and stops at 0.75.
						// The listed steps run from 0.08 to 900.
						if ((Double.compare(hp1, 0.08) <= 0)){
							summaryText.setText("Fan Power = 0.08 hp");
						}
								else if ((Double.compare(hp1, 0.12) <= 0)){
									summaryText.setText("Fan Power = 0.12 hp");
								}
										else if ((Double.compare(hp1, 0.16) <= 0)){
											summaryText.setText("Fan Power = 0.16 hp");
										}
												else if ((Double.compare(hp1, 0.25) <= 0)){
													summaryText.setText("Fan Power = 0.25 hp");
												}
														else if ((Double.compare(hp1, 0.33) <= 0)){
															summaryText.setText("Fan Power = 0.33 hp");
														}
																else if ((Double.compare(hp1, 0.5) <= 0)){
																	summaryText.setText("Fan Power = 0.5 hp");
																}
																		else if ((Double.compare(hp1, 0.75) <= 0)){
																			summaryText.setText("Fan Power = 0.75 hp");
																		}
																				else if ((Double.compare(hp1, 1) <= 0)){
																					summaryText.setText("Fan Power = 1 hp");
																				}
																						else if ((Double.compare(hp1, 1.5) <= 0)){
																							summaryText.setText("Fan Power = 1.5 hp");
																						}
																								else if ((Double.compare(hp1, 2) <= 0)){
																									// There is no step between 2 and 3, so a result of
																									// 2.5 reports 3 hp.
																									summaryText.setText("Fan Power = 2 hp");
																								}
																										else if ((Double.compare(hp1, 3) <= 0)){
																											summaryText.setText("Fan Power = 3 hp");
																										}
																												else if ((Double.compare(hp1, 5) <= 0)){
																													summaryText.setText("Fan Power = 5 hp");
																												}
																														else if ((Double.compare(hp1, 7.5) <= 0)){
																															summaryText.setText("Fan Power = 7.5 hp");
																														}
																																else if ((Double.compare(hp1, 10) <= 0)){
																																	summaryText.setText("Fan Power = 10 hp");
																																}
																																		else if ((Double.compare(hp1, 12.5) <= 0)){
																																			summaryText.setText("Fan Power = 12.5 hp");
																																		}
																																				else if ((Double.compare(hp1, 15) <= 0)){
																																					summaryText.setText("Fan Power = 15 hp");
																																				}
																																						else if ((Double.compare(hp1, 20) <= 0)){
																																							summaryText.setText("Fan Power = 20 hp");
																																						}
																																								else if ((Double.compare(hp1, 25) <= 0)){
																																									summaryText.setText("Fan Power = 25 hp");
																																								}
																																										else if ((Double.compare(hp1, 30) <= 0)){
																																											summaryText.setText("Fan Power = 30 hp");
																																										}
																																												else if ((Double.compare(hp1, 40) <= 0)){
																																													summaryText.setText("Fan Power = 40 hp");
																																												}
																																														else if ((Double.compare(hp1, 50) <= 0)){
																																															summaryText.setText("Fan Power = 50 hp");
																																														}
																																																else if ((Double.compare(hp1, 60) <= 0)){
																																																	summaryText.setText("Fan Power = 60 hp");
																																																}
																																																		else if ((Double.compare(hp1, 75) <= 0)){
																																																			summaryText.setText("Fan Power = 75 hp");
																																																		}
																																																				else if ((Double.compare(hp1, 100) <= 0)){
																																																					summaryText.setText("Fan Power = 100 hp");
																																																				}
																																																						else if ((Double.compare(hp1, 125) <= 0)){
																																																							summaryText.setText("Fan Power = 125 hp");
																																																						}
																																																								else if ((Double.compare(hp1, 150) <= 0)){
																																																									summaryText.setText("Fan Power = 150 hp");
																																																								}
																																																										else if ((Double.compare(hp1, 200) <= 0)){
																																																											summaryText.setText("Fan Power = 200 hp");
																																																										}
																																																												else if ((Double.compare(hp1, 250) <= 0)){
																																																													summaryText.setText("Fan Power = 250 hp");
																																																												}
																																																														else if ((Double.compare(hp1, 300) <= 0)){
																																																															summaryText.setText("Fan Power = 300 hp");
																																																														}
																																																																else if ((Double.compare(hp1, 350) <= 0)){
																																																																	summaryText.setText("Fan Power = 350 hp");
																																																																}
																																																																		else if ((Double.compare(hp1, 400) <= 0)){
																																																																			summaryText.setText("Fan Power = 400 hp");
																																																																		}
																																																																				else if ((Double.compare(hp1, 450) <= 0)){
																																																																					summaryText.setText("Fan Power = 450 hp");
																																																																				}
																																																																						else if ((Double.compare(hp1, 500) <= 0)){
																																																																							summaryText.setText("Fan Power = 500 hp");
																																																																						}
																																																																								else if ((Double.compare(hp1, 550) <= 0)){
																																																																									summaryText.setText("Fan Power = 550 hp");
																																																																								}
																																																																										else if ((Double.compare(hp1, 600) <= 0)){
																																																																											summaryText.setText("Fan Power = 600 hp");
																																																																										}
																																																																												else if ((Double.compare(hp1, 650) <= 0)){
																																																																													summaryText.setText("Fan Power = 650 hp");
																																																																												}
																																																																														else if ((Double.compare(hp1, 700) <= 0)){
																																																																															summaryText.setText("Fan Power = 700 hp");
																																																																														}
																																																																																else if ((Double.compare(hp1, 750) <= 0)){
																																																																																	summaryText.setText("Fan Power = 750 hp");
																																																																																}
																																																																																		else if ((Double.compare(hp1, 800) <= 0)){
																																																																																			summaryText.setText("Fan Power = 800 hp");
																																																																																		}
																																																																																				else if ((Double.compare(hp1, 900) <= 0)){
																																																																																					summaryText.setText("Fan Power = 900 hp");
																																																																																				}
																																																																																						else if ((Double.compare(hp1, 900) > 0)){
																																																																																							summaryText.setText("Too much hp check input\n" +
																																																																																									"or use non-standard motors");
																																																																																						}					
				}
								else
							summaryText.setText("Invalid data input");
			}
							else
						summaryText.setText("Invalid data input");							
							
	  			}
			}					
				});				
			}
		
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}


	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
