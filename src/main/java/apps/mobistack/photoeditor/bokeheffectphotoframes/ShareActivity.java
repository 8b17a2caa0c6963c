/*
 * Shows a swipeable pager of saved images and lets the user share, edit or delete the current one,
 * send a feedback mail, rate the app or share it, while rotating banner and interstitial ads
 * across three networks. onCreate reads the image list from the launching Intent into the static
 * filePaths and builds the pager. Each share button reads pager.getCurrentItem() and turns that
 * file into a FileProvider content URI. Banner and interstitial rotation use two stage counters in
 * Global.getPrefs(), firstAdSlot for banners and secondAdSlot for interstitials, where 1, 2 and 3
 * pick AdMob, Facebook and StartApp; banner loads, interstitial shows and interstitial load
 * failures move a counter on to another enabled network. Navigation that should follow an
 * interstitial is parked in pendingIntent, pendingRequestCode and finishAfterAd by
 * showAdsThenOpen, and released by showPendingActivity when the ad closes, fails or is not ready.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import ads.NetworkChecker;
import ads.PlacementItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Most fields are package-private and set in onCreate or by the ad loaders; the views are valid
 * only after setContentView has run.
 */
public class ShareActivity extends AppCompatActivity {
    /**
     * Static, so the list outlives this instance and each onCreate replaces it. It is a growable
     * ArrayList when an ImagePath extra is sent and a fixed-size Arrays.asList view otherwise, so
     * add and remove work only in the first case.
     */
    static List<String> filePaths;
    /**
     * Assigned only when no ImagePath extra is sent; otherwise it keeps whatever value an earlier
     * instance stored, since it is static.
     */
    static String[] fileNames;
    /**
     * The four placement ids are filled from the placement database just before the matching
     * network load, and shareText is built once in onCreate and passed to every share Intent.
     */
    String deletedPath,fbInterstitialId, admobBannerId, admobInterstitialId, shareText, fbBannerId;
    /**
     * currentIndex starts from the "current" extra and is refreshed from the pager before each
     * share or edit; lastScrollPosition follows the last position reported by the page listener.
     */
    Integer currentIndex, lastScrollPosition = 0, spareCount = 0, pageLimit = 8;
    CardView shareCard;
    ViewPager pager;
    Toolbar toolbar;
    ImagePagerAdapter pagerAdapter;
    ImageView facebookButton, instagramButton, whatsappButton, moreButton;
    Button rateButton, feedbackButton;
    /**
     * Created first in onCreate, because onBackPressed, loadBannerAd, loadStartAppBanner and
     * showAdsThenOpen all call isConnected on it.
     */
    NetworkChecker connectionHelper = null;
    /**
     * Set to the simple class name and appended to every placement key, so the database returns
     * ids for this screen, e.g. the admob_banner string followed by "ShareActivity".
     */
    String tag = "";
    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    private AdView adMobBanner = null;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;
    private com.facebook.ads.AdView fbBanner = null;
    private com.facebook.ads.InterstitialAd fbInterstitial = null;
    /**
     * Navigation held back until an interstitial is done: showAdsThenOpen sets this field,
     * pendingRequestCode and finishAfterAd together, and showPendingActivity consumes and clears
     * them.
     */
    Intent pendingIntent = null;
    int pendingRequestCode = 0;
    Boolean finishAfterAd = false;
    /**
     * bannerFailCount is raised by the AdMob and Facebook banner failure callbacks; once it
     * reaches adConfig.getFailedRequest(), loadBannerAd shows the StartApp banner and resets it to
     * 0.
     */
    int bannerFailCount = 0, unusedCounter = 0;

