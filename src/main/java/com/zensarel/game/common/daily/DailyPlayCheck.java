/*
 * Keeps a consecutive-day play streak in preferences under two keys: a count
 * ("DailyPlayCheck_PLAY") and the time of the last counted play ("DailyPlayCheck_TIME").
 * tryStartDailyPlay reads both, compares them with the clock, sets the static status and dayCount,
 * and writes the result back. isPlayedToday runs that check and reports whether it ended in
 * STATE_PLAYED. getDayCount and getStatus only return what the last check left, so one of the
 * first two has to run before them.
 */
package com.zensarel.game.common.daily;

import com.zensarel.game.roa.util.Logger;
import com.zensarel.game.roa.util.PreferencesManager;

import java.util.Date;

public class DailyPlayCheck
{
    public static final int STATE_NONE = 0;
    public static final int STATE_PLAYED = 1;
    public static final int STATE_EXPIRED = 2;
    public static final int DAILY_CHEAT_STATE = -1;

    /**
     * Result of the last check: the streak count, 0 on a same-day call, or -1 after a clock change
     * or reset.
     */
    private static int dayCount = 0;
    private static int status = STATE_NONE;

    private static final String TAG = "DailyPlayCheck";

    public static boolean tryStartDailyPlay()
    {
        // Reset on every call, so the same-day path, which returns without setting it, leaves 0.
        dayCount = STATE_NONE;
        int recordPlayDays = getSavedPlayCount();
        long lastPlayTime = getLastPlayTime();
        long currentTime = System.currentTimeMillis();

        // A stored time later than now means the clock went back; -1 is saved as the count and the
        // time is left as it was.
        if (currentTime - lastPlayTime < 0)
        {
            dayCount = DAILY_CHEAT_STATE;
            status = DAILY_CHEAT_STATE;
            PreferencesManager.getInstance().putInt("DailyPlayCheck_PLAY", dayCount, true);
            return false;
        }

        // Whole 24-hour spans only, e.g. 47 hours gives 1.
        int days = daysBetween(lastPlayTime, currentTime);

        if (days < 0)
        {
            Logger.warning(TAG + "::hasDailyPlay() Daily reward has been hacked");
            dayCount = DAILY_CHEAT_STATE;
            status = DAILY_CHEAT_STATE;
            PreferencesManager.getInstance().putInt("DailyPlayCheck_PLAY", dayCount, true);
            return false;
        }

        if (days == 0)
        {
            // Less than a full day passed: only a new calendar day counts
            Date lastPlayDate = new Date(lastPlayTime);
            Date currentDate = new Date(currentTime);

            int lastPlayYear = lastPlayDate.getYear();
            int currentYear = currentDate.getYear();
            int lastPlayMonth = lastPlayDate.getMonth();
            int currentMonth = currentDate.getMonth();
            int lastPlayDay = lastPlayDate.getDate();
            int currentDay = currentDate.getDate();

            // Example: 23:00 and then 08:00 the next day is 9 hours, so days is 0, but the day of
            // month is larger, so the streak grows below. 09:00 and 21:00 on one date fail all
            // three tests.
            if (currentYear > lastPlayYear || currentMonth > lastPlayMonth || currentDay > lastPlayDay)
            {
                status = STATE_PLAYED;
            }
            else
            {
                if (recordPlayDays < 0)
                {
                    recordPlayDays = 0;
                }
                // Writes back the old time, so the next call still measures from the last counted
                // play.
                savePlay(recordPlayDays, lastPlayTime);
                status = STATE_NONE;
                return false;
            }

        }
        else if (days >= 2
                || new Date(currentTime).getDate() != new Date(lastPlayTime + 24 * 60 * 60 * 1000L).getDate())
        {
            // Just over one day can still skip a calendar day, say 23:00 and then 00:30 two days
            // later.
            status = STATE_EXPIRED;
            // With -1 here, the +1 below restarts the streak at 0, the count of a first day.
            recordPlayDays = -1;
        }
        else
        {
            // Example: 10:00 and then 15:00 the next day is 29 hours, so days is 1, and last time
            // plus 24 hours falls on today's date.
            status = STATE_PLAYED;
        }

        // A stored -1 (no record, or after reset or a clock change) gives a first day of 0.
        dayCount = recordPlayDays + 1;

        // Each streak step stores the new count with the current time as the last play.
        savePlay(dayCount, currentTime);

        return true;
    }

    public static long getLastPlayTime()
    {
        // With no stored time this defaults to now, so a very first call sees days 0 and the same
        // date, and saves count 0 with the current time.
        return PreferencesManager.getInstance().getLong("DailyPlayCheck_TIME",
                System.currentTimeMillis());
    }

    private static int getSavedPlayCount()
    {
        // -1 when no count has been stored.
        return PreferencesManager.getInstance().getInt("DailyPlayCheck_PLAY", -1);
    }

    public static int getDayCount()
    {
        return dayCount;
    }

    public static boolean isPlayedToday()
    {
        // Not read-only: the check it runs writes the count and time to preferences.
        tryStartDailyPlay();
        return status == STATE_PLAYED;
    }

    public static int getStatus()
    {
        return status;
    }

    public static void resetDailyPlay()
    {
        dayCount = -1;
        PreferencesManager.getInstance().putInt("DailyPlayCheck_PLAY", dayCount, true);
    }

    private static void savePlay(int days, long time)
    {
        // Both values are written with false and then committed once by the call below.
        PreferencesManager.getInstance().putInt("DailyPlayCheck_PLAY", days, false);
        saveTime(time);
        PreferencesManager.commit();
    }

    private static int daysBetween(long start, long end)
    {
        // 86,400,000 ms still fits in an int.
        final long DAY = 24 * 60 * 60 * 1000;
        return (int) ((end - start) / DAY);
    }

    private static void saveTime(long time)
    {
        PreferencesManager.getInstance().putLong("DailyPlayCheck_TIME", time, false);
    }
}
