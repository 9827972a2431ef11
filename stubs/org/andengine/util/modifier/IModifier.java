// Stand-in for AndEngine's IModifier (GLES2 branch): something that changes an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {

	/** Moves on by pSecondsElapsed and returns the seconds it used (less once it finishes). */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();

	/** Starts it again from the beginning. */
	public void reset();

	public static interface IModifierListener<T> {

		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}

	public static class DeepCopyNotSupportedException extends RuntimeException {

		private static final long serialVersionUID = 1L;
	}
}
