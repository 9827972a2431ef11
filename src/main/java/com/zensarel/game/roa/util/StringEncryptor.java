package com.zensarel.game.roa.util;

/**
 * Only init() is called (MainActivity.onCreate) and nothing in the game reads what it would
 * prepare. Per the owner's rule no decoder is written and no scheme is invented: init does
 * nothing.
 */
public class StringEncryptor {

	public static void init() {
	}
}
