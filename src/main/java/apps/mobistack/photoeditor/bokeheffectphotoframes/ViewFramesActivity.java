/*
 * Lists the .webp frame files stored under Global.folderPath and returns the tapped frame's path
 * to the caller, while keeping a banner in the ad strip. A LoadFramesTask scans the folder off the
 * main thread into the static frames list. Its onPostExecute copies that list into items, which
 * the RecyclerView adapter reads. The download button opens GetFramesActivity with request code 5,
 * and the scan runs again when that activity returns. Banners rotate between AdMob, Facebook and
 * StartApp through showBanner, which reads and advances Global.getPrefs().firstAdSlot and falls
 * back to StartApp after too many failed loads.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ads.NetworkChecker;
import ads.PlacementItem;

public class ViewFramesActivity extends Activity{

    RecyclerView recyclerView;
    FrameRecyclerAdapter adapter;
    /**
     * Static and filled by the background task, so it outlives any one activity instance; it is
     * cleared at the start of each scan and when leaving through the back image.
     */
    public static ArrayList<FrameItem> frames=new ArrayList<FrameItem>();
    LoadFramesTask loadTask;
    String folderPath;
    NetworkChecker networkChecker;
    String facebookBannerId;
    String adMobBannerId;
    /**
     * The list the adapter displays; it changes only in showFrames, which runs on the main thread.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The simple class name, appended to the ad placement keys so that this screen looks up its
     * own placement ids.
     */
    String tag="";

    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    private AdView adMobBanner = null;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;
    private com.facebook.ads.AdView facebookBanner = null;
    private com.facebook.ads.InterstitialAd facebookInterstitial = null;
    Intent resultIntent = null;
    int index = 0;
    Boolean useAdMob = false;
    /**
     * bannerFailCount counts failed AdMob and Facebook banner loads since the last StartApp fallback.
     */
    int bannerFailCount = 0, retryCount = 0;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_view_frames);

            tag=ViewFramesActivity.class.getSimpleName();

            LinearLayout ll = (LinearLayout) findViewById(R.id.llAds);
            findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    frames.clear();
                    finish();
                }
            });
            networkChecker = new NetworkChecker(this);

            // Banners are requested only with a connection and once Global.adConfig exists,
            // because showBanner reads the failure limit and network flags from it.
            if (networkChecker.isConnected() && Global.adConfig != null) {
                showBanner(ll);
            }

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            folderPath = Global.baseUrl + getResources().getString(R.string.folder);

            loadTask = new LoadFramesTask();
            // Starting the task before the adapter is built below is fine: onPostExecute is posted
            // to the main thread and cannot run until onCreate has returned.
            loadTask.execute();

            findViewById(R.id.imgDownload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent =new Intent(ViewFramesActivity.this,GetFramesActivity.class);
                        // Activity is started with requestCode
                        startActivityForResult(intent, 5);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new FrameRecyclerAdapter(ViewFramesActivity.this, items, false);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                    getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only view type 0 rows are frames and can be picked; taps on rows of any
                    // other type do nothing.
                    if(adapter.getItemViewType(position) == 0) {
                        FrameItem frame = (FrameItem) items.get(position);

                        Intent intent = new Intent();
                        // Returns the absolute file path together with the row's position in
                        // items.
                        intent.putExtra("FILE_PATH", frame.getPath());
                        intent.putExtra("POSITION", position);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 5 is used when starting GetFramesActivity
        if (requestCode == 5)
        {
            // Rescans for any result code, so frames downloaded before the user backed out of
            // GetFramesActivity still appear.
            try {
                reloadFrames();
            }
            catch (Exception e)
            {

            }
        }
    }

    private void reloadFrames()
    {
        loadTask = new LoadFramesTask();
        loadTask.execute();
    }

    void showFrames(ArrayList<FrameItem> frameList)
    {
        try {
            // An empty scan leaves the previous rows on screen instead of clearing them.
            if(frameList.size()>0) {

                items.clear();
                // Copies into items rather than replacing it, because the adapter keeps a
                // reference to this same list.
                for (int i = 0; i < frameList.size(); i++) {
                    items.add(frameList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public class LoadFramesTask extends AsyncTask<Void,Void,Void> {

        /**
         * Set in onPreExecute on the main thread before doInBackground reads it.
         */
        File folder;
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                if(folder != null)
                {
                    // listFiles returns null when the path is not a readable directory, and in
                    // that case the frames list is left as it was.
                    File[]  files = folder.listFiles();
                    if(files != null)
                    {
                        int count =files.length ,  i=0;
                        // Turns the length into the last valid index, so the loop runs while i <=
                        // length - 1.
                        count = count-1;
                        frames.clear();
                        while ((i<=count))
                        {
                            File file=null;
                            // Only names ending in .webp become frames; the position tag uses the
                            // raw file index, so for a.webp, b.png, c.webp the frames get pos0 and
                            // pos2.
                            if (!files[i].getName().endsWith(".webp")) {
                                i++;
                                continue;
                            }
                            file=files[i];

                            FrameItem frameItem = new FrameItem();
                            frameItem.setPath(file.getAbsolutePath());
                            frameItem.setName(files[i].getName());
                            frameItem.setPosition("pos"+i);
                            frames.add(frameItem);

                            // while cancelled the same file is handled again
                            if (isCancelled()){
                                continue;
                            }
                            i++;
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showFrames(frames);
        }

        @Override
        protected void onPreExecute() {
            // Creates the folder when it is missing, so a first run scans an empty directory;
            // mkdir creates only the last path element, not missing parents.
            folder = new File(Global.folderPath);
            if (!folder.isDirectory()){
                folder.mkdir();
            }

            super.onPreExecute();
        }
    }

    /**
     * Acts only on ad objects that were actually created, and the StartApp ad is told about the
     * pause before super.onPause.
     */
    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.b();
        }
        if(startAppAd != null) {
            startAppAd.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Mirrors onPause: super.onResume runs first, then each ad object that exists.
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.a();
        }
        if(startAppAd != null) {
            startAppAd.onResume();
        }

    }

    @Override
    public void onDestroy() {
        // The Facebook references are set to null once handled, so a second pass through this
        // method skips them.
        if (adMobBanner != null) {
            adMobBanner.c();
        }

        if (facebookBanner != null) {
            facebookBanner.b();
            facebookBanner = null;
        }

        if (facebookInterstitial != null) {
            facebookInterstitial.b();
            facebookInterstitial = null;
        }

        super.onDestroy();
    }

    /**
     * Replaces whatever is in the ad strip with a new AdMob banner for adMobBannerId. A failed
     * load raises bannerFailCount and calls showBanner again, and that call lands on another network
     * because showBanner already advanced firstAdSlot.
     */
    public void showAdMobBanner(final LinearLayout ll) {
        ll.removeAllViews();
        Log.w("addd","id"+adMobBannerId);
        if (adMobBanner != null) {
            adMobBanner.c();
        }
        adMobBanner = new AdView(this);
        adMobBanner.setAdSize(AdSize.g);
        adMobBanner.setAdUnitId(adMobBannerId);
        ll.addView(adMobBanner);

        AdRequest adRequest =null;
        // When Global.nonPersonalizedAds is true, the request carries Global.getAdBundle() as AdMob network
        // extras; both branches pass the a_TestDeviceID resource to the builder.
        if(Global.nonPersonalizedAds){
            adRequest =   new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdBundle())
                    .b(getResources().getString(R.string.a_TestDeviceID))
                    .a();
        }else{
            adRequest =   new AdRequest.Builder()
                    .b(getResources().getString(R.string.a_TestDeviceID))
                    .a();
        }

        adMobBanner.loadAd(adRequest);

        adMobBanner.setAdListener(new AdListener() {
            @Override
            public void d() {
            }

            @Override
            public void a() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure raises the count, and once it reaches
                // Global.adConfig.getFailedRequest() the next showBanner call switches to StartApp
                // and resets the count.
                bannerFailCount++;
                showBanner(ll);

            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }
        });
    }

    /**
     * Same flow as the AdMob banner, but for Facebook: clear the strip, add the view for
     * facebookBannerId, and on error count the failure and call showBanner to try the next slot.
     */
    public void showFacebookBanner(final LinearLayout ll) {
        ll.removeAllViews();

        Log.w("addd", "id = " + facebookBannerId);
        if (facebookBanner != null) {
            facebookBanner.b();
        }
        facebookBanner = new com.facebook.ads.AdView(this,
                facebookBannerId, com.facebook.ads.AdSize.c);
        ll.addView(facebookBanner);
        facebookBanner.a();

        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void a(com.facebook.ads.Ad ad) {
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {
            }

            @Override
            public void c(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                bannerFailCount++;
                Log.w("addd", "cnt = " + bannerFailCount + " & error code = " +
                        error.a());

                showBanner(ll);
            }
        });
    }

    /**
     * Adds a full-width StartApp banner; a failed load calls showBanner again without raising
     * bannerFailCount, unless StartApp is still next.
     */
    public void showStartAppBanner(final LinearLayout ll){
        try {
            if (networkChecker.isConnected()) {
                ll.removeAllViews();
                startAppBanner = new Banner(this, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        // Retried once the rotation has moved on from StartApp.
                        if (Global.getPrefs().firstAdSlot != 3) {
                            showBanner(ll);
                        }
                    }

                    @Override
                    public void onClick(View view) {

                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.addView(startAppBanner,layoutParams);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Picks a network from firstAdSlot (1 AdMob, 2 Facebook, 3 StartApp), and only when that
     * network is both enabled for banners and active. After trying it, the method advances
     * firstAdSlot, so with all three enabled the order runs 1, 2, 3 and back to 1. A slot whose
     * network has since been disabled is first given again; with slot 0 nothing is shown.
     */
    public void showBanner(LinearLayout ll) {
        try {
            if (networkChecker.isConnected()) {
                // With a limit of 3, the third failed AdMob or Facebook load leads here, StartApp
                // is shown directly and the counter starts again from 0.
                if (bannerFailCount >= Global.adConfig.getFailedRequest()) {
                    showStartAppBanner(ll);
                    bannerFailCount = 0;
                } else {
                    Global.getPrefs().checkFirstAdSlot(Global.adConfig);
                    if ((Global.getPrefs().firstAdSlot == 1) && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob()) {
                        String key;
                        PlacementItem item;
                        key = getResources().getString(R.string.admob_banner)+tag;
                        item = Global.adDatabase.getPlacement(key);
                        // A missing or empty placement id skips the AdMob view, but the slot still
                        // rotates below.
                        if(item != null && !item.getPlacementId().equalsIgnoreCase("")) {
                            adMobBannerId = item.getPlacementId();
                            showAdMobBanner(ll);
                        }

                        // rotate to the next enabled network
                        Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb() ? 2 : Global.getPrefs().firstAdSlot;
                        // Applies only if the Facebook step left the slot at 1, making StartApp
                        // the fallback next choice.
                        Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp() ? 3 : Global.getPrefs().firstAdSlot;

                    } else if ((Global.getPrefs().firstAdSlot == 2) && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb()) {
                        String key;
                        PlacementItem item;
                        key = getResources().getString(R.string.fb_banner)+tag;
                        item = Global.adDatabase.getPlacement(key);
                        if (item != null && !item.getPlacementId().equalsIgnoreCase("")) {
                            facebookBannerId = item.getPlacementId();
                            showFacebookBanner(ll);
                        }

                        // From Facebook, StartApp is preferred next, then AdMob if StartApp is not
                        // enabled.
                        Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp() ? 3 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob() ? 1 : Global.getPrefs().firstAdSlot;

                    } else if ((Global.getPrefs().firstAdSlot == 3) && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp()) {
                        showStartAppBanner(ll);

                        // From StartApp, AdMob is preferred next, then Facebook if AdMob is not
                        // enabled.
                        Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob() ? 1 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb() ? 2 : Global.getPrefs().firstAdSlot;

                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
