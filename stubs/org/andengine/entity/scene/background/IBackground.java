// Stand-in for AndEngine's IBackground (GLES2 branch): what a scene draws behind its entities.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IDrawHandler;

public interface IBackground extends IDrawHandler {
}
