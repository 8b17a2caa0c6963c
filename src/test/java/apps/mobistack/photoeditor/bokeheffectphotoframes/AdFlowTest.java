/*
 * Runs the five banner screens, and the two share screens, under Robolectric and checks which ad
 * view lands in llAds and how the slot counters in Global.getPrefs move. Each test saves an ad
 * configuration into Global.adDatabase, registers per-screen placements through AdSettingsTest,
 * and then starts screens with start, which gives each one a single real photo. Banner tests call
 * each screen's own next-banner method through the Screen record. Back tests press Back and use
 * the wait dialog and the finishing state as their signal. The tests write static Global fields,
 * so fresh calls StartHomeTest.reset before each one.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.startapp.android.publish.ads.banner.Banner;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BiConsumer;
import java.util.function.ObjIntConsumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Banner rotation on the five screens, interstitials before leaving the share screens. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    /** A screen with a banner: its next-banner method and its failure counter. */
    record Screen(Class<? extends Activity> type, BiConsumer<Activity, LinearLayout> next, ObjIntConsumer<Activity> failures) {}

    @Before
    public void fresh() {
        StartHomeTest.reset();
    }

    /**
     * Copies the asset b1.webp to a real file so that screens which decode their photo find one.
     * ShareActivitySingle also reads the path from "ImagePath". setup carries the activity through
     * create, start and resume, so its banner and listeners exist on return.
     */
    private static Activity start(Application app, Class<? extends Activity> type) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "p.webp");
        Files.write(photo.toPath(), app.getAssets().open("b1.webp").readAllBytes());
        String[] one = {photo.getPath()};
        Intent intent = new Intent(app, type).putExtra("FilePathStrings", one).putExtra("FileNameStrings", new String[] {"p.webp"});
        if (type == ShareActivitySingle.class) {
            intent.putExtra("ImagePath", photo.getPath());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void shows(LinearLayout ads, Class<?> banner, String unit) {
        // Exactly one child means a new banner must replace the old one, not sit beside it.
        assertEquals(1, ads.getChildCount());
        assertEquals(banner, ads.getChildAt(0).getClass());
        // A null unit skips the text check. Otherwise the child is read as a TextView, and its
        // text must name the placement's unit.
        assertTrue(unit == null || ((TextView) ads.getChildAt(0)).getText().toString().contains(unit));
    }

    @Test
    public void eachScreenRotatesItsOwnBannersAndFallsBackToStartApp() throws Exception {
        Application app = Host.device();
        Global.adDatabase.saveAdConfig(AdSettingsTest.config(3, "active_admob", "is_admob_banner", "active_fb",
                "is_fb_banner", "active_startapp", "is_startapp_banner"), "2026-01-01 00:00:00");
        Screen[] screens = {
            new Screen(MainActivity.class, (a, l) -> ((MainActivity) a).loadAds(l), (a, n) -> ((MainActivity) a).bannerFailCount = n),
            new Screen(ExitActivity.class, (a, l) -> ((ExitActivity) a).showAds(l), (a, n) -> ((ExitActivity) a).bannerFailCount = n),
            new Screen(ViewFramesActivity.class, (a, l) -> ((ViewFramesActivity) a).showBanner(l),
                    (a, n) -> ((ViewFramesActivity) a).bannerFailCount = n),
            new Screen(ShareActivity.class, (a, l) -> ((ShareActivity) a).loadBannerAd(l), (a, n) -> ((ShareActivity) a).bannerFailCount = n),
            new Screen(ShareActivitySingle.class, (a, l) -> ((ShareActivitySingle) a).loadBanner(l),
                    (a, n) -> ((ShareActivitySingle) a).bannerFailCount = n),
        };
        for (Screen s : screens) {
            String name = s.type().getSimpleName();
            // Keys combine network, kind and the screen's simple name, so each screen has its own
            // units, such as "adm-MainActivity".
            AdSettingsTest.placement("admob_banner_" + name, "adm-" + name);
            AdSettingsTest.placement("fb_banner_" + name, "fb-" + name);
        }
        // Home loads the settings and configures the slots itself; the others find them set.
        for (Screen s : screens) {
            String name = s.type().getSimpleName();
            // From the second screen on, the slot that the previous screen left at 2 is followed
            // by the Facebook banner and slot 3, so the rotation carries on across screens.
            Activity a = start(app, s.type());
            LinearLayout ads = a.findViewById(R.id.llAds);
            shows(ads, com.facebook.ads.AdView.class, "fb-" + name);
            assertEquals(3, Global.getPrefs().firstAdSlot);
            // Each next call moves the banner on: Facebook at slot 3, then StartApp at slot 1, and
            // later AdMob at slot 2.
            s.next().accept(a, ads);
            shows(ads, Banner.class, null);
            assertEquals(1, Global.getPrefs().firstAdSlot);
            // After failed_request failures StartApp shows instead of AdMob, and the count restarts.
            s.failures().accept(a, 3);
            // With the counter set to 3, this call shows StartApp again and the slot stays at 1
            // instead of moving on to AdMob; only the following call brings AdMob.
            s.next().accept(a, ads);
            shows(ads, Banner.class, null);
            assertEquals(1, Global.getPrefs().firstAdSlot);
            s.next().accept(a, ads);
            shows(ads, com.google.android.gms.ads.AdView.class, "adm-" + name);
            assertEquals(2, Global.getPrefs().firstAdSlot);
        }
    }

    @Test
    public void bannerSlotOfANetworkSinceTurnedOffMovesToAnEnabledOne() throws Exception {
        Application app = Host.device();
        // Settings downloaded since Facebook got the banner slot turn its banners off.
        Global.adDatabase.saveAdConfig(AdSettingsTest.config(3, "active_admob", "is_admob_banner", "is_fb_banner"),
                "2026-01-01 00:00:00");
        Global.adConfig = Global.adDatabase.getAdConfig();
        for (Class<? extends Activity> type : java.util.List.of(MainActivity.class, ExitActivity.class,
                ViewFramesActivity.class, ShareActivity.class, ShareActivitySingle.class)) {
            String name = type.getSimpleName();
            AdSettingsTest.placement("admob_banner_" + name, "adm-" + name);
            // configure is not called in this test; each screen starts with firstAdSlot set by
            // hand to 2.
            Global.getPrefs().firstAdSlot = 2;
            // Facebook banners are off, and every screen must still show the AdMob banner with its
            // own unit.
            shows(start(app, type).findViewById(R.id.llAds), com.google.android.gms.ads.AdView.class, "adm-" + name);
        }
    }

    private static void backShowsInterstitialThenFinishes(Activity share) {
        share.onBackPressed();
        // Right after Back, a ProgressDialog must be showing while the screen is not yet
        // finishing, so leaving waits for the interstitial step.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        assertFalse(share.isFinishing());
        // Host.idleUntil must see the screen finishing within its 400 bound, and by then the wait
        // dialog must be closed.
        assertTrue(Host.idleUntil(share::isFinishing, 400));
        assertFalse(wait.isShowing());
    }

    @Test
    public void backOnShareScreensShowsTheInterstitialOfTheSlotThenLeaves() throws Exception {
        Application app = Host.device();
        Global.adDatabase.saveAdConfig(AdSettingsTest.config(3, "active_admob", "is_admob_inter", "active_fb",
                "is_fb_inter"), "2026-01-01 00:00:00");
        AdSettingsTest.placement("fb_inter_ShareActivity", "fb-inter");
        AdSettingsTest.placement("admob_inter_ShareActivitySingle", "adm-inter");
        Global.adConfig = Global.adDatabase.getAdConfig();
        // configure sets the slots from the loaded settings, and secondAdSlot starts at 2.
        Global.getPrefs().configure(Global.adConfig);
        assertEquals(2, Global.getPrefs().secondAdSlot);

        // Facebook's interstitial closes through its callback, which finishes the screen.
        backShowsInterstitialThenFinishes(start(app, ShareActivity.class));
        // ShareActivity, which has the Facebook interstitial placement, moves secondAdSlot from 2
        // to 1; ShareActivitySingle, which has the AdMob placement, moves it back to 2.
        assertEquals(1, Global.getPrefs().secondAdSlot);
        backShowsInterstitialThenFinishes(start(app, ShareActivitySingle.class));
        assertEquals(2, Global.getPrefs().secondAdSlot);
    }

    @Test
    public void backLeavesWhenTheSlotsInterstitialIsNotReady() throws Exception {
        Application app = Host.device();
        // AdMob interstitials are on, but no placement names a unit, so no ad is ever ready.
        Global.adDatabase.saveAdConfig(AdSettingsTest.config(3, "active_admob", "is_admob_inter"), "2026-01-01 00:00:00");
        Global.adConfig = Global.adDatabase.getAdConfig();
        Global.getPrefs().configure(Global.adConfig);
        // Both screens still show the wait dialog and finish after it closes, though no ad is
        // shown.
        backShowsInterstitialThenFinishes(start(app, ShareActivity.class));
        backShowsInterstitialThenFinishes(start(app, ShareActivitySingle.class));
    }

    @Test
    public void backWithoutInterstitialNetworkLeavesAtOnce() throws Exception {
        Application app = Host.device();
        // Facebook interstitials are flagged while Facebook itself is not active, and AdMob has
        // only banners on, so no network serves an interstitial.
        Global.adDatabase.saveAdConfig(AdSettingsTest.config(3, "active_admob", "is_fb_inter", "is_admob_banner"),
                "2026-01-01 00:00:00");
        Global.adConfig = Global.adDatabase.getAdConfig();
        Global.getPrefs().configure(Global.adConfig);
        for (Class<? extends Activity> type : java.util.List.of(ShareActivity.class, ShareActivitySingle.class)) {
            Activity share = start(app, type);
            // The check follows Back with no idling, so the screen must be finishing at once,
            // without the wait dialog step; the assertion message names the screen that failed.
            share.onBackPressed();
            assertTrue(type.getSimpleName(), share.isFinishing());
        }
    }
}
