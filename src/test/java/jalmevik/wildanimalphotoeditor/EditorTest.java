/*
 * Robolectric tests that open the editor through the pick-and-erase flow, then drive each tool
 * with clicks and built touch events and check the views, bitmaps, saved file and started
 * activities that follow. Each test gets a fresh editor from openEditor. Helpers build
 * multi-finger events, read an ImageView's bitmap, add a sticker from the list and check whether a
 * sticker's controls show. Gestures are checked with worked numbers: drags by the exact
 * translation they should give, pinches and resizes by the exact scale.
 */
package jalmevik.wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.res.android.Registries;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import jalmevik.wildanimalphotoeditor.Activity.EditIemgActivity;
import jalmevik.wildanimalphotoeditor.Activity.ShareActivity;
import jalmevik.wildanimalphotoeditor.Adapter.StickerImageView;
import jalmevik.wildanimalphotoeditor.Model.Glob;
import jalmevik.wildanimalphotoeditor.MyTouch.HorizontalListView;
import jalmevik.wildanimalphotoeditor.Text.TextActivity;

// The editor's tools, as a user taps them.
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    EditIemgActivity editor;
    FrameLayout mainframe;

    @Before
    public void openEditor() {
        // JUnit makes a new test instance for each test, so each test starts from its own editor.
        editor = StartAndEraseTest.editorFromTheStart();
        mainframe = (FrameLayout) editor.findViewById(R.id.mainframe);
    }

    View view(int id) {
        return editor.findViewById(id);
    }

    // One event with a finger at each x, y pair.
    static void touch(View view, int action, float... xy) {
        // Each x, y pair is one finger, given pointer ids 0, 1 and so on in order; an odd trailing
        // value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times are 0 and x and y precision 1; sent through dispatchTouchEvent so the view's touch
        // listener and onTouchEvent handle it as a real touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static Bitmap bitmapOf(View view) {
        // Expects an ImageView showing a BitmapDrawable; anything else throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    StickerImageView tapSticker(int position) {
        ((HorizontalListView) view(R.id.hlstick)).performItemClick(null, position, 0);
        // Runs what the click posted to the main looper before taking the new sticker, which is
        // the last child of the frame.
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerImageView) mainframe.getChildAt(mainframe.getChildCount() - 1);
    }

    static boolean controlsShown(StickerImageView sticker) {
        // Child 0 is the border and child 2 the delete control, by the order in which stickers add
        // them.
        return sticker.getChildAt(0).getVisibility() == View.VISIBLE && sticker.getChildAt(2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void chosenLayerMovesAndZoomsWhileTheOtherStaysPut() {
        View imgfrm = view(R.id.imgfrm), img = view(R.id.img);
        // A drag from 10,10 to 60,40 must give a translation of 50, 30.
        touch(imgfrm, MotionEvent.ACTION_DOWN, 10, 10);
        touch(imgfrm, MotionEvent.ACTION_MOVE, 60, 40);
        touch(imgfrm, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(50, imgfrm.getTranslationX(), 0.01);
        assertEquals(30, imgfrm.getTranslationY(), 0.01);

        touch(imgfrm, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 in the action bits adds a second finger 40 px right of the first; moving
        // it to 80 px away must double the scale.
        touch(imgfrm, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        touch(imgfrm, MotionEvent.ACTION_MOVE, 100, 100, 180, 100);
        assertEquals(2, imgfrm.getScaleX(), 0.01);

        // After this option is picked, the frame layer keeps its 50 through an 80 px drag while
        // the image layer moves by 20.
        view(R.id.rbbike).performClick();
        touch(imgfrm, MotionEvent.ACTION_DOWN, 10, 10);
        touch(imgfrm, MotionEvent.ACTION_MOVE, 90, 10);
        touch(img, MotionEvent.ACTION_DOWN, 10, 10);
        touch(img, MotionEvent.ACTION_MOVE, 30, 10);
        assertEquals(50, imgfrm.getTranslationX(), 0.01);
        assertEquals(20, img.getTranslationX(), 0.01);
    }

    // Assets opened and not yet closed, as Robolectric's asset registry holds them.
    static int openAssets() {
        // Reads the registry's private map by reflection; its size is the number of assets
        // currently open.
        return ((Map<?, ?>) ReflectionHelpers.getField(Registries.NATIVE_ASSET_REGISTRY, "nativeObjToIdMap")).size();
    }

    @Test
    public void animalPickerShowsTheAnimalAndCloses() {
        int open = openAssets();
        view(R.id.imgbike).performClick();
        HorizontalListView hlbimg = (HorizontalListView) view(R.id.hlbimg);
        assertEquals(View.VISIBLE, hlbimg.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hlbimg.getChildCount() > 0);
        // Showing the thumbnails must leave no more assets open than before; picking item 1 must
        // set the animal image and hide the picker.
        assertEquals(open, openAssets());
        hlbimg.performItemClick(null, 1, 0);
        assertNotNull(((ImageView) view(R.id.img)).getDrawable());
        assertEquals(View.GONE, hlbimg.getVisibility());
    }

    @Test
    public void backgroundComesFromTheListOrTheGallery() {
        view(R.id.bg).performClick();
        HorizontalListView gridframe = (HorizontalListView) view(R.id.gridframe);
        assertEquals(View.VISIBLE, gridframe.getVisibility());
        gridframe.performItemClick(null, 0, 0);
        Bitmap fromList = bitmapOf(view(R.id.imgbg));
        assertEquals(View.GONE, gridframe.getVisibility());

        view(R.id.imgglry).performClick();
        // The gallery button must start a pick for a result; the test answers it with a media URI
        // and expects a different bitmap instance as background.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertTrue(bitmapOf(view(R.id.imgbg)) != fromList);
    }

    @Test
    public void eachStickerTapAddsOneThatDragsScalesShowsItsOwnControlsAndDeletes() {
        view(R.id.imgsticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // There are 36 sticker choices; tapping the first and the last must each add one child to
        // the frame.
        assertEquals(36, ((HorizontalListView) view(R.id.hlstick)).getCount());
        int before = mainframe.getChildCount();
        StickerImageView older = tapSticker(0), newer = tapSticker(35);
        assertEquals(before + 2, mainframe.getChildCount());

        float middle = older.getWidth() / 2f;
        // A tap in the middle shows this sticker's controls and hides the other sticker's, through
        // the touch callback.
        touch(older, MotionEvent.ACTION_DOWN, middle, middle);
        touch(older, MotionEvent.ACTION_UP, middle, middle);
        assertTrue(controlsShown(older));
        assertFalse(controlsShown(newer));

        touch(older, MotionEvent.ACTION_DOWN, middle, middle);
        // Moving by 20, 40 from the touch-down must give translation x 20.
        touch(older, MotionEvent.ACTION_MOVE, middle + 20, middle + 40);
        assertEquals(20, older.getTranslationX(), 0.01);

        int[] frame = new int[2];
        mainframe.getLocationOnScreen(frame);
        // Sticker centre in screen coordinates, worked out the same way the resize control does,
        // so the x offsets below are distances from the centre.
        float centreX = frame[0] + older.getX() + older.getWidth() / 2f, centreY = frame[1] + older.getY() + older.getHeight() / 2f;
        View resize = older.getChildAt(3);
        // The finger is 10 px from the centre, then 30 px away, so scale 1 must become 3.
        touch(resize, MotionEvent.ACTION_DOWN, centreX + 10, centreY);
        touch(resize, MotionEvent.ACTION_MOVE, centreX + 30, centreY);
        assertEquals(3, older.getScaleX(), 0.01);

        // Child 2 is delete: the older sticker leaves the frame and the newer one takes its index.
        older.getChildAt(2).performClick();
        assertEquals(before + 1, mainframe.getChildCount());
        assertEquals(newer, mainframe.getChildAt(before));
    }

    @Test
    public void overlayShowsClearsAndFollowsTheSeekBar() {
        view(R.id.imgfilt).performClick();
        assertEquals(View.VISIBLE, view(R.id.overlay_list).getVisibility());
        HorizontalListView fmoverlay = (HorizontalListView) view(R.id.fmoverlay);
        // There are 16 overlay choices; item 3 must draw a visible pixel and item 0 must leave
        // that pixel fully transparent.
        assertEquals(16, fmoverlay.getAdapter().getCount());
        ImageView overlay = (ImageView) view(R.id.overlayimage);

        fmoverlay.performItemClick(null, 3, 0);
        assertTrue(Color.alpha(bitmapOf(overlay).getPixel(1, 1)) > 0);
        ((SeekBar) view(R.id.overlay_seekbar)).setProgress(325);
        // Seek bar progress 325 must give an overlay alpha of 0.5.
        assertEquals(0.5f, overlay.getAlpha(), 0.001);

        fmoverlay.performItemClick(null, 0, 0);
        assertEquals(0, Color.alpha(bitmapOf(overlay).getPixel(1, 1)));
    }

    @Test
    public void typedTextComesBackAsASticker() {
        view(R.id.imgtext).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The text screen is built from the exact intent the editor started, and its result is fed
        // back to the editor later.
        TextActivity text = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
        ((EditText) text.findViewById(R.id.edittext)).setText("Hi");
        text.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());

        int before = mainframe.getChildCount();
        // The result carries no data: the editor must read TextActivity.finalBitmapText, and the
        // new sticker must hold that same bitmap.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(before + 1, mainframe.getChildCount());
        assertEquals(TextActivity.finalBitmapText, ((StickerImageView) mainframe.getChildAt(before)).getImageBitmap());
    }

    @Test
    public void textScreenRefusesEmptyTextAndInksTypedText() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        EditText edittext = (EditText) text.findViewById(R.id.edittext);
        // Spaces only must be refused with a toast while the screen stays open.
        edittext.setText("  ");
        text.findViewById(R.id.done).performClick();
        assertFalse(text.isFinishing());
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());

        edittext.setText("W");
        text.findViewById(R.id.done).performClick();
        Bitmap ink = TextActivity.finalBitmapText;
        // Counts pixels with any alpha; a W at text size 60 must ink well over 50 of them.
        int inked = 0;
        for (int x = 0; x < ink.getWidth(); x++)
            for (int y = 0; y < ink.getHeight(); y++)
                if (Color.alpha(ink.getPixel(x, y)) > 0) inked++;
        assertTrue(inked > 50);
    }

    @Test
    public void saveWritesTheFrameAsAJpegAndOpensTheShareScreen() {
        view(R.id.bg).performClick();
        ((HorizontalListView) view(R.id.gridframe)).performItemClick(null, 0, 0);
        int background = bitmapOf(view(R.id.imgbg)).getPixel(0, 0);
        StickerImageView sticker = tapSticker(0);

        view(R.id.imgsave).performClick();
        // Saving must hide sticker controls and the rltv view while the frame is drawn.
        assertFalse(controlsShown(sticker));
        assertEquals(View.GONE, view(R.id.rltv).getVisibility());
        File saved = new File(Glob._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpeg, saved at the frame's
        // own size.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(Glob._url);
        assertEquals(mainframe.getWidth(), jpeg.getWidth());
        assertEquals(mainframe.getHeight(), jpeg.getHeight());
        // JPEG is lossy, so colour channels only have to come within 8 of the background.
        assertEquals(Color.red(background), Color.red(jpeg.getPixel(2, 2)), 8);
        assertEquals(Color.blue(background), Color.blue(jpeg.getPixel(2, 2)), 8);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoShareScreen() throws Exception {
        // A plain file where the folder should go must make the save fail.
        new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile();
        view(R.id.imgsave).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adStandInsHoldNoScreenUp() {
        // Four seconds of main-looper time must pass with nothing started and the editor not
        // finishing, and save must still go straight to the share screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        view(R.id.imgsave).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
