/*
 * Drives the erase screen in Robolectric and checks its pixels. A photo either comes in through
 * EditFrame or is put in EditFrame.bmp1, and then the screen is opened. Each test chooses a mode
 * button and sends touch drags to main_rel. The results are read from the live bitmap of
 * main_rel's first child or, after Next, from the static EditActivity.bitmap. The tests cover
 * manual erase, auto erase of similar colours, the offset with restore, and zoom panning. They
 * also check that the erased bitmap is handed back to EditFrame.
 */
package zenvenex.Couplephotosuit.EraseClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenex.Couplephotosuit.EditFrameTest.touch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvenex.Couplephotosuit.EditFrame;
import zenvenex.Couplephotosuit.EditFrameTest;
import zenvenex.Couplephotosuit.R;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * setup() creates, starts and resumes the activity. Idling the main looper then runs any
     * posted work before a test sends touches. The two-colour tests pass a null intent.
     */
    private static EditActivity open(Intent intent) {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A 200 x 200 photo: blue on the left half, with a near-blue square, red on the right. */
    private static EditActivity openWithTwoColours() {
        // Columns 0 to 99 become blue, except a near-blue square at x and y below 20. Columns 100
        // to 199 stay red from eraseColor.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, x < 20 && y < 20 ? 0xFF1010F0 : Color.BLUE);
            }
        }
        // The static photo is set before open so the activity starts from it.
        EditFrame.bmp1 = photo;
        return open(null);
    }

    private static void drag(EditActivity activity, float x0, float y0, float x1, float y1) {
        View main_rel = activity.findViewById(R.id.main_rel);
        // Sends DOWN, one MOVE to the end point, then UP. When start and end are equal, this is a
        // single tap at that point.
        main_rel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x0, y0));
        main_rel.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1, y1));
        main_rel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1, y1));
    }

    private static Bitmap edited(EditActivity activity) {
        // Returns the live bitmap, not a copy, so later edits show up in a bitmap fetched earlier.
        return ((DrawingView) ((android.view.ViewGroup) activity.findViewById(R.id.main_rel)).getChildAt(0)).getFinalBitmap();
    }

    @Test
    public void manualEraseIsHandedBackToEditFrame() {
        // The intent that the erase button starts is used twice: once to open EditActivity, and
        // again to deliver its result back to EditFrame.
        EditFrame editFrame = EditFrameTest.openEditFrame();
        EditFrameTest.pickPhoto(editFrame, R.id.edit_gallery);
        editFrame.findViewById(R.id.edit_erase).performClick();
        Intent erase = shadowOf(editFrame).getNextStartedActivity();
        EditActivity activity = open(erase);

        activity.findViewById(R.id.iv_Manual).performClick();
        drag(activity, 100, 100, 150, 100);
        activity.findViewById(R.id.iv_next).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Pixel 125 lies on the line dragged from x 100 to 150 at y 100, so it must be
        // transparent. Pixel (300, 300) is far from it and keeps the picked photo's blue.
        assertEquals(0, Color.alpha(EditActivity.bitmap.getPixel(125, 100)));
        assertEquals(Color.BLUE, EditActivity.bitmap.getPixel(300, 300));
        // assertSame checks identity, so EditFrame must show and store the very bitmap
        // EditActivity left, not a copy of its pixels.
        shadowOf(editFrame).receiveResult(erase, Activity.RESULT_OK, null);
        ImageView photo = editFrame.findViewById(R.id.edit_photo);
        assertSame(EditActivity.bitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertSame(EditActivity.bitmap, EditFrame.bmp1);
    }

    @Test
    public void autoEraseTakesTheSimilarRegionAndKeepsAnotherColour() {
        EditActivity activity = openWithTwoColours();
        activity.findViewById(R.id.iv_Auto).performClick();
        // A tap in the blue half in auto mode must clear both the near-blue square and blue far
        // from the tap, yet keep the red.
        drag(activity, 80, 200, 80, 200);
        Bitmap bitmap = edited(activity);
        assertEquals(0, Color.alpha(bitmap.getPixel(10, 10)));
        assertEquals(0, Color.alpha(bitmap.getPixel(150, 300)));
        assertEquals(Color.RED, bitmap.getPixel(170, 10));
    }

    @Test
    public void offsetMovesTheEditPointAndRestoreBringsPixelsBack() {
        EditActivity activity = openWithTwoColours();
        activity.findViewById(R.id.iv_Manual).performClick();
        ((SeekBar) activity.findViewById(R.id.offset_seekbar)).setProgress(350);
        // With offset progress 350, a tap at (240, 200) must erase (240, 150) and leave (240, 200)
        // red. So at this setting the edit point sits 50 pixels above the finger.
        drag(activity, 240, 200, 240, 200);
        Bitmap bitmap = edited(activity);
        assertEquals(0, Color.alpha(bitmap.getPixel(240, 150)));
        assertEquals(Color.RED, bitmap.getPixel(240, 200));

        // Restore uses the same offset, so the same tap brings back red at (240, 150) in the
        // bitmap object fetched earlier.
        activity.findViewById(R.id.iv_Restore).performClick();
        drag(activity, 240, 200, 240, 200);
        assertEquals(Color.RED, bitmap.getPixel(240, 150));
    }

    @Test
    public void zoomModeAndTouchClearOffEditNothing() {
        EditActivity activity = openWithTwoColours();
        // A copy is needed because edited returns the live bitmap, which would change with any
        // edit.
        Bitmap before = edited(activity).copy(Bitmap.Config.ARGB_8888, false);
        // No mode has been chosen yet, so this drag must leave the pixels as they were.
        drag(activity, 100, 100, 150, 100);
        activity.findViewById(R.id.iv_Zoom).performClick();
        // In zoom mode a drag of (50, 20) pans main_rel instead of editing. translationX must
        // equal the x distance, while translationY only has to move.
        drag(activity, 100, 100, 150, 120);
        assertTrue(before.sameAs(edited(activity)));
        View main_rel = activity.findViewById(R.id.main_rel);
        assertEquals(50f, main_rel.getTranslationX(), 0.01f);
        assertNotEquals(0f, main_rel.getTranslationY(), 0.01f);
    }
}
