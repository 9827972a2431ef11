package com.zensarel.game.roa.util;

import android.content.Context;

/**
 * The game's preference store: one PrefsStore file behind a singleton. getInstance() is null until
 * create() has run, which GSActivity does before any game hook. Besides the plain keys it keeps the
 * server time of the day the counter counts (record), the server minus device clock offset
 * (time offset) and the number of reward videos watched that day (counter).
 */
public class PreferencesManager
{
	private static final String PREFS_NAME = "GAME_PREFERENCES";
	private static final String RECORD_KEY = "server_time_record";
	private static final String TIME_OFFSET_KEY = "server_time_offset";
	private static final String COUNTER_KEY = "daily_video_counter";

	private static PreferencesManager instance;

	private PrefsStore store;

	private PreferencesManager(Context context)
	{
		// Every instance reads and writes the same GAME_PREFERENCES file.
		this.store = new PrefsStore(context, PREFS_NAME);
	}

	public static PreferencesManager create(Context context)
	{
		// Replaces any earlier instance; getInstance returns the newest.
		instance = new PreferencesManager(context);
		return instance;
	}

	public static PreferencesManager getInstance()
	{
		return instance;
	}

	/**
	 * Writes every put made with applyInstantly false.
	 */
	public static void commit()
	{
		// Needs create to have run, as it goes through the static instance.
		instance.store.commit();
	}

	public int getInt(String key, int defValue)
	{
		return store.getInt(key, defValue);
	}

	public void putInt(String key, int value, boolean applyInstantly)
	{
		// With applyInstantly false the value waits for commit.
		store.putInt(key, value, applyInstantly);
	}

	public long getLong(String key, long defValue)
	{
		return store.getLong(key, defValue);
	}

	public void putLong(String key, long value, boolean applyInstantly)
	{
		store.putLong(key, value, applyInstantly);
	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return store.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value, boolean applyInstantly)
	{
		store.putBoolean(key, value, applyInstantly);
	}

	public String getString(String key, String defValue)
	{
		return store.getString(key, defValue);
	}

	public void putString(String key, String value, boolean applyInstantly)
	{
		store.putString(key, value, applyInstantly);
	}

	public void remove(String key, boolean applyInstantly)
	{
		store.removeKey(key, applyInstantly);
	}

	/**
	 * The server time of the counter's last reset, in ms; 0 before the first.
	 */
	public long getRecord()
	{
		return store.getLong(RECORD_KEY, 0);
	}

	/**
	 * Server time minus device time at the last fetch, in ms.
	 */
	public long getTimeOffset()
	{
		return store.getLong(TIME_OFFSET_KEY, 0);
	}

	public void setTimeOffset(long offset)
	{
		// Written at once, as the offset is needed on the next start.
		store.putLong(TIME_OFFSET_KEY, offset, true);
	}

	/**
	 * Reward videos watched since the counter was last reset on a new day.
	 */
	public int getCounter()
	{
		return store.getInt(COUNTER_KEY, 0);
	}

	public void incrementCounter()
	{
		// Reads and writes back one more, at once; the count only falls through resetCounter.
		store.putInt(COUNTER_KEY, getCounter() + 1, true);
	}

	/**
	 * Also records the server time (TimeManager's current time) as the counter's new day.
	 */
	public void resetCounter()
	{
		store.putInt(COUNTER_KEY, 0, true);
		// The counter is set to 0 before the new day's server time is written; both are written at
		// once.
		store.putLong(RECORD_KEY, TimeManager.getInstance().getCurrentTime(), true);
	}
}
