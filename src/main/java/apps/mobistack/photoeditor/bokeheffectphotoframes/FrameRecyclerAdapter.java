package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows for the frame list: a FrameItem shows a small thumbnail of its file and its name (view
 * type 0); any other entry gets an empty row (view type 1).
 */
public class FrameRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FRAME = 0;
    private static final int TYPE_OTHER = 1;
    private static final int THUMB_SIZE = 200;

    private final Context context;
    private final List<Object> items;

    /** The flag is passed by the caller; no behaviour depends on it. */
    public FrameRecyclerAdapter(Context context, List<Object> items, boolean flag) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof FrameItem ? TYPE_FRAME : TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FRAME) {
            return new FrameHolder(LayoutInflater.from(context).inflate(R.layout.frame_row, parent, false));
        }
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FrameHolder) {
            FrameItem item = (FrameItem) items.get(position);
            FrameHolder frameHolder = (FrameHolder) holder;
            frameHolder.thumb.setImageBitmap(decodeSampled(item.getPath(), THUMB_SIZE));
            frameHolder.name.setText(item.getName());
        }
    }

    /**
     * Decodes the image file with a power-of-two inSampleSize so that neither side stays above
     * about twice maxSide; null when the file can't be decoded.
     */
    static Bitmap decodeSampled(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        FrameHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.frame_thumb);
            name = (TextView) view.findViewById(R.id.frame_name);
        }
    }
}
