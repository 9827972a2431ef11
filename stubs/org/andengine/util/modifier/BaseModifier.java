// Stand-in for AndEngine's BaseModifier (GLES2 branch): the finished flag and the listener.
package org.andengine.util.modifier;

public abstract class BaseModifier<T> implements IModifier<T> {

	protected boolean mFinished;
	/**
	 * One listener fixed at construction; AndEngine's keeps a list with addModifierListener and
	 * removeModifierListener.
	 */
	private final IModifierListener<T> mModifierListener;

	public BaseModifier() {
		this(null);
	}

	public BaseModifier(final IModifierListener<T> pModifierListener) {
		this.mModifierListener = pModifierListener;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	public IModifier<T> deepCopy() throws DeepCopyNotSupportedException {
		throw new DeepCopyNotSupportedException();
	}

	protected void onModifierStarted(final T pItem) {
		if (this.mModifierListener != null) {
			this.mModifierListener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final T pItem) {
		if (this.mModifierListener != null) {
			this.mModifierListener.onModifierFinished(this, pItem);
		}
	}
}
