/*
 * Checks the intents the WeChat SDK starts on a Robolectric activity. The local HTTP server
 * returns a real PNG for /a.png and the three bytes "bad" for every other path, so the tests cover
 * both readable and unreadable images.
 */
package so.cuo.platform.wechat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays Adobe AIR's part: calls the extension's functions by name; the WeChat app is absent. */
@RunWith(RobolectricTestRunner.class)
public class WeChatExtensionTest {
	private HttpServer server;
	private Activity activity;
	private FREContext ctx;
	/**
	 * A 300 × 200 ARGB bitmap compressed to PNG at quality 100, kept so the emotion share's bytes
	 * can be compared with it.
	 */
	private byte[] png;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals("/a.png") ? png : "bad".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ctx = new WeChatExtension().createContext("");
		// RegisterApp builds the API from the context's activity, so the activity must be set
		// before registerApp is called.
		ctx.setActivity(activity);
		// Every test therefore starts with a registered API.
		assertTrue(call("registerApp", FREObject.newObject("wx123")).getAsBool());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private FREObject call(String name, FREObject... args) {
		// Looks up the function by name in the map that getFunctions returns and passes the same
		// context back in.
		return ctx.getFunctions().get(name).call(ctx, args);
	}

	private FREObject[] share(String path) {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		// Arguments in order: the image URL, the title "hi", and the int 1, which shared() expects
		// back as the scene extra.
		return new FREObject[] {FREObject.newObject(url), FREObject.newObject("hi"), FREObject.newObject(1)};
	}

	/** What the SDK launched, polled for 5 s since the shares run on their own thread. */
	private Intent sent() throws InterruptedException {
		Intent intent = null;
		for (int i = 0; i < 50 && intent == null; i++) {
			Thread.sleep(100);
			// Each call takes the next started intent off the shadow's queue; after 50 empty
			// tries, null is returned.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	private Intent shared() throws InterruptedException {
		Intent intent = sent();
		assertEquals("com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity", intent.getComponent().flattenToString());
		assertEquals(1, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals("hi", intent.getStringExtra("_wxobject_title"));
		assertNotNull(intent.getByteArrayExtra("_wxobject_thumbdata"));
		return intent;
	}

	@Test
	public void sendEmotionMessageSendsTheDownloadedBytes() throws Exception {
		// The function itself returns false; the intent then has to be polled for.
		assertFalse(call("sendEmotionMessage", share("/a.png")).getAsBool());
		// The emoji data must equal the downloaded bytes exactly.
		assertArrayEquals(png, shared().getByteArrayExtra("_wxemojiobject_emojiData"));
	}

	@Test
	public void sendWebImageMessageSendsTheImage() throws Exception {
		assertFalse(call("sendWebImageMessage", share("/a.png")).getAsBool());
		assertNotNull(shared().getByteArrayExtra("_wximageobject_imageData"));
	}

	@Test
	public void bytesThatAreNoImageSendNothing() throws Exception {
		call("sendEmotionMessage", share("/bad"));
		call("sendWebImageMessage", share("/bad"));
		// Here sent() polls the full 5 s, and null means neither call started an activity.
		assertNull(sent());
	}

	@Test
	public void sendPayRequestSendsTheCallersValues() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.metaData = new Bundle();
		wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
		// A package named com.tencent.mm whose metadata names a pay entry class lets the SDK
		// resolve the pay activity, and the intent's component is checked against it.
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		String[] keys = {"appid", "partnerid", "prepayid", "noncestr", "packagevalue", "sign"};
		FREObject[] args = new FREObject[7];
		for (int i = 0; i < 6; i++) {
			args[i] = FREObject.newObject("v" + i);
		}
		// The seventh argument is an int, and it must arrive as the string extra "1700000000".
		args[6] = FREObject.newObject(1700000000);
		assertTrue(call("sendPayRequest", args).getAsBool());
		Intent intent = sent();
		assertEquals("com.tencent.mm/com.tencent.mm.Pay", intent.getComponent().flattenToString());
		for (int i = 0; i < 6; i++) {
			assertEquals("v" + i, intent.getStringExtra("_wxapi_payreq_" + keys[i]));
		}
		assertEquals("1700000000", intent.getStringExtra("_wxapi_payreq_timestamp"));
	}
}
