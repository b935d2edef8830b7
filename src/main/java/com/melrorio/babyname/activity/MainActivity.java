/*
 * Runs the home screen: a ViewPager with one page per letter, a tab strip of letter titles, three
 * checkboxes that act as one gender choice, a banner ad and an interstitial ad. The gender choice
 * is saved in SharedPreferences under "GENDER" as "A", "M" or "F", and each change makes the pager
 * rebuild its pages. The Search and Favorites items show the interstitial when it is loaded and
 * open their screen from onAdClosed, using selectedMenuId; otherwise they open it at once. Other
 * public methods open store links or a share sheet.
 */
package com.melrorio.babyname.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.melrorio.babyname.R;
import com.melrorio.babyname.adapter.AlphabetPagerAdapter;
import com.astuetz.PagerSlidingTabStrip;

import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String TAG = MainActivity.class.getCanonicalName();
	ViewPager pager;
	private PagerSlidingTabStrip tabStrip;
	private Context context;
	private CheckBox allCheckbox, girlCheckbox, boyCheckbox;
	private AlphabetPagerAdapter alphabetAdapter;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private int selectedMenuId;
	private InterstitialAd interstitialAd;
	private AdView adView;


	/**
	 * These are the letters in page order; the adapter builds page n from alphabet[n] and uses the
	 * same letter as its tab title.
	 */
	private char alphabet[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = getApplicationContext();
		adView = findViewById(R.id.adView);

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		 adView.loadAd(adRequest);

		// The interstitial is requested only once here, with the same request object as the
		// banner.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdOpened() {

			}

			// This runs after the user dismisses the interstitial. The item chosen in
			// onOptionsItemSelected decides which screen opens, and any other id opens nothing.
			@Override
			public void onAdClosed() {
				Intent intent = null;
				if (selectedMenuId == R.id.action_search) {
					intent = new Intent(MainActivity.this, SearchNamesActivity.class);
				} else if (selectedMenuId == R.id.favorite) {
					intent = new Intent(MainActivity.this, FavoritesActivity.class);
				} else {
					return;
				}
				startActivity(intent);
			}

			@Override
			public void onAdLeftApplication() {

			}
		});
		prefs = context.getSharedPreferences("", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		tabStrip = findViewById(R.id.pager_tab);
		pager = findViewById(R.id.pager);

		// Each launch resets the stored choice to all genders, which matches the allCheckbox that
		// is checked below.
		prefsEditor.putString("GENDER", "A");
		prefsEditor.commit();

		allCheckbox = findViewById(R.id.all_checkbox);
		boyCheckbox = findViewById(R.id.boy_checkbox);
		girlCheckbox = findViewById(R.id.girl_checkbox);
		allCheckbox.setChecked(true);

		allCheckbox.setOnClickListener(this);
		boyCheckbox.setOnClickListener(this);
		girlCheckbox.setOnClickListener(this);

		// The adapter receives the letter array itself, so the page count is its length, 26.
		alphabetAdapter = new AlphabetPagerAdapter(getSupportFragmentManager(), alphabet);
		pager.setAdapter(alphabetAdapter);
		tabStrip.setViewPager(pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		selectedMenuId = item.getItemId();

		// selectedMenuId is stored before this check because the listener's onAdClosed() reads it to
		// choose the screen.
		if (selectedMenuId == R.id.action_search) {
			// When no interstitial is ready, the ad is skipped and the screen opens straight away.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				Intent intent = new Intent(MainActivity.this, SearchNamesActivity.class);
				startActivity(intent);
			}


			return true;
		} else if (selectedMenuId == R.id.favorite) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				Intent intent = new Intent(MainActivity.this, FavoritesActivity.class);
				startActivity(intent);
			}

			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}


	}

	/**
	 * The method is public and takes one MenuItem, the form a menu item's onClick handler needs.
	 * It builds the link from the playstore_url string resource followed by this app's package
	 * name and opens it with ACTION_VIEW.
	 */
	public boolean rateTheApp(MenuItem item) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.playstore_url) + getPackageName()));
		startActivity(intent);
		return true;
	}

	public boolean moreApps(MenuItem item) {
		try {
			// The market: scheme needs an app that can handle it. When none can, startActivity
			// throws ActivityNotFoundException and the catch opens the same search as a web URL.
			android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://search?q=pub:Example Publisher"));
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException anfe) {
			android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/search?q=pub:Example Publisher"));
			startActivity(intent);
		}
		return true;

	}


	@Override
	public void onClick(View view) {
		// The three checkboxes act like radio buttons. The clicked box is checked, the other two
		// are cleared, and its code is stored ("A" all, "M" boy, "F" girl), even when the clicked
		// box was already checked.
		if (view == allCheckbox) {
			allCheckbox.setChecked(true);
			boyCheckbox.setChecked(false);
			girlCheckbox.setChecked(false);
			prefsEditor.putString("GENDER", "A");
		} else if (view == boyCheckbox) {
			allCheckbox.setChecked(false);
			boyCheckbox.setChecked(true);
			girlCheckbox.setChecked(false);
			prefsEditor.putString("GENDER", "M");
		} else if (view == girlCheckbox) {
			allCheckbox.setChecked(false);
			boyCheckbox.setChecked(false);
			girlCheckbox.setChecked(true);
			prefsEditor.putString("GENDER", "F");
		}
		// commit() writes synchronously, so the value is already saved before notifyDataSetChanged
		// makes the pager rebuild each letter page.
		prefsEditor.commit();
		alphabetAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if(menu != null){
			// For a menu whose class is named MenuBuilder, reflection calls its non-public
			// setOptionalIconsVisible(true) so that menu item icons are drawn.
			if(menu.getClass().getSimpleName().equals("MenuBuilder")){
				try{
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				}
				catch(NoSuchMethodException e){
					Log.e(TAG, "onMenuOpened", e);
				}
				catch(Exception e){
					throw new RuntimeException(e);
				}
			}
		}

		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * Like rateTheApp, this takes one MenuItem. It sends the same store link as plain text through
	 * an ACTION_SEND intent.
	 */
	public boolean shareTheApp(MenuItem item) {


		Intent sharingIntent = new Intent(Intent.ACTION_SEND);

		String text = getResources().getString(R.string.playstore_url) + getPackageName();


		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		sharingIntent.setType("text/plain");
		startActivity(sharingIntent);

		return true;
	}


}
