package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Shows the photo being edited, scaled to fit the view with its aspect ratio kept and centred.
 * The bitmap is shared by all instances; callers replace it with setBitmap and then re-add the
 * view so it redraws.
 */
public class ImagePreviewView extends View {

    private static Bitmap bitmap;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();

    public ImagePreviewView(Context context, Bitmap bitmap) {
        super(context);
        setBitmap(bitmap);
    }

    public static void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = bitmap;
        if (b == null || b.isRecycled() || b.getWidth() == 0 || b.getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / b.getWidth(), (float) getHeight() / b.getHeight());
        float w = b.getWidth() * scale;
        float h = b.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        bounds.set(left, top, left + w, top + h);
        canvas.drawBitmap(b, null, bounds, paint);
    }
}
