/*
 * Immutable value holding one back-navigation gesture sample: touch position, progress, swipe edge
 * and frame time. It has field-by-field equality, hashing and a readable string form.
 */
package unnamed;

public final class NavigationEvent {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;
    public final long frameTimeMillis;

    /**
     * The argument order differs from the field order: the edge and progress come before the touch
     * coordinates.
     */
    public NavigationEvent(int swipeEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || other.getClass() != NavigationEvent.class) {
            return false;
        }

        var event = (NavigationEvent) other;
        // Floats are compared with ==, so equality is exact with no tolerance.
        if (touchX == event.touchX &&
            touchY == event.touchY &&
            progress == event.progress) {
            return swipeEdge == event.swipeEdge &&
               frameTimeMillis == event.frameTimeMillis;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the five fields into one int with a multiply-by-31 chain in a fixed order, so
        // equal events always hash alike.
        int result = Float.hashCode(touchX) * 31;
        result = (result + Float.hashCode(touchY)) * 31;
        result = (result + Float.hashCode(progress)) * 31;
        result = (result + Integer.hashCode(swipeEdge)) * 31;
        return result + Long.hashCode(frameTimeMillis);
    }

    @Override
    public final String toString() {
        return "NavigationEvent(touchX=" + touchX + ", touchY=" + touchY +
               ", progress=" + progress + ", swipeEdge=" + swipeEdge +
               ", frameTimeMillis=" + frameTimeMillis + ")";
    }
}
