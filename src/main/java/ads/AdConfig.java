/*
 * Holds one set of ad settings as plain fields with getters and setters.
 * AdDatabaseHelper.getAdConfig fills it from the single adv_master row and returns it to callers,
 * while saveAdConfig writes the same settings straight from JSON without going through this class.
 * The fields fall into per-network groups, each with an on/off switch and one flag per ad format,
 * plus a few shared values such as timers, identifiers and a link. The class has no logic of its
 * own, and being Serializable its instances can be written out with Java serialization.
 */
package ads;

import java.io.Serializable;

/**
 * ads config POJO class
 */

public class AdConfig implements Serializable {

    /**
     * Global switches start as false, so a fresh instance reads as disabled. getAdConfig
     * overwrites each one with its stored column, where any stored value above zero becomes true.
     */
    Boolean returnAds = false;
    Boolean autoInter = false;
    Boolean splashAds = false;
    /**
     * Stays null until it is set. getAdConfig fills it from the first column of the row, which
     * saveAdConfig always writes as 1.
     */
    Integer adsId;

    /**
     * The AdMob group has one master switch followed by one flag per format, and each is false by
     * default.
     */
    Boolean activeAdmob = false;
    Boolean isAdmobBanner = false;
    Boolean isAdmobInter = false;
    Boolean isAdmobMrect = false;
    /**
     * Starts as an empty string rather than null, but getAdConfig replaces it with whatever text
     * the column holds.
     */
    String admobAppId = "";
    Boolean isAdmobNative = false;
    Boolean isAdmobRewarded = false;

    /**
     * The Fb group is laid out like the AdMob one, and its flags are likewise false until set.
     */
    Boolean activeFb = false;
    Boolean isFbBanner = false;
    Boolean isFbInter = false;
    Boolean isFbMrect = false;
    Boolean isFbNative = false;
    Boolean isFbHrNative = false;

    /**
     * The Startapp group follows the same pattern: one switch and four format flags.
     */
    Boolean activeStartapp = false;
    Boolean isStartappBanner = false;
    Boolean isStartappInter = false;
    Boolean isStartappMrect = false;
    Boolean isStartappNative = false;

    /**
     * These and the fields below have no initial value, so they stay null until getAdConfig or a
     * caller sets them.
     */
    String startappPubId;
    String startappAppId;
    /**
     * Integer wrappers, so unboxing one that was never set throws NullPointerException.
     * getAdConfig stores the column's integer here unchanged.
     */
    Integer autoTime;
    String tinyUrl;
    Integer failedRequest;
    /**
     * Holds the text that saveAdConfig received as myUpdateTime, with no parsing or format check
     * here.
     */
    String myUpdateTime;

    /**
     * Returns the Boolean wrapper itself, so a null passed to the setter comes back as null and
     * would throw if unboxed.
     */
    public Boolean getIsAdmobNative() {
        return isAdmobNative;
    }

    public void setIsAdmobNative(Boolean isAdmobNative) {
        this.isAdmobNative = isAdmobNative;
    }

    public Integer getAutoTime() {
        return autoTime;
    }

    public void setAutoTime(Integer autoTime) {
        this.autoTime = autoTime;
    }

    public Integer getFailedRequest() {
        return failedRequest;
    }

    public void setFailedRequest(Integer failedRequest) {
        this.failedRequest = failedRequest;
    }

    public void setAdsId(Integer adsId) {
        this.adsId = adsId;
    }

    public String getMyUpdateTime() {
        return myUpdateTime;
    }

    public void setMyUpdateTime(String myUpdateTime) {
        this.myUpdateTime = myUpdateTime;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public void setTinyUrl(String tinyUrl) {
        this.tinyUrl = tinyUrl;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }

    public void setIsAdmobRewarded(Boolean isAdmobRewarded) {
        this.isAdmobRewarded = isAdmobRewarded;
    }

    public void setStartappPubId(String startappPubId) {
        this.startappPubId = startappPubId;
    }

    public String getStartappAppId() {
        return startappAppId;
    }

    public void setStartappAppId(String startappAppId) {
        this.startappAppId = startappAppId;
    }

    public void setIsFbHrNative(Boolean isFbHrNative) {
        this.isFbHrNative = isFbHrNative;
    }


    public Boolean getActiveAdmob() {
        return activeAdmob;
    }

    public void setActiveAdmob(Boolean activeAdmob) {
        this.activeAdmob = activeAdmob;
    }

    public Boolean getIsAdmobBanner() {
        return isAdmobBanner;
    }

    public void setIsAdmobBanner(Boolean isAdmobBanner) {
        this.isAdmobBanner = isAdmobBanner;
    }

    public Boolean getIsAdmobInter() {
        return isAdmobInter;
    }

    public void setIsAdmobInter(Boolean isAdmobInter) {
        this.isAdmobInter = isAdmobInter;
    }

    public Boolean getIsAdmobMrect() {
        return isAdmobMrect;
    }

    public void setIsAdmobMrect(Boolean isAdmobMrect) {
        this.isAdmobMrect = isAdmobMrect;
    }

    public Boolean getActiveFb() {
        return activeFb;
    }

    public void setActiveFb(Boolean activeFb) {
        this.activeFb = activeFb;
    }

    public Boolean getIsFbBanner() {
        return isFbBanner;
    }

    public void setIsFbBanner(Boolean isFbBanner) {
        this.isFbBanner = isFbBanner;
    }

    public Boolean getIsFbInter() {
        return isFbInter;
    }

    public void setIsFbInter(Boolean isFbInter) {
        this.isFbInter = isFbInter;
    }

    public Boolean getIsFbMrect() {
        return isFbMrect;
    }

    public void setIsFbMrect(Boolean isFbMrect) {
        this.isFbMrect = isFbMrect;
    }


    public Boolean getActiveStartapp() {
        return activeStartapp;
    }

    public void setActiveStartapp(Boolean activeStartapp) {
        this.activeStartapp = activeStartapp;
    }

    public Boolean getIsStartappBanner() {
        return isStartappBanner;
    }

    public void setIsStartappBanner(Boolean isStartappBanner) {
        this.isStartappBanner = isStartappBanner;
    }

    public Boolean getIsStartappInter() {
        return isStartappInter;
    }

    public void setIsStartappInter(Boolean isStartappInter) {
        this.isStartappInter = isStartappInter;
    }

    public Boolean getIsStartappMrect() {
        return isStartappMrect;
    }

    public void setIsStartappMrect(Boolean isStartappMrect) {
        this.isStartappMrect = isStartappMrect;
    }

    public Boolean getIsFbNative() {
        return isFbNative;
    }

    public void setIsFbNative(Boolean isFbNative) {
        this.isFbNative = isFbNative;
    }

    public Boolean getIsStartappNative() {
        return isStartappNative;
    }

    public void setIsStartappNative(Boolean isStartappNative) {
        this.isStartappNative = isStartappNative;
    }

    public Boolean getReturnAds() {
        return returnAds;
    }

    public void setReturnAds(Boolean returnAds) {
        this.returnAds = returnAds;
    }

    public Boolean getAutoInter() {
        return autoInter;
    }

    public void setAutoInter(Boolean autoInter) {
        this.autoInter = autoInter;
    }

    public Boolean getSplashAds() {
        return splashAds;
    }

    public void setSplashAds(Boolean splashAds) {
        this.splashAds = splashAds;
    }

}
