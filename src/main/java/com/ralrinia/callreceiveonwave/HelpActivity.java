/*
 * Shows a help screen with three collapsible sections for calls, media and gallery, laid out as an
 * accordion, together with a banner ad and an interstitial ad. onCreate inflates the layout,
 * prepares both ads, caches view references, sets the start state with only the call section open,
 * and then attaches click listeners. This order matters because each step dereferences fields that
 * an earlier step fills. Each header's selected flag records whether its section is open, and
 * onClick reads and flips those flags so that opening one section closes the other two.
 */
package com.ralrinia.callreceiveonwave;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Serves as the single click listener for the three section headers and the store button, and
 * onClick dispatches on the clicked view's id.
 */
public class HelpActivity extends Activity implements View.OnClickListener {

	/**
	 * Section headers whose selected state is the open/closed flag that onClick reads, and whose
	 * right-hand drawable shows the matching arrow.
	 */
	TextView tvHelpCall, tvHelpMedia, tvHelpGallery;
	/**
	 * Section bodies switched between VISIBLE and GONE; GONE also removes them from layout, so the
	 * following header moves up.
	 */
	LinearLayout llCall, llMedia, llGallery;
	/**
	 * Body texts, filled from HTML string resources in init.
	 */
	TextView tvCallHelp1, tvCallHelp2, tvMediaHelp1, tvMediaHelp2,
			tvMediaHelp3, tvGalleryHelp1, tvGalleryHelp2;

