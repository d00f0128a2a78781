// Stand-in for the ad network's debug-log switch: it logs the switch.
package net.adlayout.ad.util;

import android.util.Log;

public class AdLayoutLog {
	public static void setDebug(boolean p_debug) {
		Log.d("AdLayoutLog", "setDebug " + p_debug);
	}
}
