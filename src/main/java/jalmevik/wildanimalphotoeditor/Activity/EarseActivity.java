/*
 * Copies the shared photo into a mutable bitmap, shows it, and turns each touch into a clearing
 * line drawn from the last touch point to the new one. Each touch is mapped from view pixels to
 * bitmap pixels through the inverse of the image matrix, so the erasing lands under the finger
 * however the image is scaled. Done puts the edited copy back in MainActivity.photo, then either
 * returns to the screen that asked for it or opens the editor.
 */
package jalmevik.wildanimalphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import jalmevik.wildanimalphotoeditor.R;

/**
 * Rubbing a finger over the photo makes those pixels transparent. Done hands the result on through
 * MainActivity.photo.
 */
public class EarseActivity extends AppCompatActivity {
    private ImageView earse_img;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint = new Paint();
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earse);
        // copy gives a mutable ARGB_8888 bitmap, which the canvas needs to draw into, with an
        // alpha channel so cleared pixels can become transparent; MainActivity.photo must already
        // be set when this screen opens.
        bitmap = MainActivity.photo.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        paint.setColor(Color.TRANSPARENT);
        // CLEAR makes every pixel the stroke covers fully transparent, whatever the paint's
        // colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeCap(Paint.Cap.ROUND);

        earse_img = (ImageView) findViewById(R.id.earse_img);
        earse_img.setImageBitmap(bitmap);
        earse_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Map the touch from the view onto the bitmap's own pixels.
                Matrix inverse = new Matrix();
                earse_img.getImageMatrix().invert(inverse);
                // Padding is taken off first because the image matrix maps from the content area
                // inside the padding.
                float[] point = {event.getX() - earse_img.getPaddingLeft(), event.getY() - earse_img.getPaddingTop()};
                inverse.mapPoints(point);
                // A new touch starts its line at its own point, so the first stroke is a round dot
                // rather than a line from where the previous touch ended.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = point[0];
                    lastY = point[1];
                }
                // Keeps the stroke 40 view pixels wide on screen: if the image is shown at twice
                // its size, the inverse scale is 0.5 and the stroke is 20 bitmap pixels.
                paint.setStrokeWidth(inverse.mapRadius(40));
                canvas.drawLine(lastX, lastY, point[0], point[1], paint);
                lastX = point[0];
                lastY = point[1];
                // The view does not notice the bitmap changing by itself; invalidate makes it
                // redraw.
                earse_img.invalidate();
                return true;
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited copy replaces the shared photo, so later screens read the erased
                // version.
                MainActivity.photo = bitmap;
                // Opened for a result by the editor's erase button: the editor reloads the photo.
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(EarseActivity.this, EditIemgActivity.class));
                }
            }
        });
    }
}
