package unnamed;

import android.view.View;

/** The pad's close key (kind 0: dismiss, running the failure action) and backspace key (kind 1). */
public final class PinPadButtonListener implements View.OnClickListener {
    public final PinPad pad;
    public final byte kind;

    public PinPadButtonListener(PinPad pad, byte kind) {
        this.pad = pad;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            pad.dismiss();
            return;
        }
        StringBuilder input = pad.input;
        if (pad.locked || input.length() == 0) return;
        input.setLength(input.length() - 1);
        pad.updateDots();
    }
}
