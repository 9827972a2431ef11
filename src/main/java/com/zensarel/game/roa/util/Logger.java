/*
 * Holds the log tag and a varargs entry point per level; formatArgs joins its arguments, each
 * followed by three spaces, so ("a", 5) becomes "a   5   ".
 */
package com.zensarel.game.roa.util;

public class Logger {
	public static String TAG = "RoA";

	public static void info(final Object... args) {
	}

	public static void debug(final Object... args) {
	}

	public static void warning(final Object... args) {
	}

	public static void error(final Object... args) {
	}

	public static void verbose(final Object... args) {
	}

	private static String formatArgs(final Object... args) {

		StringBuilder builder = new StringBuilder(); 
		for (int i = 0; i < args.length; i++) {
			builder.append(args[i]);
			builder.append("   ");
		}
		return builder.toString();
	}
}
