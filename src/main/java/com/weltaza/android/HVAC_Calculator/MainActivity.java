/*
 * Home screen of the calculator: it shows or hides a banner ad depending on a stored purchase
 * flag, opens the tool screens from five labels, and builds an options menu for settings,
 * purchase, sharing, rating, contact, help and another app's store page. The "purchase" boolean in
 * the "MyPref" file is read in onCreate and again each time the menu is prepared, so both the ad
 * and the remove-ads item follow it. The lifecycle callbacks pass pause, resume and destroy on to
 * the AdView and keep two flags in the "PREFS" file: a one-time recreate after install and
 * "FstLunch".
 */
package com.weltaza.android.HVAC_Calculator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * This class manages main activity 
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Held as a field so the lifecycle methods can pause, resume and destroy the same banner that
	 * onCreate loaded.
	 */
	public AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adView = findViewById(R.id.adView);
		/*
		 * Check if user make removing ads purchase or not
		 */
		SharedPreferences Item_Purchased = getSharedPreferences("MyPref", 0);
		// A missing key counts as not purchased, so a fresh install shows ads.
		Boolean ItemValue = Item_Purchased.getBoolean("purchase", false);
		if(ItemValue.equals(false)){
			/*
			 * Initializing Google ads service and ad request
			 */
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {}
			});
			// Reserves 90 px of height for the banner before the ad loads.
			adView.setMinimumHeight(90);
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest adRequest = builder.build();
			adView.loadAd(adRequest);
		}
		/*
		 * Hide ads if user buy (In app purchase)
		 */
		else if(ItemValue.equals(true)){
			/*
			 * Hide ad view
			 */
			adView.setVisibility(View.GONE);
		}

		// Each of the five labels opens its tool screen with an explicit intent that carries no
		// extras.
		TextView Pipe = findViewById(R.id.Pipe);
		Pipe.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent PipeIntent = new Intent(MainActivity.this, Pipe.class);  
				startActivity(PipeIntent);
			}
		});

		TextView DuctSizing = findViewById(R.id.DuctSizing);
		DuctSizing.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent Duct = new Intent(MainActivity.this, Duct.class);  
				startActivity(Duct);
			}

		});

		TextView AirOutletsSizing = findViewById(R.id.AirOutletsSizing);
		AirOutletsSizing.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent AirOutletsSizing = new Intent(MainActivity.this, AirOutletsSizing.class);  
				startActivity(AirOutletsSizing);
			}
		});

		TextView EquipmentKw = findViewById(R.id.EquipmentKw);
		EquipmentKw.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent equipmentKw = new Intent(MainActivity.this, EquipmentKw.class);  
				startActivity(equipmentKw);
			}
		});

		TextView UnitConverter = findViewById(R.id.UnitConverter);
		UnitConverter.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				Intent UnitConverter = new Intent(MainActivity.this, UnitConverter.class);  
				startActivity(UnitConverter);
			}
		});
	}

	/**
	 * The lint suppression covers MenuBuilder.setOptionalIconsVisible, a restricted
	 * support-library call used here so icons show beside overflow items.
	 */
	@SuppressLint("RestrictedApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.options, menu);

		if (menu instanceof MenuBuilder) {
			((MenuBuilder) menu).setOptionalIconsVisible(true);
		}
		// Tint the icon
		for (int i = 0; i < menu.size(); i++) {
			// Use the mutate method
			Drawable drawable = menu.getItem(i).getIcon();
			if (drawable != null) {
				// mutate gives this item its own drawable state, so the colour filter does not
				// tint other users of the same icon resource.
				drawable.mutate();
				drawable.setColorFilter(getResources().getColor(R.color.black_overlay),
						PorterDuff.Mode.SRC_ATOP);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is about to be shown, so a purchase flag set elsewhere hides
		// this item the next time the menu opens.
		MenuItem removeAds = menu.findItem(R.id.RemoveAds);
		/*
		 * Check if user purchased remove ads offer then hide remove ads option
		 */
		SharedPreferences Item_Purchased = getSharedPreferences("MyPref", 0);
		Boolean ItemValue = Item_Purchased.getBoolean("purchase", false);

		if(ItemValue.equals(true)){
			removeAds.setVisible(false);
		} else{
			removeAds.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The checks are separate ifs, not an else chain, and every path still reaches the
		// superclass call at the end.
		if(item.getItemId() == R.id.Setting){
			Intent Setting = new Intent(MainActivity.this, Setting.class);
			startActivity(Setting);
		}
		if(item.getItemId() == R.id.RemoveAds){
			// Sets FstLunch to false before going to the purchase screen; onDestroy sets it back
			// to true.
			SharedPreferences justInstalled = getSharedPreferences("PREFS", MODE_PRIVATE);
			SharedPreferences.Editor justInstalledED = justInstalled.edit();
			justInstalledED.putBoolean("FstLunch", false);
			justInstalledED.apply();

			Intent buyAdsRemove = new Intent(MainActivity.this, RemoveAds.class);
			// startActivity throws when no activity can handle the intent; the error is shown in a
			// short toast and the app keeps running.
			try {
				startActivity(buyAdsRemove);
			} catch (Exception e) {
				Toast.makeText(this, "Unable to open\n" + e.getMessage(), Toast.LENGTH_SHORT).show(); 
			}
		}
		if(item.getItemId() == R.id.ShareUs){
			// Plain-text share offered through a chooser, with the store link as the body.
			Intent k = new Intent(Intent.ACTION_SEND);
			k.setType("text/plain");
			k.putExtra(Intent.EXTRA_SUBJECT, "check out this helpful app");
			k.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.android.HVAC_Calculator");
			startActivity(Intent.createChooser(k,"Share Via"));
		}
		if(item.getItemId() == R.id.RateUs){
			/*
			 * To rate the app
			 */
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.android.HVAC_Calculator");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
			try {
				startActivity(goToMarket);
			} catch (Exception e) {
				Toast.makeText(this, "Unable to open\n" + e.getMessage(), Toast.LENGTH_SHORT).show(); 
			}
		}
		if(item.getItemId() == R.id.ContactUs){
			Intent email = new Intent(Intent.ACTION_SENDTO);
			email.setData(Uri.parse("mailto:")); // only email apps should handle this
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
			email.putExtra(Intent.EXTRA_SUBJECT, "HVAC Calculator");

			try {
				startActivity(email);
			} catch (Exception e) {
				Toast.makeText(this, "Unable to open\n" + e.getMessage(), Toast.LENGTH_SHORT).show(); 
			}
		}
		if(item.getItemId() == R.id.Help){
			Intent faq = new Intent(MainActivity.this, Help.class);
			startActivity(faq);
		}
		// Opens the store page of a separate calculator app, caught the same way as the rating
		// link.
		if(item.getItemId() == R.id.Psychrometric){
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.android.Psychrometric_Calculator");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
			try {
				startActivity(goToMarket);
			} catch (Exception e) {
				Toast.makeText(this, "Unable to open\n" + e.getMessage(), Toast.LENGTH_SHORT).show(); 
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		// Set the first launch flag
		SharedPreferences justInstalled = getSharedPreferences("PREFS", MODE_PRIVATE);
		SharedPreferences.Editor justInstalledED = justInstalled.edit();
		justInstalledED.putBoolean("FstLunch", true);
		justInstalledED.apply();

		// Null-checked as in pause and resume; the banner is destroyed before the superclass
		// teardown.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed only after super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		/*
		 * Recreate the activity once after installation
		 */
		SharedPreferences justInstalled = getSharedPreferences("PREFS", MODE_PRIVATE);
		// Defaults to true, so the first resume after install finds it set.
		Boolean justInstalledValue = justInstalled.getBoolean("justInstalled", true);
		if(justInstalledValue.equals(true)){
			// recreate only schedules the restart, so the flag below is still written, and the new
			// instance reads false and does not recreate again.
			recreate();
			SharedPreferences.Editor justInstalledED = justInstalled.edit();
			justInstalledED.putBoolean("justInstalled", false);
			justInstalledED.apply();
		}
		if (adView != null) {
			adView.resume();
		}
	}
}
