/*
 * Lays the sticker out as a FrameLayout of fixed starting size, with the main view and a border
 * inset by half a handle, so the two handles, added last and so drawn on top, sit half over the
 * border's corners. Moving and resizing both work from raw screen coordinates and share lastX and
 * lastY, since the sticker moves under the finger and its own coordinates would shift with it.
 * Subclasses reach the content through mainView.
 */
package zenvenex.Couplephotosuit.TextSticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zenvenex.Couplephotosuit.R;

/**
 * A sticker for a FrameLayout: its main view inside a border, with a handle at the top left that
 * deletes it and one at the bottom right that resizes it. A drag moves it, a touch tells the
 * OnTouchSticker, and a tap without a move performs its click.
 */
public class DemoStickerView extends FrameLayout {
    /**
     * Called on every touch down on the sticker, before it moves.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    protected final View mainView;
    private final View border;
    private final ImageView delete, scale;
    private final OnTouchSticker onTouchSticker;
    /**
     * handle is a handle's side and touchSlop the distance below which a touch still counts as a
     * tap, both in pixels.
     */
    private final int handle, touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker, View mainView) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        this.mainView = mainView;
        float density = getResources().getDisplayMetrics().density;
        // 24 dp and 8 dp converted by density: 48 and 16 px at density 2.
        handle = (int) (24 * density);
        touchSlop = (int) (8 * density);
        // Starts 120 dp square; the scale handle later changes these params.
        setLayoutParams(new FrameLayout.LayoutParams((int) (120 * density), (int) (120 * density)));
        addView(mainView, inner());
        border = new View(context);
        GradientDrawable line = new GradientDrawable();
        // At least 1 px wide, so the border stays visible at low density.
        line.setStroke((int) Math.max(1, density), Color.DKGRAY);
        border.setBackground(line);
        addView(border, inner());
        delete = handle(R.drawable.sticker_delete, Gravity.TOP | Gravity.START);
        // Delete only removes the sticker from its parent, which must be a ViewGroup.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        scale = handle(R.drawable.sticker_scale, Gravity.BOTTOM | Gravity.END);
        scale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // Width and height grow by the finger's raw movement since the last event,
                    // never below three handles: with handle 48, at least 144 px.
                    params.width = Math.max(3 * handle, params.width + (int) (event.getRawX() - lastX));
                    params.height = Math.max(3 * handle, params.height + (int) (event.getRawY() - lastY));
                    setLayoutParams(params);
                }
                // Also runs on down, so the first move measures from where the finger landed.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    private FrameLayout.LayoutParams inner() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        return params;
    }

    private ImageView handle(int drawable, int gravity) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        addView(view, new FrameLayout.LayoutParams(handle, handle, gravity));
        return view;
    }

    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE keeps the controls' space, so hiding them does not change the sticker's
        // layout.
        int visibility = hidden ? INVISIBLE : VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
        scale.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchSticker.onTouchedSticker();
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw deltas move the sticker by the finger's screen movement since the last
                // event.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                // Within a gesture the flag only turns on: once the finger has been more than
                // touchSlop from the down point, lifting it is no click, even if it came back.
                moved |= Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Updated after every action, so the next move measures from here.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }
}
