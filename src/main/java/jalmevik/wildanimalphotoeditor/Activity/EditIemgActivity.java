/*
 * Builds the photo-editing screen, where a picture from the previous screen is framed with a
 * background, an animal cut-out, stickers, text and a colour overlay, then captured and saved as a
 * JPEG. Bind wires the views and the pickers that load asset and drawable lists, and onClick
 * switches which picker strip is visible, so usually only one shows at a time. Stickers and text
 * become StickerImageView children of mainframe whose ids are kept in stickerviewId, so
 * removeBorder can hide every sticker's controls before a capture. Results from the eraser,
 * gallery and text screens come back through onActivityResult, and two ad networks load and show
 * interstitials around the save and resume steps.
 */
package jalmevik.wildanimalphotoeditor.Activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import jalmevik.wildanimalphotoeditor.Adapter.BikeAdapter;
import jalmevik.wildanimalphotoeditor.Adapter.FrameAdapter;
import jalmevik.wildanimalphotoeditor.Adapter.OverlayAdpter;
import jalmevik.wildanimalphotoeditor.Adapter.StickerAdapter;
import jalmevik.wildanimalphotoeditor.Adapter.StickerImageView;
import jalmevik.wildanimalphotoeditor.Model.DemoStickerView;
import jalmevik.wildanimalphotoeditor.Model.Glob;
import jalmevik.wildanimalphotoeditor.Model.overlayModel;
import jalmevik.wildanimalphotoeditor.MyTouch.HorizontalListView;
import jalmevik.wildanimalphotoeditor.MyTouch.MultiTouchListener;
import jalmevik.wildanimalphotoeditor.R;
import jalmevik.wildanimalphotoeditor.Text.TextActivity;

