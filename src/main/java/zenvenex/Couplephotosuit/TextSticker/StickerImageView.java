/*
 * Supplies an ImageView as the sticker's main view and passes image calls on to it.
 */
package zenvenex.Couplephotosuit.TextSticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker whose main view is an image.
 */
public class StickerImageView extends DemoStickerView {

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker, new ImageView(context));
    }

    /**
     * mainView is always the ImageView given to super, so the cast holds.
     */
    public void setImageResource(int resId) {
        ((ImageView) mainView).setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bm) {
        ((ImageView) mainView).setImageBitmap(bm);
    }
}
