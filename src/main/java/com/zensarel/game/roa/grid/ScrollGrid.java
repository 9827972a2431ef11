/*
 * Lays out the shapes of a ShapeSourceBase as a grid inside a clipped view and lets the user
 * scroll, fling and tap it along one axis. Touches land on a transparent touchArea, which
 * bindTouchArea registers with the scene. handleTouch records the point, feeds the Android
 * GestureDetector from attachGestures and, on release, snaps the content back into bounds unless a
 * fling is running. The gesture callbacks and handleTouch share scrollModifier (the one running
 * move) and three flags that handleTouch clears on each release. columnCount, paddings and spacing
 * must be set before setSource; attachGestures and bindTouchArea must run before touches have any
 * effect.
 */
package com.zensarel.game.roa.grid;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.common.scroll.ClipEntity;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

public class ScrollGrid extends ClipEntity {
	public static final int AXIS_HORIZONTAL = 0;
	public static final int AXIS_VERTICAL = 1;

	/**
	 * Fling velocity from GestureDetector (pixels per second) times this gives the travel, e.g.
	 * 1000 px/s moves the target 300 px.
	 */
	private static final float FLING_FACTOR = 0.3f;

	public int paddingLeft;
	public int paddingRight;
	public int paddingTop;
	public int paddingBottom;
	public int spacingX;
	public int spacingY;
	/**
	 * columnCount must be positive before setSource, since the row count divides by it; rowCount
	 * is derived from it.
	 */
	public int rowCount, columnCount;
	/**
	 * Holds AXIS_HORIZONTAL or AXIS_VERTICAL. With any other value, drags do nothing and flings or
	 * snaps animate to the current spot.
	 */
	public int axis;
	private int itemCount;
	private ShapeSourceBase source;
	private GestureDetector gestureDetector;
	private MoveModifier scrollModifier;
	/**
	 * Last touch point from handleTouch, which onSingleTapUp tests against each shape.
	 */
	private float touchX, touchY;

	/**
	 * Width of the first shape, used as the horizontal snap step, so it assumes equal widths.
	 */
	private float cellWidth;
	private float contentHeight, contentWidth;
	/**
	 * Let a vertical drag overshoot by one row height past either end before onScroll clamps it.
	 */
	private float firstRowHeight, lastRowHeight;

	private float viewWidth, viewHeight;

	/**
	 * Lowest content offsets, e.g. contentHeight 1000, viewHeight 600 and paddingBottom 20 give
	 * minY -420.
	 */
	private float minX;
	private float minY, maxY;
	private float scrollRangeY;

	/**
	 * The only child that moves when scrolling; the clip window shows just its visible part.
	 */
	private Entity content;
	/**
	 * Zero alpha hides it while it still receives touches over the whole view.
	 */
	private Rectangle touchArea;
	/**
	 * Set by gesture callbacks during one touch and cleared on its release; flinging makes
	 * handleTouch skip the snap-back.
	 */
	private boolean flinging = false;
	private boolean tapped = false;
	private boolean scrolling = false;
	/**
	 * Index of the last tapped shape, -1 before any tap.
	 */
	protected int pressedIndex = -1;
	public int selectedIndex;

