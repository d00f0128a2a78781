/*
 * Launches the app from the package's launch intent and calls each public game method once. Each
 * step prints a line starting with ==, which falls between the stub libraries' log lines sent to
 * standard out by ShadowLog. It asserts nothing, so it fails only if a call throws. The purchase
 * and Facebook steps follow the same paths as MainActivityTest: idling the main looper and
 * answering the sign-in intent by hand.
 */
package com.brarirel.tools.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does and makes the game's calls once, with the log on standard out:
 * mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		// Set before the activity is built so that the start-up log lines are printed too.
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brarirel.games.fingervsknife");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity game = controller.get();
		ViewGroup content = game.findViewById(android.R.id.content);
		// Read once, so later steps show how this same view changes.
		View banner = content.getChildAt(content.getChildCount() - 1);
		step("launched " + launch.getComponent().getClassName() + ", banner: " + place(banner));

		game.initStuff("critter-key", "flurry-key", "fb-app");
		game.undisplayAds();
		step("undisplayAds, visible " + (banner.getVisibility() == View.VISIBLE));
		game.displayAds();
		step("displayAds, visible " + (banner.getVisibility() == View.VISIBLE));
		game.changeAdsPos(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		step("changeAdsPos(TOP), banner: " + place(banner));

		game.setDebugLevel(0);
		game.PurchaseItem("coins");
		// The purchase answer is a message on the main looper; with the stub's default status of
		// 1, the line shows coins|1 and then an empty string.
		shadowOf(Looper.getMainLooper()).idle();
		step("PurchaseItem(coins), getLastPurchasedItem: \"" + game.getLastPurchasedItem() + "\", then \"" + game.getLastPurchasedItem() + "\"");

		step("startRecording: " + game.startRecording());
		// m_recorder is private, so it is read by reflection.
		Field recorder = MainActivity.class.getDeclaredField("m_recorder");
		recorder.setAccessible(true);
		step("recording to " + shadowOf((MediaRecorder) recorder.get(game)).getOutputPath());
		game.getAmplitude();
		step("getAmplitude: amplitude " + game.amplitude + "; stopRecording");
		game.stopRecording();

		game.PublishToFacebook("http://game/link", "Finger vs Knife", "caption", "description", "http://game/icon.png");
		// No token is held yet, so the first intent started is the sign-in, not the feed.
		Intent signIn = shadowOf(game).getNextStartedActivity();
		step("PublishToFacebook asks to sign in: " + signIn.getData());
		shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "player-token"));
		step("signed in, feed dialog: " + shadowOf(game).getNextStartedActivity().getData());

		step("pause, stop, destroy");
		controller.pause().stop().destroy();
	}

	private static String place(View p_banner) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) p_banner.getLayoutParams();
		// Gravity.toString names the set flags, and full width is added only for MATCH_PARENT.
		return Gravity.toString(params.gravity) + (params.width == FrameLayout.LayoutParams.MATCH_PARENT ? ", full width" : "");
	}

	private static void step(String p_what) {
		System.out.println("== " + p_what);
	}
}
