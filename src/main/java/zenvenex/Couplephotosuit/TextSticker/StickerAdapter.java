/*
 * Gives each drawable id in the list a fresh 56 dp square ImageView.
 */
package zenvenex.Couplephotosuit.TextSticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The sticker panel's adapter: one image a drawable id, in the list's order.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        // Resource 0 is never inflated, since getView builds every view itself.
        super(context, 0, stickers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call makes a new view.
        ImageView image = new ImageView(getContext());
        int size = (int) (56 * getContext().getResources().getDisplayMetrics().density);
        // LinearLayout params, matching a LinearLayout parent; 56 dp is 112 px at density 2.
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setImageResource(getItem(position));
        return image;
    }
}
