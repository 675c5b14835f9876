/*
 * Serves as a start screen: it shows a banner, preloads an interstitial and, on the start button,
 * shows that ad if it has loaded. ProximitySensorActivity opens either directly or when the ad is
 * closed. The get-more image opens a store search, and the default branch opens the store page for
 * the package name in a clicked view's tag.
 */
package com.ralrinia.callreceiveonwave;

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

public class GetMoreActivity extends Activity implements View.OnClickListener{

	InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_screen);
		
		Prefrences.setFont(GetMoreActivity.this, findViewById(R.id.tvHeaderTitle), Prefrences.HEADER_FONT_PATH);		
		loadAd();
		addListener();
		
	}

	private void addListener() {
		findViewById(R.id.btnStart).setOnClickListener(this);
		findViewById(R.id.imgGetMore).setOnClickListener(this);
	}
	
	public void loadAd() {

		// Load the banner ad
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest mAdRequest = new AdRequest.Builder().build();
		mAdView.loadAd(mAdRequest);

		// Prepare an Interstitial Ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				// Closing the ad leads to the next screen just as a start press without a loaded
				// ad does.
				startNextActviity();
			}

		});
	}
	
	/**
	 * This activity is not finished, so going back from the next screen returns here.
	 */
	private void startNextActviity() {
		startActivity(new Intent(GetMoreActivity.this, ProximitySensorActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgGetMore:
			Intent intentG = new Intent(Intent.ACTION_VIEW);
			intentG.setData(Uri.parse("market://search?q=pub:Sample Studio"));
			try {
				startActivity(intentG);
			} catch (ActivityNotFoundException e) { // no app store on this device
				e.printStackTrace();
			}
			break;
		case R.id.btnStart:
			// isLoaded stays false until the request completes, so an early press skips the ad.
			if (interstitial != null && interstitial.isLoaded())
				interstitial.show();
			else						
				startNextActviity();
			
			break;

		default:
			// Expects the view's tag to be a String package name; a tag of any other type makes
			// the cast throw.
			String tag = (String) v.getTag();
			Intent intentR = new Intent(Intent.ACTION_VIEW);
			intentR.setData(Uri.parse("market://details?id=" + tag));
			startActivity(intentR);
			break;
		}
		
	}

}
