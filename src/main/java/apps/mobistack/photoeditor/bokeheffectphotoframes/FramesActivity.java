/*
 * Edits one photo on screen: it decodes the picture named by the launching intent into a
 * downscaled, EXIF-rotated bitmap and shows it in a preview view. Around the preview it offers a
 * brightness slider run by a RenderScript kernel, a blurred or solid-color backdrop, mirroring,
 * frame overlays, picture stickers and text stickers. Other screens (frame chooser, filter, text
 * entry, leave confirmation, gallery picker) are started for results, and onActivityResult or
 * galleryListener swaps in the new image or overlay. Loading a new file, whether in onCreate,
 * galleryListener or the filter result, repeats one order: load the bitmap, store it as
 * currentBitmap and originalBitmap, rebuild the preview view, rebuild the RenderScript
 * allocations, then reset the slider. Saving snapshots the gallery image layout to a timestamped
 * JPEG, has the media scanner index it, opens the share screen and finishes.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import ads.AdHelper;
import ads.NetworkChecker;
import apps.mobistack.photoeditor.bokeheffectphotoframes.imageloaders.GlideImageLoader;
import apps.mobistack.photoeditor.bokeheffectphotoframes.imageloaders.PicassoImageLoader;
import blur.renderscript.BlurScript;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FramesActivity extends AppCompatActivity {
    Button backColorButton, changeImageButton, blurButton, effectButton,
            brightnessButton, frameButton, textButton, saveButton, flipButton, smileyButton;

    ImageView frameImageView;

    LinearLayout brightnessLayout;

    FrameLayout cameraPreviewLayout;
    View previewView;

    ViewGroup galleryImageLayout;

    SeekBar brightnessSeekBar;

    /**
     * Read from the intent extra "index": 2 means "pic" holds a content URI that is resolved
     * through the media store, and any other value means "pic" is already a file path.
     */
    int pickerIndex = 0;

    int screenWidth, screenHeight;

    /**
     * Most toolbar actions set this true and hideOverlays sets it false. Back press uses it to
     * choose between hiding the overlays and asking to confirm leaving, and the confirm-save path
     * uses it to decide whether the overlays still need hiding before the snapshot.
     */
    boolean canSave = true;

    Boolean stateFlag = false;

    String imagePath, savedPath;

    /**
     * currentBitmap is what the preview shows and what the brightness kernel writes into.
     * originalBitmap is set to the same object whenever a new file loads. decodedBitmap keeps the
     * unrotated decode from the latest loadBitmap call.
     */
    Bitmap currentBitmap, originalBitmap, decodedBitmap;

    /**
     * Both save paths run only while this is null.
     */
    File savedFile;

    /**
     * Set to 1000 in onCreate and passed to the gallery picker; galleryListener reloads the image
     * only when the returned code equals it.
     */
    Integer requestCode;
    cn.finalteam.galleryfinal.e imageLoader;
    cn.finalteam.galleryfinal.i themeConfig;

    cn.finalteam.galleryfinal.b_2 editConfig;
    cn.finalteam.galleryfinal.a_2 coreConfig;
    PicassoImageLoader picassoLoader;

    /**
     * Holds the latest gallery result; only the first entry's path is used.
     */
    private List<cn.finalteam.galleryfinal.b.b_2> galleryItems;

    /**
     * The context and both allocations are rebuilt by initRenderScript for each new currentBitmap,
     * because the allocations take that bitmap's size and format.
     */
    private RenderScript renderScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    /**
     * Runs the kernel from R.raw.brightness from inputAllocation into outputAllocation; its radius
     * is set from the slider progress scaled to the range 0 to 1.
     */
    private BlurScript brightnessFilter;

    AdHelper helper = null;
    NetworkChecker networkChecker = null;

    /**
     * Filled in onCreate from the names the ad helper reports for Global.folderPath.
     */
    public String[] fileNames;

    private Activity activity;

    /**
     * Created lazily by getFontHandler and stopped in onDestroy.
     */
    private Handler fontHandler = null;

    public Typeface typeface;

    private StickerView stickerView;
    /**
     * The most recent text sticker; each font result builds a new one, and earlier stickers stay
     * on the sticker view.
     */
    private com.xiaopo.flying.sticker.i textSticker;

    /**
     * Toggle state for the sticker grid, flipped only by the smiley button.
     */
    private boolean smileyVisible = false;

    private GridView smileyGridView;

    /**
     * Font family names from a string-array resource, indexed by the font index the text screen
     * returns.
     */
    String[] familyNames;

    /**
     * fontFamily and textContent hold the text screen's last result and are read by applyFont and
     * its callback.
     */
    String fontFamily;
    String textContent;

    private StickerCategoryAdapter stickerAdapter;

    /**
     * Grid adapter for one sticker category, where cell n shows the asset categoryIndex/n.png.
     * With categoryIndex 1 and position 4 the asset is "1/4.png". Tapping a cell hides the grid
     * and adds that asset to the sticker view.
     */
    private class StickerCategoryAdapter extends BaseAdapter {
        /**
         * Number of cells, so assets must exist for positions 0 to itemCount - 1.
         */
        int itemCount;
        int categoryIndex;
        int selectedPosition;

        LayoutInflater inflater;
        Context context;

        StickerCategoryAdapter(Context context, int itemCount, int categoryIndex) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.itemCount = itemCount;
            this.categoryIndex = categoryIndex;
        }

        public int getCount() {
            return itemCount;
        }

        public Object getItem(int position) {
            return itemCount;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse their ViewHolder. The click listener is attached again on every
         * bind, so a recycled row always captures its current position rather than the one it was
         * first built for.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sticker_category_item_view, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.imgSticker);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Glide.with(this.context).load("file:///android_asset/" + categoryIndex + "/" +
                    (position) + ".png").placeholder(R.drawable.image_preview)
                    .centerCrop().into(holder.imageView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        smileyGridView.setVisibility(View.GONE);
                        selectedPosition = position;
                        String assetPath = categoryIndex + "/" + selectedPosition + ".png";
                        // The same asset is opened again through AssetManager because the sticker
                        // needs a Drawable. If the asset is missing, the exception is printed and
                        // no sticker is added, but the grid has already been hidden.
                        Drawable d = Drawable.createFromStream(getAssets().open(assetPath), null);
                        stickerView.d(new com.xiaopo.flying.sticker.d(d));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
        }
    }


    /**
     * All setup runs inside one try block. An exception at any step, such as a missing "index" or
     * "pic" extra, is printed and leaves the rest of the screen unwired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_frames_new);

            networkChecker = new NetworkChecker(this);

            helper = new AdHelper();

            DisplayMetrics displaymetrics = new DisplayMetrics();
            // The screen size in pixels is read once here.
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenHeight = displaymetrics.heightPixels;
            screenWidth = displaymetrics.widthPixels;

            fileNames = helper.getFileNames(Global.folderPath);

            requestCode = 1000;
            activity = this;

            stickerView = (StickerView) findViewById(R.id.sticker_view);

            com.xiaopo.flying.sticker.b_2 deleteIcon = new com.xiaopo.flying.sticker.b_2(
                    ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
            deleteIcon.a(new com.xiaopo.flying.sticker.c_2());

            com.xiaopo.flying.sticker.b_2 zoomIcon = new com.xiaopo.flying.sticker.b_2(
                    ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
            zoomIcon.a(new com.xiaopo.flying.sticker.j());

            com.xiaopo.flying.sticker.b_2 flipIcon = new com.xiaopo.flying.sticker.b_2(
                    ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
            flipIcon.a(new com.xiaopo.flying.sticker.e());


            // The icon list is installed in the order delete, zoom, flip, matching the drawables
            // built above.
            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

            stickerView.setBackgroundColor(Color.TRANSPARENT);
            stickerView.a(false);
            stickerView.b(true);

            // Returning false leaves the touch unconsumed, so the sticker view still runs its own
            // touch handling after this call.
            stickerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    stickerView.a(false);
                    return false;
                }
            });

            familyNames = getResources().getStringArray(R.array.family_names);

            smileyGridView = (GridView) findViewById(R.id.gridView_Smiley);
            smileyGridView.setVisibility(View.GONE);

            galleryImageLayout = (ViewGroup) findViewById(R.id.galleryImageLayout);

            cameraPreviewLayout = (FrameLayout) findViewById(R.id.camera_preview1);

            frameImageView = (ImageView) findViewById(R.id.imgFrames);

            backColorButton = (Button) findViewById(R.id.btn_BackColor);
            frameButton = (Button) findViewById(R.id.frame);
            effectButton = (Button) findViewById(R.id.effect);
            textButton = (Button) findViewById(R.id.text);
            saveButton = (Button) findViewById(R.id.save);

            brightnessButton = (Button) findViewById(R.id.brightness);
            changeImageButton = (Button) findViewById(R.id.change_image);
            blurButton = (Button) findViewById(R.id.blur);
            flipButton = (Button) findViewById(R.id.flip);
            smileyButton = (Button) findViewById(R.id.smiley);

            brightnessSeekBar = (SeekBar) findViewById(R.id.sb_bright);
            brightnessLayout = (LinearLayout) findViewById(R.id.topBar_Brightness);

            themeConfig = new cn.finalteam.galleryfinal.i.a_2()
                    .a(getApplicationContext().getResources().getDrawable(R.drawable.bg_button))
                    .b(getApplicationContext().getResources().getDrawable(R.drawable.bg_button))
                    .a(R.color.overlay)
                    .d(R.color.overlay)
                    .b(R.color.overlay)
                    .a(R.color.white)
                    .g(R.color.overlay)
                    .c(Color.BLACK)
                    .a();

            imageLoader = new GlideImageLoader();

            picassoLoader = new PicassoImageLoader(false, true);

            editConfig = new cn.finalteam.galleryfinal.b_2.a_2()
                    .a(true)
                    .b(true)
                    .c(true)
                    .g(true)
                    .e(false)
                    .d(false)
                    .f(false)
                    .a();

            galleryItems = new ArrayList<>();

            Intent launchIntent = getIntent();
            // getExtras() must be non-null. A missing extras bundle throws here, and the outer
            // catch stops setup before any image loads.
            pickerIndex = launchIntent.getExtras().getInt("index");

            if (pickerIndex == 2) {
                Uri selectedImage = Uri.parse(launchIntent.getExtras().getString("pic"));
                // The DATA column gives the file path behind the content URI. The query must
                // return a row, because moveToFirst is not checked before reading it.
                String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Video.VideoColumns.DATA};
                Cursor originalCursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                originalCursor.moveToFirst();

                int columnIndex = originalCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                imagePath = originalCursor.getString(columnIndex);
                originalCursor.close();

                currentBitmap = loadBitmap(imagePath);

            } else if (pickerIndex == 0) {
                imagePath = launchIntent.getExtras().getString("pic");
            } else {
                imagePath = launchIntent.getExtras().getString("pic");
            }

            currentBitmap = loadBitmap(imagePath);
            originalBitmap = currentBitmap;

            // The preview view is built around currentBitmap. Later redraws pass the bitmap
            // through the static ImagePreviewView.setBitmap.
            previewView = new ImagePreviewView(this, currentBitmap);
            cameraPreviewLayout.addView(previewView);

            // Must follow the bitmap load, because the input allocation is created from
            // currentBitmap.
            initRenderScript();

            brightnessSeekBar.setProgress(0);
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress runs from 0 to the bar's maximum and is divided by 255; for
                    // example, progress 128 gives a radius of about 0.502.
                    brightnessFilter.setRadius((float) (progress / 255.0));
                    // The kernel reads inputAllocation, which holds the pixels captured when
                    // initRenderScript ran. Each slider move therefore starts again from that
                    // source instead of compounding on the previous result.
                    refreshBrightness();
                    ImagePreviewView.setBitmap(currentBitmap);
                    // Removing and re-adding the preview view makes the layout draw it again with
                    // the updated pixels.
                    cameraPreviewLayout.removeView(previewView);
                    cameraPreviewLayout.addView(previewView);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            smileyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brightnessLayout.setVisibility(View.INVISIBLE);
                    if (smileyVisible) {
                        smileyVisible = false;
                        smileyGridView.setVisibility(View.GONE);
                    } else {
                        smileyVisible = true;
                        // A fresh adapter is built on every show, always for category 1, with
                        // Global.stickerCount cells.
                        stickerAdapter = new StickerCategoryAdapter(FramesActivity.this,
                                Global.stickerCount, 1);
                        smileyGridView.setAdapter(stickerAdapter);
                        smileyGridView.setVisibility(View.VISIBLE);
                    }
                    canSave = true;
                }
            });


            backColorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smileyGridView.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.INVISIBLE);
                    pickColor();
                }
            });

            brightnessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smileyGridView.setVisibility(View.GONE);
                    if (brightnessLayout.getVisibility() == View.VISIBLE) {
                        brightnessLayout.setVisibility(View.INVISIBLE);
                    } else {
                        brightnessLayout.setVisibility(View.VISIBLE);
                    }
                    canSave = true;
                }
            });

            blurButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smileyGridView.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.INVISIBLE);
                    // The bitmap is shrunk to 40% before blurring with radius 7.5; for example,
                    // 1000x800 becomes 400x320. The result is stretched as the layout's backdrop,
                    // and currentBitmap itself is not changed.
                    Bitmap blurredBitmap = blurBitmap(FramesActivity.this, currentBitmap, 0.4f, 7.5f);
                    cameraPreviewLayout.setBackgroundDrawable(
                            new BitmapDrawable(getResources(), blurredBitmap));
                }
            });

            flipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smileyGridView.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.INVISIBLE);
                    // The mirrored image becomes the brightness kernel's input, as any new image
                    // does.
                    currentBitmap = mirrorBitmap(currentBitmap);
                    initRenderScript();
                    // If the bar was not at 0, setProgress fires the change listener, so the
                    // kernel reruns at radius 0 over the new allocations and writes the mirrored
                    // pixels back into currentBitmap.
                    brightnessSeekBar.setProgress(0);
                    ImagePreviewView.setBitmap(currentBitmap);
                    cameraPreviewLayout.removeView(previewView);
                    cameraPreviewLayout.addView(previewView);
                }
            });

            frameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brightnessLayout.setVisibility(View.GONE);
                    smileyGridView.setVisibility(View.GONE);
                    try {
                        Intent iframe = new Intent(FramesActivity.this, ViewFramesActivity.class);
                        // The chosen frame comes back under request code 6, which onActivityResult
                        // handles.
                        FramesActivity.this.startActivityForResult(iframe, 6);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    canSave = true;
                }
            });

            changeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brightnessLayout.setVisibility(View.GONE);
                    smileyGridView.setVisibility(View.GONE);
                    // The gallery configuration is rebuilt on every press from the shared loader,
                    // theme and edit settings. The request code passed with it is the one
                    // galleryListener compares against.
                    coreConfig = new cn.finalteam.galleryfinal.a_2
                            .a_3(getApplicationContext(), imageLoader, themeConfig)
                            .a(editConfig)
                            .a(new PicassoImageLoader(false, true))
                            .a();

                    cn.finalteam.galleryfinal.c_2.a(coreConfig);
                    cn.finalteam.galleryfinal.c_2.a(requestCode, editConfig, galleryListener);
                    canSave = true;
                }
            });


            effectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brightnessLayout.setVisibility(View.GONE);
                    smileyGridView.setVisibility(View.GONE);
                    Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                    // The filter screen receives the current file path, not the edited bitmap, so
                    // slider, mirror and blur changes are not carried into it. Its result returns
                    // under code 11.
                    intent.putExtra("image", imagePath);
                    Log.e("Path ONE", "" + imagePath);
                    startActivityForResult(intent, 11);
                }
            });


            textButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brightnessLayout.setVisibility(View.GONE);
                    smileyGridView.setVisibility(View.GONE);
                    Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                    // The text, font index and color return under request code 1.
                    startActivityForResult(intent, 1);
                }
            });

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (savedFile == null) {
                        // Overlays are hidden first so the slider bar and sticker grid are not
                        // captured in the snapshot of galleryImageLayout.
                        hideOverlays();
                        saveBitmap(AdHelper.getBitmapFromView(galleryImageLayout));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback for the gallery picker. Only the first selected item is used. The list is
     * copied into galleryItems and its first path is read before the request code is checked, so
     * an empty list makes get(0) throw.
     */
    private cn.finalteam.galleryfinal.c_2.a_2 galleryListener = new cn.finalteam.galleryfinal.c_2.a_2() {
        @Override
        public void a(int requestCode, List<cn.finalteam.galleryfinal.b.b_2> resultList) {
            if (resultList != null) {
                galleryItems.clear();
                galleryItems.addAll(resultList);
                String path = galleryItems.get(0).a();
                if (requestCode == FramesActivity.this.requestCode) {
                    if ((resultList != null)) {
                        // Clears the old preview and then runs the same reload order as onCreate,
                        // so the slider and kernel work on the new image.
                        cameraPreviewLayout.removeAllViews();
                        imagePath = path;
                        currentBitmap = loadBitmap(imagePath);
                        originalBitmap = currentBitmap;
                        previewView = new ImagePreviewView(FramesActivity.this, currentBitmap);
                        cameraPreviewLayout.addView(previewView);
                        initRenderScript();
                        brightnessSeekBar.setProgress(0);
                    }
                }
            }
        }

        @Override
        public void a(int requestCode, String errorMsg) {
            // Picker errors are only shown as a short toast.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Runs the kernel, then copies its output into currentBitmap in place, so the preview keeps
     * the same bitmap object. The output allocation must match currentBitmap's size, which holds
     * only if initRenderScript ran after the last swap.
     */
    protected void refreshBrightness() {
        brightnessFilter.runKernel();
        outputAllocation.copyTo(currentBitmap);
    }


    private void initRenderScript() {
        // The context of the image this one replaces is released with its allocations.
        if (renderScript != null) {
            renderScript.destroy();
        }
        renderScript = RenderScript.create(this);
        // The input allocation is built from currentBitmap with no mipmaps and usage 1 (script
        // use). The output allocation takes the same type, so both always have the bitmap's size
        // and format.
        inputAllocation = Allocation.createFromBitmap(renderScript, currentBitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        brightnessFilter = new BlurScript(renderScript, getResources(), R.raw.brightness);
        brightnessFilter.setInputAllocation(inputAllocation);
        brightnessFilter.setOutputAllocation(outputAllocation);
        brightnessFilter.setChildScript(brightnessFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched by request code: 1 is text, 11 is filter, 6 is frame, and 5 is
        // the leave confirmation, which is checked separately below.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    textContent = data.getStringExtra("text");
                    // TextSettings holds static values shared with other screens. An index outside
                    // familyNames throws, the exception is printed, and no sticker is added.
                    TextSettings.fontIndex = data.getExtras().getInt("textTypeface");
                    fontFamily = familyNames[TextSettings.fontIndex];
                    TextSettings.color = data.getExtras().getInt("textColor");
                    // The sticker is created later, in the font callback, not here.
                    applyFont();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Only the path part of the returned URI is used as the file to load, so the URI
                // must point to a local file.
                String path = Uri.parse(data.getStringExtra("ImageUri")).getPath();
                cameraPreviewLayout.removeAllViews();
                imagePath = path;
                currentBitmap = loadBitmap(imagePath);
                originalBitmap = currentBitmap;
                previewView = new ImagePreviewView(FramesActivity.this, currentBitmap);
                cameraPreviewLayout.addView(previewView);
                initRenderScript();
                brightnessSeekBar.setProgress(0);
            }
        } else if (requestCode == 6) {
            // The chosen frame file is decoded at full size and set as the background of
            // frameImageView. A missing file leaves the current frame unchanged.
            if (data != null) {
                try {
                    String filePath = data.getStringExtra("FILE_PATH");
                    File file = new File(filePath);
                    if (file.exists()) {
                        Bitmap overlayBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        BitmapDrawable d = new BitmapDrawable(getResources(), overlayBitmap);
                        frameImageView.setBackground(d);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (requestCode == 5 && data != null) {
            // Null data (the dialog closed with back) keeps the editor open. "11" means save and
            // then leave; "12" means discard and finish.
            String message = data.getStringExtra("code");
            // The "code" extra must be present, because equals is called on it directly.
            if (message.equals("11")) {
                try {
                    if (savedFile == null) {
                        if (canSave) {
                            // Overlays still showing (canSave true) are hidden first. If back
                            // press already hid them, this step is skipped.
                            hideOverlays();
                        }
                        saveBitmap(AdHelper.getBitmapFromView(galleryImageLayout));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message.equals("12")) {
                if (currentBitmap != null) {
                    // The current bitmap is recycled before finishing, because the preview will
                    // not draw again.
                    currentBitmap.recycle();
                }
                System.gc();
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Hides the slider bar and sticker grid, calls the sticker view with true, and clears canSave.
     * After this, the next back press asks for confirmation instead of hiding overlays again.
     */
    private void hideOverlays() {
        brightnessLayout.setVisibility(View.GONE);
        smileyGridView.setVisibility(View.GONE);
        stickerView.a(true);
        canSave = false;
    }


    /**
     * Builds a query from fontFamily with FontQuery and requests it from the downloadable-fonts
     * provider named in the request, checked against the certificate array resource. On success a
     * new centered text sticker is made with textContent in that typeface. On failure a toast
     * shows the reason code.
     */
    private void applyFont() {
        final FontQuery fontQuery = new FontQuery(fontFamily);
        final String queryString = fontQuery.build();
        final FontRequest request = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                queryString,
                R.array.com_google_android_gms_fonts_certs
        );

        FontsContractCompat.FontRequestCallback fontRequestCallback =
                new FontsContractCompat.FontRequestCallback() {
                    @Override
                    public void onTypefaceRetrieved(Typeface typeface) {
                        FramesActivity.this.typeface = typeface;
                        textSticker = new com.xiaopo.flying.sticker.i(FramesActivity.this);
                        textSticker.a(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                        textSticker.a(textContent);
                        textSticker.a(FramesActivity.this.typeface);
                        textSticker.a(Layout.Alignment.ALIGN_CENTER);
                        // A shader in TextSettings takes precedence over the plain color.
                        if (TextSettings.shader != null) {
                            textSticker.a(TextSettings.shader);
                        } else {
                            textSticker.a(TextSettings.color);
                        }
                        textSticker.b();
                        // Each successful request adds a separate sticker, so requesting the same
                        // text twice gives two stickers.
                        stickerView.d(textSticker);
                    }

                    @Override
                    public void onTypefaceRequestFailed(int reason) {
                        Toast.makeText(FramesActivity.this,
                                getString(R.string.request_failed, reason),
                                Toast.LENGTH_LONG).show();
                    }
                };

        FontsContractCompat.requestFont(this, request, fontRequestCallback, getFontHandler());
    }

    /**
     * Font callbacks run on a single background "fonts" thread, which is created on first use and
     * kept for the activity's life; onDestroy ends it.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }

    @Override
    protected void onDestroy() {
        if (fontHandler != null) {
            // quitSafely lets messages already due run, then stops the looper, so a pending font
            // result is not processed after it.
            fontHandler.getLooper().quitSafely();
        }
        super.onDestroy();
    }

    /**
     * Picks a sample size from the file size, measured in units of 10,000 bytes. For example,
     * 3,000,000 bytes gives 300, which falls in (250, 1500) and gives scale 4, while 400,000 bytes
     * gives 40 and keeps scale 1. Boundary values take the first matching branch: 250 gives 2 and
     * 4500 gives 12. BitmapFactory rounds a sample size down to a power of two, so 12 decodes like
     * 8.
     */
    public Bitmap loadBitmap(String imagePath) {
        // Choose a sample size from the file size to limit memory use
        long fileSize = getFileSize(new File(imagePath)) / 10000;
        int scale = 1;
        if (fileSize > 50L) {
            if (fileSize > 50 && fileSize <= 250) {
                scale = 2;
            } else if (fileSize > 250 && fileSize < 1500) {
                scale = 4;
            } else if (fileSize >= 1500 && fileSize < 3000) {
                scale = 8;
            } else if (fileSize >= 3000 && fileSize <= 4500) {
                scale = 12;
            } else if (fileSize >= 4500) {
                scale = 16;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        // decodeFile returns null for a file it cannot decode, and the createBitmap calls below
        // then throw.
        Bitmap decoded = BitmapFactory.decodeFile(imagePath, options);
        decodedBitmap = decoded;

        ExifInterface exif = null;
        try {
            // If the EXIF reader throws, exif stays null and the image is taken as upright.
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Rotate according to the EXIF orientation
        int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix m = new Matrix();
        Bitmap newBitmap;
        // Only the 90, 180 and 270 orientation values rotate the image. Any other value, including
        // the mirrored ones, gets a zero rotation. Rotating by 90 or 270 swaps the output's width
        // and height.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            m.postRotate(180);
            newBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                    m, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            m.postRotate(90);
            newBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                    m, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            m.postRotate(270);
            newBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                    m, true);
        } else {
            m.postRotate(0);
            newBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                    m, true);
        }
        return newBitmap;
    }

    /**
     * For a file it returns its length, and for a missing file or null it returns 0. For a
     * directory it walks every level breadth-first, adding each entry's own length, including
     * subdirectory entries, and skipping directories whose listing is null or empty.
     */
    public long getFileSize(File f) {
        long size = 0;
        if (f != null && f.exists()) {
            if (!f.isDirectory())
                return f.length();
            else {
                List<File> dirs = new LinkedList<>();
                dirs.add(f);
                while (!dirs.isEmpty()) {
                    File[] files = dirs.remove(0).listFiles();
                    if (files == null || files.length == 0)
                        continue;
                    for (File file : files) {
                        size += file.length();
                        if (file.isDirectory())
                            dirs.add(file);
                    }
                }
                return size;
            }
        }
        return 0;
    }

    /**
     * The output path is the external storage root, then the app_file_path string, then a
     * second-resolution timestamp, then ".jpeg". The folder must already exist. Two saves within
     * the same second produce the same name and the second overwrites the first.
     */
    private void saveBitmap(Bitmap bmpScreen) {
        FileOutputStream outputStream = null;
        try {

            Date myDate = new Date();
            SimpleDateFormat mySimpleDateFormatDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            savedPath = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path) + mySimpleDateFormatDate.format(myDate) + ".jpeg";

            outputStream = new FileOutputStream(savedPath);
            // Quality 100 is the maximum JPEG quality, and any transparent areas of the snapshot
            // are flattened by JPEG.
            bmpScreen.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            File newFile = new File(savedPath);

            // The media-scanner broadcast makes the new file appear in gallery apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(newFile);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

            Intent intent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            intent.putExtra("ImagePath", savedPath);
            startActivity(intent);
            // The editor closes once the share screen opens, so a save is the last action on this
            // screen.
            finish();

        } catch (IOException e) {
            // On an I/O error the trace is printed and the editor stays open. Other exceptions are
            // dropped without output.
            e.printStackTrace();
        } catch (Exception e) {

        } finally {
            // Closing again after a successful save does nothing.
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
            }
        }
    }


    /**
     * The first back press with overlays showing only hides them and clears canSave. A second
     * press opens the confirmation screen, whose answer returns as request code 5.
     */
    @Override
    public void onBackPressed() {
        if (canSave) {
            hideOverlays();
        } else {
            startActivityForResult(new Intent(this, ConfirmLeaveBeforeSave.class), 5);
        }
    }

    /**
     * The dialog starts from the color last stored in TextSettings. Only OK applies a choice: it
     * stores the color in TextSettings, which also sets the next text color, and paints the
     * preview layout's background, replacing any blurred backdrop.
     */
    public void pickColor() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(TextSettings.color)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        TextSettings.color = selectedColor;
                        cameraPreviewLayout.setBackgroundColor(TextSettings.color);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Scales the bitmap by bitmapScale without filtering, blurs the scaled copy with the intrinsic
     * blur, and returns it at the reduced size. For example, 0.4 of 1080x1440 gives 432x576.
     * ScriptIntrinsicBlur accepts radii above 0 up to 25, and a fresh RenderScript context is
     * created and destroyed on every call.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float bitmapScale, float blurRadius) {
        int width = Math.round(bitmap.getWidth() * bitmapScale);
        int height = Math.round(bitmap.getHeight() * bitmapScale);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inputAlloc = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation outputAlloc = Allocation.createFromBitmap(rs, outputBitmap);
        blur.setRadius(blurRadius);
        blur.setInput(inputAlloc);
        blur.forEach(outputAlloc);
        outputAlloc.copyTo(outputBitmap);
        rs.destroy();
        return outputBitmap;
    }

    /**
     * preScale(-1, 1) mirrors left to right, and the returned bitmap has the original's size. The
     * original bitmap is left as it is.
     */
    public Bitmap mirrorBitmap(Bitmap original) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);

        Bitmap flippedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                original.getHeight(), matrix, true);

        return flippedBitmap;
    }
}
