/*
 * Turns touches on a view into translation, scale and rotation of that same view. One finger moves
 * the view by the change since the last event. Two fingers set scale and rotation relative to the
 * spacing, angle, scale and rotation recorded when the second finger came down.
 */
package jalmevik.wildanimalphotoeditor.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers pinch-zoom and turn it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startSpacing, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Work in the parent's coordinates, which do not move or scale with the view.
        MotionEvent e = MotionEvent.obtain(event);
        // The copy is transformed by the view's own matrix, so its points stay fixed on screen
        // while the view moves, scales and turns; the copy is recycled at the end.
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(e);
                startAngle = angle(e);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays carries on the drag.
                int stays = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(stays);
                lastY = e.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                } else if (startSpacing > 0) {
                    // Spacing 40 at pointer-down and 80 now doubles the start scale; the
                    // startSpacing > 0 check skips two fingers touching down at one point.
                    float scale = startScale * spacing(e) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(e) - startAngle);
                }
                break;
        }
        e.recycle();
        return true;
    }

    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        // Angle of the line from finger 0 to finger 1, in degrees from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
