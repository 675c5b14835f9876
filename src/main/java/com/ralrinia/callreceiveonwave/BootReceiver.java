package com.ralrinia.callreceiveonwave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs on every broadcast it is registered for; each service starts only when its own preference
 * is on (air call receive, air music change).
 */
public class BootReceiver extends BroadcastReceiver {

	public static final String PHONE_STATE_STRING = "android.intent.action.PHONE_STATE";
	
	Context context = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(Prefrences.getIsAirCallReceiveOn(context)){
			context.startService(new Intent(context, ProximitySensorService.class));
		}

		if(Prefrences.getIsAirMusicChangeOn(context)){
			context.startService(new Intent(context, ProximitySensorMusicService.class));
		}
	}
}
