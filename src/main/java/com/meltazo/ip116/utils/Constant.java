package com.meltazo.ip116.utils;

import android.media.AudioRecord;
import android.media.AudioTrack;

public class Constant {
	public static boolean ADD_NEW_DEVICE_SUCCESS = false;
	public static boolean CHANGE_PASSWORD_SUCCESSED = false;
	/** Set to end the settings-icon pulse. */
	public static boolean CICLE_START = false;
	public static String CURRENT_DEVICE_ID = "";
	public static boolean DELETE_DEVICE = false;
	public static int DEVICE_COUNT = 0;
	public static boolean GOTONEXT = false;
	public static boolean HIGHVIDEO = false;
	public static boolean LIST_SCROLL = false;
	/** Set while a camera is starting, until its first frame. */
	public static boolean PLAY = false;
	/** Set when the stream broke and the camera is being reconnected. */
	public static boolean VIDEO_TIME_OUT = false;
	/** The camera's sound: 8000 Hz, mono, PCM16. */
	public static AudioTrack audioTrack;
	/** The phone's microphone for talk, in the same format. */
	public static AudioRecord audioRecord;
}
