/*
 * Lets the user type a caption, set its size, font and color, and returns the text with the chosen
 * font index and color to the activity that started it. onCreate wires the views and listeners.
 * Picking a gallery entry stores its index in the static TextSettings.fontIndex, asks the
 * downloadable-fonts provider for that family on a background looper, and applies the typeface to
 * the input. The color dialog writes TextSettings.color. The apply button packs the text,
 * TextSettings.fontIndex and TextSettings.color into the result, so those static fields carry the
 * choices between launches.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import ads.NetworkChecker;

public class TextActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    String[] fontNames;
    int textColor;
    /**
     * Size in sp applied to the input; it starts at 18, and once the seek bar moves it is always
     * the progress plus 10.
     */
    int textSize = 18;
    String text;
    EditText textInput;
    ImageButton colorButton;
    /**
     * Created lazily by getFontHandler on the first font request and reused for every later one.
     */
    private Handler fontHandler = null;
    private SeekBar sizeSeekBar;
    public Typeface typeface;
    NetworkChecker networkChecker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.text_activity);

            networkChecker = new NetworkChecker(this);

            textInput = (EditText) findViewById(R.id.tvw);
            sizeSeekBar = (SeekBar) findViewById(R.id.seekbarRound);
            colorButton = (ImageButton) findViewById(R.id.btnColor);
            // Colors the initial input and swatch with TextSettings.color, which the result
            // intent sends and the picker changes.
            textColor = TextSettings.color;
            text = textInput.getText().toString();

            textInput.setTextSize(textSize);
            textInput.setTextColor(textColor);
            colorButton.setBackgroundColor(textColor);

            fontNames = getResources().getStringArray(R.array.family_names);

            Gallery gallery = (Gallery) findViewById(R.id.fontGalley);
            gallery.setAdapter(new FontAdapter(this, fontNames));
            gallery.setOnItemSelectedListener(this);
            // Restores the font chosen on an earlier launch, since TextSettings.fontIndex is
            // static and outlives this activity.
            gallery.setSelection(TextSettings.fontIndex);

            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Offsets progress by 10 so a bar at 0 still gives 10 sp text; a progress of 8
                    // gives 18, the starting size.
                    textSize = (progress + 10);
                    textInput.setTextSize(textSize);
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            findViewById(R.id.btnColor).setOnClickListener(this);

            findViewById(R.id.btnApply).setOnClickListener(this);

            findViewById(R.id.btnClear).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnColor:
                showColorPicker();
                break;
            case R.id.btnApply:
                try {
                    // An empty input falls back to the enter_text string resource.
                    if (textInput.getText().toString().equals("")) {
                        text = getResources().getString(R.string.enter_text);
                    } else {
                        text = textInput.getText().toString();
                    }
                    Intent resultIntent = new Intent();
                    // Catches whitespace-only input such as three spaces, which passed the empty
                    // check above but still gets the enter_text placeholder.
                    if (text.trim().equalsIgnoreCase("")) {
                        resultIntent.putExtra("text", getResources().getString(R.string.enter_text));
                    } else {
                        resultIntent.putExtra("text", text);
                    }
                    // Sends the font as an index into the family_names array, not as a Typeface,
                    // so the receiver has to map it back through the same array.
                    resultIntent.putExtra("textTypeface", TextSettings.fontIndex);
                    // Taken from the shared TextSettings, so it is the last color confirmed in the
                    // picker, or the TextSettings default if none was.
                    resultIntent.putExtra("textColor", TextSettings.color);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnClear:
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
                // no extras.
                finish();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // Guards against a negative position before it is used to index fontNames.
        if (pos >= 0) {
            TextSettings.fontIndex = pos;
            // Each selection starts a new asynchronous request, so after quick scrolling the
            // typeface comes from whichever callback arrives last.
            loadFont(fontNames[TextSettings.fontIndex]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void loadFont(final String name) {
        FontQuery query = new FontQuery(name);
        String queryString = query.build();
        // The authority, package and certificate array identify the provider, and the request only
        // goes ahead if the provider's signing certificate matches one in that array. The result
        // arrives later through the callback, with the work run on the handler from
        // getFontHandler.
        FontsContractCompat.requestFont(this,
                new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", queryString,
                        R.array.com_google_android_gms_fonts_certs), new FontsContractCompat.FontRequestCallback() {
                    @Override
                    public void onTypefaceRetrieved(Typeface typeface) {
                        TextActivity.this.typeface = typeface;
                        textInput.setTypeface(typeface);

                    }

                    @Override
                    public void onTypefaceRequestFailed(int reason) {
                        // The provider's reason code is formatted into the request_failed string,
                        // so the user sees which failure came back.
                        Toast.makeText(TextActivity.this,
                                getString(R.string.request_failed, reason), Toast.LENGTH_LONG)
                                .show();
                    }
                }, getFontHandler());
    }

    /**
     * Starts a single HandlerThread named "fonts" on first use and returns the same Handler
     * afterwards, so repeated font picks share one background looper; onDestroy ends it.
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
            fontHandler.getLooper().quitSafely();
        }
        super.onDestroy();
    }

    public void showColorPicker() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(TextSettings.color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Live changes while dragging on the wheel are ignored; only the positive
                    // button commits a color.
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Committing writes the shared TextSettings.color and repaints the hint,
                        // the text and the swatch button with it.
                        TextSettings.color = selectedColor;
                        textInput.setHintTextColor(TextSettings.color);
                        textInput.setTextColor(TextSettings.color);
                        colorButton.setBackgroundColor(TextSettings.color);

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();

    }
}
