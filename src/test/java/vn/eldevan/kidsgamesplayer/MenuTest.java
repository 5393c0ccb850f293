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

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
		TestApp.waitFor(() -> g.scanner.getScanState().getValue().getFinishedAt() != null && !g.scanner.getScanState().getValue().getRunning());
		assertEquals(Screen.MENU, a.currentScreen);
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
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void columnsFitTheWidth() {
		MainActivity a = menu();
		add(game("g1", "A1", "i"), game("g2", "A2", "i"), game("g3", "A3", "i"), game("g4", "A4", "i"),
				game("g5", "A5", "i"), game("g6", "A6", "i"), game("g7", "A7", "i"));
		GamesPanel p = a.menuScreen;
		RecyclerView grid = p.recyclerView;
		// 800dp less 2 x 16dp padding: 768 / 160 = 4 columns of 768 / 4 - 36 = 156 px.
		assertEquals(768, grid.getWidth());
		assertEquals(4, p.layoutManager.spanCount);
		assertEquals(4, grid.getNumColumns());
		assertEquals(156, p.columnWidth);
		// One row holds 4 tiles side by side, the fifth starts the second row.
		View first = grid.getChildAt(0), fourth = grid.getChildAt(3), fifth = grid.getChildAt(4);
		assertEquals(first.getTop(), fourth.getTop());
		assertTrue(fourth.getLeft() > first.getLeft());
		assertTrue(fifth.getTop() > first.getTop());
		assertEquals(156, ((ViewGroup) first).getChildAt(0).getWidth());

		// A width change recomputes: at most 6 columns, at most 180dp wide; at least 2, at least 72dp.
		relayout(grid, 2000);
		assertEquals(6, p.layoutManager.spanCount);
		assertEquals(180, p.columnWidth);
		relayout(grid, 200);
		assertEquals(2, p.layoutManager.spanCount);
		assertEquals(72, p.columnWidth);
	}

	static void relayout(View v, int width) {
		v.getLayoutParams().width = width;
		v.requestLayout();
		TestApp.advance(100);
		assertEquals(width, v.getWidth());
	}

	@Test
	public void shallowScanEveryTenSecondsWhileShownAndResumed() {
		TestApp.storePin();
		ActivityController<MainActivity> c = TestApp.controller();
		MainActivity a = c.get();
		CatalogRebuilder g = TestApp.graph();
		TestApp.waitFor(() -> g.scanner.getScanState().getValue().getFinishedAt() != null && !g.scanner.getScanState().getValue().getRunning());
		Long first = g.scanner.getScanState().getValue().getFinishedAt();
		TestApp.advance(9_000);
		assertEquals(first, g.scanner.getScanState().getValue().getFinishedAt());
		TestApp.advance(1_000);
		TestApp.waitFor(() -> !first.equals(g.scanner.getScanState().getValue().getFinishedAt()) && !g.scanner.getScanState().getValue().getRunning());

		// Paused, the loop is gone; resumed, it runs again.
		c.pause();
		assertNull(a.menuScreen.loadJob);
		c.resume();
		assertTrue(a.menuScreen.loadJob.isActive());
	}

	@Test
	public void iconLoadsOffMainThreadIntoCacheElsePlaceholder() throws Exception {
		MainActivity a = menu();
		File root = new File(TestApp.graph().storage.revisionDir("g1", "rev1"), "root");
		root.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(root, "icon.png"))) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GameRecord g1 = game("g1", "Có hình", "icon.png");
		add(g1);
		ImageView tile = (ImageView) ((ViewGroup) item(a, "Có hình")).getChildAt(0);
		TestApp.waitFor(() -> tile.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) tile.getDrawable()).getBitmap();
		assertEquals(64, shown.getWidth());
		// The built-in game has no icon: its tile keeps the placeholder in the game's colour.
		ImageView builtin = (ImageView) ((ViewGroup) item(a, "Xin chào")).getChildAt(0);
		assertEquals(0xFFFFF3C4, ((PlaceholderDrawable) builtin.getDrawable()).getColor());

		// Bound again, the tile takes the cached bitmap at once.
		GamesPanel p = a.menuScreen;
		ImageView again = new ImageView(a);
		p.state.loadImageInto(g1, p.columnWidth, again);
		assertEquals(64, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
		// Another size is decoded anew, off the main thread: the placeholder first, then the
		// bitmap sampled down to 32 px.
		ImageView small = new ImageView(a);
		p.state.loadImageInto(g1, 32, small);
		assertTrue(small.getDrawable() instanceof PlaceholderDrawable);
		TestApp.waitFor(() -> small.getDrawable() instanceof BitmapDrawable);
		assertEquals(32, ((BitmapDrawable) small.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void tapOpensTheGameInThePlayer() {
		MainActivity a = menu();
		TestApp.waitFor(() -> TestApp.findText(a.menuScreen.recyclerView, "Xin chào") != null);
		TestApp.advance(1000);
		TestApp.tap(item(a, "Xin chào"));
		assertEquals(Screen.GAME, a.currentScreen);
		assertEquals("Xin chào", a.gamePlayer.currentGame.title);
		assertTrue(a.gamePlayer.currentGame.internalGameId.startsWith("builtin."));
	}

	static void touch(View v, int action) {
		touch(v, action, 5);
	}

	static void touch(View v, int action, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5, 0));
	}

	@Test
	public void parentButtonHeldTwoSecondsOpensTheGateTapShowsHint() {
		MainActivity a = menu();
		HoldButton b = a.findViewById(R.id.btn_run_prod);
		touch(b, MotionEvent.ACTION_DOWN);
		touch(b, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, a.banner.getVisibility());
		assertEquals(a.getString(R.string.hold_to_open_parent), a.banner.getText().toString());
		TestApp.advance(2500);
		assertFalse(a.pinPad.isShowing());

		// Under Robolectric each animation frame moves the clock on: the gate opens at the frame
		// that completes the 2 s hold.
		long down = SystemClock.uptimeMillis();
		touch(b, MotionEvent.ACTION_DOWN);
		TestApp.waitFor(a.pinPad::isShowing);
		long held = SystemClock.uptimeMillis() - down;
		assertTrue("held " + held, held >= 2000 && held < 2100);
		assertEquals(Screen.MENU, a.currentScreen);

		// Without a stored PIN the hold leads to the PIN setup.
		a.pinPad.dismiss();
		for (File f : files(a.getFilesDir()))
			if (f.getName().equals("parent_pin.json")) assertTrue(f.delete());
		assertFalse(TestApp.graph().parentPinStore.hasStoredPin());
		touch(b, MotionEvent.ACTION_DOWN);
		TestApp.waitFor(() -> a.currentScreen == Screen.SETUP);
	}

	static File[] files(File dir) {
		List<File> out = new ArrayList<>();
		collect(dir, out);
		return out.toArray(new File[0]);
	}

	static void collect(File dir, List<File> out) {
		File[] list = dir.listFiles();
		if (list == null) return;
		for (File f : list) {
			out.add(f);
			collect(f, out);
		}
	}

	@Test
	public void holdEndsWhenTheFingerLeavesOrTheGestureIsCancelled() {
		MainActivity a = menu();
		HoldButton b = a.findViewById(R.id.btn_run_prod);
		float slop = 24 * a.getResources().getDisplayMetrics().density;
		// Within the 24dp margin the hold goes on; past it the hold ends, and the release is no tap.
		touch(b, MotionEvent.ACTION_DOWN);
		touch(b, MotionEvent.ACTION_MOVE, b.getWidth() + slop - 1);
		assertTrue(b.pressed);
		touch(b, MotionEvent.ACTION_MOVE, b.getWidth() + slop + 1);
		touch(b, MotionEvent.ACTION_UP);
		TestApp.advance(3000);
		assertFalse(a.pinPad.isShowing());
		assertNotEquals(View.VISIBLE, a.banner.getVisibility());

		touch(b, MotionEvent.ACTION_DOWN);
		touch(b, MotionEvent.ACTION_CANCEL);
		TestApp.advance(3000);
		assertFalse(a.pinPad.isShowing());
		assertNotEquals(View.VISIBLE, a.banner.getVisibility());
	}
}
