// Stand-in for Play Games' LeaderboardScoreBuffer: a list of loaded scores, best first. Nothing to release.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {

	private final List<LeaderboardScore> mScores;

	/** Made by the PlayGames stand-in when it loads scores. */
	public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		mScores = scores;
	}

	public int getCount() {
		return mScores.size();
	}

	public LeaderboardScore get(int index) {
		return mScores.get(index);
	}
}
