// Stand-in for the Umeng analytics service: it logs what it is told.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onResume(Context p_context) {
		Log.d("MobclickAgent", "onResume " + p_context.getClass().getName());
	}

	public static void onPause(Context p_context) {
		Log.d("MobclickAgent", "onPause " + p_context.getClass().getName());
	}
}
