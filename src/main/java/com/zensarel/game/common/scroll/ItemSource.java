/*
 * Indexed, counted access to items of type T.
 */
package com.zensarel.game.common.scroll;

public interface ItemSource<T> {

	public int getCount();

	public T getItem(final int index);
}
