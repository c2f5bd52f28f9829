/*
 * Menu screen for pipe calculations: three labels each open their own calculator activity with an
 * explicit intent, and the action bar shows an up button. The lifecycle overrides only call the
 * superclass.
 */
package com.weltaza.android.HVAC_Calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Pipe extends AppCompatActivity {	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pipe);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Each label is looked up by id and given a click handler that starts one target screen;
		// Back then returns here.
		TextView PipeSize = (TextView) findViewById(R.id.PipeSize);
		PipeSize.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent PipeSize = new Intent(Pipe.this, PipeSizing.class);  
				startActivity(PipeSize);
			}
		});
		
		TextView DarcyWeisbach = (TextView) findViewById(R.id.DarcyWeisbach);
		DarcyWeisbach.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent DarcyWeisbach = new Intent(Pipe.this, Darcy.class);  
				startActivity(DarcyWeisbach);
			}
		});
		
		TextView HazenWilliams = (TextView) findViewById(R.id.HazenWilliams);
		HazenWilliams.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent HazenWilliams = new Intent(Pipe.this, Hazen.class);  
				startActivity(HazenWilliams);
			}
		});
	} 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
