/*
 * Lists the image files in Global.appFilePath as a grid of thumbnails and, on a tap, hands the
 * whole list to ShareActivity. loadPhotos rebuilds the shared photos list, sorts it and notifies
 * PhotoAdapter. It runs once at start and again whenever ShareActivity returns on request code 1.
 * PhotoAdapter reads photos directly, so the list must change only through loadPhotos, which
 * notifies the adapter after each change.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the photos saved in Global.appFilePath, newest first. A tap opens ShareActivity on that
 * photo; when ShareActivity returns (after a deletion or an edit) the grid is read again.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * decodeSampled keeps doubling the sample while a side is at least twice this. A 1600x1200
     * photo goes through samples 2, 4 and 8 and loads at 200x150.
     */
    private static final int THUMB_SIZE = 200;

    private final List<File> photos = new ArrayList<File>();
    private PhotoAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        emptyView = (TextView) findViewById(R.id.gallery_empty);
        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhoto(position);
            }
        });
        // Runs after the adapter is set, because loadPhotos notifies it and toggles emptyView.
        loadPhotos();
    }

    private void loadPhotos() {
        // Clearing first makes each call replace the list instead of appending to it. A null path
        // or a folder that can't be listed leaves the grid empty.
        photos.clear();
        File[] files = Global.appFilePath == null ? null : new File(Global.appFilePath).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // Extensions match in lower case, so "IMG.JPG" counts; folders and other files are
                // skipped.
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                        || name.endsWith(".png") || name.endsWith(".webp"))) {
                    photos.add(file);
                }
            }
        }
        // Newest first; same-time files by name, the later name first.
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared before a to get descending order: a file changed at 200 sorts
                // ahead of one changed at 100.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void openPhoto(int position) {
        // The two arrays run in parallel over all photos in sorted order, so "current" is the
        // tapped photo's index in both.
        String[] paths = new String[photos.size()];
        String[] names = new String[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            paths[i] = photos.get(i).getAbsolutePath();
            names[i] = photos.get(i).getName();
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("FilePathStrings", paths);
        intent.putExtra("FileNameStrings", names);
        intent.putExtra("current", position);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The result code is not checked, so any return from ShareActivity rereads the folder.
            loadPhotos();
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already has its size and scale type, so only new cells get
            // them set.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(GalleryActivity.this);
                // 110 dp converted to pixels, giving 220 at density 2.
                int side = (int) (110 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The thumbnail is decoded on every call, recycled cells included, on the UI thread.
            imageView.setImageBitmap(FrameRecyclerAdapter.decodeSampled(
                    photos.get(position).getAbsolutePath(), THUMB_SIZE));
            return imageView;
        }
    }
}
