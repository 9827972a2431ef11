// Stand-in for AndEngine's IFont (GLES2 branch): letters measured on the host; nothing is drawn.
package org.andengine.opengl.font;

public interface IFont {

	public float getLineHeight();

	public Letter getLetter(final char pChar);
}
