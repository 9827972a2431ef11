/*
 * Builds one shop row for a coin pack with a background plate, a buy button, a name line, a
 * description line and an icon. Every position is a design coordinate divided by
 * ScreenScale.getScale(), so at a scale of 2 the button's x of 438 becomes 219. The constructor
 * fixes the layout once, and update then rewrites the texts, the button texture and the icon so
 * one row can be reused for any pack. The buy button reacts only after bindTouchArea registers it
 * with a scene, and setBuyListener decides what a press does.
 */
package com.zensarel.game.roa.shop.item;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hud.TouchButton;
import com.zensarel.game.roa.hud.TouchButton.ButtonListener;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinPackItemView extends ToggleSprite {

	private Text nameText, descriptionText;
	private TouchButton buyButton;
	private UncoloredSprite bgSprite;
	private TextureSprite iconSprite;

	public CoinPackItemView(final int index, final ITextureRegion iconRegion, final ITextureRegion selectedRegion,
			final ITextureRegion normalRegion, final VertexBufferObjectManager pSpriteVertexBufferObject) {
		super(index, selectedRegion, normalRegion, pSpriteVertexBufferObject);
		bgSprite = new UncoloredSprite(418f / ScreenScale.getScale(), 10f / ScreenScale.getScale(),
				TextureCache.getRegion("bg_button1.png"), pSpriteVertexBufferObject);
		attachChild(bgSprite);

		// BUY BUTTON
		buyButton = new TouchButton(438f / ScreenScale.getScale(), 28f / ScreenScale.getScale(),
				TextureCache.getRegion("b_buy.png"), pSpriteVertexBufferObject);
		attachChild(buyButton);

		// The name buffer holds at most 25 characters and the description buffer 40, so the
		// strings passed to update must fit those lengths.
		nameText = new Text(105f / ScreenScale.getScale(), 15f / ScreenScale.getScale(),
				FontCache.loadFont("an32.fnt"), "", 25, RGame.vbo);
		// Each channel is divided by 255 to map a 0–255 value into the 0–1 range that entity
		// colours take.
		nameText.setColor(38f / 255f, 38f / 255f, 37f / 255f);
		attachChild(nameText);

		descriptionText = new Text(105f / ScreenScale.getScale(), 47f / ScreenScale.getScale(),
				FontCache.loadFont("an24.fnt"), "", 40, RGame.vbo);
		descriptionText.setColor(94f / 255f, 50f / 255f, 14f / 255f);
		attachChild(descriptionText);

		// ICON
		iconSprite = new TextureSprite(0, 55f / ScreenScale.getScale() - iconRegion.getHeight() / 2, iconRegion,
				pSpriteVertexBufferObject, PositionTextureCoordinatesShaderProgram.getInstance());
		// The icon's y of 55/scale minus half its height centres it vertically on 55. At scale 1,
		// an 80-pixel icon sits at y 15.
		attachChild(iconSprite);

		// Starts the row in the parent toggle's unselected look.
		setSelected(false);
	}

	public void bindTouchArea(Scene scene) {
		scene.registerTouchArea(buyButton);
	}

	public void setBuyListener(ButtonListener listener) {
		buyButton.setListener(listener);
	}

	/**
	 * Reuses the row for another pack: index replaces the inherited one; priceLabel is not read.
	 */
	public void update(int index, String name, String priceLabel, int coins, String description, ITextureRegion iconRegion) {
		this.index = index;
		nameText.setText(name);
		// Paid packs show the coin amount; free ones show their description and a "get" button
		if (coins != 0) {
			descriptionText.setText(GameUtil.formatThousands(coins) + " COINS & ADS FREE");
			descriptionText.setPosition(105f / ScreenScale.getScale(), 55f / ScreenScale.getScale());
			buyButton.setTextureRegion(TextureCache.getRegion("b_buy.png"));
			// A paid pack scales the button around y 23/scale. A free pack uses half the height of
			// the "get" texture, so its pivot follows that texture's size.
			buyButton.setScaleCenterY(23f / ScreenScale.getScale());
			buyButton.setY(15f / ScreenScale.getScale());
		} else if (coins == 0) {
			descriptionText.setText(description);
			descriptionText.setPosition(105f / ScreenScale.getScale(), 55f / ScreenScale.getScale());
			buyButton.setTextureRegion(TextureCache.getRegion("b_get.png"));
			buyButton.setScaleCenterY(buyButton.getHeight() * 0.5f);
			buyButton.setY(15f / ScreenScale.getScale());
		}

		// Only the region is swapped here; the y that was centred on the first icon's height is
		// kept.
		iconSprite.setTextureRegion(iconRegion);

	}

}
