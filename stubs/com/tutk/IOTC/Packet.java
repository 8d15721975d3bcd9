// Stand-in for the camera maker's P2P SDK byte helper (see IOTCAPIs). Only the member the project calls.
package com.tutk.IOTC;

public class Packet {
	/** Reads up to four bytes as a little-endian int. */
	public static int byteArrayToInt_Little(byte[] bytes) {
		int value = 0;
		for(int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
			value = (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}
}