	/**
	 * Shared by loadAd and onClick; onClick calls loadAd on it, so it must exist before any
	 * listener is attached.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById, including the AdView lookup inside loadAd, or those
		// lookups find nothing.
		setContentView(R.layout.help_layout);
		loadAd();
		bindComponent();
		// init and addListener dereference the fields set by bindComponent, so these calls cannot
		// be reordered.
		init();
		addListener();

	}

	private void bindComponent() {
		tvHelpCall = (TextView) findViewById(R.id.tvCallExpander);
		tvHelpMedia = (TextView) findViewById(R.id.tvMediaExpander);
		tvHelpGallery = (TextView) findViewById(R.id.tvGalleryExpander);

		llCall = (LinearLayout) findViewById(R.id.llHelpCall);
		llMedia = (LinearLayout) findViewById(R.id.llHelpMedia);
		llGallery = (LinearLayout) findViewById(R.id.llHelpGallery);

		tvCallHelp1 = (TextView) findViewById(R.id.tvCallHelp1);
		tvCallHelp2 = (TextView) findViewById(R.id.tvCallHelp2);
		tvMediaHelp1 = (TextView) findViewById(R.id.tvMediaHelp1);
		tvMediaHelp2 = (TextView) findViewById(R.id.tvMediaHelp2);
		tvMediaHelp3 = (TextView) findViewById(R.id.tvMediaHelp3);
		tvGalleryHelp1 = (TextView) findViewById(R.id.tvGalleryHelp1);
		tvGalleryHelp2 = (TextView) findViewById(R.id.tvGalleryHelp2);
	}

	private void init() {

		// Start state has only the call section open; its header is marked selected below, so the
		// first click on it collapses rather than re-expands it.
		llCall.setVisibility(View.VISIBLE);
		llMedia.setVisibility(View.GONE);
		llGallery.setVisibility(View.GONE);

		tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.arrow_open), null);

		tvHelpCall.setSelected(true);

		// Html.fromHtml turns markup in the string resource into styled spans, and SPANNABLE keeps
		// them in a Spannable buffer.
		tvCallHelp1.setText(Html.fromHtml(getString(R.string.help_call_1)),
				TextView.BufferType.SPANNABLE);
		tvCallHelp2.setText(Html.fromHtml(getString(R.string.help_call_2)),
				TextView.BufferType.SPANNABLE);
		tvMediaHelp1.setText(Html.fromHtml(getString(R.string.help_media_1)),
				TextView.BufferType.SPANNABLE);
		tvMediaHelp2.setText(Html.fromHtml(getString(R.string.help_media_2)),
				TextView.BufferType.SPANNABLE);
		tvMediaHelp3.setText(Html.fromHtml(getString(R.string.help_media_3)),
				TextView.BufferType.SPANNABLE);
		tvGalleryHelp1.setText(
				Html.fromHtml(getString(R.string.help_gallery_1)),
				TextView.BufferType.SPANNABLE);
		tvGalleryHelp2.setText(
				Html.fromHtml(getString(R.string.help_gallery_2)),
				TextView.BufferType.SPANNABLE);

		// Each call applies an asset typeface through setFont, which posts to the UI thread and
		// creates a new Typeface every time.
		Prefrences.setFont(this, findViewById(R.id.tvHelpHeader),
				Prefrences.HEADER_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvToAcceptCall),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvToRejectCall),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvToNextTrack),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvToPrevTrack),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvToPlayPauseTrack),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvToPrevImage),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvToNextImage),
				Prefrences.CONTENT_BOLD_FONT_PATH);

		Prefrences.setFont(this, findViewById(R.id.tvCallHelp1),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvCallHelp2),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvMediaHelp1),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvMediaHelp2),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvMediaHelp3),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvGalleryHelp1),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvGalleryHelp2),
				Prefrences.CONTENT_BOLD_FONT_PATH);

		Prefrences.setFont(this, findViewById(R.id.tvCallExpander),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this, findViewById(R.id.tvMediaExpander),
				Prefrences.CONTENT_BOLD_FONT_PATH);
		Prefrences.setFont(this,
				findViewById(R.id.tvGalleryExpander),
				Prefrences.CONTENT_BOLD_FONT_PATH);
	}

	private void addListener() {
		// The call section listens on its surrounding container rather than on tvHelpCall, so
		// onClick matches that container id while still reading the open state from tvHelpCall.
		findViewById(R.id.rpCallExpander).setOnClickListener(this);
		tvHelpMedia.setOnClickListener(this);
		tvHelpGallery.setOnClickListener(this);
		findViewById(R.id.ivGet_More).setOnClickListener(this);
	}

	private void loadAd() {
		interstitial = new InterstitialAd(HelpActivity.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);

		// Closing the interstitial finishes this screen and returns to the previous activity.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				finish();
			}
		});
		
		// The banner is loaded independently of the interstitial; if the layout lacks adView1,
		// this lookup yields null and loadAd throws.
		AdView mAdView = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {
		// Load the interstitial ad
		interstitial.loadAd(new AdRequest.Builder().build());

		switch (v.getId()) {
		case R.id.ivGet_More:
			Intent intentG = new Intent(Intent.ACTION_VIEW);
			// The market: URI opens a store search for the publisher name; if no installed app
			// handles it, startActivity throws ActivityNotFoundException, which is caught so the
			// screen stays open.
			intentG.setData(Uri.parse("market://search?q=pub:" + Prefrences.DEV_ACC_NAME));
			try {
				startActivity(intentG);
			} catch (ActivityNotFoundException e) { // no app store on this device
				e.printStackTrace();
			}
			
			// Builds a new InterstitialAd into the field and reloads the banner, so later clicks
			// work on the new instance and its finish-on-close listener.
			loadAd();
			break;
		case R.id.rpCallExpander:
			// An open section is collapsed. A closed one is opened, and the other two are
			// collapsed with their flags cleared so that their next click takes the expand path.
			if (tvHelpCall.isSelected()) {
				llCall.setVisibility(View.GONE);

				tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);

			} else {
				llCall.setVisibility(View.VISIBLE);

				tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_open),
						null);

				llMedia.setVisibility(View.GONE);
				tvHelpMedia.setSelected(false);
				tvHelpMedia.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);

				llGallery.setVisibility(View.GONE);
				tvHelpGallery.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
				tvHelpGallery.setSelected(false);
			}

			// The flip happens after the branch so the flag records the new state: open (true)
			// becomes collapsed with false, and closed (false) becomes open with true.
			tvHelpCall.setSelected(!tvHelpCall.isSelected());
			break;
		case R.id.tvMediaExpander:
			if (tvHelpMedia.isSelected()) {
				llMedia.setVisibility(View.GONE);

				tvHelpMedia.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);

			} else {
				llMedia.setVisibility(View.VISIBLE);

				tvHelpMedia.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_open),
						null);

				// Clearing tvHelpCall's flag keeps it in step with its hidden body; otherwise the
				// next click on the call container would take the collapse path and show nothing.
				llCall.setVisibility(View.GONE);
				tvHelpCall.setSelected(false);

				llGallery.setVisibility(View.GONE);
				tvHelpGallery.setSelected(false);

				tvHelpGallery.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);

				tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
			}

			tvHelpMedia.setSelected(!tvHelpMedia.isSelected());
			break;
		case R.id.tvGalleryExpander:
			if (tvHelpGallery.isSelected()) {
				llGallery.setVisibility(View.GONE);

				tvHelpGallery.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources()
								.getDrawable(R.drawable.arrow_close), null);

			} else {
				llGallery.setVisibility(View.VISIBLE);

				tvHelpGallery.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.arrow_open),
						null);

				llCall.setVisibility(View.GONE);
				tvHelpCall.setSelected(false);

				llMedia.setVisibility(View.GONE);
				tvHelpMedia.setSelected(false);

				tvHelpCall.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
				tvHelpMedia.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.arrow_close),
						null);
			}

			// Same flip as the other cases; because each expand clears the other two flags, at
			// most one section is open at a time.
			tvHelpGallery.setSelected(!tvHelpGallery.isSelected());
			break;
		default:
			break;
		}

	}

}