	public ScrollGrid(float width, float height, VertexBufferObjectManager vbo) {
		// Sizes are truncated to whole pixels for the clip area.
		super(0, 0, (int) width, (int) height);

		viewWidth = width;
		viewHeight = height;

		content = new Entity();

		touchArea = new Rectangle(0, 0, width, height, vbo) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				ScrollGrid.this.handleTouch(pSceneTouchEvent);
				return true;
			}
		};

		touchArea.setAlpha(0);
		this.attachChild(touchArea);
		// Attached after touchArea so the shapes draw above it.
		this.attachChild(content);
		// Subclass hooks run at the end of construction, before selectedIndex is set.
		onInit();
		setScrollEnabled(false);

		selectedIndex = -1;
	}

	public Entity getContent() {
		return content;
	}

	/**
	 * Must be set after columnCount and paddings, since layout and scroll bounds are computed from
	 * them; the source needs at least one shape.
	 */
	public void setSource(ShapeSourceBase source) {
		this.source = source;

		// getCount must be at least 1, because layout reads the shape at index 0.
		itemCount = this.source.getCount();

		attachShapes();

		// maxY and minY bound vertical scrolling; minX is the leftmost horizontal offset.
		maxY = paddingTop;
		minY = -contentHeight + viewHeight - paddingBottom;
		minX = -contentWidth + viewWidth - paddingRight;
		scrollRangeY = maxY - minY;
	}

	private void attachShapes() {
		for (int i = 0; i < itemCount; i++) {
			RectangularShape shape = source.getShape(i);
			// Skips shapes that already have a parent, since an entity can't be attached twice.
			if (!shape.hasParent()) {
				content.attachChild(shape);
			}
		}

		layoutShapes();
	}

	public void attachGestures(BaseGameActivity activity) {
		// GestureDetector needs a thread with a Looper, so it is built on the UI thread; until
		// then gestureDetector is null and handleTouch only records the point.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// A tap first halts any fling still moving the content.
						stopScrolling();
						// check touch for select
						if (!flinging && !tapped && !scrolling) {
							for (int i = 0; i < itemCount; i++) {
								RectangularShape shape = source.getShapeAt(i);
								if (shape.contains(touchX, touchY)) {
									pressedIndex = i;
									onItemTapped(touchX, touchY, shape);
									tapped = true;
									return true;
								}
							}
						}

						return true;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onDown(MotionEvent e) {
						// Stopping here lets a new touch catch the grid mid-animation.
						stopScrolling();

						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						float posX = content.getX();
						float posY = content.getY();

						float fromX = posX;
						float fromY = posY;

						float toX = posX + FLING_FACTOR * velocityX;
						float toY = posY + FLING_FACTOR * velocityY;

						float dx = 0;
						switch (axis) {
						case AXIS_HORIZONTAL:
							// Horizontal flings land on a whole cell, e.g. cellWidth 100, x -150
							// and velocity -1200 give -510, rounded to -500, then limited by minX.
							dx = Math.round(toX / cellWidth) * cellWidth;
							if (velocityX > 0) // swipe from left to right
							{
								toX = Math.min(paddingLeft, dx);
								toY = fromY;
							} else // swipe from right to left
							{
								toX = Math.max(minX, dx);
								toY = fromY;
							}
							break;
						case AXIS_VERTICAL:
							toX = fromX;
							if (velocityY > 0) // swipe from top to bottom
							{
								toY = Math.min(paddingTop, toY);
							} else {
								// Only an upward fling past minY is corrected. Content taller than
								// the view stops at minY; shorter content returns to the top.
								if (minY > toY) {
									if (contentHeight > viewHeight - paddingBottom) {
										toY = minY;
									} else {
										toY = paddingTop;
									}
								}
							}
							break;
						}

						// Same easing as the release snap but longer, at 0.5 s.
						scrollModifier = new MoveModifier(0.5f, fromX, toX, fromY, toY, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								onMoveStarted(pModifier, pItem);
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								onMoveFinished(pModifier, pItem);
							}

							// Clearing the reference keeps stopScrolling from unregistering a
							// finished move.
							public void onMoveFinished(IModifier<IEntity> pMoveModifier, IEntity pItem) {
								scrollModifier = null;
							}

							public void onMoveStarted(IModifier<IEntity> pMoveModifier, IEntity pItem) {
							}
						}, EaseSineOut.getInstance());

						content.registerEntityModifier(scrollModifier);

						// Makes the coming release skip the snap, so the fling keeps its target.
						flinging = true;
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						switch (axis) {
						case AXIS_HORIZONTAL:
							// distanceX is previous minus current, so subtracting follows the
							// finger; the content may overshoot half a cell at either end.
							float newX = content.getX() - distanceX;
							float leftX = minX - cellWidth / 2;
							float rightX = paddingLeft + cellWidth / 2;

							if (newX > rightX) {
								newX = rightX;
							}
							if (newX < leftX) {
								newX = leftX;
							}

							content.setPosition(newX, content.getY());
							break;
						case AXIS_VERTICAL:
							float newY = content.getY() - distanceY;
							// e.g. contentHeight 1000, viewHeight 600 and last row 80 give bottomY
							// -480, while topY lets the first row be pulled fully below the top.
							float bottomY = -contentHeight + viewHeight - lastRowHeight;
							float topY = firstRowHeight;

							if (newY >= topY) {
								newY = topY;
							}
							if (newY < bottomY)
								newY = bottomY;

							content.setPosition(content.getX(), newY);
							break;
						}

						scrolling = true;

						return true;
					}
				});
			}
		});
	}

	private void layoutShapes() {

		RectangularShape shape;

		// Needs at least one shape; an empty source fails here.
		cellWidth = source.getShapeAt(0).getWidth();

		// Rounded up, so a partial last row is laid out too, e.g. 10 items in 3 columns lay out 4
		// rows.
		rowCount = MathUtils.ceil((float) itemCount / columnCount);

		// Each shape sits to the right of its left neighbour and below the shape above, so uneven
		// sizes push later rows and columns along.
		float x = 0, y = 0;
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				int index = i * columnCount + j;

				if (index < itemCount) {
					// set position of this item
					if (i == 0) {
						y = paddingTop;
					} else {
						shape = source.getShapeAt((i - 1) * columnCount + j);
						y = shape.getY() + shape.getHeight() + spacingY;
					}

					if (j == 0) {
						x = paddingLeft;
					} else {
						shape = source.getShapeAt(i * columnCount + (j - 1));
						x = shape.getX() + shape.getWidth() + spacingX;
					}

					// set position
					source.getShapeAt(index).setPosition(x, y);

					if (j == (columnCount - 1)) {
						// last item of this row
						contentWidth = x + source.getShapeAt(index).getWidth() + spacingX;
					}

					if (i == (rowCount - 1)) {
						// last item of this column
						contentHeight = y + source.getShapeAt(index).getHeight() + spacingY;
					}
				}
			}
		}

		firstRowHeight = source.getShapeAt(0).getHeight();
		// Height of the first item in the last row.
		lastRowHeight = source.getShapeAt((rowCount - 1) * columnCount).getHeight();

		// Content keeps its X but returns to the top.
		content.setPosition(content.getX(), paddingTop);
	}

	/**
	 * Re-reads the item count, re-runs the layout and recomputes vertical bounds after items
	 * change, without moving content.
	 */
	public void updateBounds() {
		RectangularShape shape;
		float x = 0, y = 0;
		// Shapes added since setSource are laid out here but not attached; only attachShapes
		// attaches.
		itemCount = source.getCount();
		rowCount = MathUtils.ceil((float) itemCount / columnCount);

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				int index = i * columnCount + j;

				if (index < itemCount) {
					// set position of this item
					if (i == 0) {
						y = paddingTop;
					} else {
						shape = source.getShapeAt((i - 1) * columnCount + j);
						y = shape.getY() + shape.getHeight() + spacingY;
					}

					if (j == 0) {
						x = paddingLeft;
					} else {
						shape = source.getShapeAt(i * columnCount + (j - 1));
						x = shape.getX() + shape.getWidth() + spacingX;
					}

					// set position
					source.getShapeAt(index).setPosition(x, y);

					if (j == (columnCount - 1)) {
						// last item of this row
						contentWidth = x + source.getShapeAt(index).getWidth() + spacingX;
					}

					if (i == (rowCount - 1)) {
						// last item of this column
						contentHeight = y + source.getShapeAt(index).getHeight() + spacingY;
					}
				}
			}
		}

		firstRowHeight = source.getShapeAt(0).getHeight();
		lastRowHeight = source.getShapeAt((rowCount - 1) * columnCount).getHeight();

		// minX is not recomputed here, so horizontal bounds keep their setSource values.
		minY = -contentHeight + viewHeight - paddingBottom;
		maxY = paddingTop;
		scrollRangeY = maxY - minY;
	}

	public void rotateContent(int orientDelta, int fromAngle, int toAngle) {
		stopScrolling();

		// Content goes to the origin first; layoutShapes then moves it to Y paddingTop when the
		// rotation starts.
		content.setPosition(0, 0);

		RotationModifier modifier = new RotationModifier(0.5f, fromAngle, toAngle, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				onRotateStarted(pModifier, pItem);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				onRotateFinished(pModifier, pItem);
			}

			public void onRotateStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				layoutShapes();
			}

			public void onRotateFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		});

		// The whole grid rotates over 0.5 s; content scrolling is halted before it.
		registerEntityModifier(modifier);
	}

	private void stopScrolling() {
		if (scrollModifier != null) {
			// Leaves the content where the animation stopped.
			content.unregisterEntityModifier(scrollModifier);
			scrollModifier = null;
		}
	}

	public boolean handleTouch(TouchEvent event) {
		touchX = event.getX();
		touchY = event.getY();

		if (gestureDetector != null) {
			// Gesture callbacks run inside this call, so on a release the flags already reflect
			// any tap or fling before they are read below.
			gestureDetector.onTouchEvent(event.getMotionEvent());

			// On release, anything but a fling snaps back into bounds, also a tap that stopped a
			// move.
			if (event.isActionUp()) {
				if (!flinging) {
					float posX = content.getX();
					float posY = content.getY();

					float fromX = posX;
					float fromY = posY;

					float toX = posX;
					float toY = posY;
					float dx;
					// snap back into bounds
					switch (axis) {
					case AXIS_HORIZONTAL:
						// Rounds to the nearest cell and clamps, e.g. cellWidth 100 and x -260
						// snap to -300.
						dx = Math.round(posX / cellWidth) * cellWidth;
						toX = Math.min(paddingLeft, dx);
						toX = Math.max(minX, toX);
						break;
					case AXIS_VERTICAL:
						// Pulled below the top: go back to it. Bottom edge above the view bottom:
						// go to minY's position, or to the top when content is shorter than the
						// view. Otherwise stay put.
						if (posY >= paddingTop) {
							toY = paddingTop;
						} else if (posY + contentHeight <= viewHeight - paddingBottom) {
							if (contentHeight > viewHeight) {
								toY = -contentHeight + viewHeight - paddingBottom;
							} else {
								toY = paddingTop;
							}
						}
						break;
					}

					scrollModifier = new MoveModifier(0.3f, fromX, toX, fromY, toY, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							onMoveStarted(pModifier, pItem);
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							onMoveFinished(pModifier, pItem);
						}

						public void onMoveFinished(IModifier<IEntity> pMoveModifier, IEntity pItem) {
							scrollModifier = null;
						}

						public void onMoveStarted(IModifier<IEntity> pMoveModifier, IEntity pItem) {
						}
					}, EaseSineOut.getInstance());

					content.registerEntityModifier(scrollModifier);
				}

				// Cleared on every release so the next touch starts fresh.
				flinging = false;
				tapped = false;
				scrolling = false;
			}

		}

		// Always consumes the touch.
		return true;
	}

	public void bindTouchArea(Scene s) {
		// Without this the scene never delivers touches to the grid.
		s.registerTouchArea(touchArea);
	}

	/**
	 * Subclass hook, called after pressedIndex is set to the tapped index.
	 */
	protected void onItemTapped(float touchX, float touchY, RectangularShape shape) {

	}

	public void reset() {
		// Re-lays out, scrolls to the top and clears the selection.
		updateBounds();
		content.setPosition(content.getX(), paddingTop);
		selectedIndex = -1;
	}

	public void onViewportChanged(float viewportWidth, float viewportHeight) {

	}

	public void setScrollEnabled(boolean enabled) {

	}

	public void onInit()  {

	}

	public void onIndexChanged(int newIndex)  {

	}

}
