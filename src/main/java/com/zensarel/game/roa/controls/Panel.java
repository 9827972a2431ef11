package com.zensarel.game.roa.controls;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The run's HUD as the hero and the game data drive it: coins, points, score, kill texts, health,
 * the knife and skill buttons and the timed icon of a skill or head start.
 */
public interface Panel {
	void setColor(float r, float g, float b);

	void setScore(int score);

	void showPoints(int points);

	void resetHead();

	void cancelCooldowns();

	void setCoins(int coins);

	void setSkillProgress(float progress);

	void setCount(int count);

	void refreshMultiplier(boolean refresh);
	
	void setHealth(float ratio);
	
	void setKnifeEnabled(boolean enabled);
	
	/**
	 * Varargs: the flag applies to every listed index.
	 */
	void setEnabledAt(boolean enabled, int... index);
	
	void showKillText(int kind, int bonus);
	
	void showTimedIcon(ITextureRegion region, float duration);
}
