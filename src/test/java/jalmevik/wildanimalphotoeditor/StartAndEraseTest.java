/*
 * Robolectric tests of the path from the launcher through the gallery pick and erase screen into
 * the editor. The static helpers are also used by ShareTest to reach the share screen. The photo
 * passes between screens through the static MainActivity.photo rather than through intents, so
 * helpers set it and tests read it directly. rubMiddle uses EditorTest.touch to send its touches.
 */
package jalmevik.wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import jalmevik.wildanimalphotoeditor.Activity.EarseActivity;
import jalmevik.wildanimalphotoeditor.Activity.EditIemgActivity;
import jalmevik.wildanimalphotoeditor.Activity.MainActivity;

// Pick a photo, erase parts of it, and come back to the erase screen.
@RunWith(RobolectricTestRunner.class)
public class StartAndEraseTest {

    // From the launcher: the start button's gallery pick.
    static MainActivity pickFromTheStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the result straight to the activity's result handler, in place of
        // the gallery app, which Robolectric never starts.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        return main;
    }

    // Then done on the erase screen opens the editor.
    static EditIemgActivity editorFromTheStart() {
        // Handling the pick starts the erase screen, and that recorded intent is used to build it.
        Intent earse = shadowOf(pickFromTheStart()).getNextStartedActivity();
        EarseActivity erased = Robolectric.buildActivity(EarseActivity.class, earse).setup().get();
        erased.findViewById(R.id.done).performClick();
        // The editor is built from the intent that done started, so it sees the same extras as in
        // the app.
        return Robolectric.buildActivity(EditIemgActivity.class, shadowOf(erased).getNextStartedActivity()).setup().get();
    }

    // Rubs the middle of the photo, then presses done.
    static EarseActivity rubMiddle(Intent intent, boolean forResult) {
        // A 100×100 solid red bitmap replaces the picked photo, so erased and untouched pixels can
        // be checked exactly.
        MainActivity.photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        MainActivity.photo.eraseColor(Color.RED);
        // intent may be null, in which case Robolectric builds the activity with a default intent.
        EarseActivity earse = Robolectric.buildActivity(EarseActivity.class, intent).setup().get();
        if (forResult) {
            // A calling activity makes done return a result and finish instead of starting the
            // editor, as the tests below check.
            shadowOf(earse).setCallingActivity(new ComponentName(earse, EditIemgActivity.class));
        }
        ImageView image = (ImageView) earse.findViewById(R.id.earse_img);
        float[] middle = {50, 50};
        // mapPoints turns bitmap point (50, 50) into view coordinates through the image matrix, so
        // the touch lands on the bitmap's centre whatever the scaling.
        image.getImageMatrix().mapPoints(middle);
        EditorTest.touch(image, MotionEvent.ACTION_DOWN, middle[0], middle[1]);
        // DOWN and UP at the same point make a rub with no movement.
        EditorTest.touch(image, MotionEvent.ACTION_UP, middle[0], middle[1]);
        earse.findViewById(R.id.done).performClick();
        return earse;
    }

    @Test
    public void startPicksAPhotoAndOpensTheEraseScreen() {
        // Cleared first, so a non-null photo afterwards proves the pick set it.
        MainActivity.photo = null;
        MainActivity main = pickFromTheStart();
        assertNotNull(MainActivity.photo);
        assertEquals(EarseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void erasingClearsRubbedPixelsAndGoesOnToTheEditor() {
        EarseActivity earse = rubMiddle(null, false);
        assertEquals(0, Color.alpha(MainActivity.photo.getPixel(50, 50)));
        // The pixel at (2, 2) stays red, showing the rub erased only around the touched point.
        assertEquals(Color.RED, MainActivity.photo.getPixel(2, 2));
        assertEquals(EditIemgActivity.class.getName(), shadowOf(earse).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorsEraseButtonGetsTheErasedPhotoBack() {
        EditIemgActivity editor = editorFromTheStart();
        editor.findViewById(R.id.erase).performClick();
        // The erase button starts for a result with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);

        EarseActivity earse = rubMiddle(started.intent, true);
        assertEquals(Activity.RESULT_OK, shadowOf(earse).getResultCode());
        // No result intent: the editor takes the erased photo from the shared static field.
        assertNull(shadowOf(earse).getResultIntent());
        assertTrue(earse.isFinishing());

        // Result data is null, as the erase screen sent none.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        ImageView imgfrm = (ImageView) editor.findViewById(R.id.imgfrm);
        // assertSame requires the very same Bitmap object, not a copy.
        assertSame(MainActivity.photo, ((BitmapDrawable) imgfrm.getDrawable()).getBitmap());
    }

    @Test
    public void backOpensTheEraseScreenPlainly() {
        EditIemgActivity editor = editorFromTheStart();
        editor.findViewById(R.id.imgback).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EarseActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric records -1 for a plain startActivity, so back expects no result.
        assertEquals(-1, started.requestCode);
    }
}
