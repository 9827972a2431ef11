/*
 * Shows the hero's five skills as upgrade rows in a one-column scroll grid. A row's buy button
 * levels its skill for coins, and tapping a row toggles its selection. The anonymous
 * ShapeSourceBase creates each row view on request and records it in shapes. refresh later binds
 * the hero's skills to those views by index and resets the grid. When coins fall short, the
 * not-enough-coins dialog offers a coin pack, and buying it credits the balance.
 */
package com.zensarel.game.roa.ui.popup;

import android.widget.Toast;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.common.promote.ResultListener;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.skills.SkillBase;
import com.zensarel.game.roa.grid.ScrollGrid;
import com.zensarel.game.roa.grid.ShapeSourceBase;
import com.zensarel.game.roa.shop.item.ToggleSprite;
import com.zensarel.game.roa.shop.item.UpgradeItemView;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.scene.BonusScene;
import com.zensarel.game.roa.scene.ReviveDialog;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SkillPanel extends PanelBase {
	private ShapeSourceBase skillList;
	private ScrollGrid scroller;

	public SkillPanel(final BonusScene scene) {
		final ITextureRegion icons[] = { TextureCache.getRegion("i_attack_speed.png"),
				TextureCache.getRegion("i_ghost_cloned.png"), TextureCache.getRegion("i_omnislash.png"),
				TextureCache.getRegion("i_blade_fury.png"), TextureCache.getRegion("i_bounty_hunter.png") };

		skillList = new ShapeSourceBase() {

			@Override
			public int getCount() {
				// Fixed at five rows, matching the icons array that getShape indexes.
				return 5;
			}

			@Override
			public RectangularShape getShape(int index) {
				// Each call builds a new view and appends it to the base source's shapes.
				final UpgradeItemView item = new UpgradeItemView(index, icons[index], TextureCache.getRegion("rec_expand1.png"),
						TextureCache.getRegion("rec_normal1.png"), RGame.vbo);
				item.bindBuyTouch(scene, new TouchButton.ButtonListener() {
					@Override
					public void onClick(TouchButton button) {
						final SkillBase skill = item.getItem();
						if (!skill.isMaxLevel()) {
							int coins = GameData.getInstance().getStoredValue();
							// price is read before addLevel, so the charge is the cost of the
							// level being bought; refreshPrice then shows the next level's cost.
							int price = skill.getCost();
							if (price <= coins) {
								// Buy the upgrade (level up)
								item.setLevel(skill.addLevel(1, true));
								Logger.error("Level = " + skill.getLevel());

								// Set coins and save the game
								scene.setCoins(GameData.getInstance().addValueAndSave(-price, true));
								item.refreshPrice();
							} else {
								// Show popup for user to buy coins
								ResultListener listener = new ResultListener() {
									@Override
									public void onSuccess(int index) {
										AudioManager.playClickSound();
										AppPreferences.hideAds();
										scene.setCoins(GameData.getInstance().addValueAndSave(
												CoinPackPanel.PACK_COINS[index], true));
									}

									@Override
									public void onFailure(String error) {
										RGame.getGameContext().toastOnUIThread(error, Toast.LENGTH_LONG);
									}
								};
								// Passes the shortfall; a price of 800 with 300 coins gives 500.
								// The listener's index goes straight into PACK_COINS, so it must
								// be 0 to 3.
								ReviveDialog.getInstance().showNotEnough(scene, price - coins, listener);
							}
						}
					}
				});

				shapes.add(item);
				return item;
			}
		};

		scroller = new ScrollGrid(600f / ScreenScale.getScale(), 400f / ScreenScale.getScale(), RGame.vbo) {
			@Override
			public void onInit() {
				paddingTop = (int) (5f / ScreenScale.getScale());
				paddingBottom = (int) (-15f / ScreenScale.getScale());
				paddingLeft = (int) (18f / ScreenScale.getScale());
				paddingRight = paddingLeft;
				spacingX = (int) (25f / ScreenScale.getScale());
				spacingY = (int) (25f / ScreenScale.getScale());
				columnCount = 1;
				axis = AXIS_VERTICAL;
			}

			@Override
			protected void onItemTapped(float pSceneTouchEventX, float pSceneTouchEventY, RectangularShape shape) {
				super.onItemTapped(pSceneTouchEventX, pSceneTouchEventY, shape);
				UpgradeItemView item = (UpgradeItemView) shape;

				// selectedIndex and pressedIndex come from ScrollGrid. Only touches for which the
				// item's hitTest is false change the selection, so a second such tap on the
				// selected row clears it and a tap on another row moves the selection there.
				if (selectedIndex == pressedIndex) {
					// click twice to UNSELECT the item.
					if (!item.hitTest(pSceneTouchEventX, pSceneTouchEventY)) {
						item.setSelected(false);
						selectedIndex = -1;
						updateBounds();
					}
				} else {
					// single click on a new item ==> SELECT it.
					if (!item.hitTest(pSceneTouchEventX, pSceneTouchEventY)) {
						item.setSelected(true);
						if (selectedIndex != -1) {
							((ToggleSprite) skillList.getShapeAt(selectedIndex)).setSelected(false);
						}
						selectedIndex = pressedIndex;
						updateBounds();
					}
				}
			}
		};

		scroller.setPosition(10f / ScreenScale.getScale(), 40f / ScreenScale.getScale());
		scroller.bindTouchArea(scene);
		scroller.setSource(skillList);
		scroller.attachGestures(RGame.GAME);
		attachChild(scroller);
	}

	@Override
	public void refresh() {
		SkillBase[] skills = GameData.getInstance().getHeroStats().getSkills();
		for (int i = 0; i < skills.length; i++) {
			// Skills are bound by array position, so skills[i] must line up with the row created
			// for index i, which also took icons[i].
			setSkill(i, skills[i]);
		}
		scroller.reset();
	}

	public void setSkill(int index, SkillBase skill) {
		UpgradeItemView item = (UpgradeItemView) skillList.getShapeAt(index);
		item.bindItem(skill);
	}

	@Override
	public void dispose() {

	}
}
