// Stand-in for AndEngine's ScreenOrientation (GLES2 branch): only the value the game passes.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
