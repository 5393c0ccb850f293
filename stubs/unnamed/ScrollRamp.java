// Stand-in for AndroidX core AutoScrollHelper: ClampedScroller.
package unnamed;

public class ScrollRamp {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public int rampUpDuration;
    public int rampDownDuration;
    public int effectiveRampDown;
    public float stopValue;
    public float targetVelocityX;
    public float targetVelocityY;

    /**
     * Always 0; the real ramp rises toward 1.
     */
    public float getValueAt(long now) {
        return 0.0f;
    }
}
