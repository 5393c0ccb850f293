package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kotlinx.coroutines.CoroutineScopeKt;
import unnamed.CatalogRebuilder;
import unnamed.CatalogState;
import unnamed.CoroutineUtils;
import unnamed.DepthLevel;
import unnamed.Diagnostics;
import unnamed.EventEntry;
import unnamed.GameLibraryUtils;
import unnamed.GameRecord;
import unnamed.GameScanner;
import unnamed.GameState;
import unnamed.LoadState;
import unnamed.ParentProgressResetCoroutine;
import unnamed.ParentRefreshCoroutine;
import unnamed.ScanStatus;
import unnamed.Screen;

/** The catalog jobs, driven through the running app. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static CatalogRebuilder graph() {
		return TestApp.graph();
	}

	static GameScanner scanner() {
		return graph().scanner;
	}

	/** Waits until no scan runs or waits, after one that finished after t0. */
	static void scanFinishedAfter(long t0) {
		TestApp.waitFor(() -> {
			ScanStatus s = scanner().getScanState().getValue();
			return !s.getRunning() && scanner().getPendingLevel() == null && s.getFinishedAt() != null && s.getFinishedAt() > t0;
		});
	}

	static void scan(DepthLevel level) {
		scanFinishedAfter(0);
		long t0 = System.currentTimeMillis();
		scanner().requestScan(level);
		scanFinishedAfter(t0);
	}

	/** The app on its menu, after the start-up scan. */
	static MainActivity menu() {
		TestApp.storePin();
		MainActivity a = TestApp.start();
		scanFinishedAfter(0);
		TestApp.idle();
		return a;
	}

	static GameRecord game(String folder) {
		for (GameRecord r : graph().catalogStore.currentCatalog().games) if (folder.equals(r.folderDisplayName)) return r;
		return null;
	}

	static File catalogFile(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "catalog/" + name);
	}

	static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static boolean logged(String text) {
		synchronized (graph().eventLog.lock) {
			for (EventEntry e : graph().eventLog.events) if (e.message.contains(text)) return true;
		}
		return false;
	}

	/** Runs a launch block in the activity's scope, as the parent screen's buttons do. */
	static void launch(MainActivity a, kotlin.jvm.functions.Function2 block) {
		GameLibraryUtils.launch(CoroutineUtils.scopeOf(a), null, null, block, 3);
		TestApp.waitFor(() -> true);
	}

	// A fresh install shows the built-in game on the menu, and the catalog is saved to catalog.json.
	@Test
	public void builtinGameOnFreshMenuIsSaved() throws Exception {
		MainActivity a = menu();
		GameRecord xin = game("xin-chao");
		assertNotNull(xin);
		assertTrue(xin.builtin);
		assertEquals(GameState.BUILTIN, xin.sourceState);
		assertEquals(CatalogState.OK, graph().catalogStore.getState());
		TestApp.waitFor(() -> TestApp.findText(a.menuScreen.recyclerView, "Xin chào") != null);
		JSONObject saved = new JSONObject(read(catalogFile("catalog.json")));
		assertEquals(xin.internalGameId, saved.getJSONArray("games").getJSONObject(0).getString("internalGameId"));
		assertTrue(saved.has("lastSuccessfulScan"));
	}

	// A picked folder's games are imported and shown; a game removed from the folder becomes MISSING.
	@Test
	public void pickedFolderIsScannedAndReconciled() throws Exception {
		File dir = tmp.newFolder("Games");
		write(new File(dir, "hello/index.html"), "<html><body>hi</body></html>");
		write(new File(dir, "hello/game.json"), "{\"schemaVersion\":1,\"id\":\"hello.game\",\"title\":\"Hello\",\"playerApiVersion\":1}");
		MainActivity a = CatalogRulesTest.withFolder(dir);
		GameRecord hello = game("hello");
		assertNotNull(hello);
		assertEquals(GameState.AVAILABLE, hello.sourceState);
		assertEquals("hello.game", hello.logicalKey);
		TestApp.waitFor(() -> TestApp.findText(a.menuScreen.recyclerView, "Hello") != null);

		kotlin.io.FilesKt.deleteRecursively(new File(dir, "hello"));
		scan(DepthLevel.FULL);
		assertEquals(GameState.MISSING, game("hello").sourceState);
	}

	// A scan deletes game folders that have no record, revisions neither active nor previous, and temp files.
	@Test
	public void scanCleansOrphans() throws Exception {
		menu();
		GameRecord xin = game("xin-chao");
		File games = graph().storage.dirs.getGamesDir();
		write(new File(games, "stray/abc/root/index.html"), "x");
		write(new File(games, xin.internalGameId + "/oldrev/root/index.html"), "x");
		write(new File(graph().storage.dirs.getTempDir(), "imp-0123456789abcdef/index.html"), "x");
		scan(DepthLevel.SHALLOW);
		assertFalse(new File(games, "stray").exists());
		assertFalse(new File(games, xin.internalGameId + "/oldrev").exists());
		assertTrue(graph().storage.hasRevision(xin.internalGameId, xin.activeRevision));
		assertEquals(0, graph().storage.dirs.getTempDir().list().length);
	}

	// With both catalog files corrupted by hand, the next start shows the recovery screen and its
	// rebuild button brings the games back from their identity.json.
	@Test
	public void rebuildAfterCatalogCorruptedByHand() throws Exception {
		ActivityController<MainActivity> c;
		TestApp.storePin();
		c = TestApp.controller();
		scanFinishedAfter(0);
		GameRecord before = game("xin-chao");
		c.pause().stop().destroy();
		write(catalogFile("catalog.json"), "{\"schemaVersion\":1,\"games\":[");
		write(catalogFile("catalog.prev.json"), "garbage");
		// A new process: the application is created again and loads the catalog.
		CoroutineScopeKt.cancel(graph().scope, null);
		((KidsGamesApp) RuntimeEnvironment.getApplication()).onCreate();
		TestApp.waitFor(() -> graph().loadState.getValue() == LoadState.CATALOG_UNREADABLE);
		assertEquals(CatalogState.UNREADABLE, graph().catalogStore.getState());
		MainActivity a = TestApp.start();
		assertEquals(Screen.RECOVERY, a.currentScreen);
		TestApp.tap(a.container.findViewById(R.id.recovery_rebuild));
		TestApp.waitFor(() -> game("xin-chao") != null && a.currentScreen == Screen.MENU);
		GameRecord after = game("xin-chao");
		assertEquals(before.internalGameId, after.internalGameId);
		assertEquals(before.storageOriginToken, after.storageOriginToken);
		assertEquals(before.activeRevision, after.activeRevision);
		assertEquals(CatalogState.OK, graph().catalogStore.getState());
		assertTrue(logged("rebuilt with 1 games"));
		new JSONObject(read(catalogFile("catalog.json")));
	}

	// Opening a game from the menu stamps its record with the time it was played.
	@Test
	public void openingAGameRecordsLastPlayed() {
		MainActivity a = menu();
		assertNull(game("xin-chao").lastPlayedAt);
		long t0 = System.currentTimeMillis();
		TestApp.waitFor(() -> TestApp.findText(a.menuScreen.recyclerView, "Xin chào") != null);
		// The menu ignores taps within 600 ms of the clock's start.
		TestApp.advance(1000);
		TestApp.tap((View) TestApp.findText(a.menuScreen.recyclerView, "Xin chào").getParent());
		TestApp.waitFor(() -> game("xin-chao").lastPlayedAt != null);
		assertTrue(game("xin-chao").lastPlayedAt >= t0);
	}

	// Hiding a game and resetting its progress change and save the record; a reset gives a new origin
	// token and queues the old host for cleanup; identity.json follows.
	@Test
	public void hideShowAndResetProgress() throws Exception {
		MainActivity a = menu();
		GameRecord xin = game("xin-chao");
		File identity = new File(graph().storage.gameDir(xin.internalGameId), "identity.json");
		launch(a, new ParentRefreshCoroutine(a, xin));
		TestApp.waitFor(() -> game("xin-chao").hidden);
		TestApp.waitFor(() -> readOrEmpty(identity).contains("\"hidden\": true"));
		launch(a, new ParentRefreshCoroutine(a, game("xin-chao")));
		TestApp.waitFor(() -> !game("xin-chao").hidden);

		launch(a, new ParentProgressResetCoroutine(a, game("xin-chao")));
		TestApp.waitFor(() -> !game("xin-chao").storageOriginToken.equals(xin.storageOriginToken));
		String token = game("xin-chao").storageOriginToken;
		// The old token is queued for the origin cleaner, which probes its host.
		assertTrue(graph().catalogStore.currentCatalog().pendingOriginCleanups.contains(xin.storageOriginToken));
		TestApp.waitFor(() -> readOrEmpty(identity).contains(token));
		assertTrue(readOrEmpty(catalogFile("catalog.json")).contains(token));
		assertNotEquals(xin.storageOriginToken, token);
	}

	static String readOrEmpty(File f) {
		try {
			return read(f);
		} catch (Exception e) {
			return "";
		}
	}

	// Entries logged under every name reach the file when the activity stops, and the diagnostics
	// report shows them with the catalog's state.
	@Test
	public void eventLogFlushedOnStopAndInReport() throws Exception {
		TestApp.storePin();
		ActivityController<MainActivity> c = TestApp.controller();
		scanFinishedAfter(0);
		graph().eventLog.log("t", "one");
		graph().eventLog.append("t", "two");
		graph().eventLog.record("t", "three");
		graph().eventLog.add("t", "four");
		graph().eventLog.write("t", "five");
		c.pause().stop();
		String text = read(graph().eventLog.file);
		for (String m : new String[] {"\tt\tone", "\tt\ttwo", "\tt\tthree", "\tt\tfour", "\tt\tfive"}) assertTrue(m, text.contains(m));
		String report = Diagnostics.buildReport(c.get(), graph(), null);
		assertTrue(report, report.contains("five"));
		assertTrue(report, report.contains("OK"));
	}
}
