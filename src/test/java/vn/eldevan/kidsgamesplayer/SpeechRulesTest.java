package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.webkit.WebMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboWebMessagePort;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.*;

/** The rules under the game speech channel, on a channel joined as GamePlayer.connectSpeech joins it. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRulesTest {

	static final Voice VI = SpeechTest.VI;
	static final Voice EN = SpeechTest.EN;
	static final Voice GB = new Voice("en-gb-x-rjs-local", Locale.UK, 300, 200, false, Collections.emptySet());

	boolean audible = true;
	RoboWebMessagePort page;

	/** App started with a ready engine; a channel tagged "g1-p0" whose page end is {@link #page}. */
	SpeechUtterancePlayer open(Voice... voices) {
		for (Voice v : voices) ShadowTextToSpeech.addVoice(v);
		TestApp.storePin();
		TestApp.start();
		SpeechTest.init(TextToSpeech.SUCCESS);
		SpeechEngineManager m = SpeechTest.speech();
		RoboWebMessagePort[] ports = RoboWebMessagePort.createPair();
		ReaderHolder h = new ReaderHolder(ports[0], new SpeechPlayerFactory("g1-p0", m.loadedEngine, () -> audible, m));
		ports[0].setWebMessageCallback(new PortMessageHandler(h));
		m.engine = h;
		page = ports[1];
		return h.player;
	}

	/** Posts without running the engine's callbacks. */
	void post(String json) {
		page.postMessage(new WebMessage(json));
	}

	List<String> received() {
		return page.getReceivedMessages();
	}

	static String speak(int id, String rest) {
		return "{\"op\":\"speak\",\"id\":" + id + rest + "}";
	}

	@Test
	public void speakMessagesAreValidated() {
		SpeechUtterancePlayer p = open(VI);
		audible = false; // silent mode keeps the utterance current
		for (String bad : new String[] {"", "{\"op\":\"hello\",\"v\":2}", "{\"op\":\"dance\"}", "{}", speak(0, ""),
				"{\"op\":\"speak\",\"id\":2.5}", "{\"op\":\"speak\",\"id\":\"3\"}", "{\"op\":\"speak\"}",
				speak(1, ",\"text\":5")})
			post(bad);
		assertEquals(9, p.stats.ignoredCount);
		assertNull(p.currentUtterance);
		assertEquals(0, received().size());
		String text = "a\\u0007b\\u0085c" + "x".repeat(994) + "\\ud83d\\ude00yy";
		post(speak(2147483647, ",\"text\":\"" + text + "\",\"lang\":\" en_US \",\"voice\":\"" + "v".repeat(257)
				+ "\",\"rate\":9,\"pitch\":0.1,\"volume\":\"loud\""));
		SpeakRequest r = p.currentUtterance.request;
		assertEquals(2147483647, r.id);
		assertEquals(999, r.text.length());
		assertTrue(r.text.startsWith("a b c"));
		assertTrue(r.truncated);
		assertEquals("en_US", r.language);
		assertEquals("", r.voiceName);
		assertEquals(3f, r.rate, 0f);
		assertEquals(0.5f, r.pitch, 0f);
		assertEquals(1f, r.volume, 0f);
		assertEquals("g1-p0-2147483647", p.currentUtterance.utteranceId);
		post(speak(3, ",\"lang\":\"not a tag\",\"rate\":0,\"pitch\":5,\"volume\":-1"));
		r = ((ReadingPage) p.queue.iterator().next()).request;
		assertEquals("", r.language);
		assertEquals("", r.text);
		assertEquals(0.25f, r.rate, 0f);
		assertEquals(2f, r.pitch, 0f);
		assertEquals(0f, r.volume, 0f);
	}

	@Test
	public void speakIsLimitedPerSecondAndByQueue() {
		SpeechUtterancePlayer p = open(VI);
		audible = false; // silent mode keeps each utterance going for a while
		String longText = ",\"text\":\"" + "x".repeat(200) + "\"";
		for (int i = 1; i <= 11; i++) post(speak(i, longText));
		assertEquals("{\"t\":\"start\",\"id\":1}", received().get(0));
		assertEquals("{\"t\":\"error\",\"id\":11,\"error\":\"not-allowed\"}", received().get(1));
		TestApp.advance(1000);
		post(speak(5, longText)); // a duplicate id: no answer
		assertEquals(2, received().size());
		for (int i = 12; i <= 21; i++) post(speak(i, longText));
		assertEquals(19, p.queue.size);
		TestApp.advance(1000);
		post(speak(22, longText));
		post(speak(23, longText));
		assertEquals(20, p.queue.size);
		assertEquals("{\"t\":\"error\",\"id\":23,\"error\":\"not-allowed\"}", received().get(received().size() - 1));
		assertEquals(2, p.stats.refusedCount);
		assertEquals(1, p.stats.ignoredCount);
	}

	@Test
	public void silentModeTimesTheUtterance() {
		SpeechUtterancePlayer p = open(VI);
		audible = false;
		post(speak(1, ",\"text\":\"" + "x".repeat(10) + "\""));
		post(speak(2, ",\"text\":\"" + "x".repeat(500) + "\""));
		assertEquals(List.of("{\"t\":\"start\",\"id\":1}"), received());
		TestApp.advance(899);
		assertEquals(1, received().size());
		TestApp.advance(1);
		assertEquals(List.of("{\"t\":\"start\",\"id\":1}", "{\"t\":\"end\",\"id\":1}", "{\"t\":\"start\",\"id\":2}"), received());
		TestApp.advance(7999);
		assertEquals(3, received().size());
		TestApp.advance(1);
		assertEquals("{\"t\":\"end\",\"id\":2}", received().get(3));
		assertNull(shadowOf(SpeechTest.tts()).getLastSpokenText());
		assertEquals(2, p.stats.silentCount);
	}

	@Test
	public void voiceIsChosenByNameThenLocaleThenLanguage() {
		open(EN, GB, VI);
		TextToSpeech tts = SpeechTest.tts();
		String firstEnglish = null;
		for (VoiceOption v : SpeechTest.speech().state.getValue().voices)
			if (firstEnglish == null && v.detail.startsWith("en-")) firstEnglish = v.id;
		String[][] cases = {
				{",\"voice\":\"en-gb-x-rjs-local\",\"lang\":\"vi\"", "en-gb-x-rjs-local"},
				{",\"lang\":\"en-GB\"", "en-gb-x-rjs-local"},
				{",\"lang\":\"EN_us\"", "en-us-x-sfg-local"},
				{",\"lang\":\"en-AU\"", firstEnglish},
				{",\"voice\":\"nope\"", "vi-vn-x-gft-local"},
		};
		int id = 1;
		for (String[] c : cases) {
			post(speak(id++, ",\"text\":\"a\"" + c[0]));
			TestApp.idle();
			assertEquals(c[1], shadowOf(tts).getCurrentVoice().getName());
		}
		post(speak(id, ",\"text\":\"a\",\"lang\":\"fr-FR\""));
		TestApp.idle();
		assertEquals("{\"t\":\"error\",\"id\":6,\"error\":\"language-unavailable\"}", received().get(received().size() - 1));
	}

	@Test
	public void onlyOfflineVoicesAreListedVietnameseFirst() {
		Set<String> notInstalled = Set.of("notInstalled");
		List<Voice> all = new ArrayList<>();
		all.add(new Voice("en-us-x-net", Locale.US, 500, 100, true, Collections.emptySet()));
		all.add(new Voice("en-us-x-missing", Locale.US, 500, 100, false, notInstalled));
		all.add(new Voice("und-x", Locale.forLanguageTag("und"), 500, 100, false, Collections.emptySet()));
		all.add(new Voice("fr-FR-language", Locale.FRANCE, 300, 300, false, Collections.emptySet()));
		all.add(new Voice("de-DE-language", Locale.GERMANY, 300, 300, false, Collections.emptySet()));
		for (int i = 0; i < 70; i++)
			all.add(new Voice("en-us-x-v" + (100 + i), Locale.US, 300, 200, false, Collections.emptySet()));
		all.add(VI);
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
		open(all.toArray(new Voice[0]));
		List<VoiceOption> voices = SpeechTest.speech().state.getValue().voices;
		assertEquals(64, voices.size());
		assertEquals("vi-vn-x-gft-local", voices.get(0).id);
		assertTrue(voices.get(0).isChecked());
		for (VoiceOption v : voices.subList(1, 64)) {
			assertFalse(v.id, v.isChecked());
			assertTrue(v.id, v.id.startsWith("en-us-x-v") || v.id.equals("de-DE-language"));
		}
	}

	@Test
	public void engineErrorsAreNamedAndRepeatedRefusalsRestartTheEngine() {
		SpeechUtterancePlayer p = open(VI);
		TextToSpeech tts = SpeechTest.tts();
		int[] codes = {TextToSpeech.ERROR_SYNTHESIS, TextToSpeech.ERROR_SERVICE, TextToSpeech.ERROR_OUTPUT,
				TextToSpeech.ERROR_NETWORK, TextToSpeech.ERROR_NETWORK_TIMEOUT, TextToSpeech.ERROR_INVALID_REQUEST,
				TextToSpeech.ERROR_NOT_INSTALLED_YET, -1};
		String[] names = {"synthesis-failed", "synthesis-unavailable", "audio-hardware", "network", "network",
				"invalid-argument", "voice-unavailable", "synthesis-failed"};
		for (int i = 0; i < codes.length; i++) {
			post(speak(i + 1, ",\"text\":\"a\""));
			shadowOf(tts).getUtteranceProgressListener().onError(p.currentUtterance.utteranceId, codes[i]);
			TestApp.idle();
			assertEquals("{\"t\":\"error\",\"id\":" + (i + 1) + ",\"error\":\"" + names[i] + "\"}",
					received().get(received().size() - 1));
		}
		// an engine that refuses three utterances in a row is restarted
		tts.shutdown();
		TestApp.advance(1000); // out of the 10-a-second window
		for (int i = 20; i < 23; i++) {
			post(speak(i, ",\"text\":\"a\""));
			assertEquals("{\"t\":\"error\",\"id\":" + i + ",\"error\":\"synthesis-failed\"}", received().get(received().size() - 1));
		}
		TestApp.idle();
		assertNotSame(tts, SpeechTest.tts());
		assertEquals(ServiceState.INITIALIZING, SpeechTest.speech().loadedEngine.state);
	}
}
