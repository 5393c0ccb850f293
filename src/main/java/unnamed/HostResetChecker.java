package unnamed;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import kotlinx.coroutines.CoroutineScope;

import vn.eldevan.kidsgamesplayer.MainActivity;

public final class HostResetChecker {
   public final MainActivity activity;
   public final CatalogRebuilder hostSource;
   public final CoroutineScope scope;
   /**
    * Maps a host string to the Integer count of WebView probes started for it; a missing key
    * counts as 0.
    */
   public final HashMap attemptCounts;
   /**
    * Set while a WebView probe is in flight; while it is true, every probeNextHost call returns at
    * once.
    */
   public boolean busy;

   public HostResetChecker(MainActivity activity, CatalogRebuilder hostSource, CoroutineScope scope) {
      this.activity = activity;
      this.hostSource = hostSource;
      this.scope = scope;
      this.attemptCounts = new HashMap();
   }

   /** The name the progress reset calls this by. */
   public final void clean() {
      probeNextHost();
   }

   public final void probeNextHost() {
      if (!this.busy) {
         CatalogRebuilder source = this.hostSource;
         Iterator hostIterator = source.catalogStore.current().hosts.iterator();

         Object candidate;
         // Pick the first host that has been tried fewer than three times.
         while(true) {
            if (hostIterator.hasNext()) {
               candidate = hostIterator.next();
               Integer attempts = (Integer)this.attemptCounts.get(candidate);
               int attemptCount;
               if (attempts != null) {
                  attemptCount = attempts;
               } else {
                  attemptCount = 0;
               }

               // Example: with counts {a:3, b:1}, a is skipped and b is picked. If every host is
               // at 3, candidate becomes null and nothing runs.
               if (attemptCount >= 3) {
                  continue;
               }
               break;
            }

            candidate = null;
            break;
         }

         String host = (String)candidate;
         if (host == null) {
            return;
         }

         Pattern pattern = TokenUtils.TOKEN_PATTERN.toPattern();
         if (pattern.matcher(host).matches()) {
            this.busy = true;
            Integer previous = (Integer)this.attemptCounts.get(host);
            // The count goes up before the WebView is made, so a probe that fails to start still
            // uses one of the three tries.
            this.attemptCounts.put(host, (previous != null ? previous : 0) + 1);

            NoActionWebView webView;
            try {
               webView = GameLibraryUtils.createConfiguredWebView(this.activity, Color.BLACK);
            } catch (Throwable error) {
               // Cleared so that a later call can probe again; the log records only the
               // exception's class name.
               this.busy = false;
               source.eventLog.log("cleanup", "webview unavailable: " + error.getClass().getSimpleName());
               return;
            }

            StringBuilder urlBuilder = new StringBuilder("https://");
            urlBuilder.append(TokenUtils.toOriginToken(host) + "/__kgp_reset__.html");
            String resetUrl = urlBuilder.toString();
            BooleanFlag finished = new BooleanFlag();
            ResetResultHandler handler = new ResetResultHandler(finished, webView, this, host);
            webView.setWebViewClient(new ResetWebViewClient(resetUrl, handler));
            webView.loadUrl(resetUrl);
            // The page result and the 10-second timeout both go to the same handler and share the
            // same finished flag.
            // Posted on the activity's window: the throw-away WebView is never attached, and a
            // detached view keeps its posts until an attach that never comes.
            this.activity.getWindow().getDecorView().postDelayed(new DelayedTask(handler, (byte)7), 10000L);
         } else {
            // On this path neither busy nor the attempt count changes.
            RecoveryCoroutine recovery = new RecoveryCoroutine(this, host, null);
            GameLibraryUtils.launchCoroutine(this.scope, null, null, recovery, 3);
         }
      }
   }
}
