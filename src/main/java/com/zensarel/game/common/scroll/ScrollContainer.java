/*
 * Clipped, scrollable grid of shapes taken from a ShapeList. Items and an optional selection
 * indicator sit in a content entity whose position is the scroll offset. A transparent rectangle
 * covering the view receives scene touches and feeds them to an Android GestureDetector. Scroll
 * drags the content within overscroll borders, fling animates toward an item boundary, and a tap
 * selects the item under the touch; each action-up snaps unless a fling or tap occurred.
 * Orientation, paddings, gaps and rowCount or columnCount must be set before setShapeList, and
 * attachGestures and registerTouch are both needed before input is handled.
 */
package com.zensarel.game.common.scroll;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.roa.util.GameUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

public class ScrollContainer<T extends RectangularShape> extends ClipEntity {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * Scales fling velocity into travel distance: a velocity of -1000 moves the target 300 units
	 * left.
	 */
	private static final float FLING_FACTOR = 0.3f;
	// =========================================
	// Fields
	// =========================================
	private Entity content;
	/**
	 * Invisible hit area the size of the view; touches reach it only after registerTouch.
	 */
	private Rectangle touchArea;

	private Sprite indicator;

	private int itemCount;
	public int paddingTop;
	public int paddingBottom;
	public int paddingLeft;
	public int paddingRight;
	public int verticalGap, horizontalGap;
	public int rowCount;
	public int columnCount;

	public int orientation;

	private ShapeList<T> shapeList;

	private GestureDetector gestureDetector;
	private MoveModifier currentMove;

	private float viewWidth, viewHeight;
	private float contentWidth, contentHeight;
	private float itemWidth, itemHeight;


	private float touchX, touchY;
	/**
	 * Gesture flags set by the fling, tap and scroll callbacks and cleared at the end of each
	 * action-up in snapToItem; they keep one gesture from both selecting and snapping.
	 */
	private boolean flinged = false;
	private boolean tapped = false;
	private boolean scrolling = false;
	
	/**
	 * Stays -1 until an item is tapped or selectItem is called.
	 */
	protected int selectedIndex = -1;
	

	// =========================================
	// Constructor
	// =========================================
	public ScrollContainer(final float viewWidth, final float viewHeight,
			VertexBufferObjectManager vbom) {
		// The clip rectangle equals the view size at the local origin.
		super(0, 0, (int) viewWidth, (int) viewHeight);

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		content = new Entity();

		touchArea = new Rectangle(0, 0, viewWidth, viewHeight, vbom) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!ScrollContainer.this.isVisible()) {
					return false;
				}

