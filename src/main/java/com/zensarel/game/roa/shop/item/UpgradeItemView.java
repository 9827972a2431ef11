/*
 * Shows one expandable shop row for a levelled skill: an icon, a name, a price with a coin, five
 * level icons and, when expanded, the description, background plate and buy button. bindItem takes
 * a SkillBase, tints the level icons through setLevel, and picks either the price or the max badge
 * before collapsing the row with setSelected(false). setSelected(true) reads the bound skill to
 * hide the buy button at max level, so bindItem must run before any row is expanded. refreshPrice
 * re-reads the cost, the max state and the description from that same skill without binding it
 * again.
 */
package com.zensarel.game.roa.shop.item;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.hud.TouchButton.ButtonListener;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.game.roa.skills.SkillBase;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class UpgradeItemView extends ToggleSprite {

	private Text nameText, priceText, descriptionText;
	private UncoloredSprite coinIcon, extendsSprite;
	private UncoloredSprite bgSprite, maxSprite;
	private Sprite[] levelIcons;
	/**
	 * The array is static, so every row shares it. Each constructor overwrites all five entries
	 * with the same scaled values before placing its level icons.
	 */
	private static float[] barX = { 103, 163, 225, 287, 347 };

	private TouchButton buyButton;

	private SkillBase upgradeItem;

	public UpgradeItemView(final int index, final ITextureRegion iconRegion, final ITextureRegion selectedRegion,
			final ITextureRegion normalRegion, final VertexBufferObjectManager pSpriteVertexBufferObject) {
		super(index, selectedRegion, normalRegion, pSpriteVertexBufferObject);

		bgSprite = new UncoloredSprite(418f / ScreenScale.getScale(), 55f / ScreenScale.getScale(),
				TextureCache.getRegion("bg_button1.png"), pSpriteVertexBufferObject);
		attachChild(bgSprite);

		// X positions of the five level icons, scaled to the screen
		barX[0] = 103f / ScreenScale.getScale();
		barX[1] = 163f / ScreenScale.getScale();
		barX[2] = 225f / ScreenScale.getScale();
		barX[3] = 287f / ScreenScale.getScale();
		barX[4] = 347f / ScreenScale.getScale();

		// The icon is kept only in this local variable, so later calls have no handle to change
		// it.
		final UncoloredSprite sprite = new UncoloredSprite(14f / ScreenScale.getScale(),
				12f / ScreenScale.getScale(), iconRegion, pSpriteVertexBufferObject);
		attachChild(sprite);

		nameText = new Text(20f / ScreenScale.getScale() + sprite.getWidth(), 15f / ScreenScale.getScale(),
				FontCache.loadFont("an32.fnt"), "Name", 20, pSpriteVertexBufferObject);
		nameText.setColor(38f / 255f, 38f / 255f, 37f / 255f);
		attachChild(nameText);

		priceText = new Text(0, 13f / ScreenScale.getScale(), FontCache.loadFont("an32.fnt"),
				"1234567890", 10, pSpriteVertexBufferObject);
		priceText.setColor(94f / 255f, 50f / 255f, 14f / 255f);
		attachChild(priceText);
		// The ten-digit placeholder sets the first width, which centres the price on 587/scale
		// until setSelected moves it to the 475/scale layout.
		priceText.setX(587f / ScreenScale.getScale() - priceText.getWidth() / 2);

		descriptionText = new Text(29f / ScreenScale.getScale(), 100f / ScreenScale.getScale(),
				FontCache.loadFont("an24.fnt"), "Description", 100, pSpriteVertexBufferObject);
		descriptionText.setColor(94f / 255f, 50f / 255f, 14f / 255f);
		attachChild(descriptionText);

		levelIcons = new Sprite[5];
		// Builds exactly five icons, upgrade1.png to upgrade5.png. Icon i goes to barX[i] and is
		// scaled to 0.85.
		for (int i = 0; i < 5; i++) {
			levelIcons[i] = new Sprite(0, 0, TextureCache.getRegion("upgrade" + (i + 1) + ".png"),
					pSpriteVertexBufferObject);
			levelIcons[i].setScale(0.85f);
			// The y centres the icon on 75.5/scale using its unscaled height. At scale 1, a
			// 40-pixel icon gets y 55.5.
			levelIcons[i].setPosition(barX[i], 75.5f / ScreenScale.getScale() - levelIcons[i].getHeight() / 2f);
			attachChild(levelIcons[i]);
		}

		extendsSprite = new UncoloredSprite(467f / ScreenScale.getScale(), 65f / ScreenScale.getScale(),
				TextureCache.getRegion("b_extends.png"), pSpriteVertexBufferObject);
		attachChild(extendsSprite);

		coinIcon = new UncoloredSprite(418f / ScreenScale.getScale(), 20f / ScreenScale.getScale(),
				TextureCache.getRegion("coin.png"), pSpriteVertexBufferObject);
		attachChild(coinIcon);

		buyButton = new TouchButton(435f / ScreenScale.getScale(), 57f / ScreenScale.getScale(),
				TextureCache.getRegion("b_buy.png"), pSpriteVertexBufferObject);
		attachChild(buyButton);

		maxSprite = new UncoloredSprite(445f / ScreenScale.getScale(), 23f / ScreenScale.getScale(),
				TextureCache.getRegion("b_max.png"), pSpriteVertexBufferObject);
		attachChild(maxSprite);

		// This call passes false, so it does not read upgradeItem, which is still null at this
		// point.
		setSelected(false);
	}

	public void bindBuyTouch(Scene scene, ButtonListener listener) {
		scene.registerTouchArea(buyButton);
		buyButton.setListener(listener);
	}

	public SkillBase getItem() {
		return upgradeItem;
	}

	@Override
	public void setSelected(boolean bSelected) {
		super.setSelected(bSelected);
		if (bSelected) {
			descriptionText.setVisible(true);

			// At max level the row still expands to show the description, but the plate is hidden
			// and the buy button is disabled, so no further purchase can start.
			if (upgradeItem.isMaxLevel()) {
				bgSprite.setVisible(false);
				buyButton.setVisible(false);
				buyButton.setEnabled(false);

			} else {
				bgSprite.setVisible(true);
				buyButton.setVisible(true);
				buyButton.setEnabled(true);
			}
			extendsSprite.setVisible(false);

			// Centres the coin and price as a pair on 475/scale, reserving a 10/scale gap and
			// placing the price 7/scale after the coin.
			float w = coinIcon.getWidth() + priceText.getWidth() + 10f / ScreenScale.getScale();
			float ax = (475f / ScreenScale.getScale()) - (w / 2);

			coinIcon.setX(ax);
			priceText.setX(ax + coinIcon.getWidth() + 7f / ScreenScale.getScale());
		} else {
			extendsSprite.setVisible(true);
			descriptionText.setVisible(false);
			buyButton.setVisible(false);
			bgSprite.setVisible(false);

			float w = coinIcon.getWidth() + priceText.getWidth() + 10f / ScreenScale.getScale();
			float ax = (475f / ScreenScale.getScale()) - (w / 2);

			coinIcon.setX(ax);
			priceText.setX(ax + coinIcon.getWidth() + 7f / ScreenScale.getScale());
		}
	}

	public void bindItem(SkillBase data) {
		upgradeItem = data;

		nameText.setText(data.getName());
		descriptionText.setText(data.getDescription());
		setLevel(data.getLevel());

		// At max level the price, coin and buy button are hidden and the max badge takes their
		// place. Otherwise the price text is rewritten before setSelected measures it.
		if (data.isMaxLevel()) {
			priceText.setVisible(false);
			coinIcon.setVisible(false);
			buyButton.setVisible(false);

			maxSprite.setVisible(true);
			buyButton.setEnabled(false);
			bgSprite.setVisible(false);
		} else {
			buyButton.setEnabled(true);
			maxSprite.setVisible(false);
			buyButton.setEnabled(true);

			coinIcon.setVisible(true);
			priceText.setVisible(true);
			priceText.setText(String.valueOf(data.getCost()));
		}
		// Collapses the row, so expanded state never carries over from the previous skill.
		setSelected(false);
	}

	// Tints the first "level" icons as reached, the rest as locked
	public void setLevel(int level) {
		// Icons below the level are tinted red and the rest grey. For example, level 2 colours
		// icons 0 and 1 red and 2–4 grey. Any level of 5 or more colours all five red, and any
		// level of 0 or less leaves all grey.
		for (int i = 0; i < 5; i++) {
			if (i < level) {
				levelIcons[i].setColor(184f / 255f, 19f / 255f, 19f / 255f);
			} else {
				levelIcons[i].setColor(99f / 255f, 93f / 255f, 72f / 255f);
			}
		}
	}

	public void refreshPrice() {
		// Needs bindItem to have run, because it dereferences upgradeItem directly.
		if (upgradeItem.isMaxLevel()) {
			coinIcon.setVisible(false);
			priceText.setVisible(false);
			buyButton.setVisible(false);
			bgSprite.setVisible(false);
			buyButton.setEnabled(false);
			maxSprite.setVisible(true);
		} else {
			buyButton.setEnabled(true);
			buyButton.setVisible(true);
			coinIcon.setVisible(true);

			priceText.setVisible(true);
			priceText.setText(String.valueOf(upgradeItem.getCost()));

			// Here the price starts 10/scale after the coin. At scale 1 with a 30-pixel coin and a
			// 50-pixel price, ax is 430 and the price starts at 470.
			float w = coinIcon.getWidth() + priceText.getWidth() + 10f / ScreenScale.getScale();
			float ax = (475f / ScreenScale.getScale()) - (w / 2);

			coinIcon.setX(ax);
			priceText.setX(ax + coinIcon.getWidth() + 10f / ScreenScale.getScale());

			maxSprite.setVisible(false);
		}

		// The description is re-read in both branches.
		descriptionText.setText(upgradeItem.getDescription());

	}

}
