// Stand-in for AndEngine's IUpdateHandler (GLES2 branch): called on every engine step.
package org.andengine.engine.handler;

public interface IUpdateHandler {

	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
