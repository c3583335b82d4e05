/*
 * Maps a list of frame entries to fixed-height thumbnails for a grid; an item's id is its
 * position, and getItem returns the entry itself.
 */
package zenvenex.Couplephotosuit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * FrameSelect's grid adapter: one thumbnail a frame entry, in the list's order.
 */
public class MyBaseAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<List> frames;

    public MyBaseAdapter(Context context, ArrayList<List> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is one this method made, so the cast holds and only its image is replaced.
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            thumb = new ImageView(context);
            // Full column width and 66 dp high, converted to pixels by the screen density: 132 px
            // at density 2.
            thumb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (66 * context.getResources().getDisplayMetrics().density)));
        }
        thumb.setImageResource(frames.get(position).getThumbID());
        return thumb;
    }
}
