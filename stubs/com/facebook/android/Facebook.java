// Stand-in for the Facebook library's session and dialogs: sign-in is an Intent started for a
// result that only the activity's result completes, and a dialog hands its web address to the
// system, since no Facebook service runs here.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class Facebook {
	private static final int AUTHORIZE_REQUEST_CODE = 32665;
	private static final String DIALOG_BASE = "https://www.facebook.com/dialog/";

	private String m_appId;
	private String m_accessToken = null;
	private DialogListener m_authorizeListener = null;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onCancel();
	}

	public Facebook(String p_appId) {
		m_appId = p_appId;
	}

	public boolean isSessionValid() {
		return m_accessToken != null;
	}

	public void authorize(Activity p_activity, String[] p_permissions, DialogListener p_listener) {
		m_authorizeListener = p_listener;
		Uri uri = Uri.parse(DIALOG_BASE + "oauth").buildUpon().appendQueryParameter("client_id", m_appId)
				.appendQueryParameter("scope", TextUtils.join(",", p_permissions)).build();
		p_activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), AUTHORIZE_REQUEST_CODE);
	}

	/** RESULT_OK with an access_token extra signs in; any other result for this request cancels. */
	public void authorizeCallback(int p_requestCode, int p_resultCode, Intent p_data) {
		if (p_requestCode != AUTHORIZE_REQUEST_CODE || m_authorizeListener == null) {
			return;
		}
		DialogListener listener = m_authorizeListener;
		m_authorizeListener = null;
		String token = p_data == null ? null : p_data.getStringExtra("access_token");
		if (p_resultCode == Activity.RESULT_OK && token != null) {
			m_accessToken = token;
			listener.onComplete(p_data.getExtras());
		} else {
			listener.onCancel();
		}
	}

	public void dialog(Context p_context, String p_action, Bundle p_params, DialogListener p_listener) {
		Uri.Builder builder = Uri.parse(DIALOG_BASE + p_action).buildUpon().appendQueryParameter("app_id", m_appId);
		for (String key : p_params.keySet()) {
			builder.appendQueryParameter(key, p_params.getString(key));
		}
		p_context.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
	}
}
