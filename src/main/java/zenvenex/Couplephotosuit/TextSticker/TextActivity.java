/*
 * Renders the trimmed text once into a bitmap just large enough for it, then finishes with
 * RESULT_OK, the caller reading the static field afterwards. Empty text keeps the screen open with
 * a toast.
 */
package zenvenex.Couplephotosuit.TextSticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zenvenex.Couplephotosuit.R;

/**
 * Takes the user's text and, on Done, leaves it drawn in the static finalBitmapText, which
 * SelectBackground adds as a sticker.
 */
public class TextActivity extends AppCompatActivity {
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText text_input = (EditText) findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = text_input.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(TextActivity.this, R.string.enter_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // 48 dp text in the primary colour: 96 px at density 2.
                paint.setTextSize(48 * getResources().getDisplayMetrics().density);
                paint.setColor(ContextCompat.getColor(TextActivity.this, R.color.colorPrimary));
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Width is the measured advance rounded up plus 1 px; height spans ascent to
                // descent, ascent being negative, so ascent -90.5 and descent 23.7 give
                // ceil(114.2) = 115.
                finalBitmapText = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 1,
                        (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
                // A baseline at -ascent puts the top of the tallest glyphs at y 0 and the lowest
                // descent at the bottom edge.
                new Canvas(finalBitmapText).drawText(text, 0, -metrics.ascent, paint);
                // Set before finish so the caller sees OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
