package com.zensarel.game.roa.controls;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Common setters for on-screen panels; each implementation supports whatever subset it needs.
 */
public interface Panel {
	void setColor(float r, float g, float b);

	void setValue(int value);

	void setLevel(int level);

	void hide();

	void show();

	void setIndex(int index);

	void setSpeed(float speed);

	void setCount(int count);

	void setLocked(boolean isLock);
	
	void setHealth(float ratio);
	
	void setKnifeEnabled(boolean enabled);
	
	/**
	 * Varargs: the flag applies to every listed index.
	 */
	void setEnabledAt(boolean enabled, int... index);
	
	void setTile(int tileColumns, int tileRows);
	
	void setTextureRegion(ITextureRegion region, float duration);
}
