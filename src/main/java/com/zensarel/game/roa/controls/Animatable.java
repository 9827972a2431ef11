package com.zensarel.game.roa.controls;

/**
 * The hero's controls: jump input, drop, climb, attack and the three skills.
 */
public interface Animatable {
	void dropDown(float fromY);

	void handleJumpInput(float input);

	boolean climbUp(float fromY);

	void attack();

	void useShadowClone();

	void useOmnislash();

	void useBladeFury();
}
