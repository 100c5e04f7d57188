/*
 * Asks the system media scanner to index one file. startScan opens a MediaScannerConnection, scans
 * the path once it connects, and disconnects when the scan completes.
 */
package com.tappx.ads;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner {

    private final Context context;

    private MediaScannerConnection scanner;

    public void startScan(String filePathParam, String mimeTypeParam) {
        // A one-element array lets the anonymous client reach the connection object that is being
        // created around it.
        final MediaScannerConnection[] connection = new MediaScannerConnection[1];
        connection[0] = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {

            @Override
            public void onMediaScannerConnected() {
                connection[0].scanFile(filePathParam, mimeTypeParam);
            }

            @Override
            public void onScanCompleted(String scannedPath, Uri uri) {
                connection[0].disconnect();
            }
        });
        scanner = connection[0];
        scanner.connect();
    }

    public void scanFile2(File file, String mimeType) {
        startScan(file.getAbsolutePath(), mimeType);
    }

    public MediaScanner(Context context) {
        // Keeps the application context rather than the caller's, so the connection does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }
}
