// Stand-in for AndEngine's IResolutionPolicy (GLES2 branch): a marker; the stand-in view takes the size it is given.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
