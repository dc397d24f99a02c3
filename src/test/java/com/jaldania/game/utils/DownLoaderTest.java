/*
 * Checks that a download hands the exact response bytes to its callback. It uses a local HTTP
 * server that serves one fixed body, and libGDX's desktop networking.
 */
package com.jaldania.game.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Net;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownLoaderTest {

	@Test
	public void downloadHandsTheBodyToItsResult() throws Exception {
		final byte[] body = { 'G', 'I', 'F', '8', '9', 'a', 0, 1, 2 };
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad.gif", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Gives Gdx.net a working desktop implementation, since no application is started in this
		// test.
		Gdx.net = new Lwjgl3Net(new Lwjgl3ApplicationConfiguration());
		// A one-slot array carries the bytes out of the callback, and the latch fails the test if
		// the callback has not run within 10 seconds.
		final byte[][] got = new byte[1][];
		final CountDownLatch done = new CountDownLatch(1);
		try {
			new DownLoader().download("http://127.0.0.1:" + server.getAddress().getPort() + "/ad.gif", data -> {
				got[0] = data;
				done.countDown();
			});
			assertTrue(done.await(10, TimeUnit.SECONDS));
			assertArrayEquals(body, got[0]);
		} finally {
			server.stop(0);
		}
	}
}
