/*
 * Static helpers shared across the app: two on/off settings stored in the default
 * SharedPreferences, a dp-to-pixel conversion, and a routine that applies an asset font to a view
 * on the UI thread. It also holds mutable static fields for phone state that any class in the
 * process can read or write. Both settings read as true until false is written.
 */
package com.ralrinia.callreceiveonwave;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Prefrences {

	public static final String DEV_ACC_NAME = "Example Studio";

	// static variable for default font
	public static final String HEADER_FONT_PATH = "ROBOTO-MEDIUM.TTF";
	public static final String CONTENT_BOLD_FONT_PATH = "ROBOTO-MEDIUM.TTF";


	public static final String LOG_TAG = "AIRCALLRECEIVE";
	// Telephone call state
	public static String PHONE_STATE;
	/**
	 * These flags live only in memory, so they return to false whenever the process restarts.
	 */
	public static boolean isAirAnswerOn =false;
	public static boolean isOffHook = false;

	//pref keys
	public static final String IS_AIR_CALL_RECEIV_ON = "isAirCallReceiveOn";
	public static final String IS_AIR_MUSIC_CHANGE_ON = "isAirMusicChangeOn";

	static SharedPreferences getSharedPreferences(Context ctxt) {
		return PreferenceManager.getDefaultSharedPreferences(ctxt);
	}

	public static void setIsAirCallReceiveOn(Context ctxt, boolean isAirCallReceiveOn) {

		SharedPreferences.Editor editor = getSharedPreferences(ctxt).edit();
		editor.putBoolean(IS_AIR_CALL_RECEIV_ON, isAirCallReceiveOn);
		// commit writes synchronously before returning, so a read made right after it sees the new
		// value.
		editor.commit();		

	}

	public static boolean getIsAirCallReceiveOn(Context ctxt) {
		// Defaults to true when the key is absent, so the feature counts as on until it is turned
		// off.
		return getSharedPreferences(ctxt).getBoolean(IS_AIR_CALL_RECEIV_ON, true);

	}
	
	public static void setIsAirMusicChangeOn(Context ctxt, boolean isAirMusicChangeOn) {

		SharedPreferences.Editor editor = getSharedPreferences(ctxt).edit();
		editor.putBoolean(IS_AIR_MUSIC_CHANGE_ON, isAirMusicChangeOn);
		editor.commit();		

	}

	public static boolean getIsAirMusicChangeOn(Context ctxt) {
		return getSharedPreferences(ctxt).getBoolean(IS_AIR_MUSIC_CHANGE_ON, true);

	}

	/**
	 * Scales by the density bucket over DENSITY_DEFAULT (160); for example 10 dp at 320 dpi gives
	 * 20 px.
	 */
	public static int dpToPx(Context mContext, int dp) {
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		// The float cast avoids integer division: at 240 dpi, 3 dp gives 3 × 1.5 = 4.5, which
		// rounds to 5, whereas 240 / 160 in ints is 1.
		return Math.round(dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * ctx must be an Activity, because it is cast to one to reach runOnUiThread; a null v matches
	 * no branch and nothing is changed.
	 */
	public static void setFont(final Context ctx, final View v, final String fontPath) {

		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// createFromAsset throws if fontPath names no file in assets, and the asset is
				// read again on every call.
				Typeface tf = Typeface.createFromAsset(ctx.getAssets(), fontPath);

				if (v instanceof TextView) {
					TextView text = (TextView) v;
					text.setTypeface(tf);
					// postInvalidate requests a redraw and can be called from any thread.
					text.postInvalidate();
				} else if (v instanceof EditText) {
					EditText text = (EditText) v;
					text.setTypeface(tf);
					text.postInvalidate();
				} else if (v instanceof Button) {
					Button text = (Button) v;
					text.setTypeface(tf);
					text.postInvalidate();
				}
			}
		});

	}

}
