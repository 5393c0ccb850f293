package unnamed;

import android.webkit.ValueCallback;

/** Hands the reset script's answer to its handler. */
public final class ResetResultCallback implements ValueCallback<String> {
    public final ResetResultHandler handler;

    public ResetResultCallback(ResetResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceiveValue(String value) {
        handler.onResult(value);
    }
}
