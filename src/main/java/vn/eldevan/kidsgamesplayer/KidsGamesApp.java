/*
 * Builds the shared CatalogRebuilder graph once per process and stores it in the public graph
 * field, where MainActivity reads it. It also turns off WebView remote debugging and attempts a
 * service worker setup, logging but tolerating any failure. Finally it starts a CatalogLoader
 * coroutine on the IO dispatcher in the graph's scope.
 */
package vn.eldevan.kidsgamesplayer;

import android.app.Application;
import android.webkit.WebView;

import unnamed.CatalogLoader;
import unnamed.CatalogRebuilder;
import unnamed.ContextElement;
import kotlinx.coroutines.Dispatchers;
import unnamed.GameLibraryUtils;
import unnamed.ResultWrapper;

public final class KidsGamesApp extends Application {

	public CatalogRebuilder graph;

	@Override
	public final void onCreate() {
		super.onCreate();
		try {
			WebView.setWebContentsDebuggingEnabled(false);
		} catch (Throwable ignore) {
		}
		CatalogRebuilder appGraph = new CatalogRebuilder(this);
		graph = appGraph;
		Object result;
		// The outcome becomes a Result-style value, either Unit or a Failure wrapping the
		// Throwable, so exceptionOf can pull the error back out for the event log.
		try {
			GameLibraryUtils.setupServiceWorker();
			result = kotlin.Unit.INSTANCE;
		} catch (Throwable t) {
			result = kotlin.ResultKt.createFailure(t);
		}
		Throwable err = ResultWrapper.exceptionOf(result);
		if (err != null) {
			appGraph.eventLog.log("webview", "service worker lockdown failed: " + err.getClass().getSimpleName());
		}
		GameLibraryUtils.launchCoroutine(appGraph.scope, Dispatchers.getIO(), null, new CatalogLoader(appGraph, null), 2);
	}
}
