// Stand-in for the Play Games sign-in and leaderboard service, reduced to the calls the game's GSActivity makes.
// Nobody is signed in, so a sign-in attempt fails; only a test's own call (signInForTest) signs a player in.
// Scores loaded are those submitted while signed in during this run, the best per player, ranked by score.
// Nothing is shown on screen.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayGames {

	public interface SignInCallback {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	public interface ScoresCallback {
		void onScoresLoaded(LeaderboardScoreBuffer buffer);

		void onScoresFailed();
	}

	public interface PlayerScoreCallback {
		/** score is null when the player has no score on that leaderboard. */
		void onPlayerScoreLoaded(LeaderboardScore score);

		void onPlayerScoreFailed();
	}

	private static Player sCurrentPlayer;

	/** leaderboard id -> (player id -> best entry) */
	private static final Map<String, Map<String, Entry>> sBoards = new HashMap<String, Map<String, Entry>>();

	private static final class Entry {
		final Player player;
		final long score;

		Entry(Player player, long score) {
			this.player = player;
			this.score = score;
		}
	}

	private PlayGames() {
	}

	public static synchronized boolean isSignedIn() {
		return sCurrentPlayer != null;
	}

	/** null while nobody is signed in. */
	public static synchronized Player getCurrentPlayer() {
		return sCurrentPlayer;
	}

	/** Answers later on the main looper: fails while nobody is signed in. */
	public static void signIn(final SignInCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (isSignedIn()) {
					callback.onSignInSucceeded();
				} else {
					callback.onSignInFailed();
				}
			}
		});
	}

	/** Kept only while a player is signed in, and only if better than that player's earlier score. */
	public static synchronized void submitScore(String leaderboardId, long score) {
		if (sCurrentPlayer == null) {
			return;
		}
		Map<String, Entry> board = sBoards.get(leaderboardId);
		if (board == null) {
			board = new LinkedHashMap<String, Entry>();
			sBoards.put(leaderboardId, board);
		}
		final Entry old = board.get(sCurrentPlayer.getPlayerId());
		// Larger always wins here; a Play Games leaderboard can be set so that smaller is better.
		if (old == null || score > old.score) {
			board.put(sCurrentPlayer.getPlayerId(), new Entry(sCurrentPlayer, score));
		}
	}

	/** Answers later on the main looper: the best maxResults scores, or a failure while nobody is signed in. */
	public static void loadTopScores(final String leaderboardId, final int maxResults, final ScoresCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (!isSignedIn()) {
					callback.onScoresFailed();
					return;
				}
				final List<LeaderboardScore> ranked = ranked(leaderboardId);
				callback.onScoresLoaded(new LeaderboardScoreBuffer(
						new ArrayList<LeaderboardScore>(ranked.subList(0, Math.min(maxResults, ranked.size())))));
			}
		});
	}

	/** Everyone who submitted during this run counts as a friend: the same as loadTopScores. */
	public static void loadFriendScores(String leaderboardId, int maxResults, ScoresCallback callback) {
		loadTopScores(leaderboardId, maxResults, callback);
	}

	/** Answers later on the main looper: the signed-in player's entry (null if none), or a failure while nobody is signed in. */
	public static void loadPlayerScore(final String leaderboardId, final PlayerScoreCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				final Player player = getCurrentPlayer();
				if (player == null) {
					callback.onPlayerScoreFailed();
					return;
				}
				LeaderboardScore mine = null;
				for (LeaderboardScore score : ranked(leaderboardId)) {
					if (score.getScoreHolder().getPlayerId().equals(player.getPlayerId())) {
						mine = score;
						break;
					}
				}
				callback.onPlayerScoreLoaded(mine);
			}
		});
	}

	/** Shows nothing here; returns whether the screen would open (a player is signed in). */
	public static boolean showAchievements() {
		return isSignedIn();
	}

	/** Shows nothing here; returns whether the screen would open (a player is signed in). */
	public static boolean showLeaderboard(String leaderboardId) {
		return isSignedIn();
	}

	/** For tests only: signs this player in. */
	public static synchronized void signInForTest(String playerId, String displayName) {
		sCurrentPlayer = new Player(playerId, displayName);
	}

	/** For tests only: signs out and forgets every score. */
	public static synchronized void resetForTest() {
		sCurrentPlayer = null;
		sBoards.clear();
	}

	private static synchronized List<LeaderboardScore> ranked(String leaderboardId) {
		final List<Entry> entries = new ArrayList<Entry>();
		final Map<String, Entry> board = sBoards.get(leaderboardId);
		if (board != null) {
			entries.addAll(board.values());
		}
		Collections.sort(entries, new Comparator<Entry>() {
			@Override
			public int compare(Entry a, Entry b) {
				// Largest first, whatever the leaderboard's order setting.
				return Long.compare(b.score, a.score);
			}
		});
		final List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		for (int i = 0; i < entries.size(); i++) {
			final Entry e = entries.get(i);
			scores.add(new LeaderboardScore(i + 1, e.score, e.player, e.player.mDisplayName));
		}
		return scores;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
