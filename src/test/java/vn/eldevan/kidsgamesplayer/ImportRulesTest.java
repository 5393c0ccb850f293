/*
 * Writes game folders to disk that each break one import rule, picks the whole folder once through
 * the app, and then checks the catalog: accepted folders appear as games, rejected ones as issues
 * with a code and detail text. The helpers from ImportTest build the files, the game.json lists
 * and the hashes; sized() makes files of an exact length without writing their content. The last
 * test skips the folder flow and calls the manifest parser directly, to check field by field what
 * game.json may contain.
 */
package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.eldevan.kidsgamesplayer.ImportTest.entries;
import static vn.eldevan.kidsgamesplayer.ImportTest.game;
import static vn.eldevan.kidsgamesplayer.ImportTest.issue;
import static vn.eldevan.kidsgamesplayer.ImportTest.listFiles;
import static vn.eldevan.kidsgamesplayer.ImportTest.manifestOf;
import static vn.eldevan.kidsgamesplayer.ImportTest.sha;
import static vn.eldevan.kidsgamesplayer.ImportTest.startWithFolder;
import static vn.eldevan.kidsgamesplayer.ImportTest.write;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ErrorEntry;
import unnamed.FileRecord;
import unnamed.ImportLimits;
import unnamed.ManifestFailure;
import unnamed.ManifestOutcome;
import unnamed.ManifestParser;
import unnamed.ManifestSuccess;
import unnamed.ValidationLevel;

