/*
 * Holds one app entry read from app_master: a numeric id, a name, a link and an image reference,
 * all filled by getApps through the setters.
 */
package ads;

import java.io.Serializable;

/**
 * Apps config POJO class
 */

public class AppItem implements Serializable {

    String appName;
    String appUrl;
    /**
     * getApps sets this from the first column.
     */
    Integer appId;
    String appImage;

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
