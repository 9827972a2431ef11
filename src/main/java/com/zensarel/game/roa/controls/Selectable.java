package com.zensarel.game.roa.controls;

/**
 * What the game scene does for the hero: the down and revive sequences, slow and fast motion,
 * spawn slowdown and boost, the world speed, the end of the entrance and the hit splats.
 */
public interface Selectable {
	void onHeroDown();

	void resumeAfterRevive();

	void reset();

	void startBoost(float duration);

	void setWorldSpeed(float speed);

	void setFastMotion(boolean fastMotion);

	void onEntranceFinished();
	
	void startSlowdown(float duration);
	
	void setSlowMotion(boolean slowMotion);
	
	void onPlayerHit();
}
