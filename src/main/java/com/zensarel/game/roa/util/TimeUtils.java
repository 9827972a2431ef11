/*
 * Time helpers. One reads the server clock over HTTP and returns 0 on any failure. One turns the
 * current instant into a UTC wall-clock reading. One formats a count of seconds as hh:mm:ss.
 */
package com.zensarel.game.roa.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

	protected static long fetchServerTime() {
		BufferedReader reader = null;
		try {
			// The system property roa.time.url points it at another server, such as a stand-in here.
			URLConnection connection = new URL(System.getProperty("roa.time.url", "http://server.example/api/time.php")).openConnection();
			// These timeouts limit the blocking call to about 2 seconds for connecting and 1
			// second for each read.
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(1000);
			connection.setDoOutput(true);

			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			StringBuilder dateString = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// parse reads from the start of the text and ignores anything after the date, so
				// the added newlines do no harm.
				dateString.append(line + "\n");
			}

			Logger.warning("TimeUtils::getCurrenTimeFromServer() 0 " + dateString.toString());

			// No time zone is set, so the server text is read in the device's default zone.
			return (new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)).parse(dateString.toString()).getTime();
		} catch (Exception e) {
			Logger.warning("TimeUtils::getCurrenTimeFromServer() 1 ", e.getMessage());
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
				Logger.warning("TimeUtils::getCurrenTimeFromServer() 2 ", e.getMessage());
			}
		}

		return 0;
	}

	// utc standard
	public static long getUtcTimeMillis() {
		// Formats now in UTC and parses it back as local time. On a device at UTC+2 at 14:00
		// local, "12:00" becomes 12:00 local, two hours before the true instant. Milliseconds are
		// lost in the process.
		SimpleDateFormat gmtDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
		gmtDate.setTimeZone(TimeZone.getTimeZone("UTC"));

		SimpleDateFormat currentDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

		try {
			return currentDate.parse(gmtDate.format(new Date())).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Example: 3725 gives sec 5, min 2 and hour 1, so "01:02:05". Hours wrap at 24, so 90000 gives
	 * "01:00:00".
	 */
	public static String formatDuration(int second) {
		int sec = second % 60;
		int min = (second / 60) % 60;
		int hour = (second / 60 / 60) % 24;
		return (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":"
				+ (sec < 10 ? "0" + sec : sec);
	}
}
