// Stand-in for the Flurry analytics service: it logs what it is told.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	public static void onStartSession(Context p_context, String p_apiKey) {
		Log.d("FlurryAgent", "onStartSession " + p_apiKey);
	}

	public static void onEndSession(Context p_context) {
		Log.d("FlurryAgent", "onEndSession");
	}
}
