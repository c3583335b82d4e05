/*
 * Tests the sticker and text tools on SelectBackground, opened through SelectBackgroundTest. A
 * sticker is added from the first row inside hlvSticker and appears as the last child of bag_frm.
 * Touch gestures on bag_frm then move, select or resize it. Each StickerImageView is expected to
 * hold its image at child 0 and a handle at child 2. The handle's visibility marks the selected
 * sticker, and clicking it deletes that sticker. Typed text comes back from TextActivity as a
 * bitmap sticker, with the result passed back by hand.
 */
package zenvenex.Couplephotosuit.TextSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvenex.Couplephotosuit.EditFrameTest.touch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenvenex.Couplephotosuit.R;
import zenvenex.Couplephotosuit.SelectBackground;
import zenvenex.Couplephotosuit.SelectBackgroundTest;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private static void gesture(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x0, y0));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1, y1));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1, y1));
        // Idles after UP so posted updates land before positions or sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StickerImageView addSticker(SelectBackground activity, int position) {
        ViewGroup bagFrm = activity.findViewById(R.id.bag_frm);
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlvSticker)).getChildAt(0);
        row.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerImageView) bagFrm.getChildAt(bagFrm.getChildCount() - 1);
    }

    private static boolean handlesShown(StickerImageView sticker) {
        // Child 2 is also clicked to delete a sticker; its visibility stands for the handles being
        // shown.
        return sticker.getChildAt(2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void stickersAreAddedMovedResizedDeletedAndTheirHandlesFollowTaps() {
        SelectBackground activity = SelectBackgroundTest.openSelectBackground();
        ViewGroup bagFrm = activity.findViewById(R.id.bag_frm);
        activity.findViewById(R.id.frmSticker).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlvSticker).getVisibility());

        // Position 0 in the row is expected to be drawable s4, and a new sticker starts selected.
        StickerImageView first = addSticker(activity, 0);
        Bitmap s4 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s4);
        assertTrue(s4.sameAs(((BitmapDrawable) ((ImageView) first.getChildAt(0)).getDrawable()).getBitmap()));
        assertTrue(handlesShown(first));
        // A click on bag_frm itself deselects the sticker.
        bagFrm.performClick();
        assertFalse(handlesShown(first));

        StickerImageView second = addSticker(activity, 2);
        // The drag starts at (60, 60), where the newest sticker takes the touch. A finger move of
        // (200, 170) must leave it at x 200 and y 170, so it started at 0, 0 and follows the
        // finger's delta.
        gesture(bagFrm, 60, 60, 260, 230);
        assertEquals(200f, second.getX(), 0.01f);
        assertEquals(170f, second.getY(), 0.01f);

        // The second sticker has moved away, so a tap at (60, 60) now hits the first. That selects
        // it and deselects the second.
        gesture(bagFrm, 60, 60, 60, 60);
        assertTrue(handlesShown(first));
        assertFalse(handlesShown(second));

        int width = first.getWidth();
        // Drags from 5 pixels inside the first sticker's bottom-right corner by (20, 10). The
        // sticker must grow by exactly that much in each direction.
        gesture(bagFrm, first.getWidth() - 5, first.getHeight() - 5, first.getWidth() + 15, first.getHeight() + 5);
        assertEquals(width + 20, first.getWidth());
        assertEquals(width + 10, first.getHeight());

        first.getChildAt(2).performClick();
        // After the handle click, the first sticker is no longer a child and bag_frm keeps three
        // children, the second sticker among them.
        assertEquals(-1, bagFrm.indexOfChild(first));
        assertEquals(3, bagFrm.getChildCount());
    }

    @Test
    public void typedTextBecomesAStickerAndEmptyTextIsRefused() {
        SelectBackground activity = SelectBackgroundTest.openSelectBackground();
        activity.findViewById(R.id.frmText).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ViewGroup bagFrm = activity.findViewById(R.id.bag_frm);
        int children = bagFrm.getChildCount();
        // A cancelled TextActivity result adds no child.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(children, bagFrm.getChildCount());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent).setup().get();

        // Done with empty input must show the enter_text toast and keep the screen open.
        text.findViewById(R.id.text_done).performClick();
        assertEquals(text.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.text_input)).setText("Hi");
        text.findViewById(R.id.text_done).performClick();
        assertTrue(text.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        StickerImageView sticker = (StickerImageView) bagFrm.getChildAt(bagFrm.getChildCount() - 1);
        // The sticker must show the very bitmap in TextActivity.finalBitmapText. At least one of
        // its pixels must be exactly colorPrimary.
        assertSame(TextActivity.finalBitmapText, ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap());
        Bitmap drawnText = TextActivity.finalBitmapText;
        int[] pixels = new int[drawnText.getWidth() * drawnText.getHeight()];
        drawnText.getPixels(pixels, 0, drawnText.getWidth(), 0, 0, drawnText.getWidth(), drawnText.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == text.getColor(R.color.colorPrimary)));
    }
}
