/*
 * Writes per-camera ints to a private SharedPreferences file, keyed by the device id plus a
 * suffix. Each getPreferences call builds a new wrapper over the same file.
 */
package com.meltazo.ip116.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each camera's AV channel and session, keyed by device id.
 */
public class GlobalPrefs {
	private final SharedPreferences prefs;

	private GlobalPrefs(Context context) {
		prefs = context.getSharedPreferences("global_prefs", Context.MODE_PRIVATE);
	}

	public static GlobalPrefs getPreferences(Context context) {
		return new GlobalPrefs(context);
	}

	public void putDeviceChannel(String deviceId, int channel) {
		// apply commits in the background; a device id "X" gives the key "X_channel", and
		// "X_session" in the next method.
		prefs.edit().putInt(deviceId + "_channel", channel).apply();
	}

	public void putDeviceSession(String deviceId, int session) {
		prefs.edit().putInt(deviceId + "_session", session).apply();
	}
}
