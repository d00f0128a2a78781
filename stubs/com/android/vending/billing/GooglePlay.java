// Stand-in for the billing library's entry point: it hands each purchase to the chosen service
// (the store's by default), which answers through the event handler.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class GooglePlay {
	private static GooglePlay s_instance = null;
	private static Handler s_eventHandler = null;
	private static boolean s_debugMode = false;
	private static Class<? extends BillingService> s_service = GooglePlayBillingService.class;

	public static void setEventHandler(Handler p_handler) {
		s_eventHandler = p_handler;
	}

	public static void setTargetActivity(Activity p_activity) {
		Log.d("GooglePlay", "setTargetActivity " + p_activity.getClass().getName());
	}

	public static void setContext(Context p_context) {
		Log.d("GooglePlay", "setContext " + p_context.getPackageName());
	}

	public static void setDebugMode(boolean p_debugMode) {
		s_debugMode = p_debugMode;
	}

	public static void setBillingService(Class<? extends BillingService> p_service) {
		s_service = p_service;
	}

	public static GooglePlay getInstance() {
		if (s_instance == null) {
			s_instance = new GooglePlay();
		}
		return s_instance;
	}

	public void purchaseItem(String p_item) {
		try {
			s_service.getDeclaredConstructor().newInstance().requestPurchase(p_item, s_debugMode, s_eventHandler);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
