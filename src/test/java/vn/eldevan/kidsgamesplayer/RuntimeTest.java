package vn.eldevan.kidsgamesplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import unnamed.CoroutineUtils;
import unnamed.GameLibraryUtils;
import unnamed.LoadState;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {

	/** A block that notes the thread it ran on. */
	static Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> noteThread(Thread[] ran, int i) {
		return (scope, c) -> {
			ran[i] = Thread.currentThread();
			return kotlin.Unit.INSTANCE;
		};
	}

	/** GameLibraryUtils.launch: mask bit 1 drops the context for the scope's own, bit 2 the start for DEFAULT. */
	@Test
	public void launcherMaskPicksDefaults() {
		CoroutineScope scope = CoroutineUtils.scopeOf(TestApp.start());
		Thread main = Looper.getMainLooper().getThread();
		Thread[] ran = new Thread[3];
		// mask 3 (what the activity's launches pass): IO and LAZY are ignored; it runs at once on the main thread
		GameLibraryUtils.launch(scope, Dispatchers.getIO(), CoroutineStart.LAZY, noteThread(ran, 0), 3);
		TestApp.idle();
		assertEquals(main, ran[0]);
		// mask 0: both as given; a LAZY block waits for start()
		Job lazy = GameLibraryUtils.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, noteThread(ran, 1), 0);
		TestApp.idle();
		assertNull(ran[1]);
		lazy.start();
		TestApp.idle();
		assertEquals(main, ran[1]);
		// mask 2 (the catalog load at start): the given IO context, started at once
		GameLibraryUtils.launch(scope, Dispatchers.getIO(), null, noteThread(ran, 2), 2);
		TestApp.waitFor(() -> ran[2] != null);
		assertNotEquals(main, ran[2]);
	}

	/** Blocks launched in the activity's scope (the parent-session watch, the parent screen's binding) end with it. */
	@Test
	public void destroyCancelsActivityBlocks() {
		ActivityController<MainActivity> c = ShellTest.startWithPin();
		MainActivity a = ShellTest.openParent(c);
		Job watch = a.parentJob;
		Job binding = a.parentScreen.loadJob;
		assertTrue(watch.isActive() && binding.isActive());
		c.pause().stop().destroy();
		assertTrue(watch.isCancelled());
		assertTrue(binding.isCancelled());
	}

	/** The catalog load at start: READY and a full scan; a catalog recovered from its backup copy is logged and READY too. */
	@Test
	public void catalogLoadAtStartReachesReady() throws Exception {
		TestApp.start();
		assertEquals(LoadState.READY, TestApp.graph().loadState.getValue());
		TestApp.waitFor(() -> TestApp.graph().scanner.getScanState().getValue().getFinishedAt() != null);
		File current = new File(RuntimeEnvironment.getApplication().getFilesDir(), "catalog/catalog.json");
		String saved = new String(Files.readAllBytes(current.toPath()), "UTF-8");
		ShellTest.restartAppWith("{torn write", saved);
		TestApp.waitFor(() -> TestApp.graph().loadState.getValue() == LoadState.READY);
		assertTrue(ShellTest.logged("catalog", "recovered from backup copy"));
		TestApp.waitFor(() -> TestApp.graph().scanner.getScanState().getValue().getFinishedAt() != null);
	}
}
