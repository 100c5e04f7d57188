package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {

    /** Stands in for the media provider: records the files it is asked to scan. */
    public static class ScanRecordingProvider extends ContentProvider {
        static final CountDownLatch scanned = new CountDownLatch(1);
        static volatile String lastFile;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            lastFile = arg;
            scanned.countDown();
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + arg.length()));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void scanHandsTheFileToTheMediaProvider() throws Exception {
        Robolectric.setupContentProvider(ScanRecordingProvider.class, MediaStore.AUTHORITY);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad-video.mp4");
        assertTrue(file.createNewFile());

        new MediaScanner(RuntimeEnvironment.getApplication()).scanFile2(file, "video/mp4");

        shadowOf(com.android.internal.os.BackgroundThread.getHandler().getLooper()).idle();
        assertTrue(ScanRecordingProvider.scanned.await(5, TimeUnit.SECONDS));
        assertEquals(file.getCanonicalPath(), ScanRecordingProvider.lastFile);
    }
}
