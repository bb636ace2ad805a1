/*
 * Starts one StatusPortal server per JVM on a free loopback port, points
 * Common.WebserviceUrl_LoadData at it on every start and records the form of each request. A test
 * can hold the lock to stall every answer. waitFor runs the Robolectric main looper so that work
 * posted from other threads can finish.
 */
package com.lantalio.halaatometer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantalio.halaatometer.webservicecalls.Common;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import portal.StatusPortal;

/** StatusPortal with stubs/portal/posts.json on a free port; keeps the last form posted to it. */
class TestPortal {

	static String url;
	static volatile String sentForm;
	/** While a test holds it, the portal keeps its answers back. */
	static final ReentrantLock hold = new ReentrantLock();

	static String start() throws Exception {
		// The server is created once; later calls only reset the load URL, which a test may have
		// changed.
		if (url == null) {
			// Port 0 lets the system pick a free port, which is read back below for the URL.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// Waits while a test holds the lock, then releases it at once, so requests do not
				// queue behind one another.
				hold.lock();
				hold.unlock();
				byte[] form = exchange.getRequestBody().readAllBytes();
				sentForm = new String(form, StandardCharsets.UTF_8);
				// The body was read above, so it is given back as the request stream for
				// StatusPortal to read the key again; null keeps the response stream.
				exchange.setStreams(new ByteArrayInputStream(form), null);
				StatusPortal.answer(exchange, Paths.get("stubs/portal/posts.json"));
			});
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		Common.WebserviceUrl_LoadData = url + "/api.php?action=getLoadData";
		return url;
	}

	/** Runs the UI thread's queue until done holds, for at most five seconds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// 500 rounds of about 10 ms sleep make the five-second limit.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}
}
