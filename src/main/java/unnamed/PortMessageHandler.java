/*
 * Receives messages from a web message port and drives a speech player with them. Each message is
 * first parsed into exactly one of a hello, cancel, speak request or error result, and then that
 * result updates the shared SpeechUtterancePlayer state. The player state includes its queue, its
 * current utterance, a one-second window of accepted timestamps and its counters. Replies go back
 * through the player's sink. Nothing happens once the holder is closed or the player is shut down.
 */
package unnamed;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;

import org.json.JSONException;
import org.json.JSONObject;

public final class PortMessageHandler extends WebMessagePort.WebMessageCallback {

  public final ReaderHolder session;

  public PortMessageHandler(final ReaderHolder session) {
    this.session = session;
  }

  @Override
  public final void onMessage(
    final WebMessagePort port, final WebMessage message
  ) {
    final ReaderHolder holder = this.session;
    if (
      holder.closed ||
      message == null
    ) {
      return;
    }
    // Any ports sent along with the message are closed, and errors while closing one are ignored.
    final WebMessagePort[] ports = message.getPorts();
    if (ports != null) {
      for (final WebMessagePort p : ports) {
        try {
          p.close();
        } catch (final Throwable ignored) {
        }
      }
    }
    final SpeechUtterancePlayer synth = holder.player;
    final String data = message.getData();
    final ReadingStats stats = synth.stats;
    final SpeechQueue queue = synth.queue;
    final TtsManager engine = synth.engine;
    final ContextKey sink = synth.sink;
    if (synth.shutdown) {
      return;
    }
    final Regex languagePattern = SpeechProtocol.LANGUAGE_PATTERN;
    final Object result;
    // Parse the incoming message; every rejection ends up as an ErrorResult
    parse: {
      // Data over 8192 characters is rejected before any JSON parsing is attempted.
      if (data == null) {
        result = new ErrorResult("not a string");
      } else if (
        data.length() > 8192
      ) {
        result =
          new ErrorResult(
            "message too large (" + data.length() + " chars)"
          );
      } else {
        final JSONObject json;
        try {
          json = new JSONObject(data);
        } catch (final JSONException e) {
          result = new ErrorResult("not a JSON object");
          break parse;
        }
        final Object opObj = json.opt("op");
        if (
          Intrinsics.areEqual(opObj, "hello")
        ) {
          // The version must equal the Integer 1 under equals, so a string "1" is rejected as
          // unsupported.
          if (
            Intrinsics.areEqual(json.opt("v"), 1)
          ) {
            result = new HelloResult();
          } else {
            result = new ErrorResult("unsupported version");
          }
        } else if (
          Intrinsics.areEqual(opObj, "cancel")
        ) {
          result = CancelResult.INSTANCE;
        } else if (
          Intrinsics.areEqual(opObj, "speak")
        ) {
          final Object idObj = json.opt("id");
          final Number originalId =
            (
              idObj instanceof Number number
            ) ?
              number :
              null;
          if (originalId != null) {
            final double idValue = originalId.doubleValue();
            // The id must be a whole number from 1 to Integer.MAX_VALUE; for example 7 passes,
            // while 0, 3.5 and 2147483648 are all "bad id".
            final boolean badId =
              Double.isNaN(idValue) ||
              idValue != Math.floor(idValue) ||
              idValue < 1 ||
              idValue > Integer.MAX_VALUE;
            if (badId) {
              result = new ErrorResult("bad id");
            } else {
              final Object textObj = json.opt("text");
              final String text;
              // A missing or JSON-null text becomes an empty string, while any other non-string
              // value rejects the whole message.
              if (textObj == null || textObj.equals(JSONObject.NULL)) {
                text = "";
              } else if (textObj instanceof String) {
                text = (String) textObj;
              } else {
                result = new ErrorResult("text is not a string");
                break parse;
              }

              boolean truncated = false;
              String sanitized;
              int n = text.length();
              // Text over 1000 characters keeps 1000 of them, or 999 when index 999 is a high
              // surrogate. For example, 1500 characters with a high surrogate at index 999 keep
              // 999, so the cut never splits a surrogate pair.
              if (n > 1000) {
                // do not split a surrogate pair at the cut
                n = 999;
                if (
                  !Character.isHighSurrogate(text.charAt(n))
                ) {
                  n++;
                }
                truncated = true;
              }
              final StringBuilder sb = new StringBuilder(n);
              for (int i = 0; i < n; i++) {
                char c = text.charAt(i);
                // C0 controls below 0x20, including tab and newline, and the range 0x7f to 0x9f
                // are each replaced by a space, so the length stays the same.
                if (
                  (c < 0x20) ||
                  ((0x7f <= c) && (c < 0xa0))
                ) {
                  c = ' ';
                }
                sb.append(c);
              }
              sanitized = sb.toString();
              final String locale;
              final Object localeObj = json.opt("lang");
              final String localeText =
                (
                  localeObj instanceof String str
                ) ?
                  str :
                  null;
              // The language is trimmed and must match LANGUAGE_PATTERN in full. A non-string or
              // non-matching value becomes an empty string instead of an error.
              if (localeText != null) {
                final String candidate =
                  StringUtils.trim(localeText).toString();
                if (candidate == null) {
                  locale = "";
                } else {
                  final boolean valid = languagePattern.toPattern().matcher(candidate).matches();
                  locale =
                    valid ?
                      candidate :
                      "";
                }
              } else {
                locale = "";
              }
              String voiceName;
              final Object voiceObj = json.opt("voice");
              final String voiceText =
                (
                  voiceObj instanceof String str
                ) ?
                  str :
                  null;
              if (voiceText != null) {
                // A voice name longer than 256 characters is dropped to an empty string rather
                // than rejected.
                if (voiceText.length() > 256) {
                  voiceName = "";
                } else {
                  voiceName = voiceText;
                }
              } else {
                voiceName = "";
              }
              // The id was range-checked above, so this cast keeps its exact value.
              final int intId = (int) idValue;
              // Each parsed number is clamped to its range, rate to 0.25–3, pitch to 0.5–2 and
              // volume to 0–1, so a rate of 5 becomes 3.0.
              final float rate = RangesKt.coerceIn(SpeechProtocol.parseNumber(json.opt("rate")), 0.25f, 3.0f);
              final float pitch = RangesKt.coerceIn(
                SpeechProtocol.parseNumber(json.opt("pitch")), 0.5f, 2.0f
              );
              final float volume = RangesKt.coerceIn(SpeechProtocol.parseNumber(json.opt("volume")), 0f, 1f);
              result = new SpeakRequest(
                intId,
                sanitized,
                locale,
                voiceName,
                rate,
                pitch,
                volume,
                truncated
              );
            }
          } else {
            result = new ErrorResult("speak without id");
          }
        } else if (opObj instanceof String str) {
          // An unknown op name is shortened with StringUtils.truncate and a limit of 20 before it
          // is placed in the error text.
          result =
            new ErrorResult(
              "unknown op " + StringUtils.truncate(20, str)
            );
        } else {
          result = new ErrorResult("missing op");
        }
      }
    }
    if (
      result instanceof HelloResult
    ) {
      // A hello marks the player paused and answers with the engine's current voice list.
      synth.paused = true;
      sink.apply(
        SpeechProtocol.voicesMessage(engine.voices)
      );
    } else {
      if (result instanceof CancelResult) {
        // Whether the engine must stop is decided before the state is reset, because the reset
        // nulls currentUtterance and playState. Any pending timeout callback is also removed from
        // the main handler.
        final boolean shouldStop =
          synth.playState == EngineState.ENGINE &&
          synth.currentUtterance != null;
        queue.clear();
        synth.currentUtterance = null;
        synth.playState = null;
        final PendingTask pending = synth.pendingTimeout;
        if (pending != null) {
          final SpeechEngineManager manager = pending.manager;
          final Runnable task = pending.task;
          manager.mainHandler.removeCallbacks(task);
        }
        synth.pendingTimeout = null;
        if (shouldStop) engine.stopSpeaking();
      } else if (
        result instanceof final SpeakRequest request
      ) {
        final int intId = request.utteranceId;
        // The window holds the timestamps of accepted speak requests. Entries from the head that
        // are 1000 ms or older are dropped; for example, at now=5000 an entry at 4000 goes, but
        // one at 4001 stays.
        final SpeechQueue window = synth.pending;
        final long now =
          ((Number) ElapsedRealtime_jvmKt.ELAPSED_REALTIME.invoke()).longValue();
        // drop timestamps older than one second
        for (;;) {
          if (window.isEmpty()) {
            break;
          } else {
            final long oldest = ((Number) window.elements[window.head]).longValue();
            if (now - oldest < 1000L) {
              break;
            } else {
              window.removeFirst();
            }
          }
        }
        final int queued = queue.size;
        // A request is refused with a "not-allowed" reply carrying its id when 20 pages are
        // already queued or 10 requests were accepted in the last second. A refused request adds
        // no timestamp.
        if (
          queued >= 20 ||
          window.size >= 10
        ) {
          stats.refusedCount++;
          synth.log(
            queued >= 20 ?
              "queue full, utterance refused" :
              "more than 10 speak/s, utterance refused"
          );
          sink.apply(
            SpeechProtocol.error(intId, "not-allowed")
          );
        } else {
          final ReadingPage current = synth.currentUtterance;
          // An id that matches the current utterance or any queued page is ignored without a reply
          // and without using up rate-limit budget.
          if (
            current != null &&
            current.request.utteranceId == intId
          ) {
            stats.ignoredCount++;
            synth.log("duplicate utterance id ignored");
          } else {
            boolean duplicate = false;
            if (!queue.isEmpty()) {
              final Iterator iterator = queue.iterator();
              while (iterator.hasNext()) {
                final SpeakRequest existing = ((ReadingPage) iterator.next()).request;
                if (existing.utteranceId == intId) {
                  duplicate = true;
                  break;
                }
              }
            }
            if (duplicate) {
              stats.ignoredCount++;
              synth.log("duplicate utterance id ignored");
            } else {
              // Only an accepted request records its timestamp. The queued page's key is built
              // from the id and the player's tag plus "-", and processNext is then asked to start
              // playback.
              window.addLast(now);
              if (request.truncated) {
                stats.truncatedCount++;
                synth.log("text cut to 1000 characters");
              }
              queue.addLast(
                new ReadingPage(
                  request,
                  UtteranceKeys.utteranceKey(intId, synth.tag.concat("-"))
                )
              );
              synth.processNext();
            }
          }
        }
      } else if (
        result instanceof final ErrorResult errorResult
      ) {
        // A malformed message is only counted and logged; no reply is sent to the page.
        stats.ignoredCount++;
        synth.log("ignored message: " + errorResult.message);
      } else {
        // The parse block assigns only the four handled result types, so this branch is not
        // reached.
        throw new kotlin.NoWhenBranchMatchedException();
      }
    }
  }
}
