/*
 * A sprite that fades itself out and then hides. Visibility is tied to update skipping, so a
 * hidden sprite stops running its entity modifiers until it is shown again. Each fadeOut call
 * restarts the fade from full opacity.
 */
package com.zensarel.game.roa.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class FadeSprite extends Sprite
{
	public FadeSprite(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public void setVisible(boolean pVisible)
	{
		super.setVisible(pVisible);
		// Hiding also makes the engine skip this sprite's updates, so showing it again is what
		// lets registered modifiers advance.
		super.setIgnoreUpdate(!pVisible);
	}

	@Override
	public void setAlpha(float pAlpha)
	{
		super.setAlpha(pAlpha);
	}
	
	public void attachTo(final IEntity parent)
	{
		parent.attachChild(this);
	}
	
	public void fadeOut()
	{
		// Dropping any fade that is still running lets a repeated call restart from alpha 1
		// instead of stacking two modifiers.
		clearEntityModifiers();
		// The sprite must be visible before the modifier is registered, because a hidden sprite
		// ignores updates and the fade would never advance.
		setVisible(true);
		setIgnoreUpdate(false);
		setAlpha(1.f);
		float duration = 0.4f;
        // Alpha goes from 1 to 0 over 0.4 seconds, then the sprite hides.
        registerEntityModifier(new AlphaModifier(duration, 1.f, 0.f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				onFadeStarted(pModifier, pItem);
			}
			
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				hideOnFinish(pModifier, pItem);
			}
			
			public void hideOnFinish(IModifier<IEntity> pModifier, IEntity pItem)
			{
				FadeSprite.this.setVisible(false);
			}
			
			public void onFadeStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
				
			}
		}));
	}
}
