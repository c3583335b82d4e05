/*
 * Holds the step between frame choice and background: the photo sits in a touch-driven ImageView
 * under the frame image, both inside one FrameLayout. A photo from the gallery or back from
 * erasing always goes into bmp1 before it is shown, so the static field and the view agree after
 * every result. Next flattens the container, with the photo's current move, zoom and turn, into
 * bmpNext before SelectBackground starts, so bmpNext holds a composition only after Next has run.
 */
package zenvenex.Couplephotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import zenvenex.Couplephotosuit.EraseClass.EditActivity;
import zenvenex.Couplephotosuit.MyTouch.MultiTouchListener;

import java.io.InputStream;

/**
 * Shows the frame chosen in FrameSelect over the user's photo, which moves, zooms and turns by
 * touch. Erase hands the photo to EditActivity; Next draws frame and photo into bmpNext for
 * SelectBackground.
 */
public class EditFrame extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so EditActivity and SelectBackground can read them: bmp1 is the photo (erased once
     * EditActivity returns), bmpNext the frame and photo as composed by Next.
     */
    public static Bitmap bmp1, bmpNext;
    /**
     * Request codes that tell onActivityResult which screen answered.
     */
    private static final int PICK_IMAGE = 100;
    private static final int ERASE = 101;
    private FrameLayout edit_frm;
    private ImageView edit_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_gallery).setOnClickListener(this);
        findViewById(R.id.edit_erase).setOnClickListener(this);
        findViewById(R.id.edit_next).setOnClickListener(this);
        edit_frm = (FrameLayout) findViewById(R.id.edit_frm);
        ((ImageView) findViewById(R.id.edit_frame)).setImageBitmap(FrameSelect.bmpFrm);
        edit_photo = (ImageView) findViewById(R.id.edit_photo);
        // bmp1 outlives the activity, so a reopened EditFrame shows the photo chosen earlier, or
        // nothing while bmp1 is null.
        edit_photo.setImageBitmap(bmp1);
        // Only the photo view moves, zooms and turns; the frame stays fixed above it.
        edit_photo.setOnTouchListener(new MultiTouchListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_back:
                finish();
                break;
            case R.id.edit_gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
                break;
            case R.id.edit_erase:
                // Erase and Next both need a photo; without one they only show a toast and start
                // nothing.
                if (bmp1 == null) {
                    Toast.makeText(this, R.string.pick_photo_first, Toast.LENGTH_SHORT).show();
                } else {
                    // On RESULT_OK the answer comes back through onActivityResult with ERASE,
                    // where EditActivity.bitmap replaces bmp1.
                    startActivityForResult(new Intent(this, EditActivity.class), ERASE);
                }
                break;
            case R.id.edit_next:
                if (bmp1 == null) {
                    Toast.makeText(this, R.string.pick_photo_first, Toast.LENGTH_SHORT).show();
                } else {
                    // The container has no background, so what neither frame nor photo covers
                    // stays transparent.
                    bmpNext = Bitmap.createBitmap(edit_frm.getWidth(), edit_frm.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    // The container must have been laid out by now, since createBitmap rejects a
                    // zero width or height. draw paints the children in order with their own
                    // transforms, so the photo lands where the user left it and the frame over it.
                    edit_frm.draw(new Canvas(bmpNext));
                    startActivity(new Intent(this, SelectBackground.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or erase leaves bmp1 and the shown photo as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A pick result without a URI skips decoding but still reaches the final setImageBitmap,
        // which just shows bmp1 again.
        if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {
            Bitmap picked = null;
            // try-with-resources closes the stream even when decoding fails; an unreadable stream
            // or undecodable data both leave picked null.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (picked == null) {
                Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a decoded image replaces bmp1, so a failed pick keeps the earlier photo.
            bmp1 = picked;
        } else if (requestCode == ERASE) {
            // EditActivity leaves its result in its static bitmap field, which becomes the new
            // photo.
            bmp1 = EditActivity.bitmap;
        }
        edit_photo.setImageBitmap(bmp1);
    }
}
