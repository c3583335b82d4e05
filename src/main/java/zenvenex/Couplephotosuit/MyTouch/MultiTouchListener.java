/*
 * Keeps the previous sample's finger count, anchor, span and angle, and turns each move into
 * changes of the view's translation, scale and rotation relative to them. The anchor is the first
 * finger, or the midpoint of the first two; further fingers only change the count.
 */
package zenvenex.Couplephotosuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger, and also zooms and rotates it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private int lastCount;
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In the parent's coordinates, which do not move, zoom or turn with the view.
        MotionEvent ev = MotionEvent.obtain(event);
        ev.transform(view.getMatrix());
        int action = ev.getActionMasked();
        // Up, pointer up and cancel count as 0 fingers, so the next move only records a new
        // baseline.
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_MOVE ? ev.getPointerCount() : 0;
        float x = ev.getX(0), y = ev.getY(0), span = 0, angle = 0;
        // Fingers at (100, 100) and (200, 100) give span 100 and angle 0; moving the second to
        // (100, 300) gives span 200 and angle 90, so the scale doubles and the rotation grows by
        // 90 degrees.
        if (count > 1) {
            float dx = ev.getX(1) - x, dy = ev.getY(1) - y;
            x += dx / 2;
            y += dy / 2;
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        ev.recycle();
        // Moves are applied only against the last point with as many fingers, so a finger put
        // down or lifted does not make the view jump.
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // lastSpan 0 means both fingers were on one point; dividing by it is skipped.
            if (count > 1 && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastCount = count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
