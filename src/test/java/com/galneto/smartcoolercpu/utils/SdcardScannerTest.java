/*
 * Checks how SdcardScanner sorts what it finds by pointing the shadow external storage at a
 * temporary folder of sparse files. Callbacks record each category against the file name in a
 * TreeMap, so its string is ordered and stable, and record each scanned name in a list. The
 * assertions fix rule order, case-insensitive matching, the 100 MB boundary and that matched, temp
 * or hidden folders are reported once and not walked.
 */
package com.galneto.smartcoolercpu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The sorting rules the junk scan rests on. */
@RunWith(RobolectricTestRunner.class)
public class SdcardScannerTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    private void file(String name, long bytes) throws IOException {
        File f = new File(sd.getRoot(), name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // setLength makes a sparse file, so the 100 MB cases need no data written.
            out.setLength(bytes);
        }
    }

    @Test
    public void firstMatchingRuleWinsAndOnlyPlainVisibleFoldersAreWalked() throws IOException {
        file("testdata", 1);            // cache before temp
        file("Thumbs.db", 1);           // case-insensitive
        file("cache/inner.apk", 1);     // matched folder: reported once, not walked
        file("lib.dex", 1);
        file("files/x.log", 1);         // temp folder, not walked
        file(".nomedia", 1);            // log before hidden
        file(".secret/a.apk", 1);       // hidden folder: temp, not walked
        file("music/song.mp3", 1);      // matches nothing
        file("music/deep/crash.log", 1);
        file("video/edge.bin", 100L * 1024 * 1024);     // not above 100 MB
        // Exactly 100 × 1024 × 1024 bytes is not big; one byte more is.
        file("video/big.bin", 100L * 1024 * 1024 + 1);

        final Map<String, String> sorted = new TreeMap<>();
        final List<String> seen = new ArrayList<>();
        // Makes Environment's external storage directory return the temporary root, which the
        // scanner walks.
        ShadowEnvironment.setExternalStorageDirectory(sd.getRoot().toPath());
        SdcardScanner.getInstance().scan(new SdcardScanner.OnSdcardScan() {
            public void bigFile(File f) { sorted.put(f.getName(), "big"); }
            public void onScan(File f) { seen.add(f.getName()); }
            public void unusedAPKFile(File f) { sorted.put(f.getName(), "apk"); }
            public void logFile(File f) { sorted.put(f.getName(), "log"); }
            public void tempFile(File f) { sorted.put(f.getName(), "temp"); }
            public void cacheFile(File f) { sorted.put(f.getName(), "cache"); }
        });

        assertEquals("{.nomedia=log, .secret=temp, Thumbs.db=cache, big.bin=big, cache=cache, crash.log=log,"
                + " files=temp, lib.dex=apk, testdata=cache}", sorted.toString());
        // Fourteen entries are reached: nine at the root (five files and four folders), song.mp3,
        // deep and crash.log under music, and both files under video. Nothing inside cache, files
        // or .secret is reached.
        assertEquals(14, seen.size());
        assertTrue(seen.contains("song.mp3") && seen.contains("edge.bin") && !seen.contains("inner.apk"));
    }
}
