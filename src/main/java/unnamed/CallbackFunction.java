package unnamed;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebMessage;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineScope;

import vn.eldevan.kidsgamesplayer.MainActivity;
import vn.eldevan.kidsgamesplayer.R;

/**
 * A type-tagged single-argument function: {@link #type} selects what {@link #apply} does
 * with {@link #target} and the given value.
 */
public final class CallbackFunction implements ContextKey {
    /**
     * Tags 0 to 9 have their own branch; any other tag takes the speech logging branch.
     */
    public final byte type;
    public final Object target;

    /** Wraps {@code target} with the operation selected by {@code tag}. */
    public CallbackFunction(Object target, byte tag) {
        this.type = tag;
        this.target = target;
    }

    /** Completes the given {@link Deferred} when a failure is reported. */
    public CallbackFunction(CompletableDeferred deferred, DefaultConstructorMarker tag) {
        this.type = (byte) 3;
        this.target = deferred;
    }

    /** Kind 9, a catalog edit: marks {@code game} as last played at {@code playedAt} (epoch ms). */
    public CallbackFunction(GameRecord game, long playedAt, byte tag) {
        this.type = (byte) 9;
        this.target = game;
        this.playedAt = playedAt;
    }

    /** Kind 9's time stamp. */
    public long playedAt;

    @Override
    public final Object apply(Object value) {
        byte type = this.type;
        // Branches that break instead of returning yield Unit.
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch(type) {
        case 0:
            // A collection that contains itself is shown as "(this Collection)" instead of
            // being printed recursively.
            return value == target ? "(this Collection)" : String.valueOf(value);
        case 1:
            // Opens the game in the player, but only while the menu screen is shown.
            MainActivity activity = (MainActivity) target;
            GameRecord game = (GameRecord) value;
            Screen currentScreen = activity.currentScreen;
            // A null game throws NullPointerException here, before any screen state is touched.
            game.getClass();
            if (currentScreen == Screen.MENU) {
                GamePlayer player = activity.gamePlayer;
                // The player is created on first use and kept on the activity for later games.
                if (player == null) {
                    CatalogRebuilder holder = activity.graph;
                    if (holder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("graph");
                        throw null;
                    }
                    LayoutInflater inflater = activity.getLayoutInflater();
                    FrameLayout layout = activity.container;
                    if (layout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("container");
                        throw null;
                    }
                    // Inflated with attachToRoot false: the container only supplies layout params,
                    // and switchScreen later shows the player's root.
                    View view = inflater.inflate(R.layout.player_screen, layout, false);
                    CoroutineScope scope = CoroutineUtils.scopeOf(activity);
                    player = activity.gamePlayer = new GamePlayer(activity, holder, view, scope, activity);
                }
                activity.switchScreen(Screen.GAME, player.root);
                player.load(game, PlaybackEvent.START);
            }
            break;
        case 2:
            // Copies the snapshot with this URI as its text.
            Uri uri = (Uri) target;
            CatalogSnapshot base = (CatalogSnapshot) value;
            CatalogSnapshot copy = CatalogSnapshot.copy(base, uri.toString(), null, null, null, null, 125);
            return new StatusText(copy, unit);
        case 3:
            // Completes the deferred once a failure is reported.
            CompletableDeferred deferred = (CompletableDeferred) target;
            Throwable error = (Throwable) value;
            // The deferred is completed with null; the reported error is not passed on.
            deferred.complete(null);
            break;
        case 4:
            // Refreshes on every value.
            Refreshable refreshable = (Refreshable) target;
            String userId = (String) value;
            refreshable.refresh();
            break;
        case 5:
            // Applies the state to every visible game whose state differs; the snapshot is
            // only replaced when something changed.
            GameState state = (GameState) target;
            CatalogSnapshot snapshot = (CatalogSnapshot) value;
            Iterable games = snapshot.games;
            // Sized from the source collection so the copy holds every record without regrowing.
            ArrayList copied = new ArrayList(CollectionSizes.sizeOf(games));
            for (GameRecord record : (Iterable<GameRecord>) games) {
                // Hidden games keep their old state even when it differs.
                if (!record.hidden && record.sourceState != state) {
                    record = GameRecord.copy(record, null, null, null, null, null, null, null, null, null, null, state, false, null, null, null, null, null, 0L, null, false, null, null, 16773119);
                }
                copied.add(record);
            }
            // The comparison relies on GameRecord.equals, so a rebuilt list of unchanged records
            // keeps the original snapshot.
            StatusText result = copied.equals(games) ? new StatusText(snapshot, unit) : new StatusText(CatalogSnapshot.copy(snapshot, null, null, copied, null, null, 119), unit);
            return result;
        case 6:
            // Stamps the snapshot with the scanner clock's current value.
            GameScanner scanner = (GameScanner) target;
            CatalogSnapshot scanned = (CatalogSnapshot) value;
            Long scannedAt = scanner.clock.read();
            CatalogSnapshot updated = CatalogSnapshot.copy(scanned, null, scannedAt, null, null, null, 123);
            return new StatusText(updated, unit);
        case 7:
            // Ignores the value and returns what the producer makes.
            Producer producer = (Producer) target;
            value.getClass();
            return producer.produce();
        case 8:
            // Posts the message unless the reader is closed; a failing post is ignored.
            ReaderHolder reader = (ReaderHolder) target;
            String json = (String) value;
            json.getClass();
            // Once the reader is closed, messages are dropped without notice.
            if (!reader.closed) {
                try {
                    reader.port.postMessage(new WebMessage(json));
                } catch (Throwable ignored) {}
            }
            break;
        case 9: {
            GameRecord played = (GameRecord) target;
            CatalogSnapshot current = (CatalogSnapshot) value;
            ArrayList marked = new ArrayList(current.games.size());
            for (GameRecord record : current.games) {
                // Every field but lastPlayedAt (bit 14) is kept.
                marked.add(record.internalGameId.equals(played.internalGameId) ? GameRecord.copy(record, null, null, null, null, null, null, null, null, null, null, null, false, playedAt, null, null, null, null, 0L, null, false, null, null, 0xFFFFFF & ~(1 << 14)) : record);
            }
            return new StatusText(CatalogSnapshot.copy(current, null, null, marked, null, null, 0x3F & ~8), unit);
        }
        default:
            // Logs each value under "speech".
            SpeechEngineManager manager = (SpeechEngineManager) target;
            String id = (String) value;
            // A null id throws NullPointerException before anything is logged.
            id.getClass();
            manager.logger.record("speech", id);
        }
        return unit;
    }
}
