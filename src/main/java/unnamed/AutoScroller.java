/*
 * Edge auto-scrolling for a ListPopup. While a finger is near an edge of the touched view, onTouch
 * turns its distance from each edge into a signed target velocity per axis and stores it in the
 * shared ScrollRamp. It then starts a DispatchRunnable if the list can still move that way. Index
 * 0 of every per-axis array is horizontal and index 1 is vertical. The first start in a gesture
 * waits the tap timeout, and later starts run at once. Lifting or cancelling the touch goes
 * through runAnimationStep.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

public final class AutoScroller implements View.OnTouchListener {
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    /**
     * Fraction of the touched view's size that forms each edge zone; set to 0.2 in the
     * constructor.
     */
    public final float[] accelRatio;
    public boolean animating;
    /**
     * Upper bound on an edge zone's size in pixels. It is left at Float.MAX_VALUE, so the zone is
     * simply accelRatio times the size.
     */
    public final float[] maxVelocity;
    /**
     * Factor that turns the list's size into a raw speed; 0.001 here.
     */
    public final float[] accelStep;
    /**
     * Together with maxVelocityLimit, the lower and upper bounds for a returned speed, scaled by
     * screen density in the constructor.
     */
    public final float[] minVelocity;
    public final float[] maxVelocityLimit;
    public boolean enabled;
    public DispatchRunnable scrollTask;
    public final ListPopup target;
    public final int activationDelay;
    public boolean started;
    /**
     * Set once the scroll task has been posted or run in the current gesture. ACTION_DOWN clears
     * it, so each gesture waits activationDelay once.
     */
    public boolean scheduled;
    public boolean touching;
    public final AccelerateInterpolator interpolator;
    public final ScrollRamp scrollState;
    public final ListPopup listView;
    
    public AutoScroller(ListPopup target){
        ScrollRamp ramp = new ScrollRamp();
        ramp.startTime = Long.MIN_VALUE;
        ramp.stopTime = -1L;
        ramp.deltaTime = 0L;
        this.scrollState = ramp;
        this.interpolator = new AccelerateInterpolator();
        this.accelRatio = new float[]{0.0f, 0.0f};
        this.maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.accelStep = new float[]{0.0f, 0.0f};
        this.minVelocity = new float[]{0.0f, 0.0f};
        this.maxVelocityLimit = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.target=target;
        {
            float density = Resources.getSystem().getDisplayMetrics().density;
            // With density 2.0, (int)(3150.0 + 0.5) / 1000 gives 3.15, and the minimum below gives
            // (int)(630.5) / 1000 = 0.63.
            float maxLimit = (int)((1575.0f * density) + 0.5f)/1000.0f;
            this.maxVelocityLimit[0] = maxLimit;
            this.maxVelocityLimit[1] = maxLimit;
            float minLimit = (int)((density * 315.0f) + 0.5f)/1000.0f;
            this.minVelocity[0] = minLimit;
            this.minVelocity[1] = minLimit;
            this.maxVelocity[0] = Float.MAX_VALUE;
            this.maxVelocity[1] = Float.MAX_VALUE;
            this.accelRatio[0] = 0.2f;
            this.accelRatio[1] = 0.2f;
            this.accelStep[0] = 0.001f;
            this.accelStep[1] = 0.001f;
            this.activationDelay = tapTimeout;
            ScrollRamp scrollState = this.scrollState;
            scrollState.rampUpDuration = 500;
            scrollState.rampDownDuration = 500;
            // listView and target both refer to the same constructor argument.
            this.listView = target;
        }
    }
    
    /**
     * Returns v limited to [min, max]. If min is greater than max, the max check wins.
     */
    public static float clamp(float v, float min, float max){
        return v > max ? max : (v < min ? min : v);
    }
    
    /**
     * Strength of the pull from one edge. It is 0 outside the zone or for an empty zone and rises
     * linearly to 1 at the edge; zone 100 and value 20 give 1 - 0.2 = 0.8. A negative value, past
     * the edge, counts as 1 only while already animating.
     */
    public final float computeEdgeValue(float value, float zoneSize){
        if (zoneSize == 0.0) {
            return 0.0f;
        }
        if (!(value < zoneSize)) {
            return 0.0f;
        }
        if (value < 0.0) {
            return this.animating ? 1.0f : 0.0f;
        }
        float edgeDistance = 1.0f - (value / zoneSize);
        return edgeDistance;
    }
    
    /**
     * Signed speed along one axis. The far-edge strength minus the near-edge strength is eased by
     * the interpolator, scaled by accelStep * targetSize and clamped into the velocity bounds with
     * its sign kept. Example with a 500-pixel view and list at density 2: the zone is 100, and
     * coordinate 20 gives 0 - 0.8 = -0.8. That eases to -0.64 and scales by 0.5 to a magnitude of
     * 0.32, which is raised to the minimum 0.63 and returned as -0.63.
     */
    public final float computeScrollDelta(int direction, float coordinate, float size, float targetSize){
        float zoneSize = clamp(this.accelRatio[direction] * size, 0.0f, this.maxVelocity[direction]);
        float startValue = this.computeEdgeValue(coordinate, zoneSize);
        float pull = this.computeEdgeValue(size - coordinate, zoneSize) - startValue;
        // A negative pull means the touch is near the start edge. The interpolator runs on the
        // magnitude so the sign survives.
        if (pull < 0.0) {
            pull=-this.interpolator.getInterpolation(-pull);
            pull = clamp(pull, -1.0f, 1.0f);
        } else {
            if (!(pull > 0.0)) {
                return 0.0f;
            }
            pull = this.interpolator.getInterpolation(pull);
            pull = clamp(pull, -1.0f, 1.0f);
        }

        // A zero pull stays zero here; otherwise the clamp below would lift it to minVelocity.
        if (pull == 0.0) {
            return 0.0f;
        }
        
        float accelStep = this.accelStep[direction];
        float minVelocity = this.minVelocity[direction];
        float maxVelocityLimit = this.maxVelocityLimit[direction];
        float rawSpeed = accelStep * targetSize;
        
        if (pull > 0.0) {
            pull = pull * rawSpeed;
            return clamp(pull, minVelocity, maxVelocityLimit);
        } else {
            pull = -pull;
            pull *= rawSpeed;
            pull=clamp(pull, minVelocity, maxVelocityLimit);
            return -pull;
        }
    }
    
    /**
     * Runs on ACTION_UP or ACTION_CANCEL. If the scroll has started, it only clears animating;
     * otherwise it records the ramp-down start in scrollState.
     */
    public final void runAnimationStep(){
        if (this.started) {
            this.animating = false;
            return;
        }

        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        ScrollRamp scrollerState = this.scrollState;
        int delta = (int)(currentAnimationTimeMillis - scrollerState.startTime);
        // Time elapsed since startTime, clamped to [0, rampDownDuration]. With start 1000 and
        // duration 500, now 1300 gives 300 and now 1800 gives 500.
        int elapsed = delta > scrollerState.rampDownDuration ? scrollerState.rampDownDuration : (delta >= 0 ? delta : 0);
        scrollerState.effectiveRampDown = elapsed;
        scrollerState.stopValue = scrollerState.getValueAt(currentAnimationTimeMillis);
        scrollerState.stopTime = currentAnimationTimeMillis;
    }
    
    /**
     * Looks only at the vertical axis. The sign of targetVelocityY picks the direction, and true
     * means the list still has rows or pixels beyond that edge.
     */
    public final boolean canScrollFurther(){
        ScrollRamp scrollState = this.scrollState;
        float velocityY = scrollState.targetVelocityY;
        float speedY = Math.abs(velocityY);
        // Gives 1 or -1 for a non-zero velocity. For zero, 0/0 is NaN, and casting NaN to int
        // yields 0, so the method returns false.
        int value = (int)(velocityY / speedY);
        if (value != 0) {
            ListPopup listView = this.listView;
            int count = listView.getCount();
            if (count != 0) {
                int childCount = listView.getChildCount();
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                if (value > 0) {
                    // Scrolling down is possible if rows remain below the last visible child or
                    // that child is cut off at the bottom.
                    if (firstVisiblePosition + childCount < count || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight()) {
                        return true;
                    }
                } else if (value < 0 && (firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final boolean onTouch(View target, MotionEvent motionEvent){
        // While disabled, every event passes through untouched.
        if (!this.enabled) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.touching = true;
                this.scheduled = false;
            }
            // a down event is also handled like a move
            case MotionEvent.ACTION_MOVE: {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                float width = target.getWidth();
                float height = target.getHeight();
                ListPopup listView = this.target;
                float currentHorizontalDelta = this.computeScrollDelta(0, x, width, listView.getWidth());
                float currentVerticalDelta = this.computeScrollDelta(1, y, height, listView.getHeight());
                ScrollRamp scrollState = this.scrollState;
                scrollState.targetVelocityX = currentHorizontalDelta;
                scrollState.targetVelocityY = currentVerticalDelta;
                // A new scroll starts only when none is running. Later moves just update the
                // target velocities in scrollState.
                if (!this.animating) {
                    if (canScrollFurther()) {
                        DispatchRunnable scrollTask = this.scrollTask;
                        if (scrollTask == null) {
                            scrollTask = new DispatchRunnable(this, (byte)0);
                            this.scrollTask = scrollTask;
                        }
                        this.animating = true;
                        this.started = true;
                        int delay = this.activationDelay;
                        // The first start in a gesture is delayed by the tap timeout, so a quick
                        // tap does not scroll. Once scheduled, later starts in the same gesture
                        // run the task immediately.
                        if (!this.scheduled && delay > 0) {
                            listView.postOnAnimationDelayed(scrollTask, delay);
                        } else {
                            scrollTask.run();
                        }
                        this.scheduled = true;
                        
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.runAnimationStep();
                break;
            }
        }
        // Always false, so the touched view still receives every event.
        return false;
    }
}
