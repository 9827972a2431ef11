/*
 * Receives each UpgradeItem when an upgrade is applied.
 */
package com.zensarel.game.roa.controls;

import com.zensarel.game.roa.upgrades.UpgradeItem;

public interface UpgradeListener {
	void onUpgrade(UpgradeItem upgradeItem);
}
