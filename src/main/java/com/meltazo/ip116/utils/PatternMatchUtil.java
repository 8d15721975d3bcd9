package com.meltazo.ip116.utils;

public class PatternMatchUtil {
	/** The rule that the string pass_length states: 6 to 16 letters or digits. */
	public static boolean passwordMatch(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}
}
