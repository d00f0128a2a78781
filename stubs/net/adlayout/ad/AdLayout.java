// Stand-in for the ad network's banner: a plain grey strip, with no ad behind it.
package net.adlayout.ad;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {
	private AdLayoutListener m_listener = null;

	public AdLayout(Context p_context) {
		super(p_context);
		setBackgroundColor(Color.GRAY);
		setMinimumHeight(50);
	}

	public void setAdLayoutListener(AdLayoutListener p_listener) {
		m_listener = p_listener;
	}

	public void onDestroy() {
		m_listener = null;
	}
}
