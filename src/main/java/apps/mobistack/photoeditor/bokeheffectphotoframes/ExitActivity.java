/*
 * Runs an exit screen that fills one layout with a rotating banner from AdMob, Facebook or
 * StartApp and a grid of other apps whose taps open their URLs, and it builds either only when
 * NetworkChecker reports a connection. showAds is the hub: it reads
 * Global.getPrefs().firstAdSlot, shows that network's banner and then moves the shared provider
 * value on. Each banner's failure callback calls showAds again, so the next network is tried. The
 * screen is left only through the toolbar or the menu, each returning RESULT_OK with a different
 * "code" extra, while the back key is absorbed. The lifecycle callbacks call into whichever ad
 * views were created.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayGridView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import ads.PlacementItem;
import ads.AppItem;
import ads.NetworkChecker;

/**
 * Shows exit screen for the app with ads and more apps
 */

public class ExitActivity extends AppCompatActivity {

    NetworkChecker checker = null;
    /**
     * Set to the class's simple name in onCreate and appended to the banner resource names to form
     * the keys looked up in the ad database, so each screen can have its own unit ids.
     */
    String tag = "";

    Toolbar toolbar;

    AppGridAdapter adapter;
    private TwoWayGridView gridView;

    private StartAppAd startAppAd = null;
    private Banner banner = null;

    private AdView admobAdView = null;
    /**
     * Filled by showAds just before showAdmob reads it; showAdmob has no other source for the unit
     * id.
     */
    String admobUnitId;

    private com.google.android.gms.ads.InterstitialAd admobInterstitial = null;

    private com.facebook.ads.AdView facebookAdView = null;
    /**
     * Filled by showAds just before showFacebook reads it.
     */
    String facebookUnitId;
    private com.facebook.ads.InterstitialAd facebookInterstitial = null;

    Intent resultIntent = null;
    int pendingCount = 0;

