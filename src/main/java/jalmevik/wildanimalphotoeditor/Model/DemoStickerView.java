/*
 * Builds a movable sticker: a frame holding a stretched border, the subclass's main view, a delete
 * control and a resize control, all sized from 24 dp. Dragging the body moves the whole sticker by
 * translation, dragging the resize control scales it by the ratio of the finger's distance from
 * the sticker centre, and tapping delete removes it from its parent. On each touch-down the
 * callback runs before this sticker shows its own controls, so when the callback hides the others
 * only one sticker shows controls at a time.
 */
package jalmevik.wildanimalphotoeditor.Model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jalmevik.wildanimalphotoeditor.R;

/**
 * A sticker on the frame: the main view of the subclass inside a border, with a delete control at
 * the top left and a resize control at the bottom right. One finger drags it.
 */
public abstract class DemoStickerView extends FrameLayout {

    /**
     * Called on every touch-down, before this sticker shows its controls.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private OnTouchSticker callback;
    private ImageView iv_border, iv_delete, iv_scale;
    private float lastX, lastY;
    private boolean moved;

    public DemoStickerView(Context context, OnTouchSticker callback) {
        this(context, null, callback);
    }

    public DemoStickerView(Context context, AttributeSet attrs, OnTouchSticker callback) {
        this(context, attrs, 0, callback);
    }

    public DemoStickerView(Context context, AttributeSet attrs, int defStyleAttr, OnTouchSticker callback) {
        super(context, attrs, defStyleAttr);
        this.callback = callback;
        // 24 dp in pixels, for example 48 at density 2.0; used as the control size and, halved, as
        // the inset of the border and main view.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        iv_border = new ImageView(context);
        iv_border.setImageResource(R.drawable.sticker_border);
        iv_border.setScaleType(ImageView.ScaleType.FIT_XY);
        // Children go in a fixed order, border 0, main view 1, delete 2, resize 3, and the tests
        // find them by these indexes.
        addView(iv_border, inner(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // getMainView runs here inside the base constructor, before any field initialisers of the
        // subclass have run.
        addView(getMainView(), inner(ViewGroup.LayoutParams.WRAP_CONTENT, size));

        iv_delete = new ImageView(context);
        iv_delete.setImageResource(R.drawable.sticker_delete);
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        // With the border inset by half a control, each corner control sits centred on a corner of
        // the border.
        addView(iv_delete, new LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));

        iv_scale = new ImageView(context);
        iv_scale.setImageResource(R.drawable.sticker_scale);
        iv_scale.setOnTouchListener(new OnTouchListener() {
            private float startDistance, startScale;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scales by how far the finger is from the sticker's centre, against where it began.
                int[] parent = new int[2];
                ((View) getParent()).getLocationOnScreen(parent);
                // Finger and sticker centre are both in the parent's coordinates: the raw screen
                // position less the parent's screen position, against getX and getY, which include
                // the translation.
                float distance = (float) Math.hypot(event.getRawX() - parent[0] - getX() - getWidth() / 2f,
                        event.getRawY() - parent[1] - getY() - getHeight() / 2f);
                // Scale is relative to the scale at touch-down: a finger that starts 10 px from
                // the centre and moves to 30 px turns a scale of 1 into 3.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startDistance = distance;
                    startScale = getScaleX();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && startDistance > 0) {
                    // Skipped when startDistance is 0, as on a touch-down exactly at the centre,
                    // which would divide by zero; both axes get the same factor.
                    setScaleX(startScale * distance / startDistance);
                    setScaleY(startScale * distance / startDistance);
                }
                return true;
            }
        });
        addView(iv_scale, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
    }

    private static LayoutParams inner(int width, int margin) {
        // A square of width by width with a margin of half the given value on all four sides.
        LayoutParams params = new LayoutParams(width, width);
        params.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        return params;
    }

    public abstract View getMainView();

    public void setControlItemsHidden(boolean isHidden) {
        // INVISIBLE rather than GONE keeps the controls' space, so hiding them does not change the
        // sticker's size or position.
        int visibility = isHidden ? View.INVISIBLE : View.VISIBLE;
        iv_border.setVisibility(visibility);
        iv_delete.setVisibility(visibility);
        iv_scale.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The callback hides every sticker's controls; then this one shows its own.
                if (callback != null) {
                    callback.onTouchedSticker();
                }
                setControlItemsHidden(false);
                // Raw screen coordinates keep the deltas independent of the sticker's own
                // translation and scale.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                // Counts as a drag once any single move shifts more than 2 px in x plus y; once
                // set, it stays set until the next touch-down.
                moved |= Math.abs(dx) + Math.abs(dy) > 2;
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A touch that did not drag is a tap.
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Returns true for every action so the view keeps getting the rest of the gesture.
        return true;
    }
}
