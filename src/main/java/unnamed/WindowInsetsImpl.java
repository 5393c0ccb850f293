/*
 * Base implementation of window insets on a given wrapper. Every query returns a neutral value (no
 * insets, no cutout, empty rect lists, not round, not consumed), and every setter does nothing, so
 * a subclass overrides only what its platform level supports. equals and hashCode go through the
 * getters, so subclasses are compared by the values they report. CONSUMED is built once per
 * process from the builder matching the running SDK level.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WindowInsetsImpl {
    public static final WindowInsetsWrapper CONSUMED;
    public final WindowInsetsWrapper insets;

    static {
        int sdk = Build.VERSION.SDK_INT;
        // Cutout, stable and system-window insets are consumed in turn, each call running on the
        // previous result's impl. The SDK branch picks the builder, e.g. level 33 picks ApiImpl31.
        CONSUMED = (sdk >= 36 ? new ApiImpl36() : sdk >= 35 ? new ApiImpl35() : sdk >= 34 ? new ApiImpl34() : sdk >= 31 ? new ApiImpl31() : sdk >= 30 ? new ApiImpl30() : sdk >= 29 ? new ApiImpl29() : new ApiImpl20()).build().impl.consumeDisplayCutout().impl.consumeStableInsets().impl.consumeSystemWindowInsets();
    }

    public WindowInsetsImpl(WindowInsetsWrapper windowInsetsWrapper) {
        this.insets = windowInsetsWrapper;
    }

    public void applyToView(View view) {
    }

    public WindowInsetsWrapper consumeDisplayCutout() {
        return this.insets;
    }

    public WindowInsetsWrapper consumeStableInsets() {
        return this.insets;
    }

    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return this.insets;
    }

    public void dispatchInsetsChanged(View view) {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsImpl)) {
            return false;
        }
        WindowInsetsImpl other = (WindowInsetsImpl) obj;
        // Only roundness, consumed state, system-window insets, stable insets and cutout are
        // compared, so impls differing only in other insets are equal.
        return isRound() == other.isRound() && isConsumed() == other.isConsumed() && Objects.equals(getSystemWindowInsets(), other.getSystemWindowInsets()) && Objects.equals(getStableInsets(), other.getStableInsets()) && Objects.equals(getDisplayCutout(), other.getDisplayCutout());
    }

    public List<Rect> getBoundingRects(int typeMask) {
        return Collections.EMPTY_LIST;
    }

    public CutoutInfo getDisplayCutout() {
        return null;
    }

    public EdgeInsets getInsetsIgnoringVisibility(int typeMask) {
        return EdgeInsets.NONE;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, keeping the two consistent.
        return Objects.hash(isRound(), isConsumed(), getSystemWindowInsets(), getStableInsets(), getDisplayCutout());
    }

    public WindowInsetsWrapper inset(int left, int top, int right, int bottom) {
        // This base class returns the shared consumed instance whatever amounts are passed.
        return CONSUMED;
    }

    public boolean isConsumed() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    public EdgeInsets getMandatorySystemGestureInsets() {
        // Gesture and tappable insets default to the system-window insets, so a subclass that
        // overrides that getter changes these too.
        return getSystemWindowInsets();
    }

    public EdgeInsets getStableInsets() {
        return EdgeInsets.NONE;
    }

    public EdgeInsets getSystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public EdgeInsets getSystemWindowInsets() {
        return EdgeInsets.NONE;
    }

    public EdgeInsets getTappableElementInsets() {
        return getSystemWindowInsets();
    }

    public void reset() {
    }

    public void setBoundingRects(Rect[][] rectArr) {
    }

    public void setDisplayCutout(CutoutSpec cutoutSpec) {
    }

    public void setInsets(EdgeInsets[] insetsArr) {
    }

    public void setPreciseCutoutRects(Rect[][] rectArr) {
    }

    public void setRootWindowInsets(WindowInsetsWrapper windowInsetsWrapper) {
    }

    public void setStableInsets(EdgeInsets insets) {
    }

    public void setVisibility(int typeMask) {
    }

    public List<Rect> getRects(int typeMask) {
        return Collections.EMPTY_LIST;
    }
}
