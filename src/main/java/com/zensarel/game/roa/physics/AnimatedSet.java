/*
 * Draws a layered sprite-sheet animation as a set of pooled FlippableSprite tiles, one per bitmap
 * named in SpriteSheetData, and advances its frames over time. setData or setDataWithSkips fills
 * the tile list from the SpritePool; play selects an AnimationData and resets the frame state;
 * onManagedUpdate then steps frameIndex by direction at frameRate, and showFrame hides every tile
 * before placing the ones listed for that frame relative to this entity's position and scale.
 * repeatsLeft holds the playback state shared by all of these: -2 stopped, -1 loop forever, 0
 * finish the current pass then stop, and a positive value counts the loops still to play. The
 * class also offers polygon collision in scene space, velocity through a PhysicsHandler, and a
 * random shake that decays.
 */
package com.zensarel.game.roa.physics;

import android.graphics.Color;
import android.graphics.PointF;

import com.badlogic.gdx.utils.Array;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

import com.zensarel.game.roa.util.TextureCache;

public class AnimatedSet extends Entity
{
	/**
	 * Values for playMode. onManagedUpdate reverses direction at each end only for LOOP_PING_PONG;
	 * any other value wraps to the opposite end.
	 */
	public static final int LOOP_FORWARD = 0;
	public static final int LOOP_PING_PONG = 1;
	public static final int LOOP_NONE = 0;
	public static final int LOOP_ONCE = 1;

	private int playMode = LOOP_FORWARD;

	/**
	 * Name of the current animation.
	 */
	protected String animationName;

	/**
	 * The sprite sheet data.
	 */
	public SpriteSheetData data;
	/**
	 * Stored for callers through getIndex and setIndex; nothing else in this class reads it.
	 */
	private int index;
	protected TexturePackTextureRegionLibrary textureLibrary;
	/**
	 * Stays null until play or playFrameOf finds an animation, and setData clears it; showFrame
	 * draws nothing while it is null.
	 */
	private AnimationData currentAnimation;
	/**
	 * Number of frames in currentAnimation. Only play sets it.
	 */
	protected int frameCount;
	/**
	 * Step added to frameIndex on each frame: +1 forward, -1 backward. Ping-pong flips its sign
	 * and play makes it positive.
	 */
	private int direction;
	private boolean flippedHorizontal;
	private boolean flippedVertical;
	/**
	 * Ratio of the first bitmap's texture width to data.baseWidth; it multiplies the frame size
	 * and the tile offsets.
	 */
	private float scale;
	/**
	 * One slot per entry of data.bitmapNames, addressed by AnimationFrame.layer. setDataWithSkips
	 * can leave slots null, so every loop over the list checks for null.
	 */
	protected Array<FlippableSprite> tiles;
	private float frameRate;
	protected int repeatsLeft;
	protected int frameIndex;
	/**
	 * Seconds gathered toward the next frame step; the remainder carries over between updates.
	 */
	private float frameTime;
	protected PhysicsHandler physics;

	protected float velocityX;
	protected float velocityY;

	protected AnimationListener listener;

	/**
	 * Local polygon as x,y pairs around the entity origin. It is built lazily as the frame
	 * rectangle if setVertices was never called.
	 */
	private float[] vertices;
	/**
	 * Output buffer reused by getTransformedVertices, so the array it returns is overwritten on
	 * the next call.
	 */
	private float[] transformedVertices;
	private float[] center = new float[]
	{ 0, 0 };
	private float[] transformedCenter = new float[]
	{ 0, 0 };

	private boolean shaking;
	private float shakeDuration;
	private float shakeAmplitude;
	private float shakeElapsed;
	/**
	 * Rest position saved when a shake starts and restored when it ends.
	 */
	private float originX;
	private float originY;
	protected SpritePool pool;

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Uses the texture-pack library passed to setData when there is one, otherwise the shared
	 * TextureCache; ".png" is appended to the name either way.
	 */
	protected ITextureRegion loadTexture(final String name)
	{
		if (textureLibrary != null)
		{
			return textureLibrary.get(name + ".png");
		}
		else
		{
			return TextureCache.getRegion(name + ".png");
		}
	}

