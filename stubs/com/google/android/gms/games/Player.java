// Stand-in for Play Games' Player: a signed-in player, known by id. Only PlayGames.signInForTest (tests) makes one.
package com.google.android.gms.games;

public class Player {

	private final String mPlayerId;
	final String mDisplayName;

	Player(String playerId, String displayName) {
		mPlayerId = playerId;
		mDisplayName = displayName;
	}

	public String getPlayerId() {
		return mPlayerId;
	}
}
