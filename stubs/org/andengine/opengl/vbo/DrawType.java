// Stand-in for AndEngine's DrawType (GLES2 branch).
package org.andengine.opengl.vbo;

public enum DrawType {
	/**
	 * Only STATIC here; AndEngine also has DYNAMIC and STREAM.
	 */
	STATIC
}
