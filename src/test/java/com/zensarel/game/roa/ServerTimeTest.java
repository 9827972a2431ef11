/*
 * Checks how the game fetches the server time. A fetch sends one request, and the daily video
 * counter survives a resume on the same server day but goes back to zero once the server's date
 * moves on. Every check ends in awaitFetch, which ticks the game until TimeManager no longer asks
 * for a refresh.
 */
package com.zensarel.game.roa;

import static org.junit.Assert.assertEquals;

import com.zensarel.game.roa.util.PreferencesManager;
import com.zensarel.game.roa.util.TimeManager;

import java.util.GregorianCalendar;

import org.junit.Test;

public class ServerTimeTest extends GameTest {

	@Test
	public void theServerTimeIsFetchedOnceWhileAFetchRuns() throws InterruptedException {
		awaitFetch();

		assertEquals(1, timeServer.getRequestCount());
	}

	@Test
	public void theDailyVideoCounterResetsOnANewServerDayOnly() throws InterruptedException {
		PreferencesManager preferences = PreferencesManager.getInstance();
		fetchOnResume(new GregorianCalendar(2100, 0, 1, 8, 0));
		preferences.incrementCounter();

		// Later on the same date, so the counter of 1 must stay.
		fetchOnResume(new GregorianCalendar(2100, 0, 1, 23, 0));
		assertEquals(1, preferences.getCounter());

		// Past midnight into the next server day, so the counter is cleared.
		fetchOnResume(new GregorianCalendar(2100, 0, 2, 1, 0));
		assertEquals(0, preferences.getCounter());
	}

	/** The server answers this time when the game asks again on resume. */
	private void fetchOnResume(GregorianCalendar serverTime) throws InterruptedException {
		timeServer.setTime(serverTime.getTimeInMillis());
		controller.pause().resume();
		awaitFetch();
	}

	private void awaitFetch() throws InterruptedException {
		// At most 250 rounds of 20 ms, about 5 s, after which the loop stops without failing and
		// the assertions catch a fetch that never finished.
		for (int i = 0; i < 250 && TimeManager.getInstance().needsRefresh(); i++) {
			Thread.sleep(20);
			idle(0.02f);
		}
	}
}
