/*
 * Wraps one banner ad view for an Activity: it builds the banner, adds it over the activity's
 * content as a full-width strip, then shows, hides, moves or destroys whichever view it last
 * stored. The show, hide and move calls reach the on-screen banner only after addAdLayoutBtn has
 * stored it; before that they act on the detached view made in initialize.
 */
package com.brarirel.tools.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class MenueAdLayout {
	private Context m_context = null;	
	// Instance of AdLayout.
	private AdLayout m_adView = null;
	
	public MenueAdLayout(Context p_context) {
		initialize(p_context);
	}
	
	private void initialize(Context p_context) {
		m_context = p_context;
		m_adView = new AdLayout(p_context);
	}
	
	public AdLayout addAdLayoutBtn(int p_gravity) {
		AdLayout layout = null;
		// A null context or zero gravity skips creation and returns null; the context must be an
		// Activity, or the cast below fails.
		if(m_context != null && p_gravity != 0) {
			// Instance of AdLayout.
			AdLayout adBanner = new AdLayout(m_context);

			// Generate LayoutParams for AdLayout.
			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, p_gravity);

			// Add AdLayout to Activity.
			((Activity) m_context).addContentView(adBanner, adParams);

			// Set AdLayoutListener for AdLayout.
			adBanner.setAdLayoutListener(new AdLayoutListener() {
				// When success loading AD.
				@Override
				public void onReceiveAd(int id) {					
				}

				// When failed to load AD.
				@Override
				public void onFailedToReceiveAd(int id) {
				}

				// When click AD.
				@Override
				public void onClickAd(int id) {
				}

			});
			// Replaces the detached view from initialize; a second call adds another banner and
			// only the newest is tracked.
			m_adView = adBanner;	
			m_adView.setVisibility(View.VISIBLE);
			layout = m_adView;
		}
		
		return layout;
	}
	
	public void destroyAdLayoutBtn() {
		if (m_adView != null) {
			m_adView.onDestroy();
			// Also tears down the ad manager as a whole, not just this view.
			AdManager.onDestroy();
		}	
	}
	
	public void showAdLayoutBtn() {
		if(m_adView != null) {
			if(m_adView.getVisibility() != View.VISIBLE) {
				m_adView.setVisibility(View.VISIBLE);				
			}
			
			m_adView.invalidate();
		}
	}
	
	public void hideAdLayoutBtn() {
		if(m_adView != null) {
			if(m_adView.getVisibility() != View.INVISIBLE) {
				m_adView.setVisibility(View.INVISIBLE);
			}
			
			m_adView.invalidate();
		}
	}
	
	public void changeAdLayoutBtnPos(int p_gravity) {
		if(m_adView != null) {
			if(m_adView.getVisibility() != View.VISIBLE) {
				m_adView.setVisibility(View.VISIBLE);
			}
			
			FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, p_gravity);
			
			// Width and height match the values used when the banner was added, so only the
			// gravity changes, e.g. Gravity.TOP moves a bottom banner to the top.
			m_adView.setLayoutParams(adParams);			
			m_adView.invalidate();
		}
	}
}
