package com.zensarel.game.roa.util;

import android.os.AsyncTask;

import org.andengine.util.call.Callback;

/**
 * Fetches the server time off the main thread and hands it to the callback on the main thread:
 * the time in ms, or 0 when the fetch failed.
 */
public class ServerTimeTask extends AsyncTask<Void, Void, Long> {

	private Callback<Long> callback;

	public ServerTimeTask(Callback<Long> callback) {
		this.callback = callback;
	}

	@Override
	protected Long doInBackground(Void... params) {
		// Runs on the worker thread; the fetch must not touch the UI.
		return TimeUtils.fetchServerTime();
	}

	@Override
	protected void onPostExecute(Long time) {
		// On the main thread; 0 reaches the callback too, so it must test for failure.
		callback.onCallback(time);
	}
}
