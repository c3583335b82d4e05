/*
 * Exercises SelectBackground as EditFrame's Next opens it: its background presets, colour dialog,
 * gallery crop, effects, save and share. Results are read by drawing bag_frm into a fresh bitmap
 * and sampling two places. One is (160, 2), where the background shows; the other is the middle of
 * the width a third of the way down, where the blue photo shows. The colour dialog is the builder
 * under stubs, driven by typing into its colour field. openSelectBackground is also used by
 * StickerTest, and saveAndOpenShare by the share test.
 */
package zenvenex.Couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SelectBackgroundTest {

    /** SelectBackground as EditFrame's Next opens it: frame 1 over a solid blue photo. */
    public static SelectBackground openSelectBackground() {
        EditFrame editFrame = EditFrameTest.openEditFrame();
        EditFrameTest.pickPhoto(editFrame, R.id.edit_gallery);
        // Lets the posted work from the pick finish before Next is pressed, so the photo is in
        // place when EditFrame hands over.
        shadowOf(Looper.getMainLooper()).idle();
        editFrame.findViewById(R.id.edit_next).performClick();
        Intent next = shadowOf(editFrame).getNextStartedActivity();
        SelectBackground activity = Robolectric.buildActivity(SelectBackground.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Renders at the view's laid-out size, so the view must have non-zero width and height. Each
     * call gives a new bitmap, so earlier samples stay as they were.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The background where the photo is transparent, and the photo's middle. */
    private static int background(SelectBackground activity) {
        return drawn(activity.findViewById(R.id.bag_frm)).getPixel(160, 2);
    }

    private static int photo(Bitmap bagFrm) {
        // The same spot is used for the drawn frame and the saved JPEG, so both must place the
        // photo at the same relative position.
        return bagFrm.getPixel(bagFrm.getWidth() / 2, bagFrm.getHeight() / 3);
    }

    private static void chooseColour(String colour, int button) {
        // The builder's layout keeps the swatch at index 0 and the colour field at index 1.
        // setText fires the field's watcher, which parses the colour before the button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(1)).setText(colour);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetsNoneAndColourSetTheBackgroundBehindThePhoto() {
        SelectBackground activity = openSelectBackground();
        View panel = activity.findViewById(R.id.hlsvBground);
        // The first frmBgr click opens the panel and the last one hides it. Before any choice the
        // background is white.
        activity.findViewById(R.id.frmBgr).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(Color.WHITE, background(activity));
        assertEquals(Color.BLUE, photo(drawn(activity.findViewById(R.id.bag_frm))));

        // Preset bg_3 is expected to show drawable g13, checked through its top-left pixel.
        activity.findViewById(R.id.bg_3).performClick();
        Bitmap g13 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.g13);
        assertEquals(g13.getPixel(0, 0), background(activity));

        activity.findViewById(R.id.bg_color).performClick();
        // Green is typed and confirmed, so it becomes the background. Magenta is typed and then
        // cancelled, so the background must stay green.
        chooseColour("#00FF00", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GREEN, background(activity));
        activity.findViewById(R.id.bg_color).performClick();
        chooseColour("#FF00FF", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.GREEN, background(activity));

        activity.findViewById(R.id.bg_none).performClick();
        assertEquals(Color.WHITE, background(activity));
        activity.findViewById(R.id.frmBgr).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void galleryPickThroughTheCropScreenSetsTheBackground() {
        SelectBackground activity = openSelectBackground();
        // A cancelled crop result must leave the background white.
        EditFrameTest.pickPhoto(activity, R.id.bg_gallery);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(Color.WHITE, background(activity));

        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The real crop screen runs on the same intent. Clicking the first child of its content's
        // first child must finish it with a result, which is fed back by hand. The background then
        // shows the blue picked photo.
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop)
                .setup().get();
        ((ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertEquals(Color.BLUE, background(activity));
    }

    @Test
    public void eachEffectGivesItsOwnLookOnPreviewAndPhotoAndNoneRestores() {
        SelectBackground activity = openSelectBackground();
        activity.findViewById(R.id.frmEffect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlvEffect).getVisibility());
        View bagFrm = activity.findViewById(R.id.bag_frm);
        int[] effects = {R.id.ef_1, R.id.ef_2, R.id.ef_3, R.id.ef_4, R.id.ef_5, R.id.ef_6, R.id.ef_7, R.id.ef_8,
                R.id.ef_9, R.id.ef_10, R.id.ef_11, R.id.ef_12, R.id.ef_13, R.id.ef_14, R.id.ef_15, R.id.ef_16};
        // Each look joins the photo sample and a pixel near the bottom edge into one string.
        // Seventeen distinct entries (plain plus one per effect) mean no two effects match at both
        // points.
        Set<String> looks = new HashSet<>();
        Bitmap plain = drawn(bagFrm);
        looks.add(photo(plain) + "/" + plain.getPixel(160, bagFrm.getHeight() - 2));
        for (int effect : effects) {
            activity.findViewById(effect).performClick();
            Bitmap bitmap = drawn(bagFrm);
            looks.add(photo(bitmap) + "/" + bitmap.getPixel(160, bagFrm.getHeight() - 2));
            Bitmap preview = drawn(activity.findViewById(effect));
            // Each effect's preview button must show the photo close to how bag_frm shows it with
            // that effect applied.
            assertClose(photo(bitmap), preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 3));
        }
        assertEquals(17, looks.size());
        activity.findViewById(R.id.ef_none).performClick();
        // ef_none must bring back the plain rendering pixel for pixel.
        assertTrue(plain.sameAs(drawn(bagFrm)));
    }

    /** Saves, checks the file, and returns ShareActivity as the save opens it. */
    public static ShareActivity saveAndOpenShare() {
        SelectBackground activity = openSelectBackground();
        activity.findViewById(R.id.bg_1).performClick();
        // Save must ask for WRITE_EXTERNAL_STORAGE. The checks below then expect the JPEG to be
        // written already.
        activity.findViewById(R.id.idSave).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // _url holds the saved path. Its name must be eight digits, an underscore, six digits and
        // .jpeg, inside CouplePhotoSuit in external storage.
        File saved = new File(SelectBackground._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CouplePhotoSuit"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        Bitmap g10 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.g10);
        // JPEG is lossy, so the saved colours are compared with a tolerance rather than for
        // equality.
        assertClose(g10.getPixel(0, 0), jpeg.getPixel(160, 2));
        assertClose(Color.BLUE, photo(jpeg));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, share).setup().get();
    }

    /**
     * Each RGB channel must differ by less than 8, and alpha is ignored. For example, 0xFF0000FF
     * against 0xFF0505F8 passes with differences 5, 5 and 7.
     */
    private static void assertClose(int expected, int actual) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void saveWritesTheJpegAndOpensShareActivity() {
        assertTrue(saveAndOpenShare() != null);
    }

    @Test
    public void aFailedWriteSaysSoAndOpensNoShareScreen() throws Exception {
        SelectBackground activity = openSelectBackground();
        // Permission is granted up front, so the save runs straight away. A plain file is made
        // where the CouplePhotoSuit folder would go. createNewFile returns true only if no such
        // entry existed before.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CouplePhotoSuit").createNewFile());
        activity.findViewById(R.id.idSave).performClick();
        // After the failed write no activity may start, and a toast must report the failure.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Can't save the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareShowsTheSavedImageAndSendsItsFile() {
        ShareActivity share = saveAndOpenShare();
        ImageView image = share.findViewById(R.id.share_image);
        assertEquals(SelectBackground.bmpFinalSave, ((BitmapDrawable) image.getDrawable()).getBitmap());
        share.findViewById(R.id.share_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // Share starts a chooser that wraps the ACTION_SEND intent, read back from EXTRA_INTENT.
        // Its stream must be a file Uri of the saved JPEG.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(SelectBackground._url)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
