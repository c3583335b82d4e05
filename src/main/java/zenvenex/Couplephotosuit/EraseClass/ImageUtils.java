/*
 * Resizes bitmaps to fit a bounded area.
 */
package zenvenex.Couplephotosuit.EraseClass;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Scales the bitmap to the largest size that fits width x height, keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Fitting 400 x 200 into 100 x 100 gives scale 0.25 and 100 x 50; Math.max keeps each side
        // at least 1 px.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
