/*
 * Application subclass that builds shared static state at startup: prefs, the ad database, storage
 * paths and an AES cipher that decrypts the server base URL and endpoint paths from resources.
 * refreshAds compares the current time with the stored fetch time and cache interval, and calls
 * requestAds when no fetch time is known or enough minutes have passed. requestAds posts the
 * package name to the decrypted ads endpoint through a shared Volley queue and writes the returned
 * config, placements and app list into the ad database. onCreate must run first, because the
 * static methods read crypter, baseUrl, appContext and adDatabase, which it sets.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdConfig;
import ads.AdDatabaseHelper;
import ads.AesCipher;
import ads.AppItem;
import ads.NetworkChecker;
import ads.Option;

/**
 * Global is used by the whole android application
 */
public class Global extends MultiDexApplication {

    /**
     * Kept statically so the static methods can reach resources and build the Volley queue without
     * an instance.
     */
    private static Context appContext;
    public static String baseUrl, folderPath, appFilePath, serviceUrl, folder;
    public static AesCipher crypter;
    public static AdConfig adConfig = new AdConfig();
    public static int stickerCount = 10;
    public static int retryCount = 0;
    public static boolean nonPersonalizedAds = false;
    /**
     * Timestamp in "yyyy-MM-dd HH:mm:ss" form set by each refreshAds call and passed to
     * saveAdConfig when a response arrives.
     */
    public static String lastRequestTime = "";
    /**
     * Empty means no stored config has given a fetch time, so refreshAds requests at once.
     */
    public static String lastFetchTime = "";
    /**
     * Minimum whole minutes between ad requests; refreshAds raises negative values to 0.
     */
    public static int cacheMinutes = 0;
    public static ArrayList<AppItem> adItems = new ArrayList<>();
    static AdDatabaseHelper adDatabase;
    private static AppPrefs prefs;
    /**
     * Created in onCreate only when online, otherwise on the first requestAds call.
     */
    private static RequestQueue requestQueue;
    private NetworkChecker networkChecker = null;
    private String cipherKey, cipherIv, encodedBaseUrl;

    /**
     * Returns the shared {@link AppPrefs} instance.
     */
    public static AppPrefs getPrefs() {
        return prefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Any failure here is caught and printed, so fields assigned after the failing step stay
        // null.
        try {

            networkChecker = new NetworkChecker(getApplicationContext());
            encodedBaseUrl = "1131c8e1b07395330f1c5c12768443d1e10d8ee122b682c2f1e29832612de7c2";
            cipherKey = "CIPHER_KEY_PLACEHOLDER";
            cipherIv = "CIPHER_IV_PLACEHOLDER";

            prefs = new AppPrefs(getApplicationContext());
            appContext = getApplicationContext();
            adDatabase = new AdDatabaseHelper(appContext);

            folderPath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.folder_path) + getPackageName();
            appFilePath = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path);
            // The cipher must exist before the decrypt calls below; trim strips whitespace around
            // the decrypted text before paths are appended.
            crypter = new AesCipher(cipherIv, cipherKey);
            baseUrl = new String(crypter.decrypt(encodedBaseUrl));
            baseUrl = baseUrl.trim();
            String url = new String(crypter.decrypt(getResources().getString(R.string.srvcFrm)));
            serviceUrl = baseUrl + url.trim();
            folder = getResources().getString(R.string.folder);

            if (networkChecker.isConnected()) {
                // Without a connection at startup, requestAds makes the queue when first needed.
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests ads when the whole minutes since lastFetchTime reach cacheMinutes; e.g. fetched
     * 10:00:00, now 10:45:30 gives 2730000 ms, then 45 minutes, so cacheMinutes 30 requests and 60
     * does not.
     */
    public static void refreshAds(final String packageName) {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            lastRequestTime = sdf.format(cal.getTime());
            // If the database returns null, lastFetchTime and cacheMinutes keep their values from
            // an earlier call.
            adConfig = adDatabase.getAdConfig();

            if (adConfig != null) {
                lastFetchTime = adConfig.getMyUpdateTime();
                cacheMinutes = adConfig.getAutoTime();
            }

            if (lastFetchTime.equalsIgnoreCase("")) {
                requestAds(packageName);
            } else {
                Date currentTime = sdf.parse(lastRequestTime);
                Date oldTime = sdf.parse(lastFetchTime);

                long oldTimeMs = oldTime.getTime();
                long currentTimeMs = currentTime.getTime();

                long diff = currentTimeMs - oldTimeMs;
                // Only a positive gap becomes minutes; a zero gap stays 0, and a negative one
                // (stored time after now) stays below any clamped cacheMinutes, so no request is
                // made.
                if (diff > 0) {
                    diff /= (60 * 1000);
                }

                if (cacheMinutes < 0) {
                    cacheMinutes = 0;
                }

                // Integer division truncates, so 59.9 elapsed minutes count as 59.
                if (diff >= cacheMinutes) {
                    requestAds(packageName);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void requestAds(final String packageName) {
        try {
            String url = new String(crypter.decrypt(appContext.getResources().getString(R.string.ads)));
            url = baseUrl + url.trim();
            // adConfig is left as an empty AdConfig until the next refreshAds reloads it from the
            // database.
            adConfig = new AdConfig();

            StringRequest adsRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    parseResponse(response);
                }

                public void parseResponse(String response) {
                    Option option = new Option();
                    option.setLabel(response);

                    try {
                        JSONObject jObj = new JSONObject(option.getLabel());
                        int success = jObj.getInt("success");
                        // Nothing is saved unless success is 1; lastRequestTime is read when the
                        // response arrives, so a later refreshAds call may already have changed
                        // it.
                        if (success == 1) {
                            //Save the ad config details in the database
                            JSONObject configJson = jObj.getJSONObject("result");
                            adDatabase.saveAdConfig(configJson, lastRequestTime);

                            // getJSONArray throws if a key is missing, which skips the app list
                            // too, though the config is already saved.
                            JSONArray list = configJson.getJSONArray("placement_list");
                            if (list != null && list.length() != 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject obj = list.getJSONObject(i);
                                    adDatabase.savePlacement(obj);
                                }
                            }

                            //Save ad items in the database
                            JSONArray appList = jObj.getJSONArray("app_list");
                            if (appList != null && appList.length() != 0) {
                                for (int i = 0; i < appList.length(); i++) {
                                    JSONObject obj = appList.getJSONObject(i);
                                    // Passing the index keeps the order of apps given in the
                                    // response.
                                    adDatabase.saveApp(obj, i);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                // Network errors leave the stored ad data as it was.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as POST form fields; the app count is fixed at 24.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("app_package", packageName);
                    params.put("no_apps", "24");
                    return params;
                }
            };

            // Adding request to request queue, made here if the app started offline
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(appContext);
            }
            requestQueue.add(adsRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /*
    * Extras requesting non-personalized ads
    */
    public static Bundle getAdBundle() {
        // A new Bundle is built on each call.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