    /**
     * With a connection and a loaded ad config, back goes through an interstitial with no pending
     * Intent and finishAfterAd true, so showPendingActivity ends in finish() once the ad is done;
     * otherwise the activity closes at once. An exception is printed and the back press is then
     * ignored.
     */
    @Override
    public void onBackPressed() {
        try {

            if (connectionHelper.isConnected() && Global.adConfig != null) {
                showAdsThenOpen(null, 0, true);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole setup is one try block, so a failure at any step leaves the later views
        // unwired and only prints the trace.
        try {
            // Check internet connection
            connectionHelper = new NetworkChecker(ShareActivity.this);
            setContentView(R.layout.activity_share);
            tag = ShareActivity.class.getSimpleName();
            toolbar = (Toolbar) findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            getSupportActionBar().setTitle("Photo Share");
            actionBar.setDisplayHomeAsUpEnabled(true);
            LinearLayout llAd = (LinearLayout) findViewById(R.id.llAds);

            // Ads are requested only with a connection and a loaded Global.adConfig, since the
            // loaders read the config without a null check; loadInterstitialAd preloads one so it
            // may be ready when showAdsThenOpen runs.
            if (connectionHelper.isConnected() && Global.adConfig != null) {
                loadBannerAd(llAd);
                loadInterstitialAd();
            }

            // The caption ends with the configured short URL when one exists and with the store
            // page built from getPackageName() otherwise, including when no config was loaded.
            if (Global.adConfig != null) {
                String appUrl = Global.adConfig.getTinyUrl();
                if (appUrl != null) {
                    shareText = "Made with #" + getResources().getString(R.string.app_name) + " android app. \n Download now " + appUrl + "";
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
            // Defaults to page 0 when the "current" extra is absent.
            currentIndex = getIntent().getIntExtra("current", 0);

            // With an ImagePath extra, that path is appended after the FilePathStrings array, e.g.
            // FilePathStrings [a, b] and ImagePath c give [a, b, c], where c is the last page; the
            // starting page still comes from the "current" extra.
            if (getIntent().hasExtra("ImagePath")) {
                String filePath = getIntent().getStringExtra("ImagePath");
                filePaths = new ArrayList<String>(Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings")));
                filePaths.add(filePath);
            } else {
                filePaths = Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings"));
                fileNames = getIntent().getStringArrayExtra("FileNameStrings");
            }


            // This and the next three buttons read the page on screen when clicked and build a
            // content URI through the authority packageName + ".provider"; getUriForFile throws
            // when that authority or the file's directory is not declared for the provider.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex = pager.getCurrentItem();
                    File imageLocation = new File(filePaths.get(pager.getCurrentItem()));

                    Uri shareImageUri = FileProvider.getUriForFile(
                            ShareActivity.this, ShareActivity.this.getApplicationContext().getPackageName() + ".provider",//(use your app signature + ".provider" )
                            imageLocation);

                    shareToFacebook("image/*", shareImageUri, shareText);
                }
            });

            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex = pager.getCurrentItem();
                    File imageLocation = new File(filePaths.get(pager.getCurrentItem()));
                    Uri shareImageUri = FileProvider.getUriForFile(
                            ShareActivity.this, ShareActivity.this.getApplicationContext().getPackageName() + ".provider",//(use your app signature + ".provider" )
                            imageLocation);
                    shareToInstagram("image/*", shareImageUri, shareText);
                }
            });

            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex = pager.getCurrentItem();
                    File imageLocation = new File(filePaths.get(pager.getCurrentItem()));
                    Uri shareImageUri = FileProvider.getUriForFile(
                            ShareActivity.this, ShareActivity.this.getApplicationContext().getPackageName() + ".provider",//(use your app signature + ".provider" )
                            imageLocation);

                    shareToWhatsApp("image/jpg", shareImageUri, shareText);
                }
            });

            // The generic share puts the app name as subject and shareText as body, and lets the
            // user pick any target app in a chooser.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentIndex = pager.getCurrentItem();
                    File imageShare = new File(filePaths.get(pager.getCurrentItem()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpg");
                    String appName = getResources().getString(R.string.app_name);
                    Uri shareImageUri = FileProvider.getUriForFile(
                            ShareActivity.this, ShareActivity.this.getApplicationContext().getPackageName() + ".provider",//(use your app signature + ".provider" )
                            imageShare);
                    share.putExtra(Intent.EXTRA_SUBJECT, appName);
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                    share.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    // Request code 11 is also used by the three share helpers; onActivityResult
                    // acts only on code 0, so these results have no effect.
                    startActivityForResult(Intent.createChooser(share, "Share Via"), 11);
                }
            });

            // pager is assigned here, after the click listeners above; they read it only when
            // clicked, so it is set by then.
            pagerAdapter = new ImagePagerAdapter(ShareActivity.this, filePaths);
            pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(pagerAdapter);
            // Opens on the page named by the "current" extra, with smooth scrolling.
            pager.setCurrentItem(currentIndex, true);
            pager.setVisibility(View.VISIBLE);

            // Detects a finished swipe from raw callbacks: onPageScrollStateChanged marks a
            // pending swipe, and the next onPageScrolled compares recorded pixel offsets to choose
            // a branch.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private boolean wasIdle = true;
                private boolean pendingSwipe = false;
                ArrayList<Integer> scrollOffsets = new ArrayList<Integer>();

                public void onPageSelected(int position) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Every scroll callback appends its pixel offset; the list is cleared only
                    // after a pending swipe is handled, so it holds every offset since the last
                    // handled swipe.
                    scrollOffsets.add(positionOffsetPixels);
                    lastScrollPosition = position;

                    try {
                        // After a settling swipe, compare recorded offsets to tell the scroll direction
                        if (pendingSwipe) {
                            // Compares the third recorded offset with the latest, e.g. [0, 40,
                            // 120, 300] gives 120 < 300 and takes the first branch; equal values
                            // take neither branch but still clear the state. With fewer than three
                            // entries get(2) throws, the empty catch swallows it and pendingSwipe
                            // stays set, so the check repeats on the next callback.
                            if (scrollOffsets.get(2) < scrollOffsets.get(scrollOffsets.size() - 1)) {

                                currentIndex = pager.getCurrentItem();
                                pager.setCurrentItem(currentIndex++);
                            } else if (scrollOffsets.get(2) > scrollOffsets.get(scrollOffsets.size() - 1)) {
                                currentIndex = pager.getCurrentItem();
                                pager.setCurrentItem(currentIndex--);
                            }
                            pendingSwipe = false;
                            scrollOffsets = new ArrayList<Integer>();
                        }
                    } catch (Exception e) {
                    }

                }

                public void onPageScrollStateChanged(int state) {

                    // wasIdle is true only right after a SETTLING state that followed another
                    // state; DRAGGING, IDLE and a repeated SETTLING all set it false. A drag
                    // followed by a release into SETTLING therefore sets pendingSwipe.
                    if (!wasIdle && state == ViewPager.SCROLL_STATE_SETTLING) {

                        wasIdle = true;
                        pendingSwipe = true;

                    } else {
                        wasIdle = false;
                    }
                }
            });


            // Builds a feedback mail to the address in R.string.email, with the app name directly
            // followed by versionName as subject and a body of device name, SDK level and screen
            // size.
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The metrics are in pixels for the display's current orientation, so height
                    // and width swap when the device is rotated.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int height = metrics.heightPixels;
                    int width = metrics.widthPixels;

                    PackageManager manager = ShareActivity.this.getApplicationContext().getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(
                                ShareActivity.this.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String versionName = info.versionName;

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);

                    // set the type to 'email'
                    emailIntent.setType("message/rfc822");
                    String to[] = {getResources().getString(R.string.email)};
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                    // the mail subject
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + versionName);
                    // deviceName() supplies the brand and model text, and Build.VERSION.SDK_INT is
                    // the numeric API level rather than a release name.
                    emailIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n Device :" + deviceName() + "\n SystemVersion:"
                                    + Build.VERSION.SDK_INT
                                    + "\n Display Height  :" + height + "px" + "\n Display Width  :" + width + "px" + "\n\n" +
                                    " Please write your problem to us we will try our best to solve it .."
                                    + "\n");
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }
            });

            // Tries the market: scheme first, which resolves only when a store app handles it;
            // ActivityNotFoundException falls back to the web page of the same listing.
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }

                }
            });

            // Shares plain text about the app, and always uses the store page built from the
            // package name, not the configured short URL used in shareText.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The inflated menu supplies action_edit and action_delete, which onOptionsItemSelected
     * handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 0 is the result of the edit action. The edited image named by the returned ImageUri
        // path is shown on the current page and replaces that page's file, not necessarily the page
        // that was edited.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
            // Finds the page view by a tag equal to its position, so it depends on the adapter
            // tagging each page with its Integer index.
            ImageView shownImage = (ImageView) pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.imageView);
            // Clearing the drawable first makes the view forget its previous URI, so setImageURI
            // loads the file even when the same URI was shown before.
            shownImage.setImageDrawable(null);
            shownImage.setImageURI(uri);
            String editedPath = uri.getPath();
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            // An IOException during the copy is swallowed, and the view shows the edited image
            // either way.
            try {
                // Copy the edited image over the current file
                in = new BufferedInputStream(new FileInputStream(editedPath));
                // FileOutputStream with append false truncates the page's file, so the copied
                // bytes replace it fully; the loop moves up to 1024 bytes per read until read
                // returns -1.
                out = new BufferedOutputStream(new FileOutputStream(filePaths.get(pager.getCurrentItem()), false));
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                }
            }
        }
        if (resultCode != RESULT_OK) {
            return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Up navigation closes the screen directly, without going through an interstitial as the
        // back key does.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_edit) {
            // Edit sends the current page as a file URI string to FilterActivity with request code
            // 0, which is the code onActivityResult handles.
            currentIndex = pager.getCurrentItem();
            Intent intent = new Intent(this, FilterActivity.class);
            Uri uri = Uri.fromFile(new File(filePaths.get(pager.getCurrentItem())));
            Log.e("ImageUri", uri.toString() + "");
            intent.putExtra("ImageUri", uri.toString());
            startActivityForResult(intent, 0);
        } else if (id == R.id.action_delete) {
            // The cancel label sits on the positive button and the delete label on the negative
            // one; only the handler labelled delete touches the file.
            AlertDialog.Builder builder = new AlertDialog.Builder(ShareActivity.this);
            builder.setTitle(getResources().getString(R.string.title_confirm));
            builder.setMessage(getResources().getString(R.string.msg_sure_delete));
            builder.setPositiveButton(getResources().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.action_delete), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {
                    // The path is read when the button is pressed, from the page then on screen.
                    // The boolean from delete is not checked, so the toast, RESULT_OK with an
                    // empty Intent and finish follow whether or not the file was removed.
                    deletedPath = filePaths.get(pager.getCurrentItem());
                    new File(deletedPath).delete();
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_delete), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            });
            // Not cancelable, so back presses and outside taps leave the dialog open and only its
            // two buttons close it.
            builder.setCancelable(false);
            builder.show();
        }
        // Returns the superclass result for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * setPackage limits the chooser to the Instagram app, and FLAG_GRANT_READ_URI_PERMISSION lets
     * that app read the content URI; if starting the chooser throws ActivityNotFoundException, a
     * "Failed to Share" toast is shown instead.
     */
    private void shareToInstagram(String fileType, Uri fileUri, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(fileType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setPackage("com.instagram.android");
        try {
            startActivityForResult(Intent.createChooser(shareIntent, "Share to Instagram"), 11);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Failed to Share", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToFacebook(String fileType, Uri fileUri, String shareText) {


        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(fileType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setPackage("com.facebook.katana");
        try {
            startActivityForResult(Intent.createChooser(shareIntent, "Share to Facebook"), 11);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Failed to Share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as the other two helpers, but for the WhatsApp package.
     */
    private void shareToWhatsApp(String fileType, Uri fileUri, String shareText) {


        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(fileType);
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(shareIntent, "Share to WhatsApp"), 11);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Failed to Share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Avoids repeating the brand when the model already starts with it: manufacturer "abc" with
     * model "abc x1" gives "Abc X1", while model "x1" gives "Abc x1". The check is case-sensitive,
     * and the model is capitalized only in the first case.
     */
    public static String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter after the start or after whitespace, and leaves all other
     * letters as they are, so "aBC" stays "ABC". Non-letters before that letter keep the flag set,
     * e.g. "2nd gen" becomes "2Nd Gen". Null or empty input is returned unchanged.
     */
    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        String capitalized = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                capitalized += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            capitalized += c;
        }
        return capitalized;
    }

    /**
     * Calls into the AdMob banner and the StartApp interstitial object, when they exist, before
     * super.onPause(); the Facebook ads and the StartApp banner get no call here.
     */
    @Override
    public void onPause() {
        if (adMobBanner != null) {
            adMobBanner.b();
        }

        if (startAppAd != null) {
            startAppAd.onPause();
        }

        super.onPause();

    }

    /**
     * Mirrors onPause, but calls into the ad objects after super.onResume().
     */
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

    /**
     * Calls into the AdMob banner and both Facebook objects before super.onDestroy(), and nulls
     * only the Facebook fields; the StartApp objects are not touched.
     */
    @Override
    public void onDestroy() {
        if (adMobBanner != null) {
            adMobBanner.c();
        }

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
     * Replaces whatever is in llAd with a new AdMob banner for admobBannerId, which loadBannerAd
     * sets just before calling; an earlier AdMob banner gets its c() call before the field is
     * overwritten.
     */
    public void loadAdMobBanner(final LinearLayout llAd) {

        llAd.removeAllViews();
        Log.w("addd", "id" + admobBannerId);
        if (adMobBanner != null) {
            adMobBanner.c();
        }
        adMobBanner = new AdView(ShareActivity.this);
        adMobBanner.setAdSize(AdSize.g);
        adMobBanner.setAdUnitId(admobBannerId);
        llAd.addView(adMobBanner);
        // When Global.nonPersonalizedAds is set, the request carries the extra bundle for the AdMob
        // adapter. Both forms register the test device id from resources.
        com.google.android.gms.ads.AdRequest adRequest = (Global.nonPersonalizedAds) ?
                new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdBundle()).b(getResources().getString(R.string.a_TestDeviceID)).a() :
                new com.google.android.gms.ads.AdRequest.Builder().b(getResources().getString(R.string.a_TestDeviceID)).a();
        adMobBanner.loadAd(adRequest);

        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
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

            @Override
            public void onAdFailedToLoad(int err) {
                // Each failure counts toward bannerFailCount and calls loadBannerAd, which has
                // already moved firstAdSlot on, so the retry tries the next enabled network. With
                // getFailedRequest() = 3, the third failure makes that call show the StartApp
                // banner and reset the count to 0.
                bannerFailCount++;
                loadBannerAd(llAd);
            }
        });
    }

    /**
     * Creates a new interstitial object on every call, so a previously loaded AdMob ad is dropped
     * once this runs.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(ShareActivity.this);
        adMobInterstitial.a(admobInterstitialId);
        com.google.android.gms.ads.AdRequest adRequest = (Global.nonPersonalizedAds) ?
                new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, Global.getAdBundle()).b(getResources().getString(R.string.a_TestDeviceID)).a() :
                new com.google.android.gms.ads.AdRequest.Builder().b(getResources().getString(R.string.a_TestDeviceID)).a();
        adMobInterstitial.loadAd(adRequest);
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

            // This callback releases held navigation, which is how an AdMob ad that was shown
            // hands control back.
            @Override
            public void d() {
                showPendingActivity();
            }

            @Override
            public void onAdFailedToLoad(int err) {
                // If the stage is still 1, navigation is released at once; when the failure comes
                // from the onCreate preload nothing is pending, so this does nothing. If
                // showInterstitialAd has already moved the stage, the new stage's ad is requested
                // instead.
                if (Global.getPrefs().secondAdSlot == 1) {
                    showPendingActivity();
                } else {
                    loadInterstitialAd();
                }

                // Move on to the next enabled network
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().secondAdSlot;
                // Only runs when the first line left the stage at 1, so from AdMob the order is
                // Facebook first, then StartApp; with neither enabled the stage stays 1.
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().secondAdSlot;
            }
        });
    }

    /**
     * A positive request code starts the Intent for a result and clears it while leaving
     * finishAfterAd as it is; with finishAfterAd the Intent is started and the screen closes;
     * otherwise it is a plain start. With no Intent, finishAfterAd alone closes the screen, which
     * is the back-key path, and with neither nothing happens.
     */
    public void showPendingActivity() {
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
        } else if (finishAfterAd) {
            finish();
        }
    }

    /**
     * Replaces llAd's content with a new Facebook banner for fbBannerId, which loadBannerAd sets
     * just before calling; an earlier Facebook banner gets its b() call first.
     */
    public void loadFacebookBanner(final LinearLayout llAd) {
        llAd.removeAllViews();
        Log.w("addd", "id = " + fbBannerId);
        if (fbBanner != null) {
            fbBanner.b();
        }
        fbBanner = new com.facebook.ads.AdView(this, fbBannerId, com.facebook.ads.AdSize.c);
        llAd.addView(fbBanner);
        fbBanner.a();
        fbBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Same retry path as the AdMob banner: the failure counts toward the StartApp
                // fallback and loadBannerAd tries the next stage.
                bannerFailCount++;
                Log.w("addd", "cnt = " + bannerFailCount + " & error code = " + error.a());
                loadBannerAd(llAd);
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
     * Creates a new Facebook interstitial for fbInterstitialId on every call and attaches the
     * listener before the final a() call.
     */
    public void loadFacebookInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(ShareActivity.this, fbInterstitialId);
        fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void a(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Same rule as the AdMob handler with stage 2: release navigation when this
                // network is still the stage, otherwise request the current stage's ad.
                if (Global.getPrefs().secondAdSlot == 2) {
                    showPendingActivity();
                } else {
                    loadInterstitialAd();
                }

                // From Facebook the failure order is AdMob first, then StartApp;
                // showInterstitialAd moves stage 2 in the opposite order.
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().secondAdSlot;
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().secondAdSlot;
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {
            }

            @Override
            public void c(com.facebook.ads.Ad ad) {
            }

            @Override
            public void d(com.facebook.ads.Ad ad) {
            }

            // This callback releases held navigation after a Facebook ad that was shown.
            @Override
            public void e(com.facebook.ads.Ad ad) {
                showPendingActivity();
            }
        });

        fbInterstitial.a();
    }

    /**
     * Loads in AUTOMATIC mode and handles only failure; unlike the other two networks, a failed
     * StartApp load never calls showPendingActivity, and showInterstitialAd releases navigation
     * when isReady() is false.
     */
    public void loadStartAppInterstitial() {
        startAppAd = new StartAppAd(ShareActivity.this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // From StartApp the order is Facebook first, then AdMob; loadInterstitialAd then
                // requests whichever stage is current.
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().secondAdSlot;
                Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().secondAdSlot;
                loadInterstitialAd();
            }
        });
    }

    /**
     * Runs only with a connection; the banner is added full width with wrap-content height after
     * llAd is emptied.
     */
    public void loadStartAppBanner(final LinearLayout llAd) {

        try {
            if (connectionHelper.isConnected()) {
                llAd.removeAllViews();
                startAppBanner = new Banner(ShareActivity.this, new BannerListener() {

                    @Override
                    public void onReceiveAd(View view) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        // A failed StartApp banner re-enters the rotation, once it has moved on
                        // from StartApp, but does not raise bannerFailCount.
                        if (Global.getPrefs().firstAdSlot != 3) {
                            loadBannerAd(llAd);
                        }
                    }

                    @Override
                    public void onClick(View view) {

                    }
                });

                LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llAd.addView(startAppBanner, bannerParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one banner for the current firstAdSlot and moves the stage on, so the next call, from
     * a failure callback, tries another network.
     */
    public void loadBannerAd(final LinearLayout llAd) {

        try {
            if (connectionHelper.isConnected()) {
                // Fall back to the StartApp banner after too many failures
                if (bannerFailCount >= Global.adConfig.getFailedRequest()) {
                    // This path shows StartApp without checking the StartApp flags in the config
                    // and leaves firstAdSlot unchanged.
                    loadStartAppBanner(llAd);
                    bannerFailCount = 0;
                } else {
                    // The slot is read only after checkFirstAdSlot has been given the config on
                    // each call.
                    Global.getPrefs().checkFirstAdSlot(Global.adConfig);
                    // Each branch needs its stage number plus that network's banner flag and
                    // active flag; if the network named by the stage is disabled, no branch runs
                    // and neither a load nor an advance happens.
                    if (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob()) {
                        // A missing row or an empty placement id skips the AdMob load, but the
                        // stage still moves on below.
                        PlacementItem placementItem = Global.adDatabase.getPlacement(getResources().getString(R.string.admob_banner) + tag);

                        if (placementItem != null && !placementItem.getPlacementId().equalsIgnoreCase("")) {
                            admobBannerId = placementItem.getPlacementId();
                            loadAdMobBanner(llAd);
                        }

                        // From AdMob: Facebook if its banner is enabled, else StartApp, else stay
                        // on 1; e.g. with Facebook off and StartApp on, 1 becomes 3.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 1 && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().firstAdSlot;
                    } else if (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb()) {
                        PlacementItem placementItem = Global.adDatabase.getPlacement(getResources().getString(R.string.fb_banner) + tag);

                        if (placementItem != null && !placementItem.getPlacementId().equalsIgnoreCase("")) {
                            fbBannerId = placementItem.getPlacementId();
                            loadFacebookBanner(llAd);
                        }

                        // From Facebook the order is StartApp first, then AdMob.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 2 && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().firstAdSlot;
                    } else if (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsStartappBanner() && Global.adConfig.getActiveStartapp()) {
                        loadStartAppBanner(llAd);

                        // From StartApp the order is AdMob first, then Facebook.
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsAdmobBanner() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().firstAdSlot;
                        Global.getPrefs().firstAdSlot = (Global.getPrefs().firstAdSlot == 3 && Global.adConfig.getIsFbBanner() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().firstAdSlot;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests, without showing, the interstitial for the current secondAdSlot; unlike
     * loadBannerAd it never moves the stage, and a missing or empty placement means nothing is
     * preloaded.
     */
    public void loadInterstitialAd() {

        if (Global.adConfig.getIsAdmobInter() && Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getActiveAdmob()) {
            PlacementItem placementItem = Global.adDatabase.getPlacement(getResources().getString(R.string.admob_inter) + tag);
            if (placementItem != null && !placementItem.getPlacementId().equalsIgnoreCase("")) {

                admobInterstitialId = placementItem.getPlacementId();
                loadAdMobInterstitial();
            }
        } else if (Global.adConfig.getIsFbInter() && Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getActiveFb()) {
            PlacementItem placementItem = Global.adDatabase.getPlacement(getResources().getString(R.string.fb_inter) + tag);
            if (placementItem != null && !placementItem.getPlacementId().equalsIgnoreCase("")) {
                fbInterstitialId = placementItem.getPlacementId();
                loadFacebookInterstitial();
            }
        } else if (Global.adConfig.getIsStartappInter() && Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getActiveStartapp()) {
            loadStartAppInterstitial();
        }
    }

    /**
     * Shows the interstitial of the current stage (1 AdMob, 2 Facebook, 3 StartApp), then moves
     * the stage on and preloads the next one. If the stage's network is disabled or has no ad
     * ready, navigation goes on without an ad.
     */
    public void showInterstitialAd() {
        // StartApp auto interstitials are turned off while this one is shown and turned back on at
        // the end, but only when the config enables them.
        if (Global.adConfig.getAutoInter()) {
            StartAppAd.disableAutoInterstitial();
        }

        // Each branch shows only when its object exists and its readiness check returns true;
        // otherwise navigation is released at once. When an ad is shown, its close callback
        // releases navigation instead.
        if (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) {
            if (adMobInterstitial != null && adMobInterstitial.a()) {
                adMobInterstitial.b();
            } else {
                // No ad is ready yet, so navigation goes on without one.
                showPendingActivity();
            }

            // The stage moves right after the show request, before the ad closes: from 1, Facebook
            // before StartApp.
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().secondAdSlot;
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 1 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().secondAdSlot;
        } else if (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) {
            if (fbInterstitial != null && fbInterstitial.c()) {
                fbInterstitial.d();
            } else {
                showPendingActivity();
            }

            // From 2 the order is StartApp first, then AdMob.
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) ? 3 : Global.getPrefs().secondAdSlot;
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 2 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().secondAdSlot;
        } else if (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsStartappInter() && Global.adConfig.getActiveStartapp()) {
            if (startAppAd != null && startAppAd.isReady()) {
                // Navigation is released from adHidden, the callback for the ad being closed.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        showPendingActivity();
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }
                });
            } else {
                showPendingActivity();
            }

            // From 3 the order is AdMob first, then Facebook.
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsAdmobInter() && Global.adConfig.getActiveAdmob()) ? 1 : Global.getPrefs().secondAdSlot;
            Global.getPrefs().secondAdSlot = (Global.getPrefs().secondAdSlot == 3 && Global.adConfig.getIsFbInter() && Global.adConfig.getActiveFb()) ? 2 : Global.getPrefs().secondAdSlot;
        } else {
            // No enabled network matches the stage, so navigation goes on without an ad.
            showPendingActivity();
        }

        // Preloads for the stage just chosen, so the next showAdsThenOpen may find an ad ready;
        // this runs while the current ad may still be on screen.
        loadInterstitialAd();

        if (Global.adConfig.getAutoInter()) {
            StartAppAd.enableAutoInterstitial();
        }

    }

    /**
     * Stores the navigation first, so the paths below and the ad callbacks that run later act on
     * it; showAdsThenOpen(null, 0, true) from onBackPressed thus ends in finish().
     */
    public void showAdsThenOpen(Intent goToActivity, int requestCode, boolean finish) {
        try {
            pendingIntent = goToActivity;
            pendingRequestCode = requestCode;
            finishAfterAd = finish;

            if (connectionHelper.isConnected()) {
                // The ad task runs only when at least one network has its interstitial both
                // enabled and active; otherwise navigation happens at once and Global.refreshAds
                // is called with the package name.
                if ((Global.adConfig.getActiveFb() && Global.adConfig.getIsFbInter()) || (Global.adConfig.getActiveStartapp() && Global.adConfig.getIsStartappInter()) || (Global.adConfig.getActiveAdmob() && Global.adConfig.getIsAdmobInter())) {
                    new AdLoadTask().execute();
                } else {
                    showPendingActivity();
                    Global.refreshAds(getPackageName());
                }
            } else {
                showPendingActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, requests an interstitial if none is ready, waits one
     * second on a background thread, then dismisses the dialog and calls showInterstitialAd on the
     * main thread.
     */
    private class AdLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(ShareActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.msg_ads));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                // Any one ready ad skips the new request, even when it belongs to a network other
                // than the current stage; showInterstitialAd still shows only the stage's own
                // network.
                if ((adMobInterstitial != null && adMobInterstitial.a()) || (fbInterstitial != null && fbInterstitial.c()) || (startAppAd != null && startAppAd.isReady())) {
                } else {
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The fixed one-second wait gives a load started in onPreExecute that long; an ad
                // that is not ready by then is skipped, and navigation proceeds.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Runs after the dialog is dismissed, so the interstitial or the pending
                // navigation never appears under the progress dialog.
                showInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
