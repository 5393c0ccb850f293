package unnamed;

import android.view.KeyEvent;

/** A component whose platform key dispatch can be reached past its own dispatchKeyEvent override. */
public interface KeyEventTarget {
    boolean superDispatchKeyEvent(KeyEvent keyEvent);
}
