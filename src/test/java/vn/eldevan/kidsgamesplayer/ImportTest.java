/*
 * Runs imports end to end: test folders are written to a temporary directory, served to the app
 * through a local documents provider, and handed back the way the system folder picker would
 * return them. Picking a folder starts a scan; the helpers wait for a scan that began after the
 * action, then read the result from the catalog store, the event log and the installed revision
 * folders. The static helpers here are shared with ImportRulesTest. The tests cover a first pick
 * from setup, imports with and without a files list, a rejected game, rescans after changes and a
 * lost folder grant.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.DepthLevel;
import unnamed.ErrorEntry;
import unnamed.EventEntry;
import unnamed.FileRecord;
import unnamed.GameManifest;
import unnamed.GameRecord;
import unnamed.GameScanner;
import unnamed.GameState;
import unnamed.Screen;
import unnamed.ScanStatus;
import unnamed.ValidationLevel;
import vn.eldevan.kidsgamesplayer.stub.LocalDocumentsProvider;

/** The import jobs, driven through the app's folder flow and its scanner. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void write(File dir, String path, String text) throws Exception {
		File f = new File(dir, path);
		// Creates missing parent folders so a nested path can be written in one call.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String sha(byte[] bytes) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Lowercase hex, two digits per byte, the form the app stores and requires.
		for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) sb.append(String.format("%02x", b));
		return sb.toString();
	}

	static String sha(String text) throws Exception {
		return sha(text.getBytes(StandardCharsets.UTF_8));
	}

	/** game.json entries for the folder's files as they are on disk: {path, size, sha256}. */
	static String entries(File game, String... paths) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String p : paths) {
			byte[] bytes = Files.readAllBytes(new File(game, p).toPath());
			// Size and hash come from the bytes on disk, so a listing built here matches the
			// folder unless a test changes a file afterwards.
			sb.append(sb.length() == 0 ? "" : ",").append("{\"path\":\"").append(p).append("\",\"size\":").append(bytes.length)
					.append(",\"sha256\":\"").append(sha(bytes)).append("\"}");
		}
		return sb.toString();
	}

	/** Writes the folder's game.json listing the given files (already written) with their sizes and hashes. */
	static void listFiles(File dir, String folder, String id, String title, String... paths) throws Exception {
		// id and title are placed into the JSON as they are, so callers pass plain text without
		// quotes.
		write(dir, folder + "/game.json", "{\"schemaVersion\":1,\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"files\":["
				+ entries(new File(dir, folder), paths) + "]}");
	}

	/** A 64x64 PNG, the game's menu icon. */
	static void icon(File dir, String path) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		// The image is blank; only a valid PNG of that size is needed.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
	}

	static GameScanner scanner() {
		return TestApp.graph().scanner;
	}

	/** TestApp.waitFor with room for a slow machine: a scan of many games waits 1.5 s per basic import. */
	static void waitLong(java.util.function.BooleanSupplier condition) {
		// Retries waitFor up to six times and rethrows the sixth timeout, giving a slow scan six
		// times the usual wait.
		for (int i = 1; ; i++) {
			try {
				TestApp.waitFor(condition);
				return;
			} catch (AssertionError e) {
				if (i == 6) throw e;
			}
		}
	}

	static void waitQuiet() {
		// Quiet means no scan is running and none is queued.
		waitLong(() -> !scanner().getStatus().getValue().getRunning() && scanner().getPendingLevel() == null);
	}

	/** Runs what starts a scan and waits until a scan started after it has finished. */
	static void awaitScan(Runnable start) {
		// Waiting first keeps a scan already under way from being taken for the new one.
		waitQuiet();
		// A wall-clock start, compared with the status's finish time, so a scan that finished
		// before t0 does not count.
		long t0 = System.currentTimeMillis();
		start.run();
		waitLong(() -> {
			ScanStatus s = scanner().getStatus().getValue();
			// All three must hold: stopped, nothing queued, and finished at or after t0.
			return !s.getRunning() && scanner().getPendingLevel() == null && s.getFinishedAt() != null && s.getFinishedAt() >= t0;
		});
	}

	static void scan(DepthLevel level) {
		awaitScan(() -> scanner().requestScan(level));
	}

	/** Hands the activity the picker's result for the folder, as the system picker would. */
	static void handPick(MainActivity a, File dir) {
		// Points the provider at the folder before registering it under its authority, so the tree
		// URI resolves to these files.
		LocalDocumentsProvider.directory = dir;
		Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
		// Takes the intent the activity launched and checks that it asked for a document tree.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, r.intent.getAction());
		// Returns the tree's root URI with read and persistable flags, then waits for the scan
		// this result starts.
		awaitScan(() -> shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(LocalDocumentsProvider.treeUri(""))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)));
	}

	/** The app on its menu (PIN stored) with the folder picked through the parent's pick path. */
	static MainActivity startWithFolder(File dir) {
		TestApp.storePin();
		MainActivity a = TestApp.start();
		// openLink launches the picker that handPick then answers.
		a.openLink();
		handPick(a, dir);
		return a;
	}

	static GameRecord game(String folder) {
		for (GameRecord g : TestApp.graph().catalogStore.currentCatalog().games) {
			// Built-in games are skipped and folder games are matched by folder name; null when
			// none matches.
			if (!g.builtin && folder.equals(g.folderDisplayName)) return g;
		}
		return null;
	}

	static List<GameRecord> folderGames() {
		List<GameRecord> out = new ArrayList<>();
		for (GameRecord g : TestApp.graph().catalogStore.currentCatalog().games) if (!g.builtin) out.add(g);
		return out;
	}

	static ErrorEntry issue(String folder) {
		for (ErrorEntry e : TestApp.graph().catalogStore.currentCatalog().issues) if (folder.equals(e.folderName)) return e;
		return null;
	}

	static boolean logged(String text) {
		// Iterates the events while holding the log's lock, so a scan writing to the log cannot
		// change the list mid-loop.
		synchronized (TestApp.graph().eventLog.lock) {
			for (EventEntry e : TestApp.graph().eventLog.events) if (e.message.contains(text)) return true;
		}
		return false;
	}

	/** The revision manifest of the game's active revision. */
	static GameManifest manifestOf(GameRecord g) {
		return TestApp.graph().storage.manifest(g.internalGameId, g.activeRevision);
	}

	/** The files of the game's active revision, as installed. */
	static File installed(GameRecord g, String path) {
		// A revision's files sit under its root folder.
		return new File(TestApp.graph().storage.revisionDir(g.internalGameId, g.activeRevision), "root/" + path);
	}

	// A hand-made folder picked on the setup screen ends with two games on the menu and one issue.
	@Test
	public void folderPickedOnSetupEndsWithTwoGamesOnMenuAndOneIssue() throws Exception {
		File dir = tmp.newFolder("Games");
		write(dir, "alpha/index.html", "<html><script src=\"app.js\"></script></html>");
		write(dir, "alpha/app.js", "var a = 1;");
		// alpha's icon is listed; notes.js is on disk but not listed.
		icon(dir, "alpha/icon.png");
		write(dir, "alpha/notes.js", "not listed");
		listFiles(dir, "alpha", "alpha.game", "Alpha", "index.html", "app.js", "icon.png");
		write(dir, "beta/index.html", "<html><link href=\"style.css\" rel=\"stylesheet\"></html>");
		write(dir, "beta/style.css", "body{}");
		icon(dir, "beta/icon.png");
		// broken has no index.html, so it cannot import.
		write(dir, "broken/app.js", "x");

		MainActivity a = TestApp.start();
		// Creates the PIN from the setup screen through the button with this label, typing it
		// twice.
		TestApp.tap(TestApp.findText(a.container, "Tạo mã PIN"));
		TestApp.typePin(a, TestApp.PIN);
		TestApp.typePin(a, TestApp.PIN);
		TestApp.waitFor(() -> !a.pinPad.isShowing());
		// Then opens the picker from the same screen, again by the button's label.
		TestApp.tap(TestApp.findText(a.container, "Chọn thư mục trò chơi"));
		handPick(a, dir);

		// alpha and beta import; broken becomes the only issue.
		assertEquals(2, folderGames().size());
		assertEquals(1, TestApp.graph().catalogStore.currentCatalog().issues.size());
		assertEquals("MISSING_ENTRY", issue("broken").code);
		assertTrue(logged("broken: MISSING_ENTRY"));
		assertEquals(Screen.MENU, a.currentScreen);
		// Lets the menu's list lay out before it is searched.
		TestApp.advance(100);
		assertNotNull(TestApp.findText(a.menuScreen.recyclerView, "Alpha"));
		// beta has no game.json, so its title is its folder name; alpha's comes from game.json.
		assertNotNull(TestApp.findText(a.menuScreen.recyclerView, "beta"));
	}

	// game.json's files list copies only the listed files, checked; without it every allowed file is copied.
	@Test
	public void filesListCopiesListedFilesOnlyAndBasicImportCopiesAllAllowed() throws Exception {
		File dir = tmp.newFolder("Games");
		write(dir, "alpha/index.html", "<html>a</html>");
		write(dir, "alpha/img/a.png", "png");
		write(dir, "alpha/extra.js", "not listed");
		// alpha lists two of its three files, which makes it VERIFIED and keeps extra.js out.
		listFiles(dir, "alpha", "alpha.game", "Alpha", "index.html", "img/a.png");
		write(dir, "beta/index.html", "<html>b</html>");
		write(dir, "beta/sub/b.js", "b");
		// beta has no list, so every allowed file is copied and the .exe is left out.
		write(dir, "beta/tool.exe", "MZ");
		startWithFolder(dir);

		GameRecord alpha = game("alpha");
		assertEquals(ValidationLevel.VERIFIED, alpha.validationLevel);
		assertEquals("Alpha", alpha.title);
		assertTrue(installed(alpha, "img/a.png").isFile());
		assertFalse(installed(alpha, "extra.js").exists());
		FileRecord png = null;
		for (Object o : manifestOf(alpha).files) {
			if (((FileRecord) o).path.equals("img/a.png")) png = (FileRecord) o;
		}
		// The stored hash of a copied file is the SHA-256 of its content.
		assertEquals(sha("png"), png.hash);

		GameRecord beta = game("beta");
		assertEquals(ValidationLevel.BASIC, beta.validationLevel);
		assertTrue(installed(beta, "sub/b.js").isFile());
		assertFalse(installed(beta, "tool.exe").exists());
	}

	// A rejected game is skipped with an issue, counted and logged; the rest of the folder imports.
	@Test
	public void rejectedGameIsReportedAndTheRestImports() throws Exception {
		File dir = tmp.newFolder("Games");
		write(dir, "alpha/index.html", "<html>a</html>");
		listFiles(dir, "alpha", "alpha.game", "Alpha", "index.html");
		// schemaVersion 2 is not supported, so the folder is rejected although index.html exists.
		write(dir, "bad/game.json", "{\"schemaVersion\":2}");
		write(dir, "bad/index.html", "<html></html>");
		startWithFolder(dir);

		assertNotNull(game("alpha"));
		assertNull(game("bad"));
		assertEquals("MANIFEST_UNSUPPORTED_SCHEMA", issue("bad").code);
		assertTrue(logged("bad: MANIFEST_UNSUPPORTED_SCHEMA"));
		// The summary ends with !1 for the one rejected game.
		assertTrue(scanner().getStatus().getValue().getSummary().endsWith("!1"));
	}

	// An unchanged folder changes nothing; a changed game gets a new revision; a removed one is MISSING.
	@Test
	public void rescanKeepsUnchangedGamesAndGivesChangedGameANewRevision() throws Exception {
		File dir = tmp.newFolder("Games");
		write(dir, "alpha/index.html", "<html>a</html>");
		listFiles(dir, "alpha", "alpha.game", "Alpha", "index.html");
		write(dir, "beta/index.html", "<html>b</html>");
		startWithFolder(dir);
		GameRecord alpha = game("alpha");
		GameRecord beta = game("beta");

		// A deep rescan of an unchanged folder leaves both records equal, and the summary starts
		// with +0.
		scan(DepthLevel.DEEP);
		assertEquals(alpha, game("alpha"));
		assertEquals(beta, game("beta"));
		assertTrue(scanner().getStatus().getValue().getSummary().startsWith("+0 "));

		write(dir, "beta/index.html", "<html>b2</html>");
		Files.delete(new File(dir, "alpha/game.json").toPath());
		Files.delete(new File(dir, "alpha/index.html").toPath());
		// Files.delete removes only an empty folder, so the files go first.
		Files.delete(new File(dir, "alpha").toPath());
		scan(DepthLevel.FULL);
		GameRecord beta2 = game("beta");
		// The changed beta keeps its id and gets a new active revision, with the old one kept as
		// previous.
		assertEquals(beta.internalGameId, beta2.internalGameId);
		assertNotEquals(beta.activeRevision, beta2.activeRevision);
		assertEquals(beta.activeRevision, beta2.previousRevision);
		assertTrue(installed(beta2, "index.html").isFile());
		// alpha's source is gone, so it is marked MISSING while its installed files stay.
		assertEquals(GameState.MISSING, game("alpha").sourceState);
		assertTrue(installed(game("alpha"), "index.html").isFile());
	}

	// With the grant gone the scan reports PERMISSION_LOST and the installed games stay.
	@Test
	public void lostGrantIsReportedAndInstalledGamesKept() throws Exception {
		File dir = tmp.newFolder("Games");
		write(dir, "beta/index.html", "<html>b</html>");
		startWithFolder(dir);
		GameRecord beta = game("beta");
		Uri tree = LocalDocumentsProvider.treeUri("");
		// Releases the persisted read grant on the tree, as if the user had revoked it.
		RuntimeEnvironment.getApplication().getContentResolver().releasePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);

		scan(DepthLevel.FULL);
		// The scan stops with PERMISSION_LOST as its whole summary.
		assertEquals("PERMISSION_LOST", scanner().getStatus().getValue().getSummary());
		assertTrue(logged("source grant missing"));
		// beta's record and files stay as they were.
		assertEquals(beta, game("beta"));
		assertTrue(installed(beta, "index.html").isFile());
	}
}
