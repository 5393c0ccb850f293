package unnamed;

import android.view.Window;

/** The API 35 controller; hiding and swipe behaviour are those of API 30. */
public final class InsetsControllerApi35 extends InsetsControllerApi30 {
    public InsetsControllerApi35(Window window, Object keyboard, byte kind) {
        super(window, keyboard, kind);
    }
}
