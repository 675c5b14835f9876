package com.ralrinia.callreceiveonwave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Entry screen: waits 5 seconds, then shows the interstitial if it loaded in time, otherwise goes
 * straight to SplashScreenActivity.
 */
public class LoadingAppActivity extends Activity {

	private CountDownTimer mCountDownTimer;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.apploading);
		Log.i("LOAD", "onCreate");
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest1);

		// The app continues only once the ad is closed, so a shown ad holds the user here until
		// dismissed.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.i("LOAD", "onAdClosed");
				startApp();
			}

		});

		createTimer(5000);
	}

	/**
	 * Cancels the timer first, so onFinish cannot call this a second time.
	 */
	private void showInterstitial() {
		Log.i("LOAD", "onShowInter");
		// Show the ad if it's ready, otherwise go straight to the app.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			Log.i("LOAD", "if show");
		} else {
			Log.i("LOAD", "else show");
			startApp();
		}
	}

	protected void startApp() {
		Log.i("LOAD", "onStart");

		startActivity(new Intent(this, SplashScreenActivity.class));

		// Finish this screen so it won't stay in the back stack
		this.finish();
	}

	/**
	 * Cancels any earlier timer so only one countdown can reach showInterstitial. The tick
	 * interval of 50 ms only drives logging.
	 */
	private void createTimer(long milliseconds) {
		Log.i("LOAD", "createTimer");

		// Create the new timer
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		mCountDownTimer = new CountDownTimer(milliseconds, 50) {
			@Override
			public void onTick(long millisUnitFinished) {

				Log.i("LOAD", "onTick " + millisUnitFinished);
			}

			@Override
			public void onFinish() {

				Log.i("LOAD", "onFinish");
				showInterstitial();
			}
		};
		mCountDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen left before the countdown ends must not show the ad or start the app.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
}
