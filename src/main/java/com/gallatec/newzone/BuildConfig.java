package com.gallatec.newzone;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
