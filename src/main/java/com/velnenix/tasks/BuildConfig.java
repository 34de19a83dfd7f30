package com.velnenix.tasks;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean(null);
}
