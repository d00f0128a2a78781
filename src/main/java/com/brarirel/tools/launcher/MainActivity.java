/*
 * Hosts the Unity player and adds an ad button, in-app purchases through MenueIAB, Facebook, crash
 * reporting, analytics and a microphone level meter. The lifecycle callbacks set up and tear down
 * these parts, and the methods under the banner post their UI work to the UI thread. s_initialized
 * pairs the Flurry session started in initStuff with its end in onStop. Recording uses the path
 * set in onResume, getAmplitude polls the level into the public amplitude field, and onPause stops
 * the recorder.
 */
package com.brarirel.tools.launcher;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import com.crittercism.app.Crittercism;
import com.facebook.android.R;
import com.flurry.android.FlurryAgent;
import com.mobclick.android.MobclickAgent;
import com.brarirel.tools.ads.MenueAdLayout;
import com.brarirel.tools.facebook.MenueFacebook;
import com.brarirel.tools.iab.MenueIAB;
import com.unity3d.player.UnityPlayerActivity;

import net.adlayout.ad.util.AdLayoutLog;

public class MainActivity extends UnityPlayerActivity {
	private MenueAdLayout m_adsExt = null;
	private MediaRecorder m_recorder = null;
	private String m_fileName = null;
	/**
	 * Filled by getAmplitude instead of being returned, so the caller reads this field after each
	 * poll.
	 */
	public int amplitude = 0;
	
	/**
	 * Static, so it outlives the activity instance; it turns true only inside the posted initStuff
	 * runnables.
	 */
	private static boolean s_initialized = false;
	private static MenueFacebook s_facebook;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		m_adsExt = new MenueAdLayout(this);
		
		m_adsExt.addAdLayoutBtn(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		// initialize builds the purchase singleton only when none exists, so a recreated activity
		// keeps the first one; PurchaseItem and getLastPurchasedItem depend on this call.
		MenueIAB.initialize( this );
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this );
		// Recomputed on each resume; startRecording writes to this path in the app cache
		// directory.
		m_fileName = getCacheDir().getAbsolutePath() + "/giggleoutput.amr";
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this );
		// Releases the microphone whenever the activity leaves the foreground.
		stopRecording();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(s_initialized) {
			FlurryAgent.onEndSession( this );
			// Cleared so a later onStop does not end the session again until initStuff runs once
			// more.
			s_initialized = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_adsExt.destroyAdLayoutBtn();
	}
	
	// facebook overrides
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Goes to the instance created by initFacebook or the three-key initStuff, once one of them ran.
		if ( s_facebook != null ) {
			s_facebook.onActivityResult(requestCode, resultCode, data);
		}
	}

	/***********************JAVA to C#****************************/

	public void initFacebook(Object p_fbKey)
	{
		final String fbKey = p_fbKey.toString();
		runOnUiThread (new Runnable() { public void run() {
			
			// Looks up the app's drawables by name at runtime and writes their ids into the
			// Facebook library's R fields, so that library draws the app's close button and icon.
			int closeResId = getResources().getIdentifier("close", "drawable", getPackageName());
			int iconResId = getResources().getIdentifier("facebook_icon", "drawable", getPackageName());
			R.drawable.close = closeResId;
			R.drawable.facebook_icon = iconResId;
			
			s_facebook = MenueFacebook.CreateInstance(fbKey, MainActivity.this);
		}});
	}

	public void initStuff(Object p_critterKey, Object p_flurryKey)
	{
		final String critterKey = p_critterKey.toString();
		final String flurryKey = p_flurryKey.toString();
		runOnUiThread (new Runnable() { public void run() {
			Crittercism.init(MainActivity.this, critterKey);
			FlurryAgent.onStartSession( MainActivity.this, flurryKey );
			s_initialized = true;
		}});
	}

	public void initStuff(Object p_critterKey, Object p_flurryKey, Object p_fbKey)
	{
		final String critterKey = p_critterKey.toString();
		final String flurryKey = p_flurryKey.toString();
		final String fbKey = p_fbKey.toString();
		runOnUiThread (new Runnable() { public void run() {
			Crittercism.init(MainActivity.this, critterKey);
			FlurryAgent.onStartSession( MainActivity.this, flurryKey );
			
			int closeResId = getResources().getIdentifier("close", "drawable", getPackageName());
			int iconResId = getResources().getIdentifier("facebook_icon", "drawable", getPackageName());
			R.drawable.close = closeResId;
			R.drawable.facebook_icon = iconResId;
			
			s_facebook = MenueFacebook.CreateInstance(fbKey, MainActivity.this);
			// Set last, after Facebook setup as well as the session start.
			s_initialized = true;
		}});
	}

	public void displayAds() {
		runOnUiThread (new Runnable() { public void run() {
			m_adsExt.showAdLayoutBtn();
		}});		
	}
	
	public void undisplayAds() {
		runOnUiThread (new Runnable() { public void run() {
			m_adsExt.hideAdLayoutBtn();
		}});		
	}

	public void changeAdsPos(final int p_gravity) {
		runOnUiThread (new Runnable() { public void run() {
			m_adsExt.changeAdLayoutBtnPos(p_gravity);
		}});		
	}

	public void PublishToFacebook(String p_link, String p_name, String p_caption, String p_description, String p_image)
	{
		try {
			// Before Facebook is initialised s_facebook is null, and the resulting exception is
			// caught and logged here.
			s_facebook.PublishToFacebook( p_link, p_name, p_caption, p_description, p_image );
		} catch (Exception e) {
			Log.d("Publishing Errors...", e.toString());
		}
	}

	public void PurchaseItem( String p_item)
	{
		MenueIAB.getInstance().purchaseItem(p_item);
	}

	public String getLastPurchasedItem()
	{
		return MenueIAB.getInstance().getLatestItem();
	}

	public void setDebugLevel(int p_lvl) {

		try {
			// MenueIAB throws on a second call; catching it here still lets the ad debug flag
			// below be set.
			MenueIAB.getInstance().setDebugLevel(p_lvl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any level above 0 turns ad logging on.
		AdLayoutLog.setDebug(p_lvl > 0);
	}

	/********* Amplitude ****************/
	public boolean startRecording()
	{
		boolean ret = false;
		// A recorder from an earlier call is stopped and released first, so it lets go of the microphone.
		stopRecording();
		m_recorder = new MediaRecorder();
		// MediaRecorder needs the source, then the format, then the file and encoder, in this
		// order.
		m_recorder.setAudioSource( MediaRecorder.AudioSource.VOICE_RECOGNITION );
		m_recorder.setOutputFormat( MediaRecorder.OutputFormat.AMR_NB );
		m_recorder.setOutputFile( m_fileName );
		m_recorder.setAudioEncoder( MediaRecorder.AudioEncoder.AMR_NB );
		
		try {
			m_recorder.prepare();
			m_recorder.start();
			ret = true;
		} 
		catch (Exception e) 
		{ 
			ret = false;
		}
		
		return ret;		
	}
	
	public void stopRecording() {
		if ( m_recorder != null ) {
			try {
				// stop throws IllegalStateException if the recorder never started; the finally
				// block still releases it despite the return.
				m_recorder.stop();
			} catch( IllegalStateException e) {
				// ignore the illegal state exception
				return;
			} finally {
				m_recorder.release();
				m_recorder = null;
			}
		}
	}
	
	public void getAmplitude() {
		if ( m_recorder != null ) {
			// getMaxAmplitude reports the peak since its previous call, so each poll covers the
			// time since the last one.
			amplitude = m_recorder.getMaxAmplitude();
		}
	}
}
