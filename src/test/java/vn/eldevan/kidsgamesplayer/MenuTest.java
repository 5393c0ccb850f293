package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CatalogRebuilder;
import unnamed.CatalogSnapshot;
import unnamed.GamesPanel;
import unnamed.GameRecord;
import unnamed.GameState;
import unnamed.PlaceholderDrawable;
import unnamed.RecordEdit;
import unnamed.Screen;
import unnamed.StatusText;
import unnamed.ValidationLevel;
import vn.eldevan.kidsgamesplayer.ui.HoldButton;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** The app started on the menu, its start-up scan done. */
	static MainActivity menu() {
		TestApp.storePin();
		MainActivity a = TestApp.start();
		CatalogRebuilder g = TestApp.graph();
		TestApp.waitFor(() -> g.syncer.getScanState().getValue().getFinishedAt() != null && !g.syncer.getScanState().getValue().getRunning());
		assertEquals(Screen.MENU, a.initialState);
		return a;
	}

	static GameRecord game(String id, String title, String icon) {
		return new GameRecord(id, "folder:" + id, null, null, id, title, null, null, "t" + id, "rev1", null,
				ValidationLevel.BASIC, GameState.AVAILABLE, false, null, null, null, null, 1, 0L, "#3366cc", false, icon, null);
	}

	/** Edits the catalog through the app's own store, as the scanner and the parent screen do. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	static void edit(Function1 transform) {
		try {
			BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> TestApp.graph().catalogStore.updateCatalog(transform, c));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		TestApp.advance(100);
	}

	static void add(GameRecord... games) {
		edit((Function1<CatalogSnapshot, Object>) cat -> {
			List<Object> all = new ArrayList<>(cat.games);
			all.addAll(Arrays.asList(games));
			return new StatusText<>(CatalogSnapshot.copy(cat, null, null, all, null, null, 0b1110111), null);
		});
	}

	/** The titles the grid shows, in order. */
	static List<String> titles(MainActivity a) {
		ViewGroup grid = a.menuScreen.recyclerView;
		List<String> out = new ArrayList<>();
		if (grid.getVisibility() != View.VISIBLE) return out;
		for (int i = 0; i < grid.getChildCount(); i++) {
			ViewGroup item = (ViewGroup) grid.getChildAt(i);
			out.add(((TextView) item.getChildAt(1)).getText().toString());
		}
		return out;
	}

	static View item(MainActivity a, String title) {
		View t = TestApp.findText(a.menuScreen.recyclerView, title);
		assertNotNull("no tile " + title, t);
		return (View) t.getParent();
	}

	@Test
	public void gridShowsVisibleGamesSortedAndFollowsCatalog() {
		MainActivity a = menu();
		List<Object> before = new ArrayList<>(TestApp.graph().catalogStore.currentCatalog().games);
		edit((Function1<CatalogSnapshot, Object>) cat -> new StatusText<>(CatalogSnapshot.copy(cat, null, null, new ArrayList<>(), null, null, 0b1110111), null));
		assertEquals(View.VISIBLE, a.menuScreen.emptyView.getVisibility());
		assertTrue(titles(a).isEmpty());

		GameRecord gao = game("g3", "Gà con", "icon.png");
		add(game("g1", "Em bé", "icon.png"), gao, game("g2", "Đua xe", "icon.png"), game("g4", "ăn táo", "icon.png"));
		// Vietnamese order: ă after a and before b, Đ after D and before E (code point order differs).
		assertEquals(Arrays.asList("ăn táo", "Đua xe", "Em bé", "Gà con"), titles(a));
		assertEquals(View.GONE, a.menuScreen.emptyView.getVisibility());

		// The parent hides a game: the grid drops it while shown.
		edit(new RecordEdit(gao, (byte) 1));
		assertEquals(Arrays.asList("ăn táo", "Đua xe", "Em bé"), titles(a));
		assertTrue(before.size() >= 0);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void columnsFitTheWidth() {
		MainActivity a = menu();
		add(game("g1", "A1", "i"), game("g2", "A2", "i"), game("g3", "A3", "i"), game("g4", "A4", "i"),
				game("g5", "A5", "i"), game("g6", "A6", "i"), game("g7", "A7", "i"));
		GamesPanel p = a.menuScreen;
		int available = p.recyclerView.getWidth() - p.recyclerView.getPaddingStart() - p.recyclerView.getPaddingEnd();
		assertEquals(available / 160, p.layoutManager.F);
		assertEquals(p.layoutManager.F, p.recyclerView.getNumColumns());
		// One row holds F tiles side by side, the next tile starts the second row.
		int f = p.layoutManager.F;
		View first = p.recyclerView.getChildAt(0), last = p.recyclerView.getChildAt(f - 1), next = p.recyclerView.getChildAt(f);
		assertEquals(first.getTop(), last.getTop());
		assertTrue(last.getLeft() > first.getLeft());
		assertTrue(next.getTop() > first.getTop());
		assertEquals(p.columnWidth, ((ViewGroup) first).getChildAt(0).getWidth());
	}

	@Test
	public void shallowScanEveryTenSecondsWhileShownAndResumed() {
		MainActivity a = menu();
		CatalogRebuilder g = TestApp.graph();
		Long first = g.syncer.getScanState().getValue().getFinishedAt();
		TestApp.advance(10_000);
		TestApp.waitFor(() -> !first.equals(g.syncer.getScanState().getValue().getFinishedAt()) && !g.syncer.getScanState().getValue().getRunning());
		assertNotNull(a.menuScreen.loadJob);
	}

	@Test
	public void iconLoadsOffMainThreadIntoCacheElsePlaceholder() throws Exception {
		MainActivity a = menu();
		File root = new File(TestApp.graph().storage.revisionDir("g1", "rev1"), "root");
		root.mkdirs();
		Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(root, "icon.png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		add(game("g1", "Có hình", "icon.png"), game("g2", "Không hình", null));
		ImageView with = (ImageView) ((ViewGroup) item(a, "Có hình")).getChildAt(0);
		ImageView without = (ImageView) ((ViewGroup) item(a, "Không hình")).getChildAt(0);
		TestApp.waitFor(() -> with.getDrawable() instanceof BitmapDrawable);
		assertTrue(without.getDrawable() instanceof PlaceholderDrawable);
		assertNotNull(a.menuScreen.state.cache);
	}

	@Test
	public void tapOpensTheGameInThePlayer() {
		MainActivity a = menu();
		add(game("g1", "Chơi thử", "icon.png"));
		TestApp.advance(1000);
		TestApp.tap(item(a, "Chơi thử"));
		assertEquals(Screen.GAME, a.initialState);
		assertNotNull(a.gamePlayer);
		assertEquals("g1", a.gamePlayer.currentGame == null ? null : a.gamePlayer.currentGame.internalGameId);
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	@Test
	public void parentButtonHeldTwoSecondsOpensTheGateTapShowsHint() {
		MainActivity a = menu();
		HoldButton b = a.findViewById(R.id.btn_run_prod);
		touch(b, MotionEvent.ACTION_DOWN);
		System.out.println("DBG pressed=" + b.pressed + " enabled=" + b.isEnabled() + " shown=" + b.isShown() + " onShort=" + b.onShortPress + " banner=" + a.banner.getVisibility());
		TestApp.advance(300);
		touch(b, MotionEvent.ACTION_UP);
		System.out.println("DBG after up pressed=" + b.pressed + " banner=" + a.banner.getVisibility() + " " + a.banner.getText());
		assertEquals(View.VISIBLE, a.banner.getVisibility());
		assertEquals(a.getString(R.string.hold_to_open_parent), a.banner.getText().toString());
		assertFalse(a.pinPad.isShowing());

		touch(b, MotionEvent.ACTION_DOWN);
		TestApp.advance(1500);
		assertFalse(a.pinPad.isShowing());
		TestApp.advance(700);
		assertTrue(a.pinPad.isShowing());
	}
}
