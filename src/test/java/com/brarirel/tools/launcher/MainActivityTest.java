/*
 * Robolectric tests for the launcher activity, covering where the ad banner sits and whether it
 * shows, which analytics and ad calls each lifecycle step logs, sign-in followed by the feed
 * dialog, queued billing results, debug-level logging and microphone recording. Each test starts
 * from a resumed activity built in setUp after static state has been reset by reflection. Most
 * checks read messages that ShadowLog stored under a tag, or intents the activity shadow recorded
 * as started.
 */
package com.brarirel.tools.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.vending.billing.BillingService;
import com.brarirel.tools.ads.MenueAdLayout;
import com.brarirel.tools.iab.MenueIAB;
import com.facebook.android.R;

import java.lang.reflect.Field;

import net.adlayout.ad.AdLayout;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Each value equals the query parameter name it is sent under, so the publish test can compare
	 * every key with itself.
	 */
	private static final String[] STORY = { "link", "name", "caption", "description", "picture" };
	private ActivityController<MainActivity> m_controller;
	private MainActivity m_activity;

	/**
	 * The reflective resets must run before buildActivity, because creating the activity reads the
	 * static fields.
	 */
	@Before
	public void setUp() throws Exception {
		// MenueIAB, the Flurry flag and the billing answer are static and outlive a test.
		field(MenueIAB.class, "s_inst").set(null, null);
		field(MainActivity.class, "s_initialized").set(null, false);
		field(MainActivity.class, "s_facebook").set(null, null);
		// Each later purchase receives this stubbed answer, so coins gets 1 unless a test changes
		// it first.
		BillingService.answerWith(1);
		// setup() drives create, start and resume, which is why the first test of the lifecycle
		// expects one onResume log.
		m_controller = Robolectric.buildActivity(MainActivity.class).setup();
		m_activity = m_controller.get();
	}

	@Test
	public void launchAddsBannerAtBottomCentreAndBilling() {
		Intent launch = m_activity.getPackageManager().getLaunchIntentForPackage(m_activity.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertBannerAt(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		assertNotNull(MenueIAB.getInstance());
		assertNull(new MenueAdLayout(m_activity).addAdLayoutBtn(0));
		// Builds an activity class from another package to check that its content view holds
		// exactly one child.
		Activity game = Robolectric.buildActivity(com.brarirel.games.fingervsknife.MainActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void lifecycleTellsUmengStopsRecordingAndEndsOnlyInitStuffsSessionAndTakesResultsWithoutFacebook() throws Exception {
		assertEquals(List.of("onResume " + MainActivity.class.getName()), logs("MobclickAgent"));
		assertTrue(m_activity.startRecording());
		MediaRecorder recorder = (MediaRecorder) field(MainActivity.class, "m_recorder").get(m_activity);
		assertEquals(m_activity.getCacheDir() + "/giggleoutput.amr", shadowOf(recorder).getOutputPath());
		// Pausing and stopping must release a recorder that was started, as the next assertion
		// checks.
		m_controller.pause().stop();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		// Before initStuff supplies a key, no session calls are logged under this tag.
		assertEquals(List.of(), logs("FlurryAgent"));

		m_activity.initStuff("critter-key", "flurry-key");
		assertEquals(List.of("init critter-key"), logs("Crittercism"));
		// Without a Facebook setup, a null result intent must be accepted without throwing.
		m_activity.onActivityResult(1, Activity.RESULT_OK, null);
		m_controller.restart().resume().pause().stop();
		m_controller.restart().resume().pause().stop().destroy();
		// Across several start and stop cycles the session is started once and ended once, not
		// once per stop.
		assertEquals(List.of("onStartSession flurry-key", "onEndSession"), logs("FlurryAgent"));
		assertEquals(List.of("onDestroy"), logs("AdManager"));
	}

	@Test
	public void initFacebookPointsDrawablesAtTheAppsOwnAndCancelledSignInPostsNothing() {
		m_activity.initFacebook("fb-app");
		// Resolving "close" through the app's own package gives the library's id, so library
		// drawables point at the app's resources.
		assertEquals(R.drawable.close, m_activity.getResources().getIdentifier("close", "drawable", m_activity.getPackageName()));
		assertNotEquals(0, R.drawable.close);
		assertNotEquals(R.drawable.close, R.drawable.facebook_icon);
		m_activity.PublishToFacebook(STORY[0], STORY[1], STORY[2], STORY[3], STORY[4]);
		// A cancelled sign-in must not lead to the story dialog being started.
		shadowOf(m_activity).receiveResult(shadowOf(m_activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(m_activity).getNextStartedActivity());
	}

	@Test
	public void publishSignsInThenPostsTheStoryAndLaterPostsStraightAway() {
		m_activity.initStuff("critter-key", "flurry-key", "fb-app");
		m_activity.PublishToFacebook(STORY[0], STORY[1], STORY[2], STORY[3], STORY[4]);
		Intent signIn = shadowOf(m_activity).getNextStartedActivity();
		// Only the sign-in intent is started at first, and the story waits for its result.
		assertNull(shadowOf(m_activity).getNextStartedActivity());
		// The access_token extra makes the sign-in count as successful, and the feed dialog intent
		// follows.
		shadowOf(m_activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "t"));
		Uri story = shadowOf(m_activity).getNextStartedActivity().getData();
		assertEquals("/dialog/feed", story.getPath());
		assertEquals("fb-app", story.getQueryParameter("app_id"));
		for (String key : STORY) {
			assertEquals(key, story.getQueryParameter(key));
		}
		// Once signed in, a second publish starts the dialog right away with no further sign-in.
		m_activity.PublishToFacebook("again", "n", "c", "d", "p");
		assertEquals("again", shadowOf(m_activity).getNextStartedActivity().getData().getQueryParameter("link"));
	}

	@Test
	public void hideKeepsSpaceShowRestoresAndMoveShowsAtNewGravity() {
		// INVISIBLE rather than GONE keeps the banner's space in the layout.
		m_activity.undisplayAds();
		assertEquals(View.INVISIBLE, banner().getVisibility());
		m_activity.displayAds();
		assertEquals(View.VISIBLE, banner().getVisibility());
		m_activity.undisplayAds();
		// Moving a hidden banner also makes it visible again.
		m_activity.changeAdsPos(Gravity.TOP);
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertBannerAt(Gravity.TOP);
	}

	@Test
	public void purchaseResultsQueueOldestFirstAndEmptyAsBlank() {
		m_activity.PurchaseItem("coins");
		// The answers go 1, 0, 2 and then 7; the item answered with 7 never appears in the queue.
		BillingService.answerWith(0);
		m_activity.PurchaseItem("knife");
		BillingService.answerWith(2);
		m_activity.PurchaseItem("finger");
		BillingService.answerWith(7);
		m_activity.PurchaseItem("dropped");
		// Results are posted to the main looper, so the queue stays empty until idle() runs.
		assertEquals("", m_activity.getLastPurchasedItem());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("coins|1", m_activity.getLastPurchasedItem());
		assertEquals("knife|0", m_activity.getLastPurchasedItem());
		assertEquals("finger|2", m_activity.getLastPurchasedItem());
		// Once the queue is drained, a blank string is returned instead of null.
		assertEquals("", m_activity.getLastPurchasedItem());
	}

	@Test
	public void debugLevelIsSetOnceButAdLoggingFollowsEveryCall() throws Exception {
		m_activity.setDebugLevel(-1);
		m_activity.setDebugLevel(0);
		m_activity.setDebugLevel(2);
		m_activity.PurchaseItem("a");
		// Ad logging follows every call: levels -1 and 0 map to false and level 2 maps to true.
		assertEquals(List.of("setDebug false", "setDebug false", "setDebug true"), logs("AdLayoutLog"));
		// Billing keeps the debug flag from the first call, -1, even after level 2 was set.
		assertEquals(List.of("purchase a debug false answers 1"), logs("GooglePlayBillingService"));
		for (int level = 1; level <= 2; level++) {
			// Clearing the instance and initializing it again lets each new level reach the
			// billing service, which then logs under a different tag.
			field(MenueIAB.class, "s_inst").set(null, null);
			MenueIAB.initialize(m_activity);
			m_activity.setDebugLevel(level);
			m_activity.PurchaseItem("b");
		}
		assertEquals(List.of("purchase b debug false answers 1", "purchase b debug true answers 1"), logs("DebugBillingService"));
	}

	@Test
	public void recordingFillsAmplitudeOnlyWhileRecordingAndRestartReleasesTheOldRecorder() throws Exception {
		// The amplitude field is left alone when nothing is recording.
		m_activity.amplitude = 5;
		m_activity.getAmplitude();
		assertEquals(5, m_activity.amplitude);
		assertTrue(m_activity.startRecording());
		MediaRecorder recorder = (MediaRecorder) field(MainActivity.class, "m_recorder").get(m_activity);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		m_activity.getAmplitude();
		assertEquals(0, m_activity.amplitude);
		// Starting again releases the old recorder and stores a new one, so the test fetches that
		// new one to check that stopRecording releases it.
		assertTrue(m_activity.startRecording());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		recorder = (MediaRecorder) field(MainActivity.class, "m_recorder").get(m_activity);
		m_activity.stopRecording();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	@Test
	@Config(shadows = FailingRecorder.class)
	public void startRecordingAnswersFalseWhenPrepareThrows() {
		assertFalse(m_activity.startRecording());
	}

	@Implements(MediaRecorder.class)
	public static class FailingRecorder extends ShadowMediaRecorder {
		@Override
		@Implementation
		protected void prepare() {
			throw new IllegalStateException("microphone busy");
		}
	}

	/**
	 * Assumes the banner is the last child added to the content view.
	 */
	private AdLayout banner() {
		ViewGroup content = m_activity.findViewById(android.R.id.content);
		return (AdLayout) content.getChildAt(content.getChildCount() - 1);
	}

	/**
	 * Besides the gravity, checks that the banner spans the full width.
	 */
	private void assertBannerAt(int p_gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner().getLayoutParams();
		assertEquals(p_gravity, params.gravity);
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
	}

	/**
	 * Gathers the messages logged under one tag, in the order they were logged.
	 */
	private static List<String> logs(String p_tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(p_tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Makes private fields reachable; for static fields, get and set take null as the target.
	 */
	private static Field field(Class<?> p_class, String p_name) throws NoSuchFieldException {
		Field field = p_class.getDeclaredField(p_name);
		field.setAccessible(true);
		return field;
	}
}
