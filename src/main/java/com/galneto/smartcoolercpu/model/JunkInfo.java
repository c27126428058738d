/*
 * Holds one scanned junk item: a name, a path, a size in a long, an optional icon and some flags.
 * clean deletes the file at path through the shared SdcardScanner. It skips items marked as
 * packages and items with no path.
 */
package com.galneto.smartcoolercpu.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galneto.smartcoolercpu.utils.SdcardScanner;

import java.io.File;

public class JunkInfo {
    /**
     * Defaults to true; JunkType.setClear overwrites it on every entry of its list.
     */
    public boolean isClear = true;
    public boolean isPackage = false;
    private String name;
    private String path;
    private Drawable icon;
    private long fileSize;
    private boolean removeIfNeed;
    /**
     * Name and path start empty, so clean does nothing until setPath is called; fileSize starts at
     * 0.
     */
    public JunkInfo(){
        path="";
        name="";
    }
    /**
     * The icon stays null until setIcon is called, and removeIfNeed starts false.
     */
    public JunkInfo(String name, long fileSize, String path) {
        this.name = name;
        this.fileSize = fileSize;
        this.path = path;
    }
    public void setIsPackage(boolean flag){
        isPackage=flag;
    }

    public void setClear(boolean isClear) {
        this.isClear = isClear;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Package items and null or empty paths are skipped; otherwise a File is built from path and
     * given to the scanner singleton to delete.
     */
    public void clean(Context context) {
        if (!isPackage && path != null && !path.isEmpty()) {
            File file = new File(path);
            SdcardScanner.getInstance().delete(file);
        }
    }

    public boolean isRemoveIfNeed() {
        return removeIfNeed;
    }

    public void setRemoveIfNeed(boolean removeIfNeed) {
        this.removeIfNeed = removeIfNeed;
    }
}
