/*
 * Splash screen with a start button and a more-apps image; a click stores its view id, shows the
 * interstitial if loaded, and the ad's close listener finishes the same action. Without a loaded
 * ad the action runs at once. Start opens ProximitySensorActivity and finishes this screen;
 * more-apps opens a store search.
 */
package com.ralrinia.callreceiveonwave;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreenActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in loadAd during onCreate; not reloaded after it is shown.
	 */
	InterstitialAd interstitial;
	/**
	 * View id of the last click, read by onAdClosed to resume that action.
	 */
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		Prefrences.setFont(SplashScreenActivity.this, findViewById(R.id.tvHeaderTitle), Prefrences.HEADER_FONT_PATH);
		// Ads load before listeners are attached, so the interstitial exists before any click.
		loadAd();
		addListener();
	}

	private void addListener() {
		findViewById(R.id.btnStart).setOnClickListener(this);
		findViewById(R.id.imgGetMore).setOnClickListener(this);
	}

	/**
	 * Load banner and interstitial ads
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void loadAd() {
		// Create the adView.
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		ad.loadAd(request);

		interstitial = new InterstitialAd(SplashScreenActivity.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		// Create ad request.
		AdRequest interstitialRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(interstitialRequest);
		
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				// Does nothing unless one of the two buttons was clicked first.
				switch (id) {
				case R.id.imgGetMore:
					getMoreActviity();
					break;
				case R.id.btnStart:
					startNextActviity();
					break;

				default:
					break;
				}
			}
		});
	}

	private void startNextActviity() {
		startActivity(new Intent(SplashScreenActivity.this,
				ProximitySensorActivity.class));
		// Finishing keeps back from the settings screen from returning to the splash.
		finish();
	}

	private void getMoreActviity() {
		Intent intentG = new Intent(Intent.ACTION_VIEW);
		// Store search; with no app to handle it the exception is caught and nothing opens.
		intentG.setData(Uri.parse("market://search?q=pub:Sample Studio"));
		try {
			startActivity(intentG);
		} catch (ActivityNotFoundException e) { // no app store on this device
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgGetMore:
			id = R.id.imgGetMore;
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();

				} else {
					getMoreActviity();
				}
			} else {
				getMoreActviity();
			}
			break;
		case R.id.btnStart:
			// Saved before show() so closing the ad starts the next screen.
			id = R.id.btnStart;
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
					
				} else {
					startNextActviity();
				}
			} else {
				startNextActviity();
			}
			break;
		default:
			// Any other view using this listener must hold a String tag with a package name; a
			// null tag gives the text "null" in the URI.
			String tag = (String) v.getTag();
			Intent intentR = new Intent(Intent.ACTION_VIEW);
			intentR.setData(Uri.parse("market://details?id=" + tag));
			startActivity(intentR);
			break;
		}
	}

}
