/*
 * Tracks server time as an offset from the device clock. init creates the singleton and starts a
 * fetch through ServerTimeTask. fetchTime first fills serverTime and timeOffset from saved
 * preferences. A positive result then recomputes the offset, saves it and notifies the init
 * callback. A zero or negative result leaves refreshPending set, and refreshIfMarked uses that
 * flag to retry.
 */
package com.zensarel.game.roa.util;

import org.andengine.util.call.Callback;

public class TimeManager {

    private static TimeManager instance;

    public static void init(Callback<Void> callback) {
        create(callback);
        getInstance().fetchTime();
    }

    private static void create(Callback<Void> callback) {
        instance = new TimeManager(callback);
    }

    public static TimeManager getInstance() {
        return instance;
    }

    /**
     * Does nothing before init.
     */
    public static void markForRefresh() {
        if (instance != null) {
            instance.refreshPending = true;
        }
    }

    /**
     * Call this after markForRefresh to retry fetching; fetchTime skips while a request is
     * running.
     */
    public static void refreshIfMarked() {
        if (instance != null && instance.refreshPending) {
            instance.fetchTime();
        }
    }

    private boolean refreshPending;
    /**
     * Server time minus device time at the moment of the fetch. For example, a server time of
     * 1,000,500 against a device time of 1,000,000 gives 500, which getCurrentTime adds to the
     * device clock.
     */
    private long timeOffset;
    private long serverTime;
    private Callback<Long> fetchCallback;
    private Callback<Void> callback;
    private boolean fetching;

    private TimeManager(Callback<Void> callback) {
        this.callback = callback;
    }

    public boolean needsRefresh() {
        return refreshPending;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    public void fetchTime() {
        // Skips while a request is running; the callback sets fetching back to false.
        if (fetching) {
            return;
        }

        // Built once and reused by every later fetch.
        if (fetchCallback == null) {
            fetchCallback = new Callback<Long>() {

                @Override
                public void onCallback(Long pCallbackValue) {
                    onTimeFetched(pCallbackValue);
                }

                public void onTimeFetched(Long time) {
                    fetching = false;
                    // Zero or negative counts as a failure. The offset is left at the cached value
                    // and the init callback is not called.
                    if (time > 0) {
                        refreshPending = false;
                        serverTime = time;
                        timeOffset = serverTime - System.currentTimeMillis();
                        PreferencesManager.getInstance().setTimeOffset(timeOffset);
                        Logger.warning("TimeManager::fetchTime() successed");

                        if (callback != null) {
                            callback.onCallback(null);
                        }
                    } else {
                        refreshPending = true;
                        Logger.warning("TimeManager::fetchTime() failed");
                    }
                }
            };
        }

        // Set before the request so that it stays true unless the request succeeds.
        refreshPending = true;

        // The saved values serve getCurrentTime until the response arrives.
        serverTime = PreferencesManager.getInstance().getRecord();
        timeOffset = PreferencesManager.getInstance().getTimeOffset();

        fetching = true;
        new ServerTimeTask(fetchCallback).execute();
    }
}
