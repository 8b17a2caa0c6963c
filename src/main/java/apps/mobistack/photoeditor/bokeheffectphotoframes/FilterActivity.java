/*
 * Shows one photo with a choice of colour filters and saves the chosen look as a new full-size
 * JPEG. onCreate resolves the photo path, shows a sampled, EXIF-rotated preview and wires each
 * button to select, which stores the matrix in filter and tints only the preview. apply then reads
 * filter, decodes the file again at full size, rotates it the same way and draws it through that
 * matrix. The preview and the saved photo therefore share one matrix but not one bitmap. A missing
 * or undecodable photo closes the screen before any button is wired.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Colour filters for one photo. The photo comes from extra "image" (a path) or "ImageUri" (a file
 * Uri string); the chosen filter is previewed on a sampled copy, and Apply writes the filtered
 * full-size photo as a new JPEG in the cache folder and returns its file Uri string in "ImageUri".
 */
public class FilterActivity extends AppCompatActivity {

    /**
     * Target for the preview's longest side. decodeSampled doubles the sample while a side stays
     * at or above twice this, so a 4000x3000 photo loads with sample 2 at 2000x1500.
     */
    private static final int PREVIEW_SIZE = 1024;

    private String imagePath;
    private ImageView imageView;
    /** The selected filter; null means the original colours. */
    private ColorMatrix filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        Intent intent = getIntent();
        // "image" wins when both extras are set. With neither, imagePath stays null and
        // decodeSampled returns null, which closes the screen below.
        if (intent.getStringExtra("image") != null) {
            imagePath = intent.getStringExtra("image");
        } else if (intent.getStringExtra("ImageUri") != null) {
            imagePath = Uri.parse(intent.getStringExtra("ImageUri")).getPath();
        }

        Bitmap preview = FrameRecyclerAdapter.decodeSampled(imagePath, PREVIEW_SIZE);
        if (preview == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView = (ImageView) findViewById(R.id.filter_image);
        // A non-null preview means imagePath is non-null here, so rotate can open the file's EXIF.
        imageView.setImageBitmap(rotate(preview, imagePath));

        findViewById(R.id.filter_original).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(null);
            }
        });
        findViewById(R.id.filter_grayscale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorMatrix gray = new ColorMatrix();
                // Saturation 0 puts each pixel's weighted brightness into all three colour
                // channels.
                gray.setSaturation(0f);
                select(gray);
            }
        });
        findViewById(R.id.filter_sepia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorMatrix sepia = new ColorMatrix();
                sepia.setSaturation(0f);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.95f, 0.82f, 1f);
                // postConcat applies the tint after the grey step, so a grey of 200 becomes red
                // 200, green 190 and blue 164, with alpha unchanged.
                sepia.postConcat(tint);
                select(sepia);
            }
        });
        findViewById(R.id.filter_invert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each colour channel becomes 255 minus itself, so 30 turns into 225; the last row
                // keeps alpha as it is.
                select(new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0}));
            }
        });
        findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    private void select(ColorMatrix matrix) {
        filter = matrix;
        // Only the ImageView is tinted and its bitmap stays untouched, so switching filters needs
        // no new decode, and null clears the tint.
        imageView.setColorFilter(matrix == null ? null : new ColorMatrixColorFilter(matrix));
    }

    private void apply() {
        // Decodes at full size instead of reusing the sampled preview, so the saved photo keeps
        // the original resolution.
        Bitmap source = BitmapFactory.decodeFile(imagePath);
        if (source == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            return;
        }
        source = rotate(source, imagePath);
        // The filter is drawn into a fresh mutable bitmap; the source is only read.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filter != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter));
        }
        new Canvas(result).drawBitmap(source, 0, 0, paint);

        // Uses the external cache when there is one and the internal cache otherwise.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        FileOutputStream out = null;
        try {
            // createTempFile puts a unique part between "filter_" and ".jpg", so repeated applies
            // never overwrite an earlier result.
            File file = File.createTempFile("filter_", ".jpg", dir);
            out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Clearing out after a successful close keeps the finally block from closing the
            // stream a second time.
            out = null;
            Intent data = new Intent();
            data.putExtra("ImageUri", Uri.fromFile(file).toString());
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Applies the file's EXIF rotation, since the JPEG written by apply carries no EXIF data.
     */
    private static Bitmap rotate(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            // The constructor throws IOException for an unreadable file. A photo without an
            // orientation tag reads as ORIENTATION_NORMAL, and tag values other than the three
            // rotations also leave degrees at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // no readable EXIF: keep the bitmap as decoded
        }
        // No copy is made when no rotation is needed.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels. A 90 or 270 degree turn swaps the sides, so
        // 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
