// Stand-in for the camera maker's P2P SDK (AV channels), a device's native library that can't be
// had here. The stand-in cameras of IOTCAPIs answer here: a client start checks the password, the
// IO controls start and stop video, sound and the speaker and change the password, and frames and
// sound are computed from the camera's UID and the frame or sample number at a steady rate.
// Only the members the project calls.
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AVAPIs {
	public static final int AV_ER_INVALID_ARG = -20000;
	public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
	public static final int AV_ER_INVALID_SID = -20010;
	public static final int AV_ER_DATA_NOREADY = -20012;
	public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;

	private static final int START_VIDEO = 0x01FF, STOP_VIDEO = 0x02FF, AUDIO_START = 0x0300, AUDIO_STOP = 0x0301;
	private static final int SPEAKER_START = 0x0350, SPEAKER_STOP = 0x0351, SET_PASSWORD = 0x0332, SET_PASSWORD_RESP = 0x0333;
	private static final int WIDTH = 160, HEIGHT = 120, FRAME_MS = 100, AUDIO_MS = 40;

	private static class Channel {
		final int sid;
		final IOTCAPIs.Device device;
		final boolean talk;
		boolean video, audio, speaker;
		int frameNo;
		long sampleNo;
		final LinkedList<byte[]> replies = new LinkedList<byte[]>();
		final LinkedList<Integer> replyTypes = new LinkedList<Integer>();

		Channel(int sid, IOTCAPIs.Device device, boolean talk) {
			this.sid = sid;
			this.device = device;
			this.talk = talk;
		}
	}

	private static final Map<Integer, Channel> channels = new HashMap<Integer, Channel>();
	private static int nextIndex = 0;

	/** The open channel, or null: a stopped channel or a closed session. */
	private static synchronized Channel channel(int avIndex) {
		Channel c = channels.get(avIndex);
		synchronized(IOTCAPIs.class) {
			return c != null && IOTCAPIs.sessions.get(c.sid) == c.device ? c : null;
		}
	}

	private static synchronized int error(int avIndex) {
		return channels.containsKey(avIndex) ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_INVALID_SID;
	}

	private static synchronized int open(int sid, boolean talk, String password) {
		IOTCAPIs.Device device;
		synchronized(IOTCAPIs.class) {
			device = IOTCAPIs.sessions.get(sid);
		}
		if(device == null) {
			return AV_ER_INVALID_SID;
		}
		if(!talk && !device.password.equals(password)) {
			return AV_ER_WRONG_VIEWACCorPWD;
		}
		if(talk) {
			boolean started = false;
			for(Channel c : channels.values()) {
				started |= c.sid == sid && c.speaker;
			}
			if(!started) {
				return AV_ER_INVALID_ARG;
			}
		}
		channels.put(nextIndex, new Channel(sid, device, talk));
		return nextIndex++;
	}

	public static int avClientStart(int sid, String account, String password, int timeoutSec, int[] servType, int channel) {
		return open(sid, false, password);
	}

	public static synchronized void avClientStop(int avIndex) {
		channels.remove(avIndex);
	}

	/** Opens the channel that takes the phone's sound, once SPEAKER_START was sent on the session. */
	public static int avServStart(int sid, int channel) {
		return open(sid, true, null);
	}

	public static void avServStop(int avIndex) {
		avClientStop(avIndex);
	}

	public static int avSendIOCtrl(int avIndex, int ioType, byte[] data, int size) {
		Channel c = channel(avIndex);
		if(c == null) {
			return error(avIndex);
		}
		synchronized(AVAPIs.class) {
			c.video = ioType == START_VIDEO || (c.video && ioType != STOP_VIDEO);
			c.audio = ioType == AUDIO_START || (c.audio && ioType != AUDIO_STOP);
			c.speaker = ioType == SPEAKER_START || (c.speaker && ioType != SPEAKER_STOP);
			if(ioType == SET_PASSWORD) {
				boolean right = text(data, 0).equals(c.device.password);
				if(right) {
					c.device.password = text(data, 32);
				}
				c.replyTypes.add(SET_PASSWORD_RESP);
				c.replies.add(new byte[] { (byte) (right ? 0 : 1), 0, 0, 0, 0, 0, 0, 0 });
			}
		}
		return 0;
	}

	private static String text(byte[] data, int offset) {
		int end = offset;
		while(end < offset + 32 && data[end] != 0) {
			end++;
		}
		return new String(data, offset, end - offset);
	}

	public static int avRecvIOCtrl(int avIndex, int[] ioType, byte[] buf, int bufMaxSize, int timeoutMs) {
		Channel c = channel(avIndex);
		if(c == null) {
			return error(avIndex);
		}
		synchronized(AVAPIs.class) {
			if(c.replies.isEmpty()) {
				return AV_ER_DATA_NOREADY;
			}
			byte[] reply = c.replies.poll();
			ioType[0] = c.replyTypes.poll();
			int size = Math.min(reply.length, bufMaxSize);
			System.arraycopy(reply, 0, buf, 0, size);
			return size;
		}
	}

	/** Waits for the next frame: 4 bytes of width and height (little-endian), then RGB bytes. */
	public static int avRecvFrameData(int avIndex, byte[] buf, int bufMaxSize, int[] frameNo) {
		Channel c = channel(avIndex);
		if(c == null) {
			return error(avIndex);
		}
		if(!c.video) {
			return AV_ER_DATA_NOREADY;
		}
		int size = 4 + WIDTH * HEIGHT * 3;
		if(bufMaxSize < size) {
			return AV_ER_INVALID_ARG;
		}
		pause(FRAME_MS);
		if(channel(avIndex) == null) {
			return error(avIndex);
		}
		int n = frameNo[0] = c.frameNo++;
		int seed = c.device.uid.hashCode();
		buf[0] = (byte) WIDTH;
		buf[1] = (byte) (WIDTH >> 8);
		buf[2] = (byte) HEIGHT;
		buf[3] = (byte) (HEIGHT >> 8);
		int bar = (n * 4) % WIDTH;
		for(int y = 0, i = 4; y < HEIGHT; y++) {
			for(int x = 0; x < WIDTH; x++) {
				boolean onBar = Math.abs(x - bar) < 4;
				buf[i++] = (byte) (onBar ? 255 : seed + x);
				buf[i++] = (byte) (onBar ? 255 : (seed >> 8) + y);
				buf[i++] = (byte) (onBar ? 255 : (seed >> 16) + x + y);
			}
		}
		return size;
	}

	/** Waits for the next 40 ms of sound: PCM16 little-endian, 8000 Hz, mono, a tone set by the UID. */
	public static int avRecvAudioData(int avIndex, byte[] buf, int bufMaxSize) {
		Channel c = channel(avIndex);
		if(c == null) {
			return error(avIndex);
		}
		if(!c.audio) {
			return AV_ER_DATA_NOREADY;
		}
		int samples = Math.min(8 * AUDIO_MS, bufMaxSize / 2);
		pause(AUDIO_MS);
		double hz = 300 + Math.abs(c.device.uid.hashCode() % 400);
		for(int i = 0; i < samples; i++) {
			short s = (short) (6000 * Math.sin(2 * Math.PI * hz * (c.sampleNo++) / 8000));
			buf[2 * i] = (byte) s;
			buf[2 * i + 1] = (byte) (s >> 8);
		}
		return samples * 2;
	}

	public static int avClientCleanAudioBuf(int avIndex) {
		return channel(avIndex) == null ? error(avIndex) : 0;
	}

	/** The camera takes the phone's sound on a channel opened with avServStart. */
	public static int avSendAudioData(int avIndex, byte[] data, int size) {
		Channel c = channel(avIndex);
		if(c == null) {
			return error(avIndex);
		}
		return c.talk ? 0 : AV_ER_INVALID_ARG;
	}

	private static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
