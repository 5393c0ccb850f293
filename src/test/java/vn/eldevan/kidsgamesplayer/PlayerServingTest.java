/*
 * Opens a small game in the app's player and then drives the player WebView's client directly with
 * built requests. It checks byte ranges, HEAD answers, MIME types and charsets, refused requests,
 * and which navigations are let through. Each test first calls open(), which goes through
 * PlayerTest.open(files), so that client(), wv() and log() on the shared PlayerTest object refer
 * to that game. fetch turns a URL, method, frame flag and optional range into a request for
 * shouldInterceptRequest, and ranged and body reduce the answer to a string that can be compared.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.*;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The serving and range rules of the game's client, on a game opened in the app. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServingTest {

	/**
	 * Uses the same TOKEN that PlayerTest.install writes into the game record, so this is the
	 * opened game's own origin.
	 */
	static final String HOST = "https://g-" + PlayerTest.TOKEN + ".invalid/";
	/**
	 * Only a helper object and never run as a test; its ctl, a and p fields are set by open.
	 */
	final PlayerTest app = new PlayerTest();

	void open() throws Exception {
		// img.png holds exactly ten digit bytes, so every expected range reads as its own offsets:
		// bytes 2-4 come back as "234". empty.txt gives the zero-length case.
		Map<String, byte[]> files = new LinkedHashMap<>();
		files.put("index.html", PlayerTest.INDEX.getBytes(StandardCharsets.UTF_8));
		files.put("lv/2.htm", "<p>2</p>".getBytes(StandardCharsets.UTF_8));
		files.put("a.js", "go()".getBytes(StandardCharsets.UTF_8));
		files.put("img.png", "0123456789".getBytes(StandardCharsets.UTF_8));
		files.put("empty.txt", new byte[0]);
		files.put("data.bin", new byte[] {1});
		// Installs the game with sdk 1 and waits until the player has a WebView.
		app.open(files);
	}

	/**
	 * A null range sends an empty header map. Otherwise the header is named "range" in lower case
	 * here and "Range" in PlayerTest.serving, and both calls expect 206.
	 */
	WebResourceResponse fetch(String url, String method, boolean main, String range) {
		WebViewClient c = app.client();
		return c.shouldInterceptRequest(app.wv(), PlayerTest.get(url, method, main, range == null ? Collections.emptyMap() : Map.of("range", range)));
	}

	WebResourceResponse fetch(String url) {
		return fetch(url, "GET", false, null);
	}

	/**
	 * Reads the stream to its end; for a HEAD answer the stream is empty and this gives "".
	 */
	static String body(WebResourceResponse r) throws Exception {
		return new String(r.getData().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** status, Content-Range and body of a ranged GET of the 10-byte img.png. */
	String ranged(String file, String range) throws Exception {
		WebResourceResponse r = fetch(HOST + file, "GET", false, range);
		// When there is no Content-Range header, string concatenation prints "null", which is what
		// the whole-file cases expect.
		return r.getStatusCode() + " " + r.getResponseHeaders().get("Content-Range") + " " + body(r);
	}

	@Test
	public void byteRanges() throws Exception {
		open();
		assertEquals("206 bytes 2-4/10 234", ranged("img.png", "bytes=2-4"));
		// A suffix range takes the last 3 of 10 bytes, which are offsets 7 to 9.
		assertEquals("206 bytes 7-9/10 789", ranged("img.png", "bytes=-3"));
		// A suffix longer than the file is clamped to the whole file, and the answer is still 206.
		assertEquals("206 bytes 0-9/10 0123456789", ranged("img.png", "bytes=-50"));
		assertEquals("206 bytes 8-9/10 89", ranged("img.png", "bytes=8-"));
		// The unit is matched without regard to case, spaces around the value are allowed, and an
		// end past the last byte is cut to 9.
		assertEquals("206 bytes 5-9/10 56789", ranged("img.png", " Bytes = 5-100 "));
		// Not one valid byte range: the whole file.
		for (String whole : new String[] {"bytes=4-2", "bytes=0-1,3-4", "items=0-1", "bytes=x-", "bytes=-"}) {
			// The cases are a reversed range, two ranges, another unit, a start that is not a
			// number, and an empty suffix.
			assertEquals(whole, "200 null 0123456789", ranged("img.png", whole));
		}
		// Nothing of the file in range: 416 with the length.
		assertEquals("416 bytes */10 ", ranged("img.png", "bytes=10-"));
		// A zero-length suffix selects no bytes at all.
		assertEquals("416 bytes */10 ", ranged("img.png", "bytes=-0"));
		// Any range on a zero-length file is unsatisfiable, so the length in the header is 0.
		assertEquals("416 bytes */0 ", ranged("empty.txt", "bytes=0-"));
	}

	@Test
	public void headAndTypes() throws Exception {
		open();
		WebResourceResponse r = fetch(HOST + "img.png", "HEAD", false, null);
		assertEquals(200, r.getStatusCode());
		// HEAD reports the full length but sends no body.
		assertEquals("10", r.getResponseHeaders().get("Content-Length"));
		assertEquals("", body(r));
		r = fetch(HOST + "img.png", "HEAD", false, "bytes=1-2");
		assertEquals(206, r.getStatusCode());
		// With bytes=1-2, HEAD gives 206 and a length of 2, counting both ends.
		assertEquals("2", r.getResponseHeaders().get("Content-Length"));
		// Text types carry utf-8, others no charset; only pages get a content policy.
		r = fetch(HOST);
		// The bare origin serves index.html.
		assertEquals("text/html utf-8 " + PlayerTest.INDEX, r.getMimeType() + " " + r.getEncoding() + " " + body(r));
		assertNotNull(r.getResponseHeaders().get("Content-Security-Policy"));
		r = fetch(HOST + "a.js");
		assertEquals("text/javascript utf-8", r.getMimeType() + " " + r.getEncoding());
		assertNull(r.getResponseHeaders().get("Content-Security-Policy"));
		r = fetch(HOST + "img.png");
		assertEquals("image/png null", r.getMimeType() + " " + r.getEncoding());
		// This path is answered by the app itself; the game's files do not contain it.
		r = fetch(HOST + "__kgp__/speech-v1.js");
		assertEquals("200 text/javascript utf-8", r.getStatusCode() + " " + r.getMimeType() + " " + r.getEncoding());
		assertTrue(body(r).length() > 0);
	}

	@Test
	public void refusedRequests() throws Exception {
		open();
		// Each row holds the expected status, the method and the URL. In order: no scheme, plain
		// http, a file URL, a foreign host, another game's token, an explicit port, user info,
		// POST, a missing file, an unknown app path, data.bin, and a path that climbs above the
		// root.
		String[][] cases = {
			{"400", "GET", "no-scheme"},
			{"403", "GET", "http://g-" + PlayerTest.TOKEN + ".invalid/index.html"},
			{"403", "GET", "file:///sdcard/x.png"},
			{"403", "GET", "https://example.com/x.js"},
			{"403", "GET", "https://g-" + "0".repeat(32) + ".invalid/index.html"},
			{"403", "GET", "https://g-" + PlayerTest.TOKEN + ".invalid:8443/index.html"},
			{"403", "GET", "https://u@g-" + PlayerTest.TOKEN + ".invalid/index.html"},
			{"405", "POST", HOST + "index.html"},
			{"404", "GET", HOST + "nope.png"},
			{"404", "GET", HOST + "__kgp__/other.js"},
			{"403", "GET", HOST + "data.bin"},
			{"400", "GET", HOST + "a/../../x.png"},
		};
		for (String[] c : cases) {
			// Uses the URL as the failure message.
			assertEquals(c[2], Integer.parseInt(c[0]), fetch(c[2], c[1], false, null).getStatusCode());
		}
		// Data URIs: passive media load by themselves, documents and scripts are refused.
		assertNull(fetch("data:image/png;base64,AAAA"));
		// A null answer from the earlier call lets the WebView load the image data URI by itself;
		// an HTML data URI gets 403.
		assertEquals(403, fetch("data:text/html,<b>x</b>").getStatusCode());
		// The same image data URI is refused when it is loaded as the main frame.
		assertEquals(403, fetch("data:image/png;base64,AAAA", "GET", true, null).getStatusCode());
		// The checked entries come from the foreign host, other-game, missing-file and POST cases
		// above.
		String log = app.log().toString();
		assertTrue(log, log.contains("tài nguyên ngoài máy: https://example.com/x.js"));
		assertTrue(log, log.contains("Chặn truy cập sang game khác"));
		assertTrue(log, log.contains("Thiếu file trong game: nope.png"));
		assertTrue(log, log.contains("Chặn: method " + HOST + "index.html"));
	}

	@Test
	public void navigation() throws Exception {
		open();
		WebViewClient c = app.client();
		// Returning false lets the WebView navigate there; an existing page of the game opened in
		// the main frame is allowed.
		assertFalse(c.shouldOverrideUrlLoading(app.wv(), PlayerTest.get(HOST + "lv/2.htm", "GET", true, null)));
		// Each of these is taken over (true): a script, a missing page, a foreign site, and an
		// app-internal page.
		for (String url : new String[] {HOST + "a.js", HOST + "gone.html", "https://example.com/", HOST + "__kgp__/x.html"}) {
			assertTrue(url, c.shouldOverrideUrlLoading(app.wv(), PlayerTest.get(url, "GET", true, null)));
		}
		// The same allowed page is taken over when the request does not come from the main frame.
		assertTrue(c.shouldOverrideUrlLoading(app.wv(), PlayerTest.get(HOST + "lv/2.htm", "GET", false, null)));
	}
}
