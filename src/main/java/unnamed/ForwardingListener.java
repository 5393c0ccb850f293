/*
 * Turns a drag that starts on an anchor view into input for a popup. On ACTION_DOWN it posts two
 * delayed ForwardingRunnable tasks. A move that leaves the anchor by more than the touch slop
 * cancels them and calls showPopup; if that succeeds, forwarding mode begins. While forwarding,
 * each event is translated into the popup content's coordinates and passed to onForwardedEvent.
 * This continues until the content declines, the gesture ends or the popup is gone, and then
 * dismissPopup runs.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class ForwardingListener implements View.OnTouchListener, View.OnAttachStateChangeListener {

    public abstract boolean showPopup();

    /**
     * The default closes a showing popup and always returns true; onTouch reads the result as
     * "forwarding has ended".
     */
    public boolean dismissPopup() {
        PopupController popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    public abstract PopupController getPopup();

    /**
     * Reused scratch buffer for getLocationOnScreen results.
     */
    public final int[] location = new int[2];
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    public final View anchor;
    public ForwardingRunnable tapTask;
    public ForwardingRunnable longPressTask;
    /**
     * Id of the pointer that went down, so moves and forwarded events follow the same finger; it
     * is -1 after detach.
     */
    public int pointerId;
    public boolean forwarding;

    public ForwardingListener(View view) {
        anchor = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);

        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Midway between the tap and long-press timeouts; 100 ms and 500 ms give 300 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    /**
     * Removes both delayed tasks from the anchor. A task that was never created is skipped.
     */
    public final void cancelPending() {
        View view = anchor;
        if (longPressTask != null) {
            view.removeCallbacks(longPressTask);
        }

        if (tapTask != null) {
            view.removeCallbacks(tapTask);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean wasForwarding = forwarding;
        boolean setForwarding = false;
        if (wasForwarding) {
            PopupController popup = getPopup();
            if (popup != null && popup.isShowing()) {
                ListPopup content = popup.getContent();
                if (content != null && content.isShown()) {
                    // translate the event from the anchor's coordinates into the popup content's
                    MotionEvent newEvent = MotionEvent.obtainNoHistory(motionEvent);
                    int[] viewCoords = location;
                    anchor.getLocationOnScreen(viewCoords);
                    // Adding the anchor's screen position and then subtracting the content's maps
                    // anchor-local points to content-local ones. With the anchor at (50,200) and
                    // the content at (40,260), the point (10,5) becomes (20,-55).
                    newEvent.offsetLocation(viewCoords[0], viewCoords[1]);
                    content.getLocationOnScreen(viewCoords);
                    newEvent.offsetLocation(-viewCoords[0], -viewCoords[1]);
                    setForwarding = content.onForwardedEvent(newEvent, pointerId);
                    newEvent.recycle();

                    int action = motionEvent.getActionMasked();
                    // Forwarding stops after the final UP or CANCEL even if the content accepted
                    // that event.
                    setForwarding = setForwarding && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                } else {
                    setForwarding = false;
                }
            }

            if (!setForwarding) {
                // Forwarding continues only if dismissPopup returns false; the default returns
                // true.
                setForwarding = !dismissPopup();
            }
        } else {
            View anchorView = anchor;
            if (anchorView.isEnabled()) {
                int action = motionEvent.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        pointerId = motionEvent.getPointerId(0);
                        ForwardingRunnable task = tapTask;
                        if (task == null) {
                            task = new ForwardingRunnable(this, (byte)0);
                            tapTask = task;
                        }
                        // Both tasks are posted on every ACTION_DOWN. UP, CANCEL or leaving the
                        // anchor removes them through cancelPending.
                        anchorView.postDelayed(task, tapTimeout);

                        task = longPressTask;
                        if (task == null) {
                            task = new ForwardingRunnable(this, (byte)1);
                            longPressTask = task;
                        }
                        anchorView.postDelayed(task, longPressTimeout);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        cancelPending();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int index = motionEvent.findPointerIndex(pointerId);
                        // A negative index means the tracked pointer is not in this event, so the
                        // move is ignored.
                        if (index >= 0) {
                            float x = motionEvent.getX(index);
                            float y = motionEvent.getY(index);
                            float slop = touchSlop;
                            // The test uses the anchor's bounds widened by the slop on every side.
                            // With slop 8 on a 100-wide anchor, x of -8 still counts as inside and
                            // x of 108 as outside.
                            if (!(x >= -slop) || !(y >= -slop) || !(x < (float)(anchorView.getRight() - anchorView.getLeft()) + slop) || !(y < (float)(anchorView.getBottom() - anchorView.getTop()) + slop)) {
                                cancelPending();
                                // Keeps ancestors from taking over a gesture that is now headed
                                // for the popup.
                                anchorView.getParent().requestDisallowInterceptTouchEvent(true);
                                if (showPopup()) {
                                    setForwarding = true;
                                    break;
                                }
                            }

                            // Reached when the pointer is still inside the widened bounds or
                            // showPopup returned false.
                            setForwarding = false;
                        }
                    }
                }
            }

            // A synthetic ACTION_CANCEL makes the anchor drop its own handling of a gesture it no
            // longer receives.
            if (setForwarding) {
                long time = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                anchorView.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }

        forwarding = setForwarding;
        // The event is consumed while forwarding, and also on the event that ends forwarding.
        if (setForwarding || wasForwarding) {
            return true;
        }
        return false;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {

    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        forwarding = false;
        pointerId = -1;
        if (tapTask != null) {
            anchor.removeCallbacks(tapTask);
        }
    }
}
