/*
 * Walks the external storage tree and reports entries to listener callbacks. It sorts each entry
 * into cache, APK, temp, log, hidden or large files by case-insensitive substring tests on its
 * name. scan classifies entries and descends only into folders that match no name pattern and are
 * not hidden. scanvirus hands every regular file to its listener and then calls onFinish. Helpers
 * count files, sum sizes and delete recursively, and getInstance hands out one shared instance
 * holding the pattern arrays.
 */
package com.galneto.smartcoolercpu.utils;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;

public class SdcardScanner {
    public interface OnSdcardScan {
        public void bigFile(File file);

        public  void onScan(File file);

        public  void unusedAPKFile(File file);

        public void logFile(File file);

        public  void tempFile(File file);

        public  void cacheFile(File file);
    }

    public interface OnSdcardVirusScan {
        public void onScan(File file);

        public  void onFinish();
    }

    /***
     * Array Pattern to filter
     */
    private String[] CACHE_FILES = {"cache", "thumbs", ".image", ".img", "testdata"};
    private String[] APK_FILES = {".apk", ".dex", ".odx"};
    /**
     * "testdata" also appears in CACHE_FILES, and scandir tests cache first, so such names are
     * always reported as cache.
     */
    private String[] TEMP_FILES = {"tmp", "files", "testdata", "tempdata"};
    private String[] LOG_FILES = {".nomedia", ".log", "log"};

    public static SdcardScanner _instance;
    private SdcardScanner(){}

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static SdcardScanner getInstance(){
        if(_instance==null){
            _instance = new SdcardScanner();
        }
        return _instance;
    }

    public SdcardScanner scan(@NonNull OnSdcardScan scan) {
        scandir(Environment.getExternalStorageDirectory(), scan);
        return this;
    }

    // tong file tren sd card
    public long totalFile(){
        return numberOf(Environment.getExternalStorageDirectory());
    }

    /**
     * Counts regular files only: a directory adds the files beneath it but not itself, so a folder
     * holding two files and an empty subfolder gives 2. An unreadable directory, where listFiles
     * returns null, adds 0.
     */
    private long numberOf(File file){
        long total=0;
        if(file.isFile()){
            total+=1;
        }else if(file.isDirectory()){
            int n = 0;
            File[] files = file.listFiles();
            if (files == null)
                return total;
            for(File f : files){
                if(f.isFile()){
                    n++;
                }else if(f.isDirectory()){
                    n+=numberOf(f);
                }
            }
            total+=n;
        }
        return total;
    }

    private void scandir(File file, @NonNull OnSdcardScan scan) {
        if (file == null || file.listFiles() == null)
            return;
        if (file.listFiles().length == 0)
            return;


        // The branches are tried in order and only the first match fires, after onScan has already
        // seen the entry. A folder named "cache" is reported as a cache entry and not descended
        // into. Only entries that match no name pattern and are not hidden reach the directory and
        // size checks.
        for (File fil : file.listFiles()) {
            scan.onScan(fil);
            // cache file
            if (isCacheFile(fil.getName())) {
                scan.cacheFile(fil);
            }
            // apk file
            else if (isAPKFile(fil.getName())) {
                scan.unusedAPKFile(fil);
            }
            // temp file
            else if (isTempFile(fil.getName())) {
                scan.tempFile(fil);
            }
            // log file
            else if (isLogFile(fil.getName())) {
                scan.logFile(fil);
            }
            // hidden file
            else if (fil.isHidden()) {
                scan.tempFile(fil);
            }
            // folder
            else if (fil.isDirectory()) {
                scandir(fil, scan);
            }
            // filter file > 100MB
            else if (isBigFile(fil))
                scan.bigFile(fil);

        }

    }

    /**
     * Runs the whole walk on the calling thread, then calls onFinish once it returns.
     */
    public SdcardScanner scanvirus(@NonNull OnSdcardVirusScan scan) {
        _scanvirus(Environment.getExternalStorageDirectory(), scan);
        scan.onFinish();
        return this;
    }

    private void _scanvirus(File file, @NonNull OnSdcardVirusScan scan) {

        if (file == null)
            return;
        if (file.isFile())
            scan.onScan(file);
        else if (file.isDirectory()) {
            // Empty or unreadable directories are skipped; files in deeper folders are reached
            // through recursion.
            if (file.listFiles() == null || file.listFiles().length <= 0)
                return;
            for (File child : file.listFiles()) {
                if (child.isFile())
                    scan.onScan(child);
                else if (child.isDirectory())
                    _scanvirus(child, scan);
            }
        }
    }

    /**
     * Sums the byte lengths of all regular files beneath a folder recursively. For a single file
     * it returns just that file's length, and an unreadable folder gives 0.
     */
    public static long getSizeOf(File file) {
        if (file.isFile())
            return file.length();
        if (file.listFiles() == null)
            return 0;
        long sum = 0;
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isFile())
                sum = sum + f.length();
            else if (f.isDirectory())
                sum = sum + getSizeOf(f);
        }
        return sum;
    }

    // filter cache file
    boolean isCacheFile(String data) {
        // Matching is a substring test on the lowercased name, so "MyCache.db" and "precache" both
        // match "cache".
        for (String item : CACHE_FILES)
            if (data.toLowerCase().contains(item))
                return true;
        return false;
    }

    // filter apk file
    boolean isAPKFile(String data) {
        for (String item : APK_FILES)
            if (data.toLowerCase().contains(item))
                return true;
        return false;
    }

    // filter temp file
    boolean isTempFile(String data) {
        // The "files" pattern matches any name containing it, such as "profiles", so such entries
        // are reported as temp.
        for (String item : TEMP_FILES)
            if (data.toLowerCase().contains(item))
                return true;
        return false;
    }

    // filter log file
    boolean isLogFile(String data) {
        for (String item : LOG_FILES)
            if (data.toLowerCase().contains(item))
                return true;
        return false;
    }

    // filter file > 100MB
    boolean isBigFile(File data) {
        // 100 * 1024 * 1024 is 104,857,600 bytes, which fits in an int; only regular files
        // strictly larger than that count.
        if (data.isFile() && data.length() > 100 * 1024 * 1024)
            return true;
        return false;
    }

    /**
     * Deletes children depth-first, because File.delete fails on a non-empty directory. For a
     * plain file listFiles returns null, so only the file itself is deleted. Failures are not
     * reported.
     */
    public void delete(File file) {
        if (file.listFiles() != null) {
            for (File item : file.listFiles()) {
                delete(item);
            }
        }
        file.delete();
    }
}
