/*
 * Lets the user erase parts of a bitmap handed over by EditFrame, then passes the result on
 * through a static field. onCreate binds the buttons and seek bars, then defers importImageFromUri
 * until main_rel has been laid out; that method builds the DrawingView that every seek bar and
 * button afterwards drives. Each tool button sets a numbered mode on that view, chooses which
 * slider panel shows, and decides whether touches go to the view or to a MultiTouchListener on the
 * container. Next stores the edited bitmap in the static bitmap field, sets RESULT_OK and closes,
 * while the back button and the back key reopen EditFrame instead.
 */
package zenvenex.Couplephotosuit.EraseClass;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import zenvenex.Couplephotosuit.EditFrame;
import zenvenex.Couplephotosuit.MyTouch.MultiTouchListener;
import zenvenex.Couplephotosuit.R;
import zenvenex.Couplephotosuit.SelectBackground;

import java.io.File;
import java.io.FileOutputStream;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * drawingView is the editable view placed in main_rel; dv1 is created alongside it and only
     * has its visibility switched by the tool buttons. Both stay null until the posted import in
     * onCreate has run.
     */
    private DrawingView drawingView, dv1;
    private SeekBar offset_seekbar, offset_seekbar1,
            threshold_seekbar, radius_seekbar;
    public ImageView iv_Zoom, iv_Restore, iv_Manual, iv_Auto, iv_back, iv_next;
    public LinearLayout lay_threshold_seek, lay_offset_seek;
    private String filename;
    public RelativeLayout main_rel;
    /**
     * Static hand-offs: cropedImage is the input copied from EditFrame.bmp1 in onCreate, and
     * bitmap receives the edited result when Next is pressed and is what saveBitmap writes out.
     */
    public static Bitmap cropedImage, bitmap;
    int r = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        cropedImage = EditFrame.bmp1;
        bind();
        main_rel = (RelativeLayout) findViewById(R.id.main_rel);
        // Posting to main_rel delays the import until after the first layout pass, so
        // main_rel.getWidth() and getHeight() return the real size that resizeBitmap fits the
        // image into; called directly here they would still be zero.
        main_rel.post(new Runnable() {
            @Override
            public void run() {
                importImageFromUri(cropedImage);
            }
        });
    }

    private void bind() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_next.setOnClickListener(this);
        iv_Zoom = (ImageView) findViewById(R.id.iv_Zoom);
        iv_Zoom.setOnClickListener(this);
        iv_Restore = (ImageView) findViewById(R.id.iv_Restore);
        iv_Restore.setOnClickListener(this);
        iv_Manual = (ImageView) findViewById(R.id.iv_Manual);
        iv_Manual.setOnClickListener(this);
        main_rel = (RelativeLayout) findViewById(R.id.main_rel);
        offset_seekbar1 = (SeekBar) findViewById(R.id.offset_seekbar1);
        threshold_seekbar = (SeekBar) findViewById(R.id.threshold_seekbar);
        iv_Auto = (ImageView) findViewById(R.id.iv_Auto);
        iv_Auto.setOnClickListener(this);
        main_rel = (RelativeLayout) findViewById(R.id.main_rel);
        lay_threshold_seek = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        lay_offset_seek = (LinearLayout) findViewById(R.id.lay_offset_seek);
        offset_seekbar = (SeekBar) findViewById(R.id.offset_seekbar);
        radius_seekbar = (SeekBar) findViewById(R.id.radius_seekbar);
        // One listener serves both offset bars, in the manual and auto panels, so they map
        // progress the same way: offset = progress - 300, e.g. progress 300 gives 0 and progress
        // 250 gives -50. The tool buttons write back getOffset() + 300, the inverse, so the
        // visible bar matches the view.
        SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingView.setOffset(progress - 300);
                drawingView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        offset_seekbar1.setOnSeekBarChangeListener(offsetListener);
        offset_seekbar.setOnSeekBarChangeListener(offsetListener);
        radius_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Adds 10 so the radius stays at 10 or more even at progress 0; progress 40 gives
                // a radius of 40 + 10 = 50.
                drawingView.setRadius(progress + 10);
                drawingView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        threshold_seekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Reads the bar itself rather than the progress argument, which holds the
                        // same value here; the +10 floor means the progress of 20 set during
                        // import gives a threshold of 30. No invalidate follows, unlike the offset
                        // and radius bars.
                        drawingView
                                .setThreshold(threshold_seekbar.getProgress() + 10);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Each tool case pairs a mode number with a touch setup: Zoom is mode 0 with touch
        // clearing off and the container's listener set, while Manual (1), Auto (2) and Restore
        // (4) turn touch clearing on and remove the container's listener so touches reach the
        // DrawingView.
        switch (v.getId()) {
            case R.id.iv_back: {
                // Starts a new EditFrame rather than returning through the back stack, then closes
                // this screen.
                startActivity(new Intent(this, EditFrame.class));
                finish();
            }
            break;
            case R.id.iv_next: {
                // Captures the edited image into the static field before finishing, so it can
                // still be read once this activity is gone.
                bitmap = drawingView.getFinalBitmap();
                dv1.setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.id.iv_Manual: {
                dv1.setVisibility(View.GONE);
                // Syncs the visible offset bar to the view's current offset; if the value changes,
                // the shared listener fires and writes the same offset back.
                offset_seekbar.setProgress(drawingView.getOffset() + 300);

                drawingView.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                drawingView.setMODE(1);

                drawingView.invalidate();
                lay_offset_seek.setVisibility(View.VISIBLE);
                lay_threshold_seek.setVisibility(View.GONE);

            }
            break;
            case R.id.iv_Auto: {
                // Auto shows the threshold panel but leaves the offset panel and dv1 as they were.
                offset_seekbar1.setProgress(drawingView.getOffset() + 300);
                lay_threshold_seek.setVisibility(View.VISIBLE);

                drawingView.enableTouchClear(true);

                main_rel.setOnTouchListener(null);
                drawingView.setMODE(2);
                drawingView.invalidate();

            }
            break;
            case R.id.iv_Restore: {
                // Restore is the only tool that makes dv1 visible; Manual, Zoom and Next hide it
                // again.
                dv1.setVisibility(View.VISIBLE);
                offset_seekbar.setProgress(drawingView.getOffset() + 300);
                lay_offset_seek.setVisibility(View.VISIBLE);
                lay_threshold_seek.setVisibility(View.GONE);
                drawingView.enableTouchClear(true);

                main_rel.setOnTouchListener(null);
                drawingView.setMODE(4);
                drawingView.invalidate();
            }
            break;
            case R.id.iv_Zoom: {
                dv1.setVisibility(View.GONE);
                lay_offset_seek.setVisibility(View.GONE);
                lay_threshold_seek.setVisibility(View.GONE);

                drawingView.enableTouchClear(false);
                // Hands touches on main_rel to a MultiTouchListener; the other tools reset it to
                // null, and importImageFromUri resets the container's scale to 1.
                main_rel.setOnTouchListener(new MultiTouchListener());
                drawingView.setMODE(0);
                drawingView.invalidate();
            }
            break;
        }
    }

    /**
     * Writes the bitmap field to DCIM/Superimpose on a background thread under a modal,
     * non-cancelable dialog, then opens SelectBackground when that dialog is dismissed. PNG keeps
     * transparency; JPEG is flattened onto white first.
     */
    private void saveBitmap(final boolean inPNG) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "",
                getString(R.string.save_image_), true);
        ringProgressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    File file = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            "/Superimpose");

                    if (!file.exists() && !file.mkdirs()) {
                        Log.d("",
                                "Can't create directory to save image.");
                        Toast.makeText(
                                getApplicationContext(),
                                "Can't create directory to save image.",
                                Toast.LENGTH_LONG).show();
                        return;

                    } else {
                        // File names are Photo_ followed by the current time in milliseconds, then
                        // .png or .jpg depending on inPNG.
                        String name = "Photo_" + System.currentTimeMillis();

                        if (inPNG) {

                            name += ".png";
                        } else {
                            name += ".jpg";
                        }
                        filename = file.getPath() + File.separator + name;
                        file = new File(filename);

                        try {

                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream ostream = new FileOutputStream(file);

                            if (inPNG)
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                        ostream);
                            else {
                                // JPEG has no alpha, so draw onto a white background first
                                Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                        bitmap.getConfig());
                                Canvas canvas = new Canvas(newBitmap);
                                canvas.drawColor(Color.WHITE);
                                canvas.drawBitmap(bitmap, 0f, 0f, null);
                                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                                newBitmap.recycle();
                            }

                            ostream.flush();
                            ostream.close();
                            // Asks the media scanner to index the new file so it shows up in
                            // gallery apps.
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .fromFile(file)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Keeps the dialog on screen for at least a second; dismissing it fires
                        // the listener registered below, which launches SelectBackground with the
                        // extra main set to no.
                        Thread.sleep(1000);
                        ringProgressDialog.dismiss();

                    }

                } catch (Exception e) {

                }
            }
        }).start();
        ringProgressDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent ii = new Intent(EditActivity.this, SelectBackground.class);
                        ii.putExtra("main", "no");
                        startActivity(ii);
                    }
                });
    }

    /**
     * Creates both DrawingViews, fits the image to main_rel's current size, and starts in mode 0
     * with touch clearing off. drawingView must be assigned before the threshold bar is set below,
     * because setting its progress runs the threshold listener, which calls into drawingView.
     */
    private void importImageFromUri(Bitmap selectedImageBitmap) {

        drawingView = new DrawingView(this);
        dv1 = new DrawingView(this);
        drawingView.setImageBitmap(ImageUtils.resizeBitmap(selectedImageBitmap, main_rel.getWidth(),
                main_rel.getHeight()));

        drawingView.enableTouchClear(false);
        drawingView.setMODE(0);

        drawingView.invalidate();

        threshold_seekbar.setProgress(20);
        // Fixes the parent container at the pixel size it has right now, using FrameLayout layout
        // params.
        RelativeLayout rlp = (RelativeLayout) findViewById(R.id.main_rel_parent);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                rlp.getWidth(), rlp.getHeight());
        // Clears any earlier content and undoes zoom scaling before the new view is added, so only
        // drawingView is shown, at scale 1.
        main_rel.removeAllViews();
        main_rel.setScaleX(1.0f);
        main_rel.setScaleY(1.0f);

        main_rel.addView(drawingView);
        rlp.setLayoutParams(rootLayoutParams);
        drawingView.invalidate();
    }

    @Override
    public void onBackPressed() {
        // The default handling already finishes this activity; EditFrame is then started fresh,
        // just as the back button does.
        super.onBackPressed();
        startActivity(new Intent(EditActivity.this, EditFrame.class));
        finish();
    }
}
