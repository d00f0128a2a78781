// Stand-in for the Facebook library's resource ids; the app points them at its own drawables.
package com.facebook.android;

public final class R {
	public static final class drawable {
		public static int close;
		public static int facebook_icon;
	}
}
