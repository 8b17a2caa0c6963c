/*
 * Holds the ad configuration and decides which network fills each ad slot. configure stores the
 * AdConfig, starts the AdMob and StartApp SDKs, then gives each of the four slots a network code
 * (1 AdMob, 2 Facebook, 3 StartApp). Facebook is tried first, AdMob second and StartApp last, and
 * a slot only takes a network while it is still 0. Screens such as ViewFramesActivity then read
 * firstAdSlot and rotate it.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import ads.AdConfig;
import ads.NetworkChecker;

public class AppPrefs {
    public AdConfig config;
    /**
     * Codes are 0 for none, 1 AdMob, 2 Facebook and 3 StartApp; the first slot follows the banner
     * flags, the second interstitial, the third native and the fourth Mrect.
     */
    int firstAdSlot=0,secondAdSlot=0,thirdAdSlot=0,fourthAdSlot=0;
    NetworkChecker networkChecker = null;
    Context context;


    public AppPrefs(Context context)
    {
        this.context = context;
        networkChecker = new NetworkChecker(context);
    }

    public void configure(AdConfig adConfig)
    {
        config = adConfig;

        // AdMob is initialized only when active, while StartApp is always initialized, either from
        // the config or from the startapp_app resource.
        if(config.getActiveAdmob())
            initAdMob();
        if(config.getActiveStartapp())
            initStartAppFromConfig();
        else
            initStartAppFromResources();

        // set slots for fb network
        firstAdSlot = firstAdSlot == 0 && config.getIsFbBanner() && config.getActiveFb() ? 2 : firstAdSlot;
        secondAdSlot = secondAdSlot == 0 && config.getIsFbInter() && config.getActiveFb() ? 2 : secondAdSlot;
        fourthAdSlot = fourthAdSlot == 0 && config.getIsFbMrect() && config.getActiveFb() ? 2 : fourthAdSlot;
        thirdAdSlot = thirdAdSlot == 0 && config.getIsFbNative() && config.getActiveFb() ? 2 : thirdAdSlot;

        // set slots for AdMob
        firstAdSlot = firstAdSlot == 0 && config.getIsAdmobBanner() && config.getActiveAdmob() ? 1 : firstAdSlot;
        // The == 0 test keeps a slot Facebook already claimed; with Facebook and AdMob both
        // enabled for interstitials, secondAdSlot stays 2.
        secondAdSlot = secondAdSlot == 0 && config.getIsAdmobInter() && config.getActiveAdmob() ? 1 : secondAdSlot;
        fourthAdSlot = fourthAdSlot == 0 && config.getIsAdmobMrect() && config.getActiveAdmob() ? 1 : fourthAdSlot;
        thirdAdSlot = thirdAdSlot == 0 && config.getIsAdmobNative() && config.getActiveAdmob() ? 1 : thirdAdSlot;

        // set slots for startapp
        firstAdSlot = firstAdSlot == 0 && config.getIsStartappBanner() && config.getActiveStartapp() ? 3 : firstAdSlot;
        // Because every assignment only fills a zero slot, calling configure again leaves the
        // earlier choices in place even if the config has changed.
        secondAdSlot = secondAdSlot == 0 && config.getIsStartappInter() && config.getActiveStartapp() ? 3 : secondAdSlot;
        fourthAdSlot = fourthAdSlot == 0 && config.getIsStartappMrect() && config.getActiveStartapp() ? 3 : fourthAdSlot;
        thirdAdSlot = thirdAdSlot == 0 && config.getIsStartappNative() && config.getActiveStartapp() ? 3 : thirdAdSlot;
    }

    /**
     * Gives the banner slot again, in configure's order, when the settings have since turned its
     * network's banners off, so the screens' rotation does not stop on it.
     */
    public void checkFirstAdSlot(AdConfig config) {
        boolean admob = config.getIsAdmobBanner() && config.getActiveAdmob();
        boolean fb = config.getIsFbBanner() && config.getActiveFb();
        boolean startApp = config.getIsStartappBanner() && config.getActiveStartapp();
        if (firstAdSlot == 1 && !admob || firstAdSlot == 2 && !fb || firstAdSlot == 3 && !startApp) {
            firstAdSlot = fb ? 2 : admob ? 1 : startApp ? 3 : 0;
        }
    }

    private void initAdMob() {
        MobileAds.initialize(context, config.getAdmobAppId());
    }

    private void initStartAppFromConfig() {
        StartAppSDK.init(context, config.getStartappAppId(), config.getReturnAds());
        // Splash ads are turned off unless the config asks for them, and auto interstitials follow
        // getAutoInter either way.
        if (!config.getSplashAds()) {
            StartAppAd.disableSplash();
        }
        if (config.getAutoInter()) {
            StartAppAd.enableAutoInterstitial();
        } else {
            StartAppAd.disableAutoInterstitial();
        }
        // The final consent flag is the opposite of Global.nonPersonalizedAds: false when it is true and
        // true otherwise, passed with the current time.
        if(Global.nonPersonalizedAds){
            StartAppSDK.setUserConsent(context,
                    "pas",
                    System.currentTimeMillis(),
                    false);
        }
        else {
            StartAppSDK.setUserConsent(context,
                    "pas",
                    System.currentTimeMillis(),
                    true);
        }

    }
    private void initStartAppFromResources() {
        // Uses the app id from resources and false for return ads, and disables splash and auto
        // interstitials whatever the config says.
        StartAppSDK.init(context, context.getResources().getString(R.string.startapp_app), false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        // Makes the same consent choice as the other init path.
        if(Global.nonPersonalizedAds){
            StartAppSDK.setUserConsent(context,
                    "pas",
                    System.currentTimeMillis(),
                    false);
        }
        else {
            StartAppSDK.setUserConsent(context,
                    "pas",
                    System.currentTimeMillis(),
                    true);
        }

    }

}
