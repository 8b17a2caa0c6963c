/*
 * Pages through a list of image URI strings, inflating one pager_item layout per page and showing
 * the parsed URI in its ImageView. Pages are added to and removed from the ViewPager container
 * directly.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    List<String> uris;

    public ImagePagerAdapter(Context context, List<String> uris) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.uris = uris;
    }

    @Override
    public int getCount() {
        return this.uris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, so an identity check is enough; the cast
        // relies on pager_item's root being a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.pager_item, container, false);
        ImageView imgView = (ImageView) itemView.findViewById(R.id.imageView);
        // setImageURI decodes the image on the main thread each time a page is instantiated.
        imgView.setImageURI(Uri.parse(uris.get(position)));
        container.addView(itemView);
        // Tagged with its position, so the page shown can be found again after an edit.
        itemView.setTag(position);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        container.removeView((RelativeLayout) object);

    }
}
