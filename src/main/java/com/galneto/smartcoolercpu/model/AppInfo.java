package com.galneto.smartcoolercpu.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app manager lists it. When isFile is set the entry stands for a
 * flagged file instead, named by getVirusName.
 */
public class AppInfo {
    public boolean isFile;
    private Drawable appIcon;
    private String appName;
    private String packname;
    private String version;
    private String virusName;
    private long firstInstall;
    private long lastupdate;
    private long pkgSize;
    private int uid;
    private boolean userApp;
    private boolean inRom;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setFirstInstall(long firstInstall) {
        this.firstInstall = firstInstall;
    }

    /**
     * Time of the last update, in milliseconds since the epoch.
     */
    public long getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(long lastupdate) {
        this.lastupdate = lastupdate;
    }

    /**
     * Size in bytes.
     */
    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    /**
     * False for an app installed on external storage.
     */
    public boolean isInRom() {
        return inRom;
    }

    public void setInRom(boolean inRom) {
        this.inRom = inRom;
    }
}
