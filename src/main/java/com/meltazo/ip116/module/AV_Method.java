package com.meltazo.ip116.module;

import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.LogUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

/**
 * The AV channel of the camera that plays: video, sound, talk and the password IO control.
 */
public class AV_Method {
	public static final int IOTYPE_USER_IPCAM_START = 0x01FF;
	public static final int IOTYPE_USER_IPCAM_AUDIOSTART = 0x0300;
	public static final int IOTYPE_USER_IPCAM_AUDIOSTOP = 0x0301;
	public static final int IOTYPE_USER_IPCAM_SPEAKERSTART = 0x0350;
	public static final int IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x0351;
	public static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 0x0332;
	private static final int TALK_CHANNEL = 1;

	private static AV_Method instance;
	private int talkChannel = -1;

	public static synchronized AV_Method getInstance() {
		if(instance == null) {
			instance = new AV_Method();
		}
		return instance;
	}

	/**
	 * Starts the AV client with the camera's password and asks for video. On failure the SDK's
	 * error code is left in the camera's avChannel.
	 */
	public boolean initClientStart(Camera camera) {
		if(camera.getAvChannel() >= 0) {
			AVAPIs.avClientStop(camera.getAvChannel());
		}
		int avIndex = AVAPIs.avClientStart(camera.getSessionId(), "admin", camera.getDevicePassword(), 20, new int[1], 0);
		LogUtil.i("iii", "avClientStart ---> " + avIndex);
		camera.setAvChannel(avIndex);
		return avIndex >= 0 && ioctrl(avIndex, IOTYPE_USER_IPCAM_START, new byte[8]);
	}

	private boolean ioctrl(int avIndex, int type, byte[] data) {
		return AVAPIs.avSendIOCtrl(avIndex, type, data, data.length) >= 0;
	}

	/** Sends the old and the new password (32 bytes each); true when sent. */
	public boolean setDevicePassword(int avChannel, String oldPass, String newPass) {
		byte[] data = new byte[64];
		byte[] old = oldPass.getBytes();
		byte[] now = newPass.getBytes();
		System.arraycopy(old, 0, data, 0, Math.min(old.length, 31));
		System.arraycopy(now, 0, data, 32, Math.min(now.length, 31));
		return ioctrl(avChannel, IOTYPE_USER_IPCAM_SETPASSWORD_REQ, data);
	}

	/** Tears the link down and connects the session again; true when the camera is reached. */
	public boolean remoteDisconnect(Camera camera) {
		AVAPIs.avClientStop(camera.getAvChannel());
		IOTCAPIs.IOTC_Session_Close(camera.getSessionId());
		camera.setAvChannel(-1);
		camera.setSessionId(-1);
		return IOTC_Method.getInstance().CheckSessionAlive(camera);
	}

	public boolean startAudioStream(Camera camera) {
		return ioctrl(camera.getAvChannel(), IOTYPE_USER_IPCAM_AUDIOSTART, new byte[8]);
	}

	public boolean stopAudioStream(Camera camera) {
		return ioctrl(camera.getAvChannel(), IOTYPE_USER_IPCAM_AUDIOSTOP, new byte[8]);
	}

	/** Asks the camera for its speaker and opens the channel it takes sound on: its index, or < 0. */
	public int startTalkStream(Camera camera) {
		byte[] data = new byte[8];
		data[0] = TALK_CHANNEL;
		if(!ioctrl(camera.getAvChannel(), IOTYPE_USER_IPCAM_SPEAKERSTART, data)) {
			return -1;
		}
		talkChannel = AVAPIs.avServStart(camera.getSessionId(), TALK_CHANNEL);
		return talkChannel;
	}

	public boolean stopTalkStream(Camera camera) {
		if(talkChannel >= 0) {
			AVAPIs.avServStop(talkChannel);
			talkChannel = -1;
		}
		return ioctrl(camera.getAvChannel(), IOTYPE_USER_IPCAM_SPEAKERSTOP, new byte[8]);
	}
}
