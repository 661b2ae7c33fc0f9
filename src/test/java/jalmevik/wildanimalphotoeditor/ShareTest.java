/*
 * Robolectric tests of the share screen that follows a save in the editor. Setup runs the full
 * launcher, pick, erase and editor chain, clicks save, and keeps both the intent that would open
 * ShareActivity and the saved file from Glob._url. Each test builds ShareActivity from that one
 * intent through visit(), clicks a button, and reads the recorded intent, toast or dialog. The
 * rating tests rely on the shared preferences "dialog_count" and "isRated" persisting across
 * visits within one test. They also rely on advancing the main looper by three seconds so the
 * prompt can appear.
 */
package jalmevik.wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import jalmevik.wildanimalphotoeditor.Activity.EditIemgActivity;
import jalmevik.wildanimalphotoeditor.Activity.ShareActivity;
import jalmevik.wildanimalphotoeditor.Model.Glob;
import jalmevik.wildanimalphotoeditor.Text.My_Creation_Activity;

// The share screen after a save.
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * File at the path the save wrote; share intents are compared with Uri.fromFile of it, and the
     * album test deletes it.
     */
    File saved;
    /**
     * Intent recorded by the save click, reused so every visit gets the same extras.
     */
    Intent shareScreen;

    @Before
    public void savePicture() {
        EditIemgActivity editor = StartAndEraseTest.editorFromTheStart();
        editor.findViewById(R.id.imgsave).performClick();
        // Pops the intent the save click started; Glob._url is read only after the click, so it
        // holds the path that save produced.
        shareScreen = shadowOf(editor).getNextStartedActivity();
        saved = new File(Glob._url);
    }

    ShareActivity visit() {
        // setup() runs create, start and resume, so anything posted with a delay stays queued on
        // the paused main looper until a test advances it.
        return Robolectric.buildActivity(ShareActivity.class, shareScreen).setup().get();
    }

    static Dialog rateDialogAfter3s() {
        // Clearing earlier dialogs means a null result can only mean no dialog appeared during
        // this wait, not one left from a previous visit.
        ShadowDialog.reset();
        // Advances Robolectric's clock by three seconds and runs every main-looper task due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null both when no dialog was made and when one was made and already dismissed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static int count() {
        // Reads the visit counter that the rating tests step forward by visiting again.
        return Glob.getPref(RuntimeEnvironment.getApplication(), "dialog_count");
    }

    @Test
    public void showsThePictureAndItsPathThenHidesTheProgress() throws Exception {
        // Wall-clock time, because the final check needs the cover to stay visible for about three
        // seconds of real time.
        long start = System.currentTimeMillis();
        ShareActivity share = visit();
        assertEquals(Glob._url, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.ivFinalImage)).getDrawable());
        View cover = share.findViewById(R.id.saveimageframe);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Each pass sleeps 50 ms of real time and then runs the due main-looper tasks; it gives up
        // after 10000 ms, so a cover that never hides fails the next assertion rather than
        // hanging.
        while (cover.getVisibility() != View.GONE && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, cover.getVisibility());
        // 2900 leaves 100 ms of slack below three seconds.
        assertTrue(System.currentTimeMillis() - start >= 2900);
    }

    @Test
    public void sharesToOneAppOrSaysItIsMissing() {
        ShareActivity share = visit();
        // Robolectric records started intents without resolving them by default, so Instagram need
        // not be installed for this intent to be captured.
        share.findViewById(R.id.iv_instagram).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(Glob.app_link));

        // From here an intent that matches no installed activity throws ActivityNotFoundException,
        // so the WhatsApp click takes the not-installed path and must show this exact toast text.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMoreOffersAChooser() {
        ShareActivity share = visit();
        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void albumShowsTheSavedPicturesOrNone() {
        ShareActivity share = visit();
        share.findViewById(R.id.album_btn).performClick();
        Intent open = shadowOf(share).getNextStartedActivity();
        My_Creation_Activity album = Robolectric.buildActivity(My_Creation_Activity.class, open).setup().get();
        // Exactly one item: the picture saved in setup.
        assertEquals(1, ((GridView) album.findViewById(R.id.grid)).getAdapter().getCount());

        saved.delete();
        // File.delete removes a folder only when it is empty, so the file goes first; the album
        // must then give an empty grid when the folder no longer exists.
        saved.getParentFile().delete();
        // Built without an intent, so the listing does not depend on extras from the share screen.
        album = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        assertEquals(0, ((GridView) album.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void rateOnANewInstallOpensTheStorePageAndStartsTheCycle() {
        ShareActivity share = visit();
        // With fresh preferences the prompt shows on the very first visit.
        Dialog dialog = rateDialogAfter3s();
        dialog.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse(Glob.app_link), shadowOf(share).getNextStartedActivity().getData());
        // Rating stores isRated as true, and from then on the counter cycles as traced below.
        assertTrue(Glob.getBoolPref(share, "isRated"));
        assertFalse(dialog.isShowing());

        // Rated: the count moves 2, 3, 4, 5, wraps to 1, and the prompt returns on the fifth visit.
        for (int visit = 3; visit <= 5; visit++) {
            // The loop variable is the count each visit should leave: the first visit left 2, so
            // these three visits leave 3, 4 and 5.
            visit();
            assertNull(rateDialogAfter3s());
            assertEquals(visit, count());
        }
        visit();
        assertNull(rateDialogAfter3s());
        assertEquals(1, count());
        visit();
        assertNotNull(rateDialogAfter3s());
        assertEquals(2, count());
    }

    @Test
    public void remindLaterAndNoThanksBringThePromptBackNextVisit() {
        // One pass for each button, with preferences reset at the top because the previous pass
        // changed them.
        for (int button : new int[]{R.id.remindlater, R.id.nothanks}) {
            // Set before the visit so the screen reads them when it is created.
            Glob.setBoolPref(RuntimeEnvironment.getApplication(), "isRated", true);
            Glob.setPref(RuntimeEnvironment.getApplication(), "dialog_count", 1);
            visit();
            rateDialogAfter3s().findViewById(button).performClick();
            assertEquals(1, count());
            // Either button clears isRated and leaves the count at 1, so the next visit prompts
            // again without moving it.
            assertFalse(Glob.getBoolPref(RuntimeEnvironment.getApplication(), "isRated"));
            visit();
            assertNotNull(rateDialogAfter3s());
            assertEquals(1, count());
        }
    }
}
