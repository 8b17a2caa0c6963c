/*
 * Robolectric tests of the ad settings store held in the static Global.adDatabase and of how
 * AppPrefs.configure turns a stored config into ad slot numbers. Each test begins from
 * StartHomeTest.reset(). The config helper builds the settings JSON with every boolean flag
 * present, and the stored helper saves that JSON and reads it back so configure works on what the
 * store actually returns. The tests check that adv_master keeps one row that each save replaces,
 * that a save stops at the first missing key, that apps are upserted by index and placements by
 * name, and which slot each network combination yields.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.junit.Assert.*;

import ads.AdConfig;
import ads.AdDatabaseHelper;
import ads.AppItem;
import android.app.Application;
import android.database.DatabaseUtils;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad settings store and AppPrefs.configure's slots. */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    /**
     * The twenty boolean keys of the config JSON; config writes each one, true or false, so a test
     * can drop one key to mimic a missing field.
     */
    static final String[] FLAGS = ("active_admob active_fb active_startapp is_admob_banner is_admob_inter"
            + " is_admob_mrect is_admob_native is_admob_rewarded is_fb_banner is_fb_inter is_fb_mrect is_fb_native"
            + " is_fb_hr_native return_ads auto_inter splash_ads is_startapp_banner is_startapp_inter"
            + " is_startapp_mrect is_startapp_native").split(" ");

    /** The settings as the download answers them: the named flags on, the others off. */
    static JSONObject config(int failedRequest, String... on) throws Exception {
        JSONObject json = new JSONObject();
        List<String> set = Arrays.asList(on);
        for (String flag : FLAGS) {
            // Only names that are both passed in and listed here become true; a name not in FLAGS
            // is ignored.
            json.put(flag, set.contains(flag));
        }
        // The string fields and auto_time are fixed, and failed_request is the only field that
        // varies, so a test can tell which save's values were kept.
        return json.put("admob_app_id", "adm-app").put("startapp_pub_id", "sa-pub").put("startapp_app_id", "sa-app")
                .put("tiny_url", "https://example.com/t").put("auto_time", 30).put("failed_request", failedRequest);
    }

    static void placement(String name, String id) throws Exception {
        Global.adDatabase.savePlacement(new JSONObject().put("placement_name", name).put("placement_id", id));
    }

    private static long rows(String table) {
        // Counts rows through the same helper's database, so a test can check replacement rather
        // than appending.
        return DatabaseUtils.queryNumEntries(Global.adDatabase.getReadableDatabase(), table);
    }

    private static AdConfig stored(String... on) throws Exception {
        // Always saves failed_request 3 with a fixed update time; only the flags differ between
        // calls.
        Global.adDatabase.saveAdConfig(config(3, on), "2026-01-01 00:00:00");
        return Global.adDatabase.getAdConfig();
    }

    @Before
    public void fresh() {
        StartHomeTest.reset();
    }

    @Test
    public void adConfigIsOneRowReplacedAndKeepsFieldsReadBeforeAMissingKey() throws Exception {
        AdDatabaseHelper db = Global.adDatabase;
        // An empty store answers null, not an all-false config.
        assertNull(db.getAdConfig());
        db.saveAdConfig(config(3, "active_admob", "is_admob_banner"), "2026-01-01 00:00:00");
        AdConfig c = db.getAdConfig();
        assertTrue(c.getActiveAdmob() && c.getIsAdmobBanner());
        assertFalse(c.getActiveFb() || c.getIsFbInter() || c.getIsStartappBanner());
        assertEquals("adm-app", c.getAdmobAppId());
        assertEquals("sa-app", c.getStartappAppId());
        assertEquals("https://example.com/t", c.getTinyUrl());
        assertEquals(30, (int) c.getAutoTime());
        assertEquals(3, (int) c.getFailedRequest());
        assertEquals("2026-01-01 00:00:00", c.getMyUpdateTime());

        db.saveAdConfig(config(5, "active_fb", "is_fb_inter", "is_startapp_banner"), "2026-01-02 00:00:00");
        // Still one row after a second save: the old config is replaced, not kept alongside.
        assertEquals(1, rows("adv_master"));
        c = db.getAdConfig();
        assertFalse(c.getActiveAdmob() || c.getIsAdmobBanner());
        assertTrue(c.getActiveFb() && c.getIsFbInter() && c.getIsStartappBanner());
        assertEquals(5, (int) c.getFailedRequest());
        assertEquals("2026-01-02 00:00:00", c.getMyUpdateTime());

        // is_admob_banner missing: active_admob..admob_app_id are saved, the rest keeps its values.
        JSONObject partial = config(7, "active_admob").put("admob_app_id", "adm-2");
        // Removing a key only JSONObject.put filled in makes the helper's save stop there;
        // failed_request 7 and the new time are never written.
        partial.remove("is_admob_banner");
        db.saveAdConfig(partial, "2026-01-03 00:00:00");
        assertEquals(1, rows("adv_master"));
        c = db.getAdConfig();
        assertTrue(c.getActiveAdmob());
        assertFalse(c.getActiveFb());
        assertEquals("adm-2", c.getAdmobAppId());
        assertTrue(c.getIsFbInter() && c.getIsStartappBanner());
        assertEquals(5, (int) c.getFailedRequest());
        // The update time stays at the second save's value, so it is written after the point where
        // the save stopped.
        assertEquals("2026-01-02 00:00:00", c.getMyUpdateTime());
    }

    @Test
    public void appsUpsertOnIdAndPlacementsOnName() throws Exception {
        AdDatabaseHelper db = Global.adDatabase;
        // No apps gives null, not an empty list.
        assertNull(db.getApps());
        assertNull(db.getPlacement("admob_banner_MainActivity"));
        // The second argument is the row key: the third save uses 0 again, so it replaces the
        // first app, including its padded image URL, which becomes "".
        db.saveApp(new JSONObject().put("app_image", " https://example.com/a.png ").put("app_url", "https://example.com/a")
                .put("app_name", "A"), 0);
        db.saveApp(new JSONObject().put("app_image", "").put("app_url", "https://example.com/b").put("app_name", "B"), 1);
        db.saveApp(new JSONObject().put("app_image", "").put("app_url", "https://example.com/a2").put("app_name", "A2"), 0);
        List<AppItem> apps = db.getApps();
        // Two rows, ordered by key: key 0 (A2) comes before key 1 (B).
        assertEquals(2, apps.size());
        assertEquals("https://example.com/a2", apps.get(0).getAppUrl());
        assertEquals("A2", apps.get(0).getAppName());
        assertEquals("", apps.get(0).getAppImage());
        assertEquals("https://example.com/b", apps.get(1).getAppUrl());

        placement("admob_banner_MainActivity", "unit-1");
        placement("fb_banner_MainActivity", "fb-1");
        placement("admob_banner_MainActivity", "unit-2");
        // A placement without placement_name is not stored; the 2 rows are the two distinct names,
        // with the repeated name replaced.
        db.savePlacement(new JSONObject().put("placement_id", "no-name"));
        assertEquals(2, rows("placement_master"));
        assertEquals("unit-2", db.getPlacement("admob_banner_MainActivity").getPlacementId());
        assertEquals("fb-1", db.getPlacement("fb_banner_MainActivity").getPlacementId());
        assertNull(db.getPlacement("admob_banner_ExitActivity"));
    }

    @Test
    public void configureStartsSdksAndGivesSlotsFacebookThenAdMobThenStartApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs all = new AppPrefs(app);
        // With every flag on, both slots are 2. Across the cases below, 2 goes with active_fb, 1
        // with active_admob when Facebook is off, 3 with only active_startapp, and 0 with no
        // active network.
        all.configure(stored(FLAGS));
        assertEquals(2, all.firstAdSlot);
        assertEquals(2, all.secondAdSlot);
        // A slot already given stays on a second configure.
        all.configure(stored("active_startapp", "is_startapp_banner", "is_startapp_inter"));
        // A fresh AppPrefs given this StartApp-only config would get 3 for the first slot, as the
        // startApp case shows; this one keeps its 2.
        assertEquals(2, all.firstAdSlot);
        assertEquals(2, all.secondAdSlot);

        AppPrefs noFb = new AppPrefs(app);
        noFb.configure(stored("active_admob", "is_admob_banner", "is_admob_inter", "active_startapp",
                "is_startapp_banner", "is_startapp_inter", "is_fb_banner", "is_fb_inter"));
        assertEquals(1, noFb.firstAdSlot);
        assertEquals(1, noFb.secondAdSlot);

        AppPrefs startApp = new AppPrefs(app);
        // The AdMob ad flags are set but active_admob is not, and is_startapp_inter is off, so the
        // second slot stays 0.
        startApp.configure(stored("active_startapp", "is_startapp_banner", "is_admob_banner", "is_admob_inter"));
        assertEquals(3, startApp.firstAdSlot);
        assertEquals(0, startApp.secondAdSlot);

        AppPrefs none = new AppPrefs(app);
        // A per-ad flag without its network's active flag assigns nothing.
        none.configure(stored("is_startapp_banner"));
        assertEquals(0, none.firstAdSlot);
    }
}
