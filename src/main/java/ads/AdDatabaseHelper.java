/*
 * Caches remote ad settings in a local SQLite file with three tables: a single ad-config row, a
 * list of apps keyed by id, and placements keyed by name. Each save method turns a JSONObject into
 * ContentValues and tries an UPDATE on its key. It INSERTs only when no row matched, so repeated
 * saves refresh rows instead of adding copies. The read methods map rows back into AdConfig,
 * AppItem and PlacementItem objects, and return null rather than an empty result when nothing is
 * stored. Every save and read method opens the database, does its work and closes it before
 * returning, so no connection is held between calls.
 */
package ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    //DATABASE Version
    private static final int DATABASE_VERSION = 1;

    //Database Name
    private static final String DATABASE_NAME = "custom_ad_v2.db";

    //Creating Master Table
    private static final String CREATE_ADV_MASTER  = "CREATE TABLE IF NOT EXISTS adv_master(  ads_id INTEGER ,  active_admob BOOLEAN,  active_fb BOOLEAN,  active_startapp BOOLEAN,  admob_app_id TEXT,  is_admob_banner BOOLEAN , is_admob_inter BOOLEAN, is_admob_mrect BOOLEAN , is_admob_rewarded BOOLEAN , is_fb_banner BOOLEAN, is_fb_inter BOOLEAN, is_fb_mrect BOOLEAN, is_fb_native BOOLEAN, is_fb_hr_native BOOLEAN, startapp_pub_id TEXT, startapp_app_id TEXT, return_ads BOOLEAN, auto_inter BOOLEAN, splash_ads BOOLEAN, is_startapp_banner BOOLEAN, is_startapp_inter BOOLEAN, is_startapp_mrect BOOLEAN, is_startapp_native BOOLEAN, tiny_url TEXT, auto_time INTEGER, failed_request INTEGER, my_update_time TEXT, is_admob_native BOOLEAN   )";
    /**
     * getApps reads these columns by position, so their order here (id, image, url, name) must
     * stay as written.
     */
    private static final String CREATE_APP_MASTER  = "CREATE TABLE IF NOT EXISTS app_master(  apps_id INTEGER ,  app_image TEXT,  app_url TEXT,  app_name TEXT  )";
    /**
     * There is no unique constraint. One row per name holds only as long as rows are written
     * through savePlacement's update-then-insert.
     */
    private static final String CREATE_PLACEMENT_MASTER  = "CREATE TABLE IF NOT EXISTS placement_master(  placement_name TEXT ,  placement_id TEXT   )";

    /**
     * Nothing is opened here. The file and its tables are created on the first getWritableDatabase
     * call, through onCreate.
     */
    public AdDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file does not yet exist. IF NOT EXISTS lets it run again from
     * onUpgrade without error.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ADV_MASTER);
        db.execSQL(CREATE_APP_MASTER);
        db.execSQL(CREATE_PLACEMENT_MASTER);
    }

    /**
     * Runs only when DATABASE_VERSION is raised above the stored version. It drops every cached
     * table and recreates it empty, so all cached settings are lost until the next save.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS adv_master");
        db.execSQL("DROP TABLE IF EXISTS app_master");
        db.execSQL("DROP TABLE IF EXISTS placement_master");
        onCreate(db);
    }

   /**
    * Stores the JSON config as the one row whose ads_id is 1, and writes myUpdateTime into
    * my_update_time exactly as given.
    */
   public void saveAdConfig(JSONObject jsonObject, String myUpdateTime) {

        // 1. get reference to writable DB
       SQLiteDatabase db = this.getWritableDatabase();
       //  2. create ContentValues to add key "column"/value
       ContentValues values = new ContentValues();

       // Fixed at 1, so the update below always targets the same row and this method never adds a
       // second config row.
       Integer adsId = 1;

       // values read before a failure are still saved
       try {
           // ads_id is put before any JSON read, so it is present in values even when the very
           // first key fails.
           values.put("ads_id", adsId);

           values.put("active_admob", jsonObject.getBoolean("active_admob"));
           values.put("active_fb", jsonObject.getBoolean("active_fb"));
           values.put("active_startapp", jsonObject.getBoolean("active_startapp"));
           values.put("admob_app_id", jsonObject.getString("admob_app_id"));
           values.put("is_admob_banner", jsonObject.getBoolean("is_admob_banner"));
           values.put("is_admob_inter", jsonObject.getBoolean("is_admob_inter"));
           values.put("is_admob_mrect", jsonObject.getBoolean("is_admob_mrect"));
           values.put("is_admob_native", jsonObject.getBoolean("is_admob_native"));
           values.put("is_admob_rewarded", jsonObject.getBoolean("is_admob_rewarded"));
           values.put("is_fb_banner", jsonObject.getBoolean("is_fb_banner"));
           values.put("is_fb_inter", jsonObject.getBoolean("is_fb_inter"));
           values.put("is_fb_mrect", jsonObject.getBoolean("is_fb_mrect"));
           values.put("is_fb_native", jsonObject.getBoolean("is_fb_native"));
           values.put("is_fb_hr_native", jsonObject.getBoolean("is_fb_hr_native"));
           values.put("startapp_pub_id", jsonObject.getString("startapp_pub_id"));
           values.put("startapp_app_id", jsonObject.getString("startapp_app_id"));
           values.put("return_ads", jsonObject.getBoolean("return_ads"));
           values.put("auto_inter", jsonObject.getBoolean("auto_inter"));
           values.put("splash_ads", jsonObject.getBoolean("splash_ads"));
           values.put("is_startapp_banner", jsonObject.getBoolean("is_startapp_banner"));
           values.put("is_startapp_inter", jsonObject.getBoolean("is_startapp_inter"));
           values.put("is_startapp_mrect", jsonObject.getBoolean("is_startapp_mrect"));
           values.put("is_startapp_native", jsonObject.getBoolean("is_startapp_native"));
           values.put("tiny_url", jsonObject.getString("tiny_url"));
           // JSONObject also converts numeric text such as "30" for getInt. A value it cannot
           // convert throws and skips every later column, including my_update_time.
           values.put("auto_time", jsonObject.getInt("auto_time"));
           values.put("failed_request", jsonObject.getInt("failed_request"));
           values.put("my_update_time", myUpdateTime); //table field "my_update_time" TEXT

       } catch (final JSONException e) {
           // Example: if is_fb_banner is missing, getBoolean throws here and values keeps ads_id
           // plus the nine entries put before it. The update then rewrites only those columns and
           // leaves the rest of an existing row unchanged.
           e.printStackTrace();
       } catch (Exception ex) {
           ex.printStackTrace();
       }

        // The update runs first. When the row exists it returns 1 and the insert is skipped. On an
        // empty table it returns 0 and the same values are inserted, and any column absent from
        // values is left null.
        int updatedRows = db.update("adv_master", values, "ads_id=?", new String[] {String.valueOf(1)});
        if (updatedRows == 0) {
        db.insert("adv_master", null, values);
        }
        db.close();

   }

    /**
     * Uses the same update-then-insert pattern, keyed by the caller's appsId. If the first JSON
     * key fails, values still holds apps_id, so an unmatched id gets a row with only its id
     * filled.
     */
    public void saveApp(JSONObject jsonObject, int appsId) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        //  2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();

        try {
            values.put("apps_id", appsId);
            values.put("app_image", jsonObject.getString("app_image"));
            values.put("app_url", jsonObject.getString("app_url"));
            values.put("app_name", jsonObject.getString("app_name"));

        } catch (final JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // String.valueOf gives the id as text for the ? placeholder. The same values are inserted
        // only when no row has this id.
        int updatedRows = db.update("app_master", values, "apps_id=?", new String[] {String.valueOf(appsId)});
        if (updatedRows == 0) {
           db.insert("app_master", null, values);
        }
        db.close();
    }

    /**
     * Upserts one placement keyed by its name. The caller supplies no separate id.
     */
    public void savePlacement(JSONObject jsonObject) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        //  2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();

        // If placement_name is missing, this stays empty and nothing is saved below.
        String placementName = "";

        try {
            placementName = jsonObject.getString("placement_name");
            values.put("placement_name", placementName);
            values.put("placement_id", jsonObject.getString("placement_id"));

        } catch (final JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // When nothing was read, nothing is written. A row with only placement_name is still saved
        // when placement_id alone is missing.
        if (values.size() == 0) {
            db.close();
            return;
        }
        // placementName is the value just put into values, so a stored row with this name is
        // rewritten in place rather than duplicated.
        int updatedRows = db.update("placement_master", values, "placement_name=?", new String[] {placementName});
        if (updatedRows == 0) {
            db.insert("placement_master", null, values);
        }
        db.close();
    }

    /**
     * Rebuilds an AdConfig from the first adv_master row, or returns null when the table holds
     * none.
     */
    public AdConfig getAdConfig() {

        AdConfig adConfig = new AdConfig();

        // LIMIT 1 means the do-while below runs at most once, even though it is written as a loop.
        String selectQuery = "SELECT  * FROM adv_master LIMIT 1 ;";

        // A writable handle is opened although only reads follow. Like any first open, it runs
        // onCreate if the file is new.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        //looping through all rows
        if (cursor.moveToFirst()) {
            do {

                // Column 0 is ads_id, by the CREATE order. Parsing its text gives 1 for rows
                // written by saveAdConfig, while a null there would make parseInt throw.
                adConfig.setAdsId(Integer.parseInt(cursor.getString(0)));

                // Flags are read as integers and any value above zero counts as true, so a stored
                // 1 gives true and 0 gives false.
                adConfig.setActiveAdmob((cursor.getInt(cursor.getColumnIndex("active_admob"))>0));
                adConfig.setActiveFb((cursor.getInt(cursor.getColumnIndex("active_fb"))>0));
                adConfig.setActiveStartapp((cursor.getInt(cursor.getColumnIndex("active_startapp"))>0));
                adConfig.setAdmobAppId(cursor.getString(cursor.getColumnIndex("admob_app_id")));
                adConfig.setIsAdmobBanner((cursor.getInt(cursor.getColumnIndex("is_admob_banner"))>0));
                adConfig.setIsAdmobInter((cursor.getInt(cursor.getColumnIndex("is_admob_inter"))>0));
                adConfig.setIsAdmobMrect((cursor.getInt(cursor.getColumnIndex("is_admob_mrect"))>0));
                adConfig.setIsAdmobRewarded((cursor.getInt(cursor.getColumnIndex("is_admob_rewarded"))>0));
                adConfig.setIsFbBanner((cursor.getInt(cursor.getColumnIndex("is_fb_banner"))>0));
                adConfig.setIsFbInter((cursor.getInt(cursor.getColumnIndex("is_fb_inter"))>0));
                adConfig.setIsFbMrect((cursor.getInt(cursor.getColumnIndex("is_fb_mrect"))>0));
                adConfig.setIsFbNative((cursor.getInt(cursor.getColumnIndex("is_fb_native"))>0));
                adConfig.setIsFbHrNative((cursor.getInt(cursor.getColumnIndex("is_fb_hr_native"))>0));
                adConfig.setStartappPubId(cursor.getString(cursor.getColumnIndex("startapp_pub_id")));
                adConfig.setStartappAppId(cursor.getString(cursor.getColumnIndex("startapp_app_id")));
                adConfig.setReturnAds((cursor.getInt(cursor.getColumnIndex("return_ads"))>0));
                adConfig.setAutoInter((cursor.getInt(cursor.getColumnIndex("auto_inter"))>0));
                adConfig.setSplashAds((cursor.getInt(cursor.getColumnIndex("splash_ads"))>0));
                adConfig.setIsStartappBanner((cursor.getInt(cursor.getColumnIndex("is_startapp_banner"))>0));
                adConfig.setIsStartappInter((cursor.getInt(cursor.getColumnIndex("is_startapp_inter"))>0));
                adConfig.setIsStartappMrect((cursor.getInt(cursor.getColumnIndex("is_startapp_mrect"))>0));
                adConfig.setIsStartappNative((cursor.getInt(cursor.getColumnIndex("is_startapp_native"))>0));
                adConfig.setTinyUrl(cursor.getString(cursor.getColumnIndex("tiny_url")));
                adConfig.setAutoTime(cursor.getInt(cursor.getColumnIndex("auto_time")));
                adConfig.setFailedRequest(cursor.getInt(cursor.getColumnIndex("failed_request")));
                adConfig.setMyUpdateTime(cursor.getString(cursor.getColumnIndex("my_update_time")));
                adConfig.setIsAdmobNative((cursor.getInt(cursor.getColumnIndex("is_admob_native"))>0));

            } while (cursor.moveToNext());
        } else {
            // An empty table yields null rather than a default AdConfig, so callers must check for
            // null before reading flags.
            cursor.close();
            db.close();
            return null;
        }

        cursor.close();
        db.close();
        return adConfig;
    }

    /**
     * Builds one AppItem per app_master row, reading the columns by position.
     */
    public ArrayList<AppItem> getApps() {

        ArrayList<AppItem> appList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM app_master";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        //looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AppItem appItem = new AppItem();
                appItem.setAppId(Integer.parseInt(cursor.getString(0)));
                appItem.setAppImage(cursor.getString(1));
                // Trims surrounding whitespace from the image text when it is present. A null
                // image stays null.
                if(appItem.getAppImage() != null)
                    appItem.setAppImage(appItem.getAppImage().trim());
                appItem.setAppUrl(cursor.getString(2));
                appItem.setAppName(cursor.getString(3));
                appList.add(appItem);
            } while (cursor.moveToNext());
        } else {
            cursor.close();
            db.close();
            // Returns null, not an empty list, when no apps are stored.
            return null;
        }

        cursor.close();
        db.close();
        return appList;
    }

    /**
     * Looks up a placement by exact name, and returns null when no row matches.
     */
    public PlacementItem getPlacement(String placementName) {

        PlacementItem placementItem = new PlacementItem();

        String selectQuery = "SELECT  * FROM placement_master WHERE placement_name = ? ;";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null name into the text "null", so the query never receives a
        // null argument.
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(placementName)});

        if (cursor.moveToFirst()) {
            do {
                // If several rows share the name, each pass overwrites the item, so the last row
                // returned wins.
                placementItem.setPlacementName(cursor.getString(0));
                placementItem.setPlacementId(cursor.getString(1));
            } while (cursor.moveToNext());
        } else {
            cursor.close();
            db.close();
            return null;
        }

        cursor.close();
        db.close();

        return placementItem;
    }

}
