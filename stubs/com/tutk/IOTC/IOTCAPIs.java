// Stand-in for the camera maker's P2P SDK (IOTC sessions), which is a device's native library that
// can't be had here. It keeps stand-in cameras in this process: any UID of 20 capital letters or
// digits is a reachable camera, any other UID is unreachable. Only the members the project calls.
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;

public class IOTCAPIs {
	public static final int IOTC_ER_NOT_INITIALIZED = -12;
	public static final int IOTC_ER_UNKNOWN_DEVICE = -15;
	public static final int IOTC_ER_INVALID_SID = -14;

	/** A stand-in camera: its password and what it streams. */
	static class Device {
		final String uid;
		String password = "888888";

		Device(String uid) {
			this.uid = uid;
		}
	}

	private static final Map<String, Device> devices = new HashMap<String, Device>();
	/** Open sessions: session id to its camera. */
	static final Map<Integer, Device> sessions = new HashMap<Integer, Device>();
	private static int nextSession = 0;
	private static boolean initialized;

	public static synchronized int IOTC_Initialize2(int udpPort) {
		initialized = true;
		return 0;
	}

	/** Connects to the camera with this UID and returns the new session id, or an error code. */
	public static synchronized int IOTC_Connect_ByUID(String uid) {
		if(!initialized) {
			return IOTC_ER_NOT_INITIALIZED;
		}
		if(uid == null || !uid.matches("[A-Z0-9]{20}")) {
			return IOTC_ER_UNKNOWN_DEVICE;
		}
		Device device = devices.get(uid);
		if(device == null) {
			device = new Device(uid);
			devices.put(uid, device);
		}
		sessions.put(nextSession, device);
		return nextSession++;
	}

	/** 0 while the session is open, else IOTC_ER_INVALID_SID. */
	public static synchronized int IOTC_Session_Check(int sid) {
		return sessions.containsKey(sid) ? 0 : IOTC_ER_INVALID_SID;
	}

	public static synchronized void IOTC_Session_Close(int sid) {
		sessions.remove(sid);
	}

	public static void IOTC_Connect_Stop_BySID(int sid) {
		// Connecting is immediate here, so there is no pending connect to stop.
	}
}
