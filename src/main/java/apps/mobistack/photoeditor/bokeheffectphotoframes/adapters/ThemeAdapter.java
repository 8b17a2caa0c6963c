/*
 * Feeds a grid with one image per drawable resource ID in the given array. For each position it
 * inflates a new item view, stores a ViewHolder on it as the tag, and has Picasso load the
 * resource through a transform. A placeholder shows until the image is ready.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import apps.mobistack.photoeditor.bokeheffectphotoframes.R;

import com.squareup.picasso.Picasso;

public class ThemeAdapter extends BaseAdapter {

    private Context context;
    private final Integer[] themes;

    public ThemeAdapter(Context context, Integer[] themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = new View(context);

        holder = new ViewHolder();
        gridView = inflater.inflate(R.layout.edit_art_grid_item, null);
        holder.thumbnail = (ImageView) gridView.findViewById(R.id.img_theme);
        gridView.setTag(holder);

        Picasso.with(context).load(themes[position].intValue()).transform(new jp.a.a.a.a_2()).placeholder(R.drawable.image_preview).into(holder.thumbnail);

        return gridView;
    }

    @Override
    public int getCount() {
        return themes.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or IDs are exposed, so callers work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A single holder field is shared by all calls, and it refers only to the view built most
     * recently.
     */
    ViewHolder holder;

    static class ViewHolder {

        ImageView thumbnail;
    }
}
