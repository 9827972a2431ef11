// Stand-in for Play Games' LeaderboardScore: one player's entry on a leaderboard, as PlayGames ranks it.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {

	private final long mRank;
	private final long mRawScore;
	private final Player mScoreHolder;
	private final String mScoreHolderDisplayName;

	/** Made by the PlayGames stand-in when it loads scores. */
	public LeaderboardScore(long rank, long rawScore, Player scoreHolder, String scoreHolderDisplayName) {
		mRank = rank;
		mRawScore = rawScore;
		mScoreHolder = scoreHolder;
		mScoreHolderDisplayName = scoreHolderDisplayName;
	}

	/** 1 for the best score. */
	public long getRank() {
		return mRank;
	}

	public String getDisplayScore() {
		// Plain digits here; Play Games formats it by the leaderboard's type.
		return String.valueOf(mRawScore);
	}

	public long getRawScore() {
		return mRawScore;
	}

	public String getScoreHolderDisplayName() {
		return mScoreHolderDisplayName;
	}

	public Player getScoreHolder() {
		return mScoreHolder;
	}
}
