/*
 * Applies a fading animation's current value as the alpha of two layers, then redraws the host
 * view.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FadeTarget receiver;

    public AlphaUpdateListener(FadeTarget fadeTarget) {
        this.receiver = fadeTarget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be a Float. For example, 0.5 gives 127.5, which the int cast
        // truncates to 127.
        int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
        FadeTarget receiver = this.receiver;
        receiver.primaryLayer.setAlpha(alpha);
        receiver.secondaryLayer.setAlpha(alpha);
        receiver.hostView.invalidate();
    }
}
