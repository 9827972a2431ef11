// Stand-in for the game's time server (http://server.example/api/time.php, which TimeUtils reads and
// which can't be had): a plain HTTP server on 127.0.0.1 at an ephemeral port that answers every
// request with the current time, or the time a test sets, as "MM/dd/yyyy HH:mm:ss" in the default
// time zone, and counts the requests. The system property roa.time.url points TimeUtils at getUrl().
package com.zensarel.game.timeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class TimeServer {

	private final HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();
	private volatile long time;

	private TimeServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/time.php", exchange -> {
			requests.incrementAndGet();
			byte[] body = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
					.format(new Date(time > 0 ? time : System.currentTimeMillis())).getBytes("US-ASCII");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public static TimeServer start() throws IOException {
		return new TimeServer();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/time.php";
	}

	/** From now on answers this time in ms; 0 answers the current time. */
	public void setTime(long time) {
		this.time = time;
	}

	public int getRequestCount() {
		return requests.get();
	}

	public void stop() {
		server.stop(0);
	}
}
