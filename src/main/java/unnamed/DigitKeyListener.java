package unnamed;

import android.view.View;

import vn.eldevan.kidsgamesplayer.R;

/**
 * A digit key of the pad. The sixth digit submits: VERIFY checks the PIN off the main thread;
 * CREATE_FIRST refuses a weak PIN or asks for it again; CREATE_CONFIRM starts over on a mismatch,
 * else saves the PIN off the main thread.
 */
public final class DigitKeyListener implements View.OnClickListener {
    public final PinPad pad;
    public final String digit;
    public final byte kind;

    public DigitKeyListener(PinPad pad, String digit, byte kind) {
        this.pad = pad;
        this.digit = digit;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        PinPad p = pad;
        if (p.locked || p.input.length() >= 6) return;
        p.input.append(digit);
        p.updateDots();
        if (p.input.length() < 6) return;
        String pin = p.input.toString();
        switch (p.state) {
            case VERIFY:
                p.locked = true;
                GameLibraryUtils.launchCoroutine(p.scope, null, null, new ResultFeedbackCoroutine(p, pin, (byte) 1), 3);
                break;
            case CREATE_FIRST:
                if (LibraryStore.checkPinStrength(pin) != null) {
                    p.showMessage(R.string.pin_too_simple);
                } else {
                    p.firstPin = pin;
                    p.state = PinStage.CREATE_CONFIRM;
                    p.updateTitle();
                    p.showMessage(null);
                }
                break;
            default:
                if (!pin.equals(p.firstPin)) {
                    p.firstPin = null;
                    p.state = PinStage.CREATE_FIRST;
                    p.updateTitle();
                    p.showMessage(R.string.pin_mismatch);
                } else {
                    p.locked = true;
                    GameLibraryUtils.launchCoroutine(p.scope, null, null, new ResultFeedbackCoroutine(p, pin, (byte) 0), 3);
                }
                break;
        }
    }
}
