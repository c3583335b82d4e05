/*
 * Opens the frame list in Robolectric. It checks that the grid holds 25 thumbnails, the last being
 * drawable thm25, and that Back finishes the activity. It also checks that tapping an item decodes
 * the matching frame into the static FrameSelect.bmpFrm and starts EditFrame.
 */
package zenvenex.Couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameSelectTest {

    @Test
    public void startShowsTheTwentyFiveThumbnailsAndBackCloses() {
        FrameSelect activity = Robolectric.setupActivity(FrameSelect.class);
        GridView grid = activity.findViewById(R.id.gvFrameList);
        assertEquals(25, grid.getAdapter().getCount());
        // Position 24 is the 25th and last thumbnail. Bitmaps are compared by pixels with sameAs
        // because the adapter decodes its own copy.
        ImageView thumb = (ImageView) grid.getAdapter().getView(24, null, grid);
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        Bitmap thm25 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.thm25);
        assertTrue(thm25.sameAs(shown));
        activity.findViewById(R.id.frm_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingThumbnailNOpensEditFrameWithFrameN() {
        FrameSelect activity = Robolectric.setupActivity(FrameSelect.class);
        GridView grid = activity.findViewById(R.id.gvFrameList);
        // Position 6 is the seventh item, so frame frm7 is expected; the view, position and id are
        // all given as 6.
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        Bitmap frm7 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frm7);
        assertTrue(frm7.sameAs(FrameSelect.bmpFrm));
        assertEquals(EditFrame.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
