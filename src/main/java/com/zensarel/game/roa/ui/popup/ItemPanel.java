/*
 * Lists the hero's upgrades, followed by one mission-abort row for each unfinished quest, in a
 * one-column scroll container where tapping a row toggles its selection. refresh builds the
 * content. It sizes the list to the upgrades plus the unfinished quests, then binds the upgrades
 * first and the wrapped quests after them, so row positions depend on both collections. A row's
 * buy button spends stored coins when the balance covers the price. Otherwise it opens the
 * not-enough-coins dialog, whose purchase callback credits a coin pack.
 */
package com.zensarel.game.roa.ui.popup;

import android.widget.Toast;

import com.badlogic.gdx.utils.Array;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.common.promote.ResultListener;
import com.zensarel.game.common.quest.BaseQuest;
import com.zensarel.game.common.scroll.ScrollContainer;
import com.zensarel.game.common.scroll.ShapeList;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.upgrades.MissionUpgrade;
import com.zensarel.game.roa.upgrades.UpgradeItem;
import com.zensarel.game.roa.shop.item.MissionItemView;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.scene.BonusScene;
import com.zensarel.game.roa.scene.ReviveDialog;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ItemPanel extends PanelBase {
	private ShapeList<MissionItemView> itemList;
	private ScrollContainer<MissionItemView> itemGrid;

	public ItemPanel(final BonusScene scene) {
		final ITextureRegion icons[] = { TextureCache.getRegion("i_head_start.png"),
				TextureCache.getRegion("i_mega_headstart.png"), TextureCache.getRegion("i_score_booster.png"),
				TextureCache.getRegion("i_living_armor.png"), TextureCache.getRegion("i_borrow_time.png"),
				TextureCache.getRegion("i_mission_abort1.png"), TextureCache.getRegion("i_mission_abort2.png"),
				TextureCache.getRegion("i_mission_abort3.png") };

		itemList = new ShapeList() {
			@Override
			public void layoutShape(RectangularShape shape, int index) {
				layoutItem((MissionItemView) shape, index);
			}

			@Override
			public RectangularShape createShape() {
				return newItem();
			}

			public MissionItemView newItem() {
				final MissionItemView item = new MissionItemView(0, icons[0], TextureCache.getRegion("rec_expand1.png"),
						TextureCache.getRegion("rec_normal1.png"), RGame.vbo);
				item.bindBuyTouch(scene, new TouchButton.ButtonListener() {
					@Override
					public void onClick(TouchButton button) {
						UpgradeItem upgrade = item.getItem();

						if (upgrade.hasRemaining()) {
							int coins = GameData.getInstance().getStoredValue();
							int price = upgrade.getCost();
							if (price <= coins) {
								scene.setCoins(GameData.getInstance().addValueAndSave(-price, true));

								// Buy the upgrade (level up)
								if (upgrade instanceof MissionUpgrade) {
									// Mission rows are created fresh by refresh, so after the
									// quest's achievement is unlocked the whole list is rebuilt
									// instead of updating this view. The content's Y is saved and
									// restored so the scroll position stays put.
									StatisticsInfo.getInstance().unlockAchievement(((MissionUpgrade) upgrade).getMission());
									float oldY = itemGrid.getContent().getY();
									refresh();
									itemGrid.getContent().setY(oldY);
								} else {
									item.setOwned(upgrade.addProgress(1, true));

									// Recomputes the row count refresh would produce (upgrades
									// plus unfinished quests) and rebuilds only if it differs from
									// the list. For example, 5 upgrades and 2 open quests give 7,
									// so a list of 8 is rebuilt and a list of 7 is left alone.
									int count = itemList.getCount();
									int size = GameData.getInstance().getHeroStats().getUpgrades().size;
									Array<BaseQuest> quests = StatisticsInfo.getInstance().getQuestManager().getQuestSet()
											.getQuests();
									if (quests != null) {
										for (int i = 0; i < quests.size; i++) {
											BaseQuest quest = quests.get(i);
											if (!quest.isDone())
												size++;
										}
									}
									if (size != count) {
										// The item count changed, so rebuild the list.
										float oldY = itemGrid.getContent().getY();
										refresh();
										itemGrid.getContent().setY(oldY);
									}
								}
							} else {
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
								// The dialog gets the shortfall; a price of 500 with 320 coins
								// passes 180. Its listener credits PACK_COINS[index], so the
								// purchase callback's index must be a pack index from 0 to 3.
								ReviveDialog.getInstance().showNotEnough(scene, price - coins, listener);
							}
						}
					}
				});

				return item;
			}

			public void layoutItem(MissionItemView item, int i) {
				// Layout only sets the position and an icon from the fixed array. The bound
				// upgrade comes from setItem, and quest rows get their icon replaced in refresh.
				item.setIndexAndIcon(i, icons[i]);
			}
		};

		itemGrid = new ScrollContainer<MissionItemView>(600f / ScreenScale.getScale(), 400f / ScreenScale.getScale(),
				RGame.vbo) {
			// Index of the currently selected row, or -1 when none is selected.
			private int lastSelected = -1;

			@Override
			public void onLayout() {
				paddingTop = (int) (10f / ScreenScale.getScale());
				paddingBottom = (int) (-5f / ScreenScale.getScale());
				paddingLeft = (int) (18f / ScreenScale.getScale());
				paddingRight = paddingLeft;
				verticalGap = (int) (25f / ScreenScale.getScale());
				horizontalGap = (int) (25f / ScreenScale.getScale());
				columnCount = 1;
				orientation = VERTICAL;
			}

			@Override
			protected void onItemSelected(float pSceneTouchEventX, float pSceneTouchEventY, int index,
					MissionItemView item) {
				// Deselects the previous row unless it is this one or is beyond the list's count,
				// so at most one row stays selected. Tapping the selected row again turns it off
				// and clears lastSelected.
				if (lastSelected >= 0 && lastSelected != index && lastSelected < itemList.getCount()) {
					MissionItemView lastMissionItem = itemList.getOrCreate(lastSelected);
					lastMissionItem.setSelected(false);
				}
				boolean isSelected = !item.isSelected();
				item.setSelected(isSelected);
				if (isSelected) {
					lastSelected = index;
				} else {
					lastSelected = -1;
				}
				float oldY = getContent().getY();
				// This calls the container's own refresh, not ItemPanel.refresh, so the list size
				// and the bound upgrades are untouched; Y is restored to keep the scroll position.
				refresh();
				getContent().setY(oldY);
			}
		};

		itemGrid.setPosition(10f / ScreenScale.getScale(), 40f / ScreenScale.getScale());
		itemGrid.registerTouch(scene);
		itemGrid.setShapeList(itemList);
		itemGrid.attachGestures(RGame.GAME);
		attachChild(itemGrid);
	}

	@Override
	public void refresh() {
		UpgradeItem[] items = GameData.getInstance().getHeroStats().getUpgrades().toArray(UpgradeItem.class);
		Array<BaseQuest> quests = StatisticsInfo.getInstance().getQuestManager().getQuestSet().getQuests();
		int count = items.length;
		BaseQuest quest;
		if (quests != null) {
			for (int i = 0; i < quests.size; i++) {
				quest = quests.get(i);
				if (!quest.isDone()) {
					++count;
				}
			}
		}

		// Clears the selection on every existing row before resizing, so no stale highlight
		// survives a rebuild.
		for (int i = 0; i < itemList.getCount(); i++) {
			MissionItemView missionItem = itemList.getOrCreate(i);
			missionItem.setSelected(false);
		}

		itemList.setVisibleCount(count);
		itemGrid.refresh();

		int nextIndex = 0;
		for (nextIndex = 0; nextIndex < items.length; nextIndex++) {
			UpgradeItem item = items[nextIndex];
			setItem(nextIndex, item);
		}
		if (quests != null) {
			for (int i = 0; i < quests.size; i++) {
				quest = quests.get(i);
				if (!quest.isDone()) {
					MissionUpgrade missionUpgrade = new MissionUpgrade(quest);
					// Level is the quest's position in the full quest list plus one, counting
					// finished quests, and it picks the icon. With quests [done, open, open], the
					// two rows get levels 2 and 3 and the icons i_mission_abort2.png and
					// i_mission_abort3.png.
					missionUpgrade.setLevel(i + 1);
					setItem(nextIndex, missionUpgrade);
					MissionItemView missionItem = itemList.getOrCreate(nextIndex);
					missionItem.setIndexAndIcon(nextIndex,
							TextureCache.getRegion("i_mission_abort" + missionUpgrade.getLevel() + ".png"));
					nextIndex++;
				}
			}
		}
	}

	public void setItem(int index, UpgradeItem item) {
		MissionItemView missionItem = itemList.getOrCreate(index);
		missionItem.bindItem(item);
	}

	@Override
	public void dispose() {

	}
}
