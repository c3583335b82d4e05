/*
 * Drives EditFrame through Robolectric as a user would: opened from FrameSelect's first frame, fed
 * gallery results through the shadow activity, and sent touch events. The helpers are public and
 * static, taking the activity and button id as arguments, so other screens with a gallery button
 * can use them. Assertions read EditFrame's static bmp1 and bmpNext directly, so each test starts
 * with bmp1 cleared.
 */
package zenvenex.Couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditFrameTest {

    /** EditFrame as FrameSelect opens it, after a tap on the first frame. */
    public static EditFrame openEditFrame() {
        // setupActivity runs the whole lifecycle, so the grid already has its children.
        FrameSelect frameSelect = Robolectric.setupActivity(FrameSelect.class);
        GridView grid = frameSelect.findViewById(R.id.gvFrameList);
        // Clicking item 0 makes FrameSelect start EditFrame; that very intent is reused, so
        // EditFrame gets exactly what FrameSelect sent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(frameSelect).getNextStartedActivity();
        return Robolectric.buildActivity(EditFrame.class, intent).setup().get();
    }

    /** Picks a solid blue 200 x 200 photo through the gallery button. */
    public static void pickPhoto(Activity activity, int galleryButton) {
        // A 200 x 200 solid blue image, sent as lossless PNG so the decoded pixels are still
        // exactly blue.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The button id in the path keeps the URIs of different screens apart.
        Uri uri = Uri.parse("content://media/external/images/media/" + galleryButton);
        // The shadow content resolver answers openInputStream for this URI with the PNG bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        activity.findViewById(galleryButton).performClick();
        // Checks that the button really asked for a pick before answering it with RESULT_OK and
        // the URI.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    public static MotionEvent touch(int action, float x, float y) {
        // One pointer at (x, y), with zero times and no meta state.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Before
    public void noPhotoYet() {
        // bmp1 is static and would otherwise carry one test's photo into the next.
        EditFrame.bmp1 = null;
    }

    @Test
    public void pickedPhotoShowsBehindTheFrameAndMovesByTouch() {
        EditFrame activity = openEditFrame();
        pickPhoto(activity, R.id.edit_gallery);
        ImageView photo = activity.findViewById(R.id.edit_photo);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The very object in bmp1 is shown, not a copy.
        assertSame(EditFrame.bmp1, shown);
        assertEquals(Color.BLUE, shown.getPixel(100, 100));

        // Through the container, as a finger would: the frame on top lets the touch through.
        View container = activity.findViewById(R.id.edit_frm);
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        container.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
        // The drag from (100, 100) to (150, 130) moves the photo by 50 and 30.
        assertEquals(50f, photo.getTranslationX(), 0.01f);
        assertEquals(30f, photo.getTranslationY(), 0.01f);
    }

    @Test
    public void twoFingersZoomAndTurnThePhoto() {
        EditFrame activity = openEditFrame();
        View photo = activity.findViewById(R.id.edit_photo);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index shifted into the action marks pointer 1 as the one going down.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The second finger goes from 100 px right of the first to 200 px below it.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        // Span 100 to 200 doubles the scale, angle 0 to 90 turns the photo 90 degrees.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
    }

    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Ids 0 and 1 tell the two pointers apart; 0 is the default.
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Two pointers, no meta or button state, precision 1 on both axes, device 0, no edge
        // flags, source or flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void withoutAPhotoEraseAndNextOnlySaySo() {
        EditFrame activity = openEditFrame();
        activity.findViewById(R.id.edit_gallery).performClick();
        // A cancelled pick leaves bmp1 null, so both buttons below meet no photo.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.edit_erase).performClick();
        activity.findViewById(R.id.edit_next).performClick();
        // Both buttons show the same text; the latest toast is the one from Next.
        assertEquals(activity.getString(R.string.pick_photo_first), ShadowToast.getTextOfLatestToast());
        // The pick intent was already taken above, so null means neither Erase nor Next started
        // anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // setImageBitmap(null) still leaves a BitmapDrawable, holding no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.edit_photo)).getDrawable()).getBitmap());
    }

    @Test
    public void nextComposesFrameOverPhotoAndOpensSelectBackground() {
        EditFrame activity = openEditFrame();
        pickPhoto(activity, R.id.edit_gallery);
        // Runs pending layout so the container has a size before Next measures it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.edit_next).performClick();
        Bitmap next = EditFrame.bmpNext;
        View container = activity.findViewById(R.id.edit_frm);
        assertEquals(container.getWidth(), next.getWidth());
        // The composed pixel near the bottom centre must equal a fixed pixel of the frame bitmap,
        // showing the frame drawn on top.
        int frameColor = FrameSelect.bmpFrm.getPixel(120, 319);
        assertEquals(frameColor, next.getPixel(next.getWidth() / 2, next.getHeight() - 2));
        // A quarter of the way down, the centre shows the photo's blue.
        assertEquals(Color.BLUE, next.getPixel(next.getWidth() / 2, next.getHeight() / 4));
        // The top row is covered by neither frame nor photo, so it stays transparent.
        assertEquals(Color.TRANSPARENT, next.getPixel(next.getWidth() / 2, 1));
        assertEquals(SelectBackground.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
