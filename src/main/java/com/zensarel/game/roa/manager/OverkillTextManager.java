/*
 * Animates the "+N" kill-bonus labels that rise and fade at screen centre, reusing label sprites
 * from a pool. `init` builds the shared instance. The pool creates each label already attached to
 * the given entity, and `liveTexts` tracks the labels currently on screen. `showKillText` takes a
 * label, starts its animation and records the kill type in the statistics. When the movement part
 * of the animation ends, `recycleText` hides the label and returns it to the pool.
 */
package com.zensarel.game.roa.manager;

import javax.microedition.khronos.opengles.GL11;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.roa.MainActivity;
import com.zensarel.game.roa.physics.PhysicsLabelSprite;
import com.zensarel.game.roa.quest.StatisticsInfo;
import com.zensarel.game.roa.util.FontCache;
import com.zensarel.game.roa.util.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class OverkillTextManager
{
	/**
	 * Kill types passed to `showKillText`; each one selects a different title texture.
	 */
	public static final int OVERKILL = 0;
	public static final int DOUBLE_KILL = 1;
	public static final int TRIPLE_KILL = 2;
	public static final int ULTRA_KILL = 3;

	private static OverkillTextManager instance;

	/**
	 * Created unordered, so removing a label may move the last one into its slot.
	 */
	private Array<PhysicsLabelSprite> liveTexts;

	private Pool<PhysicsLabelSprite> textPool;

	private OverkillTextManager(final IEntity entity,
			final VertexBufferObjectManager pVob)
	{
		liveTexts = new Array<PhysicsLabelSprite>(false, 20);
		textPool = new Pool<PhysicsLabelSprite>()
		{

			@Override
			protected PhysicsLabelSprite newObject()
			{
				return createText();
			}

			protected PhysicsLabelSprite createText()
			{
				PhysicsLabelSprite res = new PhysicsLabelSprite(
						TextureCache.getRegion("t_overkill.png"),
						FontCache.loadFont("number72.fnt"), pVob);
				res.setBlendFunction(GL11.GL_SRC_ALPHA,
						GL11.GL_ONE_MINUS_SRC_ALPHA);
				entity.attachChild(res);

				return res;
			}

		};

		// pre-create a few texts so they are ready in the pool
		liveTexts.add(textPool.obtain());
		liveTexts.add(textPool.obtain());
		liveTexts.add(textPool.obtain());

		releaseAll();
	}

	public static OverkillTextManager getInstance()
	{
		return instance;
	}

	public static OverkillTextManager init(IEntity pEntity,
			VertexBufferObjectManager pVbo)
	{
		instance = new OverkillTextManager(pEntity, pVbo);
		return instance;
	}

	public void showKillText(int num, int type)
	{
		// Any type other than the first three, including out-of-range values, falls back to the
		// ultra-kill texture.
		final String textName = type == OVERKILL ? "t_overkill.png"
				: type == DOUBLE_KILL ? "t_doublekill.png"
						: type == TRIPLE_KILL ? "t_triplekill.png"
								: "t_ultrakill.png";

		StatisticsInfo.getInstance().onKillText(type);

		PhysicsLabelSprite text = textPool.obtain();
		text.setTextureRegion(TextureCache.getRegion(textName));
		text.setText("+" + num);
		text.setVisible(true);
		text.setIgnoreUpdate(false);
		liveTexts.add(text);

		// The start height is the middle of the camera plus 100 divided by the screen scale. With
		// a scale of 2 that is 50 units from the centre.
		final float bottom = MainActivity.CAMERA_HEIGHT * 0.5f + 100
				/ ScreenScale.getScale();

		text.setPosition(MainActivity.CAMERA_WIDTH * 0.5f - text.getWidth()
				* 0.5f, bottom);
		// Clears modifiers left over from the label's previous use, so an old listener cannot
		// recycle it in the middle of a new animation.
		text.clearEntityModifiers();
		text.setScale(0.75f);
		// Three tracks run together. The label scales 0.75 to 1.25 over 0.1s, holds 0.15s, then
		// settles to 1 over 0.25s. It moves 300/scale units over 2.5s with quart-out easing. After
		// 0.8s it fades to transparent over 0.6s. Only the move has a listener, so the label is
		// recycled at 2.5s, about 1.1s after it has faded out.
		text.registerEntityModifier(new ParallelEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(0.1f, 0.75f,
						1.25f), new DelayModifier(0.15f), new ScaleModifier(
						0.25f, 1.25f, 1f)), new MoveYModifier(2.5f, bottom,
						bottom - 300 / ScreenScale.getScale(),
						new IEntityModifier.IEntityModifierListener()
						{

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem)
							{
								startNothing(pModifier, pItem);
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem)
							{
								finishRecycle(pModifier, pItem);
							}

							public void finishRecycle(
									IModifier<IEntity> pModifier,
									IEntity pItem)
							{
								recycleText(pItem);
							}

							public void startNothing(
									IModifier<IEntity> pModifier,
									IEntity pItem)
							{
							}
						}, EaseQuartOut.getInstance()),
				new SequenceEntityModifier(new DelayModifier(0.8f),
						new AlphaModifier(0.6f, 1f, 0f))));
	}

	/**
	 * Restores alpha to 1 because the fade left it at 0. It turns off updates so the idle label
	 * costs nothing, then returns it to the pool and drops it from the live list.
	 */
	public void recycleText(IEntity item)
	{
		item.setAlpha(1f);
		item.setVisible(false);
		item.setIgnoreUpdate(true);
		textPool.free((PhysicsLabelSprite) item);
		liveTexts.removeValue((PhysicsLabelSprite) item, true);
	}

	public void releaseAll()
	{
		// Iterates from the end because `recycleText` removes entries from `liveTexts`.
		for (int i = liveTexts.size - 1; i >= 0; i--)
		{
			PhysicsLabelSprite text = liveTexts.get(i);
			recycleText(text);
		}
	}
}
