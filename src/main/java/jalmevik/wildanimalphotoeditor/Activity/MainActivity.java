/*
 * Opens the gallery picker from the start button, loads the chosen image into the static photo,
 * and goes on to the erase screen. The photo field is the hand-off between screens and holds one
 * bitmap at a time.
 */
package jalmevik.wildanimalphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.IOException;

import jalmevik.wildanimalphotoeditor.R;

/**
 * The start: pick a photo from the gallery, then erase parts of it.
 */
public class MainActivity extends AppCompatActivity {
    // The photo being edited; the erase screen and the editor read and write it.
    public static Bitmap photo;
    /**
     * Request code that onActivityResult checks to tell the gallery result apart.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data leaves photo as it was and keeps this screen.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, EarseActivity.class));
            } catch (IOException e) {
                // If the image cannot be read, the error is only printed and the erase screen is
                // not opened.
                e.printStackTrace();
            }
        }
    }
}
