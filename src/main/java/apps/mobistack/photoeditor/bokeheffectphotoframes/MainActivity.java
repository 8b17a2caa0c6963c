/*
 * Home screen of the frame app: it starts ad consent, wires a camera button, a gallery button and
 * a third button that opens GalleryActivity, and, when online, fills a banner container and an app
 * grid. onCreate runs consent, copies the stored ad config into Global, sets up the toolbar and
 * gallery, then starts loadAds. loadAds rotates through AdMob, Facebook and StartApp banners and
 * is called again from each banner's failure callback. A camera shot or picked photo ends in
 * onActivityResult or galleryListener, which pass its file path to FramesActivity as "pic" with an
 * "index" of 0 for camera and 1 for gallery. Back goes through ExitActivity, whose result can
 * finish this screen.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayGridView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import apps.mobistack.photoeditor.bokeheffectphotoframes.imageloaders.GlideImageLoader;
import apps.mobistack.photoeditor.bokeheffectphotoframes.imageloaders.PicassoImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView cameraButton, galleryButton, viewFileButton;
    TextView internetText;


    /**
     * Filled by galleryListener with the picker's result; only its first entry is read.
     */
    private List<cn.finalteam.galleryfinal.b.b_2> selectedPhotos;
    /**
     * cameraImageUri is set by the camera button and read in onActivityResult for request 1, so it
     * carries state between the tap and the result; pickedImageUri holds the data Uri of a request
     * 2 result.
     */
    private Uri cameraImageUri, pickedImageUri;

    /**
     * Built once in setupGallery and combined into coreConfig each time the gallery button is
     * tapped.
     */
    cn.finalteam.galleryfinal.i galleryOptions;
    cn.finalteam.galleryfinal.e imageLoader;
    cn.finalteam.galleryfinal.b_2 galleryConfig;
    cn.finalteam.galleryfinal.a_2 coreConfig;
    PicassoImageLoader pauseOnScrollListener;
    /**
     * Set to 1000 in setupGallery and passed with galleryListener when the picker is opened; it is
     * separate from the codes 1, 2 and 5 handled in onActivityResult.
     */
    Integer requestCode;

    // Ads
    ads.NetworkChecker connectionChecker = null;
    /**
     * Set to the class's simple name in onCreate and appended to the placement keys in loadAds, so
     * the lookup key is the resource string plus "MainActivity".
     */
    String pageTag = "";
    /**
     * Copied from the ad database in loadAds just before the matching banner loader reads them.
     */
    String facebookBannerId, admobBannerId;
    AppGridAdapter appAdapter;
    private TwoWayGridView appsGrid;
    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    private AdView adMobView = null;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;
    private com.facebook.ads.AdView facebookAdView = null;
    private com.facebook.ads.InterstitialAd facebookInterstitial = null;
    Intent launchIntent = null;
    /**
     * bannerFailCount counts failed banner loads; loadAds falls back to StartApp once it reaches the
     * config's fail limit and then resets it to 0.
     */
    int retryCount = 0;
    Boolean adFreeFlag = false;
    int bannerFailCount = 0;
    int clickCount = 0;

    private ConsentForm consentForm;
    /**
     * Log tag shared by every consent message in this class.
     */
    public static String gdprTag = "GDPR";

    /**
     * Order matters here: setContentView must come before any findViewById, and the ad config must
     * be copied into Global and applied to the prefs before loadAds reads Global.adConfig and the
     * prefs' firstAdSlot. Any exception is printed and leaves the screen only partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            requestConsent();

            connectionChecker = new ads.NetworkChecker(this);

            setContentView(R.layout.activity_main);
            pageTag = MainActivity.class.getSimpleName();

            internetText = (TextView) findViewById(R.id.txtInternet);

            final LinearLayout llAds = (LinearLayout) findViewById(R.id.llAds);

            // Only when online is the stored ad config read from the database and applied to the
            // prefs; offline the notice text shows and Global.adConfig keeps whatever it already
            // held.
            if (connectionChecker.isConnected()) {
                internetText.setVisibility(View.GONE);
                if (Global.adDatabase != null) {
                    Global.adConfig = Global.adDatabase.getAdConfig();
                }
                if (Global.adConfig != null) {
                    Global.getPrefs().configure(Global.adConfig);
                }
            } else {
                internetText.setVisibility(View.VISIBLE);
            }

            setupToolbar();

            setupGallery();

            // loadAds reads Global.adConfig without a null check, so it is started only when a
            // config exists; offline, neither banners nor the app grid are loaded.
            if (connectionChecker.isConnected()) {
                if (Global.adConfig != null) {
                    loadAds(llAds);
                }

                // A missing list becomes empty and an empty one is refilled from the ad database,
                // so a non-empty list already held in Global is reused without another read.
                if (Global.adItems == null) {
                    Global.adItems = new ArrayList<ads.AppItem>();
                }
                if (Global.adItems != null) {
                    if (Global.adItems.size() <= 0) {
                        Global.adItems = Global.adDatabase.getApps();
                    }
                }
                if (Global.adItems != null) {
                    if (Global.adItems.size() > 0) {
                        showAppGrid(Global.adItems);
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Asks the consent SDK for the status tied to the publisher id in resources; each result ends
     * in one of the two setters, which store the status and set Global.nonPersonalizedAds.
     */
    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.a(this);
        String[] publisherIds = {getResources().getString(R.string.a_PublisherID)};
        consentInformation.a(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void a(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(gdprTag, "Showing Personalized ads");
                        setPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(gdprTag, "Showing Non-Personalized ads");
                        setNonPersonalizedAds();
                        break;
                    // With an unknown status, the form is shown only when e() on the consent
                    // information returns true; otherwise personalized ads are assumed.
                    case UNKNOWN:
                        Log.d(gdprTag, "Requesting Consent");
                        if (ConsentInformation.a(getBaseContext()).e()) {
                            showConsentForm();
                        } else {
                            setPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void a(String errorDescription) {
            }
        });
    }

    /**
     * Builds the form with the privacy URL and a listener, then calls a() on it; the form is shown
     * later, from the listener's a() callback, through showConsentFormIfLoaded. If the URL fails
     * to parse, null is passed to the builder.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .a(new ConsentFormListener() {
                    @Override
                    public void a() {
                        Log.d(gdprTag, "Requesting Consent: onConsentFormLoaded");
                        showConsentFormIfLoaded();
                    }

                    @Override
                    public void b() {
                        Log.d(gdprTag, "Requesting Consent: onConsentFormOpened");
                    }

                    // Without an ad-free choice the closed form's result is stored through the
                    // setters, and an UNKNOWN result counts as non-personalized; an ad-free choice
                    // only logs and leaves Global.nonPersonalizedAds as it was.
                    @Override
                    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(gdprTag, "Requesting Consent: onConsentFormClosed");
                        if (userPrefersAdFree) {
                            Log.d(gdprTag, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(gdprTag, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    setPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    setNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    setNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void a(String errorDescription) {
                        Log.d(gdprTag, "Requesting Consent: onConsentFormError. Error - " + errorDescription);

                    }
                })
                .a()
                .b()
                .c();
        consentForm.a();
    }

    /**
     * Global.nonPersonalizedAds false here means loadAdMobBanner builds a request without the extra
     * bundle.
     */
    private void setPersonalizedAds() {
        ConsentInformation.a(this).a(ConsentStatus.PERSONALIZED);
        Global.nonPersonalizedAds = false;
    }

    /**
     * Stores non-personalized consent and makes loadAdMobBanner attach the extra bundle from
     * Global.getAdBundle.
     */
    private void setNonPersonalizedAds() {
        ConsentInformation.a(this).a(ConsentStatus.NON_PERSONALIZED);
        Global.nonPersonalizedAds = true;
    }

    /**
     * Called from the form's load callback; the null check keeps b() from being called on an
     * unassigned field.
     */
    private void showConsentFormIfLoaded() {
        if (consentForm == null) {
            Log.d(gdprTag, "Consent form is null");
        }
        if (consentForm != null) {
            Log.d(gdprTag, "Showing consent form");
            consentForm.b();
        } else {
            Log.d(gdprTag, "Not Showing consent form");
        }
    }

    /**
     * Makes the layout's toolbar the action bar, titled with the app name in white and without an
     * up arrow.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Requests storage and camera permissions if read storage is missing, builds the picker
     * settings, makes sure a hidden temp folder exists and wires the three buttons. The permission
     * request is not awaited, so the rest runs whether or not it is granted.
     */
    public void setupGallery() {

        requestCode = 1000;
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 10);
        }

        galleryOptions = new cn.finalteam.galleryfinal.i.a_2()
                .a(getApplicationContext().getResources().getDrawable(R.drawable.bg_button))
                .b(getApplicationContext().getResources().getDrawable(R.drawable.bg_button))
                .a(R.color.overlay)
                .d(R.color.overlay)
                .b(R.color.overlay)
                .a(R.color.white)
                .g(R.color.overlay)
                .c(Color.BLACK)
                .a();

        imageLoader = new GlideImageLoader();
        pauseOnScrollListener = new PicassoImageLoader(false, true);

        galleryConfig = new cn.finalteam.galleryfinal.b_2.a_2()
                .a(true)
                .b(true)
                .c(true)
                .g(true)
                .e(false)
                .d(false)
                .f(false)
                .a();

        selectedPhotos = new ArrayList<>();

        // The folder name is the temp_file_path string with a leading dot, at the root of external
        // storage; mkdir creates only this last level.
        final File f = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + getResources().getString(R.string.temp_file_path));
        if (!f.exists()) {
            f.mkdir();
        }

        cameraButton = (ImageView) findViewById(R.id.btn_camera);
        galleryButton = (ImageView) findViewById(R.id.btn_gallery);
        viewFileButton = (ImageView) findViewById(R.id.btn_viewfile);

        cameraButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA}, 10);
                    }

                    // An empty MediaStore row is made first so the camera writes the full-size
                    // photo into it; if the insert returns null, no output Uri is passed and
                    // onActivityResult falls back to the bitmap in the result extras.
                    cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    if (cameraImageUri != null)
                    {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    }
                    // Request code 1 routes the result to the camera branch of onActivityResult;
                    // the camera is launched even while a permission request from just above is
                    // still pending.
                    startActivityForResult(cameraIntent, 1);

                } catch (Exception exception) {

                }

            }
        });

        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The core config is rebuilt on every tap from the options and config made in
                // setupGallery, then passed to the picker before it is opened.
                coreConfig = new cn.finalteam.galleryfinal.a_2.a_3(
                        getApplicationContext(),
                        imageLoader,
                        galleryOptions)
                        .a(galleryConfig)
                        .a(new PicassoImageLoader(false, true)).a();

                cn.finalteam.galleryfinal.c_2.a(coreConfig);
                cn.finalteam.galleryfinal.c_2.a(requestCode, galleryListener);
            }
        });

        viewFileButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Replaces selectedPhotos with the picker's list and sends the first photo's a() path to
     * FramesActivity with index 1, the same index a request 2 pick uses. A null list does nothing;
     * an error shows its message as a toast.
     */
    private cn.finalteam.galleryfinal.c_2.a_2 galleryListener = new cn.finalteam.galleryfinal.c_2.a_2() {
        @Override
        public void a(int requestCode, List<cn.finalteam.galleryfinal.b.b_2> resultList) {
            if (resultList != null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(resultList);
                String path = selectedPhotos.get(0).a();
                Intent intent = new Intent(getApplicationContext(), FramesActivity.class);
                intent.putExtra("pic", path);
                intent.putExtra("index", 1);
                startActivity(intent);

            }
        }

        @Override
        public void a(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Stores the bitmap in the MediaStore under the title "Title" and returns the Uri parsed from
     * the string insertImage gives back; onActivityResult uses it when the camera returned only a
     * bitmap.
     */
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null));
    }

    /**
     * Handles request 1 for the camera, 2 for a picked image and 5 for ExitActivity. Each image
     * branch turns a content Uri into a file path through the DATA column and passes it on to
     * FramesActivity. Any exception in the OK branch is swallowed, so a failed lookup just leaves
     * the user on this screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1) {

                    // With no pre-made row, the bitmap from the "data" extra is saved to the
                    // MediaStore so there is a Uri to query.
                    if (cameraImageUri == null) {
                        Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");
                        cameraImageUri = saveBitmapToUri(getApplicationContext(), cameraBitmap);
                    }

                    String[] projection = new String[]{
                            MediaStore.Images.ImageColumns._ID,
                            MediaStore.Images.ImageColumns.ORIENTATION,
                            MediaStore.Images.ImageColumns.DATA
                    };
                    @SuppressWarnings("deprecation")
                    final Cursor cursor = MainActivity.this.getContentResolver().query(cameraImageUri, projection, null, null, null);
                    // The file path is read from the DATA column. A null cursor or missing column
                    // lands in the silent catch below.
                    cursor.moveToFirst();
                    String imageFilePath = cursor.getString(cursor.getColumnIndexOrThrow((MediaStore.Images.Media.DATA)));
                    cursor.close();

                    Intent intent = new Intent(getApplicationContext(), FramesActivity.class);
                    intent.putExtra("pic", imageFilePath);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }
                // getColumnIndex gives -1 when the DATA column is absent; the error that follows
                // ends in the silent catch.
                if (requestCode == 2) {
                    pickedImageUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(pickedImageUri,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    Intent intent = new Intent(getApplicationContext(), FramesActivity.class);
                    intent.putExtra("pic", picturePath);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                }
                // ExitActivity returning "11" in "code" closes this screen; any other code keeps
                // it open.
                if (requestCode == 5) {
                    String exitCode = data.getStringExtra("code");
                    if (exitCode.equals("11")) {
                        finish();
                    }
                }

            } catch (Exception exception) {

            }
        } else if (requestCode == 1 && cameraImageUri != null) {
            // A cancelled photo leaves the empty MediaStore row made for it, so it is removed.
            getContentResolver().delete(cameraImageUri, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back doesn't close the screen directly; ExitActivity is opened with request 5 and its
        // result decides in onActivityResult.
        Intent i = new Intent(this, ExitActivity.class);
        startActivityForResult(i, 5);
    }


    /**
     * Fills the app grid from the ad items, and tapping an item opens its app URL with
     * ACTION_VIEW. A null or empty list leaves the grid unset, and errors such as a missing grid
     * view are dropped.
     */
    public void showAppGrid(final ArrayList<ads.AppItem> apps) {
        try {
            appsGrid = (TwoWayGridView) findViewById(R.id.gridApps);
            if (apps != null && apps.size() > 0) {
                appAdapter = new AppGridAdapter(this, apps);
                appsGrid.setAdapter(appAdapter);
                appsGrid.setOnItemClickListener(new com.jess.ui.c_2.c_3() {
                    @Override
                    public void a(com.jess.ui.c_2 parent, View view, int position, long id) {
                        String url = apps.get(position).getAppUrl();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Inflates the policy menu whose privacy entry is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.policy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The privacy text is HTML from resources; LinkMovementMethod makes its links tappable
        // inside the dialog.
        if (item.getItemId() == R.id.privacy) {
            LayoutInflater li = LayoutInflater.from(this);
            View dView = li.inflate(R.layout.privacy_dialog, null);
            TextView txtAbout = (TextView) dView.findViewById(R.id.txtHTML);
            txtAbout.setText(Html.fromHtml(getResources().getString(R.string.privacy_contents)));
            txtAbout.setMovementMethod(LinkMovementMethod.getInstance());

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Privacy Policy");
            alertDialogBuilder.setView(dView);
            alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses StartApp and calls b() on the AdMob view before super.onPause; onResume makes the
     * matching calls after super.onResume.
     */
    @Override
    public void onPause() {
        if (adMobView != null) {
            adMobView.b();
        }
        if (startAppAd != null) {
            startAppAd.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobView != null) {
            adMobView.a();
        }
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    /**
     * The Facebook views are set to null after b(), so later null checks skip them; the AdMob view
     * keeps its reference after c().
     */
    @Override
    public void onDestroy() {

        if (adMobView != null) {
            adMobView.c();
        }

        if (facebookAdView != null) {
            facebookAdView.b();
            facebookAdView = null;
        }

        if (facebookInterstitial != null) {
            facebookInterstitial.b();
            facebookInterstitial = null;
        }

        super.onDestroy();
    }

    /**
     * Replaces whatever is in the banner container with a new AdMob view for admobBannerId, which
     * loadAds sets just before calling this. Any previous view gets c() first. The listener's
     * failure callback drives the next attempt.
     */
    public void loadAdMobBanner(final LinearLayout llBottom) {
        llBottom.removeAllViews();
        Log.w("addd", "id" + admobBannerId);
        if (adMobView != null) {
            adMobView.c();
        }
        adMobView = new AdView(MainActivity.this);
        adMobView.setAdSize(AdSize.g);
        adMobView.setAdUnitId(admobBannerId);
        llBottom.addView(adMobView);
        AdRequest adRequest;
        // Global.nonPersonalizedAds true means non-personalized consent, so the extra bundle is attached;
        // both requests also register the test device id.
        if (Global.nonPersonalizedAds)
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdBundle()).b(getResources().getString(R.string.a_TestDeviceID)).a();
        else
            adRequest = new AdRequest.Builder().b(getResources().getString(R.string.a_TestDeviceID)).a();
        adMobView.loadAd(adRequest);
        adMobView.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure counts toward the fail limit and retries through loadAds, which by
                // then has moved firstAdSlot on to the next network.
                bannerFailCount = bannerFailCount + 1;
                loadAds(llBottom);
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }
        });
    }

    /**
     * Same pattern for Facebook: clears the container, calls b() on the old view, builds one for
     * facebookBannerId, adds it and calls a() on it. A load error adds to bannerFailCount and
     * calls loadAds again.
     */
    public void loadFacebookBanner(final LinearLayout llBottom) {
        llBottom.removeAllViews();
        Log.w("addd", "id = " + facebookBannerId);
        if (facebookAdView != null) {
            facebookAdView.b();
        }
        facebookAdView = new com.facebook.ads.AdView(MainActivity.this, facebookBannerId, com.facebook.ads.AdSize.c);
        llBottom.addView(facebookAdView);
        facebookAdView.a();

        facebookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                bannerFailCount = bannerFailCount + 1;
                Log.w("addd", "cnt = " + bannerFailCount + " & error code = " + adError.a());
                loadAds(llBottom);
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {

            }

            @Override
            public void c(com.facebook.ads.Ad ad) {

            }
        });
    }

    /**
     * Adds a full-width StartApp banner to the cleared container, only while online; it reads no
     * placement id and leaves bannerFailCount alone.
     */
    public void loadStartAppBanner(final LinearLayout llBottom) {
        try {
            // Used as the last resort once failures reach the limit; a StartApp failure calls
            // loadAds again once the rotation has moved on from StartApp, so it continues.
            if (connectionChecker.isConnected()) {
                llBottom.removeAllViews();

                startAppBanner = new Banner(MainActivity.this, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        if (Global.getPrefs().firstAdSlot != 3) {
                            loadAds(llBottom);
                        }
                    }

                    @Override
                    public void onClick(View view) {

                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                llBottom.addView(startAppBanner, params);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Shows a banner from the current network (1 = AdMob, 2 = Facebook, 3 = StartApp) and moves on to the
    // next enabled one; after too many failed loads it falls back to StartApp.
    public void loadAds(final LinearLayout llBottom) {
        try {
            if (connectionChecker.isConnected()) {
                // Example: with getFailedRequest() at 3, the third counted failure makes the next
                // call load StartApp and reset the count to 0, after which the rotation starts
                // over. A limit of 0 would send every call here.
                if (bannerFailCount >= Global.adConfig.getFailedRequest()) {
                    loadStartAppBanner(llBottom);
                    bannerFailCount = 0;
                } else {
                    // checkFirstAdSlot is given the config before the slot is read; the branches
                    // below act only on 1, 2 or 3.
                    Global.getPrefs().checkFirstAdSlot(Global.adConfig);
                    if (Global.getPrefs().firstAdSlot == 1) {
                        // If the current slot's network is not both enabled and active, this call
                        // loads nothing and doesn't move the slot.
                        if (Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob()) {
                            ads.PlacementItem plItem = Global.adDatabase.getPlacement(getResources().getString(
                                    R.string.admob_banner) + pageTag);
                            // A missing or empty placement skips the load, but the slot still
                            // moves on below, so the next call tries another network.
                            if (plItem != null && !plItem.getPlacementId().equalsIgnoreCase("")) {
                                admobBannerId = plItem.getPlacementId();
                                loadAdMobBanner(llBottom);
                            }
                            // Facebook is preferred next, then StartApp. Example: slot 1 with
                            // Facebook on becomes 2, and the second line, now seeing 2, leaves it
                            // alone; with Facebook off and StartApp on it becomes 3; with both off
                            // it stays 1 and AdMob is used again.
                            Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsFbBanner()
                                    && Global.adConfig.getActiveFb() ? 2 : Global.getPrefs().firstAdSlot;
                            Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsStartappBanner()
                                    && Global.adConfig.getActiveStartapp() ? 3 : Global.getPrefs().firstAdSlot;
                        }
                    } else if (Global.getPrefs().firstAdSlot == 2) {
                        if (Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb()) {
                            ads.PlacementItem plItem = Global.adDatabase.getPlacement(getResources().getString(
                                    R.string.fb_banner) + pageTag);
                            if (plItem != null && !plItem.getPlacementId().equalsIgnoreCase("")) {
                                facebookBannerId = plItem.getPlacementId();
                                loadFacebookBanner(llBottom);
                            }
                            // From Facebook the order is StartApp, then AdMob; with neither on,
                            // the slot stays 2.
                            Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsStartappBanner()
                                    && Global.adConfig.getActiveStartapp() ? 3 : Global.getPrefs().firstAdSlot;
                            Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsAdmobBanner()
                                    && Global.adConfig.getActiveAdmob() ? 1 : Global.getPrefs().firstAdSlot;
                        }
                    } else if (Global.getPrefs().firstAdSlot == 3) {
                        if (Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp()) {
                            loadStartAppBanner(llBottom);
                            // From StartApp the order is AdMob, then Facebook; with neither on,
                            // the slot stays 3.
                            Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsAdmobBanner()
                                    && Global.adConfig.getActiveAdmob() ? 1 : Global.getPrefs().firstAdSlot;
                            Global.getPrefs().firstAdSlot = Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsFbBanner()
                                    && Global.adConfig.getActiveFb() ? 2 : Global.getPrefs().firstAdSlot;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
