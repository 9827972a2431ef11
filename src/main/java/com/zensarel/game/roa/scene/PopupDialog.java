/*
 * Base popup scene: a dimmed overlay, a header that drops in from above, and content whose
 * background a clipping entity reveals as the bottom bamboo bar slides down. show resets each part
 * to its hidden pose, attaches the dialog as a child scene and starts the entry animation; back
 * runs the reverse and then calls the inherited back. The transitioning flag, set and cleared by
 * modifier listeners, links them. While it is true, show and back return early, touches are
 * rejected, and each frame resizes the clip to follow the bamboo.
 */
package com.zensarel.game.roa.scene;

import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.common.scroll.ClipEntity;
import com.zensarel.game.roa.physics.TextureSprite;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseQuartIn;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class PopupDialog extends OverlayScene {
	/**
	 * These are static and overwritten with scaled values by every constructor, so all popups
	 * share the bamboo's hidden and shown y positions for the current screen scale.
	 */
	protected static float bambooHiddenY = 85;

	protected static float bambooShownY = 520;

	protected Rectangle overlay;

	protected UncoloredSprite bgContent;

	protected UncoloredSprite bambooBottom;

	protected UncoloredSprite header;

	/**
	 * This is true from the start of a bamboo movement until the entry's bamboo move or the exit's
	 * header move finishes.
	 */
	protected boolean transitioning;

	protected Entity content;

	protected TextureSprite headerTitle;

	protected ClipEntity contentClip;
	
	protected TextureSprite recTop;
	protected TextureSprite recLeft;
	protected TextureSprite recRight;
	protected TextureSprite recBottom;

	public PopupDialog()
	{
		bambooHiddenY = 85 / ScreenScale.getScale();
		bambooShownY = 520 / ScreenScale.getScale();

		setBackgroundEnabled(false);
		buildLayout();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		// Worked example at scale 1: bamboo at hidden y 85 gives 27 + 0 = 27. At shown y 520 it
		// gives 27 + 435 * 450 / 435 = 477, the full clip height set in buildLayout. At other
		// scales both ends are divided by the scale.
		if(transitioning)
		{
			// the visible content height follows the bottom bamboo while it moves
			contentClip.setClipHeight((int) (27 / ScreenScale.getScale()) + (int) ((bambooBottom.getY() - bambooHiddenY) * 450 / ((bambooShownY - bambooHiddenY) * ScreenScale.getScale())));
		}
	}

	@Override
	public void back()
	{
		if(transitioning)
		{
			return;
		}

		// Exit timing: the overlay fades over 0.95 s and the bamboo rises over the first 0.5 s.
		// The content moves up from 0.4 to 0.7 s, and the header leaves from 0.45 to 0.95 s, so
		// the header's finish marks the end.
		overlay.registerEntityModifier(new AlphaModifier(0.95f, overlay.getAlpha(),
				0, EaseQuartIn.getInstance()));

		header.clearEntityModifiers();
		bambooBottom.clearEntityModifiers();
		content.clearEntityModifiers();

		header.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.45f),
				new MoveYModifier(0.5f, header.getY(),
						-header.getHeight(), new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{
								handleStarted(pModifier, pItem);
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier,
									IEntity pItem)
							{
								handleFinished(pModifier, pItem);
							}

							public void handleStarted(IModifier<IEntity> pModifier, IEntity pItem)
							{

							}

							public void handleFinished(IModifier<IEntity> pModifier, IEntity pItem)
							{
								transitioning = false;
								// superBack is needed because super.back() written inside this
								// anonymous listener would refer to the listener's own superclass,
								// not OverlayScene.
								superBack();
							}
						})));

		content.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
				0.4f), new MoveYModifier(0.3f, content.getY(), -180 / ScreenScale.getScale())));

		// The bamboo move starts from bambooShownY, not its current y, and ends at 100 / scale,
		// which is 15 / scale past bambooHiddenY. At scale 1 the clip keeps a 27 + (int) (15 * 450
		// / 435) = 42 pixel strip.
		bambooBottom.registerEntityModifier(new MoveYModifier(0.5f, bambooShownY, 100 / ScreenScale.getScale(),
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						handleStarted(pModifier, pItem);
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier,
							IEntity pItem)
					{
						handleFinished(pModifier, pItem);
					}

					public void handleStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						transitioning = true;
					}

					public void handleFinished(IModifier<IEntity> pModifier, IEntity pItem)
					{

					}
				}, EaseQuartIn.getInstance()));
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
	{
		// Returning false while animating means touch areas on the dialog do not react
		// mid-transition.
		if(this.transitioning)
		{
			return false;
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	private void buildLayout()
	{
		VertexBufferObjectManager vbo = RGame.vbo;
		// The overlay covers the whole camera. The content is centred horizontally on the top
		// bamboo's width, and the header is attached to the scene itself so it animates
		// independently of the content.
		overlay = new Rectangle(0, 0, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT,
				RGame.vbo);
		overlay.setColor(0, 0, 0);
		overlay.setAlpha(0.5f);
		attachChild(overlay);

		content = new Entity(0, 0);
		attachChild(content);

		contentClip = new ClipEntity(0, 0,
				(int) (867 / ScreenScale.getScale()), (int) (477 / ScreenScale.getScale()));
		contentClip.setPosition(19 / ScreenScale.getScale(), 73 / ScreenScale.getScale());
		content.attachChild(contentClip);

		// bgContent sits inside the clip, so whatever subclasses attach to it shows only within
		// the current clip height.
		bgContent = new UncoloredSprite(0, 0,
				TextureCache.getRegion("bg_content.png"), vbo);
		contentClip.attachChild(bgContent);

		final UncoloredSprite bambooTop = new UncoloredSprite(0, 20 / ScreenScale.getScale(),
				TextureCache.getRegion("bamboo_top.png"), vbo);
		content.attachChild(bambooTop);

		bambooBottom = new UncoloredSprite(0, 520 / ScreenScale.getScale(),
				TextureCache.getRegion("bamboo_bottom.png"), vbo);
		content.attachChild(bambooBottom);

		content.setPosition(RGame.CAMERA_WIDTH / 2f - bambooTop.getWidth() / 2,
				40 / ScreenScale.getScale());

		header = new UncoloredSprite(0, -34 / ScreenScale.getScale(),
				TextureCache.getRegion("bg_header.png"), vbo);
		header.setX((RGame.CAMERA_WIDTH - header.getWidth()) * 0.5f);
		attachChild(header);

		headerTitle = new TextureSprite(
				TextureCache.getRegion("h_records.png"), vbo);
		headerTitle.setPosition(161 / ScreenScale.getScale(), 40 / ScreenScale.getScale());
		header.attachChild(headerTitle);
		
		// The frame pieces are laid out relative to recTop. updateLayout repeats the same formulas
		// after a subclass moves recTop.
		recTop = createSprite("rec1_top.png");
		recTop.setPosition(35 / ScreenScale.getScale(), 196 / ScreenScale.getScale());
		bgContent.attachChild(recTop);
		
		recLeft = createSprite("rec1_left.png");
		recLeft.setPosition(recTop.getX() + 3 / ScreenScale.getScale(), recTop.getY() - 3 / ScreenScale.getScale());
		bgContent.attachChild(recLeft);
		
		recRight = createSprite("rec1_right.png");
		recRight.setPosition(recTop.getX() + recTop.getWidth() - recRight.getWidth() - 3 / ScreenScale.getScale(), recTop.getY() + 3 / ScreenScale.getScale());
		bgContent.attachChild(recRight);
		
		recBottom = createSprite("rec1_bottom.png");
		recBottom.setPosition(recTop.getX(), recLeft.getY() + recLeft.getHeight());
		bgContent.attachChild(recBottom);
	}
	
	protected void updateLayout()
	{
		recLeft.setPosition(recTop.getX() + 3 / ScreenScale.getScale(), recTop.getY() - 3 / ScreenScale.getScale());
		recRight.setPosition(recTop.getX() + recTop.getWidth() - recRight.getWidth() - 3 / ScreenScale.getScale(), recTop.getY() + 3 / ScreenScale.getScale());
		recBottom.setPosition(recTop.getX(), recLeft.getY() + recLeft.getHeight());
	}
	
	protected TextureSprite createSprite(String textureName)
	{
		return new TextureSprite(0, 0, TextureCache.getRegion(textureName), RGame.vbo);
	}

	public void show(final Scene scene)
	{
		if(transitioning)
		{
			return;
		}

		// Every part is reset to its hidden pose before attaching, so a dialog reused after back
		// starts from the same state each time.
		overlay.setAlpha(0);
		bambooBottom.setY(bambooHiddenY);
		contentClip.setClipHeight((int) (25 / ScreenScale.getScale()));

		header.clearEntityModifiers();
		header.setY(-header.getHeight() - 20 / ScreenScale.getScale());

		bambooBottom.clearEntityModifiers();

		content.clearEntityModifiers();
		content.setY(-120 /ScreenScale.getScale());

		// Non-modal draw keeps the parent scene visible under the overlay. Modal update and modal
		// touch stop the parent's updates and route touches only to this dialog.
		scene.setChildScene(this, false, true, true);

		overlay.registerEntityModifier(new AlphaModifier(0.5f, 0, 0.5f));

		header.registerEntityModifier(new MoveYModifier(0.5f, -header.getHeight(),
				-20f / ScreenScale.getScale(), EaseQuartOut.getInstance()));

		content.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(
				0.25f), new MoveYModifier(0.5f, -120 / ScreenScale.getScale(), 40
				/ ScreenScale.getScale(), EaseQuartOut.getInstance())));

		// The listener belongs to the whole sequence, so transitioning turns true on its first
		// update, before the 0.25 s delay. It turns false after the 1 s bounce, and the final clip
		// height is set here because onManagedUpdate stops updating it then.
		bambooBottom.registerEntityModifier(new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						handleStarted(pModifier, pItem);
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
					{
						handleFinished(pModifier, pItem);
					}

					public void handleStarted(IModifier<IEntity> pModifier, IEntity pItem)
					{
						transitioning = true;
					}

					public void handleFinished(IModifier<IEntity> pModifier, IEntity pItem)
					{
						transitioning = false;
						contentClip.setClipHeight((int) (27 / ScreenScale.getScale())
								+ (int) ((bambooBottom.getY() - bambooHiddenY) * 450 / ((bambooShownY - bambooHiddenY) * ScreenScale.getScale())));
					}
				}, new DelayModifier(0.25f), new MoveYModifier(1,
						bambooHiddenY, bambooShownY,
						EaseBounceOut.getInstance())));
	}
	
	private void superBack()
	{
		super.back();
	}
}