				return handleTouch(pSceneTouchEvent);
			}
		};

		// Alpha 0 hides the rectangle while it still acts as a touch area.
		touchArea.setAlpha(0);

		attachChild(touchArea);
		attachChild(content);

		// Hook for subclasses; it runs before any shape list exists.
		onLayout();

		this.setScrollable(false);
	}

	public ShapeList<T> getShapeList() {
		return shapeList;
	}
	
	public int getScrollX() {
		return (int)content.getX();
	}

	public void setIndicatorRegion(ITextureRegion region) {
		indicator = new Sprite(0, 0, region, touchArea
				.getVertexBufferObjectManager());

		content.attachChild(indicator);
	}
	
	public IEntity getContent() {
		return content;
	}


	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// Ignoring updates while hidden also pauses content animations. Each item is fetched with
		// getOrCreate, which calls showEntity on it, before setEntityActive applies the flag.
		setIgnoreUpdate(!visible);

		for (int i = 0; i < itemCount; i++) {
			T shape = shapeList.getOrCreate(i);
			
			GameUtil.setEntityActive(shape, visible);
		}
	}
	
	protected void onItemSelected(float touchX, float touchY, final int index,
			T shape) {

	}	
	
	public void scrollTo(float scrollX, final boolean animate) {
		// Clamps the offset to [leftLimit, 0]: with contentWidth 1000, paddingLeft 20 and
		// viewWidth 480, leftLimit is -500, so -700 becomes -500 and 50 becomes 0. The lower bound
		// is applied last, so content narrower than the view ends at a positive leftLimit.
		final float leftLimit = -contentWidth + paddingLeft + viewWidth;

		if (scrollX >= 0) {
			scrollX = 0;
		}
		if (scrollX < leftLimit) {
			scrollX = leftLimit;
		}

		if (animate) {
			content.registerEntityModifier(new MoveXModifier(.5f,
					content.getX(), scrollX));

		} else {
			content.setX(scrollX);
		}
		
		// Visibility is judged at the target offset, before any animation reaches it.
		updateVisibility(scrollX);
	}

	public void setScrollable(boolean scrollable) {

	}

	// =========================================
	// Implementation
	// =========================================

	public void setShapeList(ShapeList<T> shapeList) {
		this.shapeList = shapeList;
		// Uses the list's reported count, not the number of shapes it holds.
		this.itemCount = this.shapeList.getCount();

		attachItems();
	}
	
	private void attachItems() {
		for (int i = 0; i < itemCount; i++) {
			final T item = shapeList.getOrCreate(i);
			
			// Only shapes not yet attached are added, since AndEngine refuses to attach an entity
			// that already has a parent.
			if (!item.hasParent()) {
				content.attachChild(item);
			}
		}
		
		this.layoutGrid();
	}

	public void refresh() {
		// Stops running scroll animations before the relayout.
		content.clearEntityModifiers();
		this.itemCount = shapeList.getCount();

		attachItems();
	}

	public void attachGestures(BaseGameActivity activity) {
		// The detector is built on the UI thread because this GestureDetector constructor needs a
		// thread with a Looper; until it runs, handleTouch ignores gestures.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				gestureDetector = new GestureDetector(
						new GestureDetector.OnGestureListener() {

							@Override
							public boolean onDown(MotionEvent e) {
								// Stops a running fling or snap so the finger takes over the
								// content.
								cancelFling();
								return true;
							}

							@Override
							public boolean onFling(MotionEvent e1,
												   MotionEvent e2, float velocityX, float velocityY) {
								float posX = content.getX();
								float posY = content.getY();

								// The target is rounded toward zero to a multiple of the item
								// pitch: posX -100, velocity -1000, item width 100 and gap 20 give
								// target -400, step -3.33 and nextX -360.
								final float targetX = posX + velocityX * FLING_FACTOR;
								final float stepX = targetX
										/ (itemWidth + horizontalGap);

								float nextX = (((int) stepX) * (itemWidth + horizontalGap));

								float posNextY = FLING_FACTOR * velocityY + posY;

								// Only the axis of the orientation moves; the other coordinate is
								// restored to its current value, and the moving one is clamped at
								// the content edge the fling heads toward.
								switch (orientation) {
								case HORIZONTAL:
									if (velocityX > 0) {
										nextX = Math.min(-paddingLeft, nextX);
										posNextY = posY;
									} else {
										nextX = Math.max(-contentWidth
												+ viewWidth - paddingRight,
												nextX);
										posNextY = posY;
									}
									break;
								case VERTICAL:
									if (velocityY > 0) {
										posNextY = Math.min(0, posNextY);
										nextX = posX;
									} else {
										posNextY = Math.max(-contentHeight
												+ viewHeight - paddingBottom
												- verticalGap, posNextY);
										nextX = posX;
									}
									break;
								}

								// Clearing currentMove on finish keeps cancelFling from
								// unregistering a finished modifier.
								currentMove = new MoveModifier(.5f, posX,
										nextX, posY, posNextY,
										new IEntityModifier.IEntityModifierListener() {

											@Override
											public void onModifierStarted(
														  IModifier<IEntity> pModifier, IEntity pItem) {
												onStarted(pModifier, pItem);
											}

											@Override
											public void onModifierFinished(
														  IModifier<IEntity> pModifier, IEntity pItem) {
												clearMove(pModifier, pItem);
											}

											public void clearMove(
														  IModifier<IEntity> pModifier, IEntity pItem) {
												currentMove = null;
											}

											public void onStarted(
														  IModifier<IEntity> pModifier, IEntity pItem) {

											}

										}, EaseSineOut.getInstance());
								content.registerEntityModifier(currentMove);
								updateVisibility(nextX);

								// Tells snapToItem, which runs on the same action-up, not to
								// override this animation.
								flinged = true;
								return true;
							}

							@Override
							public void onLongPress(MotionEvent e) {

							}

							@Override
							public boolean onScroll(MotionEvent pMotionEventStart,
									MotionEvent pMotionEventEnd, float distanceX,
									float distanceY) {
								float movedX = 0;
								float movedY = 0;
								float borderRight;
								float borderLeft;
								float borderTop;
								float borderBottom;
								
								switch (orientation) {
								case HORIZONTAL:
									// distanceX is the previous position minus the current one, so
									// subtracting it makes the content follow the finger.
									movedX = content.getX() - distanceX;
									movedY = content.getY();
									// The overscroll borders allow half an item past the left edge
									// and a quarter item past the right: item width 100,
									// contentWidth 1000, paddingLeft 20 and viewWidth 480 give
									// borderLeft 50 and borderRight -525.
									borderRight = -contentWidth + paddingLeft + viewWidth - itemWidth * .25f;
									borderLeft = itemWidth * .5f;
									if (itemCount == 1) {
										borderRight = -contentWidth + paddingLeft + itemWidth * .25f;
										borderLeft = viewWidth - paddingRight - itemWidth * .25f;
									}
									if (movedX > borderLeft) {
										movedX = borderLeft;
									}
									if (movedX < borderRight) {
										movedX = borderRight;
									}
									content.setPosition(movedX, movedY);
									break;
								case VERTICAL:
									movedY = content.getY() - distanceY;
									movedX = content.getX();
									
									borderBottom = -contentHeight + viewHeight - itemHeight * .5f - verticalGap;
									borderTop = itemHeight * .5f;
									
									if (itemCount == 1) {
										borderBottom = -contentHeight + paddingTop + itemHeight * .25f;
										borderTop = viewHeight - paddingBottom - itemHeight * .25f;
									}
									if (movedY >= borderTop) {
										movedY = borderTop;
									}
									
									if (movedY < borderBottom) {
										movedY = borderBottom;
									}
									
									content.setPosition(movedX, movedY);
									break;
								}
								// Marks the gesture as a drag so the tap test skips selection.
								scrolling = true;
								return true;
							}

							@Override
							public void onShowPress(MotionEvent e) {

							}

							@Override
							public boolean onSingleTapUp(MotionEvent e) {
								cancelFling();
								T segment = null;

								// A tap selects only in a gesture without a fling, drag or earlier
								// tap. The first item containing the stored touch point wins, and
								// the indicator is shown offset by -2 on each axis from that item.
								if (!flinged && !tapped && !scrolling) {
									for (int i = 0; i < itemCount; i++) {
										segment = shapeList.getOrCreate(i);
										
										if (segment.contains(touchX, touchY)) {
											selectedIndex = i;
											onItemSelected(touchX, touchY, i, segment);
											
											if (indicator != null) {
												GameUtil.showEntity(indicator);
												indicator
												.setPosition(segment.getX() - 2,
														segment.getY() - 2);
											}
											// Stops the snap on this action-up.
											tapped = true;
											
											break;
										}
									}
								}

								return true;
							}
						});
			}
		});

	}

	private void layoutGrid() {
		float posX = paddingLeft;
		float posY = paddingTop;

		float beginX = posX;
		float beginY = posY;
		float moveX = 0, moveY = 0;

		// Item size comes from the first shape, so the list must hold at least one item;
		// contentHeight also reads the item at index itemCount - 1.
		itemWidth = shapeList.getOrCreate(0).getWidth();
		itemHeight = shapeList.getOrCreate(0).getHeight();

		float x = posX;
		float y = posY;

		if (orientation == VERTICAL) {
			// Rounded up, so a partial row or column is counted. The divisor must be set beforehand
			// and not 0.
			rowCount = MathUtils
					.ceil((float) itemCount / columnCount);
		} else {
			// Example: 7 items in 2 rows give 4 columns.
			columnCount = MathUtils
					.ceil((float) itemCount / rowCount);
		}

		for (int i = 0; i < itemCount; i++) {
			final T segment = shapeList.getOrCreate(i);

			int col = i % columnCount;

			// A new row starts at beginX and moves down by the previous item's height plus the
			// gap; for the first item moveY is still 0.
			if (col == 0) {
				x = beginX;
				y += moveY;
			}

			moveX = (segment.getWidth() + horizontalGap);
			moveY = (segment.getHeight() + verticalGap);

			segment.setPosition(x, y);

			x += moveX;
		}

		// The width spans the widest row, which holds up to columnCount items.
		contentWidth = Math.min(columnCount, itemCount) * (itemWidth + horizontalGap)
				- horizontalGap;

		// Measured from the top of the last row plus that item's height: two rows of height 80
		// with gap 10 give 90 + 80 = 170.
		contentHeight = y - beginY
				+ shapeList.getOrCreate(itemCount - 1).getHeight();

		// The vertical offset resets to 0 while the horizontal offset is kept.
		content.setPosition(content.getX(), 0);
	}

	private void cancelFling() {
		if (currentMove != null) {
			content.unregisterEntityModifier(currentMove);
			currentMove = null;
		}
	}

	public void selectItem(final int index) {
		final T shape = shapeList.getOrCreate(index);
		selectedIndex = index;
		// Passes the shape's position in content coordinates as the touch point; the indicator
		// must have been set through setIndicatorRegion first.
		onItemSelected(shape.getX(), shape.getY(), index, shape);
		indicator.setPosition(shape.getX() - 2, shape.getY() - 2);
	}

	public boolean handleTouch(TouchEvent pSceneTouchEvent) {
		// Stored before dispatch because onSingleTapUp reads these rather than its own
		// MotionEvent.
		touchX = pSceneTouchEvent.getX();
		touchY = pSceneTouchEvent.getY();

		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(pSceneTouchEvent.getMotionEvent());

			// Runs after the detector, so onFling and onSingleTapUp, fired on this same up event,
			// have already set their flags.
			if (pSceneTouchEvent.isActionUp()) {
				snapToItem();
			}
		}

		// Every event counts as handled, even before gestures are attached.
		return true;
	}
	
	public void registerTouch(Scene scene) {
		scene.registerTouchArea(touchArea);
	}

	private void snapToItem() {
		if (flinged || tapped) {
			// ignore false movement if flinged or tapped
		}
		else {
			float posX = content.getX();
			float posY = content.getY();
	
			final float nextX;
			final float nextY;
	
			switch (orientation) {
			case HORIZONTAL:
				// Truncates toward zero to a multiple of the pitch: posX -250 with pitch 120 gives
				// -2.08, so the snap lands at -240.
				nextX = (((int) (posX / (itemWidth + horizontalGap))) * (itemWidth + horizontalGap));
				nextY = posY;
	
				break;
			case VERTICAL: {
				final float snappedY = (((int) (posY / (itemHeight + verticalGap))) * (itemHeight + verticalGap));
				// keep the snapped position between the bottom limit and the top padding
				final float bottomLimit = -contentHeight + viewHeight - paddingBottom * 2;
				final float clampedY = snappedY < bottomLimit ? bottomLimit : snappedY;
				nextY = clampedY > paddingTop ? paddingTop : clampedY;
				nextX = posX;
	
				break;
			}
			default:
				nextY = posY;
				nextX = posX;
			}
	
			// A 0.3-second eased move; like the fling, it clears currentMove when it finishes.
			currentMove = new MoveModifier(.3f, posX, nextX, posY, nextY,
					new IEntityModifier.IEntityModifierListener() {
	
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
							onStarted(pModifier, pItem);
						}
	
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							clearMove(pModifier, pItem);
						}
	
						public void clearMove(IModifier<IEntity> pModifier,
								IEntity pItem) {
							currentMove = null;
						}
	
						public void onStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
	
						}
	
					}, EaseSineOut.getInstance());
			content.registerEntityModifier(currentMove);
	
			// do checking show or hide
			updateVisibility(nextX);
		}
		
		// The flags are cleared after every action-up, whether or not a snap ran.
		flinged = false;
		tapped = false;
		scrolling = false;
	}

	private void updateVisibility(final float nextX) {
		T item;
		float curPosX;

		for (int i = 0; i < shapeList.getCount(); i++) {
			item = shapeList.getOrCreate(i);

			// Only each item's left edge is tested, horizontally: with item x 600 and offset -240
			// the edge sits at 360, inside a 480-wide view, so onItemShown is called.
			curPosX = item.getX() + nextX;
			if (curPosX < 0 || curPosX > viewWidth) {
				onItemHidden(item);
			} else {
				onItemShown(item);
			}
		}
	}

	public void setCurrentIndex(int index) {
		
	}

	/**
	 * Empty hooks for subclasses, called from updateVisibility.
	 */
	protected void onItemShown(T segment) {

	}

	protected void onItemHidden(T segment) {
		
	}

	public void onLayout() {

	}

}
