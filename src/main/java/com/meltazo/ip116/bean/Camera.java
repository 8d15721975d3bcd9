/*
 * Holds a camera's stored identity (id, name, password, authority), which FileUtils writes to and
 * reads from JSON, and the runtime fields that the session and AV code set: session id, AV channel
 * and the video, audio and talk states. Of the stored fields, only the password can change after
 * construction.
 */
package com.meltazo.ip116.bean;

/**
 * One stored camera. The runtime states start at -1 for a new camera and for one loaded from
 * storage.
 */
public class Camera {
	private String deviceId;
	private String deviceName;
	private String devicePassword;
	private boolean authority;

	/**
	 * -1 means no session. CheckSessionAlive checks only ids of 0 or more and stores -1 when a
	 * connect fails.
	 */
	private int sessionId = -1;
	/**
	 * After a failed initClientStart, this holds the SDK's negative error code rather than -1.
	 */
	private int avChannel = -1;
	/**
	 * The states are not saved with the list, so each load starts them at -1 again;
	 * DeviceListActivity then moves them through 117 and 118.
	 */
	private int videoState = -1;
	private int audioState = -1;
	private int talkState = -1;

	public Camera(String deviceId, String deviceName, String devicePassword, boolean authority) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.devicePassword = devicePassword;
		this.authority = authority;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDevicePassword() {
		return devicePassword;
	}

	public void setDevicePassword(String devicePassword) {
		this.devicePassword = devicePassword;
	}

	public boolean getAuthority() {
		return authority;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public int getAvChannel() {
		return avChannel;
	}

	public void setAvChannel(int avChannel) {
		this.avChannel = avChannel;
	}

	public int getVideoState() {
		return videoState;
	}

	public void setVideoState(int videoState) {
		this.videoState = videoState;
	}

	public int getAudioState() {
		return audioState;
	}

	public void setAudioState(int audioState) {
		this.audioState = audioState;
	}

	public int getTalkState() {
		return talkState;
	}

	public void setTalkState(int talkState) {
		this.talkState = talkState;
	}
}
