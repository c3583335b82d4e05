/*
 * Reads SelectBackground's static bitmap and path directly, so it shows and sends whatever was
 * saved last, the share button always sending that path as a file URI typed as JPEG.
 */
package zenvenex.Couplephotosuit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the image SelectBackground saved last and sends its file to another app.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(SelectBackground.bmpFinalSave);
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_back:
                finish();
                break;
            case R.id.share_share:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SelectBackground._url)));
                // The chooser lets the user pick the receiving app each time.
                startActivity(Intent.createChooser(send, "Share Image"));
                break;
        }
    }
}
