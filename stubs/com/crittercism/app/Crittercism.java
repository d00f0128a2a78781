// Stand-in for the Crittercism crash-report service: it logs what it is told.
package com.crittercism.app;

import android.app.Activity;
import android.util.Log;

public class Crittercism {
	public static void init(Activity p_activity, String p_appId) {
		Log.d("Crittercism", "init " + p_appId);
	}
}
