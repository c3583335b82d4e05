/*
 * Each effect is one ColorMatrix filter set on the view, and setColorFilter replaces the previous
 * filter, so effects do not stack: picking one after another shows only the last. Three helpers
 * build the matrix: saturation and scale start from the identity, matrix takes the 20 values
 * directly.
 */
package zenvenex.Couplephotosuit;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects, set as a colour filter on an ImageView, so a preview and the photo get the same
 * look and the photo's bitmap itself stays as it is. applyEffectNone clears the filter.
 */
public class Effects {

    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        saturation(imageView, 0f);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        // Values form a 4 x 5 matrix, row by row for red, green, blue and alpha, the fifth column
        // adding an offset in 0 to 255. Sepia mixes all three inputs into each output, so white
        // gives red 255 x 1.351, about 344, clamped to 255.
        matrix(imageView, 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Negative. */
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself: 0 turns to 255, 200 to 55; alpha stays.
        matrix(imageView, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0);
    }

    /** Vivid. */
    public static void applyEffect4(ImageView imageView) {
        saturation(imageView, 2f);
    }

    /** Faded. */
    public static void applyEffect5(ImageView imageView) {
        saturation(imageView, 0.4f);
    }

    /** Bright. */
    public static void applyEffect6(ImageView imageView) {
        // Adds 50 to each colour channel, clamped: 100 becomes 150, 230 becomes 255.
        matrix(imageView, 1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0);
    }

    /** Dark. */
    public static void applyEffect7(ImageView imageView) {
        // Multiplies each colour channel: 200 becomes 120.
        scale(imageView, 0.6f, 0.6f, 0.6f);
    }

    /** Contrast. */
    public static void applyEffect8(ImageView imageView) {
        // 1.5 times the value minus 64 keeps 128 at 128 and pushes the rest away from it: 200
        // becomes 236, 40 becomes -4, clamped to 0.
        matrix(imageView, 1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0);
    }

    /** Warm. */
    public static void applyEffect9(ImageView imageView) {
        // Red up a fifth, blue down a fifth: grey 200 becomes 240, 200, 160.
        scale(imageView, 1.2f, 1f, 0.8f);
    }

    /** Cool. */
    public static void applyEffect10(ImageView imageView) {
        scale(imageView, 0.8f, 1f, 1.2f);
    }

    /** Red. */
    public static void applyEffect11(ImageView imageView) {
        scale(imageView, 1.4f, 0.8f, 0.8f);
    }

    /** Green. */
    public static void applyEffect12(ImageView imageView) {
        scale(imageView, 0.8f, 1.4f, 0.8f);
    }

    /** Blue. */
    public static void applyEffect13(ImageView imageView) {
        scale(imageView, 0.8f, 0.8f, 1.4f);
    }

    /** Channels turned: red from green, green from blue, blue from red. */
    public static void applyEffect14(ImageView imageView) {
        matrix(imageView, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Channels swapped: red and blue. */
    public static void applyEffect15(ImageView imageView) {
        matrix(imageView, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Black and white, high contrast. */
    public static void applyEffect16(ImageView imageView) {
        // Each output is 0.85r + 1.7g + 0.45b - 256 with weights summing to 3, so grey 128 stays
        // 128, greys at or below 85 clamp to 0 and those at or above 171 to 255.
        matrix(imageView, 0.85f, 1.7f, 0.45f, 0, -256, 0.85f, 1.7f, 0.45f, 0, -256,
                0.85f, 1.7f, 0.45f, 0, -256, 0, 0, 0, 1, 0);
    }

    private static void saturation(ImageView imageView, float saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // 0 leaves only grey, 1 leaves the colours as they are, 2 doubles their distance from
        // grey.
        colorMatrix.setSaturation(saturation);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    private static void scale(ImageView imageView, float red, float green, float blue) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // The alpha factor 1 keeps transparency as it is.
        colorMatrix.setScale(red, green, blue, 1f);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    private static void matrix(ImageView imageView, float... values) {
        // ColorMatrixColorFilter reads 20 values, so every call passes exactly 20.
        imageView.setColorFilter(new ColorMatrixColorFilter(values));
    }
}
