/*
 * Shows a grid of frame thumbnails and, on a tap, decodes the matching full-size frame into the
 * static bmpFrm and opens EditFrame. onCreate must fill frame1 through SetFrame before building
 * the adapter over it, since the tapped grid position is used directly as an index into that list.
 */
package zenvenex.Couplephotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

public class FrameSelect extends AppCompatActivity implements View.OnClickListener {
    private GridView gvFrameList;
    /**
     * Static hand-off for other screens; it holds the most recently tapped frame and is replaced
     * on each tap.
     */
    public static Bitmap bmpFrm;
    /**
     * Grid entries in display order, each pairing a thumbnail drawable with its full frame
     * drawable.
     */
    ArrayList<List> frame1 = new ArrayList<List>();
    private ImageView frm_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_select);
        OnBind();
        SetFrame();
        MyBaseAdapter myBaseAdapter = new MyBaseAdapter(this, frame1);
        gvFrameList.setAdapter(myBaseAdapter);
        gvFrameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decodes the full-size frame only on tap, so only the chosen one is loaded;
                // position 0 loads frm1, position 24 loads frm25. This screen is not finished
                // here, so it stays open behind EditFrame.
                bmpFrm = BitmapFactory.decodeResource(getResources(), frame1.get(position).getFrameID());
                startActivity(new Intent(FrameSelect.this, EditFrame.class));
            }
        });
    }

    private void OnBind() {
        frm_back = (ImageView) findViewById(R.id.frm_back);
        frm_back.setOnClickListener(this);
        gvFrameList = (GridView) findViewById(R.id.gvFrameList);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frm_back:
                finish();
                break;
        }
    }

    /**
     * Adds 25 pairs, thumbN with frmN, in grid order; the List constructor takes the thumbnail ID
     * first and the frame ID second, and only the frame ID is read here, when a cell is tapped.
     */
    private void SetFrame() {
        frame1.add(new List(R.drawable.thm1, R.drawable.frm1));
        frame1.add(new List(R.drawable.thm2, R.drawable.frm2));
        frame1.add(new List(R.drawable.thm3, R.drawable.frm3));
        frame1.add(new List(R.drawable.thm4, R.drawable.frm4));
        frame1.add(new List(R.drawable.thm5, R.drawable.frm5));
        frame1.add(new List(R.drawable.thm6, R.drawable.frm6));
        frame1.add(new List(R.drawable.thm7, R.drawable.frm7));
        frame1.add(new List(R.drawable.thm8, R.drawable.frm8));
        frame1.add(new List(R.drawable.thm9, R.drawable.frm9));
        frame1.add(new List(R.drawable.thm10, R.drawable.frm10));
        frame1.add(new List(R.drawable.thm11, R.drawable.frm11));
        frame1.add(new List(R.drawable.thm12, R.drawable.frm12));
        frame1.add(new List(R.drawable.thm13, R.drawable.frm13));
        frame1.add(new List(R.drawable.thm14, R.drawable.frm14));
        frame1.add(new List(R.drawable.thm15, R.drawable.frm15));
        frame1.add(new List(R.drawable.thm16, R.drawable.frm16));
        frame1.add(new List(R.drawable.thm17, R.drawable.frm17));
        frame1.add(new List(R.drawable.thm18, R.drawable.frm18));
        frame1.add(new List(R.drawable.thm19, R.drawable.frm19));
        frame1.add(new List(R.drawable.thm20, R.drawable.frm20));
        frame1.add(new List(R.drawable.thm21, R.drawable.frm21));
        frame1.add(new List(R.drawable.thm22, R.drawable.frm22));
        frame1.add(new List(R.drawable.thm23, R.drawable.frm23));
        frame1.add(new List(R.drawable.thm24, R.drawable.frm24));
        frame1.add(new List(R.drawable.thm25, R.drawable.frm25));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
