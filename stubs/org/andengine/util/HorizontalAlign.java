// Stand-in for AndEngine's HorizontalAlign (GLES2 branch): how the lines of a Text line up.
package org.andengine.util;

public enum HorizontalAlign {
	/**
	 * Only CENTER here; AndEngine also has LEFT and RIGHT.
	 */
	CENTER
}
