// Stand-in for AndEngine's FillResolutionPolicy (GLES2 branch): the view fills its parent.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
