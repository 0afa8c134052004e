/*
 * Runs the push service and the news reader under Robolectric against a local HTTP server, which
 * DataAccess_news finds through the news.server system property. Tests sleep and poll with a fixed
 * limit, because the service works on its own MessageThread threads.
 */
package com.xx.service.newspush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsPushServiceTest {
	/**
	 * Stays null in tests that never call serve, and tearDown checks for that.
	 */
	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	private void serve(String newsJson) throws Exception {
		final byte[] body = newsJson.getBytes("UTF-8");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/news.json", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty(DataAccess_news.SERVER_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@Test
	public void startedServicePostsTheFirstNews() throws Exception {
		serve("[{\"id\":\"7\",\"title\":\"First\",\"desc\":\"Its desc\",\"content\":\"c\",\"type\":\"0\"},"
				+ "{\"id\":\"8\",\"title\":\"Second\",\"desc\":\"d\",\"content\":\"c\",\"type\":\"0\"}]");
		Robolectric.buildService(NewsPushService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		// Waits up to 150 × 100 ms = 15 s for the notification with id 1000.
		for (int i = 0; i < 150 && notification == null; i++) {
			Thread.sleep(100);
			notification = shadowOf(manager).getNotification(1000);
		}
		assertEquals("新闻推送", notification.tickerText.toString());
		assertEquals("First", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Its desc", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The content intent's data carries the first item's id, 7.
		assertEquals("lovesq://newsid=7", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void destroyedServiceLeavesNoPoller() throws Exception {
		Robolectric.buildService(NewsPushService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		// Starting at 1 makes the loop run at least once; it then waits up to 5 s for every
		// MessageThread to end after destroy.
		long pollers = 1;
		for (int i = 0; i < 50 && pollers > 0; i++) {
			Thread.sleep(100);
			pollers = Thread.getAllStackTraces().keySet().stream()
					.filter(t -> t instanceof NewsPushService.MessageThread).count();
		}
		assertEquals(0, pollers);
	}

	@Test
	public void createCacheNewsIsTrueOnlyTheFirstTime() {
		AsyncImageLoader loader = new AsyncImageLoader();
		assertTrue(loader.CreateCacheNews("news_7"));
		assertFalse(loader.CreateCacheNews("news_7"));
	}

	@Test
	public void getNewsListIsNullWithoutServerOrJson() throws Exception {
		// Opening and then closing a socket on port 0 leaves a local port with nothing listening,
		// so the connect fails and getNewsList returns null.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(DataAccess_news.SERVER_KEY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
		assertNull(new DataAccess_news().getNewsList(""));
		// An HTML body makes the JSONArray parse throw, which also ends in null.
		serve("<html>not json</html>");
		assertNull(new DataAccess_news().getNewsList(""));
	}
}
