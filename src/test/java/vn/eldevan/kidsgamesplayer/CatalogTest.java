package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CatalogRebuilder;
import unnamed.GameRecord;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	static void scanDone(CatalogRebuilder g) {
		TestApp.waitFor(() -> g.syncer.getScanState().getValue().getFinishedAt() != null && !g.syncer.getScanState().getValue().getRunning());
	}

	@Test
	public void builtinGameOnFreshMenu() throws Exception {
		android.content.res.AssetManager am = RuntimeEnvironment.getApplication().getAssets();
		System.out.println("assets " + java.util.Arrays.toString(am.list("")) + java.util.Arrays.toString(am.list("builtin_games")));
		for (Object o : new unnamed.AssetEntry(am, "builtin_games", "builtin_games", true).listEntries()) System.out.println(((unnamed.AssetEntry) o).name + " " + ((unnamed.AssetEntry) o).isDirectory);
		TestApp.storePin();
		MainActivity a = TestApp.start();
		CatalogRebuilder g = TestApp.graph();
		scanDone(g);
		System.out.println("state " + g.catalogStore.getState() + " " + g.syncer.getScanState().getValue());
		for (GameRecord r : g.catalogStore.currentCatalog().games) System.out.println(r.internalGameId + " " + r.title + " " + r.sourceState);
		for (unnamed.EventEntry e : g.eventLog.events) System.out.println(e.tag + " " + e.message);
		TestApp.waitFor(() -> TestApp.findText(a.container, "Xin chào") != null);
	}
}
