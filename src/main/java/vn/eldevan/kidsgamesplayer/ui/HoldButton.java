/*
 * A touch button that measures how long a finger stays down and draws the elapsed share of
 * holdDurationMs, as an arc on near-square views or a left-to-right rounded bar on wider ones,
 * with an optional icon centered on top. ACTION_DOWN records the start time, sets pressed and
 * posts pressRunnable on the next animation frame. cancelHold clears pressed, the view's pressed
 * state and the pending runnable, and runs on release, cancel, detach or a move past a 24dp
 * margin. A release while still pressed goes through performClick, which calls onShortPress.
 * onDraw derives progress from pressed and pressStartTime alone, so it drops to zero once
 * cancelHold runs.
 */
package vn.eldevan.kidsgamesplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.Action;
import unnamed.BaseButton;
import unnamed.Continuations;
import unnamed.ViewRunnable;

import kotlin.ranges.RangesKt;

public final class HoldButton extends BaseButton {

   public Action onActivated;

   public Action onShortPress;
   public final ViewRunnable pressRunnable;
   public boolean pressed;
   /**
    * Taken from the uptime clock, so wall-clock changes do not shift the progress.
    */
   public long pressStartTime;
   /**
    * Divisor for progress in onDraw; with the default 2000, a 500 ms hold shows 0.25.
    */
   public long holdDurationMs;
   public final Paint fillPaint;
   public final Paint strokePaint;
   public final RectF arcRect;
   public Drawable centerIcon;

   public HoldButton(Context context) {
      this(context, null);
   }

   public HoldButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.holdDurationMs = 2000L;

      Paint paint;
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(1728053247);
      this.fillPaint = paint;

      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Paint.Style.STROKE);
      // Five density-independent pixels, so at density 2 the stroke is 10 px wide.
      paint.setStrokeWidth(getResources().getDisplayMetrics().density * 5.0F);
      paint.setColor(-673717);
      paint.setStrokeCap(Paint.Cap.ROUND);
      this.strokePaint = paint;
      this.arcRect = new RectF();
      this.pressRunnable = new ViewRunnable(this, (byte) 4);
   }

   public final Drawable getCenterIcon() {
      return this.centerIcon;
   }

   public final long getHoldDurationMs() {
      return this.holdDurationMs;
   }

   public final Action getOnActivated() {
      return this.onActivated;
   }

   public final Action getOnShortPress() {
      return this.onShortPress;
   }

   public final void cancelHold() {
      this.pressed = false;
      this.setPressed(false);
      // Drops the runnable if it is still queued, so nothing posted by ACTION_DOWN runs after the
      // hold ends.
      this.removeCallbacks(this.pressRunnable);
      this.invalidate();
   }

   @Override
   public final void onDetachedFromWindow() {
      // Cancels first so no runnable stays queued for a view that has left the window.
      this.cancelHold();
      super.onDetachedFromWindow();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      float progress;
      if (this.pressed) {
         // At 1500 ms into a 2000 ms hold this gives 0.75; past 2000 ms it is clamped to 1.
         progress =
                 RangesKt.coerceIn((float) (SystemClock.uptimeMillis() - this.pressStartTime) / (float) this.holdDurationMs, 0.0F, 1.0F);
      } else {
         progress = 0.0F;
      }

      // Nearly square buttons show the hold progress as an arc, wide ones as a filling bar.
      // Integer division: for 100x90 the difference 10 is below 90/4 = 22, so it counts as square.
      boolean roughlySquare = Math.abs(this.getWidth() - this.getHeight()) < this.getHeight() / 4;

      if (progress > 0.0F) {
         RectF rect = this.arcRect;
         Paint paint;
         if (roughlySquare) {
            paint = this.strokePaint;
            float strokeWidth = paint.getStrokeWidth();
            // Insets the oval by the stroke width so the stroke is not clipped at the view edges.
            rect.set(strokeWidth, strokeWidth, (float) this.getWidth() - strokeWidth, (float) this.getHeight() - strokeWidth);
            // Starts at the top and sweeps clockwise, so progress 0.5 draws a half circle.
            canvas.drawArc(rect, -90.0F, progress * 360.0F, false, paint);
         } else {
            // A radius of half the height makes both bar ends fully round.
            float radius = (float) this.getHeight() / 2.0F;
            // A 300 px wide view at progress 0.4 fills a 120 px bar from the left.
            rect.set(0.0F, 0.0F, (float) this.getWidth() * progress, (float) this.getHeight());
            canvas.drawRoundRect(rect, radius, radius, this.fillPaint);
         }
      }

      Drawable icon = this.centerIcon;
      if (icon != null) {
         // A 200x100 view gives size 45, left 77 and top 27.
         int size = (int) ((float) Math.min(this.getWidth(), this.getHeight()) * 0.45F);
         int left = (this.getWidth() - size) / 2;
         int top = (this.getHeight() - size) / 2;
         icon.setBounds(left, top, left + size, top + size);
         icon.draw(canvas);
      }

      // The superclass draws last, on top of the progress and the icon.
      super.onDraw(canvas);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      if (!this.isEnabled()) {
         // Returning false leaves the gesture unconsumed while disabled.
         return false;
      } else {
         switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
               this.pressed = true;
               this.pressStartTime = SystemClock.uptimeMillis();
               this.setPressed(true);
               this.postOnAnimation(this.pressRunnable);
               break;
            case MotionEvent.ACTION_UP:
               // After a move-out or cancel has cleared pressed, the release triggers no click.
               if (this.pressed) {
                  this.cancelHold();
                  this.performClick();
               }
               break;
            case MotionEvent.ACTION_MOVE:
               // Cancel once the finger leaves the button plus a 24dp margin.
               float slop = 24.0F * this.getResources().getDisplayMetrics().density;
               // At density 2 the finger may stray 48 px beyond any edge before the hold is
               // cancelled.
               if (event.getX() < -slop || event.getY() < -slop || event.getX() > (float) this.getWidth() + slop || event.getY() > (float) this.getHeight() + slop) {
                  this.cancelHold();
               }
               break;
            case MotionEvent.ACTION_CANCEL:
               this.cancelHold();
               break;
            default:
               break;
         }

         // Consuming every action keeps the later events of the gesture coming to this view.
         return true;
      }
   }

   @Override
   public final boolean performClick() {
      super.performClick();
      Action callback = this.onShortPress;
      if (callback != null) {
         callback.invoke();
      }

      return true;
   }

   public final void setCenterIcon(Drawable icon) {
      this.centerIcon = icon;
      // Redraws so the new icon appears without waiting for another trigger.
      this.invalidate();
   }

   public final void setHoldDurationMs(long holdDurationMs) {
      this.holdDurationMs = holdDurationMs;
   }

   public final void setOnActivated(Action callback) {
      this.onActivated = callback;
   }

   public final void setOnShortPress(Action callback) {
      this.onShortPress = callback;
   }
}
