package com.brarirel.tools.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;

/**
 * Posts stories to the player's feed through the Facebook library; signs in first when the
 * session is not valid and publishes once the sign-in completes.
 */
public class MenueFacebook {
	private Activity m_activity = null;
	private Facebook m_facebook = null;
	
	public static MenueFacebook CreateInstance(String p_appId, Activity p_activity)
	{
		return new MenueFacebook(p_appId, p_activity);
	}
	
	public MenueFacebook(String p_appId, Activity p_activity)
	{
		m_activity = p_activity;
		m_facebook = new Facebook(p_appId);
	}
	
	/**
	 * Completes a pending sign-in.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		m_facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Callers may be off the UI thread, so the post is made on it.
	 */
	public void PublishToFacebook(String p_link, String p_name, String p_caption, String p_description, String p_image)
	{
		final Bundle params = new Bundle();
		params.putString("link", p_link);
		params.putString("name", p_name);
		params.putString("caption", p_caption);
		params.putString("description", p_description);
		params.putString("picture", p_image);
		
		m_activity.runOnUiThread (new Runnable() { public void run() {
			if(m_facebook.isSessionValid()) {
				postToFeed(params);
				return;
			}
			
			m_facebook.authorize(m_activity, new String[] { "publish_stream" }, new DialogListener() {
				@Override
				public void onComplete(Bundle values) {
					postToFeed(params);
				}
				
				@Override
				public void onCancel() {
					Log.d("MenueFacebook", "sign-in cancelled, nothing posted");
				}
			});
		}});
	}
	
	private void postToFeed(Bundle p_params)
	{
		m_facebook.dialog(m_activity, "feed", p_params, new DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				Log.d("MenueFacebook", "story posted");
			}
			
			@Override
			public void onCancel() {
				Log.d("MenueFacebook", "story not posted");
			}
		});
	}
}
