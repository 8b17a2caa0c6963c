/*
 * Shows a saved image, whose path comes from the launching intent's "ImagePath" extra, and sends
 * it to other apps through ACTION_SEND intents. It also offers feedback by email, a store rating
 * link, and an edit round trip whose result overwrites the same file. Alongside, it keeps one
 * banner and one interstitial from three ad networks, choosing the network through slot numbers in
 * Global.getPrefs(): firstAdSlot for banners and secondAdSlot for interstitials, each stepped on
 * after an attempt or a failure. launchWithAd parks navigation in pendingIntent,
 * pendingRequestCode and finishAfterAd, and proceedAfterAd carries it out either at once or from
 * an ad listener callback.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import ads.PlacementItem;
import ads.NetworkChecker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivitySingle extends AppCompatActivity {


    /**
     * Gates every ad path: onCreate, onBackPressed, launchWithAd and both banner loaders check it
     * before touching any network.
     */
    NetworkChecker connectionChecker = null;
    Toolbar toolbar;
    /**
     * Set in onCreate to the simple class name and appended to every placement key, so this screen
     * looks up its own ad ids; it must be set before the first banner or interstitial load.
     */
    String tag = "";
    ImageView previewImage;
    ImageView facebookButton, whatsappButton, instagramButton, moreButton;
    Button feedbackButton, rateButton;
    CardView shareCard;
    File imageFile;
    /**
     * Both the image shown and shared, and the file that onActivityResult overwrites with the
     * edited image.
     */
    String imagePath;
    /**
     * Caption for the image share buttons; the card share builds its own text.
     */
    String shareText;
    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    private AdView adMobBanner = null;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;
    private com.facebook.ads.AdView fbBanner = null;
    private com.facebook.ads.InterstitialAd fbInterstitial = null;
    /**
     * Filled from Global.adDatabase just before the matching load method runs, which reads them.
     */
    String admobBannerId, admobInterstitialId, fbBannerId, fbInterstitialId;
    /**
     * Navigation parked by launchWithAd until an ad finishes or is skipped; proceedAfterAd
     * consumes it.
     */
    Intent pendingIntent = null;
    int pendingRequestCode = 0;
    Boolean finishAfterAd = false;
    /**
     * Raised by the AdMob and Facebook banner failure callbacks and compared with
     * getFailedRequest() in loadBanner, which resets it to 0.
     */
    int bannerFailCount = 0;
    int adRetryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup shares one try, so an exception part way, such as the NullPointerException new
        // File throws when the "ImagePath" extra is absent, skips the rest of the setup and is
        // only printed.
        try {
            connectionChecker = new NetworkChecker(this);
            setContentView(R.layout.activity_share);
            tag = ShareActivitySingle.class.getSimpleName();
            toolbar = (Toolbar) findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Photo Share");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            LinearLayout adsLayout = (LinearLayout) findViewById(R.id.llAds);
            // loadBanner and loadInterstitialAd read Global.adConfig directly, so both are reached
            // only when it exists and the device is online.
            if (connectionChecker.isConnected() && Global.adConfig != null) {
                loadBanner(adsLayout);
                loadInterstitialAd();
            }
            // Uses the configured short URL when present; otherwise it builds a store link from
            // the package name, e.g. package "a.b" gives "...details?id=a.b".
            if (Global.adConfig != null) {
                String appUrl = Global.adConfig.getTinyUrl();
                if (appUrl != null) {
                    shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n Download now " + appUrl;
                } else {
                    shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n Download now https://play.google.com/store/apps/details?id=" + getPackageName();
                }
            } else {
                shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n Download now https://play.google.com/store/apps/details?id=" + getPackageName();
            }
            facebookButton = (ImageView) findViewById(R.id.facebook);
            instagramButton = (ImageView) findViewById(R.id.instagram);
            whatsappButton = (ImageView) findViewById(R.id.whatsapp);
            moreButton = (ImageView) findViewById(R.id.more);
            shareCard = (CardView) findViewById(R.id.CardViewShare);
            feedbackButton = (Button) findViewById(R.id.btn_feedbak);
            rateButton = (Button) findViewById(R.id.btn_ratenow);
            previewImage = (ImageView) findViewById(R.id.img_share_single);
            imagePath = getIntent().getStringExtra("ImagePath");
            previewImage.setVisibility(View.VISIBLE);
            imageFile = new File(imagePath);
            // A plain file path parses to a scheme-less Uri, which ImageView still loads as a
            // file.
            previewImage.setImageURI(Uri.parse(imagePath));
            // Shares only a text message with a store link, not the image.
            shareCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + getResources().getString(R.string.app_name) + ", the free app for edit your photo with " + getResources().getString(R.string.app_name) + ". https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent shareIntent = Intent.createChooser(sendIntent, "Share " + getResources().getString(R.string.app_name));
                    startActivity(shareIntent);
                }
            });

            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File f = new File(imagePath);
                    // The content Uri comes from the FileProvider whose authority is the package
                    // name plus ".provider"; getUriForFile throws IllegalArgumentException when
                    // the file lies outside the paths that provider is configured for.
                    Uri u = FileProvider.getUriForFile(ShareActivitySingle.this, ShareActivitySingle.this.getApplicationContext().getPackageName() + ".provider", f);
                    shareToFacebook("image/*", u, shareText);
                }
            });

            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File f = new File(imagePath);
                    Uri u = FileProvider.getUriForFile(ShareActivitySingle.this, ShareActivitySingle.this.getApplicationContext().getPackageName() + ".provider", f);
                    shareToInstagram("image/*", u, shareText);
                }
            });

            // Same pattern as the two buttons above; only the target method differs.
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File f = new File(imagePath);
                    Uri u = FileProvider.getUriForFile(ShareActivitySingle.this, ShareActivitySingle.this.getApplicationContext().getPackageName() + ".provider", f);
                    shareToWhatsApp("image/*", u, shareText);
                }
            });

            // Same content Uri, but no target package is set, so the chooser lists every app that
            // takes an image; the read-grant flag lets the receiver open the Uri.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File f = new File(imagePath);
                    Uri u = FileProvider.getUriForFile(ShareActivitySingle.this, ShareActivitySingle.this.getApplicationContext().getPackageName() + ".provider", f);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, u);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(sendIntent, "Share photo"));
                }
            });

            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Screen size in pixels goes into the email body with the device name and SDK
                    // level.
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    String deviceName = getDeviceName();
                    PackageManager manager = getApplicationContext().getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(
                                getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                    }
                    String version = info.versionName;
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The rfc822 type narrows the chooser to apps that handle email.
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                    // The version is joined straight onto the app name, e.g. name "Bokeh" and
                    // version "1.2" give the subject "Bokeh1.2".
                    email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + version);
                    email.putExtra(Intent.EXTRA_TEXT, "\n Device :" + deviceName + "\n SystemVersion:" + Build.VERSION.SDK_INT + "\n Display Height  :" + height + "px\n Display Width  :" + width + "px" + "\n\n Please write your problem to us we will try our best to solve it ..\n");
                    startActivity(Intent.createChooser(email, "Send Email"));
                }
            });
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market scheme goes first; when no activity handles it,
                    // ActivityNotFoundException leads to the web URL instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anf) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back is routed through launchWithAd so an interstitial can show before finish; when offline
     * or without ad config, the screen finishes at once.
     */
    @Override
    public void onBackPressed() {
        try {
            if (connectionChecker.isConnected() && Global.adConfig != null) {
                // A null intent with request code 0 and finish true makes proceedAfterAd only
                // finish the activity, after the ad if one is shown.
                launchWithAd(null,0,true);
            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_single, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the edit request started from the menu; the result carries the edited
        // image as a string Uri under "ImageUri".
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = Uri.parse(data.getStringExtra("ImageUri"));
            // ImageView skips setImageURI when given the Uri it already holds, so clearing it
            // first forces a reload of the new file.
            previewImage.setImageDrawable(null);
            previewImage.setImageURI(imageUri);
            // The source is then read as a plain file path, so this works for file Uris.
            String srcFileName = imageUri.getPath();
            // copy the edited image over the shared file
            BufferedInputStream src = null;
            BufferedOutputStream dest = null;
            byte[] buffer = new byte[1024];
            int bytesRead;
            try {
                src = new BufferedInputStream(new FileInputStream(srcFileName));
                // Passing false truncates the shared file instead of appending, so it ends up
                // holding exactly the copied bytes, moved 1024 at a time.
                dest = new BufferedOutputStream(new FileOutputStream(imagePath, false));
                while ((bytesRead = src.read(buffer)) != -1) {
                    dest.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                // copy failed; the streams are closed below
            } finally {
                try {
                    if (src != null) {
                        src.close();
                    }
                    if (dest != null) {
                        dest.close();
                    }
                } catch (IOException e) {
                }
            }

        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

            }
        }
    }

    //OnOption Item selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up navigation finishes directly, with no interstitial, unlike the back button.
            finish();
        } else if (id == R.id.action_edit) {
            // The file Uri goes to FilterActivity; request code 0 matches the check in
            // onActivityResult.
            Intent intent = new Intent(ShareActivitySingle.this.getApplicationContext(), FilterActivity.class);
            intent.putExtra("ImageUri", Uri.fromFile(new File(imagePath)).toString());
            startActivityForResult(intent, 0);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a stream share limited by setPackage to one app and opens it through a chooser; when
     * no activity matches, the exception becomes a short toast. Request code 11 gets no handling
     * in onActivityResult, whose copy step runs only for code 0.
     */
    private void shareToInstagram(String contentType, Uri media, String extraText) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(contentType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, media);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setPackage("com.instagram.android");
        try {
            startActivityForResult(Intent.createChooser(shareIntent, "Share to Instagram"), 11);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Failed to Share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as shareToInstagram with a different target package and chooser title.
     */
    private void shareToFacebook(String contentType, Uri media, String extraText) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(contentType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, media);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setPackage("com.facebook.katana");
        try {
            startActivityForResult(Intent.createChooser(shareIntent, "Share to Facebook"), 11);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Failed to Share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps again; setting the package before the extras makes no difference to the intent.
     */
    private void shareToWhatsApp(String contentType, Uri media, String extraText) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(contentType);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, media);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(shareIntent, "Share to WhatsApp"), 11);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Failed to Share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Avoids repeating the maker when the model already starts with it; the check is
     * case-sensitive. For example, manufacturer "samsung" with model "SM-G950F" gives "Samsung
     * SM-G950F", while "HTC" with "HTC One" gives just "HTC One".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves every other
     * character as it is; null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        String str = "";
        boolean nextTitleCase = true;
        char[] arr = s.toCharArray();

        for (char c : arr) {
            // A leading non-letter keeps the flag set, so the next letter is still raised: "3d
            // view" becomes "3D View".
            if (nextTitleCase && Character.isLetter(c)) {
                str = str + Character.toUpperCase(c);
                nextTitleCase = false;
            } else {
                if (Character.isWhitespace(c)) {
                    nextTitleCase = true;
                }
                str = str + c;
            }
        }
        return str;
    }

    @Override
    public void onPause() {
        // Each ad object exists only when its network was loaded here, so every call is guarded by
        // a null check.
        if (adMobBanner != null) {
            adMobBanner.b();
        }
        if (startAppAd != null) {
            startAppAd.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.a();
        }
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    @Override public void onDestroy() {
        if (adMobBanner != null) {
            adMobBanner.c();
        }
        // The Facebook references are also cleared after their calls so that nothing keeps them
        // once the activity is gone.
        if (fbBanner != null) {
            fbBanner.b();
            fbBanner = null;
        }
        if (fbInterstitial != null) {
            fbInterstitial.b();
            fbInterstitial = null;
        }
        super.onDestroy();
    }

    /**
     * Clears the ad container, releases any earlier AdMob banner, then adds and loads a new one;
     * the listener is attached after loadAd is called.
     */
    public void loadAdMobBanner(final LinearLayout adsLayout) {
        adsLayout.removeAllViews();
        Log.w("addd","id"+admobBannerId);
        if (adMobBanner != null) {
            adMobBanner.c();
        }
        adMobBanner = new AdView(this);
        adMobBanner.setAdSize(AdSize.g);
        adMobBanner.setAdUnitId(admobBannerId);
        adsLayout.addView(adMobBanner);
        // With nonPersonalizedAds the request carries Global.getAdBundle() as AdMobAdapter extras;
        // both forms add the test device id from resources.
        AdRequest adRequest = (Global.nonPersonalizedAds) ? new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdBundle()).b(getResources().getString(R.string.a_TestDeviceID)).a() : new AdRequest.Builder().b(getResources().getString(R.string.a_TestDeviceID)).a();
        adMobBanner.loadAd(adRequest);
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerFailCount = bannerFailCount + 1;
                // loadBanner already stepped firstAdSlot on after starting this load, so the retry
                // goes to the network now selected, e.g. from 1 to 2 when Facebook banners are
                // enabled.
                loadBanner(adsLayout);
            }

            @Override
            public void a() {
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

    public void loadAdMobInterstitial() {
        // A new interstitial replaces any earlier one each time, so readiness checks elsewhere
        // always see the latest load.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.a(admobInterstitialId);
        AdRequest interstitialAdRequest = (Global.nonPersonalizedAds) ? new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdBundle()).b(getResources().getString(R.string.a_TestDeviceID)).a() : new AdRequest.Builder().b(getResources().getString(R.string.a_TestDeviceID)).a();
        adMobInterstitial.loadAd(interstitialAdRequest);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
                // Continues parked navigation once this listener callback fires.
                proceedAfterAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // When AdMob was the selected network, its failure releases any pending
                // navigation; otherwise another network is tried through loadInterstitialAd before
                // the selection below is rotated.
                if (Global.getPrefs().secondAdSlot == 1) {
                    proceedAfterAd();
                } else {
                    loadInterstitialAd();
                }
                // Steps from AdMob to Facebook when Facebook interstitials are enabled, otherwise
                // to StartApp, otherwise stays at 1; these lines change nothing when the slot was
                // not 1.
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().secondAdSlot;
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().secondAdSlot;
            }
        });
    }

    /**
     * With a positive request code the intent starts for a result and finishAfterAd is neither
     * applied nor cleared; otherwise it starts normally and the activity finishes if flagged.
     * Clearing pendingIntent after use keeps later calls, which load-failure callbacks can also
     * make, from starting the same intent twice.
     */
    public void proceedAfterAd() {
        if (pendingIntent != null) {
            if (pendingRequestCode > 0) {
                startActivityForResult(pendingIntent, pendingRequestCode);
                pendingIntent = null;
                pendingRequestCode = 0;
            } else if (finishAfterAd) {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterAd = false;
                finish();
            } else {
                startActivity(pendingIntent);
                pendingRequestCode = 0;
                pendingIntent = null;
                finishAfterAd = false;
            }
        } else {
            // With no intent parked, as from the back button, only the finish flag matters.
            if (finishAfterAd) {
                finish();
            }
        }
    }

    /**
     * Mirrors loadAdMobBanner for Facebook: clears the container, releases the earlier banner,
     * adds a new one, and attaches the listener after the load call.
     */
    public void loadFacebookBanner(final LinearLayout adsLayout) {
        adsLayout.removeAllViews();
        Log.w("addd","id = "+fbBannerId);
        if (fbBanner != null) {
            fbBanner.b();
        }
        fbBanner = new com.facebook.ads.AdView(this, fbBannerId, com.facebook.ads.AdSize.c);
        adsLayout.addView(fbBanner);
        fbBanner.a();
        fbBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Counts toward the StartApp switch in loadBanner, then retries with the slot
                // loadBanner has already moved on.
                bannerFailCount = bannerFailCount + 1;
                Log.w("addd","cnt = "+bannerFailCount+" & error code = "+error.a());
                loadBanner(adsLayout);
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

    public void loadFacebookInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, fbInterstitialId);
        // Here the listener is attached before the load call on the last line.
        fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                if (Global.getPrefs().secondAdSlot == 2) {
                    proceedAfterAd();
                } else {
                    loadInterstitialAd();
                }
                // On a Facebook failure AdMob is tried before StartApp, the opposite of the order
                // showAdBeforeExit uses after a Facebook slot.
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().secondAdSlot;
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().secondAdSlot;
            }

            @Override
            public void c(com.facebook.ads.Ad ad) {
            }

            @Override
            public void d(com.facebook.ads.Ad ad) {
            }

            @Override
            public void e(com.facebook.ads.Ad ad) {
                // Continues parked navigation when this callback fires.
                proceedAfterAd();
            }
        });
        fbInterstitial.a();
    }

    public void loadStartAppInterstitial() {
        startAppAd = new StartAppAd(this);
        // Loads in AUTOMATIC mode; success needs no action because showAdBeforeExit checks isReady
        // itself.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // On a StartApp failure the selection moves to Facebook first, then to AdMob;
                // loadInterstitialAd then loads from whichever network is now selected.
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().secondAdSlot;
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().secondAdSlot;
                // Unlike the other networks' failure callbacks, this one never calls
                // proceedAfterAd; when neither other network is enabled the slot stays 3 and
                // another StartApp load starts.
                loadInterstitialAd();
            }
        });
    }

    public void loadStartAppBanner(final LinearLayout adsLayout) {
        try {
            if (connectionChecker.isConnected()) {
                adsLayout.removeAllViews();
                // The banner is added with full width and wrapped height; its failure handling is
                // given in its callback.
                startAppBanner = new Banner(this, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {
                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        // A StartApp failure retries through loadBanner without touching
                        // bannerFailCount, once the rotation has moved on from StartApp.
                        if (Global.getPrefs().firstAdSlot != 3) {
                            loadBanner(adsLayout);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                    }
                });
                LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                adsLayout.addView(startAppBanner, bannerParameters);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadBanner(final LinearLayout adsLayout) {
        try {
            if (connectionChecker.isConnected()) {
                // After getFailedRequest() failed banner loads (each failure callback adds one to
                // bannerFailCount), StartApp is used regardless of firstAdSlot and the counter
                // restarts at 0.
                if (bannerFailCount >= Global.adConfig.getFailedRequest()) {
                    loadStartAppBanner(adsLayout);
                    bannerFailCount = 0;
                } else {
                    // firstAdSlot picks the network: 1 AdMob, 2 Facebook, 3 StartApp. A branch
                    // runs only when that network and its banner type are both enabled; a slot
                    // whose network has since been turned off is first given again.
                    Global.getPrefs().checkFirstAdSlot(Global.adConfig);
                    if (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob()) {
                        // The placement key is the resource string plus tag; when the row is
                        // missing or its id is empty nothing loads, but the slot below still steps
                        // on.
                        PlacementItem entry = Global.adDatabase.getPlacement(getResources().getString(R.string.admob_banner) + tag);
                        if (entry != null && !entry.getPlacementId().equalsIgnoreCase("")) {
                            admobBannerId = entry.getPlacementId();
                            loadAdMobBanner(adsLayout);
                        }
                        // From AdMob, Facebook is preferred, then StartApp; if neither is enabled
                        // the slot stays 1.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().firstAdSlot;
                    } else if (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb()) {
                        PlacementItem entry = Global.adDatabase.getPlacement(getResources().getString(R.string.fb_banner) + tag);
                        if (entry != null && !entry.getPlacementId().equalsIgnoreCase("")) {
                            fbBannerId = entry.getPlacementId();
                            loadFacebookBanner(adsLayout);
                        }
                        // From Facebook, StartApp is preferred, then AdMob.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().firstAdSlot;
                    } else if (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp()) {
                        loadStartAppBanner(adsLayout);
                        // From StartApp, AdMob is preferred, then Facebook.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().firstAdSlot;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadInterstitialAd() {
        // Loads, but does not show, an interstitial from the network selected by
        // secondAdSlot (1 AdMob, 2 Facebook, 3 StartApp); a missing or empty id leaves
        // nothing loaded.
        if (Global.adConfig.getIsAdmobInter() && Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getActiveAdmob()) {
            // No rotation happens here; secondAdSlot moves only in showAdBeforeExit and the
            // load-failure callbacks.
            PlacementItem entry = Global.adDatabase.getPlacement(getResources().getString(R.string.admob_inter) + tag);
            if (entry != null && !entry.getPlacementId().equalsIgnoreCase("")) {
                admobInterstitialId = entry.getPlacementId();
                loadAdMobInterstitial();
            }
        } else if (Global.adConfig.getIsFbInter() && Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getActiveFb()) {
            PlacementItem entry = Global.adDatabase.getPlacement(getResources().getString(R.string.fb_inter) + tag);
            if (entry != null && !entry.getPlacementId().equalsIgnoreCase("")) {
                fbInterstitialId = entry.getPlacementId();
                loadFacebookInterstitial();
            }
        } else if (Global.adConfig.getIsStartappInter() && Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getActiveStartapp()) {
            loadStartAppInterstitial();
        }
    }

    /**
     * Shows the interstitial loaded for the selected network, rotates the selection, then preloads
     * the next one. Navigation continues from the network's close callback, or right away when no
     * network branch applies or its ad is not ready.
     */
    public void showAdBeforeExit() {
        // When getAutoInter() is on, StartApp's automatic interstitials are turned off while this
        // one shows and back on at the end.
        if (Global.adConfig.getAutoInter()) {
            StartAppAd.disableAutoInterstitial();
        }
        // If the selected network has no ad ready, navigation goes on without one.
        if (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) {
            // When the stored interstitial is null or its check returns false, navigation goes on
            // at once; otherwise it waits for the listener callback that calls proceedAfterAd.
            if (adMobInterstitial != null && adMobInterstitial.a()) {
                adMobInterstitial.b();
            } else {
                proceedAfterAd();
            }
            // Same stepping as the AdMob failure callback: to Facebook, else StartApp, else stays
            // 1.
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().secondAdSlot;
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().secondAdSlot;
        } else if (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) {
            if (fbInterstitial != null && fbInterstitial.c()) {
                fbInterstitial.d();
            } else {
                proceedAfterAd();
            }
            // From Facebook, StartApp is preferred before AdMob.
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().secondAdSlot;
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().secondAdSlot;
        } else if (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) {
            if (startAppAd != null && startAppAd.isReady()) {
                // Only adHidden continues navigation; the other display callbacks do nothing.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        proceedAfterAd();
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                    }
                });
            } else {
                proceedAfterAd();
            }
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().secondAdSlot;
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().secondAdSlot;
        } else {
            proceedAfterAd();
        }
        // Preloads from the slot just selected, so the next call has an ad ready; this runs even
        // when the activity is about to finish.
        loadInterstitialAd();
        if (Global.adConfig.getAutoInter()) {
            StartAppAd.enableAutoInterstitial();
        }
    }

    /**
     * The navigation is parked before any check, so each branch's proceedAfterAd sees it. The ad
     * path runs only when online and at least one network has interstitials enabled; with none
     * enabled the code proceeds and calls Global.refreshAds.
     */
    public void launchWithAd(Intent intent, int requestCode, boolean finish) {
        try {
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            finishAfterAd = finish;
            if (connectionChecker.isConnected()) {
                if ((Global.adConfig.getActiveFb() && Global.adConfig.getIsFbInter()) || (Global.adConfig.getActiveStartapp() && Global.adConfig.getIsStartappInter()) || (Global.adConfig.getActiveAdmob() && Global.adConfig.getIsAdmobInter())) {
                    // The task shows a dialog, waits, and then calls showAdBeforeExit on the main
                    // thread.
                    new AdLoadingTask().execute();
                } else {
                    proceedAfterAd();
                    Global.refreshAds(getPackageName());
                }
            } else {
                proceedAfterAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // shows a progress dialog for a moment, then the interstitial
    private class AdLoadingTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created with the activity when the task object is built, before onPreExecute shows it.
         */
        ProgressDialog progressDialog = new ProgressDialog(ShareActivitySingle.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.msg_ads));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                // A load starts only when no network holds a ready ad; the one-second wait gives
                // it time, and showAdBeforeExit moves on without an ad if it is still not ready.
                if ((adMobInterstitial != null && adMobInterstitial.a()) || (fbInterstitial != null && fbInterstitial.c()) || (startAppAd != null && startAppAd.isReady())) {
                } else {
                    loadInterstitialAd();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sleeps on the background thread, so the dialog stays up for about a second
                // without blocking the main thread.
                Thread.sleep(1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The dialog is dismissed before the ad shows, so it never sits over the
                // interstitial.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showAdBeforeExit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