	/**
	 * Always reads TextureCache; used only to measure the first bitmap when the scale is computed.
	 */
	private ITextureRegion loadRegion(final String name)
	{
		return TextureCache.getRegion(name + ".png");
	}

	/**
	 * Starts stopped (repeatsLeft -2) with no data. Because getFrameWidth returns -1 without data,
	 * center begins at (-0.5, -0.5) until setData recomputes it.
	 */
	public AnimatedSet(SpritePool pool)
	{
		this.pool = pool;

		scale = -1.0f;
		direction = 1;
		tiles = new Array<FlippableSprite>();

		// Used as frames per second: one frame lasts 1 / frameRate seconds.
		frameRate = 24.0f;
		scale = 1.0f;

		repeatsLeft = -2;
		frameIndex = 0;
		frameTime = 0;
		// Registered as an update handler, so velocity and acceleration move the entity on each
		// update through super.onManagedUpdate.
		physics = new PhysicsHandler(this);
		registerUpdateHandler(physics);

		center[0] = getFrameWidth() * 0.5f;
		center[1] = getFrameHeight() * 0.5f;

		animationName = "";
	}

	public String getName()
	{
		return animationName;
	}

	public float getPositionX()
	{
		return getX();
	}

	public float getPositionY()
	{
		return getY();
	}

	/**
	 * Returns -1 when no data is loaded. Example: data.width 100 at scale 0.5 gives 50.
	 */
	public float getFrameWidth()
	{
		return data != null ? data.width * scale : -1;
	}

	public float getFrameHeight()
	{
		return data != null ? data.height * scale : -1;
	}

	/**
	 * Find the tile that has this label.
	 * 
	 * @param label
	 *            the label
	 * @return the tile or null if not found
	 */
	public FlippableSprite findTile(String label)
	{
		for (int i = 0; i < tiles.size; i++)
		{
			final FlippableSprite tile = tiles.get(i);
			if (tile != null && tile.getLabel().equals(label))
			{
				return tile;
			}
		}
		return null;
	}

