/*
 * Shows a six-digit PIN entry overlay inside a container. show inflates the pad, builds the dots
 * and a 12-cell key grid, records the stage and callbacks, and attaches the view. reset removes
 * the view and clears input, callbacks and any lockout job, so isShowing is true only between show
 * and reset. showVerify also asks authManager for a lockout delay from the stored PIN record. A
 * positive delay disables the keys and launches a TimeoutLambda coroutine in scope. The key
 * listeners receive this instance, and dismiss resets and then reports failure.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import vn.eldevan.kidsgamesplayer.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class PinPad {
    public final FrameLayout container;
    public LinearLayout dotsLayout;
    /**
     * The digits entered so far; its length decides how many dots are filled, and reset, show and
     * showMessage empty it.
     */
    public final StringBuilder input;
    public boolean locked;
    /**
     * The running lockout coroutine, if any; it is cancelled by reset and by a new startLockout.
     */
    public Job lockoutJob;
    public TextView messageView;
    /**
     * Callbacks for the current session; reset sets both to null, so they must be read before
     * calling it.
     */
    public Action onFailure;
    public Action onSuccess;
    public final LibraryStore authManager;
    public final CoroutineScope scope;
    public GridLayout keys;
    /**
     * The current stage, starting as VERIFY; updateTitle picks the heading from it.
     */
    public PinStage state;
    public TextView titleView;
    /**
     * The inflated pad while it is shown, otherwise null; isShowing depends on this.
     */
    public View view;
    /**
     * startCreate clears this before a new create flow begins.
     */
    public String firstPin;

    public PinPad(final FrameLayout container, final LibraryStore authManager, final CoroutineScope scope) {
        this.container = container;
        this.authManager = authManager;
        this.scope = scope;
        this.state = PinStage.VERIFY;
        this.input = new StringBuilder();
    }

    /**
     * Begins a create flow at stage CREATE_FIRST, using a NoOpAction of kind 2 as the failure
     * callback.
     */
    public static void startCreate(final PinPad pinPad, final Action onSuccess) {
        Action onFailure = new NoOpAction((byte) 2);
        pinPad.firstPin = null;
        pinPad.show(PinStage.CREATE_FIRST, onSuccess, onFailure);
    }

    public final void dismiss() {
        if (isShowing()) {
            // onFailure is read before reset, because reset nulls it; the callback then runs after
            // the pad has been removed. Nothing happens when the pad is not showing.
            Action action = this.onFailure;
            reset();
            if (action != null) {
                action.invoke();
            }
        }
    }

    public final void reset() {
        // Cancels and forgets the lockout coroutine before the view is removed. The keys are not
        // re-enabled here, because show rebuilds them.
        Job job = this.lockoutJob;
        if (job != null) {
            job.cancel(null);
        }
        this.lockoutJob = null;
        View viewRef = this.view;
        if (viewRef != null) {
            this.container.removeView(viewRef);
        }
        this.view = null;
        this.locked = false;
        this.input.setLength(0);
        this.onSuccess = null;
        this.onFailure = null;
    }

    public final boolean isShowing() {
        return view != null;
    }

    public final void updateDots() {
        LinearLayout dots = this.dotsLayout;
        if (dots == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dots");
            throw null;
        }
        int childCount = dots.getChildCount();
        // Example: with input "123", dots 0 to 2 are filled and dots 3 to 5 stay empty.
        for (int i = 0; i < childCount; i++) {
            View dot = dots.getChildAt(i);
            // Filled dot for every digit entered so far
            ((ImageView) dot).setImageResource(i < this.input.length() ? R.drawable.pin_dot_filled : R.drawable.pin_dot_empty);
        }
    }

    public final void showMessage(Integer messageResId) {
        // Any message also clears the typed digits and their dots; a null id blanks the message
        // line.
        this.input.setLength(0);
        this.updateDots();
        TextView messageView = this.messageView;
        if (messageResId == null) {
            if (messageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("message");
                throw null;
            }
            messageView.setText("");
        } else {
            if (messageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("message");
                throw null;
            }
            messageView.setText(messageResId.intValue());
        }
    }

    public final void setKeysEnabled(boolean enabled) {
        GridLayout grid = this.keys;
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keys");
            throw null;
        }
        int childCount = grid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            grid.getChildAt(i).setEnabled(enabled);
        }
        // Disabled keys are also shown dimmed, with the grid at 40% opacity.
        grid.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public final void show(PinStage stage, final Action onSuccess, final Action onFailure) {
        // reset runs first, so a previous pad's view, callbacks and lockout job are dropped before
        // the new stage and callbacks are stored.
        reset();
        this.state = stage;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.input.setLength(0);
        final FrameLayout container = this.container;
        // Inflated without attaching; the view is added to the container only after it has been
        // filled in.
        final View padView = LayoutInflater.from(container.getContext()).inflate(R.layout.pin_pad, container, false);
        this.titleView = (TextView) padView.findViewById(R.id.pin_title);
        this.messageView = (TextView) padView.findViewById(R.id.pin_message);
        this.dotsLayout = (LinearLayout) padView.findViewById(R.id.pin_dots);
        this.keys = (GridLayout) padView.findViewById(R.id.pin_keys);
        ((Button) padView.findViewById(R.id.pin_cancel)).setOnClickListener(new PinPadButtonListener(this, (byte) 0));
        final Context context = container.getContext();
        // Dots are 18 dp wide with 7 dp side margins. At density 2.0 that is 36 px with 14 px
        // margins.
        final int dotSize = (int) (18f * context.getResources().getDisplayMetrics().density);
        final int dotMargin = (int) (7f * context.getResources().getDisplayMetrics().density);
        final LinearLayout dots = this.dotsLayout;
        if (dots == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dots");
            throw null;
        }
        dots.removeAllViews();
        // One indicator dot per PIN digit
        for (int i = 0; i < 6; i++) {
            final ImageView dot = new ImageView(context);
            final LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            dotParams.setMargins(dotMargin, 0, dotMargin, 0);
            dot.setLayoutParams(dotParams);
            dots.addView(dot);
        }
        this.updateDots();
        final float density = context.getResources().getDisplayMetrics().density;
        // Keys are 62 dp square with 5 dp margins, e.g. 124 px and 10 px at density 2.0.
        final int keySize = (int) (62f * density);
        final int keyMargin = (int) (5f * density);
        final GridLayout keyGrid = this.keys;
        if (keyGrid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keys");
            throw null;
        }
        keyGrid.removeAllViews();
        // Twelve cells in phone-pad order: digits 1 to 9, a blank spacer, 0, and backspace.
        for (final String label : java.util.Arrays.asList(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<"})) {
            final GridLayout.LayoutParams keyParams = new GridLayout.LayoutParams();
            keyParams.width = keySize;
            keyParams.height = keySize;
            keyParams.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);
            View keyView;
            if (Intrinsics.areEqual(label, "")) {
                // Blank spacer cell
                keyView = new View(context);
            } else if (Intrinsics.areEqual(label, "<")) {
                final ImageButton button = new ImageButton(context);
                keyView = button;
                button.setImageResource(R.drawable.pin_ic_backspace);
                button.setColorFilter(context.getColor(R.color.pin_key_text));
                keyView.setBackgroundResource(R.drawable.pin_key_bg);
                keyView.setContentDescription(context.getString(R.string.pin_backspace));
                // Backspace uses listener kind 1, the cancel button kind 0, and each digit key
                // kind 2 along with its label.
                keyView.setOnClickListener(new PinPadButtonListener(this, (byte) 1));
            } else {
                final TextView textView = new TextView(context);
                textView.setText(label);
                textView.setTextSize(26f);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getColor(R.color.pin_key_text));
                textView.setBackgroundResource(R.drawable.pin_key_bg);
                textView.setClickable(true);
                textView.setFocusable(true);
                textView.setOnClickListener(new DigitKeyListener(this, label, (byte) 2));
                keyView = textView;
            }
            keyGrid.addView(keyView, keyParams);
        }
        this.updateTitle();
        container.addView(padView);
        // view is set last, so isShowing turns true only once the pad is attached.
        this.view = padView;
    }

    public final void showVerify(final Action onSuccess, final Action onFailure) {
        // show runs first and resets everything; the lockout check then applies to the new pad.
        show(PinStage.VERIFY, onSuccess, onFailure);
        final LibraryStore store = this.authManager;
        long lockoutDelay;
        // The PIN record is read and the delay computed under a lock on store.tertiary. A missing
        // record means no lockout.
        synchronized (store.tertiary) {
            final PinRecord record = store.readPinRecord();
            if (record == null) {
                lockoutDelay = 0L;
            }
            else {
                lockoutDelay = store.computeLockoutDelay(record);
            }
        }
        if (lockoutDelay > 0L) {
            this.startLockout(lockoutDelay);
        }
    }

    public final void startLockout(long delayMillis) {
        // Any earlier countdown is cancelled, so only one lockout job runs at a time.
        Job job = this.lockoutJob;
        if (job != null) {
            job.cancel(null);
        }
        // Keys stay disabled while the lockout coroutine runs
        setKeysEnabled(false);
        TimeoutLambda timeoutLambda = new TimeoutLambda(delayMillis, this, null);
        this.lockoutJob = GameLibraryUtils.launchCoroutine(this.scope, null, null, timeoutLambda, 3);
    }

    /** The message line (the lockout countdown writes to it). */
    public final TextView getMessage() {
        return messageView;
    }

    public final void updateTitle() {
        TextView view = this.titleView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        // Ordinals 0, 1 and 2 select the verify, create and confirm titles; any other ordinal
        // throws NoWhenBranchMatchedException.
        int ordinal = this.state.ordinal();
        int titleRes;
        if (ordinal == 0) {
            titleRes = R.string.pin_title_verify;
        } else if (ordinal == 1) {
            titleRes = R.string.pin_title_create;
        } else {
            if (ordinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            titleRes = R.string.pin_title_confirm;
        }
        view.setText(titleRes);
    }

}