/** The rules the import rests on: limits, hashes, references and game.json fields. */
@RunWith(RobolectricTestRunner.class)
public class ImportRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void sized(File dir, String path, long bytes) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			// Setting the length gives the file that many bytes without writing them, which keeps
			// multi-megabyte cases cheap to build.
			r.setLength(bytes);
		}
	}

	static void assertIssue(String folder, String code, String detail) {
		ErrorEntry e = issue(folder);
		assertNotNull("no issue for " + folder, e);
		assertEquals(folder, code, e.code);
		assertEquals(folder, detail, e.detail);
		// A folder that has an issue must not also be in the catalog as a game.
		assertNull(game(folder));
	}

	@Test
	public void limitsOnDepthFileCountEntrySizeAndListedFiles() throws Exception {
		File dir = tmp.newFolder("Games");
		// Twelve nested folders below the game folder is the deepest allowed; deep13 adds a
		// thirteenth.
		String twelve = "a/b/c/d/e/f/g/h/i/j/k/l";
		write(dir, "deep12/index.html", "<html></html>");
		write(dir, "deep12/" + twelve + "/x.js", "x");
		write(dir, "deep13/index.html", "<html></html>");
		write(dir, "deep13/" + twelve + "/m/x.js", "x");
		write(dir, "many/index.html", "<html></html>");
		// 2000 scripts plus index.html make 2001 files, one too many.
		for (int i = 0; i < 2000; i++) write(dir, "many/f" + i + ".js", "");
		// 4L << 20 is 4194304 bytes, 4 MiB, which an entry file may reach; bigentry is one byte
		// over.
		sized(dir, "entry4m/index.html", 4L << 20);
		sized(dir, "bigentry/index.html", (4L << 20) + 1);
		write(dir, "bigfile/index.html", "<html></html>");
		// 67108865 is 64 MiB plus one byte, so the listed size alone is over the limit while the
		// file on disk is tiny.
		write(dir, "bigfile/game.json", "{\"schemaVersion\":1,\"files\":[{\"path\":\"index.html\",\"size\":67108865,\"sha256\":\""
				+ sha("x") + "\"}]}");
		write(dir, "badtype/index.html", "<html></html>");
		write(dir, "badtype/tool.exe", "MZ");
		// The .exe is listed in game.json, so the folder is rejected, whereas an unlisted one is
		// only left out.
		listFiles(dir, "badtype", "bad.type", "T", "index.html", "tool.exe");
		write(dir, "bigjson/index.html", "<html></html>");
		// One byte over 1 MiB for game.json itself.
		sized(dir, "bigjson/game.json", (1L << 20) + 1);
		startWithFolder(dir);

		// Without game.json the twelve-deep folder imports at BASIC level.
		assertEquals(ValidationLevel.BASIC, game("deep12").validationLevel);
		// The detail names the folder path that went too deep, not a file.
		assertIssue("deep13", "QUOTA_DEPTH", twelve + "/m");
		assertIssue("many", "QUOTA_FILES", "2001 files");
		assertNotNull(game("entry4m"));
		assertIssue("bigentry", "QUOTA_ENTRY_SIZE", "index.html");
		assertIssue("bigfile", "MANIFEST_BAD_FILES", "file too large: index.html");
		assertIssue("badtype", "MANIFEST_BAD_FILES", "unsupported type: tool.exe");
		assertIssue("bigjson", "MANIFEST_TOO_LARGE", "game.json");
	}

	@Test
	public void listedFilesMustMatchSizeAndLowercaseHash() throws Exception {
		File dir = tmp.newFolder("Games");
		String page = "<html>ok</html>";
		// The listed size is the UTF-8 byte count of the page.
		int size = page.getBytes(StandardCharsets.UTF_8).length;
		write(dir, "good/index.html", page);
		listFiles(dir, "good", "good.game", "Good", "index.html");
		String[][] cases = {
				{"badhash", size + "", sha("other")},
				{"badsize", size + 1 + "", sha(page)},
				{"upperhash", size + "", sha(page).toUpperCase()}};
		for (String[] c : cases) {
			write(dir, c[0] + "/index.html", page);
			write(dir, c[0] + "/game.json", "{\"schemaVersion\":1,\"files\":[{\"path\":\"index.html\",\"size\":" + c[1]
					+ ",\"sha256\":\"" + c[2] + "\"}]}");
		}
		write(dir, "missing/index.html", page);
		write(dir, "missing/game.json", "{\"schemaVersion\":1,\"files\":[" + entries(new File(dir, "missing"), "index.html")
				+ ",{\"path\":\"app.js\",\"size\":1,\"sha256\":\"" + sha("x") + "\"}]}");
		startWithFolder(dir);

		assertEquals(ValidationLevel.VERIFIED, game("good").validationLevel);
		// The revision manifest keeps the SHA-256 of the bytes as copied.
		assertEquals(sha(page.getBytes(StandardCharsets.UTF_8)), ((FileRecord) manifestOf(game("good")).files.get(0)).hash);
		assertIssue("badhash", "INCOMPLETE_PACKAGE", "hash mismatch: index.html");
		// A wrong size is reported with the same detail as a wrong hash.
		assertIssue("badsize", "INCOMPLETE_PACKAGE", "hash mismatch: index.html");
		// Uppercase hex is rejected while parsing game.json, naming the field's position, before
		// any file is compared.
		assertIssue("upperhash", "MANIFEST_BAD_FILES", "files[0].sha256");
		assertIssue("missing", "INCOMPLETE_PACKAGE", "missing: app.js");
	}

	@Test
	public void basicImportNeedsEveryStaticReferenceAndDistinctPaths() throws Exception {
		File dir = tmp.newFolder("Games");
		// The page references a local image with a query string, an external link, a stylesheet
		// and a data URL; only the local paths must exist, with the query dropped.
		write(dir, "refs/index.html", "<html><img src=\"img/a.png?v=1\"><a href=\"https://x.example/\"></a>"
				+ "<link href=\"css/s.css\" rel=\"stylesheet\"><img src=\"data:image/png;base64,AA\"></html>");
		write(dir, "refs/img/a.png", "png");
		// The stylesheet's url is resolved from the css folder, so ../img/a.png points at
		// refs/img/a.png.
		write(dir, "refs/css/s.css", "body{background:url('../img/a.png')}");
		write(dir, "broken/index.html", "<html><script src=\"app.js\"></script></html>");
		write(dir, "broken/css/s.css", "@import \"more.css\";");
		write(dir, "twice/index.html", "<html></html>");
		write(dir, "twice/A.js", "a");
		write(dir, "twice/a.js", "a");
		startWithFolder(dir);

		assertNotNull(game("refs"));
		// Every missing reference is listed as source -> target, ordered here by source path.
		assertIssue("broken", "INCOMPLETE_PACKAGE", "missing: css/s.css -> more.css, index.html -> app.js");
		// A.js and a.js differ only in case, so they collide.
		assertIssue("twice", "PATH_COLLISION", "A.js ~ a.js");
	}

	static String code(String json) {
		// Every case is parsed the same way: second argument false and the app's import limits.
		ManifestOutcome o = ManifestParser.parse(json.getBytes(StandardCharsets.UTF_8), false, ImportLimits.INSTANCE);
		// Turns the outcome into its failure code, or OK on success, so each case is one
		// comparison.
		return o instanceof ManifestFailure ? ((ManifestFailure) o).code : "OK";
	}

	@Test
	public void gameJsonFieldRules() {
		assertEquals("OK", code("{\"schemaVersion\":1,\"id\":\"ab1\",\"entry\":\"index.html\",\"playerApiVersion\":1}"));
		// An uppercase letter is rejected, and so is the two-character ab, while ab1 passes.
		assertEquals("MANIFEST_BAD_ID", code("{\"id\":\"Ab1\"}"));
		assertEquals("MANIFEST_BAD_ID", code("{\"id\":\"ab\"}"));
		// builtin.game is reserved.
		assertEquals("MANIFEST_RESERVED_ID", code("{\"id\":\"builtin.game\"}"));
		// main.html is not accepted as the entry.
		assertEquals("MANIFEST_BAD_ENTRY", code("{\"entry\":\"main.html\"}"));
		assertEquals("MANIFEST_UNSUPPORTED_PLAYER_API", code("{\"playerApiVersion\":2}"));
		// schemaVersion as a string has the wrong type.
		assertEquals("MANIFEST_INVALID_FIELD", code("{\"schemaVersion\":\"1\"}"));
		// The top level must be an object.
		assertEquals("MANIFEST_INVALID_JSON", code("[1]"));
		// A path climbing out of the game folder is rejected.
		assertEquals("MANIFEST_BAD_PATH", code("{\"icon\":\"../i.png\"}"));
		assertEquals("MANIFEST_BAD_FILES", code("{\"files\":[{\"path\":\"a.js\",\"size\":1,\"sha256\":\"" + "0".repeat(64) + "\"}]}"));
		// game.json may not list itself.
		assertEquals("MANIFEST_BAD_FILES", code("{\"files\":[{\"path\":\"game.json\",\"size\":1,\"sha256\":\"" + "0".repeat(64) + "\"}]}"));
		ManifestSuccess ok = (ManifestSuccess) ManifestParser.parse(
				("{\"title\":\"" + "á".repeat(61) + "\",\"backgroundColor\":\"#abc\",\"sortOrder\":1000001}").getBytes(StandardCharsets.UTF_8),
				false, ImportLimits.INSTANCE);
		assertEquals(60, ok.options.title.codePointCount(0, ok.options.title.length()));
		// A three-digit color is expanded to six digits and uppercased.
		assertEquals("#AABBCC", ok.options.backgroundColor);
		// A sortOrder of 1000001 is dropped with a warning instead of failing the parse.
		assertNull(ok.options.sortOrder);
		assertTrue(ok.warnings.contains("sortOrder ignored"));
	}
}
