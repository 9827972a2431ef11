// Stand-in for AndEngine's Callback (GLES2 branch).
package org.andengine.util.call;

public interface Callback<T> {

	public void onCallback(final T pCallbackValue);
}
