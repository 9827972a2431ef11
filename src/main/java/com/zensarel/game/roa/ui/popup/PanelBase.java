/*
 * Abstract scene entity the shop panels extend, each supplying refresh and dispose.
 */
package com.zensarel.game.roa.ui.popup;

import org.andengine.entity.Entity;

public abstract class PanelBase extends Entity {

	public abstract void refresh();

	public abstract void dispose();
}
