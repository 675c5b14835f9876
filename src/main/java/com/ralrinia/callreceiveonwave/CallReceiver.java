/*
 * Records the phone's call state from each broadcast it gets into static fields of Prefrences, so
 * the state is shared rather than kept in the receiver.
 */
package com.ralrinia.callreceiveonwave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiver extends BroadcastReceiver {

    public static final String PHONE_STATE_STRING = "android.intent.action.PHONE_STATE";
    
    Context context = null;
    private static final String TAG = "Phonecall";

    /**
     * Broadcast Receiver method, tracks the ringing, off-hook and idle phone states
     *
     */
    
    @Override
    public void onReceive(Context context, Intent intent) {
            // The phone-state broadcast carries its state under the "state" extra, as one of the
            // TelephonyManager EXTRA_STATE values compared below.
            String state = intent.getStringExtra("state");            
            Log.v(TAG, "Get getTeleService...");
            Log.i(TAG, "State " + state);
            // Ringing stores the state and clears isOffHook, while off-hook and idle both reset
            // PHONE_STATE to an empty string, so PHONE_STATE is non-empty only from ringing until
            // answer or hang-up; any other value leaves both fields as they were.
            if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
            	Prefrences.PHONE_STATE = state;
            	Prefrences.isOffHook = false;
            	Log.i(TAG, "State " + state);
            } else if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
            	Prefrences.PHONE_STATE = "";
            	Log.i(TAG, "State " + state);
            } else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
            	Prefrences.PHONE_STATE = "";
            	Log.i(TAG, "State " + state);
            }	
    }
}
