package com.zensarel.game.roa.physics;

/**
 * One layer of one animation frame as AnimationData reads it from the JSON keys id, x, y, r, sx, sy
 * and a; AnimatedSet places the tile of index layer with these values.
 */
public class AnimationFrame {

	/**
	 * Every field is final, so a frame stays as AnimationData read it; layer is the tile index
	 * AnimatedSet places.
	 */
	public final int layer;
	public final float x;
	public final float y;
	public final float rotation;
	public final float scaleX;
	public final float scaleY;
	public final float alpha;

	public AnimationFrame(int layer, float x, float y, float rotation, float scaleX, float scaleY,
			float alpha) {
		this.layer = layer;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.alpha = alpha;
	}
}
