// Stand-in for the ad network's manager: its shutdown only logs.
package net.adlayout.ad.manager;

import android.util.Log;

public class AdManager {
	public static void onDestroy() {
		Log.d("AdManager", "onDestroy");
	}
}
