/*
 * Lists four coin packs in a one-column vertical scroll container and starts a real-money purchase
 * when a pack's buy button is tapped. The static tables are read by position, so index i in each
 * describes the same pack. The ShapeList's createShape makes a blank view, and its layoutShape
 * fills that view from the tables for its row. The constructor shows as many rows as there are
 * icons. findPackIndex maps a coin amount onto the same table.
 */
package com.zensarel.game.roa.ui.popup;

import android.graphics.Point;
import android.widget.Toast;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.promote.AudioManager;
import com.zensarel.game.common.promote.ResultListener;
import com.zensarel.game.common.scroll.ScrollContainer;
import com.zensarel.game.common.scroll.ShapeList;
import com.zensarel.game.roa.config.AppPreferences;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.shop.item.CoinPackItemView;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.scene.BonusScene;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CoinPackPanel extends PanelBase {
	public static final int PACK_SMALL = 0;
	public static final int PACK_MEDIUM = 1;
	public static final int PACK_LARGE = 2;
	public static final int PACK_HUGE = 3;
	private static final String PACK_NAMES[] = { "STACK OF COINS", "PILE OF COINS", "BAG OF COINS", "CHEST OF COINS",
			"FREE COINS" };
	private static final String PACK_PRICES[] = { "$0.99", "$4.99", "$9.99", "$19.99" };
	/**
	 * Public so the other shop panels can credit the pack bought through their not-enough-coins
	 * dialogs, indexed by the purchase callback's index.
	 */
	public static final int PACK_COINS[] = { 10000, 62500, 150000, 400000 };
	private static final String PACK_LABELS[] = { "", "", "", "" };

	private ShapeList<CoinPackItemView> packList;
	private ScrollContainer<CoinPackItemView> packGrid;

	public CoinPackPanel(final BonusScene scene) {
		final ITextureRegion icons[] = { TextureCache.getRegion("icon_pack1.png"),
				TextureCache.getRegion("icon_pack2.png"), TextureCache.getRegion("icon_pack3.png"),
				TextureCache.getRegion("icon_pack4.png") };

		packList = new ShapeList() {

			@Override
			public void layoutShape(RectangularShape shape, int index) {
				layoutItem((CoinPackItemView) shape, index);
			}

			@Override
			public RectangularShape createShape() {
				return newItem();
			}

			public CoinPackItemView newItem() {
				// Each view starts with index 0 and the first icon; layoutItem overwrites both
				// with the real pack data when the container places it.
				final CoinPackItemView item = new CoinPackItemView(0, icons[0], TextureCache.getRegion("rec_normal1.png"),
						TextureCache.getRegion("rec_normal1.png"), RGame.vbo);
				item.bindTouchArea(scene);
				return item;
			}
			
			public void layoutItem (final CoinPackItemView item, final int i){
				Logger.info("StoreView::drawView() - i = ", i);
				// i is the container's layout index and is used directly on the tables, so it must
				// stay within 0 to 3; the visible count of icons.length set in the constructor is
				// what bounds it.
				item.update(i, PACK_NAMES[i], PACK_PRICES[i], PACK_COINS[i], PACK_LABELS[i], icons[i]);
				item.setBuyListener(new TouchButton.ButtonListener() {
					@Override
					public void onClick(TouchButton button) {
						// On success the captured row index i, not the index passed to onSuccess,
						// picks the coins credited; the new saved balance is then pushed to the
						// scene.
						RGame.getGameContext().getPurchaseProvider().purchase(i, new ResultListener() {
							@Override
							public void onSuccess(int index) {
								AudioManager.playClickSound();
								AppPreferences.hideAds();
								scene.setCoins(GameData.getInstance().addValueAndSave(PACK_COINS[i], true));
							}

							@Override
							public void onFailure(String error) {
								RGame.getGameContext().toastOnUIThread(error, Toast.LENGTH_LONG);
							}
						});
					}
				});

			}
		};

		packGrid = new ScrollContainer<CoinPackItemView>(600f / ScreenScale.getScale(), 400f / ScreenScale.getScale(),
				RGame.vbo) {
			@Override
			public void onLayout() {
				// Padding and gaps are divided by the screen scale just like the container's size
				// and position.
				paddingTop = (int) (5f / ScreenScale.getScale());
				paddingBottom = (int) (-15f / ScreenScale.getScale());
				paddingLeft = (int) (18f / ScreenScale.getScale());
				paddingRight = paddingLeft;
				verticalGap = (int) (25f / ScreenScale.getScale());
				horizontalGap = (int) (25f / ScreenScale.getScale());
				columnCount = 1;
				orientation = VERTICAL;
			}

			@Override
			protected void onItemSelected(float pSceneTouchEventX, float pSceneTouchEventY, int index, CoinPackItemView item){
				super.onItemSelected(pSceneTouchEventX, pSceneTouchEventY, index, item);
			}
		};

		packGrid.setPosition(10f / ScreenScale.getScale(), 40f / ScreenScale.getScale());
		packGrid.registerTouch(scene);
		packGrid.setShapeList(packList);
		packGrid.attachGestures(RGame.GAME);
		attachChild(packGrid);
		packList.setVisibleCount(icons.length);
		packGrid.refresh();
	}
	
	/**
	 * Returns the smallest pack whose coin amount covers value, as a Point with x the pack index
	 * and y its coins. For example, 70000 skips 10000 and 62500 and gives (2, 150000), while 0 or
	 * a negative value gives (0, 10000).
	 */
	public static Point findPackIndex(int value){
		for (int i = 0; i < PACK_COINS.length; i++) {
			if(value <= PACK_COINS[i]) return new Point(i, PACK_COINS[i]);
		}
		// Values above the largest pack fall back to the largest pack.
		return new Point(PACK_COINS.length - 1, PACK_COINS[PACK_COINS.length - 1]);
	}

	@Override
	public void refresh() {
		packGrid.refresh();
	}

	@Override
	public void dispose() {

	}
}
