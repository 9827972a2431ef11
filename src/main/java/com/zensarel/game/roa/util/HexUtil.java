/*
 * Converts ints to unpadded hex text and parses hex back.
 */
package com.zensarel.game.roa.util;

public class HexUtil {

	public static String toHex(int color){
		return Integer.toHexString(color);
	}
	
	public static int fromHex(String hex){
		return Integer.parseInt(hex, 16);
	}
}
