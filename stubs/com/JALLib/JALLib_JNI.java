// Stand-in for the native video decoder and recorder, which can't be had here. A port decodes the
// stand-in camera's frames (see com.tutk.IOTC.AVAPIs: width and height, then RGB bytes) into pixels
// for a Bitmap, and while a recording runs it writes each frame it is given to the recording file.
// Only the members the project calls.
package com.JALLib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JALLib_JNI {
	private static final Map<Integer, FileOutputStream> recordings = new HashMap<Integer, FileOutputStream>();
	private static final Set<Integer> ports = new HashSet<Integer>();
	private static int nextPort = 0;

	public static synchronized int JAL_OpenStream() {
		ports.add(nextPort);
		return nextPort++;
	}

	/**
	 * Decodes one frame into ARGB pixels and puts its width and height into size; null when the port
	 * is stopped or the frame is not whole.
	 */
	public static int[] JAL_Decode(int port, byte[] frame, int length, int[] size) {
		synchronized(JALLib_JNI.class) {
			if(!ports.contains(port) || length < 4) {
				return null;
			}
			FileOutputStream recording = recordings.get(port);
			if(recording != null) {
				try {
					recording.write(frame, 0, length);
				} catch(IOException e) {
					JAL_StopRec(port);
				}
			}
		}
		int width = (frame[0] & 0xFF) | (frame[1] & 0xFF) << 8;
		int height = (frame[2] & 0xFF) | (frame[3] & 0xFF) << 8;
		if(width == 0 || height == 0 || length < 4 + width * height * 3) {
			return null;
		}
		int[] pixels = new int[width * height];
		for(int i = 0, j = 4; i < pixels.length; i++, j += 3) {
			pixels[i] = 0xFF000000 | (frame[j] & 0xFF) << 16 | (frame[j + 1] & 0xFF) << 8 | (frame[j + 2] & 0xFF);
		}
		size[0] = width;
		size[1] = height;
		return pixels;
	}

	/** 0 when the recording file is open, -1 when the port or the file can't be. */
	public static synchronized int JAL_StartRec(int port, String path) {
		if(!ports.contains(port) || path == null) {
			return -1;
		}
		try {
			recordings.put(port, new FileOutputStream(path));
			return 0;
		} catch(IOException e) {
			return -1;
		}
	}

	public static synchronized int JAL_StopRec(int port) {
		FileOutputStream recording = recordings.remove(port);
		if(recording == null) {
			return -1;
		}
		try {
			recording.close();
			return 0;
		} catch(IOException e) {
			return -1;
		}
	}

	public static synchronized int JAL_StopStream(int port) {
		JAL_StopRec(port);
		ports.remove(port);
		return 0;
	}
}
