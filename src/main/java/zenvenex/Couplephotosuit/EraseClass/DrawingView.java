/*
 * Keeps two bitmaps of one size: the untouched original and a mutable ARGB copy that all edits go
 * to and onDraw shows. Erase and restore stroke lines through canvas onto the copy, the restore
 * paint's shader sampling the original at the same coordinates, while auto mode rewrites the
 * copy's pixels in one pass. setImageBitmap must come before any edit, since touch is ignored and
 * measuring falls back to the specs while no copy exists.
 */
package zenvenex.Couplephotosuit.EraseClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image at its own size and edits it under touch, by mode: 0 zoom (no editing), 1 manual
 * (erases a circle of the radius along the finger), 2 auto (erases the connected region whose
 * colour is within the threshold of the touched pixel), 4 restore (paints the original pixels back
 * along the finger). The edit point sits offset pixels above the finger.
 */
public class DrawingView extends View {
    /**
     * original is only read, as the restore source; bitmap is what the user sees and
     * getFinalBitmap returns.
     */
    private Bitmap original, bitmap;
    private Canvas canvas;
    private final Paint erasePaint = strokePaint(), restorePaint = strokePaint();
    /**
     * radius is the half-width of an erase or restore stroke in pixels, threshold the largest
     * per-channel difference auto mode still clears; both are 30 until set.
     */
    private int mode, offset, radius = 30, threshold = 30;
    private boolean touchClear;
    private float lastX, lastY;

    public DrawingView(Context context) {
        super(context);
        // CLEAR makes stroked pixels fully transparent; SRC writes the shader's pixels over them,
        // alpha included, so restore brings back pixels that were cleared.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    private static Paint strokePaint() {
        // Round caps end each segment in a half-circle of the radius, so joined segments leave no
        // gaps.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public void setImageBitmap(Bitmap bm) {
        original = bm;
        // Edits go to this copy, leaving the passed bitmap intact for restore.
        bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        // The shader is not transformed, so at canvas point (x, y) it paints the original's pixel
        // (x, y), both bitmaps sharing one size.
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Measuring depends on the bitmap's size, so a new image needs a new layout.
        requestLayout();
        invalidate();
    }

    public Bitmap getFinalBitmap() {
        // The live edited bitmap; later touches keep changing it.
        return bitmap;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void enableTouchClear(boolean touchClear) {
        this.touchClear = touchClear;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Always the bitmap's own size in pixels, whatever the parent allows.
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * Takes no touch in zoom mode or with touch clear off, so the parent's gestures get it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchClear || mode == 0 || bitmap == null) {
            return false;
        }
        // Subtracting offset puts the edit point above the finger: with offset 100, a touch at y
        // 400 edits y 300.
        float x = event.getX(), y = event.getY() - offset;
        int action = event.getActionMasked();
        // A stroke starts at its own down point, so it does not join the previous stroke's end.
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        // Auto mode acts once per gesture, on the down point; moves only redraw.
        if (mode == 2) {
            if (action == MotionEvent.ACTION_DOWN) {
                clearSimilar((int) x, (int) y);
            }
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Every mode but 2 and 4 that gets here erases.
            Paint paint = mode == 4 ? restorePaint : erasePaint;
            paint.setStrokeWidth(radius * 2);
            canvas.drawLine(lastX, lastY, x, y, paint);
            lastX = x;
            lastY = y;
        }
        invalidate();
        // Consuming the down event is what brings the rest of this gesture here.
        return true;
    }

    /**
     * Flood fill from (x, y): every pixel joined to it whose channels each differ from the touched
     * pixel's by at most the threshold becomes transparent.
     */
    private void clearSimilar(int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // A point off the image, possible once offset shifts it up, does nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        // Starting on a transparent pixel clears nothing.
        if (Color.alpha(seed) == 0) {
            return;
        }
        // Each pixel is pushed at most once, since it turns transparent before the push and only
        // non-transparent neighbours are pushed, so w * h slots always suffice.
        int[] stack = new int[w * h];
        int size = 0;
        stack[size++] = y * w + x;
        pixels[y * w + x] = Color.TRANSPARENT;
        while (size > 0) {
            int p = stack[--size];
            int px = p % w, py = p / w;
            // Four neighbours, with -1 where the pixel sits on an edge, so the fill never wraps to
            // the other end of a row.
            int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, py > 0 ? p - w : -1, py < h - 1 ? p + w : -1};
            for (int n : next) {
                if (n >= 0 && Color.alpha(pixels[n]) != 0 && similar(pixels[n], seed)) {
                    pixels[n] = Color.TRANSPARENT;
                    stack[size++] = n;
                }
            }
        }
        // The whole image is written back once, after the fill.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean similar(int color, int seed) {
        // Alpha counts too. With threshold 30 and seed red 200, green 100, blue 50, a pixel of
        // 225, 90, 79 at the same alpha passes, one with red 231 fails.
        return Math.abs(Color.alpha(color) - Color.alpha(seed)) <= threshold
                && Math.abs(Color.red(color) - Color.red(seed)) <= threshold
                && Math.abs(Color.green(color) - Color.green(seed)) <= threshold
                && Math.abs(Color.blue(color) - Color.blue(seed)) <= threshold;
    }
}
