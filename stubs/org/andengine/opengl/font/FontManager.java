// Stand-in for AndEngine's FontManager (GLES2 branch): remembers the fonts loaded.
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {

	private final List<IFont> mFontsManaged = new ArrayList<IFont>();

	public void loadFont(final IFont pFont) {
		if (!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}
}
