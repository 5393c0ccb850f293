// Page side of the app's speech channel "kgp-speech-v1" (served at /__kgp__/speech-v1.js).
// The app posts a message whose data is "kgp-speech-v1" and whose ports[0] is the channel. Page to
// app: {"op":"hello","v":1}, {"op":"speak","id","text","lang","voice","rate","pitch","volume"},
// {"op":"cancel"}. App to page: {"t":"voices","voices":[{name,label,lang,default}]},
// {"t":"start","id"}, {"t":"end","id"}, {"t":"error","id","error"}.
(function () {
  "use strict";
  var port = null;
  var voices = [];
  var nextId = 1;
  var pending = {};          // id -> {onstart, onend, onerror}
  var waiting = [];          // messages posted before the channel opened
  var voiceListeners = [];

  function send(msg) {
    if (port) port.postMessage(JSON.stringify(msg));
    else waiting.push(msg);
  }

  function settle(id, kind, error) {
    var p = pending[id];
    if (!p) return;
    delete pending[id];
    var cb = kind === "end" ? p.onend : p.onerror;
    if (cb) cb(kind === "end" ? undefined : error);
  }

  function onMessage(event) {
    var msg;
    try { msg = JSON.parse(event.data); } catch (e) { return; }
    if (!msg || typeof msg.t !== "string") return;
    if (msg.t === "voices") {
      voices = Array.isArray(msg.voices) ? msg.voices : [];
      voiceListeners.slice().forEach(function (fn) { fn(voices); });
    } else if (msg.t === "start") {
      var p = pending[msg.id];
      if (p && p.onstart) p.onstart();
    } else if (msg.t === "end") {
      settle(msg.id, "end");
    } else if (msg.t === "error") {
      settle(msg.id, "error", msg.error);
    }
  }

  window.addEventListener("message", function (event) {
    if (port || event.data !== "kgp-speech-v1" || !event.ports || !event.ports[0]) return;
    port = event.ports[0];
    port.onmessage = onMessage;
    port.postMessage(JSON.stringify({ op: "hello", v: 1 }));
    waiting.splice(0).forEach(send);
  });

  window.kgpSpeech = {
    /** Whether the app's channel is open. */
    get available() { return port !== null; },
    /** The app's offline voices: [{name, label, lang, default}]. */
    get voices() { return voices.slice(); },
    onvoices: function (fn) { voiceListeners.push(fn); },
    /**
     * Speaks text. options: lang, voice, rate (0.25-3), pitch (0.5-2), volume (0-1), onstart,
     * onend, onerror(code). Error codes: not-allowed, language-unavailable, synthesis-failed,
     * synthesis-unavailable, audio-hardware, network, invalid-argument, voice-unavailable,
     * interrupted, canceled. Returns the utterance id.
     */
    speak: function (text, options) {
      options = options || {};
      var id = nextId++;
      pending[id] = { onstart: options.onstart, onend: options.onend, onerror: options.onerror };
      send({
        op: "speak", id: id, text: String(text),
        lang: options.lang || "", voice: options.voice || "",
        rate: options.rate === undefined ? 1 : options.rate,
        pitch: options.pitch === undefined ? 1 : options.pitch,
        volume: options.volume === undefined ? 1 : options.volume
      });
      return id;
    },
    /** Stops speech and drops the queue; the app sends nothing for them, so they settle here. */
    cancel: function () {
      send({ op: "cancel" });
      Object.keys(pending).forEach(function (id) { settle(Number(id), "error", "canceled"); });
    }
  };
})();