	public FlippableSprite getTileAt(int index)
	{
		if (index >= 0 && index < tiles.size)
		{
			return tiles.get(index);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Builds a new array on every call; tiles in null slots are never included.
	 */
	public Array<FlippableSprite> findTilesByPrefix(String prefix)
	{
		final Array<FlippableSprite> list = new Array<FlippableSprite>();
		for (int i = 0; i < tiles.size; i++)
		{
			final FlippableSprite tile = tiles.get(i);
			if (tile != null && tile.getLabel().startsWith(prefix))
			{
				list.add(tile);
			}
		}
		return list;
	}

	/**
	 * The center is the mean of the points, computed with integer sums and division. Example: the
	 * square (0,0),(10,0),(10,10),(0,10) gives count 8, cx 20, 20*2/8 = 5, so the center is (5,5).
	 * The input must be non-null with an even length.
	 */
	public void setVertices(float[] vertices)
	{
		this.vertices = vertices;
		final int count = this.vertices.length;

		int cx = 0;
		int cy = 0;

		for (int i = 0; i < count / 2; i++)
		{
			cx += (vertices[i * 2 + 0]);
			cy += (vertices[i * 2 + 1]);
		}

		this.center[0] = cx * 2 / count;
		this.center[1] = cy * 2 / count;

		transformedVertices = new float[this.vertices.length];
	}

	/**
	 * When no polygon has been set, builds a rectangle from the current frame size and keeps it
	 * from then on. Example: a 40x20 frame gives (-20,-10),(20,-10),(20,10),(-20,10). The local
	 * points are copied and then transformed in place, so the vertices themselves never change.
	 */
	public float[] getTransformedVertices()
	{
		if (vertices == null)
		{
			vertices = new float[8];
			transformedVertices = new float[8];

			final float left = -getFrameWidth() * 0.5f;
			final float top = -getFrameHeight() * 0.5f;
			final float right = getFrameWidth() * 0.5f;
			final float bottom = getFrameHeight() * 0.5f;
			vertices[0] = left;
			vertices[1] = top;
			vertices[2] = right;
			vertices[3] = top;
			vertices[4] = right;
			vertices[5] = bottom;
			vertices[6] = left;
			vertices[7] = bottom;
		}

		final int count = this.vertices.length;
		for (int i = 0; i < count; i++)
		{
			transformedVertices[i] = vertices[i];
		}

		this.getLocalToSceneTransformation().transform(transformedVertices);
		return transformedVertices;
	}

	/**
	 * Transforms a copy of the local center into scene coordinates, in the same way as
	 * getTransformedVertices.
	 */
	public float[] getTransformedCenter()
	{
		for (int i = 0; i < 2; i++)
		{
			transformedCenter[i] = center[i];
		}

		this.getLocalToSceneTransformation().transform(transformedCenter);
		return transformedCenter;
	}

	/**
	 * The alpha byte is ignored. Example: 0xFF8000 gives red 1, green 128/255 (about 0.502) and
	 * blue 0.
	 */
	public void setTint(int argb)
	{
		setColor(Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f);
	}

	public void setPlayMode(int playMode)
	{
		this.playMode = playMode;
	}

	@Override
	public void setColor(final float red, final float green, final float blue)
	{
		super.setColor(red, green, blue);
		// Tiles whose label contains "chem" or "choc" are skipped and keep their own colour.
		for (int i = 0, n = tiles.size; i < n; i++)
		{
			final FlippableSprite tile = tiles.get(i);

			if (tile != null && !tile.getLabel().contains("chem") && !tile.getLabel().contains("choc"))
			{
				tile.setColor(red, green, blue);
			}
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{

		// Advances at most one frame per update and carries the rest. Example: at 24 fps one frame
		// lasts about 0.0417 s, so a 0.1 s update steps once and leaves about 0.058 s, which makes
		// the next updates step too.
		if (repeatsLeft > -2)
		{
			frameTime += pSecondsElapsed;
			final float secondsPerFrame = 1.0f / frameRate;

			if (frameTime >= secondsPerFrame)
			{
				frameTime -= secondsPerFrame;
				frameIndex += direction;

				// endFrame is the last frame in the current direction: frameCount - 1 forward, 0
				// backward. A step past it (a single frame, or playback started at it) stops at it.
				final int endFrame = direction < 0 ? 0 : frameCount - 1;
				if (direction < 0 ? frameIndex < endFrame : frameIndex > endFrame)
				{
					frameIndex = endFrame;
				}

				// Only frames that exist are drawn or reported to onFrame.
				if (frameIndex < frameCount)
				{
					// notify the frame change and show the frame
					if (listener != null)
					{
						listener.onFrame(this, frameIndex);
					}
					showFrame(frameIndex);
				}

				// With ping-pong, frameIndex stays on endFrame and only direction flips, so the
				// next step moves back away from that end.
				if (frameIndex == endFrame)
				{
					// reached the end
					if (repeatsLeft > 0)
					{
						// loop
						repeatsLeft--;
						if (playMode == LOOP_PING_PONG)
						{
							direction = -direction;
						}
						else
						{
							// Wraps to the frame opposite endFrame: 0 when playing forward.
							frameIndex = (frameCount - endFrame) - 1;
						}

						// Keeps the wrapped index non-negative.
						if (frameIndex < 0)
						{
							frameIndex = 0;
						}
					}
					else if (repeatsLeft == 0)
					{
						// stop, keeping the last frame shown
						repeatsLeft = -2;
						if (listener != null)
						{
							listener.onEnd(this);
						}
					}
					else
					{
						// forever
						if (playMode == LOOP_PING_PONG)
						{
							direction = -direction;
						}
						else
						{
							frameIndex = (frameCount - endFrame) - 1;
						}
						if (frameIndex < 0)
						{
							frameIndex = 0;
						}
					}
				}
			}
		}
		else
		{
			// stopped, just keep showing the correct frame
			showFrame(frameIndex);
		}

		// Each update shrinks the amplitude by the fraction dt/duration. Example: with duration 1
		// and dt 0.1 it is multiplied by 0.9. Each axis is offset by a random value in
		// [-amplitude, amplitude] around the origin.
		if (shaking)
		{
			shakeElapsed += pSecondsElapsed;
			if (shakeAmplitude > 0)
			{
				shakeAmplitude -= shakeAmplitude * pSecondsElapsed / shakeDuration;
			}
			if (shakeElapsed > shakeDuration)
			{
				shaking = false;
				shakeElapsed = 0;
				// At the end the entity returns to its rest position with rotation cleared.
				setPosition(originX, originY);
				setRotationCenter(0f, 0f);
				setRotation(0f);
			}
			else
			{
				int hSign = (Math.random() < 0.5) ? -1 : 1;
				int vSign = (Math.random() < 0.5) ? -1 : 1;

				setPosition((float) (originX + hSign * Math.random() * shakeAmplitude),
						(float) (originY + vSign * Math.random() * shakeAmplitude));
			}
		}

		// Runs the registered PhysicsHandler and the children after the frame and shake updates.
		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Sets the field directly and copies it to every tile without sorting; setZIndexAndSort does
	 * the sorting.
	 */
	@Override
	public void setZIndex(final int zIndex)
	{
		mZIndex = zIndex;

		for (int i = 0, n = tiles.size; i < n; i++)
		{
			final FlippableSprite tile = tiles.get(i);
			if (tile != null)
			{
				tile.setZIndex(zIndex);
			}
		}
	}

	/**
	 * Hiding also stops updates, parks the tiles off-screen at (-500,-500), zeroes the velocity
	 * and stops playback; showing the set again does not restart playback.
	 */
	@Override
	public void setVisible(boolean pVisible)
	{
		super.setVisible(pVisible);
		this.setIgnoreUpdate(!pVisible);

		if (!pVisible)
		{
			for (int i = 0, n = tiles.size; i < n; i++)
			{
				final FlippableSprite tile = tiles.get(i);
				if (tile != null)
				{
					tile.setPosition(-500, -500);
					tile.setVisible(false);
				}
			}
			setVelocity(0, 0);
			repeatsLeft = -2;
		}
	}

	public void setZIndexAndSort(int zIndex, boolean pSort)
	{
		if (pSort)
		{
			// The children are sorted both before and after the z change.
			getPool().sortLayers();
			setZIndex(zIndex);
			getPool().sortLayers();
		}
		else
		{
			setZIndex(zIndex);
		}
	}

	/**
	 * Clears both flips on this entity and on all its tiles; restart calls this.
	 */
	@Override
	public void reset()
	{
		super.reset();
		setFlippedHorizontal(false);
		setFlippedVertical(false);
	}

	/**
	 * Returns false only when this set is hidden; the other set's visibility is not checked. The
	 * vertex counts are the array lengths divided by two.
	 */
	public boolean collidesWithSet(AnimatedSet other)
	{
		if (!this.isVisible())
		{
			return false;
		}

		float[] thisTrans = this.getTransformedVertices();
		if (thisTrans.length == 0)
		{
			return false;
		}

		float[] otherTrans = other.getTransformedVertices();
		if (otherTrans.length == 0)
		{
			return false;
		}

		return ShapeCollisionChecker.checkCollision(thisTrans, thisTrans.length / 2, otherTrans, otherTrans.length / 2);
	}

	/**
	 * Accepts the three physics sprite types and any RectangularShape; any other shape returns
	 * false.
	 */
	public boolean collidesWithShape(IShape other)
	{
		if (!this.isVisible())
		{
			return false;
		}

		float[] thisTrans = this.getTransformedVertices();
		if (thisTrans.length == 0)
		{
			return false;
		}

		float[] otherTrans;

		if (other instanceof PhysicsAnimatedSprite)
		{
			otherTrans = ((PhysicsAnimatedSprite) other).getSceneVertices();
		}
		else if (other instanceof PhysicsTextureSprite)
		{
			otherTrans = ((PhysicsTextureSprite) other).getSceneVertices();
		}
		else if (other instanceof PhysicsTiledSprite)
		{
			otherTrans = ((PhysicsTiledSprite) other).getSceneVertices();
		}
		else if (other instanceof RectangularShape)
		{
			RectangularShape rectangularShape = (RectangularShape) other;
			otherTrans = new float[8];

			RectangularShapeCollisionChecker.fillVertices(rectangularShape, otherTrans);
		}
		else
		{
			return false;
		}

		if (otherTrans.length == 0)
		{
			return false;
		}

		return ShapeCollisionChecker.checkCollision(thisTrans, thisTrans.length / 2, otherTrans, otherTrans.length / 2);
	}

	/**
	 * Loops forever from frame 0 without a listener.
	 */
	public void setDefaultAnimation(final String animationName)
	{
		this.play(animationName, 0, -1, null);
	}

	public void play(final String animationName, final AnimationListener listener)
	{
		this.play(animationName, 0, -1, listener);
	}

	public void playFrom(final String animationName, final int numberOfLoops)
	{
		this.play(animationName, 0, numberOfLoops, null);
	}

	public void playFromWithListener(final String animationName, final int numberOfLoops, final AnimationListener listener)
	{
		this.play(animationName, 0, numberOfLoops, listener);
	}

	public void playLooped(final String animationName, final int startFrame, final int numberOfLoops)
	{
		this.play(animationName, startFrame, numberOfLoops, null);
	}

	/**
	 * An unknown name or numberOfLoops below -1 returns with nothing changed. onStart fires before
	 * the state is replaced. An out-of-range startFrame falls back to 0. playMode is reset to
	 * LOOP_FORWARD, so setPlayMode must come after play to get ping-pong.
	 */
	public void play(final String animationName, final int startFrame, final int numberOfLoops, final AnimationListener listener)
	{
		final AnimationData an = findAnimation(animationName);

		if (an == null)
		{
			return;
		}

		if (numberOfLoops < -1)
		{
			return;
		}

		this.animationName = animationName;
		this.listener = listener;
		if (listener != null)
		{
			listener.onStart(this);
		}
		repeatsLeft = numberOfLoops;
		currentAnimation = an;
		frameCount = currentAnimation.frames.length;
		if (startFrame >= 0 && startFrame < frameCount)
		{
			frameIndex = startFrame;
		}
		else
		{
			frameIndex = 0;
		}

		frameTime = 0;

		playMode = LOOP_FORWARD;
		direction = direction < 0 ? -direction : direction;
		showFrame(frameIndex);
	}

	public SpritePool getPool()
	{
		return this.pool;
	}

	/**
	 * findAnimation returns null for an unknown name, so that case throws NullPointerException.
	 */
	public int getFrameCount(final String animationName)
	{
		return findAnimation(animationName).frames.length;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public int getDirection()
	{
		return direction;
	}

	public float getFrameRate()
	{
		return frameRate;
	}

	public void setFrameRate(float frameRate)
	{
		this.frameRate = frameRate;
	}

	public void resetFrameRate()
	{
		this.frameRate = getDefaultFrameRate();
	}

	public float getDefaultFrameRate()
	{
		// Uses the sheet's own fps, or 24 when no sheet is loaded.
		return data != null ? data.fps : 24.0f;
	}

	/**
	 * Only the first pair whose name matches a tile label is swapped, and its offset is reset; the
	 * method returns right after that.
	 */
	public void swapTextures(final String[] names, final String[] newNames)
	{
		if (names.length != newNames.length)
		{
			return;
		}

		for (int i = 0; i < names.length; i++)
		{
			for (int j = 0; j < tiles.size; j++)
			{
				if (tiles.get(j) != null && names[i].equals(tiles.get(j).getLabel()))
				{
					tiles.get(j).setTextureRegion(loadTexture(newNames[i]));
					tiles.get(j).setOffset(0, 0);
					return;
				}
			}
		}
	}

	public void swapTexturesFlipped(String[] names, String[] newNames, PointF[] offsets)
	{
		if (names.length != newNames.length)
		{
			return;
		}

		for (int i = 0; i < names.length; i++)
		{
			for (int j = 0; j < tiles.size; j++)
			{
				if (tiles.get(j) != null && names[i].equals(tiles.get(j).getLabel()))
				{
					tiles.get(j).setTextureRegion(loadTexture(newNames[i]));
					// When flipped, the flip is applied again to the new texture and the current
					// frame is redrawn.
					if (flippedHorizontal)
					{
						tiles.get(j).setFlippedHorizontal(flippedHorizontal);
						showFrame(frameIndex);
					}
					return;
				}
			}
		}
	}

	public float getVelocityX()
	{
		return this.velocityX;
	}

	public float getVelocityY()
	{
		return this.velocityY;
	}

	/**
	 * Kept in fields for the getters and also passed to the PhysicsHandler, which moves the
	 * entity.
	 */
	public void setVelocity(final float velocityX, final float velocityY)
	{
		this.setVelocityX(velocityX);
		this.setVelocityY(velocityY);
	}

	public void setVelocityX(final float velocityX)
	{
		this.velocityX = velocityX;
		physics.setVelocityX(velocityX);
	}

	public void setVelocityY(final float velocityY)
	{
		this.velocityY = velocityY;
		physics.setVelocityY(velocityY);
	}

	public void setAcceleration(float ax, float ay)
	{
		physics.setAcceleration(ax, ay);
	}

	public void setAngularVelocity(float av)
	{
		physics.setAngularVelocity(av);
	}

	/**
	 * Hides every tile first, so an out-of-range index leaves the whole set invisible.
	 */
	public void showFrame(int frameIndex)
	{
		if (currentAnimation == null)
		{
			return;
		}

		for (int i = 0, n = tiles.size; i < n; i++)
		{
			final FlippableSprite tile = tiles.get(i);
			if (tile != null)
			{
				tile.setVisible(false);
			}
		}

		if (frameIndex >= 0 && frameIndex < currentAnimation.frames.length)
		{
			final AnimationFrame[] info = currentAnimation.frames[frameIndex];
			for (int i = 0, n = info.length; i < n; i++)
			{
				placeTile(info[i]);
			}
		}
	}

	/**
	 * Shows a single frame without changing repeatsLeft or frameCount. An unknown name leaves
	 * currentAnimation null, so showFrame then draws nothing until play is called.
	 */
	public void playFrameOf(final int frame, final String animationName)
	{
		currentAnimation = findAnimation(animationName);

		if (currentAnimation == null)
		{
			return;
		}

		for (int i = 0, n = tiles.size; i < n; i++)
		{
			final FlippableSprite tile = tiles.get(i);
			if (tile != null)
			{
				tile.setVisible(false);
			}
		}

		if (frame >= 0 && frame < currentAnimation.frames.length)
		{
			frameIndex = frame;
			final AnimationFrame[] info = currentAnimation.frames[frame];
			for (int i = 0, n = info.length; i < n; i++)
			{
				placeTile(info[i]);
			}
		}
	}

	/**
	 * Place the tile.
	 * 
	 * @param info
	 *            the frame information
	 */
	private void placeTile(final AnimationFrame info)
	{
		FlippableSprite tile = tiles.get(info.layer);
		if (tile != null)
		{
			tile.clearUpdateHandlers();
			tile.setVisible(true);
			tile.setPositionWithOffset(mX, mY, info.x * scale * getScaleX(), info.y * scale * getScaleY());
			tile.setRotation(info.rotation);
			tile.setScaleX(info.scaleX * getScaleX());
			tile.setScaleY(info.scaleY * getScaleY());
			tile.setAlpha(this.getAlpha() * info.alpha);
		}
	}

	/**
	 * Get the animation object with a particular name.
	 * 
	 * @param name
	 *            the name
	 * @return the animation data or null
	 */
	private AnimationData findAnimation(final String name)
	{
		if (data == null)
			return null;

		for (int i = 0; i < data.animations.length; i++)
		{
			if (data.animations[i].name.equals(name))
			{
				return data.animations[i];
			}
		}
		return null;
	}

	public boolean hasAnimation(final String name)
	{
		if (data == null)
			return false;

		for (int i = 0; i < data.animations.length; i++)
		{
			if (data.animations[i].name.equals(name))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * While playing, the frame is redrawn so the tiles follow the new position. When stopped,
	 * onManagedUpdate redraws it on each update instead.
	 */
	@Override
	public void setPosition(final float x, final float y)
	{
		super.setPosition(x, y);
		if (repeatsLeft > -2)
		{
			showFrame(frameIndex);
		}
	}

	/**
	 * Set whether or not to horizontally flip tiles.
	 * 
	 * @param flip
	 *            the flag
	 */
	public void setFlippedHorizontal(final boolean flip)
	{
		flippedHorizontal = flip;
		for (int i = 0, n = tiles.size; i < n; i++)
		{
			final FlippableSprite tile = tiles.get(i);
			if (tile != null)
			{
				tile.setFlippedHorizontal(flip);
			}
		}
	}

	public void setFlippedVertical(final boolean flip)
	{
		flippedVertical = flip;
		for (int i = 0, n = tiles.size; i < n; i++)
		{
			final FlippableSprite tile = tiles.get(i);
			if (tile != null)
			{
				tile.setFlippedVertical(flip);
			}
		}
	}

	/**
	 * Set new sprite data.
	 * 
	 * @param data
	 *            the data
	 * @param library
	 *            the texture library
	 */
	public void setData(final SpriteSheetData data, final TexturePackTextureRegionLibrary library)
	{
		if (this.data == null || !this.data.name.equals(data.name))
		{
			currentAnimation = null;
			scale = -1.0f;
			direction = 1;

			this.data = data;
			this.textureLibrary = library;

			String[] names = this.data.bitmapNames;

			for (int i = tiles.size - 1; i >= 0; i--)
			{
				final FlippableSprite tile = tiles.get(i);
				if (tile != null)
				{
					tile.reset();
					pool.recycle(tile);
				}
				tiles.removeIndex(i);
			}

			for (int i = 0; i < names.length; i++)
			{
				final String name = names[i];
				FlippableSprite tile;
				tile = pool.obtain();

				tiles.add(tile);
				tile.setTextureRegion(loadTexture(baseName(name)));
				tile.setLabel(name);
				tile.reset();
				tile.setVisible(false);
			}

			frameRate = this.data.fps;
			if (scale < 0.0f)
			{
				scale = loadRegion(baseName(names[0])).getWidth() / this.data.baseWidth;
			}

			repeatsLeft = -2;
			frameIndex = 0;
			frameTime = 0;

			center[0] = getFrameWidth() * 0.5f;
			center[1] = getFrameHeight() * 0.5f;

			setFlippedHorizontal(flippedHorizontal);
			setFlippedVertical(flippedVertical);

			// New tiles from the pool have higher z indexes, so the children are sorted again.
			getPool().sortLayers();
		}
	}

	/**
	 * Skips only when the data is equal by equals. With indexes null, existing tiles are reused by
	 * position. Otherwise all tiles are recycled and only the listed positions get one. Example: 4
	 * bitmaps with indexes {0,2} give [tile, null, tile, null]. Layers are not sorted here.
	 */
	public void setDataWithSkips(SpriteSheetData data, TexturePackTextureRegionLibrary library, int... indexes)
	{
		if (this.data != null && this.data.equals(data))
		{
			return;
		}

		scale = -1.0f;
		direction = 1;

		this.data = data;
		this.textureLibrary = library;

		if (indexes != null)
		{
			for (int i = tiles.size - 1; i >= 0; i--)
			{
				final FlippableSprite tile = tiles.get(i);
				if (tile != null)
				{
					tile.reset();
					pool.recycle(tile);
				}
				tiles.removeIndex(i);
			}
		}

		String[] names = this.data.bitmapNames;

		for (int i = 0; i < names.length; i++)
		{
			boolean ok = true;
			if (indexes != null)
			{
				ok = false;
				for (int index = 0; index < indexes.length; index++)
				{
					if (i == indexes[index])
					{
						ok = true;
						break;
					}
				}
			}

			if (ok)
			{
				FlippableSprite tile;
				if (i < tiles.size && tiles.get(i) != null)
				{
					tile = tiles.get(i);
				}
				else
				{
					tile = pool.obtain();
					// A slot left null by an earlier skip takes the new tile.
					if (i < tiles.size)
					{
						tiles.set(i, tile);
					}
					else
					{
						tiles.add(tile);
					}
				}

				String name = names[i];
				tile.setTextureRegion(loadTexture(baseName(name)));
				tile.setLabel(name);
				tile.reset();
				tile.setVisible(false);
			}
			else
			{
				tiles.add(null);
			}
		}

		// Recycles the tiles past the new bitmap count when the new sheet has fewer bitmaps.
		for (int i = tiles.size - 1; i >= names.length; i--)
		{
			if (tiles.get(i) != null)
			{
				tiles.get(i).reset();
				pool.recycle(tiles.get(i));
			}
			tiles.removeIndex(i);
		}

		frameRate = this.data.fps;
		if (scale < 0.0f)
		{
			scale = loadRegion(baseName(names[0])).getWidth() / this.data.baseWidth;
		}

		repeatsLeft = -2;
		frameIndex = 0;
		frameTime = 0;

		center[0] = getFrameWidth() * 0.5f;
		center[1] = getFrameHeight() * 0.5f;

		setFlippedHorizontal(flippedHorizontal);
		setFlippedVertical(flippedVertical);
	}

	/**
	 * Strip the '#' suffix from a bitmap name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the name without the suffix
	 */
	public static String baseName(final String name)
	{
		final int pos = name.indexOf("#");
		return name.substring(0, pos < 0 ? name.length() : pos);
	}

	public void restart()
	{
		reset();
	}

	/**
	 * Returns whether to horizontally flip all tiles.
	 * 
	 * @return the flag
	 */
	public boolean isFlippedHorizontal()
	{
		return flippedHorizontal;
	}

	public boolean isFlippedVertical()
	{
		return flippedVertical;
	}

	/**
	 * If a shake is already running, the entity snaps back to the stored origin and keeps it
	 * rather than saving the shaken position; the timer restarts with the new duration and
	 * amplitude. duration must be positive because the update divides by it.
	 */
	public void shake(final float duration, final float amplitude)
	{
		if (shaking)
		{
			setPosition(originX, originY);
		}
		else
		{
			originX = getX();
			originY = getY();

			shaking = true;
		}

		this.shakeDuration = duration;
		this.shakeAmplitude = amplitude;
		this.shakeElapsed = 0;
	}

	/**
	 * play calls onStart, each frame step that shows a frame calls onFrame, and onEnd fires when
	 * the last repeat finishes; play's first frame is not reported to onFrame.
	 */
	public static interface AnimationListener
	{
		void onStart(AnimatedSet aset);

		void onFrame(AnimatedSet aset, int frame);

		void onEnd(AnimatedSet aset);
	}

}