public class EditIemgActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Horizontal picker strips; only the one matching the last toolbar tap is usually visible, the
     * others set to GONE.
     */
    HorizontalListView hlbg, hlbimg, hlstick, gridframe, fmoverlay;
    RadioGroup rdgrp;
    RadioButton rbbike, rbimg;
    FrameLayout mainframe;
    LinearLayout overlay_list;
    SeekBar overlay_seekbar;
    ImageView imgbike, imgglry, imgback, imgfilt, imgsticker, imgsave, imgtext, bg, img, erase, imgfrm, imgbg, overlayimage;
    /**
     * Id given to the most recently added sticker or text view; each new one overwrites it.
     */
    private int view_id;
    /**
     * Drawable ids offered by the sticker picker, in display order; a tap's position indexes this
     * list directly.
     */
    ArrayList<Integer> stickerList = new ArrayList<>();
    /**
     * Ids of every sticker and text view added to mainframe, used by removeBorder to find them
     * again; entries are only added, never removed.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();
    private StickerImageView sticker;
    private int stickerid;
    /**
     * Static, so the last decoded animal and background bitmaps outlive this activity instance.
     */
    private static Bitmap btmaniml, btmfrm;
    /**
     * Request code for the gallery picker; it equals the code the eraser is started with, so both
     * results arrive under code 1.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Public and static, so the last captured picture outlives this screen's instance.
     */
    public static Bitmap bmpFinalSave;
    ArrayList<overlayModel> overlaylist;
    /**
     * Request code for TextActivity; a successful result adds its bitmap as a sticker.
     */
    private final static int REQ_TEXT = 2;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;
    /**
     * Becomes true after a Facebook interstitial is dismissed, and from then on onResume no longer
     * schedules the delayed show.
     */
    private boolean flag = false;
    RelativeLayout rltv;
    Handler handler = new Handler();
    /**
     * Posted by onResume with a 3000 ms delay; shows the Facebook interstitial only if it has
     * finished loading by then.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_iemg);
        // The AdMob ad is created and starts loading before any view is bound, so it may be ready
        // by the first save.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        Bind();
        // SetSticker runs after Bind and fills the same list object the sticker adapter was
        // already given.
        SetSticker();
    }

    /**
     * Looks up every view, registers this activity as click listener for the toolbar images and
     * radio buttons, and builds the three pickers; the asset lists must be filled before their
     * adapters are built, as each adapter receives the list itself.
     */
    private void Bind() {
        imgglry = (ImageView) findViewById(R.id.imgglry);
        imgglry.setOnClickListener(this);

        rdgrp = (RadioGroup) findViewById(R.id.rdgrp);
        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(this);
        imgsave = (ImageView) findViewById(R.id.imgsave);
        imgsave.setOnClickListener(this);
        imgtext = (ImageView) findViewById(R.id.imgtext);
        imgtext.setOnClickListener(this);
        mainframe = (FrameLayout) findViewById(R.id.mainframe);
        imgsticker = (ImageView) findViewById(R.id.imgsticker);
        imgsticker.setOnClickListener(this);
        hlstick = (HorizontalListView) findViewById(R.id.hlstick);
        overlay_seekbar = (SeekBar) findViewById(R.id.overlay_seekbar);
        imgfilt = (ImageView) findViewById(R.id.imgfilt);
        imgfilt.setOnClickListener(this);
        rbbike = (RadioButton) findViewById(R.id.rbbike);
        rbbike.setOnClickListener(this);
        rbimg = (RadioButton) findViewById(R.id.rbimg);
        rbimg.setOnClickListener(this);
        imgbike = (ImageView) findViewById(R.id.imgbike);
        imgbike.setOnClickListener(this);
        hlbg = (HorizontalListView) findViewById(R.id.hlbg);
        imgbg = (ImageView) findViewById(R.id.imgbg);
        erase = (ImageView) findViewById(R.id.erase);
        erase.setOnClickListener(this);
        imgfrm = (ImageView) findViewById(R.id.imgfrm);
        // The photo passed on from MainActivity starts out draggable; rbbike and rbimg later move
        // the touch handling between this view and the animal view.
        imgfrm.setImageBitmap(MainActivity.photo);
        imgfrm.setOnTouchListener(new MultiTouchListener());
        bg = (ImageView) findViewById(R.id.bg);
        bg.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);

        hlbimg = (HorizontalListView) findViewById(R.id.hlbimg);
        gridframe = (HorizontalListView) findViewById(R.id.gridframe);
        fmoverlay = (HorizontalListView) findViewById(R.id.fmoverlay);
        overlayimage = (ImageView) findViewById(R.id.overlayimage);
        overlay_list = (LinearLayout) findViewById(R.id.overlay_list);
        rltv = (RelativeLayout) findViewById(R.id.rltv);

        hlstick.setAdapter(new StickerAdapter(this, stickerList));
        hlstick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each tap creates a new sticker view, so picking the same item twice adds two
                // independent stickers.
                sticker = new StickerImageView(EditIemgActivity.this, onTouchSticker);

                stickerid = stickerList.get(position);
                sticker.setImageResource(stickerid);
                Random rnd = new Random();

                // A random id lets removeBorder find this view again; a negative draw is flipped,
                // e.g. -7 becomes -7 - (-14) = 7.
                view_id = rnd.nextInt();

                if (view_id < 0) {
                    view_id = view_id - view_id * 2;
                }

                sticker.setId(view_id);
                stickerviewId.add(view_id);

                // Tapping a sticker shows the controls of the tapped sticker.
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });

                // Added last, so the sticker is drawn above every earlier child of mainframe.
                mainframe.addView(sticker);
            }
        });
        listimage("animals");
        hlbimg.setAdapter(new BikeAdapter(animalList, EditIemgActivity.this));
        hlbimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assetmanager = getAssets();
                InputStream inputstream = null;
                try {
                    // The position indexes animalList, which was filled before the adapter was
                    // built, so the list order matches what the picker shows.
                    inputstream = assetmanager.open(animalList.get(position));
                    // On an IOException from the asset open, the picker stays visible and the
                    // image is left unchanged.
                    btmaniml = BitmapFactory.decodeStream(inputstream);
                    inputstream.close();
                    img.setImageBitmap(btmaniml);
                    // A fresh touch listener is installed on every pick, so the animal view
                    // becomes draggable even if rbimg had cleared it.
                    img.setOnTouchListener(new MultiTouchListener());
                    hlbimg.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Fills FrameList with paths under the background asset folder for the background picker.
        listTexture("background");
        gridframe.setAdapter(new FrameAdapter(FrameList, EditIemgActivity.this));
        gridframe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assetm = getAssets();
                InputStream inputstream = null;
                try {
                    inputstream = assetm.open(FrameList.get(position));
                    // The chosen background replaces imgbg's image and the picker hides; a failed
                    // open leaves both as they were.
                    btmfrm = BitmapFactory.decodeStream(inputstream);
                    inputstream.close();
                    imgbg.setImageBitmap(btmfrm);
                    gridframe.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sticker drawables in the order the picker shows them; there are 36 entries, and the
     * numbering skips 15 and 18.
     */
    private void SetSticker() {
        stickerList.add(R.drawable.sticker_1);
        stickerList.add(R.drawable.sticker_2);
        stickerList.add(R.drawable.sticker_3);
        stickerList.add(R.drawable.sticker_4);
        stickerList.add(R.drawable.sticker_5);
        stickerList.add(R.drawable.sticker_6);
        stickerList.add(R.drawable.sticker_7);
        stickerList.add(R.drawable.sticker_8);
        stickerList.add(R.drawable.sticker_9);
        stickerList.add(R.drawable.sticker_10);
        stickerList.add(R.drawable.sticker_11);
        stickerList.add(R.drawable.sticker_12);
        stickerList.add(R.drawable.sticker_13);
        stickerList.add(R.drawable.sticker_14);
        stickerList.add(R.drawable.sticker_16);
        stickerList.add(R.drawable.sticker_17);
        stickerList.add(R.drawable.sticker_19);
        stickerList.add(R.drawable.sticker_20);
        stickerList.add(R.drawable.sticker_21);
        stickerList.add(R.drawable.sticker_22);
        stickerList.add(R.drawable.sticker_23);
        stickerList.add(R.drawable.sticker_24);
        stickerList.add(R.drawable.sticker_25);
        stickerList.add(R.drawable.sticker_26);
        stickerList.add(R.drawable.sticker_27);
        stickerList.add(R.drawable.sticker_28);
        stickerList.add(R.drawable.sticker_29);
        stickerList.add(R.drawable.sticker_30);
        stickerList.add(R.drawable.sticker_31);
        stickerList.add(R.drawable.sticker_32);
        stickerList.add(R.drawable.sticker_33);
        stickerList.add(R.drawable.sticker_34);
        stickerList.add(R.drawable.sticker_35);
        stickerList.add(R.drawable.sticker_36);
        stickerList.add(R.drawable.sticker_37);
        stickerList.add(R.drawable.sticker_38);
    }

    /**
     * Asset paths for the animal and background pickers, each entry being folder name, a slash and
     * file name.
     */
    private ArrayList<String> animalList, FrameList;

    /**
     * Lists the asset folder's entries and stores them with the folder prefix so AssetManager.open
     * can take them unchanged; an empty folder or an IOException leaves the list empty, since it
     * is created before the try.
     */
    private void listimage(String path) {
        animalList = new ArrayList<>();
        animalList.clear();
        AssetManager asm = getResources().getAssets();
        try {
            String[] list = asm.list(path);
            if (list != null)
                for (int i = 0; i < list.length; i++) {
                    animalList.add(path + "/" + list[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as listimage but fills FrameList; each call replaces the list object, so an adapter
     * built earlier keeps the old one.
     */
    private void listTexture(String path) {
        FrameList = new ArrayList<>();
        FrameList.clear();
        AssetManager asm = getResources().getAssets();
        try {
            String[] list = asm.list(path);
            if (list != null)
                for (int i = 0; i < list.length; i++) {
                    FrameList.add(path + "/" + list[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches taps on the toolbar images and radio buttons by view id; most branches show one
     * picker strip and hide the rest.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the background picker and hides the other strips.
            case R.id.bg:
                hlbimg.setVisibility(View.GONE);
                hlbg.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);
                gridframe.setVisibility(View.VISIBLE);
                overlay_list.setVisibility(View.GONE);
                break;
            // Starts the eraser with request code 1; on RESULT_OK, onActivityResult reloads imgfrm
            // from MainActivity.photo.
            case R.id.erase:
                Intent e = new Intent(EditIemgActivity.this, EarseActivity.class);
                startActivityForResult(e, 1);
                hlbg.setVisibility(View.GONE);
                gridframe.setVisibility(View.GONE);
                overlay_list.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);


                break;
            // Opens the eraser without waiting for a result, so nothing on this screen is
            // refreshed when it returns.
            case R.id.imgback:
                Intent i = new Intent(EditIemgActivity.this, EarseActivity.class);
                startActivity(i);
                break;
            case R.id.imgbike:
                hlbg.setVisibility(View.GONE);
                gridframe.setVisibility(View.GONE);
                hlbimg.setVisibility(View.VISIBLE);
                hlstick.setVisibility(View.GONE);
                overlay_list.setVisibility(View.GONE);

                break;
            // Each tap rebuilds the overlay list and adapter, resets the opacity slider and
            // attaches new listeners in place of the old ones.
            case R.id.imgfilt:
                hlstick.setVisibility(View.GONE);
                hlbg.setVisibility(View.GONE);
                gridframe.setVisibility(View.GONE);
                hlbimg.setVisibility(View.GONE);
                overlay_list.setVisibility(View.VISIBLE);
                showoverlaylist();
                // Setting progress fires onProgressChanged, so at 50 the overlay alpha becomes 50
                // / 650, about 0.077.
                overlay_seekbar.setProgress(50);

                overlay_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Alpha is progress divided by 650, e.g. progress 325 gives 0.5 and 650
                        // gives full opacity.
                        overlayimage.setAlpha(i / 650f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                fmoverlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes overlaylist as rebuilt by showoverlaylist on this
                        // same tap; the first entry sets the R.drawable.trans resource.
                        overlayimage.setImageResource(overlaylist.get(position).getFrame());
                    }
                });
                break;
            case R.id.imgglry:
                loadImagefromGallery(v);
                break;
            // Sticker controls and the pickers are hidden first, because mainframe is drawn
            // exactly as it looks at the moment of capture.
            case R.id.imgsave:
                removeBorder();
                rdgrp.setVisibility(View.GONE);
                rbbike.setVisibility(View.GONE);
                rbimg.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);
                overlay_list.setVisibility(View.GONE);
                rltv.setVisibility(View.GONE);
                hlbimg.setVisibility(View.GONE);
                // Captures mainframe and its children at their current size into a new bitmap.
                bmpFinalSave = getbitmap(mainframe);

                // The share screen opens only when the picture was written.
                if (saveImage(bmpFinalSave))
                    startActivity(new Intent(EditIemgActivity.this, ShareActivity.class));
                // The ad is requested after the share screen was started, and shows only if AdMob
                // has one loaded.
                showAdmobInterstitial();
                break;

            case R.id.imgsticker:
                // Hides every sticker's controls while the sticker picker is opened.
                removeBorder();
                hlbg.setVisibility(View.GONE);
                gridframe.setVisibility(View.GONE);
                hlbimg.setVisibility(View.GONE);
                hlstick.setVisibility(View.VISIBLE);
                overlay_list.setVisibility(View.GONE);
                break;
            case R.id.imgtext:
                hlbg.setVisibility(View.GONE);
                gridframe.setVisibility(View.GONE);
                hlbimg.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);
                overlay_list.setVisibility(View.GONE);
                imgtext.setVisibility(View.VISIBLE);
                // The text screen's result returns under REQ_TEXT and becomes a new sticker in
                // addtext.
                startActivityForResult(new Intent(this,TextActivity.class),REQ_TEXT);
                break;
            // Only one of the animal view and the photo view responds to drags at a time; these
            // two buttons choose which.
            case R.id.rbbike:
                img.setOnTouchListener(new MultiTouchListener());
                imgfrm.setOnTouchListener(null);
                break;
            case R.id.rbimg:
                imgfrm.setOnTouchListener(new MultiTouchListener());
                img.setOnTouchListener(null);
                break;
        }
    }

    /**
     * Opens the system picker for stored images; the chosen image returns under RESULT_LOAD_IMAGE
     * and replaces the background.
     */
    public void loadImagefromGallery(View view) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its laid-out size; Bitmap.createBitmap throws
     * if width or height is zero, so the view must already be measured.
     */
    private Bitmap getbitmap(View v) {
        Bitmap topActivity = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(topActivity);
        v.draw(canvas);
        return topActivity;
    }

    /**
     * Writes a JPEG at quality 100 under the external storage folder Glob.Edit_Folder_name. The
     * name comes from the current time down to the second, so two saves in the same second share
     * one file name. Returns false, and says so, when the file cannot be written.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + Glob.Edit_Folder_name);
        // mkdirs creates any missing parent folders and does nothing if the folder already exists.
        myDir.mkdirs();
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date dt = new Date();
        // The name is the time formatted as yyyyMMdd_HHmmss plus .jpeg, e.g. a save at 14:05:09
        // gives a name ending in _140509.jpeg.
        String format = s.format(dt) + ".jpeg";
        File file = new File(myDir, format);

        file.renameTo(file);


        String fileUri = "file://" + root + "/" + Glob.Edit_Folder_name + "/" + format;
        // Glob._url holds the plain path before the file is written; the scan callback may later
        // overwrite it with the path the scanner reports.
        Glob._url = root + "/" + Glob.Edit_Folder_name + "/" + format;
        Log.d("cache uri=", fileUri);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Compression at quality 100 writes the whole bitmap as JPEG; any alpha in the capture
            // is not kept by this format.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileUri))));


            // The scan runs asynchronously; when it completes, Glob._url and Glob.testUri are set
            // from the callback, which may be after this method has returned.
            MediaScannerConnection.scanFile(this, new String[]{
                            Glob._url
                    }
                    , null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {

                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Glob._url = path;
                            Glob.testUri = uri;
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileUri))));
            // Returns as soon as the file is written and the scans are requested, without waiting
            // for either scan to finish.
            return true;
        } catch (Exception e) {
            // Any exception from opening, compressing or closing the stream ends up here, and the
            // caller then skips the share screen.
            e.printStackTrace();
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Wraps the bitmap left in TextActivity.finalBitmapText in a new sticker, giving it a positive
     * random id and adding it on top of mainframe just as the sticker picker does.
     */
    private void addtext() {
        sticker = new StickerImageView(EditIemgActivity.this, onTouchSticker);

        sticker.setImageBitmap(TextActivity.finalBitmapText);
        Random rnd = new Random();

        view_id = rnd.nextInt();

        if (view_id < 0) {
            view_id = view_id - view_id * 2;
        }

        sticker.setId(view_id);
        stickerviewId.add(view_id);

        // As in the sticker picker, the tapped sticker shows its controls.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });

        mainframe.addView(sticker);
    }

    /**
     * Builds the overlay choices and a new adapter each time it is called; the list order fixes
     * which position maps to which overlay drawable.
     */
    private void showoverlaylist() {
        overlaylist = new ArrayList<>();
        overlaylist.add(new overlayModel(R.drawable.none, R.drawable.trans));
        overlaylist.add(new overlayModel(R.drawable.tm_over_1, R.drawable.over1));
        overlaylist.add(new overlayModel(R.drawable.tm_over_2, R.drawable.over2));
        overlaylist.add(new overlayModel(R.drawable.tm_over_3, R.drawable.over3));
        overlaylist.add(new overlayModel(R.drawable.tm_over_4, R.drawable.over4));
        overlaylist.add(new overlayModel(R.drawable.tm_over_5, R.drawable.over5));
        overlaylist.add(new overlayModel(R.drawable.tm_over_6, R.drawable.over6));
        overlaylist.add(new overlayModel(R.drawable.tm_over_7, R.drawable.over7));
        overlaylist.add(new overlayModel(R.drawable.tm_over_8, R.drawable.over8));
        overlaylist.add(new overlayModel(R.drawable.tm_over_9, R.drawable.over9));
        overlaylist.add(new overlayModel(R.drawable.tm_over_10, R.drawable.over10));
        overlaylist.add(new overlayModel(R.drawable.tm_over_11, R.drawable.over11));
        overlaylist.add(new overlayModel(R.drawable.tm_over_12, R.drawable.over12));
        overlaylist.add(new overlayModel(R.drawable.tm_over_13, R.drawable.over13));
        overlaylist.add(new overlayModel(R.drawable.tm_over_14, R.drawable.over14));
        overlaylist.add(new overlayModel(R.drawable.tm_over_15, R.drawable.over15));
        fmoverlay.setAdapter(new OverlayAdpter(this, overlaylist));

    }

    /**
     * Hides the controls of every sticker whose id was recorded; ids whose view is no longer found
     * give null and are skipped by the instanceof check.
     */
    private void removeBorder() {

        for (int i = 0; i < stickerviewId.size(); i++) {

            View sticker = mainframe.findViewById(stickerviewId.get(i));
            if (sticker instanceof StickerImageView) {
                ((StickerImageView) sticker).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Passed to every sticker and text view, so touching any sticker first clears the controls of
     * all of them.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {

        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Only RESULT_OK results are handled; each branch checks its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The eraser and the gallery share code 1, so this branch also runs after a gallery
            // pick and resets imgfrm from MainActivity.photo.
            if (requestCode == 1) {

                imgfrm.setImageBitmap(MainActivity.photo);
            }

                // A gallery result without data is ignored, leaving the background as it was.
                if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
                    Uri uri1 = data.getData();
                    try {
                        // Decodes the full image at the returned Uri; a read failure logs and
                        // leaves imgbg unchanged.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri1);

                        imgbg.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
              // A confirmed text result adds one text sticker per return from TextActivity.
              if(requestCode== REQ_TEXT){
                addtext();
              }


        }
    }

    /**
     * Creates the AdMob interstitial with the unit id from resources; closing a shown ad starts
     * loading the next one, so a later save can show another.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {

            }
        });
        return interstitialAd;
    }

    /**
     * Requests a new AdMob ad; it must be called after createAdmobFullAd has set
     * mInterstitialAdMob.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the AdMob ad only if one has finished loading; otherwise the call does nothing.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Each call creates and starts loading a new Facebook interstitial and replaces the field, so
     * the delayed runnable and onDestroy act on the latest one.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(EditIemgActivity.this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After dismissal the next ad loads, the pending show is cancelled and the flag
                // stops later resumes from scheduling it again.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                flag = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Does nothing if the ad is missing or has not finished loading when the 3000 ms delay ends.
     */
    private void showFBInterstitial1() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Facebook ad is requested on every resume, even after the flag is set; only the
        // delayed show is skipped then.
        loadFBInterstitialAd();
        if (!flag) {
            handler.postDelayed(runnable, 3000);
        }

    }

    // Leaving the screen drops the pending show; onResume posts it again.
    @Override
    protected void onPause() {
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    // The ad of the last resume is released with the screen; earlier ones are left, as a shown
    // ad's dismissal still reaches this screen through it.
    @Override
    protected void onDestroy() {
        if (interstitialAdFB != null)
            interstitialAdFB.destroy();
        super.onDestroy();
    }
}
