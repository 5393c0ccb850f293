package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import unnamed.CatalogSnapshot;
import unnamed.CatalogState;
import unnamed.CatalogStore;
import unnamed.DepthLevel;
import unnamed.ErrorEntry;
import unnamed.LoadState;
import unnamed.GameScanner;
import unnamed.LibraryStore;
import unnamed.StatusText;
import vn.eldevan.kidsgamesplayer.stub.LocalDocumentsProvider;

/** The catalog's load/backup/quarantine rules and the scan levels. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String TOKEN = "0123456789abcdef0123456789abcdef";

	static String game(String id) {
		return "{\"internalGameId\":\"" + id + "\",\"logicalKey\":\"k." + id + "\",\"storageOriginToken\":\"" + TOKEN
				+ "\",\"validationLevel\":\"basic\",\"sourceState\":\"available\",\"hidden\":false,\"importedByteCount\":1,\"builtin\":false}";
	}

	static String catalog(String... games) {
		return "{\"schemaVersion\":1,\"games\":[" + String.join(",", games) + "],\"issues\":[{\"bad\":1}],\"pendingOriginCleanups\":[],\"quarantine\":[]}";
	}

	static Object run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block) {
		try {
			return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static CatalogState load(CatalogStore s) {
		return (CatalogState) run((scope, c) -> s.loadCatalog(c));
	}

	/** Renames every game's title through the store, as the app's edits do. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	static void edit(CatalogStore s) {
		run((scope, c) -> s.updateCatalog((Function1) cat -> new StatusText(CatalogSnapshot.copy((CatalogSnapshot) cat, "content://x", null, null, null, null, 0b1111101), null), c));
	}

	File dir;
	File current;
	File prev;

	CatalogStore store() {
		return new CatalogStore(new LibraryStore(dir, (byte) 2));
	}

	void files(String cur, String previous) throws Exception {
		current.delete();
		prev.delete();
		if (cur != null) CatalogTest.write(current, cur);
		if (previous != null) CatalogTest.write(prev, previous);
	}

	void setUp() throws Exception {
		dir = tmp.newFolder("catalog");
		current = new File(dir, "catalog.json");
		prev = new File(dir, "catalog.prev.json");
	}

	// Load order: current, then the backup (RECOVERED_FROM_BACKUP), then empty when both are absent, else UNREADABLE;
	// a newer schema counts as unreadable. Edits are refused until a load succeeded.
	@Test
	public void loadOrderAndEditsRefusedUntilLoaded() throws Exception {
		setUp();
		CatalogStore s = store();
		try {
			edit(s);
			fail("edit before load");
		} catch (IllegalStateException expected) {
		}
		assertFalse(current.exists());

		files(catalog(game("a")), catalog(game("b")));
		s = store();
		assertEquals(CatalogState.OK, load(s));
		assertEquals("a", s.currentCatalog().games.get(0).internalGameId);

		files("{\"schemaVersion\":1,\"games\":[", catalog(game("b")));
		assertEquals(CatalogState.RECOVERED_FROM_BACKUP, load(s = store()));
		assertEquals("b", s.currentCatalog().games.get(0).internalGameId);
		files("{\"schemaVersion\":2,\"games\":[]}", catalog(game("b")));
		assertEquals(CatalogState.RECOVERED_FROM_BACKUP, load(s = store()));

		files(null, null);
		assertEquals(CatalogState.OK, load(s = store()));
		assertTrue(s.currentCatalog().games.isEmpty());

		files("garbage", "{}");
		assertEquals(CatalogState.UNREADABLE, load(s = store()));
		try {
			edit(s);
			fail("edit of an unreadable catalog");
		} catch (IllegalStateException expected) {
		}
		assertEquals("garbage", CatalogTest.read(current));
	}

	// A save keeps the old current file as the backup only when it still parses; the new file round-trips.
	@Test
	public void saveKeepsOnlyAReadableBackup() throws Exception {
		setUp();
		files(catalog(game("a")), null);
		CatalogStore s = store();
		load(s);
		edit(s);
		assertEquals("a", new JSONObject(CatalogTest.read(prev)).getJSONArray("games").getJSONObject(0).getString("internalGameId"));
		assertEquals("content://x", new JSONObject(CatalogTest.read(current)).getString("selectedSourceUri"));
		assertEquals("content://x", reloadedSourceUri());

		CatalogTest.write(current, "damaged");
		edit(s);
		assertEquals("a", new JSONObject(CatalogTest.read(prev)).getJSONArray("games").getJSONObject(0).getString("internalGameId"));
		assertFalse(new File(dir, "catalog.json.new").exists());
	}

	String reloadedSourceUri() {
		CatalogStore s = store();
		load(s);
		return s.currentCatalog().selectedSourceUri;
	}

	// Bad records (blank id, bad token, not an object) and a repeated id are quarantined and counted; bad issues
	// are dropped; only the last 50 quarantine entries are kept.
	@Test
	public void badAndDuplicateRecordsAreQuarantined() throws Exception {
		setUp();
		files(catalog(game("a"), game("a"), game(" "), game("c").replace(TOKEN, "XYZ"), "7"), null);
		CatalogStore s = store();
		assertEquals(CatalogState.OK, load(s));
		CatalogSnapshot c = s.currentCatalog();
		assertEquals(1, c.games.size());
		assertEquals(4, c.quarantine.size());
		assertTrue(c.issues.isEmpty());
		assertEquals("quarantined=4", s.getStatusMessage());

		StringBuilder many = new StringBuilder(game("a"));
		for (int i = 0; i < 60; i++) many.append(",").append(game("q" + i).replace(TOKEN, "no"));
		files(catalog(many.toString()), null);
		load(s = store());
		assertEquals(50, s.currentCatalog().quarantine.size());
		assertTrue(s.currentCatalog().quarantine.get(49).contains("q59"));
	}

	// ---- scan levels, through the running app with a picked folder ----

	static GameScanner scanner() {
		return TestApp.graph().scanner;
	}

	static String summary() {
		return scanner().getScanState().getValue().getSummary();
	}

	static ErrorEntry issue(String folder) {
		for (ErrorEntry e : TestApp.graph().catalogStore.currentCatalog().issues) if (folder.equals(e.folderName)) return e;
		return null;
	}

	/** The app on its menu with the folder picked through the parent's pick path and scanned. */
	static MainActivity withFolder(File dir) {
		MainActivity a = CatalogTest.menu();
		a.openLink();
		LocalDocumentsProvider.directory = dir;
		Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		long t0 = System.currentTimeMillis();
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(LocalDocumentsProvider.treeUri(""))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
		CatalogTest.scanFinishedAfter(t0);
		return a;
	}

	// SHALLOW imports only new folders, FULL looks at every folder again, an issue waits for its retry time
	// unless the scan is DEEP; requests made together or during a scan run once, deepest first, then the next.
	@Test
	public void scanLevels() throws Exception {
		File games = tmp.newFolder("Games");
		CatalogTest.write(new File(games, "hello/index.html"), "<html></html>");
		CatalogTest.write(new File(games, "broken/app.js"), "x");
		withFolder(games);
		assertEquals(1, issue("broken").attempts);
		CatalogTest.write(new File(games, "new/index.html"), "<html></html>");

		CatalogTest.scan(DepthLevel.SHALLOW);
		assertEquals("+1 =0 !0", summary());
		CatalogTest.scan(DepthLevel.FULL);
		assertEquals("+0 =3 !0", summary());
		assertEquals(1, issue("broken").attempts);
		CatalogTest.scan(DepthLevel.DEEP);
		assertEquals("+0 =3 !1", summary());
		assertEquals(2, issue("broken").attempts);

		// Requests made together: the deepest one runs, once.
		synchronized (scanner().getLock()) {
			scanner().requestScan(DepthLevel.SHALLOW);
			scanner().requestScan(DepthLevel.DEEP);
			scanner().requestScan(DepthLevel.FULL);
			assertEquals(DepthLevel.DEEP, scanner().getPendingLevel());
		}
		CatalogTest.scanFinishedAfter(0);
		TestApp.waitFor(() -> issue("broken").attempts == 3);

		// A request during a scan waits and runs next (the scan is held at its first log entry).
		synchronized (TestApp.graph().eventLog.lock) {
			scanner().requestScan(DepthLevel.DEEP);
			TestApp.waitFor(() -> scanner().getScanState().getValue().getRunning());
			scanner().requestScan(DepthLevel.FULL);
			assertEquals(DepthLevel.FULL, scanner().getPendingLevel());
		}
		// The DEEP scan retried the broken folder, then the FULL one ran and left it backing off.
		TestApp.waitFor(() -> "+0 =3 !0".equals(summary()) && !scanner().getScanState().getValue().getRunning());
		assertEquals(4, issue("broken").attempts);
	}

	// syncCatalog: an unforced request within 60 s of the last full scan is shallow; only full scans move the window.
	@Test
	public void syncCatalogSixtySecondRule() {
		TestApp.waitFor(() -> TestApp.graph().loadState.getValue() == LoadState.READY);
		CatalogTest.scanFinishedAfter(0);
		DepthLevel[] seen = new DepthLevel[4];
		long[] steps = {50_000, 25_000, 30_000, 0};
		for (int i = 0; i < 4; i++) {
			TestApp.advance(steps[i]);
			synchronized (scanner().getLock()) {
				TestApp.graph().syncCatalog(i == 3);
				seen[i] = scanner().getPendingLevel();
			}
			TestApp.waitFor(() -> scanner().getPendingLevel() == null);
		}
		// +50 s shallow, +75 s full, +30 s after that shallow, forced full.
		assertEquals(DepthLevel.SHALLOW, seen[0]);
		assertEquals(DepthLevel.FULL, seen[1]);
		assertEquals(DepthLevel.SHALLOW, seen[2]);
		assertEquals(DepthLevel.FULL, seen[3]);
	}
}
