/*
 * Shows the photo from EditFrame on a composition frame (bag_frm) and lets the user change its
 * background, apply one of the Effects methods, add image and text stickers, and save the result.
 * onCreate sets up the interstitial ad, binds views and fills the sticker list. After that, every
 * tap is routed by view id through onClick, and answers from the text screen, gallery picker and
 * cropper come back through onActivityResult. Stickers are StickerImageView children added to
 * bag_frm, and removeBorder uses their random ids in stickerviewId to hide their controls. Saving
 * hides those controls, draws bag_frm into a bitmap, writes it as a JPEG with saveImage, and
 * leaves the bitmap and file path in static fields before ShareActivity is started.
 */
package zenvenex.Couplephotosuit;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;

import zenvenex.Couplephotosuit.TextSticker.DemoStickerView;
import zenvenex.Couplephotosuit.TextSticker.StickerAdapter;
import zenvenex.Couplephotosuit.TextSticker.StickerImageView;
import zenvenex.Couplephotosuit.TextSticker.TextActivity;
import zenvenex.Couplephotosuit.TokanData.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class SelectBackground extends AppCompatActivity implements View.OnClickListener {
    /**
     * One interstitial serves the activity's whole life: it is created in onCreate and loaded
     * right after. It is shown after each save attempt and reloaded from its own onAdClosed
     * callback.
     */
    private InterstitialAd mInterstitialAdMob;
    private HorizontalScrollView hlvEffect, hlsvBground;
    private HorizontalListView hlvSticker;

    private ImageView frmImg, frmBg, frmBgr, frmEffect, frmSticker, frmText, idSave, bg_back;
    /**
     * Absolute path of the file saveImage last targeted; being public and static, it stays
     * readable from other classes after this screen starts ShareActivity.
     */
    public static String _url;
    private ImageView bg_none, bg_color, bg_gallery;
    /**
     * bmpphoto is taken from EditFrame.bmpNext in onCreate; frmImg shows it, and the effect
     * thumbnails are reset to it each time the effect panel opens.
     */
    private Bitmap bmpphoto, bit, bit1;

    private ImageView bg_1, bg_2, bg_3, bg_4, bg_5, bg_6, bg_7, bg_8, bg_9, bg_10;
    private ImageView ef_none, ef_1, ef_2, ef_3, ef_4, ef_5, ef_6, ef_7, ef_8, ef_9, ef_10, ef_11, ef_12, ef_13, ef_14, ef_15, ef_16;
    /**
     * Holds only the most recently added sticker and is overwritten on each add; earlier stickers
     * stay in bag_frm and are reached through their ids.
     */
    private StickerImageView sticker;
    private Integer stickerId;
    /**
     * Drawable ids of the offered stickers, filled by SetSticker; a list position equals an
     * adapter position, so onItemClick maps a tapped row straight to its drawable.
     */
    ArrayList<Integer> sticker1 = new ArrayList<>();
    /**
     * Ids of every sticker and text view added to bag_frm, in the order they were added;
     * removeBorder walks this list to hide their controls. Entries are only ever added here.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();
    private int view_id;
    /**
     * Request codes that tell onActivityResult which launched screen is answering.
     */
    private static final int REQ_TEXT = 2;
    private static final int PICK_IMAGE = 100;
    /**
     * Composite captured from bag_frm on save; it is static, so it outlives this activity once
     * ShareActivity opens.
     */
    public static Bitmap bmpFinalSave;
    private FrameLayout bag_frm;
    public static int width, hight;
    /**
     * Opaque white in ARGB, used as the colour picker's starting colour.
     */
    private int currentBackgroundColor = 0xffffffff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);

        // The ad object must exist before loadAdmobAd runs, because that method calls loadAd on
        // this field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        // OnBind runs before bmpphoto is assigned below, while the field is still null, so the
        // effect thumbnails first receive the photo when the effect panel is opened.
        OnBind();
        SetSticker();

        // Takes the photo from EditFrame's static bmpNext; frmImg is the layer that the effect
        // buttons act on.
        bmpphoto = EditFrame.bmpNext;
        frmImg.setImageBitmap(bmpphoto);
    }


    /**
     * Looks up every control and registers this activity as the click handler for each tappable
     * one. It then gives each thumbnail its matching effect.
     */
    private void OnBind() {
        frmImg = (ImageView) findViewById(R.id.frmImg);
        frmBg = (ImageView) findViewById(R.id.frmBg);
        frmBgr = (ImageView) findViewById(R.id.frmBgr);
        frmBgr.setOnClickListener(this);

        frmEffect = (ImageView) findViewById(R.id.frmEffect);
        frmEffect.setOnClickListener(this);
        frmSticker = (ImageView) findViewById(R.id.frmSticker);
        frmSticker.setOnClickListener(this);
        frmText = (ImageView) findViewById(R.id.frmText);
        frmText.setOnClickListener(this);
        idSave = (ImageView) findViewById(R.id.idSave);
        idSave.setOnClickListener(this);
        bg_back = (ImageView) findViewById(R.id.bg_back);
        bg_back.setOnClickListener(this);


        hlvEffect = (HorizontalScrollView) findViewById(R.id.hlvEffect);
        hlsvBground = (HorizontalScrollView) findViewById(R.id.hlsvBground);
        hlvSticker = (HorizontalListView) findViewById(R.id.hlvSticker);

        bag_frm = (FrameLayout) findViewById(R.id.bag_frm);
        bag_frm.setOnClickListener(this);

        bg_none = (ImageView) findViewById(R.id.bg_none);
        bg_none.setOnClickListener(this);

        bg_color = (ImageView) findViewById(R.id.bg_color);
        bg_color.setOnClickListener(this);

        bg_gallery = (ImageView) findViewById(R.id.bg_gallery);
        bg_gallery.setOnClickListener(this);


        bg_1 = (ImageView) findViewById(R.id.bg_1);
        bg_1.setOnClickListener(this);

        bg_2 = (ImageView) findViewById(R.id.bg_2);
        bg_2.setOnClickListener(this);

        bg_3 = (ImageView) findViewById(R.id.bg_3);
        bg_3.setOnClickListener(this);

        bg_4 = (ImageView) findViewById(R.id.bg_4);
        bg_4.setOnClickListener(this);

        bg_5 = (ImageView) findViewById(R.id.bg_5);
        bg_5.setOnClickListener(this);

        bg_6 = (ImageView) findViewById(R.id.bg_6);
        bg_6.setOnClickListener(this);

        bg_7 = (ImageView) findViewById(R.id.bg_7);
        bg_7.setOnClickListener(this);

        bg_8 = (ImageView) findViewById(R.id.bg_8);
        bg_8.setOnClickListener(this);

        bg_9 = (ImageView) findViewById(R.id.bg_9);
        bg_9.setOnClickListener(this);

        bg_10 = (ImageView) findViewById(R.id.bg_10);
        bg_10.setOnClickListener(this);

        ef_none = (ImageView) findViewById(R.id.ef_none);
        ef_none.setOnClickListener(this);

        ef_1 = (ImageView) findViewById(R.id.ef_1);
        ef_1.setImageBitmap(bmpphoto);
        ef_1.setOnClickListener(this);

        ef_2 = (ImageView) findViewById(R.id.ef_2);
        ef_2.setImageBitmap(bmpphoto);
        ef_2.setOnClickListener(this);

        ef_3 = (ImageView) findViewById(R.id.ef_3);
        ef_3.setImageBitmap(bmpphoto);
        ef_3.setOnClickListener(this);

        ef_4 = (ImageView) findViewById(R.id.ef_4);
        ef_4.setImageBitmap(bmpphoto);
        ef_4.setOnClickListener(this);

        ef_5 = (ImageView) findViewById(R.id.ef_5);
        ef_5.setImageBitmap(bmpphoto);
        ef_5.setOnClickListener(this);

        ef_6 = (ImageView) findViewById(R.id.ef_6);
        ef_6.setImageBitmap(bmpphoto);
        ef_6.setOnClickListener(this);

        ef_7 = (ImageView) findViewById(R.id.ef_7);
        ef_7.setImageBitmap(bmpphoto);
        ef_7.setOnClickListener(this);

        ef_8 = (ImageView) findViewById(R.id.ef_8);
        ef_8.setOnClickListener(this);
        ef_8.setImageBitmap(bmpphoto);

        ef_9 = (ImageView) findViewById(R.id.ef_9);
        ef_9.setOnClickListener(this);
        ef_9.setImageBitmap(bmpphoto);

        ef_10 = (ImageView) findViewById(R.id.ef_10);
        ef_10.setOnClickListener(this);
        ef_10.setImageBitmap(bmpphoto);

        ef_11 = (ImageView) findViewById(R.id.ef_11);
        ef_11.setOnClickListener(this);
        ef_11.setImageBitmap(bmpphoto);

        ef_12 = (ImageView) findViewById(R.id.ef_12);
        ef_12.setOnClickListener(this);
        ef_12.setImageBitmap(bmpphoto);

        ef_13 = (ImageView) findViewById(R.id.ef_13);
        ef_13.setOnClickListener(this);
        ef_13.setImageBitmap(bmpphoto);

        ef_14 = (ImageView) findViewById(R.id.ef_14);
        ef_14.setOnClickListener(this);
        ef_14.setImageBitmap(bmpphoto);

        ef_15 = (ImageView) findViewById(R.id.ef_15);
        ef_15.setImageBitmap(bmpphoto);
        ef_15.setOnClickListener(this);

        ef_16 = (ImageView) findViewById(R.id.ef_16);
        ef_16.setImageBitmap(bmpphoto);
        ef_16.setOnClickListener(this);

        // Each thumbnail gets the same Effects call that a tap on it later applies to frmImg, so
        // the strip shows what each choice does.
        Effects.applyEffectNone(ef_none);
        Effects.applyEffect1(ef_1);
        Effects.applyEffect2(ef_2);
        Effects.applyEffect3(ef_3);
        Effects.applyEffect4(ef_4);
        Effects.applyEffect5(ef_5);
        Effects.applyEffect6(ef_6);
        Effects.applyEffect7(ef_7);
        Effects.applyEffect8(ef_8);
        Effects.applyEffect9(ef_9);
        Effects.applyEffect10(ef_10);
        Effects.applyEffect11(ef_11);
        Effects.applyEffect12(ef_12);
        Effects.applyEffect13(ef_13);
        Effects.applyEffect14(ef_14);
        Effects.applyEffect15(ef_15);
        Effects.applyEffect16(ef_16);

    }

    @Override
    public void onClick(View v) {
        // One handler serves all views registered in OnBind; an id with no case here does nothing.
        switch (v.getId()) {
            case R.id.bg_back:
                finish();
                break;
            case R.id.idSave:
                // Sticker controls and all three panels are hidden before bag_frm is drawn to a
                // bitmap, so sticker handles are not drawn into the capture.
                removeBorder();
                hlvEffect.setVisibility(View.GONE);
                hlvSticker.setVisibility(View.GONE);
                hlsvBground.setVisibility(View.GONE);

                // saveImage sets _url and bmpFinalSave is assigned before ShareActivity starts, so
                // both hold this save's values when that screen opens. A failed write opens no
                // share screen.
                bmpFinalSave = getbitmap(bag_frm);
                if (saveImage(bmpFinalSave)) {
                    startActivity(new Intent(SelectBackground.this, ShareActivity.class));
                } else {
                    Toast.makeText(this, "Can't save the image", Toast.LENGTH_SHORT).show();
                }

                // The ad is shown whether or not the save worked; nothing appears if no ad has
                // loaded yet.
                showAdmobInterstitial();
                break;
            case R.id.bag_frm:
                // Tapping empty space in the composition hides the controls of every sticker.
                removeBorder();
                break;
            case R.id.ef_none:
                // Each ef_* id applies the Effects method of the same number to frmImg only,
                // leaving frmBg and the stickers untouched.
                Effects.applyEffectNone(frmImg);
                break;
            case R.id.ef_1:
                Effects.applyEffect1(frmImg);
                break;
            case R.id.ef_2:
                Effects.applyEffect2(frmImg);
                break;
            case R.id.ef_3:
                Effects.applyEffect3(frmImg);
                break;
            case R.id.ef_4:
                Effects.applyEffect4(frmImg);
                break;
            case R.id.ef_5:
                Effects.applyEffect5(frmImg);
                break;
            case R.id.ef_6:
                Effects.applyEffect6(frmImg);
                break;
            case R.id.ef_7:
                Effects.applyEffect7(frmImg);
                break;
            case R.id.ef_8:
                Effects.applyEffect8(frmImg);
                break;
            case R.id.ef_9:
                Effects.applyEffect9(frmImg);
                break;
            case R.id.ef_10:
                Effects.applyEffect10(frmImg);
                break;
            case R.id.ef_11:
                Effects.applyEffect11(frmImg);
                break;
            case R.id.ef_12:
                Effects.applyEffect12(frmImg);
                break;
            case R.id.ef_13:
                Effects.applyEffect13(frmImg);
                break;
            case R.id.ef_14:
                Effects.applyEffect14(frmImg);
                break;
            case R.id.ef_15:
                Effects.applyEffect15(frmImg);
                break;
            case R.id.ef_16:
                Effects.applyEffect16(frmImg);
                break;
            case R.id.bg_none:
                // The image is cleared first so the colour shows; an ImageView draws its image
                // over its background colour.
                frmBg.setImageBitmap(null);
                frmBg.setBackgroundColor(Color.WHITE);
                break;
            case R.id.bg_color:
                colordailog();
                break;
            case R.id.bg_gallery:
                // Gallery chain: the pick happens here, onActivityResult then sends the picked Uri
                // to the cropper, and the cropped Uri becomes the background.
                Intent pic = new Intent(Intent.ACTION_PICK);
                pic.setType("image/*");
                pic.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pic, PICK_IMAGE);
                break;

            case R.id.bg_1:
                // Preset backgrounds replace frmBg's image; any colour set earlier stays as the
                // view's background behind it.
                frmBg.setImageResource(R.drawable.g10);
                break;
            case R.id.bg_2:
                frmBg.setImageResource(R.drawable.g12);
                break;

            case R.id.bg_3:
                frmBg.setImageResource(R.drawable.g13);
                break;

            case R.id.bg_4:
                frmBg.setImageResource(R.drawable.g14);
                break;

            case R.id.bg_5:
                frmBg.setImageResource(R.drawable.g15);
                break;

            case R.id.bg_6:
                frmBg.setImageResource(R.drawable.g16);
                break;

            case R.id.bg_7:
                frmBg.setImageResource(R.drawable.g17);
                break;

            case R.id.bg_8:
                frmBg.setImageResource(R.drawable.g18);
                break;

            case R.id.bg_9:
                frmBg.setImageResource(R.drawable.g19);
                break;

            case R.id.bg_10:
                frmBg.setImageResource(R.drawable.g20);
                break;

            case R.id.frmBgr:
                // Each panel toggle opens its own strip and closes the other two, so at most one
                // of the three is open after any toggle.
                if (hlsvBground.getVisibility() == View.GONE) {
                    hlsvBground.setVisibility(View.VISIBLE);
                    hlvEffect.setVisibility(View.GONE);
                    hlvSticker.setVisibility(View.GONE);
                } else {
                    hlsvBground.setVisibility(View.GONE);
                }
                break;

            case R.id.frmEffect:
                if (hlvEffect.getVisibility() == View.GONE) {
                    hlvEffect.setVisibility(View.VISIBLE);
                    hlvSticker.setVisibility(View.GONE);
                    hlsvBground.setVisibility(View.GONE);

                    // Every thumbnail is reset to the current photo each time the panel opens;
                    // this is where they first get it, since OnBind ran with bmpphoto still null.
                    ef_1.setImageBitmap(bmpphoto);
                    ef_2.setImageBitmap(bmpphoto);
                    ef_3.setImageBitmap(bmpphoto);
                    ef_4.setImageBitmap(bmpphoto);
                    ef_5.setImageBitmap(bmpphoto);
                    ef_6.setImageBitmap(bmpphoto);
                    ef_7.setImageBitmap(bmpphoto);
                    ef_8.setImageBitmap(bmpphoto);
                    ef_9.setImageBitmap(bmpphoto);
                    ef_10.setImageBitmap(bmpphoto);
                    ef_11.setImageBitmap(bmpphoto);
                    ef_12.setImageBitmap(bmpphoto);
                    ef_13.setImageBitmap(bmpphoto);
                    ef_14.setImageBitmap(bmpphoto);
                    ef_15.setImageBitmap(bmpphoto);
                    ef_16.setImageBitmap(bmpphoto);
                } else {
                    hlvEffect.setVisibility(View.GONE);
                }
                break;
            case R.id.frmSticker:
                // Controls are hidden before the strip opens, and a fresh adapter and item
                // listener are installed each time the panel opens.
                removeBorder();
                if (hlvSticker.getVisibility() == View.GONE) {
                    StickerAdapter SAdapter = new StickerAdapter(this, sticker1);
                    hlvSticker.setAdapter(SAdapter);
                    hlvSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Every tap creates a new sticker, so the same drawable can be added
                            // many times, each copy with its own random id.
                            sticker = new StickerImageView(SelectBackground.this, onTouchSticker);
                            stickerId = sticker1.get(position);
                            sticker.setImageResource(stickerId);
                            Random r = new Random();
                            view_id = r.nextInt();
                            // Takes the absolute value: -7 - (-7 * 2) = -7 + 14 = 7. For
                            // Integer.MIN_VALUE the product overflows to 0, so that id stays
                            // negative.
                            if (view_id < 0) {
                                view_id = view_id - view_id * 2;
                            }
                            sticker.setId(view_id);
                            // Recording the id lets removeBorder find this view in bag_frm later.
                            stickerviewId.add(view_id);
                            sticker.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((StickerImageView) v).setControlItemsHidden(false);
                                }
                            });
                            // Added last, so the FrameLayout draws it above all earlier children
                            // of bag_frm.
                            bag_frm.addView(sticker);
                        }
                    });
                    hlvSticker.setVisibility(View.VISIBLE);
                    hlvEffect.setVisibility(View.GONE);
                    hlsvBground.setVisibility(View.GONE);

                } else {
                    hlvSticker.setVisibility(View.GONE);
                }
                break;
            case R.id.frmText:
                // Text is made in TextActivity; when that screen answers RESULT_OK, addtext adds
                // the returned bitmap as a sticker.
                removeBorder();
                hlvEffect.setVisibility(View.GONE);
                hlvSticker.setVisibility(View.GONE);
                hlsvBground.setVisibility(View.GONE);
                Intent it = new Intent(this, TextActivity.class);
                startActivityForResult(it, REQ_TEXT);
                break;
        }
    }

    /**
     * Opens the colour wheel at currentBackgroundColor. Only the OK button changes anything: it
     * clears frmBg's image and paints the chosen colour as its background. Picking on the wheel
     * alone, or pressing cancel, leaves frmBg as it was.
     */
    private void colordailog() {
        ColorPickerDialogBuilder
                .with(SelectBackground.this)
                .initialColor(currentBackgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        frmBg.setImageBitmap(null);
                        frmBg.setBackgroundColor(selectedColor);

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(R.color.colorPrimary))
                .build()
                .show();
    }

    /**
     * Fills sticker1 in the order shown, which is the order the sticker strip lists them. It is
     * called once from onCreate; a second call would duplicate every entry.
     */
    private void SetSticker() {
        sticker1.add(R.drawable.s4);
        sticker1.add(R.drawable.s5);
        sticker1.add(R.drawable.s7);
        sticker1.add(R.drawable.s8);
        sticker1.add(R.drawable.s9);
        sticker1.add(R.drawable.s10);
        sticker1.add(R.drawable.s11);
        sticker1.add(R.drawable.s12);
        sticker1.add(R.drawable.s13);
        sticker1.add(R.drawable.s15);
        sticker1.add(R.drawable.s16);
        sticker1.add(R.drawable.s17);
        sticker1.add(R.drawable.s18);
        sticker1.add(R.drawable.s19);
        sticker1.add(R.drawable.s20);
        sticker1.add(R.drawable.s21);
        sticker1.add(R.drawable.s22);
        sticker1.add(R.drawable.s23);

        sticker1.add(R.drawable.clipart_1);
        sticker1.add(R.drawable.clipart_2);
        sticker1.add(R.drawable.clipart_3);
        sticker1.add(R.drawable.clipart_4);
        sticker1.add(R.drawable.clipart_5);
        sticker1.add(R.drawable.clipart_6);
        sticker1.add(R.drawable.clipart_7);
        sticker1.add(R.drawable.clipart_8);
        sticker1.add(R.drawable.clipart_9);
        sticker1.add(R.drawable.clipart_10);
    }

    /**
     * Given to every sticker; when any sticker reports a touch, removeBorder hides the controls of
     * all recorded stickers.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Follows the same steps as a sticker tap, but the image is TextActivity's static
     * finalBitmapText. It is only called from onActivityResult after RESULT_OK.
     */
    private void addtext() {
        sticker = new StickerImageView(SelectBackground.this, onTouchSticker);
        sticker.setImageBitmap(TextActivity.finalBitmapText);
        Random r = new Random();
        view_id = r.nextInt();
        // Same absolute-value step as for image stickers, with the same Integer.MIN_VALUE case.
        if (view_id < 0) {
            view_id = view_id - view_id * 2;
        }
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        bag_frm.addView(sticker);
    }

    /**
     * Looks each recorded id up inside bag_frm and hides that sticker's controls. Ids whose view
     * is gone, or whose view is not a StickerImageView, are skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = bag_frm.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three answers arrive here, told apart by request code: the text from TextActivity, a
        // picked image, and the cropper's result.
        switch (requestCode) {
            // A text sticker is added only when TextActivity made one.
            case REQ_TEXT:
                if (resultCode == RESULT_OK) {
                    addtext();
                }
                break;
            case PICK_IMAGE:
                // a cancelled pick returns no data
                if (data != null && data.getData() != null) {
                    // The picked Uri goes to the cropper, whose answer comes back to this method
                    // under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(data.getData())
                            .start(this);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Handled for any result code; a null result leaves the background unchanged.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (result != null) {
                    Uri resultUri = result.getUri();
                    frmBg.setImageURI(resultUri);
                }
                break;
        }
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap at the view's current size, 4
     * bytes per pixel; for example, 1080 x 1080 takes 4,665,600 bytes. A view not yet laid out has
     * size 0, and createBitmap throws for a zero width or height.
     */
    private Bitmap getbitmap(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into Glob.Edit_Folder_name under external storage.
     * The name comes from the time to the second, for example 20240131_154502.jpeg, so two saves
     * within the same second share one file and the later write replaces the earlier. Returns
     * whether the image was written.
     */
    private boolean saveImage(Bitmap bitmapToSave) {
        int REQUEST_CODE_FOR_WRITE_STORAGE = 20;
        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request shows a prompt, and the write below goes ahead without waiting for the answer.
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_WRITE_STORAGE);
        }
        Log.v("TAG", "saveImageInCache is called");
        // The folder is the external storage root plus Glob.Edit_Folder_name. The result of mkdirs
        // is not checked; if the folder cannot be made, the FileOutputStream below throws, the
        // catch runs and the method returns false.
        File sdcard = Environment.getExternalStorageDirectory();
        File folder = new File(sdcard.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        folder.mkdirs();
        String time_stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String FileName = time_stamp + ".jpeg";
        final File file = new File(folder, FileName);
        file.renameTo(file);
        String _uri = "file://" + sdcard.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + FileName;
        // _url is set before writing, so it names the target path even when the write then fails.
        _url = sdcard.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + FileName;
        Log.e("_url", _url);

        Log.d("cache uri=", _uri);
        try {
            OutputStream fOutputStream;

            fOutputStream = new FileOutputStream(file);

            // compress reports whether encoding succeeded, and that value decides what the method
            // returns.
            boolean written = bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();
            // The media scan is requested after close, so the file is complete when scanned; it is
            // sent even when compress returned false.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
            );
            return written;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the interstitial with the unit id from resources but does not load it; loadAdmobAd
     * does that. Reloading in onAdClosed gives the next save a fresh ad.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(SelectBackground.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        // start loading ads here...
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * show() is reached only for a loaded ad; otherwise the call does nothing and no ad appears
     * for this save.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
