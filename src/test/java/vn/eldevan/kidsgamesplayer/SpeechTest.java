/*
 * Robolectric tests for the app's speech path: starting and retrying the text-to-speech engine,
 * the message channel a playing game receives, the JSON messages exchanged over it, and the parent
 * screen's voice test and voice settings buttons. PortShadow takes over the WebView's channel
 * creation and posting, so a test holds both port ends and sees what the app posted to the page.
 * The static helpers start the app with a ready engine, open a game to PLAYING, and post to or
 * read from the page's port. The helpers add voices to ShadowTextToSpeech before starting the app,
 * and page() only works once the app has posted its port.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboWebMessagePort;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeechTest.PortShadow.class)
public class SpeechTest {

	/** The WebView's message channel as a page would hold it: the port pair and what the app posted to the page. */
	@Implements(WebView.class)
	public static class PortShadow extends ShadowWebView {
		/**
		 * The pair from the latest createWebMessageChannel call; the tests expect the app to keep
		 * index 0 and hand index 1 to the page.
		 */
		static RoboWebMessagePort[] ports;
		/**
		 * The latest message the app posted to the page. page() reads its first port, so it stays
		 * null until the app has posted.
		 */
		static WebMessage posted;
		static Uri postedOrigin;

		@Implementation
		protected WebMessagePort[] createWebMessageChannel() {
			// Records the pair and also returns it, so the app works with the same port objects
			// the tests inspect.
			return ports = RoboWebMessagePort.createPair();
		}

		@Implementation
		protected void postWebMessage(WebMessage message, Uri targetOrigin) {
			// Records the message and origin instead of delivering them, which lets
			// playingGameGetsItsChannel check the channel token and target origin.
			posted = message;
			postedOrigin = targetOrigin;
		}
	}

	static final Voice VI = new Voice("vi-vn-x-gft-local", new Locale("vi", "VN"), 400, 200, false, Collections.emptySet());
	static final Voice EN = new Voice("en-us-x-sfg-local", Locale.US, 300, 200, false, Collections.emptySet());

	static TextToSpeech tts() {
		// Always the most recently created engine, so after a restart it returns the new instance;
		// the assertNotSame checks depend on this.
		return ShadowTextToSpeech.getLastTextToSpeechInstance();
	}

	/** The engine answers its init, as the system's TTS service would. */
	static void init(int status) {
		// Answers the listener registered on the current engine, then idles so the app's resulting
		// work has run before any assertion.
		shadowOf(tts()).getOnInitListener().onInit(status);
		TestApp.idle();
	}

	static SpeechEngineManager speech() {
		return TestApp.graph().speechManager;
	}

	/** Menu with a ready engine holding the given voices. */
	static MainActivity startReady(Voice... voices) {
		// Added before the app starts, so the engine the app creates reports these voices.
		for (Voice v : voices) ShadowTextToSpeech.addVoice(v);
		TestApp.storePin();
		MainActivity a = TestApp.start();
		init(TextToSpeech.SUCCESS);
		return a;
	}

	/** Taps the game on the menu, lets the page finish and answer its first host state: the game plays. */
	static GamePlayer openGame(MainActivity a) {
		// Waits until the menu lists the "Xin chào" game, then lets one second of clock pass
		// before the tap.
		TestApp.waitFor(() -> TestApp.findText(a.menuScreen.recyclerView, "Xin chào") != null);
		TestApp.advance(1000);
		// Taps the text's parent view, the whole row, rather than the text itself.
		TestApp.tap((View) TestApp.findText(a.menuScreen.recyclerView, "Xin chào").getParent());
		GamePlayer p = a.gamePlayer;
		ShadowWebView web = shadowOf((WebView) p.webView);
		TestApp.waitFor(() -> web.getLastLoadedUrl() != null);
		// The page-finished callback and the reply to the evaluated script are both driven by
		// hand; the reply is the JSON string "ok", after which the player is expected to be
		// PLAYING.
		web.getWebViewClient().onPageFinished(p.webView, web.getLastLoadedUrl());
		web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"ok\"");
		TestApp.idle();
		assertEquals(PlaybackState.PLAYING, p.state);
		return p;
	}

	/** The page's end of the channel. */
	static RoboWebMessagePort page() {
		return (RoboWebMessagePort) PortShadow.posted.getPorts()[0];
	}

	static void send(String json) {
		// Idles after posting so the app handles the message and its replies reach received();
		// tests that post straight to page() queue several messages before any is handled.
		page().postMessage(new WebMessage(json));
		TestApp.idle();
	}

	static List<String> received() {
		return page().getReceivedMessages();
	}

	static MainActivity openParent(MainActivity a) {
		View hold = a.container.findViewById(R.id.btn_run_prod);
		long t = SystemClock.uptimeMillis();
		// A touch down with no matching up, followed by 2100 ms of clock, holds the button long
		// enough for the PIN prompt to appear.
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TestApp.advance(2100);
		TestApp.typePin(a, TestApp.PIN);
		TestApp.waitFor(() -> a.currentScreen == Screen.PARENT);
		return a;
	}

	static String banner(MainActivity a) {
		// Null when the banner is hidden, so assertNull(banner(a)) means no banner is showing.
		return a.banner.getVisibility() == View.VISIBLE ? a.banner.getText().toString() : null;
	}

	@Test
	public void engineStartsReadyOrUnavailable() {
		ShadowTextToSpeech.addVoice(EN);
		TestApp.storePin();
		MainActivity a = TestApp.start();
		// Before the engine answers its init the state is INITIALIZING; an ERROR answer (status
		// -1) makes it UNAVAILABLE and shuts that engine down.
		assertEquals(ServiceState.INITIALIZING, speech().state.getValue().engineState);
		init(TextToSpeech.ERROR);
		ReadingState s = speech().state.getValue();
		assertEquals(ServiceState.UNAVAILABLE, s.engineState);
		assertEquals("init status -1 (no usable text-to-speech engine)", s.initError);
		assertTrue(shadowOf(tts()).isShutdown());
		// retried on the next start point (the parent gate), with a new engine
		TextToSpeech first = tts();
		ShadowTextToSpeech.addVoice(VI);
		// Passing the parent gate is the next start point, and it creates a fresh engine that now
		// also lists VI.
		openParent(a);
		assertNotSame(first, tts());
		init(TextToSpeech.SUCCESS);
		s = speech().state.getValue();
		assertEquals(ServiceState.READY, s.engineState);
		// Both voices are listed with the Vietnamese one first and checked, and it becomes the
		// engine's current voice.
		assertEquals(2, s.voices.size());
		assertEquals("vi-vn-x-gft-local", s.voices.get(0).id);
		assertTrue(s.voices.get(0).isChecked());
		assertEquals(VI, shadowOf(tts()).getCurrentVoice());
		assertEquals("Xin chào", shadowOf(tts()).getLastSynthesizeToFileText());
		assertEquals("Giọng đọc: vi-vn-x-gft-local", a.parentScreen.voiceStatus.getText().toString());
	}

	@Test
	public void playingGameGetsItsChannel() {
		MainActivity a = startReady(VI);
		GamePlayer p = openGame(a);
		ReaderHolder channel = speech().engine;
		assertNotNull(channel);
		// The app keeps port 0 with a PortMessageHandler on it, and the page gets port 1 inside a
		// message carrying "kgp-speech-v1", posted to the session origin.
		assertSame(PortShadow.ports[0], channel.port);
		assertTrue(PortShadow.ports[0].getWebMessageCallback() instanceof PortMessageHandler);
		assertEquals("kgp-speech-v1", PortShadow.posted.getData());
		assertSame(PortShadow.ports[1], page());
		assertEquals(p.session.origin, PortShadow.postedOrigin.toString());
	}

	@Test
	public void pageSaysHelloSpeaksAndCancels() throws Exception {
		MainActivity a = startReady(VI, EN);
		openGame(a);
		send("{\"op\":\"hello\",\"v\":1}");
		assertEquals("{\"t\":\"voices\",\"voices\":[{\"name\":\"vi-vn-x-gft-local\",\"label\":\""
				+ speech().state.getValue().voices.get(0).title + "\",\"lang\":\"vi-VN\",\"default\":true},"
				+ "{\"name\":\"en-us-x-sfg-local\",\"label\":\"" + speech().state.getValue().voices.get(1).title
				+ "\",\"lang\":\"en-US\",\"default\":false}]}", received().get(0));
		// "lang":"en" picks the English voice even for Vietnamese text; utterances are queued with
		// QUEUE_ADD and the volume travels as KEY_PARAM_VOLUME.
		send("{\"op\":\"speak\",\"id\":7,\"text\":\"Chào bé\",\"lang\":\"en\",\"volume\":0.5}");
		assertEquals("Chào bé", shadowOf(tts()).getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(tts()).getQueueMode());
		assertEquals(0.5f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);
		assertEquals(EN, shadowOf(tts()).getCurrentVoice());
		assertEquals(List.of("{\"t\":\"start\",\"id\":7}", "{\"t\":\"end\",\"id\":7}"), received().subList(1, 3));
		// two more, then cancel while the first of them is speaking: the second is never spoken
		page().postMessage(new WebMessage("{\"op\":\"speak\",\"id\":8,\"text\":\"một\"}"));
		page().postMessage(new WebMessage("{\"op\":\"speak\",\"id\":9,\"text\":\"hai\"}"));
		// Ids 8 and 9 are posted without idling, so they wait in line until this cancel idles.
		// Afterwards only "một" has reached the engine, and the page gets no further messages.
		send("{\"op\":\"cancel\"}");
		assertTrue(shadowOf(tts()).isStopped());
		TestApp.advance(1000);
		assertEquals(List.of("Chào bé", "một"), shadowOf(tts()).getSpokenTextList());
		assertEquals(3, received().size());
	}

	@Test
	public void speechSwitchOffSilencesTheGame() throws Exception {
		MainActivity a = startReady(VI, EN);
		openGame(a);
		// Once this setting is saved, the page still gets a start for its speak, but nothing
		// reaches the engine.
		a.graph.settings.saveSettings(new SwitchEvent((byte) 2, false));
		TestApp.idle();
		send("{\"op\":\"speak\",\"id\":3,\"text\":\"Chào bé\"}");
		assertEquals(0, shadowOf(tts()).getSpokenTextList().size());
		assertEquals("{\"t\":\"start\",\"id\":3}", received().get(0));
	}

	@Test
	public void engineErrorsAndInterruptionReachThePage() {
		ShadowTextToSpeech.addVoice(VI);
		TestApp.storePin();
		// Keeps the ActivityController so the test can pause the activity later.
		ActivityController<MainActivity> c = TestApp.controller();
		MainActivity a = c.get();
		init(TextToSpeech.SUCCESS);
		openGame(a);
		page().postMessage(new WebMessage("{\"op\":\"speak\",\"id\":1,\"text\":\"một\"}"));
		// An ERROR_SERVICE reported for the current utterance id reaches the page as
		// "synthesis-unavailable".
		shadowOf(tts()).getUtteranceProgressListener().onError(speech().engine.player.currentUtterance.utteranceId, TextToSpeech.ERROR_SERVICE);
		TestApp.idle();
		assertEquals("{\"t\":\"error\",\"id\":1,\"error\":\"synthesis-unavailable\"}", received().get(0));
		// the app goes to the background mid-utterance
		page().postMessage(new WebMessage("{\"op\":\"speak\",\"id\":2,\"text\":\"hai\"}"));
		// Pausing stops the engine and reports "interrupted" for utterance 2, with no other
		// message after it.
		c.pause();
		TestApp.idle();
		assertTrue(shadowOf(tts()).isStopped());
		assertEquals("{\"t\":\"error\",\"id\":2,\"error\":\"interrupted\"}", received().get(1));
		assertEquals(2, received().size());
	}

	@Test
	public void channelClosesWithTheGame() {
		MainActivity a = startReady(VI);
		openGame(a);
		ReaderHolder channel = speech().engine;
		// Going back and waiting 500 ms clears the manager's channel, closes the holder, shuts its
		// player down and closes the app's port, so a later hello gets no answer.
		a.onBackPressed();
		TestApp.advance(500);
		assertNull(speech().engine);
		assertTrue(channel.closed);
		assertTrue(channel.player.shutdown);
		assertTrue(PortShadow.ports[0].isClosed());
		send("{\"op\":\"hello\",\"v\":1}");
		assertEquals(0, received().size());
	}

	@Test
	public void pageScriptIsServedAndSpeaksTheProtocol() throws Exception {
		MainActivity a = startReady(VI);
		GamePlayer p = openGame(a);
		ShadowWebView web = shadowOf((WebView) p.webView);
		// The script path sits under the session's own origin; the request is built by hand
		// because only the client's interception is under test.
		Uri url = Uri.parse(p.session.origin + "/__kgp__/speech-v1.js");
		WebResourceResponse r = web.getWebViewClient().shouldInterceptRequest(p.webView, new WebResourceRequest() {
			public Uri getUrl() { return url; }
			public boolean isForMainFrame() { return false; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		});
		assertEquals(200, r.getStatusCode());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		r.getData().transferTo(out);
		String js = out.toString("UTF-8");
		InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("host/speech-v1.js");
		// The served body must equal the asset host/speech-v1.js, decoded as UTF-8.
		assertEquals(new String(asset.readAllBytes(), "UTF-8"), js);
		// what the page sends is what the app takes, and it listens for what the app sends
		assertTrue(js.contains("event.data !== \"kgp-speech-v1\""));
		assertTrue(js.contains("JSON.stringify({ op: \"hello\", v: 1 })"));
		assertTrue(js.contains("send({ op: \"cancel\" })"));
		for (String field : new String[] {"op: \"speak\", id: id, text:", "lang:", "voice:", "rate:", "pitch:", "volume:"})
			assertTrue(field, js.contains(field));
		for (String t : new String[] {"voices", "start", "end", "error"})
			assertTrue(t, js.contains("msg.t === \"" + t + "\""));
	}

	@Test
	public void parentTestVoiceSpeaksOrShowsItsBanner() {
		ShadowTextToSpeech.addVoice(VI);
		TestApp.storePin();
		MainActivity a = openParent(TestApp.start());
		View test = a.parentScreen.testVoice;
		TestApp.tap(test);
		// The engine has not answered its init yet, so the test tap only shows the not-ready
		// banner.
		assertEquals("Giọng đọc chưa sẵn sàng, hãy thử lại sau", banner(a));
		init(TextToSpeech.SUCCESS);
		// The banner is hidden by hand so that the later assertNull shows this click raised no new
		// banner.
		a.banner.setVisibility(View.GONE);
		test.performClick();
		assertNull(banner(a));
		assertEquals("Xin chào! Bé cùng chơi nhé.", shadowOf(tts()).getLastSpokenText());
		assertEquals(VI, shadowOf(tts()).getCurrentVoice());
		assertTrue(speech().initialized);
		TestApp.idle(); // the engine says it is done
		// speech().initialized is true while the test phrase is playing and false once idling lets
		// the engine report it done.
		assertFalse(speech().initialized);
		tts().shutdown(); // the engine dies: speak is refused
		TestApp.tap(test);
		// With the engine shut down, speak fails and this banner shows.
		assertEquals("Không đọc thử được", banner(a));
		TestApp.tap(a.parentScreen.soundSwitch);
		TestApp.tap(test);
		// With the sound switch toggled, the tap shows this banner instead of the engine failure.
		assertEquals("Âm thanh đang tắt", banner(a));
	}

	@Test
	public void voiceSettingsOpenAndResumeReloadsVoices() {
		ShadowTextToSpeech.addVoice(EN);
		TestApp.storePin();
		ActivityController<MainActivity> c = TestApp.controller();
		MainActivity a = openParent(c.get());
		init(TextToSpeech.SUCCESS);
		TestApp.tap(a.parentScreen.testVoice);
		// Only an English voice is installed at this point, so the test tap shows this banner.
		assertEquals("Chưa cài giọng đọc tiếng Việt", banner(a));
		TestApp.tap(a.parentScreen.voiceBtn);
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
		// the parent installs a Vietnamese voice there and comes back
		ShadowTextToSpeech.addVoice(VI);
		// A full pause-to-resume cycle makes the app reload the voices; VI is now listed and
		// becomes the current voice.
		c.pause().stop().restart().start().resume();
		TestApp.idle();
		ReadingState s = speech().state.getValue();
		assertEquals(2, s.voices.size());
		assertEquals(VI, shadowOf(tts()).getCurrentVoice());
		// the settings activity is missing: the TTS data installer, then a banner
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		openParent(a);
		TestApp.tap(a.parentScreen.voiceBtn);
		// Turning checkActivities on makes starting an activity that does not resolve fail, so the
		// settings button ends with this banner.
		assertEquals("Không mở được cài đặt chuyển văn bản thành giọng nói", banner(a));
	}
}
