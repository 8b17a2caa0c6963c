/*
 * Supplies grid cells for a list of AppItem entries, each showing the app name and an image loaded
 * by Glide over a placeholder. The inflater is looked up on every getView call, and a cell is
 * reused whenever the framework passes a convertView.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ads.AppItem;

public class AppGridAdapter extends BaseAdapter {

    Context context;
    ArrayList<AppItem> appList=new ArrayList<AppItem>();
    LayoutInflater inflater;
    ImageView image;
    TextView label;

    public AppGridAdapter(Context context, ArrayList<AppItem> appList) {
        this.context = context;
        this.appList = appList;
    }
    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.items, viewGroup, false);

        }

        image = (ImageView) convertView.findViewById(R.id.image_orignal);
        label = (TextView) convertView.findViewById(R.id.text);
        // Resets the placeholder first, so a reused cell does not keep the previous entry's image
        // while the new one loads.
        image.setImageResource(R.drawable.image_preview);
        label.setText(appList.get(position).getAppName());

        Glide
                .with(context)
                .load(appList.get(position).getAppImage())
                .placeholder(R.drawable.image_preview)
                .centerCrop()
                .into(image);

        return convertView;
    }

}
