// Stand-in for AndEngine's TextOptions (GLES2 branch): how a Text lines up its lines. That moves letters within the
// text only, and nothing is drawn, so the alignment is not kept.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {

	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}
