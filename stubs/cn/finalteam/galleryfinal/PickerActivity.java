/* Stand-in for GalleryFinal's photo picker screen: a grid of every image file under external
 * storage outside hidden (dot-named) folders, each shown through the configured loader; a tap hands that photo to the callback. */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickerActivity extends Activity {
    private static final int COLUMNS = 3;

    private final List<String> paths = new ArrayList<String>();
    private f pauseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final a_2 config = c_2.coreConfig;
        final c_2.a_2 callback = c_2.callback;
        final int requestCode = c_2.requestCode;
        if (config == null) {
            finish();
            return;
        }
        // Photos are found here by walking every folder under external storage and matching
        // file-name endings; GalleryFinal itself lists them by querying the system media store.
        findImages(Environment.getExternalStorageDirectory(), paths);
        Collections.sort(paths);
        if (paths.isEmpty()) {
            if (callback != null) {
                callback.a(requestCode, "No photos found");
            }
            finish();
            return;
        }
        pauseListener = config.pauseListener;
        if (pauseListener != null) {
            pauseListener.activity = this;
        }

        final int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        final ColorDrawable defaultDrawable = new ColorDrawable(Color.LTGRAY);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GFImageView cell = (GFImageView) convertView;
                if (cell == null) {
                    cell = new GFImageView(PickerActivity.this);
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                }
                config.loader.a(PickerActivity.this, paths.get(position), cell, defaultDrawable,
                        cellSize, cellSize);
                return cell;
            }
        });
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (pauseListener == null) {
                    return;
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    pauseListener.a();
                } else {
                    pauseListener.b();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    List<cn.finalteam.galleryfinal.b.b_2> chosen =
                            new ArrayList<cn.finalteam.galleryfinal.b.b_2>();
                    chosen.add(new cn.finalteam.galleryfinal.b.b_2(paths.get(position)));
                    callback.a(requestCode, chosen);
                }
                finish();
            }
        });
        setContentView(grid);
    }

    @Override
    protected void onDestroy() {
        if (pauseListener != null && pauseListener.activity == this) {
            pauseListener.activity = null;
        }
        if (c_2.coreConfig != null) {
            c_2.coreConfig.loader.a();
        }
        super.onDestroy();
    }

    private static void findImages(File dir, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findImages(file, out);
            } else {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".webp")) {
                    out.add(file.getAbsolutePath());
                }
            }
        }
    }
}
