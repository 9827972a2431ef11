package com.zensarel.game.roa.util;

/**
 * MainActivity.onCreate calls init() before super.onCreate. Nothing in the game reads what it
 * would prepare, so init() does nothing.
 */
public class StringEncryptor {

	/**
	 * The call in MainActivity.onCreate needs it to stay static and without arguments.
	 */
	public static void init() {
	}
}
