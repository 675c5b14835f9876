/*
 * Settings screen that switches proximity-driven call answering and media control on or off, saves
 * each choice through Prefrences and starts or stops the matching service. Clicks on gallery, more
 * apps, rate and help store their target in id, then show the interstitial if it has loaded; its
 * close listener reads id and opens that target, and without a loaded ad the target opens at once.
 * The interstitial is rebuilt in onResume and dropped in onPause. A back press uses the value 101
 * in id to reach GetMoreActivity and close this screen.
 */
package com.ralrinia.callreceiveonwave;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.internal.telephony.ITelephony;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.view.ViewHelper;

public class ProximitySensorActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    ToggleButton tbCall, tbMedia;
    LinearLayout rlGallery, rlGetMore, rlRateUs, rlHelp;
    TextView tvGallery;
    public static ITelephony telephonyService;
    Intent onIntent;
    /**
     * View id of the last navigation click, or 101 after a back press; onAdClosed reads it to know
     * where to go once the ad is dismissed.
     */
    int id;

    /**
     * Rebuilt by loadAd on every resume and set to null in onPause; null or not yet loaded means
     * navigation skips the ad.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // initControls must run first because init sets the toggles it finds, and init runs before
        // addListener so those setChecked calls reach no listener yet, avoiding toasts and a
        // second start of each service.
        initControls();
        init();
        addListener();
    }

    /***
     * Init all controls
     */
    public void initControls() {
        tbCall = (ToggleButton) findViewById(R.id.tgCall);
        tbMedia = (ToggleButton) findViewById(R.id.tgMedia);

        tvGallery = (TextView) findViewById(R.id.tvGallery);
        rlGallery = (LinearLayout) findViewById(R.id.rlGallery);

        // Applies the bold content font to the row labels and the header font to the title.
        Prefrences.setFont(ProximitySensorActivity.this, findViewById(R.id.tvGallery), Prefrences.CONTENT_BOLD_FONT_PATH);
        Prefrences.setFont(ProximitySensorActivity.this, findViewById(R.id.tvAirCall), Prefrences.CONTENT_BOLD_FONT_PATH);
        Prefrences.setFont(ProximitySensorActivity.this, findViewById(R.id.tvAirMedia), Prefrences.CONTENT_BOLD_FONT_PATH);
        Prefrences.setFont(ProximitySensorActivity.this, findViewById(R.id.tvHeaderTitle), Prefrences.HEADER_FONT_PATH);
        Prefrences.setFont(ProximitySensorActivity.this, findViewById(R.id.tvGetMore), Prefrences.CONTENT_BOLD_FONT_PATH);
        Prefrences.setFont(ProximitySensorActivity.this, findViewById(R.id.tvHelp), Prefrences.CONTENT_BOLD_FONT_PATH);
        Prefrences.setFont(ProximitySensorActivity.this, findViewById(R.id.tvRateUs), Prefrences.CONTENT_BOLD_FONT_PATH);
    }

    /**
     * Load interstitial and banner ads
     */
    private void loadAd() {
        try {
            // Each call replaces any previous interstitial, so a show after a resume always uses
            // the newest request.
            interstitial = new InterstitialAd(ProximitySensorActivity.this);
            interstitial.setAdUnitId(getString(R.string.admob_inter));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Dispatches on the id saved just before show(), so the ad only delays the
                    // navigation the user chose.
                    switch (id) {
                        case R.id.rippleGallery:
                            startActivity(new Intent(ProximitySensorActivity.this, GalleryActivity.class));
                            break;
                        case R.id.rippleGetMore:
                            loadGetMore();
                            break;
                        case R.id.rippleRateUs:
                            loadRateUs();
                            break;
                        case R.id.rippleHelp:
                            loadHelpActviity();
                            break;
                        // Set only by onBackPressed; opens GetMoreActivity, which also finishes
                        // this screen.
                        case 101:
                            loadGetMoreActivity();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Only interstitial setup is guarded; the banner request below still runs if it
            // throws.
            e.printStackTrace();
        }
        // The banner is requested again on every resume, next to the interstitial.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    @Override
    public void onBackPressed() {
        // Set before the check so that, if the ad is shown, closing it takes the 101 branch in
        // onAdClosed.
        id = 101;
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();

            } else {
                loadGetMoreActivity();
            }
        } else {
            loadGetMoreActivity();
        }
    }

    /***
     * Initialization method
     */
    private void init() {
        // One Intent kept in a field so the start in init and the start and stop in
        // onCheckedChanged all name the same service.
        onIntent = new Intent(this, ProximitySensorService.class);
        // Shows the stored settings; listeners are not attached yet, so nothing is saved back or
        // toasted here.
        tbCall.setChecked(Prefrences.getIsAirCallReceiveOn(ProximitySensorActivity.this));
        tbMedia.setChecked(Prefrences.getIsAirMusicChangeOn(ProximitySensorActivity.this));
        // Starts each service whose stored setting is on, so enabled features run again whenever
        // this screen is created.
        if (Prefrences.getIsAirCallReceiveOn(ProximitySensorActivity.this)) {
            // Mirrors the stored call setting into the shared static flag before the service
            // starts.
            Prefrences.isAirAnswerOn = true;
            startService(onIntent);
        }
        if (Prefrences.getIsAirMusicChangeOn(ProximitySensorActivity.this)) {
            Intent playMusic = new Intent(this, ProximitySensorMusicService.class);
            startService(playMusic);
        }
    }

    /***
     * Add all listeners
     */
    private void addListener() {


        LayoutRipple mRippleGallery = (LayoutRipple) findViewById(R.id.rippleGallery);
        // Ripple setup is posted, so it runs after the first layout.
        setOriginRiple(mRippleGallery);
        findViewById(R.id.rippleGallery).setOnClickListener(this);

        tbCall.setOnCheckedChangeListener(this);
        tbMedia.setOnCheckedChangeListener(this);

        LayoutRipple mRippleGetMore = (LayoutRipple) findViewById(R.id.rippleGetMore);
        setOriginRiple(mRippleGetMore);
        findViewById(R.id.rippleGetMore).setOnClickListener(this);

        LayoutRipple mRippleRateUs = (LayoutRipple) findViewById(R.id.rippleRateUs);
        setOriginRiple(mRippleRateUs);
        findViewById(R.id.rippleRateUs).setOnClickListener(this);

        LayoutRipple mRippleHelp = (LayoutRipple) findViewById(R.id.rippleHelp);
        setOriginRiple(mRippleHelp);
        findViewById(R.id.rippleHelp).setOnClickListener(this);

        // The image shares the get-more branch in onClick.
        findViewById(R.id.ivGet_More).setOnClickListener(this);

    }

    private void setOriginRiple(final LayoutRipple ripple) {
        // Posting waits until layout has measured the child; read earlier, its width and height
        // are 0 and the ripple would start from its top-left corner.
        ripple.post(new Runnable() {
            public void run() {
                // Center of the View
                View v = ripple.getChildAt(0);
                // Origin is the child's centre: a child at x 20 with width 100 gives 20 + 50 = 70;
                // integer division drops half a pixel on odd widths.
                ripple.setxRippleOrigin(ViewHelper.getX(v) + v.getWidth() / 2);
                ripple.setyRippleOrigin(ViewHelper.getY(v) + v.getHeight() / 2);
                // Eight-digit hex color with the alpha byte first, so the ripple is partly
                // transparent.
                ripple.setRippleColor(Color.parseColor("#5A009688"));
                ripple.setRippleSpeed(30);
            }
        });
    }

    /***
     * Load Help activity
     */
    private void loadHelpActviity() {
        startActivity(new Intent(ProximitySensorActivity.this, HelpActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here replaces the interstitial that onPause cleared, so ads are available
        // again after the screen returns.
        loadAd();
    }

    /**
     * Load Get more activity
     */
    private void loadGetMoreActivity() {
        startActivity(new Intent(ProximitySensorActivity.this, GetMoreActivity.class));
        // Finishing removes this screen, so back from GetMoreActivity does not return here.
        finish();
    }

    /***
     * Load get more from playstore
     */
    private void loadGetMore() {
        Intent intentG = new Intent(Intent.ACTION_VIEW);
        // The market scheme opens a store search; with no app to handle it the exception is caught
        // and nothing opens.
        intentG.setData(Uri.parse("market://search?q=pub:Sample Studio"));
        try {
            startActivity(intentG);
        } catch (ActivityNotFoundException e) { // no app store on this device
            e.printStackTrace();
        }
    }

    /**
     * Load Rate us from playstore
     */
    private void loadRateUs() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Points the store at this app's own package.
        intent.setData(Uri.parse("market://details?id=" + ProximitySensorActivity.this.getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) { // no app store on this device
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rippleGallery:
                // Each branch saves its target before show(); the same navigation call is used
                // when the ad is missing or not loaded.
                id = R.id.rippleGallery;
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();

                    } else {
                        startActivity(new Intent(ProximitySensorActivity.this, GalleryActivity.class));
                    }
                } else {
                    startActivity(new Intent(ProximitySensorActivity.this, GalleryActivity.class));
                }
                break;
            case R.id.rippleGetMore:
            case R.id.ivGet_More:
                // The image stores the ripple's id so onAdClosed matches its rippleGetMore case.
                id = R.id.rippleGetMore;
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();

                    } else {
                        loadGetMore();
                    }
                } else {
                    loadGetMore();
                }
                break;
            case R.id.rippleRateUs:
                id = R.id.rippleRateUs;
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();

                    } else {
                        loadRateUs();
                    }
                } else {
                    loadRateUs();
                }
                break;
            case R.id.rippleHelp:
                id = R.id.rippleHelp;
                if (interstitial != null) {
                    if (interstitial.isLoaded()) {
                        interstitial.show();

                    } else {
                        loadHelpActviity();
                    }
                } else {
                    loadHelpActviity();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isSelected) {

        switch (buttonView.getId()) {
            /* Air Call manager change */
            case R.id.tgCall:
                // Saved before the toast and service change so the stored setting follows the
                // toggle even if startService fails.
                Prefrences.setIsAirCallReceiveOn(ProximitySensorActivity.this, isSelected);
                if (isSelected) {
                    Prefrences.isAirAnswerOn = true;
                    Toast toast = Toast.makeText(ProximitySensorActivity.this, "Air Call manage is activated.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    // Started with the shared onIntent, which stopService below also uses.
                    startService(onIntent);
                } else {
                    Prefrences.isAirAnswerOn = false;
                    Prefrences.setIsAirCallReceiveOn(ProximitySensorActivity.this, false);
                    Toast toast = Toast.makeText(ProximitySensorActivity.this, "Air Call manage is deactivated.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    stopService(onIntent);
                }
                break;
            /* Air Media manager change */
            case R.id.tgMedia:
                Prefrences.setIsAirMusicChangeOn(ProximitySensorActivity.this, isSelected);
                // A fresh Intent is enough for stopping, since stopService finds the service by
                // its component class.
                Intent playMusic = new Intent(this, ProximitySensorMusicService.class);
                if (isSelected) {
                    Toast toast = Toast.makeText(ProximitySensorActivity.this, "Air media manage is activated.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    startService(playMusic);
                } else {
                    Toast toast = Toast.makeText(ProximitySensorActivity.this, "Air media manage is deactivated.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                    Prefrences.setIsAirMusicChangeOn(ProximitySensorActivity.this, false);
                    stopService(playMusic);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference makes clicks before the next onResume navigate directly, and
        // loadAd then builds a new ad.
        interstitial = null;
    }
}
