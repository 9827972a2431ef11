/*
 * Places flags along the ground for leaderboard entries the current run has just beaten, reusing
 * flag objects from a pool. `loadScores` copies a leaderboard buffer, notes where the player's own
 * entry sits and sets a cursor on the last entry. Each call to `showNextScore` compares the run's
 * score with the entry under that cursor. If the run has passed it, a flag is shown for that entry
 * and the cursor moves one entry back. Flags leave through `recycleItem`, `releaseAll` or the
 * caller, which reads `getActiveItems`.
 */
package com.zensarel.game.roa.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.zensarel.display.ScreenScale;
import com.zensarel.game.common.activity.RGame;
import com.zensarel.game.roa.hero.Hero;
import com.zensarel.game.roa.physics.FriendScoreFlag;
import com.zensarel.game.roa.quest.StatisticsInfo;

import org.andengine.entity.IEntity;

public class ScoreBoardManager
{
	private static ScoreBoardManager instance;

	private Pool<FriendScoreFlag> itemPool;

	private Array<FriendScoreFlag> activeItems;

	private Array<LeaderboardScore> scores;

	/**
	 * Index of the first entry whose holder id matches the player, or -1 when none does.
	 */
	private int playerRank;

	/**
	 * Cursor into `scores`; it counts down, and a value below 0 means every loaded entry has been
	 * handled.
	 */
	private int lastIndex;

	private ScoreBoardManager(final IEntity pEntity)
	{
		itemPool = new Pool<FriendScoreFlag>()
		{
			@Override
			protected FriendScoreFlag newObject()
			{
				return createItem();
			}

			protected FriendScoreFlag createItem()
			{
				FriendScoreFlag item = new FriendScoreFlag();

				item.attachTo(pEntity);

				return item;
			}
		};

		activeItems = new Array<FriendScoreFlag>();

		scores = new Array<LeaderboardScore>();
	}

	public static void init(IEntity pEntity)
	{
		instance = new ScoreBoardManager(pEntity);
	}

	public static ScoreBoardManager getInstance()
	{
		return instance;
	}

	public Array<FriendScoreFlag> getActiveItems()
	{
		return activeItems;
	}

	/**
	 * A null buffer keeps the earlier scores and player rank, but still rewinds the cursor to the
	 * last entry. An empty buffer leaves the cursor at -1.
	 */
	public void loadScores(LeaderboardScoreBuffer pScoreBuffer,
			String playerIdentity)
	{
		if (pScoreBuffer != null)
		{
			playerRank = -1;
			LeaderboardScore entry;
			final int count = pScoreBuffer.getCount();
			scores.clear();
			for (int i = 0; i < count; i++)
			{
				entry = pScoreBuffer.get(i);
				scores.add(entry);
				if (playerRank < 0
						&& entry.getScoreHolder().getPlayerId()
								.equals(playerIdentity))
				{
					playerRank = i;
				}
			}
		}

		lastIndex = scores.size - 1;
	}

	public void showNextScore()
	{
		// no score available
		if (scores == null)
		{
			return;
		}

		if (lastIndex < 0)
		{
			return;
		}

		LeaderboardScore score = scores.get(lastIndex);

		long scoreVal = score.getRawScore();
		long gameScore = StatisticsInfo.getInstance().getCurrentScore();
		// Each completed mission set adds 25 points to the comparison. For example, 1000 points with
		// 2 sets completed counts as 1050.
		gameScore += 25 * StatisticsInfo.getInstance().getQuestManager().getCurrentSet();

		// At most one flag is placed per call, and only once the score strictly exceeds the entry.
		// A tie shows nothing.
		if (gameScore <= scoreVal)
		{
			return;
		}

		String name = score.getScoreHolderDisplayName();

		float x = RGame.CAMERA_WIDTH;
		float tempX = 20;

		// place the new flag behind the first active one reaching past the screen edge
		for (int i = activeItems.size - 1; i >= 0; i--)
		{
			tempX = activeItems.get(i).getX()
					+ activeItems.get(i).getWidth() + 20;
			if (x < tempX)
			{
				x = tempX;
				break;
			}
		}

		// The flag is marked as the player's own when the cursor is on the player's rank.
		showItem(x, Hero.groundY, name, scoreVal, lastIndex == playerRank);

		lastIndex--;

		// notify
		StatisticsInfo.getInstance().onFriendScoreBeaten();
	}

	private void showItem(float pX, float pY, String pName, long pScore,
			boolean isPlayer)
	{
		FriendScoreFlag item = itemPool.obtain();

		item.setVisible(true);

		// Lifts the flag so its bottom sits 50/scale units above the ground line.
		item.showFor(pX, pY - item.getHeight() - 50 / ScreenScale.getScale(), pName,
				pScore, isPlayer);

		activeItems.add(item);
	}

	public void recycleItem(FriendScoreFlag itemToRecycle)
	{
		// Only a flag that is still active is hidden and pooled, so releasing the same flag twice
		// does not put it into the pool twice.
		if (activeItems.removeValue(itemToRecycle, true))
		{
			itemToRecycle.setVisible(false);
			itemPool.free(itemToRecycle);
		}
	}

	public void resetItems()
	{
		// Stops the horizontal movement of every active flag, but leaves them on screen.
		for (int i = activeItems.size - 1; i >= 0; i--)
		{
			FriendScoreFlag item = activeItems.get(i);
			item.setVelocityX(0);
		}
	}

	public boolean hasActiveItems()
	{
		return activeItems.size > 0;
	}

	public void releaseAll()
	{
		// Walks backward because `recycleItem` removes entries from `activeItems`.
		for (int i = activeItems.size - 1; i >= 0; i--)
		{
			recycleItem(activeItems.get(i));
		}
	}
}
