/*
 * Shows a tilted red hit count above a "hit" or "hits" label and animates it. A positive count
 * resets the effect at the given point and plays a short scale pop. Zero or less fades the whole
 * group out and then hides it. Both branches of show clear the running modifiers first, so the
 * latest call always wins. Alpha set on the group is copied to both children so the fade reaches
 * them.
 */
package com.zensarel.game.roa.effect;

import javax.microedition.khronos.opengles.GL10;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

/**
 * Floating hit counter: a number with a "hit"/"hits" label, reused across calls by show rather
 * than recreated.
 */
public class HitEffect extends Entity {
	/**
	 * Created with room for three characters, which is the most digits the text can hold.
	 */
	private Text damageText;
	private TextureSprite hitSprite;

	public HitEffect() {
		damageText = new Text(0, 0, FontCache.loadFont("number72.fnt"), "012", 3, RGame.vbo);
		// Lifts the number by its own height so it sits above the label, overlapping it by 5 units
		// divided by the screen scale.
		damageText.setY(-damageText.getHeight() + 5 / ScreenScale.getScale());

		hitSprite = new TextureSprite(TextureCache.getRegion("t_hit.png"), RGame.vbo);
		hitSprite.setY(0);

		this.attachChild(damageText);
		this.attachChild(hitSprite);

		// Both children blend by source alpha, which is the value the fade in show drives through
		// setAlpha.
		this.hitSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.damageText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);

		this.damageText.setAlpha(alpha);
		this.hitSprite.setAlpha(alpha);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public void show(float pX, float pY, int hits) {
		if (hits > 0) {
			float scaleTo = 1.5f;

			// Cancels a running pop or fade, so scales don't stack and an old fade listener can't
			// hide the freshly shown count.
			clearEntityModifiers();

			setVisible(true);
			setAlpha(1);
			setPosition(pX, pY);
			setRotation(20);

			if (hits > 1) {
				hitSprite.setTextureRegion(TextureCache.getRegion("t_hits.png"));
			} else {
				hitSprite.setTextureRegion(TextureCache.getRegion("t_hit.png"));
			}

			// Centring must come after the texture swap, because the plural label can be a
			// different width.
			hitSprite.setX(-hitSprite.getWidth() * 0.5f);

			damageText.setText(hits + "");
			damageText.setX(-damageText.getWidth() * 0.5f);

			damageText.setColor(1, 0, 0);

			// Larger counts pop bigger: 2 hits give 1.12 and 10 give 1.2. From 40 up the value
			// reaches the 1.5 cap, and a single hit is set to 1.5 directly.
			scaleTo = hits / 100f + 1.1f;

			if (hits == 1) {
				scaleTo = 1.5f;
			}

			if (scaleTo > 1.5f) {
				scaleTo = 1.5f;
			}

			// Grows to scaleTo in 0.1 s, then settles back to normal size in 0.25 s.
			this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.1f, 1, scaleTo),
					new ScaleModifier(0.25f, scaleTo, 1)));
		} else {
			this.clearEntityModifiers();

			// The fade lasts half the current alpha in seconds, e.g. 0.5 s from fully opaque, so
			// an already faded effect ends almost at once.
			this.registerEntityModifier(new AlphaModifier(this.getAlpha() * 0.5f, this.getAlpha(), 0, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					onFadeStarted(arg0, arg1);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
					onFadeFinished(arg0, arg1);
				}

				public void onFadeFinished(IModifier<IEntity> pAlphaModifier, IEntity pItem) {
					// Hiding after the fade keeps the invisible entity from being drawn until the
					// next show.
					setVisible(false);
				}

				public void onFadeStarted(IModifier<IEntity> pAlphaModifier, IEntity pItem) {
				}
			}));
		}

		Logger.info("HitEffect::show() - getEntityModifierCount() = ", this.getEntityModifierCount());
	}

}
