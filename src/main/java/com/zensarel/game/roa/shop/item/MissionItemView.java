/*
 * Shows one expandable shop row for either a consumable upgrade or a mission skip. The constructor
 * builds every child once, and bindItem fills the labels from an UpgradeItem and then collapses
 * the row. setSelected switches between a collapsed look, which shows the extends marker, and an
 * expanded look with the description, background plate and buy button. Both looks re-centre the
 * coin icon and price on x 475/scale from their current widths, so the price text must be set
 * before setSelected runs. bindBuyTouch must be called with the scene before the buy button
 * reacts, and setIndexAndIcon together with bindItem recycle the row.
 */
package com.zensarel.game.roa.shop.item;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.hud.TouchButton.ButtonListener;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.TextureCache;
import com.zensarel.game.roa.upgrades.MissionUpgrade;
import com.zensarel.game.roa.upgrades.UpgradeItem;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MissionItemView extends ToggleSprite {

	private Text nameText, descriptionText, priceText, countText;
	private UncoloredSprite coinIcon, extendsSprite;
	private UncoloredSprite bgSprite;
	private TextureSprite iconSprite;

	private TouchButton buyButton;

	/**
	 * Holds the last bound item, which getItem returns so a buy listener can tell which entry was
	 * pressed. It is null until bindItem runs.
	 */
	private UpgradeItem item;

	public MissionItemView(final int index, final ITextureRegion iconRegion, final ITextureRegion selectedRegion,
			final ITextureRegion normalRegion, final VertexBufferObjectManager pSpriteVertexBufferObject) {
		super(index, selectedRegion, normalRegion, pSpriteVertexBufferObject);

		bgSprite = new UncoloredSprite(418f / ScreenScale.getScale(), 55f / ScreenScale.getScale(),
				TextureCache.getRegion("bg_button1.png"), pSpriteVertexBufferObject);
		attachChild(bgSprite);

		// ICON
		iconSprite = new TextureSprite(14f / ScreenScale.getScale(), 12f / ScreenScale.getScale(), iconRegion,
				pSpriteVertexBufferObject);
		attachChild(iconSprite);

		nameText = new Text(20f / ScreenScale.getScale() + iconSprite.getWidth(), 15f / ScreenScale.getScale(),
				FontCache.loadFont("an32.fnt"), "Name", 20, pSpriteVertexBufferObject);
		nameText.setColor(38f / 255f, 38f / 255f, 37f / 255f);
		attachChild(nameText);

		// The ten-digit placeholder fills the 10-character buffer, and its width gives the first
		// centring on 475/scale.
		priceText = new Text(0, 13f / ScreenScale.getScale(), FontCache.loadFont("an32.fnt"),
				"1234567890", 10, pSpriteVertexBufferObject);
		attachChild(priceText);
		priceText.setColor(94f / 255f, 50f / 255f, 14f / 255f);
		priceText.setX(475f / ScreenScale.getScale() - priceText.getWidth() / 2);

		descriptionText = new Text(29f / ScreenScale.getScale(), 100f / ScreenScale.getScale(),
				FontCache.loadFont("an24.fnt"), "Description", 100, pSpriteVertexBufferObject);
		descriptionText.setColor(94f / 255f, 50f / 255f, 14f / 255f);
		attachChild(descriptionText);

		// Like nameText, the count line starts at 20/scale plus the icon's width.
		countText = new Text(20f / ScreenScale.getScale() + iconSprite.getWidth(), 55f / ScreenScale.getScale(),
				FontCache.loadFont("an24.fnt"), "x100", 80, pSpriteVertexBufferObject);
		attachChild(countText);
		countText.setColor(94f / 255f, 50f / 255f, 14f / 255f);

		extendsSprite = new UncoloredSprite(467f / ScreenScale.getScale(), 65f / ScreenScale.getScale(),
				TextureCache.getRegion("b_extends.png"), pSpriteVertexBufferObject);
		attachChild(extendsSprite);

		coinIcon = new UncoloredSprite(418f / ScreenScale.getScale(), 20f / ScreenScale.getScale(),
				TextureCache.getRegion("coin.png"), pSpriteVertexBufferObject);
		attachChild(coinIcon);

		buyButton = new TouchButton(435f / ScreenScale.getScale(), 57f / ScreenScale.getScale(),
				TextureCache.getRegion("b_buy.png"), pSpriteVertexBufferObject);
		// The constructor's setSelected(false) call lays out the coin and price using the
		// placeholder widths.
		attachChild(buyButton);

		// Runs before bindItem; this setSelected never reads item, so a null item does no
		// harm here.
		setSelected(false);
	}

	public void bindBuyTouch(Scene scene, ButtonListener listener) {
		scene.registerTouchArea(buyButton);
		buyButton.setListener(listener);
	}

	public void bindItem(UpgradeItem data) {
		item = data;

		// A mission skip always shows a price. Its name and description carry the mission level,
		// and the upgrade's own name goes on the count line.
		if (data instanceof MissionUpgrade) {
			MissionUpgrade missionUpgrade = (MissionUpgrade) data;
			nameText.setText("SKIP MISSION " + missionUpgrade.getLevel());
			countText.setText(missionUpgrade.getName());
			descriptionText.setText("SKIP YOUR CURRENT MISSION " + missionUpgrade.getLevel());
			priceText.setText(String.valueOf(missionUpgrade.getCost()));
			priceText.setX(475f / ScreenScale.getScale() - priceText.getWidth() / 2);
			priceText.setVisible(true);
		} else {
			nameText.setText(data.getName());
			countText.setText("YOU HAVE: " + data.getProgress());
			descriptionText.setText(data.getDescription());
			// Other items show a price only while hasRemaining is true. When it is false the price
			// is hidden, but coinIcon is left as it was.
			if (data.hasRemaining()) {
				priceText.setText(String.valueOf(data.getCost()));
				priceText.setX(475f / ScreenScale.getScale() - priceText.getWidth() / 2);
				priceText.setVisible(true);
			} else {
				priceText.setVisible(false);
			}
		}
		// Collapses the row and re-centres the coin and price for the width of the new price.
		setSelected(false);
	}

	public UpgradeItem getItem() {
		return item;
	}

	/**
	 * Swaps the icon and the inherited index for reuse; labels stay until bindItem runs.
	 */
	public void setIndexAndIcon(int index, ITextureRegion iconRegion) {
		this.index = index;
		iconSprite.setTextureRegion(iconRegion);
	}

	@Override
	public void setSelected(boolean bSelected) {
		super.setSelected(bSelected);
		if (bSelected) {
			descriptionText.setVisible(true);
			buyButton.setVisible(true);
			bgSprite.setVisible(true);
			extendsSprite.setVisible(false);

			// Worked at scale 1 with a 30-pixel coin and a 50-pixel price: w is 90 and ax is 430.
			// The coin starts at 430 and the price at 467, so the pair is centred on 475.
			float w = coinIcon.getWidth() + priceText.getWidth() + 10f / ScreenScale.getScale();
			float ax = (475f / ScreenScale.getScale()) - (w / 2);

			coinIcon.setX(ax);
			priceText.setX(ax + coinIcon.getWidth() + 7f / ScreenScale.getScale());

		} else {
			// The collapsed state hides the details and shows the extends marker. Its centring is
			// the same as in the expanded branch.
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

	/**
	 * Rewrites only the count line and leaves the price, the selection and the bound item
	 * unchanged.
	 */
	public void setOwned(int count) {
		countText.setText("YOU HAVE: " + count);
	}

}
