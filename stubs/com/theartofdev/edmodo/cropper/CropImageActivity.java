package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Stand-in for the image cropper library's crop screen: shows the image of the intent's Uri; a drag
 * across it marks the crop rectangle (the whole image when none is marked); Crop writes that part
 * as a PNG to the app's cache and returns its file Uri. Back cancels.
 */
public class CropImageActivity extends Activity {
    private Bitmap image;
    private ImageView imageView;
    private View selection;
    private final RectF rect = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library takes the source Uri from an intent extra, while this stub reads it from the
        // intent's data.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            image = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            image = null;
        }
        if (image == null) {
            Toast.makeText(this, "Can't open the image", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(crop);
        FrameLayout area = new FrameLayout(this);
        imageView = new ImageView(this);
        imageView.setImageBitmap(image);
        area.addView(imageView);
        selection = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(3, Color.RED);
        selection.setBackground(border);
        selection.setVisibility(View.GONE);
        area.addView(selection, new FrameLayout.LayoutParams(0, 0));
        layout.addView(area, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    rect.set(event.getX(), event.getY(), event.getX(), event.getY());
                } else {
                    rect.right = event.getX();
                    rect.bottom = event.getY();
                }
                RectF shown = new RectF(rect);
                shown.sort();
                selection.setX(shown.left);
                selection.setY(shown.top);
                selection.setLayoutParams(new FrameLayout.LayoutParams((int) shown.width(), (int) shown.height()));
                selection.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    private void crop() {
        // From the view's coordinates to the image's, through the inverse of the shown matrix.
        RectF part = new RectF(rect);
        part.sort();
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        inverse.mapRect(part);
        int left = Math.max(0, (int) part.left), top = Math.max(0, (int) part.top);
        int right = Math.min(image.getWidth(), (int) part.right), bottom = Math.min(image.getHeight(), (int) part.bottom);
        Bitmap cropped = right > left && bottom > top
                ? Bitmap.createBitmap(image, left, top, right - left, bottom - top) : image;
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The library's default output is JPEG at quality 90, while this stub always writes
            // PNG at 100.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // On a failed save this stub only shows a toast and stays open, whereas the library
            // returns a result that carries the error.
            Toast.makeText(this, "Can't save the crop", Toast.LENGTH_LONG).show();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
