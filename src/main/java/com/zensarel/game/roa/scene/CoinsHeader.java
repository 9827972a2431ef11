/*
 * Adds a total-coins badge and a number text to the popup's content background. Each time the
 * dialog is shown, the text is refreshed from GameData.getStoredValue before the popup's entry
 * animation starts.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.data.GameData;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.GameUtil;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

public class CoinsHeader extends PopupDialog {
	protected Text coinsText;

	public CoinsHeader() {
		final TextureSprite coins = createSprite("bg_totalcoins.png");
		coins.setPosition((980 - 280 - 80) / ScreenScale.getScale(), 62 / ScreenScale.getScale());
		bgContent.attachChild(coins);
		coinsText = new Text(0, 0, FontCache.loadFont("number38.fnt"), "", 30, RGame.vbo);
		coinsText.setPosition(705 / ScreenScale.getScale(), 78 / ScreenScale.getScale());
		bgContent.attachChild(coinsText);
		
		GameUtil.setColorArgb(coinsText, 0x5E320E);
	}
	
	@Override
	public void show(Scene scene)
	{
		// This is set before super.show, so the number is already current when the slide-in
		// begins.
		coinsText.setText(String.valueOf(GameData.getInstance().getStoredValue()));
		super.show(scene);
	}
}
