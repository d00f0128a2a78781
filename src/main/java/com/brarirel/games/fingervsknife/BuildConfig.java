package com.brarirel.games.fingervsknife;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
