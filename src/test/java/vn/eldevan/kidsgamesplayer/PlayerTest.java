package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	static GameRecord install(String html) throws Exception {
		StorageDirectory st = TestApp.graph().storage;
		File root = new File(st.revisionDir("g1", "r1"), "root");
		root.mkdirs();
		byte[] b = html.getBytes(StandardCharsets.UTF_8);
		Files.write(new File(root, "index.html").toPath(), b);
		JSONObject m = new JSONObject().put("revisionHash", "r1").put("files", new JSONArray().put(new JSONObject().put("path", "index.html").put("size", b.length).put("sha256", "x")));
		Files.write(new File(st.revisionDir("g1", "r1"), GameManifest.FILE_NAME).toPath(), m.toString().getBytes(StandardCharsets.UTF_8));
		return new GameRecord("g1", "k", "m", null, "f", "Thử", "1", null, "abcdefabcdefabcdefabcdefabcdefab", "r1", null, null, null, false, null, null, null, null, 1, 0L, null, false, null, null);
	}

	@Test
	public void explore() throws Exception {
		TestApp.storePin();
		MainActivity a = TestApp.start();
		GameRecord g = install("<html></html>");
		a.menuScreen.listener.apply(g);
		TestApp.idle();
		GamePlayer p = a.gamePlayer;
		System.out.println("STATE " + p.state + " err=" + p.errorText.getText());
		System.out.println("URL " + shadowOf((WebView) p.webView).getLastLoadedUrl());
		for (unnamed.EventEntry e : TestApp.graph().eventLog.events) System.out.println("LOG " + e.tag + " " + e.message);
	}
}
