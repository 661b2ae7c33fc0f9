/*
 * Turns the trimmed text into a bitmap just big enough for it, black at text size 60, stores it in
 * the static field and finishes with RESULT_OK. Empty text shows a toast and keeps the screen
 * open.
 */
package jalmevik.wildanimalphotoeditor.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import jalmevik.wildanimalphotoeditor.R;

/**
 * Draws the typed text into finalBitmapText, which the editor adds as a sticker.
 */
public class TextActivity extends AppCompatActivity {
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText edittext = (EditText) findViewById(R.id.edittext);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edittext.getText().toString().trim();
                // Text made only of spaces trims to empty and is refused the same way.
                if (text.isEmpty()) {
                    Toast.makeText(TextActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(60);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Width is the measured advance of the text; height runs from the font's top to
                // its bottom, rounded up.
                Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        (int) Math.ceil(metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
                // top is negative, so -top puts the baseline low enough for the tallest glyph:
                // with top -60 and bottom 15 the bitmap is 75 high and the baseline is at 60.
                new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
                // Set before finish, so the caller can read it when the result arrives.
                finalBitmapText = bitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