    Boolean flag = false;
    /**
     * Counts AdMob and Facebook banner load failures; once it reaches the configured maximum,
     * showAds falls back to a StartApp banner and resets it to zero.
     */
    int bannerFailCount = 0;
    int retryCount = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_exit);
            tag = ExitActivity.class.getSimpleName();

            toolbar = (Toolbar) findViewById(R.id.tool_bar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent resultIntent = new Intent();
                    // Code "12" tells the caller the toolbar navigation was used, as opposed to
                    // "11" from the exit menu item.
                    resultIntent.putExtra("code", "12");
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });
            getSupportActionBar().setTitle(getResources().getString(R.string.action_exit));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            checker = new NetworkChecker(this);
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.llAds);

            // Without a connection neither the banner nor the app grid is built, so the ad layout
            // and the grid stay empty.
            if (checker.isConnected()) {
                showAds(adLayout);
                // A null list becomes empty so the next check falls through to the database load;
                // a non-empty list from an earlier visit is kept and the database is not read
                // again.
                if(Global.adItems == null){
                    Global.adItems = new ArrayList<>();
                }
                if(Global.adItems != null && Global.adItems.size() <=0) {
                    Global.adItems = Global.adDatabase.getApps();
                }
                if (Global.adItems != null && Global.adItems.size() > 0) {
                    showApps(Global.adItems);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showApps(final ArrayList<AppItem> appList) {
        try {

            gridView = (TwoWayGridView) findViewById(R.id.gridApps);
            if (appList != null && appList.size() > 0) {
                adapter = new AppGridAdapter(ExitActivity.this, appList);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new com.jess.ui.c_2.c_3() {
                    @Override
                    public void a(com.jess.ui.c_2 parent, View view, int position, long id) {
                        // The position indexes the same list handed to the adapter, so the tapped
                        // cell and its URL match; the URL is opened by whatever app handles
                        // ACTION_VIEW.
                        String url = appList.get(position).getAppUrl();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });
            }
        }
        catch (Exception e){
            e.toString();
        }
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.exit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            try {
                Intent resultIntent =new Intent();
                // Code "11" marks the exit menu item, letting the caller tell it apart from
                // toolbar navigation.
                resultIntent.putExtra("code", "11");
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key only shows a toast and never calls super, so this screen can be closed only
        // through the toolbar or the exit menu item.
        Toast toast = Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_back_press),Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP|Gravity.CENTER,0,0);
        toast.show();
    }

    @Override
    public void onPause() {
        // Ad views are handled before super.onPause here and after super.onResume below; each
        // stays null until its network's banner has been shown at least once.
        if(admobAdView!=null){
            admobAdView.b();
        }
        if (startAppAd != null) {
            startAppAd.onPause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if(admobAdView!=null){
            admobAdView.a();
        }
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (admobAdView != null) {
            admobAdView.c();
        }
        // The Facebook references are cleared after teardown so no later call reaches a destroyed
        // view.
        if(facebookAdView != null){
            facebookAdView.b();
            facebookAdView = null;
        }
        if(facebookInterstitial != null){
            facebookInterstitial.b();
            facebookInterstitial = null;
        }
        super.onDestroy();
    }

    public void showAdmob(final LinearLayout layout) {
        // Clearing the layout first keeps only one banner in it, since each retry through showAds
        // builds a fresh view.
        layout.removeAllViews();

        Log.w("addd", "id" + admobUnitId);

        // The banner this one replaces is released first.
        if (admobAdView != null) {
            admobAdView.c();
        }
        admobAdView = new AdView(this);
        admobAdView.setAdSize(AdSize.g);
        admobAdView.setAdUnitId(admobUnitId);
        layout.addView(admobAdView);

        AdRequest adRequest = null;
        // The extra network bundle from Global is attached only once Global.nonPersonalizedAds is set;
        // otherwise a plain request is built.
        if (Global.nonPersonalizedAds){

            adRequest  = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdBundle())
                    .b(getResources().getString(R.string.a_TestDeviceID))
                    .a();
        }
        else {
            adRequest = new AdRequest.Builder()
                    .b(getResources().getString(R.string.a_TestDeviceID))
                    .a();
        }

        admobAdView.loadAd(adRequest);

        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // Each failure bumps the shared counter and retries through showAds, which by now
                // points at the next enabled network.
                bannerFailCount++;
                showAds(layout);
            }

            @Override
            public void a()
            {
            }

            @Override
            public void b() {

            }

            @Override
            public void c()
            {
            }

            @Override
            public void d()
            {

            }
        });
    }

    public void showFacebook(final LinearLayout layout) {
        layout.removeAllViews();

        Log.w("addd", "id = " + facebookUnitId);
        if (facebookAdView != null) {
            facebookAdView.b();
        }
        facebookAdView = new com.facebook.ads.AdView(this, facebookUnitId, com.facebook.ads.AdSize.c);
        layout.addView(facebookAdView);
        facebookAdView.a();

        facebookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // This is the same retry path as AdMob: the failure counts toward the limit before
                // showAds picks the next banner.
                bannerFailCount++;
                Log.w("addd", "cnt = " + bannerFailCount + " & error code = " + error.a());
                showAds(layout);
            }

            @Override
            public void a(com.facebook.ads.Ad ad) {

            }

            @Override
            public void b(com.facebook.ads.Ad ad) {

            }

            @Override
            public void c(com.facebook.ads.Ad ad) {

            }
        });
    }

    public void showBanner(final LinearLayout layout) {
        try {
            // Connectivity is checked again because this runs from failure callbacks and from the
            // fallback path, not only at start.
            if (checker.isConnected()) {
                layout.removeAllViews();
                banner = new Banner(this, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        // A StartApp failure retries without raising bannerFailCount, so it does not
                        // bring the fallback any closer. It retries only once the provider has
                        // moved on from StartApp, so StartApp alone is not asked again and again.
                        if (Global.getPrefs().firstAdSlot != 3) {
                            showAds(layout);
                        }
                    }

                    @Override
                    public void onClick(View view) {

                    }
                });
                LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.addView(banner, bannerParameters);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showAds(LinearLayout layout){
        try {
            if (checker.isConnected()) {
                // Example with a maximum of 3: two AdMob or Facebook failures leave the count at
                // 2, and the third makes it 3. This branch then shows a StartApp banner whatever
                // the StartApp flags say, and resets the count.
                if(bannerFailCount >= Global.adConfig.getFailedRequest()) {
                    showBanner(layout);
                    bannerFailCount = 0;
                }
                else {
                    // Provider 1 is AdMob, 2 is Facebook and 3 is StartApp. A provider whose
                    // network the settings have since turned off is first given again.
                    Global.getPrefs().checkFirstAdSlot(Global.adConfig);
                    if (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getActiveAdmob() && Global.adConfig.getIsAdmobBanner()) {
                        PlacementItem placement = Global.adDatabase.getPlacement(getResources().getString(R.string.admob_banner) + tag);
                        // A missing entry or an empty unit id skips the banner, but the provider
                        // value below still moves on.
                        if (placement != null && !placement.getPlacementId().equalsIgnoreCase("")) {
                            admobUnitId = placement.getPlacementId();
                            showAdmob(layout);
                        }
                        // These two assignments form an ordered preference. From 1, Facebook wins
                        // if enabled, and the second test then sees 2 and does nothing. StartApp
                        // (3) gets a chance only when Facebook is off, and if both are off the
                        // value stays 1. With all three enabled the cycle runs 1, 2, 3, 1.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getActiveFb() && Global.adConfig.getIsFbBanner()) ? 2 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getActiveStartapp() && Global.adConfig.getIsStartappBanner()) ? 3 : Global.getPrefs().firstAdSlot;
                    }
                    else if (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getActiveFb() && Global.adConfig.getIsFbBanner()) {
                        PlacementItem placement = Global.adDatabase.getPlacement(getResources().getString(R.string.fb_banner) + tag);
                        if (placement != null && !placement.getPlacementId().equalsIgnoreCase("")) {
                            facebookUnitId = placement.getPlacementId();
                            showFacebook(layout);
                        }
                        // From 2 the order is StartApp first, then AdMob.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getActiveStartapp() && Global.adConfig.getIsStartappBanner()) ? 3 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getActiveAdmob() && Global.adConfig.getIsAdmobBanner()) ? 1 : Global.getPrefs().firstAdSlot;
                    }
                    else if (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getActiveStartapp() && Global.adConfig.getIsStartappBanner()) {
                        showBanner(layout);
                        // From 3, AdMob is preferred over Facebook.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getActiveAdmob() && Global.adConfig.getIsAdmobBanner()) ? 1 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getActiveFb() && Global.adConfig.getIsFbBanner()) ? 2 : Global.getPrefs().firstAdSlot;
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


}
